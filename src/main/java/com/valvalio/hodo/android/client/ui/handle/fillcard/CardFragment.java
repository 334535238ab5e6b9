/*
 * Forms one page of the verification pager. It checks a phone number against an ID-card number
 * through FillcardSvcImpl.fillcard in a background task. When the reply's flag is "1", the tag
 * "activation" opens the activation intent and "userinfocheck" opens the user-info details intent,
 * each carrying the phone number as "phoneNum", and both fields are then cleared. Any other tag
 * does nothing after a successful check, and a flag other than "1" shows a failure toast.
 */
package com.valvalio.hodo.android.client.ui.handle.fillcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseFragment;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.handle.fillcard.svc.FillcardSvcImpl;
import com.valvalio.hodo.android.client.util.CommonTools;
import com.valvalio.hodo.android.client.util.UriUtils;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.ToastMessage;

/**
 * 类说明：证件验证
 */
public class CardFragment extends BaseFragment implements View.OnClickListener{
	
	private EditText card_edit;
	private EditText phone_edit;
	private String tag;

	/**
	 * The tag travels in the arguments bundle, so onCreate can read it again when the system
	 * re-creates the fragment.
	 */
	public static CardFragment newInstance(String tag){
		
		CardFragment fragment=new CardFragment();
		Bundle bundle=new Bundle();
		bundle.putString("tag", tag);
		fragment.setArguments(bundle);
		return fragment;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments come from newInstance; a fragment created without them would fail here.
		// The tag is stored because onPostExecute compares it later.
		tag=getArguments().getString("tag");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.cardfragment, container, false);
		phone_edit=(EditText)view.findViewById(R.id.phone_edit);
		card_edit=(EditText)view.findViewById(R.id.card_edit);
		view.findViewById(R.id.confirm_btn).setOnClickListener(this);
		
		return view;
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.confirm_btn:
			// 確認檢測
			if (checkAll()) {
				new EveAsyncTask(null) {

					@Override
					protected Object doInBackground() throws HttpException {
			
						FillcardSvcImpl svc = new FillcardSvcImpl();
						String cardNo=card_edit.getText().toString().trim();
						// An 18-character number is passed through CommonTools.getRightIdCard
						// before sending; numbers of any other length are sent as typed.
						if(cardNo.length()==18){
							cardNo=CommonTools.getRightIdCard(cardNo);
						}
				        HDJsonBean bean=svc.fillcard(phone_edit.getText().toString().trim(), cardNo);
						return bean;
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
						HDJsonBean jsonBean = handleJson((HDJsonBean) o);
						if (jsonBean != null) {
							if(jsonBean.dataToString("flag").toString().equals("1")){
								if(tag.equals("activation")){
									Intent intent=UriUtils.getActivationIntent(tag);
									intent.putExtra("phoneNum",phone_edit.getText().toString().trim());
									startActivity(intent);
									// The fields are cleared only after the phone number has been
									// read into the intent and the activity started.
									phone_edit.setText("");
									card_edit.setText("");
								}else if(tag.equals("userinfocheck")){
									// In this branch the phone number goes in through a Bundle
									// with putExtras, under the same "phoneNum" key used in the
									// activation branch.
									Intent intent=UriUtils.getUserInfoDetailsIntent(tag);
									Bundle bundle=new Bundle();
									bundle.putString("phoneNum",phone_edit.getText().toString().trim());	
									intent.putExtras(bundle);
									
									startActivity(intent);
									phone_edit.setText("");
									card_edit.setText("");
								}

							}else{
								ToastMessage.showMsg(CardFragment.this.getActivity(), "验证失败");
							}
						}
					}

				}.execute();
			}
			break;
		}
	}

	/**
	 * Checks run in order and the first failure shows its toast and returns false: empty phone,
	 * empty card number, card number shorter than 6 characters, then isYsNumber returning 0 or -1.
	 * Example: a filled phone with card "12345" (5 characters) fails at the length check before
	 * the phone number itself is validated.
	 */
	private boolean checkAll() {
		boolean result = false;
		if (TextUtils.isEmpty(phone_edit.getText().toString().trim())) {
			ToastMessage.showMsg(CardFragment.this.getActivity(),
					"请输入手机号码");
			
		}else if (TextUtils.isEmpty(card_edit.getText().toString().trim())) {
			ToastMessage.showMsg(CardFragment.this.getActivity(),
					"请输证件号码");
			
		}else if(!TextUtils.isEmpty(card_edit.getText().toString().trim())&&card_edit.getText().toString().trim().length()<6){
			ToastMessage.showMsg(CardFragment.this.getActivity(),
					"请输正确的证件号码");
		}else if(CommonTools.isYsNumber(phone_edit.getText().toString().trim())==0){
		    ToastMessage.showMsg(CardFragment.this.getActivity(),
				"请输入银盛号码");
	    }else if(CommonTools.isYsNumber(phone_edit.getText().toString().trim())==-1){
		    ToastMessage.showMsg(CardFragment.this.getActivity(),
				"手机号码输入有误,请检查后再输入");
	    }else{
			result = true;
		}
		return result;
	}
}
