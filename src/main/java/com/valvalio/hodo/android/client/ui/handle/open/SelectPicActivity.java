/*
 * Gets one image file either from the camera or from the gallery and returns its absolute path.
 * Both ways end in the same photoFile: the camera writes straight into it and a gallery pick is
 * copied into it, so the caller always receives a file path.
 */
package com.valvalio.hodo.android.client.ui.handle.open;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.mobile.eve.util.ToastMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：拍照或从相册选取，返回图片文件路径（extra "photo_path"）
 */
public class SelectPicActivity extends BaseActivity implements View.OnClickListener {
	public static final String KEY_PHOTO_PATH = "photo_path";
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		// The name is made unique by the current time; the external cache dir is used when
		// available, else the internal one.
		photoFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
				"photo_" + System.currentTimeMillis() + ".jpg");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full image to this file, so the camera
			// result is not read from the returned Intent.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(camera, TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, PICK_PHOTO);
			break;
		default:
			// The cancel button, and any other click, closes without setting a result, so the
			// caller sees RESULT_CANCELED.
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery leaves this screen open for another try.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PICK_PHOTO) {
			if (data == null || data.getData() == null || !copy(data.getData(), photoFile)) {
				ToastMessage.showMsg(this, "选择图片文件不正确");
				return;
			}
		}
		if (requestCode == TAKE_PHOTO || requestCode == PICK_PHOTO) {
			setResult(RESULT_OK, new Intent().putExtra(KEY_PHOTO_PATH, photoFile.getAbsolutePath()));
			finish();
		}
	}

	/** 把相册中选中的图片复制到本地文件 */
	private boolean copy(Uri uri, File target) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return false;
			}
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
