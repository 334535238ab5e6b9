/*
 * Handles registration: it shows a captcha image from the shared Code singleton, validates the
 * form locally with resetCheck, and sends the phone, captcha text and first password through
 * RegisterSvcImpl on a background task. The register button is disabled and greyed while the
 * request runs and restored when it returns. On a "success" status it clears stored user data,
 * remembers the phone as the login name, drops the in-memory user and cookies, and finishes back
 * to the previous screen.
 */
package com.valvalio.hodo.android.client.ui.login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.CurrentUser;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.SharePreferenceConstans;
import com.valvalio.hodo.android.client.ui.login.svc.RegisterSvcImpl;
import com.valvalio.hodo.android.client.util.Code;
import com.valvalio.hodo.android.client.util.CommonTools;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;

/**注册页面*/
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText phone_edit;
	private EditText verifiction_edit;
	private EditText first_password_edit;
	private EditText second_password_edit;
	private Button register_btn;
	private ImageView iv_showCode;
	private Code code = new Code();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		CommonTitleView title = (CommonTitleView) this.findViewById(R.id.title);
		title.setTitle("注册");
		// 标题左侧返回按钮
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		register_btn = (Button) this.findViewById(R.id.register_btn);
		phone_edit = (EditText) this.findViewById(R.id.phone_edit);
		verifiction_edit = (EditText) this.findViewById(R.id.verifiction_edit);
		first_password_edit = (EditText) this.findViewById(R.id.first_password_edit);
		second_password_edit = (EditText) this.findViewById(R.id.second_password_edit);
		register_btn.setOnClickListener(this);
		// 获取验证码
		iv_showCode = (ImageView) findViewById(R.id.iv_showCode);
		// The image and the expected text both come from Code.getInstance(), which resetCheck also
		// reads when comparing the input.
		iv_showCode.setImageBitmap(Code.getInstance().createBitmap());
		System.out.println("验证码:" + Code.getInstance().getCode());
	}

	/**验证码更新*/
	public void checkCode(View v) {
		// Draws a fresh captcha from the same instance that resetCheck compares against.
		iv_showCode.setImageBitmap(Code.getInstance().createBitmap());
		System.out.println("验证码:" + Code.getInstance().getCode());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:// 返回
			this.finish();
			break;
		case R.id.register_btn:
			if (resetCheck()) {
				// The original background is captured before greying so onPostExecute can restore
				// it. Disabling the button blocks a second submit while the request is running.
				final Drawable background = register_btn.getBackground();
				register_btn.setEnabled(false);
				register_btn.setBackgroundColor(getResources().getColor(R.color.register_grey));
				new EveAsyncTask(null) {

					@Override
					protected Object doInBackground() throws HttpException {
						HDJsonBean bean = new RegisterSvcImpl().register(
								phone_edit.getText().toString(),
								verifiction_edit.getText().toString(),
								first_password_edit.getText().toString());
						return bean;
					}

					@Override
					protected void onPreExecute() {
					}

					@Override
					protected void onPostExecute(Object data) {
						// The button is restored even when data is null, so a failed request can
						// be retried.
						register_btn.setEnabled(true);
						register_btn.setBackgroundDrawable(background);
						if (data != null) {
							HDJsonBean bean = handleJson((HDJsonBean) data);
							if (bean != null) {
								ReInfo reInfo = bean.dataToObject("reInfo",
										ReInfo.class);
								// Only the exact status "success" counts. Any other value shows
								// the server's errMsg.
								if (reInfo.status.equals("success")) {
									Toast.makeText(RegisterActivity.this,
											"注册成功,请登录", Toast.LENGTH_SHORT).show();
									SharePreferenceConstans constans = new SharePreferenceConstans(
											RegisterActivity.this);
									// Stored user data is wiped and then the phone is saved as the
									// remembered name, so the login screen prefills it when its
									// remember flag is on.
									constans.ClearUserInfo();
									constans.putRemindLoginName(phone_edit
											.getText().toString().trim());
									HDApplication.userInfo = null;
									HDApplication.cookies.clear();
									CurrentUser currentUser = new CurrentUser(RegisterActivity.this);
									currentUser.setUserInfo(null);
									finish();
								} else {
									Toast.makeText(RegisterActivity.this,
											reInfo.errMsg, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}.execute();
			}
			break;
		}
	}
	
	private final int CHANGE_BUTTON_CLICK = 0;
	private final int TIME_CHANGE = 1;
	private final int TIME_CHANGE_AGAIN = 2;

	private boolean canRequest = true;
	private long time;
	private String flag = "";

	/**注册校检*/
	private boolean resetCheck() {
		// Checks run in order and the first failure shows its toast and returns false. For
		// example, the phone "12345" is non-empty but fails isPhoneNum.
		boolean canGotoNext = false;
		if (TextUtils.isEmpty(phone_edit.getText().toString().trim()))
			Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
		else if (!CommonTools.isPhoneNum(phone_edit.getText().toString()
				.trim()))
			Toast.makeText(this, "请输入11位电话号码", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(verifiction_edit.getText().toString()
				.trim()))
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		else {
			System.out.println(verifiction_edit.getText().toString().trim()
					.toLowerCase());
			System.out.println(Code.getInstance().getCode().toLowerCase());
			// The captcha is compared after trimming and lowercasing, so "aB3d" matches "Ab3D".
			if (!verifiction_edit.getText().toString().trim().toLowerCase()
					.equals(Code.getInstance().getCode().toString().toLowerCase())) {
				Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(first_password_edit.getText().toString()
					.trim()) || first_password_edit.getText().toString().trim().length() !=6) {
				Toast.makeText(this, "请输入6位数的密码", Toast.LENGTH_SHORT).show();
			}else if (!first_password_edit.getText().toString().trim().matches("^[0-9]*$")) {
				Toast.makeText(this, "密码只能为数字，请重新输入", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(second_password_edit.getText()
					.toString().trim())) {
				Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
			} else if (!first_password_edit
					.getText()
					.toString()
					.trim()
					.equals(second_password_edit.getText().toString().trim()) || second_password_edit.getText().toString().trim().length() !=6) {
				Toast.makeText(this, "两次输入的密码不一致,请确认之后再输入", Toast.LENGTH_SHORT)
						.show();
			} else {
				canGotoNext = true;
			}
		}
		return canGotoNext;
	}
}
