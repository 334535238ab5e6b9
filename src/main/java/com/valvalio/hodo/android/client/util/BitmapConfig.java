/*
 * Fits a bitmap within given limits by dividing both sides by the same factor.
 */
package com.valvalio.hodo.android.client.util;

import android.graphics.Bitmap;

/**
 * 图片按比例压缩
 */
public class BitmapConfig {

	/**
	 * 按比例缩小图片，使宽不超过pixelW、高不超过pixelH；本来就不超过时原样返回
	 */
	public Bitmap ratio(Bitmap image, float pixelW, float pixelH) {
		int w = image.getWidth();
		int h = image.getHeight();
		// The larger ratio wins: 1000x500 with limits 480 and 800 gives a factor of 2.083, so the
		// result is 480x240.
		float scale = Math.max(w / pixelW, h / pixelH);
		if (scale <= 1) {
			return image;
		}
		// Math.max keeps each side at least 1, because createScaledBitmap rejects a zero size,
		// which a very thin image could otherwise produce.
		return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(w / scale)),
				Math.max(1, Math.round(h / scale)), true);
	}
}
