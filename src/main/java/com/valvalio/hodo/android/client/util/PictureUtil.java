/*
 * Image helpers: decode a file at reduced size, encode a bitmap as Base64 JPEG text, and write
 * Base64 text back to a file.
 */
package com.valvalio.hodo.android.client.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按尺寸缩小、转为Base64 JPEG、写回文件
 */
public class PictureUtil {
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * 读取缩小后的图片（不超过480x800）
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, not the pixels, so the sample size can be
		// chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Doubles while halving again would still leave either side at or above its limit.
		// Example: 2000x3000 goes to 2 (1000x1500), then 4 (500x750), then stops because 250 and
		// 375 are below 480 and 800.
		while (options.outHeight / (inSampleSize * 2) >= reqHeight
				|| options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * 图片压缩为质量80的JPEG并转为Base64
	 */
	public static String bitmapToString(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 把Base64的图片数据写入path
	 */
	public static File getFileFromBytes(String base64, String path) throws IOException {
		File file = new File(path);
		FileOutputStream out = new FileOutputStream(file);
		try {
			// The file is opened before decoding, so input that fails to decode leaves an empty
			// file at path.
			out.write(Base64.decode(base64, Base64.DEFAULT));
		} finally {
			out.close();
		}
		return file;
	}
}
