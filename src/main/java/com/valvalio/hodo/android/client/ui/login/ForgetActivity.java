/*
 * Resets a password in two steps. Pressing the code button generates a four-digit code locally,
 * starts a 120-second countdown through the handler, and posts the code together with the phone
 * number from the launching Intent. Pressing reset validates every field, including that the typed
 * code equals the stored msgCode, then posts job number, name, ID and new password. The timer and
 * the handler share the time and canRequestCode fields, so button text and clickability change
 * only through handler messages. After a successful reset the login screen is started.
 */
package com.valvalio.hodo.android.client.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.login.svc.RegisterSvcImpl;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;

import java.security.SecureRandom;
import java.util.Map;

/**
 * 忘记密码
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {

	private Button verifiction_btn,reset_btn;
	private EditText verifiction_edit,first_password_edit,second_password_edit;
	private CountTimer timer;
	private String msgCode;
	private String status;
	private String msg;
	private EditText job_Num,names,papers;
	private String phoneNum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		
		CommonTitleView title = (CommonTitleView) findViewById(R.id.title);
		title.setTitle("忘记密码");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		
		// Requires the starting Intent to carry a "phoneNum" extra, as IdCheckActivity supplies;
		// it is the number sent with the code in verifictionUpdate.
		phoneNum = getIntent().getExtras().getString("phoneNum");
		
		verifiction_btn = (Button) findViewById(R.id.verifiction_btn);
		reset_btn = (Button) findViewById(R.id.reset_btn);
		verifiction_edit = (EditText) findViewById(R.id.verifiction_edit);
		first_password_edit = (EditText) findViewById(R.id.first_password_edit);
		second_password_edit = (EditText) findViewById(R.id.second_password_edit);
		job_Num = (EditText) findViewById(R.id.job_Num);
		names = (EditText) findViewById(R.id.names);
		papers = (EditText) findViewById(R.id.papers);
		
		verifiction_btn.setText("获取验证码");
		verifiction_btn.setClickable(true);
		
		reset_btn.setOnClickListener(this);
		verifiction_btn.setOnClickListener(this);
		// One timer instance is reused for every countdown: 120000 ms in total with a tick every
		// 1000 ms.
		timer = new CountTimer(120000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_left_linear:
			finish();
			break;
		case R.id.verifiction_btn:
			// A fresh code replaces the previous one on each press, so resetCheck compares only
			// against the most recently sent code.
			msgCode=getRandom4Digits();
			// The handler starts the timer only when canRequestCode allows it, but the send
			// request on the next line runs on every press.
			handler.sendEmptyMessage(CHANGE_BUTTON_CLICK);
			verifictionUpdate();
			break;
		case R.id.reset_btn:
			if(resetCheck()){
				newpasswordUpdate();
			}
			break;
		}
	}
//定义handler签名
	final	private int CHANGE_BUTTON_CLICK=0;
	/**
	 * Handler message codes: TIME_CHANGE is sent on each timer tick, TIME_CHANGE_AGAIN when the
	 * countdown finishes.
	 */
	final	private int TIME_CHANGE=1;
	final	private int TIME_CHANGE_AGAIN=2;
	
	private long time;
	/**
	 * True while no countdown is running; cleared when the timer starts and set again by
	 * TIME_CHANGE_AGAIN.
	 */
	private boolean canRequestCode = true;
	Handler handler=new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGE_BUTTON_CLICK:
				if (canRequestCode) { // 判断“获取验证码”按钮是否可点击了
					timer.start(); // 启动定时器
					canRequestCode = false; // 设置这个标志位为不可点
				}

				break;
			case TIME_CHANGE:
				verifiction_btn.setClickable(false);
				// Alpha 100 of 255 dims the button while it is disabled; TIME_CHANGE_AGAIN
				// restores it to 255.
				verifiction_btn.getBackground().setAlpha(100);
				verifiction_btn.clearComposingText();
				// time holds whole seconds left, set in onTick; for example 57400 ms left gives 57
				// and the text "57秒".
				verifiction_btn.setText(time+"秒");
				break;
			case TIME_CHANGE_AGAIN:
				canRequestCode = true;
				verifiction_btn.getBackground().setAlpha(255);
				verifiction_btn.setText("重新获取");
				verifiction_btn.setClickable(true);
				break;
			}
		}
		
	};
	
	public class CountTimer extends CountDownTimer{  // 计时器

		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);  
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 119999 ms becomes 119.
			time = millisUntilFinished/1000;
			handler.sendEmptyMessage(TIME_CHANGE);
		}

		@Override
		public void onFinish() {
			handler.sendEmptyMessage(TIME_CHANGE_AGAIN);
		}
	}
	
	private void verifictionUpdate(){
		// 发送短信验证码
		EveAsyncTask task = new EveAsyncTask(null) {
			@Override
			protected Object doInBackground() throws HttpException {
				RegisterSvcImpl svc = new RegisterSvcImpl();
				// Sends the locally generated msgCode together with phoneNum through
				// modifyInformation.
				HDJsonBean bean = svc.modifyInformation(msgCode,phoneNum);
				return bean;
			}
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			};
			@Override
			protected void onPostExecute(Object result) {
				stopProgressDialog();
				if (result!=null) {
					HDJsonBean json = (HDJsonBean) result;
					// Continues only if handleJson returns a non-null bean; the map itself is read
					// from the original json.
					HDJsonBean jsonBean = handleJson(json);
					if (jsonBean!=null) {
						Map<String,String> resultMap = (Map<String,String>) json.dataToString("map");
						// "success" shows a fixed notice, "false" shows the server msg, and any
						// other value shows nothing.
						status = resultMap.get("IsSucess");
						msg = resultMap.get("msg");
						
						if(status.equals("success")){
							Toast.makeText(ForgetActivity.this,"验证码已经下发，请注意查收短信！", Toast.LENGTH_LONG).show(); 
						}
						if(status.equals("false")){
							Toast.makeText(ForgetActivity.this,msg, Toast.LENGTH_LONG).show(); 
						}
					}
				}
			}
		};
		task.execute();
	}
	
	/**
	 * 重置密码接口
	 */
	private void newpasswordUpdate(){
		EveAsyncTask task = new EveAsyncTask(null) {
			@Override
			protected Object doInBackground() throws HttpException {
				// Inputs are read only after resetCheck has passed; the confirmation password and
				// the SMS code are not sent.
				String code = job_Num.getText().toString().trim();
				String name = names.getText().toString().trim();
				String paper = papers.getText().toString().trim();
				String newpassword = first_password_edit.getText().toString().trim();

				RegisterSvcImpl svc = new RegisterSvcImpl();
				HDJsonBean bean = svc.passwordUpdate(code,name,paper,newpassword);
				return bean;
			}
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			};
			@Override
			protected void onPostExecute(Object result) {
				stopProgressDialog();
				if (result!=null) {
					HDJsonBean json = (HDJsonBean) result;
					HDJsonBean jsonBean = handleJson(json);
					if (jsonBean!=null) {
						Map<String,String> resultMap = (Map<String,String>) json.dataToString("map");
						String resultStatus = resultMap.get("IsSucess");
						String resultMsg = resultMap.get("msg");
						// On "success" LoginActivity is started without finishing this activity,
						// so this screen stays in the back stack.
						if(resultStatus.equals("success")){
							Toast.makeText(ForgetActivity.this,"密码修改成功，请重新登录！", Toast.LENGTH_LONG).show(); 
							Intent intent=new Intent();
							intent.setClass(ForgetActivity.this, LoginActivity.class);
							startActivity(intent);
						}
						if(resultStatus.equals("false")){
							Toast.makeText(ForgetActivity.this,resultMsg, Toast.LENGTH_LONG).show(); 
						}
						
					}
				}
			}
		};
		task.execute();
	}
	
	/**
	 * 输入项判断
	 * @return
	 */
	private boolean resetCheck(){
		// Checks fields in a fixed order and toasts only the first problem found: job number,
		// name, ID, code present, code equals msgCode, a six-digit numeric password, then a
		// matching confirmation. It returns true only when all of these pass.
		boolean result = false;
		String yzm;
		if(job_Num.getText().toString().trim().equals("")||job_Num.getText().toString().trim().equals(null)){
			Toast.makeText(ForgetActivity.this, "请输入工号", Toast.LENGTH_SHORT).show();
		}else if(names.getText().toString().trim().equals("")||names.getText().toString().trim().equals(null)){
			Toast.makeText(ForgetActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
		}else if(papers.getText().toString().trim().equals("")||papers.getText().toString().trim().equals(null)){
			Toast.makeText(ForgetActivity.this, "请输入身份证", Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(verifiction_edit.getText().toString().trim())) {
			Toast.makeText(ForgetActivity.this, "请输入验证码", Toast.LENGTH_SHORT)
					.show();
		}else{
			yzm = verifiction_edit.getText().toString().trim();
			// msgCode is null until the code button has been pressed, so any typed code fails here
			// before that.
			if (!yzm.equals(msgCode)) {
				Toast.makeText(ForgetActivity.this, "验证码错误，请确认短信验证码！",
						Toast.LENGTH_LONG).show();
			} else {
				if (TextUtils.isEmpty(first_password_edit.getText().toString().trim())||first_password_edit.getText().toString().trim().length()!=6) {
					Toast.makeText(ForgetActivity.this, "请输入6位数的新密码",
							Toast.LENGTH_SHORT).show();
				}else if(!first_password_edit.getText().toString().trim().matches("^[0-9]*$")){
					Toast.makeText(ForgetActivity.this, "密码只能为数字，请重新输入",
							Toast.LENGTH_SHORT).show();
				}else{
					if (TextUtils.isEmpty(second_password_edit.getText()
							.toString().trim())) {
						Toast.makeText(this, "请再次输入新密码",
								Toast.LENGTH_SHORT).show();
					} else if (!first_password_edit.getText().toString().trim()
							.equals(second_password_edit.getText().toString().trim())||second_password_edit.getText().toString().trim().length()!=6) {
						Toast.makeText(this, "两次输入的密码不一致,请确认之后再输入",
								Toast.LENGTH_SHORT).show();
					} else {
						result = true;
					}
				}
				
			}
		}
		return result;
	}
	
	  /**
	   * Math.round(nextDouble()*9999) yields 0 to 9999, and values under 1000 are drawn again, so
	   * the result is always a four-digit string from 1000 to 9999; for example 0.05 gives 500 and
	   * is redrawn, while 0.5 gives round(4999.5) = 5000.
	   */
	  public static String getRandom4Digits() {  
		  SecureRandom random = new SecureRandom();
		  Long num= Math.round(random.nextDouble()*9999);
		  while (num<1000) {
				num= Math.round(random.nextDouble()*9999);
			}
		  return num+"";
	  } 
}
