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
 * The photo an editor loads: resized by Utility.getResizedBitmap and shown in a TouchImageView
 * that pans and zooms it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadedPhotoTest {

    private static TouchImageView loadPhoto(int width, int height) throws Exception {
        runTasksInline();
        SingleGalleryActivity_Kesha gallery = Robolectric.buildActivity(SingleGalleryActivity_Kesha.class).setup().get();
        cell(gallery, 0).performClick();
        SingleEditorActivity_Kesha editor = follow(gallery, SingleEditorActivity_Kesha.class);
        grant(editor, 2, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.btn_camera).performClick();
        dialog().findViewById(R.id.dialog_img_gallery).performClick();
        answer(editor, 99, new Intent().setData(jpeg("photo.jpg", width, height, Color.BLUE)));
        return editor.findViewById(R.id.image_photo);
    }

    private static float value(TouchImageView view, int index) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[index];
    }

    @Test
    public void loadedPhotoHasLongerSide500AndKeepsItsAspect() throws Exception {
        TouchImageView landscape = loadPhoto(800, 400);
        assertEquals(500, shown(landscape).getWidth());
        assertEquals(250, shown(landscape).getHeight());
        TouchImageView portrait = loadPhoto(300, 600);
        assertEquals(250, shown(portrait).getWidth());
        assertEquals(500, shown(portrait).getHeight());
    }

    @Test
    public void dragMovesAndPinchZoomsNeverPastMaxZoom() throws Exception {
        TouchImageView photo = loadPhoto(400, 400);
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 40, 30);
        touch(photo, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(30f, value(photo, Matrix.MTRANS_X), 0.01f);
        assertEquals(20f, value(photo, Matrix.MTRANS_Y), 0.01f);

        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 120, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 140, 100);
        assertEquals(2f, value(photo, Matrix.MSCALE_X), 0.01f);
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        assertEquals(4f, value(photo, Matrix.MSCALE_X), 0.01f);
    }

    @Test
    public void lockedPhotoDoesNotMove() throws Exception {
        TouchImageView photo = loadPhoto(400, 400);
        photo.setEnabled(false);
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 60, 60);
        assertEquals(0f, value(photo, Matrix.MTRANS_X), 0.01f);
    }
}
