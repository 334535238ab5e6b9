/*
 * Downloads one URL into saveDir, in a file named after the URL's last path segment without its
 * query. download sends a HEAD request for the size and range support, then starts one thread per
 * byte range; each thread writes its range at the matching offset of the same file and adds to the
 * shared downloadSize, which the listener receives after every chunk. download joins all threads,
 * rethrows the first recorded failure and returns the total. exit() stops every running part at
 * its next read.
 */
package com.valvalio.mobile.eve.http;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 多线程文件下载：服务器支持分段（Accept-Ranges: bytes）时按threadNum段并行下载到saveDir，
 * 否则单线程下载。exit()可中途退出。
 */
public class FileDownloader {
	private String downloadUrl;
	private File saveFile;
	private int threadNum;
	/**
	 * Volatile so part threads see an exit set from another thread.
	 */
	private volatile boolean exit;
	/**
	 * Running total over all parts, updated under this downloader's lock.
	 */
	private int downloadSize;

	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) {
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		saveDir.mkdirs();
		String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		saveFile = new File(saveDir, query >= 0 ? name.substring(0, query) : name);
	}

	/**
	 * 退出下载
	 */
	public void exit() {
		exit = true;
	}

	/**
	 * 下载文件，返回已下载的字节数
	 */
	public int download(final DownloadProgressListener listener) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setRequestMethod("HEAD");
		final int fileSize = conn.getContentLength();
		boolean ranges = "bytes".equals(conn.getHeaderField("Accept-Ranges"));
		conn.disconnect();
		// Splits only when the size is known and ranges are supported; a threadNum of 0 or less
		// counts as 1.
		int parts = fileSize > 0 && ranges ? Math.max(1, threadNum) : 1;
		// Ceiling division: 10 bytes in 3 parts gives block 4, so ranges 0-3, 4-7 and 8-9.
		final int block = fileSize > 0 ? (fileSize + parts - 1) / parts : 0;
		final List<Exception> errors = new ArrayList<Exception>();
		List<Thread> threads = new ArrayList<Thread>();
		for (int i = 0; i < parts; i++) {
			final long start = (long) i * block;
			// A single part uses end -1, meaning no Range header and the whole body written from
			// offset 0.
			final long end = parts == 1 ? -1 : Math.min(fileSize, start + block) - 1;
			Thread thread = new Thread() {
				public void run() {
					try {
						downloadPart(start, end, listener);
					} catch (IOException e) {
						synchronized (errors) {
							errors.add(e);
						}
					}
				}
			};
			threads.add(thread);
			thread.start();
		}
		// Every thread is joined before errors are checked, so nothing is still writing when this
		// method returns or throws.
		for (Thread thread : threads) {
			thread.join();
		}
		if (!errors.isEmpty()) {
			throw errors.get(0);
		}
		return downloadSize;
	}

	/** 下载[start, end]段（end为-1时下载全部）写入文件的对应位置 */
	private void downloadPart(long start, long end, DownloadProgressListener listener) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		if (end >= 0) {
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		}
		InputStream in = conn.getInputStream();
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		try {
			// Each part writes into its own slice of one file; mode "rw" creates the file if it is
			// absent.
			file.seek(start);
			byte[] buffer = new byte[8192];
			int n;
			// After exit the loop ends quietly, leaving a partial file and returning the count so
			// far without an error.
			while (!exit && (n = in.read(buffer)) != -1) {
				file.write(buffer, 0, n);
				synchronized (this) {
					downloadSize += n;
				}
				if (listener != null) {
					listener.onDownloadSize(downloadSize);
				}
			}
		} finally {
			file.close();
			in.close();
			conn.disconnect();
		}
	}
}
