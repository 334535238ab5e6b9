/*
 * Application subclass that keeps process-wide login state in static fields: the current user, the
 * cookie store inherited from the base application, and a shared map of string codes. clear()
 * empties all three. onCreate keeps the application context and initialises Frontia and BaseConfig
 * once the base class setup has run.
 */
package com.valvalio.hodo.android.client;

import android.content.Context;

import com.valvalio.hodo.android.client.bean.UserInfo;
import com.valvalio.hodo.android.client.util.BaseConfig;
import com.valvalio.mobile.eve.EveApplication;
import com.baidu.frontia.FrontiaApplication;

import java.util.HashMap;

public class HDApplication extends EveApplication {
	public static void clear() {
		HDApplication.userInfo = null;
		HDApplication.cookies.clear();
		if(doneCodeMap != null){
			doneCodeMap.clear();
		}
	}
	public Context context;
	public static UserInfo userInfo;
	public static HashMap<String,String> doneCodeMap = new HashMap<String, String>();
	public static HashMap<String, String> getDoneCodeMap() {
		return doneCodeMap;
	}

	/**
	 * Replaces the shared map. If null is passed, clear() and clearDoneCodeMap() skip it and
	 * getDoneCodeMap() returns null.
	 */
	public static void setDoneCodeMap(HashMap<String, String> doneCodeMap) {
		HDApplication.doneCodeMap = doneCodeMap;
	}

	public void clearDoneCodeMap(){
		if(doneCodeMap != null){
			doneCodeMap.clear();
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		//在这里把{@link EveApplication}的DEBUG设为false
		super.DEBUG = false; 
		context = getApplicationContext();
		FrontiaApplication.initFrontiaApplication(getApplicationContext());
		BaseConfig.initBaseConfig(getApplicationContext());
	}
}
