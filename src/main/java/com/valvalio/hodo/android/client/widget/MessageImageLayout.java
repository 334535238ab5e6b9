/*
 * One page of a home-screen carousel: a full-size, center-cropped image view filled asynchronously
 * from a URL, or left blank when the URL is empty.
 */
package com.valvalio.hodo.android.client.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvalio.mobile.eve.util.AsyncImageLoader;

/**
 * 首页轮播中的一页广告图片，图片从imageUrl异步加载；地址为空时显示空白页
 */
public class MessageImageLayout extends FrameLayout {
	private ImageView imageView;

	public MessageImageLayout(Context context, String imageUrl) {
		super(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (!TextUtils.isEmpty(imageUrl)) {
			// The returned drawable goes straight to the view; the url argument is not compared,
			// so whatever the loader hands back is shown.
			new AsyncImageLoader().loadDrawable(imageUrl, null, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String url) {
					imageView.setImageDrawable(imageDrawable);
				}
			});
		}
	}

	public ImageView getImageView() {
		return imageView;
	}
}
