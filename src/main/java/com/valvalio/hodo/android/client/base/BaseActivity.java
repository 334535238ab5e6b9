/*
 * Base activity that locks screens to portrait, turns network failures reported by the base class
 * into short toasts, and offers shared helpers for login checks, server response handling and
 * loading indicators. The loading dialog is created in onCreate and reached through a soft
 * reference, so a start call can find it gone and then shows nothing. handleJson returns the bean
 * only on success. Otherwise it toasts the server's message, and for the session error code it
 * also wipes the stored login and opens the login screen. Back presses follow a backUri extra when
 * the current intent carries one.
 */
package com.valvalio.hodo.android.client.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.bean.CurrentUser;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.util.UriUtils;
import com.valvalio.hodo.android.client.widget.LoadingDialog;
import com.valvalio.mobile.eve.activity.EveBaseActivity;
import com.valvalio.mobile.eve.util.ToastMessage;

import java.lang.ref.SoftReference;

public class BaseActivity extends EveBaseActivity {
	public static  final String FLAG="1";
	public static  final String ERRORDATA="数据异常";
	public static  final String ERRORFLAG="0";
	public static final String BACK = "back";
	public static final String BACK_RESULT = "返回";
	public static final String BACK_URI = "backUri"; 
	private LoadingDialog progressDialog;
	private SoftReference<Dialog> softReference;
	private static final String TAG = BaseActivity.class.getSimpleName();
	private View loadingView;
	private static final long ERRORCODE = 12234;
	public static final int LOGIN_TIMEOUT = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 定制网络连接错误的处理类
		setHandleWithCustom(new HandleWithCustom() {

			@Override
			public void handleNotConneted() {
				ToastMessage.showMsg(BaseActivity.this, "请检查网络!");
			}

			@Override
			public void handleTimeOut() {
				ToastMessage.showMsg(BaseActivity.this, "连接超时!");
			}

			@Override
			public void handleServer() {
				ToastMessage.showMsg(BaseActivity.this, "网络繁忙，请稍后重试!");
			}

			@Override
			public void handleOther() {
				ToastMessage.showMsg(BaseActivity.this, "网络繁忙，请稍后重试!");
			}
		});
		progressDialog = new LoadingDialog(this, R.style.dialog_loading);
		softReference=new SoftReference<Dialog>(progressDialog);
		
	}
	/**
	 * Returns false after starting the login screen when no user is stored. It does not wait for
	 * the login result.
	 */
	public boolean checkLogin() {
		boolean flag = true;
		Intent intent = null;
		if (HDApplication.userInfo == null) {
			flag = false;
			intent = UriUtils.getLoginIntent();
			startActivity(intent);
		}
		return flag;
	}
	@Override
	public void onBackPressed() {
		// When the intent carries backUri, that URI is opened with CLEAR_TOP and SINGLE_TOP, which
		// brings an existing matching activity forward and closes those above it. This activity
		// then finishes instead of taking the default back action.
		if(getIntent() != null){
			Uri backUri = getBackUri(getIntent());
			if(backUri != null){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(backUri);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				return;
			}
		}
		super.onBackPressed();
	}
	/**
	 * Returns an empty Intent for a logged-in user. Otherwise it returns null after starting the
	 * login screen with the BACK extra, so callers must check for null.
	 */
	public Intent getCheckIntent() {
		Intent intent = null;
		if (HDApplication.userInfo == null) {
			ToastMessage.showMsg(BaseActivity.this, "您还未登录,请先登录");
			Intent intent1 = UriUtils.getLoginIntent();
			intent1.putExtra(BaseActivity.BACK, BaseActivity.BACK_RESULT);
			startActivity(intent1);
		} else {
			intent = new Intent();
		}
		return intent;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent, and so onBackPressed, read the newest intent's backUri rather
		// than the one that created the activity.
		setIntent(intent);
	}
	/**
	 * 处理数据类型是hdJsonBean的数据，包含data
	 */
	public HDJsonBean handleJson(HDJsonBean hdJsonObject) {

		if (hdJsonObject != null) {
			if (hdJsonObject.isSuccess()) {// 成功
				return hdJsonObject;
			}else{
				// On the session error code, the in-memory user, the cookies and the persisted
				// user are all cleared before the login screen opens. The error message toast
				// below is still shown as well.
				if (hdJsonObject.getErrCode() == ERRORCODE) {
					ToastMessage.showMsg(this, "登录失效,请重新登录");
					HDApplication.userInfo = null;
					HDApplication.cookies.clear();
					CurrentUser currentUser = new CurrentUser(this);
					currentUser.setUserInfo(null);
					Intent intent = UriUtils.getLoginIntent();
					startActivity(intent);
				}
				if (!TextUtils.isEmpty(hdJsonObject.getErrMsg())) {
					ToastMessage.showMsg(this, hdJsonObject.getErrMsg());
				} else {
					ToastMessage.showMsg(this, ERRORDATA);
				}
			}
		} else {
			ToastMessage.showMsg(this, ERRORDATA);
		}
		return null;

	}
	public void startProgressDialog(){
		try
		{
			// The garbage collector may have cleared the soft reference, which leaves
			// progressDialog null so that no dialog appears.
			progressDialog=(LoadingDialog) softReference.get();
			if (progressDialog != null) {
				progressDialog.setMessage("正在加载中...");
				progressDialog.show();
			}
		}catch(Throwable e){
			
		}
	}
	public void startProgressDialog(String msg){
		try
		{
			progressDialog=(LoadingDialog) softReference.get();
			if (progressDialog != null) {
				// A null or empty message keeps whatever text the dialog last showed.
				if(!TextUtils.isEmpty(msg)){
					progressDialog.setMessage(msg);
				}				
				progressDialog.show();
			}
		}catch(Throwable e){
			
		}
	}

	public void stopProgressDialog(){
		try
		{
			// Only the field is nulled. The soft reference still holds the dialog, so a later
			// startProgressDialog can show the same dialog again.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog=null;
			}
		}catch(Throwable e){
			
		}
	}
	/**
	 * Both loading helpers do nothing until a view has been supplied through setLoadingView.
	 */
	public void startLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	public void stopLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
	public View getLoadingView() {
		return loadingView;
	}

	public void setLoadingView(View loadingView) {
		this.loadingView = loadingView;
	}
	
	/**
	 * Returns null when the extra is absent. A present extra is parsed exactly as given.
	 */
	public static Uri getBackUri(Intent intent) {
		Uri uri = null;
		if (intent.hasExtra(BaseActivity.BACK_URI))
			uri = Uri.parse(intent.getStringExtra(BaseActivity.BACK_URI));
		return uri;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try
		{
			if(progressDialog!=null)
			{
				progressDialog.dismiss();
				progressDialog=null;
			}
			if(softReference!=null){
				softReference=null;
			}
		}catch(Throwable e){
			
		}
	}
}
