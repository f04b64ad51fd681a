/*
 * Drives the editor activity under Robolectric with native graphics, always entering it from a
 * fresh category screen by tapping ll_3 or ll_4, just as a user would. Each test then works the
 * editor's own buttons, dialogs and touch handlers and checks what is drawn, stored or started.
 * Work the editor posts from other threads is waited for by polling with settle and draining the
 * main looper with idle. Pixel checks compare against bitmaps drawn the same way here or against
 * the app's drawables, so a change to how the editor draws must be matched here.
 */
package com.sybetra.vale_frames;

import static com.sybetra.vale_frames.EditorTestSupport.answer;
import static com.sybetra.vale_frames.EditorTestSupport.dialog;
import static com.sybetra.vale_frames.EditorTestSupport.follow;
import static com.sybetra.vale_frames.EditorTestSupport.idle;
import static com.sybetra.vale_frames.EditorTestSupport.jpeg;
import static com.sybetra.vale_frames.EditorTestSupport.runTasksInline;
import static com.sybetra.vale_frames.EditorTestSupport.registerCamera;
import static com.sybetra.vale_frames.EditorTestSupport.onlySaved;
import static com.sybetra.vale_frames.EditorTestSupport.sharedStream;
import static com.sybetra.vale_frames.EditorTestSupport.shown;
import static com.sybetra.vale_frames.EditorTestSupport.touch;
import static com.sybetra.vale_frames.EditorTestSupport.assertGreyAt;
import static com.sybetra.vale_frames.EditorTestSupport.toggleSticker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The 3D editor, opened from the category screen's ll_3 and ll_4 tiles as the app does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TREDEditorActivityTest {

	/**
	 * Kept as an instance field because same and the cache-directory paths need the application's
	 * resources and folders.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void inlineTasks() throws Exception {
		// Runs before each test, ahead of opening any screen, so it is in place before the editor
		// starts its first job.
		runTasksInline();
	}

	// ---- issue 6: joining the editor, its frame strip and its modes ----

	@Test
	public void eachTileOpensTheEditorOnItsOwnFramesStartingAtTheFirst() {
		// Each row holds the tile, the expected Type preference and the first frame number; for
		// ll_4 that means Type "3D", int_3d_num 10, thumbnails m_11 to m_15 and background p_11.
		Object[][] tiles = {{R.id.ll_3, "S", 6}, {R.id.ll_4, "3D", 11}};
		for (Object[] tile : tiles) {
			int first = (Integer) tile[2];
			TREDEditorActivity_Kesha ed = open((Integer) tile[0]);
			SharedPreferences prefs = app.getSharedPreferences("Snowfall", 0);
			assertEquals(tile[1], prefs.getString("Type", null));
			assertEquals("L", prefs.getString("TypeS", null));
			assertEquals("L", prefs.getString("Type3D", null));
			// int_3d_num is one less than the first frame number, so it counts from zero where the
			// drawable names count from one.
			assertEquals(first - 1, Utility.int_3d_num);
			ViewGroup strip = ed.findViewById(R.id.frame_layout);
			// open has already waited for the strip to have exactly five cells, so every index
			// from 0 to 4 exists.
			for (int i = 0; i < 5; i++) {
				ImageView thumb = strip.getChildAt(i).findViewById(R.id.image_gallery);
				assertTrue("m_" + (first + i), same(thumb.getDrawable(), "m_" + (first + i)));
			}
			assertTrue(same(ed.findViewById(R.id.photo_frame).getBackground(), "p_" + first));
		}
	}

	@Test
	public void stripTapMakesThatFrameTheBackgroundAndHighlightsItsCell() {
		TREDEditorActivity_Kesha ed = open(R.id.ll_4);
		ViewGroup strip = ed.findViewById(R.id.frame_layout);
		// The ll_4 strip starts at frame 11, so its third cell (index 2) is frame 13, which should
		// set background p_13 and int_3d_num 12.
		strip.getChildAt(2).performClick();
		idle();
		assertTrue(same(ed.findViewById(R.id.photo_frame).getBackground(), "p_13"));
		assertEquals(12, Utility.int_3d_num);
		for (int i = 0; i < 5; i++) {
			Drawable bg = strip.getChildAt(i).getBackground();
			// Only the tapped cell may carry selected_image; the others must have no background or
			// a different one.
			assertEquals(i == 2, bg != null && same(bg, "selected_image"));
		}
	}

	@Test
	public void effectsStickersAndTextEachOpenAndCloseWithYes() {
		TREDEditorActivity_Kesha ed = open(R.id.ll_3);
		// Each pair is a mode button and the panel it must show; the text button has 0 because it
		// opens a dialog instead of a panel.
		int[][] modes = {{R.id.btn_effects, R.id.effects_list}, {R.id.btn_emoticons, R.id.control_list},
				{R.id.btn_text, 0}};
		for (int[] mode : modes) {
			ed.findViewById(mode[0]).performClick();
			if (mode[1] != 0) {
				assertEquals(View.VISIBLE, ed.findViewById(mode[1]).getVisibility());
			} else {
				// This is the dialog's own btn_yes; it closes the text dialog, and the editor's
				// btn_yes is checked separately below.
				dialog().findViewById(R.id.btn_yes).performClick();
			}
			// While any mode is open, the editor's btn_yes takes the place of btn_rate; tapping it
			// must bring back rate, more and the frame strip.
			assertEquals(View.VISIBLE, ed.findViewById(R.id.btn_yes).getVisibility());
			assertEquals(View.GONE, ed.findViewById(R.id.btn_rate).getVisibility());
			ed.findViewById(R.id.btn_yes).performClick();
			assertEquals(View.GONE, ed.findViewById(R.id.btn_yes).getVisibility());
			assertEquals(View.VISIBLE, ed.findViewById(R.id.btn_rate).getVisibility());
			assertEquals(View.VISIBLE, ed.findViewById(R.id.btn_more).getVisibility());
			assertEquals(View.VISIBLE, ed.findViewById(R.id.frame_layout).getVisibility());
		}
	}

	// ---- issue 5: the effect job ----

	@Test
	public void effectShowsItsResultAndCancelBringsBackThePhoto() throws Exception {
		TREDEditorActivity_Kesha ed = open(R.id.ll_4);
		ImageView photo = ed.findViewById(R.id.image_photo);
		// A strongly coloured photo is used so that a grey result can only come from the effect.
		loadFromGallery(ed, jpeg("fx.jpg", 200, 100, Color.rgb(200, 80, 40)));
		Bitmap before = shown(photo);
		ed.findViewById(R.id.btn_effects).performClick();
		ed.findViewById(R.id.effect_1).performClick();
		idle();
		assertGreyAt(photo, 250, 125);
		ed.findViewById(R.id.btn_cancel).performClick();
		// assertSame requires Cancel to put back the very Bitmap shown before the effect, not a
		// redrawn copy.
		assertSame(before, shown(photo));
		// A next photo that fails to load leaves nothing for the effect or Cancel to draw.
		loadFromGallery(ed, Uri.fromFile(new File(app.getCacheDir(), "missing.jpg")));
		ed.findViewById(R.id.btn_effects).performClick();
		ed.findViewById(R.id.effect_1).performClick();
		idle();
		ed.findViewById(R.id.btn_cancel).performClick();
		Drawable left = photo.getDrawable();
		// setImageBitmap(null) can leave an empty BitmapDrawable, so both no drawable and a
		// drawable without a bitmap count as empty.
		assertTrue(left == null || ((BitmapDrawable) left).getBitmap() == null);
	}

	// ---- issue 11: every job of the editor ----

	@Test
	public void galleryPhotoIsResizedAndShownForPanAndZoomAndAnUndecodableUriOnlyToasts()
			throws Exception {
		TREDEditorActivity_Kesha ed = open(R.id.ll_4);
		ImageView photo = ed.findViewById(R.id.image_photo);
		File bad = new File(app.getCacheDir(), "bad.jpg");
		// Plain text bytes make the file undecodable as an image.
		try (FileOutputStream out = new FileOutputStream(bad)) {
			out.write("not an image".getBytes());
		}
		loadFromGallery(ed, Uri.fromFile(bad));
		// After a failed decode the photo must stay empty, disabled and in FIT_XY, so it cannot be
		// panned or zoomed.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to load image"));
		assertNull(photo.getDrawable());
		assertFalse(photo.isEnabled());
		assertEquals(ImageView.ScaleType.FIT_XY, photo.getScaleType());

		Intent asked = loadFromGallery(ed, jpeg("g.jpg", 1000, 600, Color.RED));
		// The editor starts a chooser; the GET_CONTENT request it wraps is read from EXTRA_INTENT.
		Intent inner = asked.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
		Bitmap b = shown(photo);
		// The 1000 by 600 picture is shown halved at 500 by 300, keeping its 5:3 shape.
		assertEquals(500, b.getWidth());
		assertEquals(300, b.getHeight());
		assertTrue(photo.isEnabled());
		// MATRIX scale type means the image matrix places the picture, which is what the drag
		// below changes.
		assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
		// Copied so that a later change to the view's own matrix cannot also change this baseline.
		Matrix start = new Matrix(photo.getImageMatrix());
		// A drag from (50,50) to (80,70), a move of 30 by 20, must change the image matrix.
		touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
		touch(photo, MotionEvent.ACTION_MOVE, 80, 70);
		assertNotEquals(start, photo.getImageMatrix());
	}

	@Test
	public void cameraPhotoIsShown() throws Exception {
		registerCamera();
		// MediaScanner answers MediaStore calls, so the capture intent's file output Uri can be
		// resolved as its comment describes.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		TREDEditorActivity_Kesha ed = open(R.id.ll_4);
		File taken = new File(jpeg("cam.jpg", 800, 400, Color.GREEN).getPath());
		// While the PhotoFrames folder cannot be made (its name is a link into a plain file), the
		// camera is not started.
		File blocked = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "PhotoFrames");
		// The link points below a plain file, so the PhotoFrames folder can neither be used nor
		// created.
		Files.createSymbolicLink(blocked.toPath(), new File(taken, "x").toPath());
		// Cleared so the null check below sees only what the camera tap itself starts.
		shadowOf(ed).clearNextStartedActivities();
		ed.findViewById(R.id.btn_camera).performClick();
		dialog().findViewById(R.id.dialog_img_camera).performClick();
		assertNull(shadowOf(ed).getNextStartedActivityForResult());
		// Removing the link lets the second attempt create the folder.
		assertTrue(blocked.delete());

		ed.findViewById(R.id.btn_camera).performClick();
		dialog().findViewById(R.id.dialog_img_camera).performClick();
		// peek reads the capture request without removing it from the queue.
		Intent capture = shadowOf(ed).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri target = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Stands in for the camera by writing the green shot to the path the editor asked for.
		Files.copy(taken.toPath(), new File(target.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The editor is destroyed while the camera app is in front, and a new one gets the result.
		Bundle state = new Bundle();
		// The output path must travel in the saved Bundle, because the rebuilt editor receives the
		// result with null data.
		ed.onSaveInstanceState(state);
		ed = Robolectric.buildActivity(TREDEditorActivity_Kesha.class, ed.getIntent()).setup(state).get();
		ed.onActivityResult(100, Activity.RESULT_OK, null);
		idle();
		ImageView photo = ed.findViewById(R.id.image_photo);
		// The editor decodes the camera file with BitmapFactory.decodeFile, which under Robolectric
		// on Java 17 needs "--add-opens java.base/java.io=ALL-UNNAMED" in surefire's argLine.
		assertNotNull(ShadowToast.getTextOfLatestToast(), photo.getDrawable());
		Bitmap b = shown(photo);
		assertEquals(500, b.getWidth());
		int p = b.getPixel(250, 125);
		// The centre pixel must be strongly green, so the shown bitmap came from the camera file
		// and not from an empty image.
		assertTrue(Color.green(p) > 200 && Color.red(p) < 60 && Color.blue(p) < 60);
	}

	@Test
	public void stickerShowsHidesDragsAndIsRemovedOnTheDeleteStrip() {
		TREDEditorActivity_Kesha ed = open(R.id.ll_3);
		ed.findViewById(R.id.btn_emoticons).performClick();
		View palette = ed.findViewById(R.id.control_7);
		ImageView sticker = ed.findViewById(R.id.img_control_7);
		View strip = ed.findViewById(R.id.ll_delete);
		toggleSticker(palette, sticker);
		// Advances the main looper by 100 ms so whatever the show step schedules has run before
		// the position is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		float x0 = sticker.getX(), y0 = sticker.getY();
		assertTrue(y0 >= 40);

		touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
		// Moving from (10,10) to (40,30) is a shift of 30 by 20, and the delete strip must appear
		// while the drag lasts.
		touch(sticker, MotionEvent.ACTION_MOVE, 40, 30);
		assertEquals(View.VISIBLE, strip.getVisibility());
		touch(sticker, MotionEvent.ACTION_UP, 40, 30);
		assertEquals(x0 + 30, sticker.getX(), 0.5f);
		assertEquals(y0 + 20, sticker.getY(), 0.5f);
		// Dropping away from the strip keeps the sticker and hides the strip again.
		assertEquals(View.GONE, strip.getVisibility());
		assertEquals(View.VISIBLE, sticker.getVisibility());

		touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
		// The sticker's top is now y0 + 20, so moving by 5 - (y0 + 20) brings it to y = 5; with y0
		// = 100 the pointer goes from 10 to -105.
		touch(sticker, MotionEvent.ACTION_MOVE, 10, 10 - (y0 + 20) + 5);
		touch(sticker, MotionEvent.ACTION_UP, 10, 10 - (y0 + 20) + 5);
		assertEquals(View.GONE, sticker.getVisibility());
		// Once removed, the sticker counts as hidden, so one palette tap shows it again.
		palette.performClick(); // removed, so the next tap shows it again
		assertEquals(View.VISIBLE, sticker.getVisibility());
	}

	@Test
	public void textDialogStylesAreRenderedIntoTheTextLayerAndCancelRemovesIt() {
		TREDEditorActivity_Kesha ed = open(R.id.ll_4);
		ed.findViewById(R.id.btn_text).performClick();
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.main_edittext)).setText("Ab");
		// Applies style 3, bold, italic, underline and then opens the colour picker, which the
		// positive button below confirms.
		for (int id : new int[] {R.id.style_btn3, R.id.bold_btn, R.id.italic_btn, R.id.underline_btn,
				R.id.color_btn}) {
			d.findViewById(id).performClick();
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		// The dialog's btn_yes renders the styled text into the image_text layer.
		d.findViewById(R.id.btn_yes).performClick();
		ImageView layer = ed.findViewById(R.id.image_text);
		Bitmap got = shown(layer);

		// Draws the expected layer by hand, in blue with black_jack bold italic, a -0.25 skew,
		// underline, anti-aliasing, size 100, offset (6,40) and centred over the full width.
		Bitmap want = Bitmap.createBitmap(got.getWidth(), got.getHeight(), Bitmap.Config.ARGB_8888);
		TextPaint paint = new TextPaint();
		paint.setColor(Color.BLUE);
		paint.setTypeface(Typeface.create(
				Typeface.createFromAsset(ed.getAssets(), "fonts/black_jack.ttf"), Typeface.BOLD_ITALIC));
		paint.setTextSkewX(-0.25f);
		paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		paint.setAntiAlias(true);
		paint.setTextSize(100);
		Canvas c = new Canvas(want);
		c.translate(6, 40);
		new StaticLayout("Ab", paint, want.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false)
				.draw(c);
		// sameAs compares every pixel, so any change in font, size, colour, skew or offset in the
		// editor breaks this test.
		assertTrue(want.sameAs(got));

		ed.findViewById(R.id.btn_cancel).performClick();
		Drawable left = layer.getDrawable(); // setImageBitmap(null) leaves an empty BitmapDrawable
		assertTrue(left == null || ((BitmapDrawable) left).getBitmap() == null);
	}

	@Test
	public void saveWritesAJpegOfTheFramedPictureAndToasts() throws IOException {
		TREDEditorActivity_Kesha ed = open(R.id.ll_4);
		ed.findViewById(R.id.btn_save).performClick();
		idle();
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Decoded through a stream with Options so the file's MIME type can be read back.
		Bitmap b = decode(onlySaved(), o);
		assertEquals("image/jpeg", o.outMimeType);
		View main = ed.findViewById(R.id.rl_main);
		// The saved picture is rl_main drawn at its own size, so both dimensions must match that
		// view.
		assertEquals(main.getWidth(), b.getWidth());
		assertEquals(main.getHeight(), b.getHeight());
		assertEquals("Your image has been saved successfully", ShadowToast.getTextOfLatestToast());

		// With no folder to write into, save says so and share offers nothing.
		File saved = onlySaved(), folder = saved.getParentFile();
		// The saved file and its folder are removed and a plain file is left where the folder was,
		// so the folder cannot be made again.
		assertTrue(saved.delete() && folder.delete() && folder.createNewFile());
		ed.findViewById(R.id.btn_save).performClick();
		idle();
		assertEquals("Your image could not be saved", ShadowToast.getTextOfLatestToast());
		shadowOf(ed).clearNextStartedActivities();
		ed.findViewById(R.id.btn_share).performClick();
		idle();
		// Share goes through the same save, so with save failing it must start nothing.
		assertNull(shadowOf(ed).getNextStartedActivity());
	}

	@Test
	public void shareOffersTheSavedJpegThroughASendChooser() {
		TREDEditorActivity_Kesha ed = open(R.id.ll_4);
		ed.findViewById(R.id.btn_share).performClick();
		idle();
		// The shared stream must be the same file save writes, and it must decode as an image.
		File file = new File(sharedStream(ed).getPath());
		assertEquals(onlySaved(), file);
		assertTrue(decode(file, new BitmapFactory.Options()) != null);
	}

	@Test
	public void rateOpensTheStorePage() {
		TREDEditorActivity_Kesha ed = open(R.id.ll_3);
		// A tap on Rate's centre reaches Rate: neither the photo area nor the strip covers it.
		View rate = ed.findViewById(R.id.btn_rate);
		int[] at = new int[2];
		rate.getLocationOnScreen(at);
		int x = at[0] + rate.getWidth() / 2, y = at[1] + rate.getHeight() / 2;
		// Neither rl_main nor scv_frame may contain the tap point, or the tap would reach them
		// instead of Rate.
		for (int id : new int[] {R.id.rl_main, R.id.scv_frame}) {
			View over = ed.findViewById(id);
			over.getLocationOnScreen(at);
			assertFalse(new Rect(at[0], at[1], at[0] + over.getWidth(), at[1] + over.getHeight()).contains(x, y));
		}
		View window = ed.getWindow().getDecorView();
		// The tap goes through the decor view so normal hit testing picks the view, unlike
		// performClick, which would skip any overlap.
		touch(window, MotionEvent.ACTION_DOWN, x, y);
		touch(window, MotionEvent.ACTION_UP, x, y);
		idle();
		Intent store = shadowOf(ed).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.waterfallnew", store.getDataString());
	}

	@Test
	public void backLeavesAModeKeepingItsChangeThenClosesTheEditor() {
		TREDEditorActivity_Kesha ed = open(R.id.ll_3);
		ed.findViewById(R.id.btn_emoticons).performClick();
		ed.findViewById(R.id.control_3).performClick();
		// The first back only leaves sticker mode and keeps sticker 3 shown; the second one
		// finishes the editor.
		ed.onBackPressed();
		assertEquals(View.GONE, ed.findViewById(R.id.control_list).getVisibility());
		assertEquals(View.GONE, ed.findViewById(R.id.btn_yes).getVisibility());
		assertEquals(View.VISIBLE, ed.findViewById(R.id.img_control_3).getVisibility());
		assertFalse(ed.isFinishing());
		ed.onBackPressed();
		assertTrue(ed.isFinishing());
	}

	// ---- helpers ----

	/** Taps the tile on a fresh category screen and opens the editor it starts. */
	private static TREDEditorActivity_Kesha open(int tile) {
		CategoriesActivity_Kesha categories =
				Robolectric.buildActivity(CategoriesActivity_Kesha.class).setup().get();
		categories.findViewById(tile).performClick();
		// follow turns the Intent the category screen started into a running editor.
		TREDEditorActivity_Kesha ed = follow(categories, TREDEditorActivity_Kesha.class);
		ViewGroup strip = ed.findViewById(R.id.frame_layout);
		View frame = ed.findViewById(R.id.photo_frame);
		// The strip and the frame are posted from worker threads.
		settle(() -> strip.getChildCount() == 5 && frame.getBackground() != null);
		return ed;
	}

	private static void settle(BooleanSupplier done) {
		// Polls up to 500 times with 10 ms sleeps, draining the main looper each round, so it
		// waits about five seconds at most.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt is turned into a test failure instead of being ignored.
				throw new AssertionError(e);
			}
			idle();
		}
		// Checked again after the loop, so a condition never met fails the test here.
		assertTrue(done.getAsBoolean());
	}

	/** Picks the Uri through Camera > Gallery; returns the picker intent the editor started. */
	private static Intent loadFromGallery(TREDEditorActivity_Kesha ed, Uri uri) {
		ed.findViewById(R.id.btn_camera).performClick();
		dialog().findViewById(R.id.dialog_img_gallery).performClick();
		// The gallery request is answered with request code 99 and the Uri as the result data.
		return answer(ed, 99, new Intent().setData(uri));
	}

	private boolean same(Drawable d, String drawable) {
		// The drawable is looked up by name; a name with no drawable gives id 0, for which
		// getDrawable throws and fails the test.
		int id = app.getResources().getIdentifier(drawable, "drawable", app.getPackageName());
		Bitmap want = ((BitmapDrawable) app.getDrawable(id)).getBitmap();
		// Any drawable that is not a BitmapDrawable counts as different; otherwise the bitmaps
		// must match pixel for pixel.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().sameAs(want);
	}

	/** Decodes through a stream: BitmapFactory.decodeFile needs java.io opened to Robolectric. */
	private static Bitmap decode(File file, BitmapFactory.Options o) {
		try (FileInputStream in = new FileInputStream(file)) {
			return BitmapFactory.decodeStream(in, null, o);
		} catch (IOException e) {
			// An IOException on open or close becomes a test failure.
			throw new AssertionError(e);
		}
	}

	/**
	 * The system's media provider, as far as a capture intent needs it: for an app targeting
	 * below API 30, Intent turns a file:// EXTRA_OUTPUT into the Uri MediaStore's scan_file call
	 * returns. Here the scanned file keeps its file Uri.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// The method name is ignored; whatever path arrives in arg comes back as its file Uri
			// under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The other provider operations store nothing and return nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
