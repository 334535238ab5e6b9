/*
 * Sets up the settings page: a version label from BaseConfig, an update check and a logout. The
 * update check and the logout each run as a background task with a progress dialog, and each reply
 * is checked through handleJson. The logout button's visibility follows HDApplication.userInfo; it
 * is refreshed on every resume and hidden directly after a logout succeeds.
 */
package com.valvalio.hodo.android.client.ui.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseFragment;
import com.valvalio.hodo.android.client.bean.CurrentUser;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.SharePreferenceConstans;
import com.valvalio.hodo.android.client.ui.more.svc.UpdateSvcImpl;
import com.valvalio.hodo.android.client.util.BaseConfig;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.ToastMessage;

/**
 * 更多：当前版本、检查更新、退出登录
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Kept as a field because both onResume and the logout task change its visibility.
	 */
	private View logoutButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more, container, false);
		((TextView) view.findViewById(R.id.more_version)).setText("当前版本：" + BaseConfig.versionName);
		view.findViewById(R.id.more_update).setOnClickListener(this);
		logoutButton = view.findViewById(R.id.more_logout);
		logoutButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on each resume, so returning after a login elsewhere shows the button again.
		logoutButton.setVisibility(HDApplication.userInfo == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_update:
			checkUpdate();
			break;
		case R.id.more_logout:
			logout();
			break;
		}
	}

	private void checkUpdate() {
		new EveAsyncTask(null) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected Object doInBackground() throws HttpException {
				return new UpdateSvcImpl().getUpdate(Constant.Update.APPCODE);
			}

			@Override
			protected void onPostExecute(Object result) {
				stopProgressDialog();
				HDJsonBean json = handleJson((HDJsonBean) result);
				if (json == null) {
					return;
				}
				// The server code is compared as an integer. A reply of 12 against a local 11
				// offers the update, while 11 or lower shows the up-to-date toast.
				int versionCode = Integer.parseInt(json.dataToString("versionCode").toString().trim());
				final String downloadUrl = json.dataToString("downloadUrl").toString();
				if (versionCode > BaseConfig.versionCode) {
					new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("发现新版本,是否更新")
							.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
								public void onClick(android.content.DialogInterface dialog, int which) {
									// The download address is opened with ACTION_VIEW, which
									// leaves the download to whichever app handles the link.
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
								}
							}).setNegativeButton("取消", null).show();
				} else {
					ToastMessage.showMsg(getActivity(), "已是最新版本");
				}
			}
		}.execute();
	}

	private void logout() {
		new EveAsyncTask(null) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected Object doInBackground() throws HttpException {
				return new UpdateSvcImpl().loginOut();
			}

			@Override
			protected void onPostExecute(Object result) {
				stopProgressDialog();
				// Local state is cleared only after the server accepts the logout; if it does not,
				// the user stays logged in here.
				if (handleJson((HDJsonBean) result) == null) {
					return;
				}
				// Clears the in-memory session first, then sets CurrentUser's info to null, then
				// clears the user entries kept by SharePreferenceConstans.
				HDApplication.clear();
				new CurrentUser(getActivity()).setUserInfo(null);
				new SharePreferenceConstans(getActivity()).ClearUserInfo();
				// onResume does not run at this point, so the button is hidden directly.
				logoutButton.setVisibility(View.GONE);
				ToastMessage.showMsg(getActivity(), "已退出登录");
			}
		}.execute();
	}
}
