/*
 * Verifies identity by job number. After checking that the field is not empty, the number is
 * posted through idcheck. When the response map's "success" key holds "success", the returned
 * phone number is stored and shown masked, and the check button is replaced by a next button. The
 * next button opens ForgetActivity with that number as the "phoneNum" extra, which that screen
 * reads in onCreate.
 */
package com.valvalio.hodo.android.client.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.login.svc.RegisterSvcImpl;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;

import java.util.Map;

/**
 * 身份验证
 */
public class IdCheckActivity extends BaseActivity implements View.OnClickListener {

	private Button id_check_btn,id_check_next;
	private EditText job_Num;
	private String status;
	private String msg;
	/**
	 * Set only from the idcheck response; it is the value the next button passes on.
	 */
	private String phoneNum;
	private TextView phone_num;
	private LinearLayout phone_linearLyayout;
	private String code;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.id_check);
		
		CommonTitleView title = (CommonTitleView) findViewById(R.id.title);
		title.setTitle("身份验证");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		
		id_check_btn = (Button) findViewById(R.id.id_check_btn);
		id_check_btn.setOnClickListener(this);
		
		job_Num = (EditText) findViewById(R.id.job_Num);
		phone_num = (TextView) findViewById(R.id.phone_num);
		phone_linearLyayout = (LinearLayout) findViewById(R.id.phone_linearLyayout);
		id_check_next = (Button) findViewById(R.id.id_check_next);
		id_check_next.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_left_linear:
			finish();
			break;
		case R.id.id_check_btn:
			if(resetCheck()){
				idcheck();
			}
			break;
		case R.id.id_check_next:
			 Intent intent = new Intent();  
             intent.setClass(this, ForgetActivity.class); 
             // phoneNum is assigned when a successful response arrives, which is also when this
             // code makes the next button visible.
             intent.putExtra("phoneNum", phoneNum);
             startActivity(intent);  
			break;
		}
	}
	

	/**
	 * 输入项判断
	 * @return
	 */
	private boolean resetCheck(){
		boolean result = false;
		// Only checks that the trimmed job number is non-empty.
		if(TextUtils.isEmpty(job_Num.getText().toString().trim())){
			Toast.makeText(IdCheckActivity.this, "请输入工号", Toast.LENGTH_SHORT).show();
		}else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 身份验证接口
	 */
	private void idcheck(){
		EveAsyncTask task = new EveAsyncTask(null) {
			@Override
			protected Object doInBackground() throws HttpException {
				String code = job_Num.getText().toString().trim();
				RegisterSvcImpl svc = new RegisterSvcImpl();
				HDJsonBean bean = svc.idcheck(code);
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
						
						// Here the status comes from the "success" key, unlike the "IsSucess" key
						// read in ForgetActivity; phoneNum and msg are taken from the same map.
						status = resultMap.get("success");
						phoneNum = resultMap.get("phoneNum");
						msg = resultMap.get("msg");
						if(status.equals("success")){
							// Keeps the first three characters and everything from index 7 on,
							// masking indices 3 to 6; for example "12345678901" becomes
							// "123****8901". substring needs at least seven characters.
							String Number = phoneNum.substring(0,3)+"****"+phoneNum.substring(7,phoneNum.length());
							
							phone_num.setText(Number);
							// Shows the masked number and swaps the check button for the next
							// button, so no second check can be started from this state.
							phone_linearLyayout.setVisibility(View.VISIBLE);
							id_check_btn.setVisibility(View.GONE);
							id_check_next.setVisibility(View.VISIBLE);
						}else{
							// Any other status shows the server message and leaves the layout
							// unchanged.
							Toast.makeText(IdCheckActivity.this,msg, Toast.LENGTH_LONG).show(); 
						}
					}
				}
			}
		};
		task.execute();
	}
	
}
