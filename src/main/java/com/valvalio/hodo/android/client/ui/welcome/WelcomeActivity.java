/*
 * Entry screen that picks the next screen from a boolean in the private preferences file
 * first_pref, stored under a key of the same name. On the first run it writes false, then opens
 * SplashActivity with a one-item list under the extra splash_ad. On later runs it opens
 * LoadingActivity. Either way it finishes itself.
 */
package com.valvalio.hodo.android.client.ui.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private SharedPreferences sharedPreferences;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		sharedPreferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		
		startNextActivity();
	}

	private void startNextActivity() {
		// 从sp中,获取数据, key: first_pref value:true
		List<String> mUrls = new ArrayList<String>();
		mUrls.add("splash_ad");

		// The default true makes a fresh install, where no key is stored yet, count as a first
		// run.
		boolean isFristRun = sharedPreferences.getBoolean(SHAREDPREFERENCES_NAME, true);
		if (isFristRun) {
			// 如果是第一次运行,修改sp对应的key,将value改为false
			sharedPreferences.edit().putBoolean(SHAREDPREFERENCES_NAME, false).commit();

			Intent intent = new Intent(this, SplashActivity.class);
			// The cast selects putExtra(String, Serializable); ArrayList is Serializable, so the
			// list travels whole.
			intent.putExtra("splash_ad", (Serializable) mUrls);
			startActivity(intent);
			finish();
		} else {
			// 非首次运行,进入加载界面
			startActivity(new Intent(this, LoadingActivity.class));
			finish();
		}

	}
}
