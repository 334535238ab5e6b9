/*
 * Builds implicit intents for app screens, each action being ACTION_PREFIX followed by an
 * upper-case screen name, so the target activity must declare that exact action.
 */
package com.valvalio.hodo.android.client.util;

import android.content.Intent;

/**
 * 通过Action打开各页面的Intent（Action在AndroidManifest.xml中声明）
 */
public class UriUtils {
	public static final String ACTION_PREFIX = "com.valvalio.hodo.android.action.";

	public static Intent getLoginIntent() {
		return new Intent(ACTION_PREFIX + "LOGIN");
	}

	public static Intent getActivationIntent(String tag) {
		return new Intent(ACTION_PREFIX + "ACTIVATION");
	}

	public static Intent getUserInfoDetailsIntent(String tag) {
		return new Intent(ACTION_PREFIX + "USERINFO_DETAILS");
	}
}
