/*
 * Fragment version of BaseActivity, with the same constants, session-aware response handling and
 * loading helpers, using the host activity as context. The loading dialog is built in onCreate for
 * getActivity() and held through a soft reference. This class has no back-URI handling or
 * orientation lock, and its getCheckIntent adds no BACK extra to the login intent.
 */
package com.valvalio.hodo.android.client.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.bean.CurrentUser;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.util.UriUtils;
import com.valvalio.hodo.android.client.widget.LoadingDialog;
import com.valvalio.mobile.eve.util.ToastMessage;

import java.lang.ref.SoftReference;

public class BaseFragment extends Fragment {
	public static final String FLAG = "1";
	public static final String ERRORDATA = "数据异常";
	public static final String ERRORFLAG = "0";
	public static final String BACK = "back";
	public static final String BACK_RESULT = "返回";
	public static final String BACK_URI = "backUri";
	private LoadingDialog progressDialog;
	private SoftReference<Dialog> softReference;
	private static final String TAG = BaseActivity.class.getSimpleName();
	private View loadingView;
	public static final long ERRORCODE = 12234;
	public static final int LOGIN_TIMEOUT = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is non-null here because onCreate runs after the fragment is attached.
		progressDialog = new LoadingDialog(this.getActivity(), R.style.dialog_loading);
		softReference = new SoftReference<Dialog>(progressDialog);

	}

	/**
	 * Returns null after starting the login screen when no user is stored, and an empty Intent
	 * otherwise.
	 */
	public Intent getCheckIntent() {
		Intent intent = null;
		if (HDApplication.userInfo == null) {
			ToastMessage.showMsg(this.getActivity(), "您还未登录,请先登录");
			Intent intent1 = UriUtils.getLoginIntent();
			startActivity(intent1);
		} else {
			intent = new Intent();
		}
		return intent;
	}

	/**
	 * 处理数据类型是hdJsonBean的数据，包含data
	 */
	public HDJsonBean handleJson(HDJsonBean hdJsonObject) {

		if (hdJsonObject != null) {
			if (hdJsonObject.isSuccess()) {// 成功
				return hdJsonObject;
			} else {
				// A session error clears the static user, the cookies and the persisted user, then
				// opens login. The message toast below still follows.
				if (hdJsonObject.getErrCode() == ERRORCODE) {
					ToastMessage.showMsg(getActivity(), "登录失效,请重新登录");
					HDApplication.userInfo = null;
					HDApplication.cookies.clear();
					CurrentUser currentUser = new CurrentUser(getActivity());
					currentUser.setUserInfo(null);
					Intent intent = UriUtils.getLoginIntent();
					startActivity(intent);
				}
				if (!TextUtils.isEmpty(hdJsonObject.getErrMsg())) {
					ToastMessage.showMsg(getActivity(), hdJsonObject.getErrMsg());
				} else {
					ToastMessage.showMsg(getActivity(), ERRORDATA);
				}
			}
		} else {
			ToastMessage.showMsg(getActivity(), ERRORDATA);
		}
		return null;

	}

	public void startProgressDialog() {
		try {
			// The soft reference may already be cleared, in which case progressDialog is null and
			// nothing is shown.
			progressDialog = (LoadingDialog) softReference.get();
			if (progressDialog != null) {
				progressDialog.setMessage("正在加载中...");
				progressDialog.show();
			}
		} catch (Throwable e) {

		}
	}

	public void startProgressDialog(String msg) {
		try {
			progressDialog = (LoadingDialog) softReference.get();
			if (progressDialog != null) {
				if (!TextUtils.isEmpty(msg)) {
					progressDialog.setMessage(msg);
				}
				progressDialog.show();
			}
		} catch (Throwable e) {

		}
	}

	public void stopProgressDialog() {
		try {
			// Only the field is nulled. The soft reference keeps the dialog, so the next start
			// call can show it again.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * These do nothing until setLoadingView supplies a view.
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

}
