/*
 * Drives SingleEditorActivity_Kesha through its views as a user does. Every editor comes from a
 * tap on cell 0 of the single gallery, so it gets the gallery's intent. Before each test,
 * runTasksInline runs before open so the editor's background tasks run at once, and camera and
 * storage are then granted for request code 2. The tests rely on these request codes: 0 camera, 1
 * storage, 2 both at start, 99 the gallery picker and 100 the camera capture. Helpers at the end
 * wrap the repeated gestures, and JPEG pixels are compared with a small tolerance.
 */
package com.sybetra.vale_frames;

import static com.sybetra.vale_frames.EditorTestSupport.answer;
import static com.sybetra.vale_frames.EditorTestSupport.cell;
import static com.sybetra.vale_frames.EditorTestSupport.dialog;
import static com.sybetra.vale_frames.EditorTestSupport.follow;
import static com.sybetra.vale_frames.EditorTestSupport.grant;
import static com.sybetra.vale_frames.EditorTestSupport.idle;
import static com.sybetra.vale_frames.EditorTestSupport.jpeg;
import static com.sybetra.vale_frames.EditorTestSupport.runTasksInline;
import static com.sybetra.vale_frames.EditorTestSupport.registerCamera;
import static com.sybetra.vale_frames.EditorTestSupport.onlySaved;
import static com.sybetra.vale_frames.EditorTestSupport.sharedStream;
import static com.sybetra.vale_frames.EditorTestSupport.shown;
import static com.sybetra.vale_frames.EditorTestSupport.assertGreyAt;
import static com.sybetra.vale_frames.EditorTestSupport.toggleSticker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/** The single editor's jobs, each reached from a tap in the single gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleEditorActivityTest {

	private static final String CAMERA = Manifest.permission.CAMERA;
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * Set by open; the rotation test replaces it with a newly built editor.
	 */
	private SingleEditorActivity_Kesha ed;

	@Before
	public void openFromGalleryAndAllow() throws Exception {
		// Must come before open, so that the editor's first tasks and FileProvider roots start
		// from the same state in every test.
		runTasksInline();
		open();
		// onCreate asked for both with code 2; the user allows them.
		grant(ed, 2, CAMERA, STORAGE);
	}

	@Test
	public void tileTappedBeforeAGrantGoesOnIntoItsJobOnceGranted() throws Exception {
		// Without a registered camera app, no activity would answer ACTION_IMAGE_CAPTURE for
		// captureImage to find.
		registerCamera();
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA, STORAGE);
		open();
		// Delivers the startup request's result with both permissions denied, as a user who
		// refuses would.
		ed.onRequestPermissionsResult(2, new String[] {CAMERA, STORAGE}, new int[] {
				PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		ed.findViewById(R.id.btn_camera).performClick();
		dialog().findViewById(R.id.dialog_img_camera).performClick();
		// Only camera is granted, for code 0; the assertion below shows that this result goes on
		// into the capture.
		grant(ed, 0, CAMERA);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
				shadowOf(ed).getNextStartedActivityForResult().intent.getAction());
		// Camera allowed, storage not: the camera tile asks for storage and then captures.
		ed.findViewById(R.id.btn_camera).performClick();
		dialog().findViewById(R.id.dialog_img_camera).performClick();
		grant(ed, 1, STORAGE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
				shadowOf(ed).getNextStartedActivityForResult().intent.getAction());
		// Now granted, the gallery tile opens the picker straight away.
		ed.findViewById(R.id.btn_camera).performClick();
		dialog().findViewById(R.id.dialog_img_gallery).performClick();
		assertEquals(Intent.ACTION_CHOOSER,
				shadowOf(ed).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void frameStripTapSetsThatFrameAndHighlightsItsCell() throws Exception {
		View frame = ed.findViewById(R.id.photo_frame);
		// Cell 0 of the gallery opens on fs_1.
		assertEquals(R.drawable.fs_1, resId(frame.getBackground()));
		LinearLayout strip = ed.findViewById(R.id.frame_layout);
		// The strip has 15 cells; child index i sets frame fs_(i + 1).
		assertEquals(15, strip.getChildCount());
		strip.getChildAt(2).performClick();
		assertEquals(R.drawable.fs_3, resId(frame.getBackground()));
		assertEquals(R.drawable.selected_image, resId(strip.getChildAt(2).getBackground()));
		strip.getChildAt(6).performClick();
		assertEquals(R.drawable.fs_7, resId(frame.getBackground()));
		// Only one cell is highlighted at a time: the earlier cell's background is removed.
		assertNull(strip.getChildAt(2).getBackground());
		assertEquals(R.drawable.selected_image, resId(strip.getChildAt(6).getBackground()));
		// An editor created again, as after rotation, opens on that frame.
		ed = Robolectric.buildActivity(SingleEditorActivity_Kesha.class).setup().get();
		assertEquals(R.drawable.fs_7, resId(ed.findViewById(R.id.photo_frame).getBackground()));
	}

	@Test
	public void galleryPhotoIsDecodedResizedAndPannableAndABadUriOnlyToasts() throws Exception {
		ImageView photo = ed.findViewById(R.id.image_photo);
		// A file Uri in the cache directory that does not exist, so decoding fails.
		pickFromGallery(Uri.fromFile(new File(ed.getCacheDir(), "missing.jpg")));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to load image"));
		assertNull(bitmapOf(photo));
		// With no photo, the view stays disabled in FIT_XY, so touches cannot pan it.
		assertFalse(photo.isEnabled());
		assertEquals(ImageView.ScaleType.FIT_XY, photo.getScaleType());

		pickFromGallery(jpeg("p.jpg", 800, 400, Color.rgb(200, 60, 30)));
		Bitmap b = shown(photo);
		// 800x400 is scaled so that the longer side becomes 500 and the 2:1 ratio stays: 500x250.
		assertEquals(500, b.getWidth());
		assertEquals(250, b.getHeight());
		assertColor(Color.rgb(200, 60, 30), b.getPixel(250, 125));
		assertTrue(photo.isEnabled());
		assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
		drag(photo, 10, 10, 40, 30);
		float[] m = new float[9];
		photo.getImageMatrix().getValues(m);
		// The image starts with no translation, so a drag of (30, 20) leaves the translation equal
		// to the drag.
		assertEquals(30f, m[Matrix.MTRANS_X], 0.01f);
		assertEquals(20f, m[Matrix.MTRANS_Y], 0.01f);
	}

	@Test
	public void cameraTileStartsACaptureAndTheCapturedFileIsShown() throws Exception {
		registerCamera();
		ed.findViewById(R.id.btn_camera).performClick();
		dialog().findViewById(R.id.dialog_img_camera).performClick();
		// Peek, not get, so that answer below can still take this same request.
		Intent capture = shadowOf(ed).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera app writes its picture to the Uri it was given.
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The editor created the output file in its external Pictures directory before the
		// capture, named by the Uri's last segment.
		File target = new File(ed.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				out.getLastPathSegment());
		assertTrue(target.exists());
		// Stands in for the camera app by copying a 300x600 green JPEG over that file.
		Files.copy(new File(jpeg("taken.jpg", 300, 600, Color.rgb(20, 180, 40)).getPath()).toPath(),
				target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The data is null because the picture is read from the file given in EXTRA_OUTPUT, not
		// from the result intent.
		answer(ed, 100, null);

		ImageView photo = ed.findViewById(R.id.image_photo);
		Bitmap b = shown(photo);
		// 300x600 is scaled so that the longer side becomes 500: 250x500.
		assertEquals(250, b.getWidth());
		assertEquals(500, b.getHeight());
		assertColor(Color.rgb(20, 180, 40), b.getPixel(125, 250));
		assertTrue(photo.isEnabled());
	}

	@Test
	public void effectShowsItsResultAndCancelBringsBackThePhoto() throws Exception {
		ImageView photo = ed.findViewById(R.id.image_photo);
		pickFromGallery(jpeg("p.jpg", 200, 100, Color.rgb(200, 60, 30)));
		applyGreyscale();
		assertGreyAt(photo, 50, 50);
		ed.findViewById(R.id.btn_cancel).performClick();
		// Cancel brings back the photo as loaded, within JPEG tolerance.
		assertColor(Color.rgb(200, 60, 30), shown(photo).getPixel(50, 50));
		// A next photo that fails to load leaves nothing for the effect or Cancel to draw.
		pickFromGallery(Uri.fromFile(new File(ed.getCacheDir(), "missing.jpg")));
		applyGreyscale();
		ed.findViewById(R.id.btn_cancel).performClick();
		assertNull(bitmapOf(photo));
	}

	@Test
	public void stickerShowsHidesDragsAndIsDeletedOnTheDeleteStrip() {
		ed.findViewById(R.id.btn_emoticons).performClick();
		View palette = ed.findViewById(R.id.control_7);
		View sticker = ed.findViewById(R.id.img_control_7);
		// After the three taps the sticker is visible again.
		toggleSticker(palette, sticker);

		float x = sticker.getX(), y = sticker.getY();
		drag(sticker, 5, 5, 35, 65);
		// The sticker moves by the same (30, 60) as the pointer.
		assertEquals(x + 30, sticker.getX(), 0.01f);
		assertEquals(y + 60, sticker.getY(), 0.01f);
		assertEquals(View.VISIBLE, sticker.getVisibility());

		// Moving the pointer up by the sticker's own y brings its top to 0, onto the delete strip.
		drag(sticker, 5, 5, 5, 5 - sticker.getY());
		assertEquals(View.GONE, sticker.getVisibility());
		// The delete strip is hidden again once the sticker is dropped on it.
		assertEquals(View.GONE, ed.findViewById(R.id.ll_delete).getVisibility());
		// Removed, not just hidden: the next palette tap brings it back.
		palette.performClick();
		assertEquals(View.VISIBLE, sticker.getVisibility());
	}

	@Test
	public void textDialogStylesAreRenderedOnDoneAndCancelRemovesTheLayer() throws Exception {
		ImageView layer = ed.findViewById(R.id.image_text);
		// The first call sets the text to "Hi" with no style taps; later calls keep that text.
		Bitmap plain = renderText();
		// In text mode the layer drags from where it is drawn; once the bar's Yes closes it, it stays put.
		Matrix moved = new Matrix(layer.getImageMatrix());
		moved.postTranslate(30, 60);
		drag(layer, 5, 5, 35, 65);
		assertEquals(moved, layer.getImageMatrix());
		// Yes leaves text mode; the second drag below must leave the matrix as it is.
		ed.findViewById(R.id.btn_yes).performClick();
		drag(layer, 5, 5, 35, 65);
		assertEquals(moved, layer.getImageMatrix());
		Bitmap font = renderText(R.id.style_btn3);
		assertFalse(Arrays.equals(pixels(plain), pixels(font)));
		// Each call after the first taps the previous call's button again next to a new one.
		Bitmap bold = renderText(R.id.bold_btn);
		// Bold must add over 10% more total alpha than the plain font.
		assertTrue(ink(bold) > ink(font) * 1.1);
		Bitmap italic = renderText(R.id.bold_btn, R.id.italic_btn);
		assertFalse(Arrays.equals(pixels(font), pixels(italic)));
		Bitmap underlined = renderText(R.id.italic_btn, R.id.underline_btn);
		assertTrue(ink(underlined) > ink(italic));
		Bitmap blue = renderText(R.id.underline_btn, R.id.color_btn);
		int inked = 0;
		for (int px : pixels(blue)) {
			// Only fully opaque pixels are checked, so partly transparent edge pixels need not be
			// exactly blue.
			if (Color.alpha(px) == 255) {
				assertEquals(Color.BLUE, px);
				inked++;
			}
		}
		assertTrue(inked > 0);

		ed.findViewById(R.id.btn_cancel).performClick();
		assertNull(bitmapOf(layer));
		// Cancel also brings back the editor's main buttons, such as the camera button.
		assertEquals(View.VISIBLE, ed.findViewById(R.id.btn_camera).getVisibility());
	}

	@Test
	public void saveWritesAJpegOfTheFramedPhotoAndToasts() throws Exception {
		pickFromGallery(jpeg("p.jpg", 800, 400, Color.rgb(200, 60, 30)));
		ed.findViewById(R.id.btn_save).performClick();
		// Lets the save task's result, posted to the main looper, run before the file and toast
		// are checked.
		idle();
		File saved = onlySaved();
		Bitmap b;
		try (InputStream in = new FileInputStream(saved)) {
			b = BitmapFactory.decodeStream(in);
		}
		View main = ed.findViewById(R.id.rl_main);
		assertEquals(main.getWidth(), b.getWidth());
		// The saved JPEG has the size of rl_main, so the whole framed layout is drawn, not just
		// the photo.
		assertEquals(main.getHeight(), b.getHeight());
		assertColor(Color.rgb(200, 60, 30), b.getPixel(100, 100));
		assertEquals("Your image has been saved successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersTheSavedJpegInAChooser() throws Exception {
		ed.findViewById(R.id.btn_share).performClick();
		idle();
		// Share writes the same kind of file as Save and offers it as a file Uri.
		assertEquals(Uri.fromFile(onlySaved()), sharedStream(ed));
	}

	@Test
	public void backLeavesAModeKeepingTheChangeThenClosesTheEditor() throws Exception {
		ImageView photo = ed.findViewById(R.id.image_photo);
		pickFromGallery(jpeg("p.jpg", 200, 100, Color.rgb(200, 60, 30)));
		applyGreyscale();
		// Back in effect mode leaves the mode but keeps the greyscale photo (red equals blue) and
		// hides Yes.
		ed.onBackPressed();
		int p = shown(photo).getPixel(50, 50);
		assertEquals(Color.red(p), Color.blue(p));
		assertEquals(View.GONE, ed.findViewById(R.id.btn_yes).getVisibility());

		ed.findViewById(R.id.btn_emoticons).performClick();
		ed.findViewById(R.id.control_2).performClick();
		// Back in sticker mode keeps the editor open and the sticker shown, and brings back Save.
		ed.onBackPressed();
		assertFalse(ed.isFinishing());
		assertEquals(View.VISIBLE, ed.findViewById(R.id.img_control_2).getVisibility());
		assertEquals(View.GONE, ed.findViewById(R.id.btn_yes).getVisibility());
		assertEquals(View.VISIBLE, ed.findViewById(R.id.btn_save).getVisibility());
		// With no mode open, back closes the editor.
		ed.onBackPressed();
		assertTrue(ed.isFinishing());
	}

	// ---- helpers ----

	private void open() throws InterruptedException {
		Activity gallery = Robolectric.buildActivity(SingleGalleryActivity_Kesha.class).setup().get();
		cell(gallery, 0).performClick();
		ed = follow(gallery, SingleEditorActivity_Kesha.class);
		// Waits for the strip, so that tests reading frame_layout see its cells.
		awaitFrameStrip();
	}

	/** frame_images builds the strip on a worker thread that posts back to the main looper. */
	private void awaitFrameStrip() throws InterruptedException {
		LinearLayout strip = ed.findViewById(R.id.frame_layout);
		// At most 200 rounds of 10 ms, about 2 seconds; if the strip is still empty it returns
		// anyway and the later asserts fail.
		for (int i = 0; i < 200 && strip.getChildCount() == 0; i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** Opens the effects list and applies effect_1, the greyscale. */
	private void applyGreyscale() {
		ed.findViewById(R.id.btn_effects).performClick();
		ed.findViewById(R.id.effect_1).performClick();
		idle();
	}

	private void pickFromGallery(Uri uri) {
		ed.findViewById(R.id.btn_camera).performClick();
		dialog().findViewById(R.id.dialog_img_gallery).performClick();
		// answer returns the chooser intent that the editor started; the picker is the intent
		// wrapped inside it.
		Intent chooser = answer(ed, 99, new Intent().setData(uri));
		Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
	}

	/** Opens the text dialog (it keeps the last text), taps the buttons (colour: OK), then Done. */
	private Bitmap renderText(int... taps) {
		ed.findViewById(R.id.btn_text).performClick();
		Dialog d = dialog();
		EditText edit = d.findViewById(R.id.main_edittext);
		// Only an empty field gets "Hi", so the text stays the same across calls and only the
		// style changes the render.
		if (edit.getText().length() == 0) {
			edit.setText("Hi");
		}
		for (int id : taps) {
			d.findViewById(id).performClick();
			if (id == R.id.color_btn) {
				((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				idle();
			}
		}
		// This btn_yes is the text dialog's Done button, not the editor's bar button.
		d.findViewById(R.id.btn_yes).performClick();
		return shown((ImageView) ed.findViewById(R.id.image_text));
	}

	private static void drag(View v, float x0, float y0, float x1, float y1) {
		// All three events share one down time, so the view reads them as one gesture.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private static Bitmap bitmapOf(ImageView v) {
		// shown would throw on a view with no drawable, so this returns null in that case.
		return v.getDrawable() == null ? null : shown(v);
	}

	private static int resId(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	private static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	private static int ink(Bitmap b) {
		// The sum of all alpha values measures how much text was drawn; bold and underline raise
		// it.
		return Arrays.stream(pixels(b)).map(Color::alpha).sum();
	}

	/** JPEG keeps a plain colour within a few levels. */
	private static void assertColor(int expected, int actual) {
		// Allows up to 4 levels of difference in each channel.
		assertEquals(Color.red(expected), Color.red(actual), 4);
		assertEquals(Color.green(expected), Color.green(actual), 4);
		assertEquals(Color.blue(expected), Color.blue(actual), 4);
	}
}
