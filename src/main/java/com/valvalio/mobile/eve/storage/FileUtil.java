/*
 * Two file helpers that report a null path or missing file as null or false instead of throwing:
 * decoding a bitmap from a path and deleting a file.
 */
package com.valvalio.mobile.eve.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {
	public static Bitmap getBitmapFromDisk(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static boolean deleteFile(File file) {
		return file != null && file.exists() && file.delete();
	}
}
