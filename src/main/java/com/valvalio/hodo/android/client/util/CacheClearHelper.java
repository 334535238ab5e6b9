/*
 * Empties the app's cache directory by walking it depth-first, deleting each entry's contents
 * before the entry itself; the cache directory itself is kept.
 */
package com.valvalio.hodo.android.client.util;

import android.content.Context;

import java.io.File;

/**
 * 清除应用的缓存目录
 */
public class CacheClearHelper {
	public void clearCache(Context context) {
		if (context != null) {
			deleteChildren(context.getCacheDir());
		}
	}

	private void deleteChildren(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteChildren(file);
			file.delete();
		}
	}
}
