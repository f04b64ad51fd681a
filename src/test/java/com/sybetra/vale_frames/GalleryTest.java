/*
 * Tests the single and dual frame galleries and the fragments that hold their grids: how many
 * cells each shows, which thumbnails are blank, and which frame the editor shows after a tap.
 * Drawables are compared by resource id. The expected id is looked up by name with getIdentifier,
 * and the shown id is read back with Robolectric's getCreatedFromResId. Each tap is followed with
 * follow, which checks the type of the activity the gallery started and then builds that activity
 * from the same intent.
 */
package com.sybetra.vale_frames;

import static com.sybetra.vale_frames.EditorTestSupport.cell;
import static com.sybetra.vale_frames.EditorTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.sybetra.vale_frames.gallery.DualFrames;
import com.sybetra.vale_frames.gallery.SingleFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static int drawable(String name) {
        // A plain Activity is built only to reach the app's resources and package name;
        // getIdentifier returns 0 for a name it cannot find.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        return any.getResources().getIdentifier(name, "drawable", any.getPackageName());
    }

    /** The frame the editor shows: photo_frame's background. */
    private static int frameShown(Activity editor) {
        Drawable background = editor.findViewById(R.id.photo_frame).getBackground();
        // A missing background gives 0, the same value an unknown drawable name gives.
        return background == null ? 0 : shadowOf(background).getCreatedFromResId();
    }

    private static Drawable thumbnail(Activity gallery, int position) {
        // Assumes that each cell is a ViewGroup whose first child is the thumbnail ImageView.
        return ((ImageView) ((ViewGroup) cell(gallery, position)).getChildAt(0)).getDrawable();
    }

    @Test
    public void singleGalleryShowsTwentyTwoCellsTwoOfThemBlank() {
        SingleGalleryActivity_Kesha gallery = Robolectric.buildActivity(SingleGalleryActivity_Kesha.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridView1);
        assertEquals(22, grid.getAdapter().getCount());
        // Positions 5 and 11 are the two blank cells.
        assertNull(thumbnail(gallery, 5));
        assertNull(thumbnail(gallery, 11));
        assertEquals(drawable("ts_6"), shadowOf(thumbnail(gallery, 6)).getCreatedFromResId());
    }

    @Test
    public void singleGalleryCellsOpenTheEditorOnTheirOwnFrame() {
        // Position to frame number: before the first blank cell a position shows frame position +
        // 1, between the blanks frame position, and after the second blank frame position - 1, so
        // 0 gives 1, 6 gives 6, 12 gives 11 and 21 gives 20.
        int[][] positionToFrame = {{0, 1}, {6, 6}, {12, 11}, {21, 20}};
        for (int[] pair : positionToFrame) {
            // A new gallery for each pair, so that getNextStartedActivity sees only this tap's
            // intent.
            SingleGalleryActivity_Kesha gallery = Robolectric.buildActivity(SingleGalleryActivity_Kesha.class).setup().get();
            cell(gallery, pair[0]).performClick();
            SingleEditorActivity_Kesha editor = follow(gallery, SingleEditorActivity_Kesha.class);
            assertEquals("position " + pair[0], drawable("fs_" + pair[1]), frameShown(editor));
        }
    }

    @Test
    public void dualGalleryCellOpensTheEditorOnItsFrame() {
        DualGalleryActivity_Kesha gallery = Robolectric.buildActivity(DualGalleryActivity_Kesha.class).setup().get();
        assertEquals(35, ((GridView) gallery.findViewById(R.id.gridView1)).getAdapter().getCount());
        // Cell 34 is the last of the 35, and it opens frame f_35.
        cell(gallery, 34).performClick();
        DualEditorActivity_Kesha editor = follow(gallery, DualEditorActivity_Kesha.class);
        assertEquals(drawable("f_35"), frameShown(editor));
    }

    private static void hostShowsGrid(Fragment fragment, int cells) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists before getView is
        // called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View grid = fragment.getView().findViewById(R.id.gridView1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(cells, ((GridView) grid).getAdapter().getCount());
    }

    @Test
    public void frameFragmentsShowTheirGrids() {
        hostShowsGrid(new SingleFrames(), 22);
        hostShowsGrid(new DualFrames(), 35);
    }
}
