/*
 * Process-wide static state: the application context captured in onCreate, the data-source flags
 * and URL prefixes, the session cookies and one shared task manager.
 */
package com.valvalio.mobile.eve;

import android.app.Application;
import android.content.Context;

import com.valvalio.mobile.eve.task.TaskManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * 框架的Application：保存全局配置、会话Cookie和异步任务管理器
 */
public class EveApplication extends Application {
	/**
	 * Null until onCreate has run.
	 */
	public static Context mContext;
	/** 调试模式下从assets读取数据 */
	public static boolean DEBUG = false;
	/** 远程接口前缀；为空时DataLoader直接使用完整的URL */
	public static String remoteURL = "";
	public static String localURL = "";
	public static String remoteImageURL = "";
	public static String localImageURL = "";
	public static boolean loadImage = true;
	/** 会话Cookie，RemoteClient从响应中保存并在请求时带上 */
	public static Map<String, Cookie> cookies = new HashMap<String, Cookie>();
	/**
	 * Created with the class, so cancelAll reaches every task observing this one instance.
	 */
	public static TaskManager taskManager = new TaskManager();

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
	}
}
