/*
 * Lets an activity get a bitmap from the camera or the gallery, optionally through the system crop
 * screen first. showDialog starts the chosen screen and records which source was picked. The
 * activity must forward its onActivityResult here; that call either launches the crop step or
 * decodes the image and hands it, with the action, to the activity if the activity implements
 * Callback. Camera shots go to one fixed file that each capture overwrites.
 */
package com.valvalio.hodo.android.client.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选择图片：弹出对话框选择拍照或相册，可选裁剪，结果通过Callback交给Activity。
 * Activity需把onActivityResult转给本类。
 */
public class ImageSelectControler {
	public static final String ACTION_CAMERA = "camera";
	public static final String ACTION_ALBUM = "album";
	private static final int REQUEST_CAMERA = 1001;
	private static final int REQUEST_ALBUM = 1002;
	private static final int REQUEST_CROP = 1003;

	public interface Callback {
		void callBack(String action, Bitmap bitmap);
	}

	private Activity activity;
	/**
	 * Once set it stays on for the life of this object.
	 */
	private boolean needCrop;
	/**
	 * ACTION_CAMERA or ACTION_ALBUM from the last dialog choice; it is passed to Callback
	 * unchanged, also after a crop.
	 */
	private String action;
	private File photoFile;

	public ImageSelectControler(Activity activity) {
		this.activity = activity;
		// Uses internal cache when external cache is unavailable.
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		photoFile = new File(dir, "select_image.jpg");
	}

	/** 选择后先裁剪 */
	public void setNeedCrop() {
		needCrop = true;
	}

	public void showDialog() {
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							action = ACTION_CAMERA;
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
							activity.startActivityForResult(intent, REQUEST_CAMERA);
						} else {
							action = ACTION_ALBUM;
							activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
						}
					}
				}).show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Camera results are written to photoFile rather than returned in data, so the file is
		// used; gallery results carry the picked item's Uri.
		Uri uri = requestCode == REQUEST_CAMERA ? Uri.fromFile(photoFile) : data == null ? null : data.getData();
		// A crop result comes back with REQUEST_CROP, so it does not enter this branch and start
		// another crop.
		if (needCrop && (requestCode == REQUEST_CAMERA || requestCode == REQUEST_ALBUM) && uri != null) {
			Intent crop = new Intent("com.android.camera.action.CROP");
			crop.setDataAndType(uri, "image/*");
			crop.putExtra("crop", "true");
			crop.putExtra("return-data", true);
			activity.startActivityForResult(crop, REQUEST_CROP);
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_CROP) {
			// Because return-data was set, the cropped image comes back inline in the "data"
			// extra.
			bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
		} else if (uri != null) {
			// Camera photos are decoded with power-of-two subsampling through PictureUtil; gallery
			// images load at full size, and a load failure gives null.
			bitmap = requestCode == REQUEST_CAMERA ? PictureUtil.getSmallBitmap(photoFile.getPath()) : load(uri);
		}
		// Also reached with a null bitmap when there was no usable Uri or decoding failed; an
		// activity that doesn't implement Callback receives nothing.
		if (activity instanceof Callback) {
			((Callback) activity).callBack(action, bitmap);
		}
	}

	private Bitmap load(Uri uri) {
		try {
			return MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
		} catch (Exception e) {
			return null;
		}
	}
}
