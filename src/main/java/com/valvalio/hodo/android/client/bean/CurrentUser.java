package com.valvalio.hodo.android.client.bean;

import android.content.Context;
import android.net.Uri;

import com.valvalio.hodo.android.client.HDApplication;

public class CurrentUser {

	public static String USER_URI = "content://ysuser";
	public static Uri userUri = Uri.parse(USER_URI);
	private UserInfo userInfo;
	private Context context;

	public CurrentUser(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates an empty UserInfo, so callers never receive null.
	 */
	public synchronized UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}
	
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		HDApplication.userInfo = userInfo;
		context.getContentResolver().notifyChange(userUri, null);
	}
}
