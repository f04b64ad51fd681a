/*
 * Robolectric tests with native graphics, so bitmaps are really decoded, scaled and drawn. Each
 * test drives the dual-frame editor the way a user would, starting from a tap on the gallery's
 * fifth cell. The tests press the editor's buttons and dialog tiles, answer permission requests
 * and started activities through the EditorTestSupport helpers, and then check sizes, pixels,
 * visibility and toasts. Clicks go through click, which calls idle before any assertion reads the
 * screen.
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
import static com.sybetra.vale_frames.EditorTestSupport.touch;
import static com.sybetra.vale_frames.EditorTestSupport.toggleSticker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DualEditorActivityTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private DualEditorActivity_Kesha editor;
    private ImageView one, two;

    /** The user taps the fifth frame in the dual gallery; the editor opens on f_5. */
    @Before
    public void openFromGallery() throws Exception {
        runTasksInline();
        DualGalleryActivity_Kesha gallery = Robolectric.buildActivity(DualGalleryActivity_Kesha.class).setup().get();
        // Index 4 is the fifth cell, which DualAdapter maps to frame f_5.
        cell(gallery, 4).performClick();
        editor = follow(gallery, DualEditorActivity_Kesha.class);
        idle();
        one = editor.findViewById(R.id.image_photo_one);
        two = editor.findViewById(R.id.image_photo_two);
    }

    @Test
    public void frameStripTapSetsTheFrameAndHighlightsItsCell() throws Exception {
        View photoFrame = editor.findViewById(R.id.photo_frame);
        assertTrue(same(photoFrame.getBackground(), "f_5"));
        LinearLayout strip = frameStrip();
        // Child 6 is the seventh strip cell, so the frame becomes f_7 and that cell receives the
        // selected_image highlight.
        strip.getChildAt(6).performClick();
        assertTrue(same(photoFrame.getBackground(), "f_7"));
        assertTrue(same(strip.getChildAt(6).getBackground(), "selected_image"));
        strip.getChildAt(2).performClick();
        assertTrue(same(photoFrame.getBackground(), "f_3"));
        // Picking another cell clears the old cell's background, so only one cell is ever
        // highlighted.
        assertNull(strip.getChildAt(6).getBackground());
        // An editor created again, as after rotation, opens on that frame and is fully set up.
        editor = Robolectric.buildActivity(DualEditorActivity_Kesha.class).setup().get();
        assertTrue(same(editor.findViewById(R.id.photo_frame).getBackground(), "f_3"));
        click(R.id.btn_save);
        assertEquals("Your image has been saved successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPhotoFillsEitherSlotAndAnUndecodableUriOnlyToasts() throws Exception {
        // Camera mode brings up the two slot buttons that fromGallery taps.
        click(R.id.btn_camera);
        // Storage is granted on the first pick only; later picks in the same test expect no
        // request.
        fromGallery(R.id.btn_imgOne, jpeg("red.jpg", 800, 400, Color.RED), true);
        // 800x400 has a ratio of 2, so a longer side of 500 gives 500x250, as
        // Utility.getResizedBitmap does with a maxSize of 500.
        assertSlot(one, 500, 250, Color.RED);
        Bitmap first = shown(one);

        File junk = new File(editor.getCacheDir(), "junk.jpg");
        Files.write(junk.toPath(), "not an image".getBytes());
        // The file is not an image, so slot two must stay empty and disabled while slot one keeps
        // its photo.
        fromGallery(R.id.btn_imgTwo, Uri.fromFile(junk), false);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to load image"));
        assertNull(bitmap(two));
        assertFalse(two.isEnabled());
        assertEquals(first, shown(one));

        // 300x600 is portrait with a ratio of 0.5, so the height becomes 500 and the width 250.
        fromGallery(R.id.btn_imgTwo, jpeg("blue.jpg", 300, 600, Color.BLUE), false);
        assertSlot(two, 250, 500, Color.BLUE);
    }

    @Test
    public void cameraTileCapturesIntoTheChosenSlot() throws Exception {
        registerCamera();

        click(R.id.btn_camera);
        click(R.id.btn_imgTwo);
        dialog().findViewById(R.id.dialog_img_camera).performClick();
        grant(editor, 1, STORAGE);
        Intent capture = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is expected to write to the app's external Pictures directory under the
        // EXTRA_OUTPUT file name, so a 1000x500 green JPEG is placed there before the result is
        // answered.
        File photo = new File(editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        Files.copy(new File(jpeg("green.jpg", 1000, 500, Color.GREEN).getPath()).toPath(), photo.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // Request code 100 is the camera result. No data intent is passed, because the photo is
        // read from the output file.
        answer(editor, 100, null);

        assertSlot(two, 500, 250, Color.GREEN);
        // Only the chosen slot receives the capture.
        assertNull(bitmap(one));
    }

    @Test
    public void cancelInCameraModeClearsThePhotosAndLeavesTheMainBarUsable() throws Exception {
        click(R.id.btn_camera);
        fromGallery(R.id.btn_imgOne, jpeg("red.jpg", 400, 400, Color.RED), true);
        // Cancel must return the slot to its locked FIT_XY state and bring back every button on
        // the main bar.
        click(R.id.btn_cancel);
        assertFalse(one.isEnabled());
        assertEquals(ImageView.ScaleType.FIT_XY, one.getScaleType());
        for (int id : new int[] {R.id.btn_camera, R.id.btn_text, R.id.btn_effects, R.id.btn_emoticons,
                R.id.btn_save, R.id.btn_share}) {
            assertEquals(View.VISIBLE, editor.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, editor.findViewById(R.id.btn_cancel).getVisibility());
        // Reopening camera mode checks that the slot buttons still appear after a cancel.
        click(R.id.btn_camera);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_imgOne).getVisibility());
    }

    @Test
    public void stickerShowsHidesMovesAndIsDeletedOnTheStrip() {
        click(R.id.btn_emoticons);
        View palette = editor.findViewById(R.id.control_6);
        View sticker = editor.findViewById(R.id.img_control_6);
        View strip = editor.findViewById(R.id.ll_delete);
        toggleSticker(palette, sticker);
        idle();
        float x = sticker.getX(), y = sticker.getY();
        assertTrue(y >= 40);
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        // A move of (+20, +15) from the down point must shift the sticker by exactly that much,
        // and the delete strip must show while the drag lasts.
        touch(sticker, MotionEvent.ACTION_MOVE, 30, 25);
        assertEquals(x + 20, sticker.getX(), 0);
        assertEquals(y + 15, sticker.getY(), 0);
        assertEquals(View.VISIBLE, strip.getVisibility());
        touch(sticker, MotionEvent.ACTION_UP, 30, 25);
        assertEquals(View.GONE, strip.getVisibility());

        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving by minus the sticker's y takes its top to 0, where it must vanish as if dropped
        // on the delete strip.
        touch(sticker, MotionEvent.ACTION_MOVE, 10, 10 - sticker.getY());
        assertEquals(View.GONE, sticker.getVisibility());
        touch(sticker, MotionEvent.ACTION_UP, 10, 10);
        // Removed: the next palette tap shows it again rather than hiding it.
        palette.performClick();
        assertEquals(View.VISIBLE, sticker.getVisibility());
    }

    @Test
    public void textDialogFontBoldItalicAndUnderlineAreRenderedOnDoneAndCancelRemovesThem() {
        double[] plain = measure(text());
        double[] mono = measure(text(R.id.style_btn3));
        assertTrue(plain[0] > 0);
        // Tapping the third style button alone must widen HI by more than 10%.
        assertTrue(mono[1] > plain[1] * 1.1);
        double[] bold = measure(text(R.id.bold_btn));
        // Bold is measured by ink pixel count, which thicker strokes raise.
        assertTrue(bold[0] > mono[0] * 1.1);
        double[] italic = measure(text(R.id.bold_btn, R.id.italic_btn));
        // Italic is measured by slant: the upper half of the ink must sit more than 5 px further
        // right than in the upright text.
        assertTrue(italic[3] > mono[3] + 5);
        double[] underlined = measure(text(R.id.italic_btn, R.id.underline_btn));
        // An underline shows up as a long run in one row, at least 90% of the text width, while
        // upright text without an underline stays under 70%.
        assertTrue(underlined[2] > 0.9 * underlined[1]);
        assertTrue(mono[2] < 0.7 * mono[1]);

        // Cancel in text mode must drop the rendered layer and restore the main bar.
        click(R.id.btn_cancel);
        assertNull(bitmap(editor.findViewById(R.id.image_text)));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void pickedColourIsTheColourOfTheRenderedText() {
        click(R.id.btn_text);
        Dialog textDialog = dialog();
        EditText edit = textDialog.findViewById(R.id.main_edittext);
        edit.setText("HI");
        textDialog.findViewById(R.id.color_btn).performClick();
        // The picker opens on blue; OK accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The picker's choice must reach the EditText before Done is tapped.
        assertEquals(Color.BLUE, edit.getCurrentTextColor());
        textDialog.findViewById(R.id.btn_yes).performClick();
        Bitmap layer = shown((ImageView) editor.findViewById(R.id.image_text));
        int[] pixels = new int[layer.getWidth() * layer.getHeight()];
        layer.getPixels(pixels, 0, layer.getWidth(), 0, 0, layer.getWidth(), layer.getHeight());
        int opaque = 0;
        // Anti-aliased edge pixels are partly transparent, so only fully opaque pixels must be
        // exactly blue.
        for (int px : pixels) {
            if (Color.alpha(px) == 255) {
                assertEquals(Color.BLUE, px);
                opaque++;
            }
        }
        // More than 100 opaque pixels proves text was drawn; an empty layer would pass the loop
        // with nothing checked.
        assertTrue(opaque > 100);
    }

    @Test
    public void saveWritesAJpegOfTheFramedPictureAndToasts() throws Exception {
        click(R.id.btn_save);
        File saved = onlySaved();
        Bitmap jpeg = decode(saved);
        View main = editor.findViewById(R.id.rl_main);
        // The saved JPEG must have rl_main's laid-out width and height.
        assertEquals(main.getWidth(), jpeg.getWidth());
        assertEquals(main.getHeight(), jpeg.getHeight());
        assertEquals("Your image has been saved successfully", ShadowToast.getTextOfLatestToast());

        // With no folder to write into, save says so and share offers nothing.
        File folder = saved.getParentFile();
        // A plain file put in place of the save folder makes every later write into that path
        // fail.
        assertTrue(saved.delete() && folder.delete() && folder.createNewFile());
        click(R.id.btn_save);
        assertEquals("Your image could not be saved", ShadowToast.getTextOfLatestToast());
        // Clears earlier starts so the null check sees only what share starts.
        shadowOf(editor).clearNextStartedActivities();
        click(R.id.btn_share);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareOffersTheSavedJpegInAChooser() throws Exception {
        click(R.id.btn_share);
        Uri stream = sharedStream(editor);
        // Share saves first and offers that file, the only one in the save folder.
        assertEquals(onlySaved().getPath(), stream.getPath());
        assertNotNull(decode(new File(stream.getPath())));
    }

    @Test
    public void greyscaleEffectShowsInBothSlotsAndBackKeepsIt() throws Exception {
        click(R.id.btn_camera);
        // These colours have unequal channels, so r = g = b afterwards can only come from the
        // effect.
        fromGallery(R.id.btn_imgOne, jpeg("red.jpg", 400, 200, Color.rgb(200, 40, 40)), true);
        fromGallery(R.id.btn_imgTwo, jpeg("blue.jpg", 200, 400, Color.rgb(30, 60, 220)), false);
        // Confirms the photos before the effects bar is opened.
        click(R.id.btn_yes);
        click(R.id.btn_effects);
        click(R.id.effect_1);
        // effect_1 must turn both slots grey and keep each slot's display size.
        assertGrey(shown(one), 500, 250);
        assertGrey(shown(two), 250, 500);
        // Effects mode offers no Cancel in this editor; back leaves it keeping the effect.
        editor.onBackPressed();
        idle();
        assertGrey(shown(one), 500, 250);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_effects).getVisibility());
    }

    @Test
    public void effectWithOneSlotEmptyAppliesToTheLoadedSlot() throws Exception {
        click(R.id.btn_camera);
        // Only slot two is filled, so the effect must skip the empty slot without failing.
        fromGallery(R.id.btn_imgTwo, jpeg("blue.jpg", 200, 400, Color.rgb(30, 60, 220)), true);
        click(R.id.btn_yes);
        click(R.id.btn_effects);
        click(R.id.effect_1);
        assertGrey(shown(two), 250, 500);
        assertNull(bitmap(one));
    }

    @Test
    public void backLeavesAModeKeepingItsChangeThenClosesTheEditor() {
        click(R.id.btn_emoticons);
        // control_2 shows its sticker. The first back must leave emoticon mode and keep the
        // sticker; the second back must finish the editor.
        editor.findViewById(R.id.control_2).performClick();
        editor.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.img_control_2).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_emoticons).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    /**
     * Every click is followed by idle, so whatever the click queued has run before the next step.
     */
    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /** Slot button, the dialog's gallery tile, the storage grant if asked, then the picker's answer. */
    private void fromGallery(int slot, Uri uri, boolean grantStorage) {
        click(slot);
        dialog().findViewById(R.id.dialog_img_gallery).performClick();
        if (grantStorage) {
            grant(editor, 1, STORAGE);
        }
        // Request code 99 is the gallery pick. answer returns the started chooser, whose wrapped
        // EXTRA_INTENT must be a GET_CONTENT pick.
        Intent chooser = answer(editor, 99, new Intent().setData(uri));
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    }

    private static void assertSlot(ImageView slot, int w, int h, int color) {
        Bitmap b = shown(slot);
        assertEquals(w, b.getWidth());
        assertEquals(h, b.getHeight());
        // Only the centre pixel is checked, with 8 levels of tolerance per channel for JPEG loss.
        int px = b.getPixel(w / 2, h / 2);
        assertEquals(Color.red(color), Color.red(px), 8);
        assertEquals(Color.green(color), Color.green(px), 8);
        assertEquals(Color.blue(color), Color.blue(px), 8);
        // A loaded slot is expected in MATRIX and enabled; after a cancel it is FIT_XY and
        // disabled.
        assertEquals(ImageView.ScaleType.MATRIX, slot.getScaleType());
        assertTrue(slot.isEnabled());
    }

    private static void assertGrey(Bitmap b, int w, int h) {
        assertEquals(w, b.getWidth());
        assertEquals(h, b.getHeight());
        int px = b.getPixel(w / 2, h / 2);
        // Greyscale gives r = g = b at the centre pixel.
        assertEquals(Color.red(px), Color.green(px));
        assertEquals(Color.green(px), Color.blue(px));
    }

    private LinearLayout frameStrip() throws InterruptedException {
        LinearLayout strip = editor.findViewById(R.id.frame_layout);
        // The strip fills in after the editor starts, so this polls up to 500 times 10 ms, about 5
        // s, running idle on each pass.
        for (int i = 0; i < 500 && strip.getChildCount() < 35; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(35, strip.getChildCount());
        return strip;
    }

    private boolean same(Drawable d, String drawable) {
        int id = editor.getResources().getIdentifier(drawable, "drawable", editor.getPackageName());
        Bitmap expected = ((BitmapDrawable) editor.getResources().getDrawable(id, null)).getBitmap();
        // Compares by pixels with sameAs, so the result does not depend on which drawable instance
        // each side holds.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().sameAs(expected);
    }

    /** Opens the text dialog (or reopens it), types HI, taps the given buttons and Done. */
    private Bitmap text(int... taps) {
        click(R.id.btn_text);
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.main_edittext)).setText("HI");
        for (int id : taps) {
            d.findViewById(id).performClick();
        }
        d.findViewById(R.id.btn_yes).performClick();
        return shown((ImageView) editor.findViewById(R.id.image_text));
    }

    /** The slot's bitmap; null when it shows none (setImageBitmap(null) leaves an empty drawable). */
    private static Bitmap bitmap(ImageView v) {
        return v.getDrawable() == null ? null : shown(v);
    }

    private static Bitmap decode(File f) throws IOException {
        byte[] bytes = Files.readAllBytes(f.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The text layer's ink (alpha over half): {pixels, width, longest run in a row, slant}. */
    private static double[] measure(Bitmap b) {
        // run keeps the longest stretch of ink in any row; r, the current stretch, resets at every
        // gap.
        int n = 0, minX = b.getWidth(), maxX = -1, top = b.getHeight(), bottom = -1, run = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0, r = 0; x < b.getWidth(); x++) {
                // Alpha over 128 counts as ink, which leaves faint anti-aliased edges out.
                boolean in = Color.alpha(b.getPixel(x, y)) > 128;
                r = in ? r + 1 : 0;
                run = Math.max(run, r);
                if (in) {
                    n++;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // Slant: how far right the mean x of the upper half of the ink sits from the lower half's.
        double[] sum = new double[2], count = new double[2];
        for (int y = top; y <= bottom; y++) {
            for (int x = minX; x <= maxX; x++) {
                if (Color.alpha(b.getPixel(x, y)) > 128) {
                    // Rows above the middle of the ink box go to half 0 and the rest to half 1;
                    // with top 10 and bottom 30, the split is at y 20.
                    int half = y < (top + bottom) / 2 ? 0 : 1;
                    sum[half] += x;
                    count[half]++;
                }
            }
        }
        // The width is inclusive, so ink from x 3 to x 12 gives 10. A positive slant means the top
        // leans right. With no ink the counts are zero and the slant is NaN.
        return new double[] {n, maxX - minX + 1, run, sum[0] / count[0] - sum[1] / count[1]};
    }
}
