/*
 * Activates a SIM card for a phone number. The screen checks the phone number, a 20-character SIM
 * identifier and the logged-in user, then calls FillcardSvcImpl.activation in a background task
 * with the user's operator and organization ids. A reply flag of "1" shows a toast and opens
 * HDActivity. A phone number passed in the "phoneNum" extra is filled in and made unfocusable,
 * leaving only the SIM identifier to enter.
 */
package com.valvalio.hodo.android.client.ui.handle.fillcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDActivity;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.handle.fillcard.svc.FillcardSvcImpl;
import com.valvalio.hodo.android.client.util.CommonTools;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.ToastMessage;

public class ActivationActivity extends BaseActivity implements View.OnClickListener{

	private EditText phone_edit;
	private EditText sim_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation);
		((CommonTitleView) findViewById(R.id.title)).setTitle("补换卡");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);		
		
		// Null or empty when the activity starts without this extra; in that case the phone field
		// stays editable.
		String phoneNum=getIntent().getStringExtra("phoneNum");
		phone_edit=(EditText)findViewById(R.id.phone_edit);
		phone_edit.setFocusable(true);
		sim_edit=(EditText)findViewById(R.id.sim_edit);
		
	
		findViewById(R.id.confirm_btn).setOnClickListener(this);

		if(!TextUtils.isEmpty(phoneNum)){
			phone_edit.setText(phoneNum);
			phone_edit.setFocusable(false);
			phone_edit.clearFocus();
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.confirm_btn:
			// 確認檢測
			if (checkAll()) {
				// The progress dialog covers the request. A null result ends the task without any
				// message.
				new EveAsyncTask(null) {

					@Override
					protected Object doInBackground() throws HttpException {
						FillcardSvcImpl svc = new FillcardSvcImpl();
						// checkAll has already confirmed that userInfo is non-null with non-empty
						// operator and organization ids before this task starts.
						HDJsonBean jsonBean = svc.activation("dls",HDApplication.userInfo.getOpId(),
								HDApplication.userInfo.getOrgId(), phone_edit
										.getText().toString().trim(), sim_edit.getText().toString().trim());
						return jsonBean;
					}

					@Override
					protected void onPreExecute() {
						startProgressDialog();
					}

					@Override
					protected void onPostExecute(Object o) {
						stopProgressDialog();
						if (o == null) {
							return;
						}
						// When handleJson returns null, nothing more happens; a flag other than
						// "1" also leaves the screen unchanged with no message.
						HDJsonBean jsonBean = handleJson((HDJsonBean) o);
						if (jsonBean != null) {
							if(jsonBean.dataToString("flag").toString().equals("1")){
								ToastMessage.showMsg(ActivationActivity.this,
										"激活成功");
								Intent intent=new Intent(ActivationActivity.this, HDActivity.class);
								startActivity(intent);
							}
						}
					}

				}.execute();
			}
			break;
		case R.id.title_left_linear:
			finish();
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each showing one toast: empty
	 * phone, isYsNumber returning 0, isYsNumber returning -1, empty SIM, SIM length not 20, no
	 * logged-in user, empty operator or organization id. Returns true only when every check
	 * passes. Example: a valid phone with a 19-character SIM identifier fails the length check and
	 * returns false.
	 */
	private boolean checkAll() {
		boolean result = false;
		if (TextUtils.isEmpty(phone_edit.getText().toString().trim())) {
			ToastMessage.showMsg(ActivationActivity.this,
					"请输入手机号码");
		} else if(CommonTools.isYsNumber(phone_edit.getText().toString().trim())==0){
		    ToastMessage.showMsg(ActivationActivity.this,
					"请输入银盛号码");
	    }else if(CommonTools.isYsNumber(phone_edit.getText().toString().trim())==-1){
	    	ToastMessage.showMsg(ActivationActivity.this,
					"手机号码输入有误,请检查后再输入");
	    }else if (TextUtils.isEmpty(sim_edit.getText().toString().trim())) {
			ToastMessage.showMsg(ActivationActivity.this,
					"请输入SIM卡标识");
		}else if(!TextUtils.isEmpty(sim_edit.getText().toString().trim())&&sim_edit.getText().toString().trim().length()!=20){
			ToastMessage.showMsg(ActivationActivity.this,
					"请输入正确的SIM卡标识");
		}else if(HDApplication.userInfo == null) {
				ToastMessage.showMsg(ActivationActivity.this,
						"用户未登录，请重新登录");
		}else if(HDApplication.userInfo != null && (TextUtils.isEmpty(HDApplication.userInfo.getOpId()) || TextUtils.isEmpty(HDApplication.userInfo.getOrgId()))){
			ToastMessage.showMsg(ActivationActivity.this,
					"用户登录信息错误，请重新登录");
			
		} else {
			result = true;
		}
		return result;
	}

}
