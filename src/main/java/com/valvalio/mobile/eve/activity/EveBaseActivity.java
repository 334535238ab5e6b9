/*
 * Base activity that registers each instance with AppManager on creation and turns request
 * failures into calls on an optional HandleWithCustom callback. An HttpException's status code
 * picks the callback, other exceptions are only logged, and the TaskResult overload unwraps the
 * result's exception first. Exiting the app and finishing an activity are delegated to AppManager.
 */
package com.valvalio.mobile.eve.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;

import com.valvalio.mobile.eve.EveApplication;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.http.IHttpClient;
import com.valvalio.mobile.eve.task.TaskResult;

public abstract class EveBaseActivity extends FragmentActivity {
	/**
	 * Set through setHandleWithCustom; while it is null, failures are only logged.
	 */
	private HandleWithCustom handler;

	private static final String TAG = "BaseActivity";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 
	 * 设置HandleWithCustom接口
	 * 
	 * @param handler
	 */
	public void setHandleWithCustom(HandleWithCustom handler) {
		this.handler = handler;
	}

	/**
	 * 统一的Exception处理方法
	 * 
	 * @param e
	 */
	public void handleException(Exception e) {
		if (e != null) {
			if (e.getMessage() != null && !e.getMessage().equals("")) {
				Log.e("Exception", e.getMessage());
			}
			if (e instanceof HttpException) {
				int statusCode = ((HttpException) e).getStatusCode();
				Log.e("Exception", "statusCode:" + statusCode);
				// FAILED is only logged, no connection goes to handleNotConneted, a timeout goes
				// to handleTimeOut, and a JSON error or any unlisted code goes to handleServer.
				switch (statusCode) {
				case IHttpClient.FAILED:
					break;
				case IHttpClient.NETWORK_NOT_CONNECTED:
					if (handler != null) {
						handler.handleNotConneted();
					}
					break;

				case IHttpClient.OUT_OF_TIME_ERROR:
					if (handler != null) {
						handler.handleTimeOut();
					}
					break;
				case IHttpClient.JSON_RESOLVE_ERROR:
					if (handler != null) {
						handler.handleServer();
					}

					break;

				default:
					if (handler != null) {
						handler.handleServer();
					}
					break;
				}
			} else {

				// Non-HTTP exceptions reach no callback, whatever handler is set.
				Log.e(TAG, "异常：" + e.getMessage());
			}
		}
	}

	/**
	 * 统一的Java服务端返回结果处理方法
	 * 
	 * @param result
	 */
	public void handleException(TaskResult result) {
		// result must not be null; a result without an exception only produces a log line.
		Exception e = result.getException();
		if (e != null) {
			handleException(e);
		} else {
			Log.i(TAG, "result中的exception为空");
		}
	}

	public interface HandleWithCustom// 1、补充异常处理；2、补充其他状态处理
	{
		public void handleServer();

		public void handleNotConneted();

		public void handleTimeOut();

		public void handleOther();
	}

	
	/**
	 * 退出应用
	 */
	public void exitApp() {
		// Uses the application-wide context from EveApplication rather than this activity.
		AppManager.getAppManager().AppExit(EveApplication.mContext);
	}

	
	/**
	 * 结束当前Activity
	 */
	public void finishCurrentActivity() {
		// No activity is passed, so AppManager decides which one ends.
		AppManager.getAppManager().finishActivity();
	}
	
	

    
}
