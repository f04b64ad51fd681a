package com.sybetra.vale_frames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Shared state between the galleries and the editors, and the photo resize and screen capture
 * the editors use.
 */
public class Utility {

	/**
	 * The frame chosen for the next editor: the galleries and the editors' frame strips store a
	 * drawable id in int_single_num and int_dual_num, the 3D editor keeps its frame number less
	 * one in int_3d_num.
	 */
	public static int int_single_num;
	public static int int_dual_num;
	public static int int_3d_num;

	/**
	 * Scales the bitmap so that its longer side is maxSize pixels, keeping the aspect ratio.
	 */
	public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();
		float ratio = (float) width / (float) height;
		if (ratio > 1) {
			width = maxSize;
			height = Math.max(1, Math.round(maxSize / ratio));
		} else {
			height = maxSize;
			width = Math.max(1, Math.round(maxSize * ratio));
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	/**
	 * Copies what the view draws through its drawing cache. The copy is made on the UI thread,
	 * which draws the view, while the calling worker thread waits for it. Returns null if the copy
	 * failed.
	 */
	public static Bitmap getDrawingCacheCopy(Activity activity, final View view) {
		FutureTask<Bitmap> snapshot = new FutureTask<Bitmap>(new Callable<Bitmap>() {
			@Override
			public Bitmap call() {
				view.setDrawingCacheEnabled(true);
				view.buildDrawingCache(true);
				Bitmap cache = view.getDrawingCache();
				Bitmap copy = cache.copy(cache.getConfig(), false);
				view.setDrawingCacheEnabled(false);
				view.destroyDrawingCache();
				return copy;
			}
		});
		activity.runOnUiThread(snapshot);
		try {
			return snapshot.get();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
