/*
 * Captures a photo of the user holding the ID card, uploads it, and passes the resulting picture
 * URL back to the caller. Tapping the image opens IdCardScanActivity in handle mode, whose result
 * arrives through the static IdCardScanActivity.handleBitmap that onActivityResult copies into
 * bitmap. Confirm is allowed only once bitmap is set. It then scales the photo, writes it to a
 * file and uploads it on a background task, and on a non-empty picUrl returns it with
 * IDCARD_WHOLE_HANDLE_RESPONSE_CODE and finishes.
 */
package com.valvalio.hodo.android.client.ui.handle.open.idcardcheck;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.handle.open.svc.OpenSvcImpl;
import com.valvalio.hodo.android.client.util.BitmapConfig;
import com.valvalio.hodo.android.client.util.BitmapUtils;
import com.valvalio.hodo.android.idcard.IdCardInterface;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.ToastMessage;

import java.io.File;

/**
 * 手持身份证上传界面
 */
public class IdCardHandleActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Latest handheld photo; null until a scan returns, and after one it refers to the same object
	 * as IdCardScanActivity.handleBitmap.
	 */
	private Bitmap bitmap;

	/**
	 * Upload file, assigned on the background thread in toUploadFile.
	 */
	private File file = null;
	private ImageView handle_img;

	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idcard_handle);
		initView();
	}

	private void initView() {
		CommonTitleView titleView = (CommonTitleView) this
				.findViewById(R.id.title);
		titleView.setTitle("手持身份证上传");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);

		findViewById(R.id.confirm_btn).setOnClickListener(this);
		handle_img = (ImageView) findViewById(R.id.handle_img);
		handle_img.setOnClickListener(this);

	}

	/**
	 * onClick
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			if (bitmap != null) {
				toUploadFile(bitmap);
			} else {
				ToastMessage.showMsg(this, "请上传手持身份证照片");
			}
			break;
		case R.id.title_left_linear:
			finish();
			break;
		case R.id.handle_img:
			Intent intent1 = new Intent(IdCardHandleActivity.this,
					IdCardScanActivity.class);
			intent1.putExtra("side", IdCardInterface.IDCARD_HANDLE);
			// This request code is the only one onActivityResult handles.
			startActivityForResult(intent1, IdCardInterface.IDCARD_HANDLE_REQUEST_CODE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case IdCardInterface.IDCARD_HANDLE_REQUEST_CODE:
			if (resultCode == IdCardInterface.IDCARD_RESPONSE_CODE) {// 手持身份证照片
				// Takes the image from the static field rather than the result intent; other
				// result codes keep the earlier photo.
				bitmap = IdCardScanActivity.handleBitmap;
				handle_img.setImageBitmap(bitmap);
			}
			break;

		}

	}

	private void toUploadFile(final Bitmap bitmap) {
		new EveAsyncTask(null) {
			@Override
			protected Object doInBackground() throws HttpException {
				HDJsonBean jsonBean = null;
				// Scales with BitmapConfig.ratio using the arguments 400 and 800 before encoding,
				// and each upload rewrites the same file name, open_handle.jpg.
				Bitmap bmp = new BitmapConfig().ratio(bitmap, 400.0F,
						800.0F);
				file = BitmapUtils.getFileFromBytes(BitmapUtils.Bitmap2Bytes(bmp),
						"open_handle.jpg");				
				jsonBean = new OpenSvcImpl().getImgload(file);
				return jsonBean;
			}

			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(Object object) {
				stopProgressDialog();
				if (object != null) {
					// handleJson is inherited from BaseActivity; when it returns null this handler
					// shows nothing further.
					HDJsonBean jsonBean = handleJson((HDJsonBean) object);
					if (jsonBean != null) {
						String handle_url = jsonBean.dataToString("picUrl")
								.toString();
						// Only a non-empty picUrl counts as success; the caller receives it under
						// the extra handle_pic_url.
						if (!TextUtils.isEmpty(handle_url)) {
							ToastMessage.showMsg(IdCardHandleActivity.this,
									"图片上传成功");
							Intent intent = new Intent();
							intent.putExtra("handle_pic_url", handle_url);
							setResult(IdCardInterface.IDCARD_WHOLE_HANDLE_RESPONSE_CODE, intent);
							finish();
						} else {
							ToastMessage.showMsg(IdCardHandleActivity.this,
									"图片上传失败,请重新上传");
						}
					}
				} else {
					ToastMessage.showMsg(IdCardHandleActivity.this,
							"图片上传失败,请重新上传");
				}

			}
		}.execute();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Recycles the photo and also clears the static handleBitmap, since after a scan both
		// refer to the same image; clearing it keeps a recycled bitmap from being read later.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (IdCardScanActivity.handleBitmap != null) {
			IdCardScanActivity.handleBitmap.recycle();
			IdCardScanActivity.handleBitmap = null;
		}
	};
}
