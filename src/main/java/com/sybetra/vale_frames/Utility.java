package com.sybetra.vale_frames;

import android.graphics.Bitmap;

/**
 * Shared state between the galleries and the editors, and the photo resize the editors use.
 */
public class Utility {

	/**
	 * The frame chosen for the next editor: the galleries store a drawable id in int_single_num
	 * and int_dual_num, the 3D editor keeps its frame number less one in int_3d_num.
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
}
