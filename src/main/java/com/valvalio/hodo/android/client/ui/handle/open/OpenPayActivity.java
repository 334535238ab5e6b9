/*
 * Shows an account-opening summary for payment and starts the payment when the user confirms. The
 * fields come from an OpenAccount parcelable and the prepaid amount from a PhoneInfo serializable,
 * both passed in the Intent. On confirm, checkAll makes sure a user with an operator id is logged
 * in, and loadData then asks RechargeSvcImpl.openCharge in the background for a trade number for
 * orderId. That number is handed to PayInterface.startPay. If no number comes back, a toast is
 * shown instead.
 */
package com.valvalio.hodo.android.client.ui.handle.open;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.bean.OpenAccount;
import com.valvalio.hodo.android.client.bean.PhoneInfo;
import com.valvalio.hodo.android.client.ui.handle.recharge.PayInterface;
import com.valvalio.hodo.android.client.ui.handle.recharge.svc.RechargeSvcImpl;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.EveLog;
import com.valvalio.mobile.eve.util.ToastMessage;

public class OpenPayActivity extends BaseActivity implements View.OnClickListener {
	
	private OpenAccount account ;
	private String orderId ;
	private PhoneInfo phoneInfo ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_pay);
		
		((CommonTitleView) findViewById(R.id.title)).setTitle("支付");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		
		// All three extras are optional here. A missing account leaves the summary fields as the
		// layout defines them, and a null orderId is passed to openCharge as it is.
		account = getIntent().getParcelableExtra("account") ;
		orderId = getIntent().getStringExtra("orderId") ;
		phoneInfo = (PhoneInfo) getIntent().getSerializableExtra("phoneInfo") ;
		
		TextView phone_num = (TextView) findViewById(R.id.phone_num) ;//选择号码
		TextView sim_text = (TextView) findViewById(R.id.sim_text) ;//SIM卡选择
		TextView speech_text = (TextView) findViewById(R.id.speech_text) ;//语音流量
		TextView flow_text = (TextView) findViewById(R.id.flow_text) ;//上网流量
		TextView SMS_text = (TextView) findViewById(R.id.SMS_text) ;//短信类型
		TextView idcard_type = (TextView) findViewById(R.id.idcard_type) ;//证件类型
		TextView idcard_num = (TextView) findViewById(R.id.idcard_num) ;//证件号码
		TextView user_name = (TextView) findViewById(R.id.user_name) ;//用户名称
		TextView idcard_address = (TextView) findViewById(R.id.idcard_address) ;//证件地址
		TextView phone_text = (TextView) findViewById(R.id.phone_text) ;//联系电话
		TextView pre_money = (TextView) findViewById(R.id.pre_money) ;//预存话费
		findViewById(R.id.confirm_btn).setOnClickListener(this);
		
		if(account != null){
			phone_num.setText(account.getPhoneNum());
			sim_text.setText(account.getSim());
			speech_text.setText(account.getBuildSpeech());
			flow_text.setText(account.getBuildFlow());
			SMS_text.setText(account.getShortMessage());
			idcard_type.setText(account.getCardType());
			idcard_num.setText(account.getCardNum());
			user_name.setText(account.getUsername());
			idcard_address.setText(account.getCardAddress());
			phone_text.setText(account.getPhone());
		}
		
		// The prepaid amount is written only when PhoneInfo is present and its value is non-empty;
		// otherwise the layout's text stays.
		if(phoneInfo != null && !TextUtils.isEmpty(phoneInfo.getBeforeHand())){
			pre_money.setText(phoneInfo.getBeforeHand());
		}
	}
	
	
	private void loadData(){
		new EveAsyncTask(null){
			@Override
			protected Object doInBackground() throws HttpException {
				RechargeSvcImpl rp = new RechargeSvcImpl() ;
				// This runs off the UI thread and reads HDApplication.userInfo directly, which
				// depends on checkAll having passed just before loadData was called.
				HDJsonBean response = rp.openCharge(orderId, "dls", HDApplication.userInfo.getOpId(),HDApplication.userInfo.getOrgId()) ;
				return response ;
			}

			@Override
			protected void onPreExecute() {
				// Paired with stopProgressDialog, the first step of onPostExecute, so the dialog
				// closes on every result, including a null one.
				startProgressDialog() ;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object response) {
				stopProgressDialog() ;
				
				// A null response, or a null result from handleJson, ends the flow here with no
				// message from this method.
				if(response != null){
					HDJsonBean jsonBean = (HDJsonBean) response;
					HDJsonBean jsonBeans = handleJson(jsonBean);
					if(jsonBeans != null){
						
						String pay = (String) jsonBeans.dataToString("TradeSn") ;

						// Appending "" lets a missing trade number be logged as "null" rather than
						// passing null to the logger.
						EveLog.e("=========>pay", pay+"");
						// TextUtils.isEmpty treats null and "" alike, so either one leads to the
						// failure toast.
						if(!TextUtils.isEmpty(pay)){
							//按支付单号发起支付
							PayInterface piif = new PayInterface(OpenPayActivity.this) ;
							piif.startPay(pay);
						}else{
							ToastMessage.showMsg(OpenPayActivity.this, "支付单号获取失败");
						}
						
					}
				}
			}
		}.execute();		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.confirm_btn:{
			// Payment is requested only after the login check passes; otherwise checkAll has
			// already shown a toast.
			if(checkAll()){
				loadData();
			}
			break;
		}
		case R.id.title_left_linear:{
			finish();
			break;
		}
		}
	}
	
	/**
	 * 检测登录信息
	 * @return 信息完整时为true
	 */
	private boolean checkAll(){
		boolean isAll = false ;
		// The checks run in order: a missing user first, then an empty operator id. Only the first
		// failing case shows its message, and the org id is not checked.
		if(HDApplication.userInfo == null){
			ToastMessage.showMsg(OpenPayActivity.this, "用户未登录，请重新登录");
		}else if(HDApplication.userInfo != null && TextUtils.isEmpty(HDApplication.userInfo.getOpId())){
			ToastMessage.showMsg(OpenPayActivity.this, "用户登录信息错误，请重新登录");
		}else{
			isAll = true ;
		}
		return isAll ;
	}
	
	
}
