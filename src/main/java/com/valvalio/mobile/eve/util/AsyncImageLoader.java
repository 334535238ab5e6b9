/*
 * Loads drawables from disk or over the network and keeps each result in a per-instance map of
 * soft references, which the garbage collector may clear when memory is short. The static
 * displayImage instead hands the job to Universal Image Loader, which has its own memory and disk
 * caches. loadDrawable must be called on a thread that has a Looper, because its Handler binds to
 * the calling thread.
 */
package com.valvalio.mobile.eve.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;
import com.valvalio.mobile.eve.storage.FileUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A call whose image is still cached hands it to the callback at once; any other call starts its
 * own thread and delivers the drawable through a Handler on the calling thread.
 */
public class AsyncImageLoader {

	private static final String TAG = "AsyncImageLoader";
	/**
	 * Keyed by imageUrl. A value can hold null, either because the collector cleared it or because
	 * the load produced no bitmap.
	 */
	private ConcurrentHashMap<String, SoftReference<Drawable>> imageCache;
	private int loadCount = 0;
	/**
	 * Fixed at construction: true reads imageUrl as a file path, false downloads it.
	 */
	private boolean SDCard = false;

	public AsyncImageLoader() {
		imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
	}

	public AsyncImageLoader(boolean SDCard) {
		imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
		this.SDCard = SDCard;
	}

	public void loadDrawable(final String imageUrl, final String FileId,
			final ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			// A cleared or null entry falls through to a fresh load, which overwrites it. For
			// example, a URL whose download returned no bitmap is fetched again on every call.
			if (drawable != null) {
				Log.i(TAG, "imageCache中已经缓存,直接返回Drawable对象");
				imageCallback.imageLoaded(drawable, imageUrl);
				return;
			}
		}

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};

		// Counts loads started by this instance; it is used only in the log line.
		loadCount++;
		new Thread() {
			@Override
			public void run() {
				// On HttpException null is posted, so imageCallback receives null, as when no
				// bitmap was obtained.
				try {
					Drawable drawable;
					EveLog.i(TAG, "开启第" + loadCount + "个线程去下载图片:" + imageUrl);
					EveLog.i(TAG, "ThreadName:"
							+ Thread.currentThread().getName());
					if (SDCard) {
						drawable = loadImageFromSDCard(imageUrl);
					} else {
						drawable = loadImageFromUrl(imageUrl, FileId);
					}
					// Stored before the message is sent, so any call from this point on reuses the
					// drawable instead of starting another thread.
					imageCache.put(imageUrl, new SoftReference<Drawable>(
							drawable));
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				} catch (HttpException e) {
					handler.sendMessage(handler.obtainMessage(0, null));
				}
			}
		}.start();
		Log.i(TAG, "imageCache为空");
	}

	// 加载网络图片
	private Drawable loadImageFromUrl(String imageUrl, String Name)
			throws HttpException {
		DataLoader<Bitmap> loader = new DataLoader<Bitmap>();

		Bitmap b = loader.doGetImage(imageUrl, "");
		// A null bitmap from the loader becomes a null drawable.
		if (b != null) {
			return new BitmapDrawable(b);
		} else
			return null;
	}

	// 加载本地图片
	private Drawable loadImageFromSDCard(String ImagePath) {
		Bitmap b = FileUtil.getBitmapFromDisk(ImagePath);
		if (b != null) {
			return new BitmapDrawable(b);
		} else
			return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * 
	 * 
	 * 功能：UniversalImageload 显示图片
	 * 
	 * @param DefaultIco
	 *            显示默认图片 0不显示
	 * 
	 * @param urlIsNull
	 *            为空显示图片：0不显示
	 * 
	 * @param loadFail
	 *            加载失败显示图片：0不显示
	 */

	public static void displayImage(String url, ImageView imageView,
			int DefaultIco, int urlIsNull, int loadFail) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888.
		DisplayImageOptions mDisplay = new DisplayImageOptions.Builder()
				.showStubImage(DefaultIco).showImageForEmptyUri(urlIsNull)
				.showImageOnFail(loadFail).cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(url, imageView, mDisplay);
	}
}
