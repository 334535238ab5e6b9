/*
 * Shows a list of drawable names from the splash_ad extra one at a time. Each tap on the image
 * advances index, and the enter button jumps past the end. showImage opens LoadingActivity once
 * index reaches the list size, or when the list is null.
 */
package com.valvalio.hodo.android.client.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;

import java.util.List;

/**
 * 首次运行的引导页：依次显示"splash_ad"中的图片，看完后进入加载页
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
	private List<String> images;
	private int index;
	private ImageView imageView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		images = (List<String>) getIntent().getSerializableExtra("splash_ad");
		imageView = (ImageView) findViewById(R.id.splash_image);
		imageView.setOnClickListener(this);
		findViewById(R.id.splash_enter).setOnClickListener(this);
		showImage();
	}

	private void showImage() {
		if (images == null || index >= images.size()) {
			startActivity(new Intent(this, LoadingActivity.class));
			finish();
			return;
		}
		// getIdentifier returns 0 for a name with no drawable, and that case falls back to the
		// launcher icon.
		int id = getResources().getIdentifier(images.get(index), "drawable", getPackageName());
		imageView.setImageResource(id == 0 ? R.drawable.ic_launcher : id);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.splash_enter) {
			// With three images, index becomes 3, which equals the size, so showImage leaves at
			// once.
			index = images == null ? 0 : images.size();
		} else {
			index++;
		}
		showImage();
	}
}
