/*
 * Reaches a loaded photo the way a user does: it opens cell 0 of the single gallery, grants camera
 * and storage for request code 2, picks the gallery tile in the source dialog, and answers request
 * 99 with a 400x400 blue JPEG. runTasksInline must run first, so that the decode task's result is
 * delivered by the idle inside answer. value reads one of the nine entries of the image matrix,
 * indexed by the Matrix constants.
 */
package com.sybetra.vale_frames;

import static com.sybetra.vale_frames.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;

import com.sybetra.vale_frames.utility.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The photo an editor loads is shown in a TouchImageView that zooms it and, once locked, ignores
 * touches. (Its resize and drag are checked with each editor's gallery job.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadedPhotoTest {

    private static TouchImageView loadPhoto() throws Exception {
        runTasksInline();
        SingleGalleryActivity_Kesha gallery = Robolectric.buildActivity(SingleGalleryActivity_Kesha.class).setup().get();
        cell(gallery, 0).performClick();
        SingleEditorActivity_Kesha editor = follow(gallery, SingleEditorActivity_Kesha.class);
        grant(editor, 2, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.btn_camera).performClick();
        dialog().findViewById(R.id.dialog_img_gallery).performClick();
        answer(editor, 99, new Intent().setData(jpeg("photo.jpg", 400, 400, Color.BLUE)));
        return editor.findViewById(R.id.image_photo);
    }

    private static float value(TouchImageView view, int index) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[index];
    }

    @Test
    public void pinchZoomsNeverPastMaxZoom() throws Exception {
        TouchImageView photo = loadPhoto();
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // A second pointer goes down at index 1, 20 px to the right of the first.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 120, 100);
        // The gap between the pointers grows from 20 to 40 px, which doubles the scale.
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 140, 100);
        assertEquals(2f, value(photo, Matrix.MSCALE_X), 0.01f);
        // A gap of 200 px would mean a scale of 10, but the scale stops at 4.
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        assertEquals(4f, value(photo, Matrix.MSCALE_X), 0.01f);
    }

    @Test
    public void lockedPhotoDoesNotMove() throws Exception {
        TouchImageView photo = loadPhoto();
        // Disabling the view is how the photo is locked.
        photo.setEnabled(false);
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 60, 60);
        // The translation stays at 0 after a 50 px drag.
        assertEquals(0f, value(photo, Matrix.MTRANS_X), 0.01f);
    }
}
