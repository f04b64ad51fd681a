package com.sybetra.vale_frames;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * The photo effects behind the editors' effect buttons. Despite the name it is a plain class: the
 * editors call it from an AsyncTask's doInBackground, so it needs no Context and does no UI work.
 * <p>
 * Every effect returns a new ARGB_8888 bitmap of the source's size (applyReflection's is taller)
 * and leaves the source unchanged. Channels clamp to 0-255 and alpha is kept. A null source gives
 * null and leaves int_effect_chk alone; an effect that runs out of memory sets it to 2 and gives
 * null.
 */
public class EffectActivity_Kesha {

	/** Set to 1 by the editors before a run; 2 afterwards means an effect could not complete. */
	public int int_effect_chk;

	/** Transparent rows between the photo and its reflection. */
	private static final int REFLECTION_GAP = 4;

	private final Random random = new Random();

	/** Turns the source's pixels (w x h) into the result's pixels, w wide. */
	private interface Transform {
		int[] apply(int[] in, int w, int h);
	}

	/** Maps one pixel's channels to a new colour; the result is clamped by argb. */
	private interface PixelOp {
		int apply(int a, int r, int g, int b);
	}

	/** Greyscale by luminance: r = g = b. */
	public Bitmap doGreyscale(Bitmap src) {
		return eachPixel(src, new PixelOp() {
			public int apply(int a, int r, int g, int b) {
				int grey = grey(r, g, b);
				return argb(a, grey, grey, grey);
			}
		});
	}

	/** Per-channel gamma: out = 255 * (in / 255)^(1 / gamma). */
	public Bitmap doGamma(Bitmap src, double red, double green, double blue) {
		final int[] tr = gammaTable(red), tg = gammaTable(green), tb = gammaTable(blue);
		return eachPixel(src, new PixelOp() {
			public int apply(int a, int r, int g, int b) {
				return argb(a, tr[r], tg[g], tb[b]);
			}
		});
	}

	/** Multiplies each channel by its factor. */
	public Bitmap doColorFilter(Bitmap src, final double red, final double green,
			final double blue) {
		return eachPixel(src, new PixelOp() {
			public int apply(int a, int r, int g, int b) {
				return argb(a, round(r * red), round(g * green), round(b * blue));
			}
		});
	}

	/** Greyscale, then each channel tinted: grey * (1 + depth * factor). */
	public Bitmap createSepiaToningEffect(Bitmap src, final int depth, final double red,
			final double green, final double blue) {
		return eachPixel(src, new PixelOp() {
			public int apply(int a, int r, int g, int b) {
				int grey = grey(r, g, b);
				return argb(a, round(grey * (1 + depth * red)), round(grey * (1 + depth * green)),
						round(grey * (1 + depth * blue)));
			}
		});
	}

	/** Rounds each channel to the nearest multiple of bitOffset. */
	public Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
		final int step = Math.max(1, bitOffset);
		return eachPixel(src, new PixelOp() {
			public int apply(int a, int r, int g, int b) {
				return argb(a, round((double) r / step) * step, round((double) g / step) * step,
						round((double) b / step) * step);
			}
		});
	}

	/** Adds value to every channel. */
	public Bitmap doBrightness(Bitmap src, final int value) {
		return eachPixel(src, new PixelOp() {
			public int apply(int a, int r, int g, int b) {
				return argb(a, r + value, g + value, b + value);
			}
		});
	}

	/** 3x3 Gaussian blur: 1 2 1 / 2 4 2 / 1 2 1, divided by 16. */
	public Bitmap applyGaussianBlur(Bitmap src) {
		return convolve(src, new double[] {1, 2, 1, 2, 4, 2, 1, 2, 1}, 16, 0);
	}

	/** Sharpens: centre weight, edge neighbours -2, corners 0, divided by weight - 8. */
	public Bitmap sharpen(Bitmap src, double weight) {
		return convolve(src, new double[] {0, -2, 0, -2, weight, -2, 0, -2, 0}, weight - 8, 0);
	}

	/** Mean removal: -1 everywhere, centre 9. */
	public Bitmap applyMeanRemoval(Bitmap src) {
		return convolve(src, new double[] {-1, -1, -1, -1, 9, -1, -1, -1, -1}, 1, 0);
	}

	/** Smooths: all 1, centre value, divided by value + 8. */
	public Bitmap smooth(Bitmap src, double value) {
		return convolve(src, new double[] {1, 1, 1, 1, value, 1, 1, 1, 1}, value + 8, 0);
	}

	/** Emboss: -1 0 -1 / 0 4 0 / -1 0 -1, offset 127. */
	public Bitmap emboss(Bitmap src) {
		return convolve(src, new double[] {-1, 0, -1, 0, 4, 0, -1, 0, -1}, 1, 127);
	}

	/** Engrave: -2 0 0 / 0 2 0 / 0 0 0, offset 95. */
	public Bitmap engrave(Bitmap src) {
		return convolve(src, new double[] {-2, 0, 0, 0, 2, 0, 0, 0, 0}, 1, 95);
	}

	/** Multiplies one channel (type 1 red, 2 green, 3 blue) by 1 + percent / 100. */
	public Bitmap boost(Bitmap src, final int type, float percent) {
		final double f = 1 + percent / 100.0;
		return eachPixel(src, new PixelOp() {
			public int apply(int a, int r, int g, int b) {
				return argb(a, type == 1 ? round(r * f) : r, type == 2 ? round(g * f) : g,
						type == 3 ? round(b * f) : b);
			}
		});
	}

	/** Rotates the hue by degree: a rotation of the RGB cube about its grey diagonal. */
	public Bitmap tintImage(Bitmap src, int degree) {
		double rad = Math.toRadians(degree), c = Math.cos(rad), s = Math.sin(rad) / Math.sqrt(3);
		final double m = c + (1 - c) / 3, p = (1 - c) / 3 + s, q = (1 - c) / 3 - s;
		return eachPixel(src, new PixelOp() {
			public int apply(int a, int r, int g, int b) {
				return argb(a, round(m * r + q * g + p * b), round(p * r + m * g + q * b),
						round(q * r + p * g + m * b));
			}
		});
	}

	/** Adds random noise (-40 to 40, the same for all three channels) to every pixel. */
	public Bitmap applyFleaEffect(Bitmap src) {
		return eachPixel(src, new PixelOp() {
			public int apply(int a, int r, int g, int b) {
				int n = random.nextInt(81) - 40;
				return argb(a, r + n, g + n, b + n);
			}
		});
	}

	/** Turns white each pixel whose r, g and b all exceed a random threshold (128 to 254). */
	public Bitmap applySnowEffect(Bitmap src) {
		return eachPixel(src, new PixelOp() {
			public int apply(int a, int r, int g, int b) {
				int t = 128 + random.nextInt(127);
				return r > t && g > t && b > t ? argb(a, 255, 255, 255) : argb(a, r, g, b);
			}
		});
	}

	/** The photo with a fading mirror image of its lower half beneath, after a small gap. */
	public Bitmap applyReflection(Bitmap src) {
		return run(src, new Transform() {
			public int[] apply(int[] in, int w, int h) {
				int rh = h / 2;
				int[] out = new int[w * (h + REFLECTION_GAP + rh)];
				System.arraycopy(in, 0, out, 0, w * h);
				for (int y = 0; y < rh; y++) {
					int from = (h - 1 - y) * w, to = (h + REFLECTION_GAP + y) * w;
					for (int x = 0; x < w; x++) {
						int c = in[from + x];
						int a = (c >>> 24) * (rh - y) / (2 * rh);
						out[to + x] = (a << 24) | (c & 0xffffff);
					}
				}
				return out;
			}
		});
	}

	/**
	 * Shared 3x3 convolution: k is row-major, the sum is divided by divisor and offset is added.
	 * Neighbours outside the image are taken from the nearest edge pixel.
	 */
	private Bitmap convolve(Bitmap src, final double[] k, double divisor, final double offset) {
		final double div = divisor == 0 ? 1 : divisor;
		return run(src, new Transform() {
			public int[] apply(int[] in, int w, int h) {
				int[] out = new int[w * h];
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						double r = 0, g = 0, b = 0;
						for (int j = 0; j < 9; j++) {
							int yy = Math.min(h - 1, Math.max(0, y + j / 3 - 1));
							int xx = Math.min(w - 1, Math.max(0, x + j % 3 - 1));
							int c = in[yy * w + xx];
							r += k[j] * ((c >> 16) & 0xff);
							g += k[j] * ((c >> 8) & 0xff);
							b += k[j] * (c & 0xff);
						}
						out[y * w + x] = argb(in[y * w + x] >>> 24, round(r / div + offset),
								round(g / div + offset), round(b / div + offset));
					}
				}
				return out;
			}
		});
	}

	/** Shared per-pixel loop. */
	private Bitmap eachPixel(Bitmap src, final PixelOp op) {
		return run(src, new Transform() {
			public int[] apply(int[] in, int w, int h) {
				int[] out = new int[in.length];
				for (int i = 0; i < in.length; i++) {
					int c = in[i];
					out[i] = op.apply(c >>> 24, (c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff);
				}
				return out;
			}
		});
	}

	/** Reads the source's pixels, applies t and builds the result; handles null and OOM. */
	private Bitmap run(Bitmap src, Transform t) {
		if (src == null) {
			return null;
		}
		try {
			int w = src.getWidth(), h = src.getHeight();
			int[] in = new int[w * h];
			src.getPixels(in, 0, w, 0, 0, w, h);
			int[] out = t.apply(in, w, h);
			int outH = out.length / w;
			Bitmap result = Bitmap.createBitmap(w, outH, Bitmap.Config.ARGB_8888);
			result.setPixels(out, 0, w, 0, 0, w, outH);
			return result;
		} catch (OutOfMemoryError e) {
			int_effect_chk = 2;
			return null;
		}
	}

	private static int[] gammaTable(double gamma) {
		int[] t = new int[256];
		for (int i = 0; i < 256; i++) {
			t[i] = clamp(round(255 * Math.pow(i / 255.0, 1 / gamma)));
		}
		return t;
	}

	private static int grey(int r, int g, int b) {
		return round(0.299 * r + 0.587 * g + 0.114 * b);
	}

	/** Rounds to an int; values far outside 0-255 are cut first so they cannot overflow. */
	private static int round(double v) {
		return (int) Math.round(Math.max(-1, Math.min(256, v)));
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}

	/** Packs the channels, each clamped to 0-255. */
	private static int argb(int a, int r, int g, int b) {
		return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}
}
