/*
 * Camera screen that takes one ID-card photo per visit, chosen by the "side" extra. The camera
 * opens only once the activity is resumed and the preview surface exists, tracked by hasSurface,
 * and onPause always releases it. Back and handheld shots are kept as decoded bitmaps, while front
 * shots are first read by the recognition engine and kept with the read fields. Results go through
 * static fields that the caller reads after this activity finishes.
 */
package com.valvalio.hodo.android.client.ui.handle.open.idcardcheck;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.idcard.CardInfo;
import com.valvalio.hodo.android.idcard.IdCardInterface;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.util.ToastMessage;
import com.idcard.Demo;

/**
 * 身份证拍照识别界面。"side"：1正面（识别后打开IdCardConfirmActivity），4重拍正面，2背面，3手持身份证；
 * 后三种拍好后以502返回，照片和识别结果放在静态字段中。
 */
public class IdCardScanActivity extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.PictureCallback {

	/** 正面识别结果和正面照片 */
	public static CardInfo positiveCardInfo;
	/** 背面照片 */
	public static Bitmap bitmap;
	/** 手持身份证照片 */
	public static Bitmap handleBitmap;

	private int side;
	private SurfaceView surfaceView;
	private Camera camera;
	/**
	 * Set by the first surfaceChanged and cleared on surfaceDestroyed; lets onResume reopen the
	 * camera when the surface survived a pause.
	 */
	private boolean hasSurface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idcard_scan);
		// A missing extra means the front side.
		side = getIntent().getIntExtra("side", IdCardInterface.IDCARD_POSITIVE);
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
		if (side == IdCardInterface.IDCARD_NEGATIVE) {
			titleView.setTitle("拍摄身份证背面");
		} else if (side == IdCardInterface.IDCARD_HANDLE) {
			titleView.setTitle("拍摄手持身份证照片");
		} else {
			titleView.setTitle("拍摄身份证正面");
		}
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		findViewById(R.id.take_btn).setOnClickListener(this);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
		if (hasSurface) {
			initCamera(holder);
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.stopPreview();
			// Releasing here frees the camera for other apps, and the null makes the shutter
			// button do nothing until it is reopened.
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// Rotates only the on-screen preview for portrait; the JPEG bytes passed to
			// onPictureTaken are not rotated by this.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			// Any failure, such as no camera or one already in use, ends the screen.
			ToastMessage.showMsg(this, "无法打开摄像头");
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			finish();
			break;
		case R.id.take_btn:
			if (camera != null) {
				// Only the JPEG callback is given; the preview stops after capture, which is why
				// the failure paths restart it.
				camera.takePicture(null, null, this);
			}
			break;
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera cam) {
		Bitmap picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		if (picture == null) {
			ToastMessage.showMsg(this, "拍照失败,请重新拍摄");
			cam.startPreview();
			return;
		}
		switch (side) {
		case IdCardInterface.IDCARD_NEGATIVE:
			bitmap = picture;
			setResult(IdCardInterface.IDCARD_RESPONSE_CODE);
			break;
		case IdCardInterface.IDCARD_HANDLE:
			handleBitmap = picture;
			setResult(IdCardInterface.IDCARD_RESPONSE_CODE);
			break;
		// Covers the front side, the retake case and any other side value.
		default:
			// 正面：识别引擎读出各项文字
			Demo engine = IdCardInterface.idCardJni;
			// Only a return of 1 counts as recognised; anything else keeps the camera open for
			// another shot.
			if (engine.readCard() != 1) {
				ToastMessage.showMsg(this, "未识别到身份证,请重新拍摄");
				cam.startPreview();
				return;
			}
			CardInfo info = new CardInfo();
			info.setName(engine.getName());
			info.setSex(engine.getSex());
			info.setFolk(engine.getFolk());
			info.setBirthDay(engine.getBirthDay());
			info.setAddress(engine.getAddress());
			info.setCardNum(engine.getCardNum());
			info.setCardPositiveBitmap(picture);
			positiveCardInfo = info;
			// A first front shot moves on to IdCardConfirmActivity and finishes without a result;
			// a retake returns to the caller instead.
			if (side == IdCardInterface.IDCARD_POSITIVE) {
				startActivity(new Intent(this, IdCardConfirmActivity.class));
			} else {
				setResult(IdCardInterface.IDCARD_RESPONSE_CODE);
			}
			break;
		}
		finish();
	}
}
