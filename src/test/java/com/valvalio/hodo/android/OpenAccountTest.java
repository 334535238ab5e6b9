package com.valvalio.hodo.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.valvalio.hodo.android.saoclient.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** 选号开户 (job J9, variant A): number, package, the three ID-card readers, the ICCID scanner. */
public class OpenAccountTest extends AppTestSupport {

	@Test
	public void scannerReturnsTheBarcodeSeenByTheCamera() {
		MipcaActivityCapture capture = launch(MipcaActivityCapture.class);
		scan(capture, "89860117020012340006");
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("89860117020012340006", shadowOf(capture).getResultIntent().getStringExtra("result"));
	}

	/** Shows the scanner's camera a Code 128 barcode of the text, held level on the portrait screen. */
	static void scan(Activity capture, String text) {
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.OPAQUE, 480, 640);
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		int w = 640, h = 480; // the sensor's landscape NV21 frame
		byte[] frame = new byte[w * h * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		BitMatrix code = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 400, 120);
		int left = (h - code.getWidth()) / 2, top = 200;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// portrait pixel (X, Y) is sensor pixel (Y, h - 1 - X)
					frame[(h - 1 - (left + x)) * w + top + y] = 0;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		waitFor("the scanner's result", capture::isFinishing);
	}
}
