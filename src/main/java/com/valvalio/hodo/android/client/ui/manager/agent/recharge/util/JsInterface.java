/*
 * Wraps a WebView as a JavaScript bridge. The constructor registers an inner object under the name
 * the caller chooses, then turns JavaScript on and zoom off. Page scripts can then log, show
 * toasts, start a redirect described by a JSON string, or close the hosting screen. loadUrl and
 * setWebChromeClient forward straight to the wrapped WebView.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.recharge.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.valvalio.mobile.eve.util.EveLog;

public class JsInterface {

    private static final String TAG = "JsInterface";

    private WebView mWebView;
    
    private Context mContext;

    /**
     * @param webView
     *            必须传一个
     * @param _JsObject
     *            javascript 对象名
     * @param context
     */
    public JsInterface(WebView webView, String _JsObject, Context context) {
        mWebView = webView;
        mContext = context;
        // Registered before init runs, so the bridge already exists by the time any page is
        // loaded.
        this.mWebView.addJavascriptInterface(new JavaScriptInterface(), _JsObject);
        init();

    }

    private void init() {
        if (mWebView == null) {
            Log.d(TAG, "webView 初始化失败");
            return;
        }
        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
    }

    public void loadUrl(String URL) {
        this.mWebView.loadUrl(URL);
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.mWebView.setWebChromeClient(webChromeClient);
    }

    private final class JavaScriptInterface {

        @JavascriptInterface
        public void callJava() {
            EveLog.d(TAG, "无参普通方法");
        }

        @JavascriptInterface
        public void back() {
            EveLog.d(TAG, "返回按钮方法");
            finish();
        }

        @JavascriptInterface
        public void toast(String msg) {
            System.out.println(msg);
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void redirect(String json) {
            // The JSON string is passed to Redirect as is; building and starting the target screen
            // happens there.
            Redirect redirect = new Redirect(mContext, json);
            redirect.startActivity();
        }

        @JavascriptInterface
        public void finish() {
            Activity activity = (Activity) mContext;
            activity.finish();
        }
    }
}
