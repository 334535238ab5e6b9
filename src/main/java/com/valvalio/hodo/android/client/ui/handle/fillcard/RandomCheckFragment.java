/*
 * A phone-number verification screen: the user enters a number, asks for an SMS code, then submits
 * the number and code. After a successful check it opens the next screen chosen by the tag. Both
 * network calls run through FillcardSvcImpl inside EveAsyncTask, with progress and results handled
 * in the task callbacks. The canGetCode flag and a 60-second CountTimer gate the code button. The
 * timer never touches views itself: it posts messages to the handler, which updates the button
 * label and re-enables it when the countdown ends.
 */
package com.valvalio.hodo.android.client.ui.handle.fillcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class RandomCheckFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Read from the arguments. "activation" and "userinfocheck" pick the screen opened after a
	 * successful check; any other value verifies but opens nothing.
	 */
	private String tag;
	private EditText verification_edit;
	private EditText phone_edit;
	private Button verification_btn;
	private CountTimer timer;
	/**
	 * Seconds left in the countdown, written by onTick and shown by the TIME_CHANGE message.
	 */
	private long time;
	/**
	 * Message codes for handler.
	 */
	private final int CHANGE_BUTTON_CLICK = 0;
	private final int TIME_CHANGE = 1;
	private final int TIME_CHANGE_AGAIN = 2;
	private final int TIME_CHANGE_NEXT = 3;
	/**
	 * Gate for the code button. Cleared while a request or countdown is running; set again by a
	 * rejected response, the countdown end, a successful verification or view destruction.
	 */
	private boolean canGetCode = true;
	/**
	 * Becomes "1" once a code request gets a response that handleJson accepts; checkAll refuses to
	 * submit until then.
	 */
	private String codeSent="";
	/**
	 * The tag goes into the arguments Bundle, so onCreate must see a fragment built here or
	 * getArguments returns null.
	 */
	public static RandomCheckFragment newInstance(String tag) {
		RandomCheckFragment fragment = new RandomCheckFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = getArguments().getString("tag");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.radomcheckfragment, container,
				false);
		phone_edit = (EditText) view.findViewById(R.id.phone_edit);
		verification_edit = (EditText) view
				.findViewById(R.id.verification_edit);
		verification_btn = (Button) view.findViewById(R.id.verification_button);
		verification_btn.setOnClickListener(this);
		view.findViewById(R.id.confirm_btn).setOnClickListener(this);
		// 60000 ms in 1000 ms steps; the label counts down in whole seconds until onFinish
		// re-enables the button.
		timer = new CountTimer(60000, 1000);

		// Drops countdown updates still queued from an earlier view so they never change the newly
		// inflated button.
		if (handler != null) {
			handler.removeMessages(TIME_CHANGE);
			handler.removeMessages(TIME_CHANGE_AGAIN);
		}
			

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A new view starts with a fresh button, so this view's countdown ends with it.
		timer.cancel();
		canGetCode = true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.confirm_btn: {
			// checkAll shows a toast for the first failed check and returns false, so nothing is
			// sent.
			if (checkAll()) {
				new EveAsyncTask(null) {

					@Override
					protected Object doInBackground() throws HttpException {
						FillcardSvcImpl svc = new FillcardSvcImpl();
						HDJsonBean jsonBean = svc.fillcardrandomCheck(
								phone_edit.getText().toString().trim(),
								verification_edit.getText().toString().trim());
						return jsonBean;
					}

					@Override
					protected void onPreExecute() {
						// Shown before the request and closed first thing in onPostExecute,
						// whatever the result.
						startProgressDialog();
					}

					@Override
					protected void onPostExecute(Object result) {
						stopProgressDialog();
						if (result != null) {
							// A null from handleJson ends the callback with no further toast from
							// this code.
							HDJsonBean jsonbean = handleJson((HDJsonBean) result);
							if (jsonbean == null)
								return;
							String flag = jsonbean.dataToString("flag")
									.toString();
							// Only flag "1" counts as success. TIME_CHANGE_NEXT then clears the
							// fields and resets the countdown, so coming back starts over.
							if (flag.equals("1")) {
								if(tag.equals("activation")){
									Intent intent = UriUtils
											.getActivationIntent(tag);
									startActivity(intent);
									handler.sendEmptyMessage(TIME_CHANGE_NEXT);
								}else if(tag.equals("userinfocheck")){
									Intent intent = UriUtils
											.getUserInfoDetailsIntent(tag);
									Bundle bundle = new Bundle();
									// The next screen gets the trimmed number as the "phoneNum"
									// extra.
									bundle.putString("phoneNum",
											phone_edit.getText().toString()
													.trim());
									intent.putExtras(bundle);
									startActivity(intent);
									handler.sendEmptyMessage(TIME_CHANGE_NEXT);
									
								}
								
							
							}

						} else {
							ToastMessage.showMsg(getActivity(), "短信随机码验证失败");
						}

					}

				}.execute();
			}

			break;
		}
		case R.id.verification_button: {
			if(canGetCode)
				if(CommonTools.isPhoneNum(phone_edit.getText().toString().trim())){
					// No second request while this one is on its way; a failed one frees the button.
					canGetCode = false;
					new EveAsyncTask(null) {
						@Override
						protected Object doInBackground() throws HttpException {
							FillcardSvcImpl svc = new FillcardSvcImpl();
							HDJsonBean jsonBean = svc.fillcardrandom(
									phone_edit.getText().toString().trim());
							return jsonBean;
						}

						@Override
						protected void onPreExecute() {
						}
						@Override
						protected void onPostExecute(Object result) {	
							if (result != null) {
								HDJsonBean jsonbean = handleJson((HDJsonBean) result);
								// A rejected response reopens the button at once; an accepted one
								// keeps it closed until the countdown posts TIME_CHANGE_AGAIN.
								canGetCode = jsonbean == null;
								if (jsonbean == null)
									return;								
									codeSent = "1";
								if(codeSent.equals("1")){
									// The countdown starts only after the server answered, then
									// the returned status is toasted.
									timer.start();
									String status = jsonbean.dataToString(
											"status and code").toString();
									ToastMessage.showMsg(getActivity(),
											""
													+ status);
								
								}

							
							} else {
								canGetCode = true;
								ToastMessage.showMsg(getActivity(), "数据异常");
							}
						}
					}.execute();
				
				
				}else{
					// The number failed validation: an empty field and a malformed number get
					// different messages.
					if(canGetCode){
						if (TextUtils.isEmpty(phone_edit.getText().toString()
								.trim()))
							ToastMessage.showMsg(getActivity(), "请输入手机号码");
						else
							ToastMessage.showMsg(getActivity(), "请输入正确的手机号码");

					}

				}
			break;
		}
		default:
			break;
		}
	}
	/**
	 * Checks run in a fixed order: phone not empty, phone format, code requested, code exactly 6
	 * characters, code digits only.
	 */
	private boolean checkAll(){
		boolean isChecked=false;
		if (TextUtils.isEmpty(phone_edit.getText().toString().trim()))
			ToastMessage.showMsg(getActivity(), "请输入电话号码");
		else if(!CommonTools.isPhoneNum(phone_edit.getText().toString().trim()))
			ToastMessage.showMsg(getActivity(), "请输入11位有效电话号码");
		else if(!codeSent.equals("1"))
			ToastMessage.showMsg(getActivity(), "请获取验证码");
		else if(verification_edit.getText().length()!=6)
			ToastMessage.showMsg(getActivity(), "请输入6位验证码");
		else if(!CommonTools.validateSeriesCode(verification_edit.getText().toString().trim()))
			ToastMessage.showMsg(getActivity(), "请输入纯数字验证码");
		else
			isChecked = true;

		return isChecked; 
	}
	/**
	 * Every button state change goes through here. The no-argument Handler binds to the looper of
	 * the thread that creates the fragment.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case CHANGE_BUTTON_CLICK: {
				if (canGetCode) {
					timer.start();
					canGetCode = false;
				}
				break;
			}
			case TIME_CHANGE: {
				// Disabled and dimmed to alpha 100 of 255 while counting down.
				verification_btn.setClickable(false);
				verification_btn.getBackground().setAlpha(100);
				verification_btn.clearComposingText();
				verification_btn.setText(time + "秒");
				break;
			}
			case TIME_CHANGE_AGAIN: {

				// Countdown over: the button is enabled again and offers to resend.
				canGetCode = true;
				verification_btn.getBackground().setAlpha(255);
				verification_btn.setText("重新获取");
				verification_btn.setClickable(true);
				break;
			}
			// Posted after a successful verification to restore the empty form and the initial
			// button text.
			case TIME_CHANGE_NEXT: {
				phone_edit.setText("");
				verification_edit.setText("");
				canGetCode = true;
				timer.cancel();
				verification_btn.getBackground().setAlpha(255);
				verification_btn.setText("获取验证码");
				verification_btn.setClickable(true);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * An inner class, so each tick writes the fragment's time field and posts to its handler.
	 */
	public class CountTimer extends CountDownTimer {

		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates: 45800 ms left gives 45.
			time = millisUntilFinished / 1000;
			handler.sendEmptyMessage(TIME_CHANGE);
		}

		@Override
		public void onFinish() {
			handler.sendEmptyMessage(TIME_CHANGE_AGAIN);

		}

	}

	

}
