/*
 * Wraps a native ID card recognition engine held in one static Demo instance shared by all
 * IdCardInterface objects. The constructor starts the engine only when none exists, doPlay checks
 * the start result and opens the scan screen for a given side, and clear shuts the engine down and
 * drops it so the next constructor starts a fresh one.
 */
package com.valvalio.hodo.android.idcard;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valvalio.hodo.android.client.ui.handle.open.idcardcheck.IdCardScanActivity;
import com.idcard.Demo;

/**
 * 身份证扫描相关方法集中在该类
 */
public class IdCardInterface
{
	/**
	 * Side codes passed to doPlay, which forwards them unchanged as the "side" extra of the scan
	 * activity.
	 */
	public static final int IDCARD_POSITIVE=1;//正面
	public static final int IDCARD_NEGATIVE=2;//背面
	public static final int IDCARD_HANDLE=3;//在营业厅办业务扫身份证
	public static final int IDCARD_POSITIVE_2=4;//正面2
	
	public static final int IDCARD_REQUEST_CODE =501;
	public  static final int IDCARD_RESPONSE_CODE =502;
	public  static final int IDCARD_RESPONSE_POSITIVE_CODE =506;
	public static final int IDCARD_HANDLE_REQUEST_CODE =503;
	public static final int IDCARD_WHOLE_HANDLE_REQUEST_CODE=504;//入网
	public static final int IDCARD_WHOLE_HANDLE_RESPONSE_CODE=505;//入网
	public static Demo idCardJni=null;
	private Context context=null;
	/**
	 * Result of initengine, set only when this instance created the shared engine; otherwise it
	 * keeps 0.
	 */
	private int bootret = 0;
	
	
	public IdCardInterface(Context context){
		
		this.context=context;
		if(idCardJni==null){
			idCardJni=new Demo();
			bootret=idCardJni.initengine(context);
		}
		
	}
	
	
	public void doPlay(int side){
		// Only 1 opens the scanner; 100 gets its own message, and any other value, including 0, is
		// shown in the failure toast.
		if(bootret==100){
			Toast.makeText(context, "引擎过期！", Toast.LENGTH_SHORT).show();
		}
		else if(bootret!=1){
			Toast.makeText(context, "引擎初始化失败！"+bootret, Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(context, IdCardScanActivity.class);
			intent.putExtra("side", side);
			context.startActivity(intent);
		}
	}
	
	
	/**
	 * Demo.SetParam is called statically, so the setting is not tied to this instance or its
	 * engine.
	 */
	public void setGetHeardPhoto(boolean b){
		//1 获取头像  0不获取头像
		Demo.SetParam(GlobalData.T_SET_HEADIMG, b ? 1 : 0);
	}
	
	
	
	public void clear(){
		
		int iResult=idCardJni.uinitengine();
		if(iResult!=1){
			
			Toast.makeText(context, "引擎释放失败", Toast.LENGTH_SHORT).show();
		}
	
		// Cleared even when release fails, so the next constructor creates and starts a new
		// engine.
		idCardJni=null;
	}


}
