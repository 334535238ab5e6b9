/*
 * Displays account details for a phone number passed in the launching intent under "phoneNum".
 * onCreate sets the title and back button. When the number is present, it runs an EveAsyncTask
 * that calls UserinfoSvcImpl.getAccount in the background while a progress dialog shows. On
 * completion the result goes through handleJson, its "accountInfo" entry is read as an Account,
 * and updateView fills the screen. Without a number nothing is requested and the layout stays as
 * inflated.
 */
package com.valvalio.hodo.android.client.ui.handle.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.Account;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.handle.userinfo.svc.UserinfoSvcImpl;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;

public class UserInfoDetailsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_detail);
		CommonTitleView title_view = (CommonTitleView) findViewById(R.id.title);
		title_view.setTitle("用户信息");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		
		// A missing or empty extra skips the request entirely, so no progress dialog appears
		// either.
		final String phoneNum = this.getIntent().getStringExtra("phoneNum");
		if(!TextUtils.isEmpty(phoneNum)){
			new EveAsyncTask(null) {
				
				@Override
				protected Object doInBackground() throws HttpException {
					UserinfoSvcImpl imp = new UserinfoSvcImpl();
					HDJsonBean bean = imp.getAccount(phoneNum);
					return bean;
				}
				@Override
				protected void onPreExecute() {
					startProgressDialog();
				}
				@Override
				protected void onPostExecute(Object result) {
					// The dialog is stopped before any checks, so it closes even when the result
					// is null or cannot be read.
					stopProgressDialog();
					if(result != null){
						// handleJson is inherited from BaseActivity; a null return ends handling
						// here and leaves every row as inflated.
						HDJsonBean jsonBean = handleJson((HDJsonBean)result);
						if(jsonBean != null){
							// If the "accountInfo" entry cannot be turned into an Account, the
							// null result likewise leaves the screen unchanged.
							Account account = jsonBean.dataToObject("accountInfo", Account.class);
							if(account != null){
								updateView(account);
							}
						}
					}
				}
				
			}.execute();
		}
	}
	
	
	/**
	 * Handles twelve fields with the same pattern, each pairing a *_linear row with a *_text view.
	 * A non-empty value makes the row VISIBLE and sets the text. A null or "" value sets the row
	 * to GONE so no blank label remains. For example, getCardNum returning "" hides cardNum_linear
	 * and leaves cardNum_text untouched. A new field needs its own pair of ids and another block
	 * in this form.
	 */
	private void updateView(Account account){
		if(!TextUtils.isEmpty(account.getUserName())){
    		findViewById(R.id.userName_linear).setVisibility(View.VISIBLE);
    		TextView textView = (TextView) findViewById(R.id.userName_text);
    		textView.setText(account.getUserName());
    	}else{
    		findViewById(R.id.userName_linear).setVisibility(View.GONE);
    	}
    	if(!TextUtils.isEmpty(account.getPhoneNum())){
    		findViewById(R.id.phoneNum_linear).setVisibility(View.VISIBLE);
    		TextView textView = (TextView) findViewById(R.id.phoneNum_text);
    		textView.setText(account.getPhoneNum());
    	}else{
    		findViewById(R.id.phoneNum_linear).setVisibility(View.GONE);
    	}
    	if(!TextUtils.isEmpty(account.getCardTypeName())){
    		findViewById(R.id.cardType_linear).setVisibility(View.VISIBLE);
    		TextView textView = (TextView) findViewById(R.id.cardType_text);
    		textView.setText(account.getCardTypeName());
    	}else{
    		findViewById(R.id.cardType_linear).setVisibility(View.GONE);
    	}
    	if(!TextUtils.isEmpty(account.getCardNum())){
    		findViewById(R.id.cardNum_linear).setVisibility(View.VISIBLE);
    		TextView textView = (TextView) findViewById(R.id.cardNum_text);
    		textView.setText(account.getCardNum());
    	}else{
    		findViewById(R.id.cardNum_linear).setVisibility(View.GONE);
    	}
    	if(!TextUtils.isEmpty(account.getPackageType())){
    		findViewById(R.id.packageType_linear).setVisibility(View.VISIBLE);
    		TextView textView = (TextView) findViewById(R.id.packageType_text);
    		textView.setText(account.getPackageType());
    	}else{
    		findViewById(R.id.packageType_linear).setVisibility(View.GONE);
    	}
    	if(!TextUtils.isEmpty(account.getBuildflow())){
    		findViewById(R.id.buildflow_linear).setVisibility(View.VISIBLE);
    		TextView textView = (TextView) findViewById(R.id.buildflow_text);
    		textView.setText(account.getBuildflow());
    	}else{
    		findViewById(R.id.buildflow_linear).setVisibility(View.GONE);
    	}
    	if(!TextUtils.isEmpty(account.getBuildspeech())){
    		findViewById(R.id.buildspeech_linear).setVisibility(View.VISIBLE);
    		TextView textView = (TextView) findViewById(R.id.buildspeech_text);
    		textView.setText(account.getBuildspeech());
    	}else{
    		findViewById(R.id.buildspeech_linear).setVisibility(View.GONE);
    	}
    	if(!TextUtils.isEmpty(account.getPhoneStatus())){
    		findViewById(R.id.phoneStatus_linear).setVisibility(View.VISIBLE);
    		TextView textView = (TextView) findViewById(R.id.phoneStatus_text);
    		textView.setText(account.getPhoneStatus());
    	}else{
    		findViewById(R.id.phoneStatus_linear).setVisibility(View.GONE);
    	}
    	if(!TextUtils.isEmpty(account.getPhoneDisplay())){
    		findViewById(R.id.phoneDisplay_linear).setVisibility(View.VISIBLE);
    		TextView textView = (TextView) findViewById(R.id.phoneDisplay_text);
    		textView.setText(account.getPhoneDisplay());
    	}else{
    		findViewById(R.id.phoneDisplay_linear).setVisibility(View.GONE);
    	}
    	if(!TextUtils.isEmpty(account.getPhoneWarm())){
    		findViewById(R.id.phoneWarm_linear).setVisibility(View.VISIBLE);
    		TextView textView = (TextView) findViewById(R.id.phoneWarm_text);
    		textView.setText(account.getPhoneWarm());
    	}else{
    		findViewById(R.id.phoneWarm_linear).setVisibility(View.GONE);
    	}
    	if(!TextUtils.isEmpty(account.getCallTransfer())){
    		findViewById(R.id.callTransfer_linear).setVisibility(View.VISIBLE);
    		TextView textView = (TextView) findViewById(R.id.callTransfer_text);
    		textView.setText(account.getCallTransfer());
    	}else{
    		findViewById(R.id.callTransfer_linear).setVisibility(View.GONE);
    	}
    	if(!TextUtils.isEmpty(account.getInterRoaming())){
    		findViewById(R.id.interRoaming_linear).setVisibility(View.VISIBLE);
    		TextView textView = (TextView) findViewById(R.id.interRoaming_text);
    		textView.setText(account.getInterRoaming());
    	}else{
    		findViewById(R.id.interRoaming_linear).setVisibility(View.GONE);
    	}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The title bar's back area is the only click handled, and it finishes this activity.
		case R.id.title_left_linear:
			this.finish();
			break;
		}
	}

}
