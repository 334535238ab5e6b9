/*
 * Loads the online payment page for an agent recharge inside a WebView. It reads phone, price and
 * order id from the intent sent by MPaySelectActivity, copies the app's login cookie into the
 * WebView cookie store for the server URL, then loads the payment action with those three values
 * as query parameters. A progress dialog shown in onCreate closes when the page finishes or fails;
 * on a load error the screen shows a network toast and closes. The back key steps back through
 * page history before leaving the screen.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.hodo.android.client.ui.manager.agent.recharge.util.JsInterface;
import com.valvalio.mobile.eve.util.ToastMessage;

import java.util.Set;

import org.apache.http.cookie.Cookie;

public class MPayAliWebActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private static final String TAG = "web";
	private JsInterface jsInterface;
	private String payment;
	private String aliTn;
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_ali_web);

		Intent intent = getIntent();
		phoneNum = intent.getStringExtra("rechargePhone");
		payment = intent.getStringExtra("rechargePrice");
		aliTn = intent.getStringExtra("payOrderId");
		// Started before init so it covers the first page load; onPageFinished or onReceivedError
		// stops it.
		startProgressDialog();
		init();
	}

	/**
	 * Closes the screen; the View parameter gives it the signature of a click handler.
	 */
	public void payBack(View v) {
		this.finish();
	}

	private void init() {
		System.out.println("webview---开始加载");
		webView = (WebView) findViewById(R.id.web);
		if (webView != null) {
			System.out.println("webview---开始加载1");
			jsInterface = new JsInterface(webView, "android", this);
			WebSettings webSettings = webView.getSettings();

			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setJavaScriptEnabled(true);

			webSettings.setSupportZoom(false);
			webSettings.setLoadWithOverviewMode(true);
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);// 在本webview显示而非打开浏览器
					// Returning true tells the WebView the load was handled by the loadUrl call
					// above.
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					stopProgressDialog();
					super.onPageFinished(view, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description,
						String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					System.out.println(errorCode + "---" + description + "---" + failingUrl);
					stopProgressDialog();
					ToastMessage.showMsg(MPayAliWebActivity.this, "网络异常，请稍后重试!");
					// Any load error closes the screen after the toast, so a failed page never
					// stays open.
					MPayAliWebActivity.this.finish();
				}
			});
			webView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Consuming the long press keeps the WebView's default long-press handling
					// from running.
					return true;
				}
			});

			System.out.println("webview---开始加载2");
			// 在此获取cookies
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			// After the loop, values holds the value of the AGANT_HAS_LOGINED login cookie ("" when
			// there is none). That value is sent as HAS_LOGINED.
			Set<String> sets = HDApplication.cookies.keySet();
			String values = "";
			for (String string : sets) {
				Cookie cookie = HDApplication.cookies.get(string);
				if (cookie.getName().equals("AGANT_HAS_LOGINED")) {
					values = cookie.getValue();
				}
				System.out.println(cookie.getName() + "=========");

			}
			System.out.println("webview---开始加载3");
		    // 在此设置cookies
			cookieManager.setCookie(NetConstans.remoteURL, "HAS_LOGINED="+values);
			// Syncing before loadUrl lets the first page request carry HAS_LOGINED.
			CookieSyncManager.getInstance().sync();
			System.out.println("webview---开始加载4" + phoneNum + ":" + aliTn);

			System.out.println(NetConstans.remoteURL+"/outinterfaces/aizt/mobilePayOnline/action/HandPayOnlineAction/getUpay.do?rechargePhone=" + phoneNum + "&rechargePrice=" + payment
					+ "&payOrderId=" + aliTn);
			webView.loadUrl(NetConstans.remoteURL
					+ "outinterfaces/aiagent/payFeeHistory/action/AgentOnlineAction/getUpay.do?rechargePhone="
					+ phoneNum + "&rechargePrice=" + payment + "&payOrderId=" + aliTn);
		} else {
			Log.d(TAG, "webView 初始化失败");
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the page has history; otherwise the normal back handling
		// finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();// 返回上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
