/*
 * Scans a barcode or QR code from the live camera preview. The camera opens only when the activity
 * is resumed and the preview surface exists, whichever happens last. Preview frames go one at a
 * time to a single background thread, which rotates the luminance plane to portrait and runs zxing
 * on it. A hit returns the text on the UI thread and finishes with RESULT_OK; a miss clears the
 * decoding flag so the next frame is tried. onPause releases the camera and stops the thread, and
 * onResume creates both again.
 */
package com.valvalio.hodo.android.saoclient;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.widget.CommonTitleView;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫：摄像头预览帧交给 zxing 识别条码/二维码，识别到后以 RESULT_OK 返回，文字放在 extra "result"。
 * 开户页的 ICCID（请求码 7）和 EditTextActivity 的 SIM 卡标识（请求码 10）共用这一个页面。
 */
public class MipcaActivityCapture extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.PreviewCallback {
	private SurfaceView surfaceView;
	private Camera camera;
	private int previewWidth;
	private int previewHeight;
	/**
	 * True between surfaceChanged and surfaceDestroyed, so onResume can open the camera at once
	 * when the surface survived a pause.
	 */
	private boolean hasSurface;
	// 一次只识别一帧，识别中到来的帧直接丢弃
	private boolean decoding;
	/**
	 * A new executor is made in each onResume because shutdownNow in onPause leaves the old one
	 * unable to take tasks.
	 */
	private ExecutorService decodeThread;
	/**
	 * Shared by all frames; the decoding flag and the single thread mean only one decode uses it
	 * at a time.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		((CommonTitleView) findViewById(R.id.title)).setTitle("扫一扫");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time per frame to find more codes.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		decodeThread = Executors.newSingleThreadExecutor();
		// Cleared because a decode interrupted by onPause never posts back and would otherwise
		// leave the flag set.
		decoding = false;
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
		if (hasSurface) {
			initCamera(holder);
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before stopping so late frames don't arrive after release;
			// with camera set to null, any that do are dropped.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		decodeThread.shutdownNow();
		super.onPause();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// 页面固定竖屏，摄像头帧是横的
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			// The preview size is read once here and copied into each decode task.
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_LONG).show();
			// Any failure while opening or starting the preview ends the screen, so the caller
			// gets no result.
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// surfaceChanged 总在 surfaceCreated 之后，到这里预览面已可用
		if (!hasSurface) {
			// The flag stops a later surfaceChanged, on a size or format change, from opening the
			// camera again.
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// camera is null once onPause has run, so frames that arrive during teardown are ignored.
		if (decoding || camera == null) {
			return;
		}
		decoding = true;
		// Copied into locals so the task keeps the dimensions in effect when this frame arrived.
		final int width = previewWidth;
		final int height = previewHeight;
		decodeThread.execute(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (text != null) {
							Intent intent = new Intent();
							intent.putExtra("result", text);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							// The flag is cleared only here on the UI thread, so the first frame
							// after a miss starts the next attempt.
							decoding = false;
						}
					}
				});
			}
		});
	}

	/**
	 * 帧是 NV21，前 width*height 字节是亮度。先顺时针转 90 度，和竖屏上看到的一致，再识别；识别不到返回 null。
	 */
	private String decode(byte[] data, int width, int height) {
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixel (x, y) moves to row x, column height-1-y. Example with a 4x2 frame: source
				// (0,0) lands at index 1, the top-right of the 2-wide, 4-tall result.
				rotated[x * height + height - 1 - y] = data[y * width + x];
			}
		}
		// Width and height are swapped because the image is now portrait; the chroma bytes after
		// the first width*height are never read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
				0, 0, height, width, false);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// reset clears the state that decodeWithState keeps, so the next frame starts fresh.
			reader.reset();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			finish();
			break;
		default:
			break;
		}
	}
}
