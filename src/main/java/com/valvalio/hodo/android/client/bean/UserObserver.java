/*
 * Forwards any content change it is registered for to a Handler as an empty USER_CHANGED message.
 */
package com.valvalio.hodo.android.client.bean;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 监听当前用户的变化（CurrentUser.USER_URI），通知handler刷新登录提示
 */
public class UserObserver extends ContentObserver {
	public static final int USER_CHANGED = 9;
	private Handler handler;

	public UserObserver(Handler handler) {
		// Passing the handler to super makes onChange run on the handler's thread.
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		handler.sendEmptyMessage(USER_CHANGED);
	}
}
