/*
 * Edits one text value for a caller and returns it. onCreate reads title, content and type from
 * the launching intent, and the type chooses the keyboard, a length cap and whether the scan
 * button shows. A save tap runs the check that matches the type. When the check passes, the
 * trimmed text goes back as "content" on the same intent and the screen finishes. The scan button
 * starts a capture screen, and its "result" extra fills the field.
 */
package com.valvalio.hodo.android.client.ui.handle.open.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.util.CommonTools;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.hodo.android.saoclient.MipcaActivityCapture;
import com.valvalio.mobile.eve.util.ToastMessage;

public class EditTextActivity extends BaseActivity implements View.OnClickListener {
	private EditText editText;
	/**
	 * Type code from the intent, defaulting to 0. A code that matches no branch gets no input
	 * limits in onCreate and is saved unchecked in onClick.
	 */
	private int type;
	private InputFilter[] filters;
	private ImageView scan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_text);
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		type = getIntent().getIntExtra("type", 0);
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);

		editText = (EditText) findViewById(R.id.phone_edit);
		scan = (ImageView) findViewById(R.id.scan);
		scan.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(content)) {
			editText.setText(content);
			// 设置 Edittext  光标位置
			editText.setSelection(content.length());
		}

		if (!TextUtils.isEmpty(title)) {
			titleView.setTitle(title);
			editText.setHint("请输入" + title);
		}

		// The caps match the save checks: 18 characters for an ID card, 11 for a phone number and
		// 20 for a SIM identifier. setFilters replaces any filters set in the layout.
		if (type == Constant.AuthentionType.IDCARD) {// 身份证
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		} else if (type == Constant.AuthentionType.PHONENUM) {// 联系人号码
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		} else if (type == Constant.AuthentionType.NUMBER) {// 纯数字输入
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (type == Constant.AuthentionType.SIM) {// sim卡标识
			scan.setVisibility(View.VISIBLE);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		}

		// The left title area finishes without calling save, so no result is set. The right area
		// and its text label both reach the save path.
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_right_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_right_linear).setOnClickListener(this);
		findViewById(R.id.title_right_text).setOnClickListener(this);
		((TextView) findViewById(R.id.title_right_text)).setText("保存");
		scan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			finish();
			break;
		case R.id.title_right_linear:
		case R.id.title_right_text:
			// 有 身份证输入框 做身份验证
			if (type == Constant.AuthentionType.IDCARD) {
				if (checkIdCard()) {
					save();
				}
			} else if (type == Constant.AuthentionType.PHONENUM) {
				boolean getIsYsNumber = getIntent().getBooleanExtra("isYsNumber", false); // 是的话可以为空
				// With isYsNumber set, a blank entry saves directly and a non-empty one must pass
				// isYSNumber. Without it, checkPhoneNum requires exactly 11 characters.
				if (getIsYsNumber) {
					if (TextUtils.isEmpty(editText.getText().toString().trim())) {//为空
						save();
					} else if (isYSNumber(editText.getText().toString().trim())) {
						save();
					}
				} else {
					if (checkPhoneNum()) {
						save();
					}
				}
			} else if (type == Constant.AuthentionType.SIM) {
				if (checkSimCard()) {
					save();
				}
			} else {
				save();
			}
			break;
		case R.id.scan:
			Intent intent = new Intent(this, MipcaActivityCapture.class);
			startActivityForResult(intent, 10);
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the capture launched with request code 10 counts. An empty result leaves the field
		// as it is, and a non-empty one replaces all existing text.
		if (requestCode==10&&resultCode==RESULT_OK) {
			String str = data.getStringExtra("result");
			if (!TextUtils.isEmpty(str)) {
				editText.setText(str);
			}
		}
	}

	/**
	 * 保存
	 */
	private void save() {
		// Returning the launching intent keeps its original extras, such as title and type, and
		// overwrites the "content" that came in.
		Intent intent = getIntent();
		intent.putExtra("content", editText.getText().toString().trim());
		// The caller must match on EDITRESULT, not RESULT_OK.
		setResult(Constant.OnActivityResult.EDITRESULT, intent);
		finish();
	}

	/**
	 * 检测sim卡是否合法
	 */

	private boolean checkSimCard() {
		// Length is counted after trimming, so an identifier of 19 characters plus a trailing
		// space has length 19 and is rejected with a toast.
		boolean isInput = false;
		if (TextUtils.isEmpty(editText.getText().toString().trim())) {
			ToastMessage.showMsg(this, "请输入或扫描SIM卡标识");
		} else if (!TextUtils.isEmpty(editText.getText().toString().trim())
				&& editText.getText().toString().trim().length() != 20) {
			ToastMessage.showMsg(this, "SIM卡标识不正确");
		} else {
			isInput = true;
		}
		return isInput;
	}

	/*
         * 检测联系人手机号码格式
         */
	private boolean checkPhoneNum() {
		// Rejects with a toast a blank entry, a trimmed length other than 11, or text that
		// CommonTools.isPhoneNum refuses. The last two cases share one message.
		boolean checkNum = false;

		if (TextUtils.isEmpty(editText.getText().toString().trim())) {
			ToastMessage.showMsg(this, "请输入联系号码");
		} else

		if (!TextUtils.isEmpty(editText.getText().toString().trim()) && editText.getText().toString().trim().length() != 11) {
			ToastMessage.showMsg(this, "请输入正确的联系人号码");
		} else if (!TextUtils.isEmpty(editText.getText().toString().trim()) && !CommonTools.isPhoneNum(editText.getText().toString().trim())) {
			ToastMessage.showMsg(this, "请输入正确的联系人号码");
		} else {
			checkNum = true;
		}

		return checkNum;

	}

	/**
	 * 检测是否是有数字号码
	 */
	public boolean isYSNumber(String phoneNumber) {
		// Passes only when CommonTools.isPhoneNum accepts the number and CommonTools.isYsNumber
		// returns 1. Either failure shows phonenum_error.
		boolean isYsNumber = false;
		if (!CommonTools.isPhoneNum(phoneNumber)) {
			ToastMessage.showMsg(this, R.string.phonenum_error);
		} else if (CommonTools.isYsNumber(phoneNumber) == 1) {
			isYsNumber = true;
		} else {
			ToastMessage.showMsg(this, R.string.phonenum_error);
		}
		return isYsNumber;
	}

	/**
	 * 身份证号码校验
	 */
	private boolean checkIdCard() {
		boolean checkIdcar = false;
		if (TextUtils.isEmpty(editText.getText().toString().trim())) {
			ToastMessage.showMsg(this, "请输入证件号码");
		} else

		if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
			// Each failure here returns false at once with its own toast: a trimmed length other
			// than 18, or CommonTools.isIdCard refusing the text.
			if (editText.getText().toString().trim().length() != 18) {
				ToastMessage.showMsg(this, "请输入18位身份证号码");
				return checkIdcar;
			}

			if (!CommonTools.isIdCard(editText.getText().toString().trim())) {
				ToastMessage.showMsg(this, "请输入正确的身份证号码");
				return checkIdcar;
			}
		}

		return checkIdcar = true;
	}
}
