/*
 * Tests the pixel effects of EffectActivity_Kesha by calling them directly on small in-memory
 * bitmaps, without starting the activity. bitmap, uniform and pixels convert between int arrays
 * and ARGB_8888 bitmaps. all runs every effect with the editors' arguments, so one test can check
 * a rule that every effect must keep. JUnit 4 builds a new test instance for each test method, so
 * each test gets its own fx and a flag set in one test does not carry into the next. NATIVE
 * graphics mode makes the bitmaps hold real pixels, so getPixel returns what an effect drew.
 */
package com.sybetra.vale_frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectActivityTest {

	private final EffectActivity_Kesha fx = new EffectActivity_Kesha();

	/**
	 * setPixels reads colors row by row with stride w, so colors needs at least w * h values;
	 * bitmap(3, 3, nine colours) puts the first three in row 0.
	 */
	private static Bitmap bitmap(int w, int h, int... colors) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.setPixels(colors, 0, w, 0, 0, w, h);
		return b;
	}

	private static Bitmap uniform(int w, int h, int color) {
		int[] colors = new int[w * h];
		java.util.Arrays.fill(colors, color);
		return bitmap(w, h, colors);
	}

	private static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	/** All 17 effects with the editors' arguments. */
	private Bitmap[] all(Bitmap s) {
		// Order matters: applyReflection is last, and sourceIsUnchangedAndResultHasItsSize expects
		// only the last result to be taller than its source.
		return new Bitmap[] {fx.doGreyscale(s), fx.doGamma(s, 0.6, 0.6, 0.6),
				fx.doColorFilter(s, 0.5, 0.5, 0.5), fx.createSepiaToningEffect(s, 1, 0.5, 0.5, 0.0),
				fx.decreaseColorDepth(s, 32), fx.doBrightness(s, 65), fx.applyGaussianBlur(s),
				fx.sharpen(s, 11.0), fx.applyMeanRemoval(s), fx.smooth(s, 30.0), fx.emboss(s),
				fx.engrave(s), fx.boost(s, 1, 145f), fx.tintImage(s, 90), fx.applyFleaEffect(s),
				fx.applySnowEffect(s), fx.applyReflection(s)};
	}

	@Test
	public void channelsClampAt0And255AndAlphaIsKept() {
		// (240, 230, 220) plus 65 in each channel passes 255, so it clamps to white; (32, 64, 96)
		// minus 100 drops below 0, so it clamps to black.
		assertEquals(Color.WHITE, fx.doBrightness(bitmap(1, 1, 0xFFF0E6DC), 65).getPixel(0, 0));
		assertEquals(Color.BLACK, fx.doBrightness(bitmap(1, 1, 0xFF204060), -100).getPixel(0, 0));
		// Each channel is scaled on its own: 200 * 3 = 600 clamps to 255, 100 * -1 = -100 clamps
		// to 0, and 50 * 0.5 = 25.
		assertEquals(Color.rgb(255, 0, 25),
				fx.doColorFilter(bitmap(1, 1, Color.rgb(200, 100, 50)), 3.0, -1.0, 0.5).getPixel(0, 0));
		assertEquals(0x80, Color.alpha(fx.doBrightness(uniform(2, 2, 0x80204060), 20).getPixel(1, 1)));
		assertEquals(0x80, Color.alpha(fx.applyGaussianBlur(uniform(3, 3, 0x80204060)).getPixel(0, 0)));
	}

	@Test
	public void kernelsWithUnitSumLeaveUniformImageUnchangedIncludingEdges() {
		Bitmap s = uniform(4, 3, 0xFF336699);
		for (Bitmap r : new Bitmap[] {fx.applyGaussianBlur(s), fx.sharpen(s, 11.0),
				fx.applyMeanRemoval(s), fx.smooth(s, 30.0)}) {
			// Weights that sum to 1 over a uniform image give the same colour back, so any
			// difference at the border would show that edge neighbours were not clamped to the
			// image.
			assertArrayEquals(pixels(s), pixels(r));
		}
		// Kernels summing to 0 give just the offset, at the corners too.
		assertEquals(Color.rgb(127, 127, 127), fx.emboss(s).getPixel(0, 0));
		// Checked at two opposite corners: (0, 0) and (3, 2), the last pixel of the 4x3 image.
		assertEquals(Color.rgb(95, 95, 95), fx.engrave(s).getPixel(3, 2));
	}

	@Test
	public void blurOfOneBrightCornerClampsNeighboursToTheImage() {
		int k = Color.BLACK;
		// Only pixel (0, 0) is white; the other eight are black.
		Bitmap r = fx.applyGaussianBlur(bitmap(3, 3, Color.WHITE, k, k, k, k, k, k, k, k));
		// At (0,0) the corner is counted for weights 4 + 2 + 2 + 1: 255 * 9 / 16 = 143.4.
		assertEquals(Color.rgb(143, 143, 143), r.getPixel(0, 0));
		// At the centre the white corner is only a diagonal neighbour, with weight 1: 255 / 16 =
		// 15.9, which shows as 16.
		assertEquals(Color.rgb(16, 16, 16), r.getPixel(1, 1));
		// (2, 2) is two steps from the white corner, out of the 3x3 kernel's reach, so it stays
		// black.
		assertEquals(Color.BLACK, r.getPixel(2, 2));
	}

	@Test
	public void nullSourceGivesNullAndLeavesFlagAlone() {
		// The flag is set to a known value first, so the check below shows that a null source
		// returns before the flag is touched.
		fx.int_effect_chk = 1;
		for (Bitmap r : all(null)) {
			assertNull(r);
		}
		assertEquals(1, fx.int_effect_chk);
	}

	@Test
	public void sourceIsUnchangedAndResultHasItsSize() {
		// Four different pixels (red, green, white, grey), so an effect that moved or dropped
		// pixels would change the result.
		Bitmap s = bitmap(2, 2, 0xFFFF0000, 0xFF10E020, 0xFFFFFFFF, 0xFF808080);
		int[] before = pixels(s);
		Bitmap[] results = all(s);
		assertArrayEquals(before, pixels(s));
		for (int i = 0; i < results.length; i++) {
			assertNotNull(results[i]);
			assertEquals(Bitmap.Config.ARGB_8888, results[i].getConfig());
			assertEquals(2, results[i].getWidth());
			// Only the reflection result is taller than 2; every other effect keeps the 2x2 size.
			assertTrue(i == results.length - 1 ? results[i].getHeight() > 2 : results[i].getHeight() == 2);
		}
	}

	@Test
	public void greyscaleGivesEqualChannelsWithinTheSourceRange() {
		int[] src = {Color.rgb(200, 100, 50), Color.rgb(0, 255, 0), Color.rgb(30, 60, 240)};
		int[] out = pixels(fx.doGreyscale(bitmap(3, 1, src)));
		for (int i = 0; i < src.length; i++) {
			int c = src[i], r = Color.red(out[i]);
			assertEquals(r, Color.green(out[i]));
			assertEquals(r, Color.blue(out[i]));
			// A weighted mean of r, g and b with non-negative weights that sum to 1 always falls
			// between the smallest and the largest channel.
			assertTrue(r >= Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))));
			assertTrue(r <= Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))));
		}
	}
}
