/*
 * Encodes a Bitmap as JPEG bytes and then as Base64 without line breaks, so the result fits in one
 * request field.
 */
package com.valvalio.hodo.android.client.ui.handle.open.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 身份证照片转成 Base64 字符串，随开户请求上传。
 */
public class SaveUtil {

	/**
	 * 按 JPEG 压缩后编码；没有读到照片（bitmap 为 null）时返回空串。
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 keeps the best JPEG quality, so large photos give long strings.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
