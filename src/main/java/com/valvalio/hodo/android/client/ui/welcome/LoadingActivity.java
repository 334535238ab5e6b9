/*
 * Start screen that asks the server for the newest app version before opening HDActivity. onCreate
 * calls loadData, which runs UpdateSvcImpl.getUpdate in an EveAsyncTask and compares the returned
 * versionCode with BaseConfig.versionCode in onPostExecute. That static field is 0 unless
 * BaseConfig.initBaseConfig ran first. A higher server version shows a dialog that cannot be
 * cancelled: the forced one only offers the download, while the optional one also lets the user go
 * on. A null result, a null from handleJson or a version that is not higher instead posts
 * startMain on mHandler after two seconds.
 */
package com.valvalio.hodo.android.client.ui.welcome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDActivity;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.more.svc.UpdateSvcImpl;
import com.valvalio.hodo.android.client.util.BaseConfig;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;

public class LoadingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.begin_loading);

		loadData();
	}

	/**
	 * Used only to delay startMain; handleMessage adds nothing to the base Handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Finishing after startActivity removes this screen from the back stack, so Back from
	 * HDActivity does not return here.
	 */
	Runnable startMain = new Runnable() {

		public void run() {
			startActivity(new Intent(LoadingActivity.this, HDActivity.class));
			finish();
		}
	};
	// ====================================检查版本更新

	private void loadData() {
		new EveAsyncTask(null) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground() throws HttpException {
				HDJsonBean jsonData = new UpdateSvcImpl().getUpdate(Constant.Update.APPCODE);
				return jsonData;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result != null) {
					HDJsonBean json = (HDJsonBean) result;
					HDJsonBean jsonBean = handleJson(json);
					if (jsonBean != null) {
						final String versionCode = jsonBean.dataToString("versionCode").toString().trim();// 服务器最新版本号
						// Read from the raw json data map rather than jsonBean; the cast unboxes a
						// Boolean, so a missing key throws NullPointerException.
						boolean forceUpdateFlag = (Boolean) json.getData().get("forceUpdateFlag");// 是否强制更新
						
						final String downloadUrl = jsonBean.dataToString("downloadUrl").toString();
						// Integer.parseInt throws NumberFormatException for non-numeric text.
						// Example: server "12" against installed 11 shows a dialog, while "11"
						// against 11 goes to startMain.
						int i = Integer.parseInt(versionCode);
						if (i > BaseConfig.versionCode) {
							// 强制更新
							if (forceUpdateFlag) {
								AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.this).setTitle("温馨提示")
										.setMessage("发现新版本,强制版本更新").setPositiveButton("确定", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												if (!TextUtils.isEmpty(downloadUrl)) {
													
													downloadApkByBrowser(downloadUrl);
												}
												cancel();
											}
										});
								// The forced dialog has no negative button and cannot be
								// dismissed, so this path never posts startMain.
								builder.setCancelable(false);
								builder.create().show();

							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.this).setTitle("温馨提示").setMessage("发现新版本,是否更新")
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int which) {
												if (!TextUtils.isEmpty(downloadUrl)) {
													downloadApkByBrowser(downloadUrl);
												}
												cancel();
												
											}
										}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int which) {

												// Declining the optional update continues to
												// HDActivity after the same two-second delay.
												mHandler.postDelayed(startMain, 2000);
											}
										});
								builder.setCancelable(false);
								builder.create().show();

							}
							
						} else {
								mHandler.postDelayed(startMain, 2000);
						}
					} else {
						mHandler.postDelayed(startMain, 2000);
					}

				} else {
					mHandler.postDelayed(startMain, 2000);
				}
			}
		}.execute();
	}
	
	/**
	 * 提示要更新，使用浏览器进行下载
	 */
	private void downloadApkByBrowser(String downloadPath){
		// Hands the URL to whatever app handles ACTION_VIEW for it, usually a browser.
		// startActivity throws ActivityNotFoundException if no app does.
		Intent intent = new Intent(); 
		intent.setAction(Intent.ACTION_VIEW); 
		Uri content_url = Uri.parse(downloadPath); 
		intent.setData(content_url); 
		startActivity(intent); 
	}

}
