/*
 * Two independent helpers. One encodes a Bitmap as full-quality JPEG bytes; the other writes bytes
 * to a file in the application cache directory, reached through EveApplication.mContext.
 */
package com.valvalio.hodo.android.client.util;

import android.graphics.Bitmap;

import com.valvalio.mobile.eve.EveApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片转字节、写文件
 */
public class BitmapUtils {

	/**
	 * 图片编码为JPEG字节
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 字节写入应用缓存目录下的fileName文件
	 */
	public static File getFileFromBytes(byte[] b, String fileName) {
		File file = new File(EveApplication.mContext.getCacheDir(), fileName);
		BufferedOutputStream stream = null;
		try {
			// FileOutputStream truncates an existing file of the same name, so each call replaces
			// that file's content.
			stream = new BufferedOutputStream(new FileOutputStream(file));
			stream.write(b);
		} catch (IOException e) {
			// On an IOException the stack trace is printed and the same File is still returned.
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}
}
