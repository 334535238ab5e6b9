/*
 * Runs the login screen: it restores saved checkbox states and the remembered name, sends the
 * trimmed ID and password through LoginSvcImpl on a background task, and acts on the server's
 * success and flag strings. One SharePreferenceConstans instance is created in onCreate and shared
 * by the checkbox listeners and the result handler. A status of "true" with flag 0 saves
 * credentials and profile and opens HDActivity, flag 1 opens PersonalInfoMakeup, and flag 2 shows
 * a pending-review notice. A status of "false" with flag 4 or 3 only shows a message. Back
 * handling changes when the launching intent carries a non-empty "back" extra.
 */
package com.valvalio.hodo.android.client.ui.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDActivity;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.CurrentUser;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.bean.UserInfo;
import com.valvalio.hodo.android.client.constans.SharePreferenceConstans;
import com.valvalio.hodo.android.client.ui.handle.open.PersonalInfoMakeup;
import com.valvalio.hodo.android.client.ui.login.svc.LoginSvcImpl;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.ToastMessage;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**登陆页面*/
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText user_edit;
	private EditText password_edit;
	private TextView forget_pwd;
	/**
	 * Both checkboxes mirror preference flags, and the listeners attached at the end of onCreate
	 * write every toggle straight back to preferences.
	 */
	private CheckBox auto_check;
	private CheckBox remind_check;
	// 配置文件类(用于保存用户需要的数据)
	private SharePreferenceConstans constans;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_tset);
		CommonTitleView title = (CommonTitleView)this.findViewById(R.id.title);
		title.setTitle("登录");
		// 标题左侧返回按钮(仅当传入back参数时显示)
		if (!TextUtils.isEmpty(getIntent().getStringExtra("back"))) {
			findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_linear).setOnClickListener(this);
		} else {
			findViewById(R.id.title_left_linear).setVisibility(View.GONE);
		}
		constans = new SharePreferenceConstans(this.getApplicationContext());
		user_edit = (EditText) findViewById(R.id.user_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		forget_pwd = (TextView) findViewById(R.id.forget_pwd);
		forget_pwd.setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.register_btn).setOnClickListener(this);
		auto_check = (CheckBox) findViewById(R.id.auto_check);
		// The saved states are applied before the listeners are attached, so restoring them does
		// not write the same values back.
		auto_check.setChecked(constans.getAutoLogin());
		remind_check = (CheckBox) findViewById(R.id.remind_check);
		remind_check.setChecked(constans.getAutoLoginName());
		// The name field is prefilled only when the remember-name flag is on.
		if (constans.getAutoLoginName())
			user_edit.setText(constans.getRemindLoginName());
		// The return value is ignored here. If a user object is already in memory with an empty
		// username, this backs out of the screen.
		checkLogin();
		// 绑定自动登录监听器
		auto_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						constans.putAutoLogin(isChecked);
					}
				});
		// 绑定自动记住用户名监听器
		remind_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						constans.putAutoLoginName(isChecked);
					}
				});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Runs the same in-memory user check when an existing instance receives a new intent.
		this.checkLogin();
	}

	@Override
	public boolean checkLogin() {
		// Returns true when no user is in memory (login is needed) and false when a user with a
		// username exists. When the user exists but its username is empty, it calls onBackPressed
		// and then still returns true.
		if (HDApplication.userInfo != null) {
			if (TextUtils.isEmpty(HDApplication.userInfo.getUsername()))
				onBackPressed();
			else
				return false;
		}
		return true;
	}

	// 设定连续点击退出标志位(时间间隔)
	private static final long DIFF_DEFAULT_BACK_TIME = 2000;
	// 存储上次点击返回时的时间
	private long mBackTime = -1;

	/** 设置连续退出功能 */
	@Override
	public void onBackPressed() {
		// With no "back" extra this screen is treated as the root, so exiting takes two presses
		// within 2000 ms. The starting mBackTime of -1 makes the first press always show the
		// toast. For example, a press at 10000 ms records the time, a press at 11500 (gap 1500)
		// exits, and a press at 12500 (gap 2500) only shows the toast again and resets the time.
		if (TextUtils.isEmpty(this.getIntent().getStringExtra("back"))) {
			long nowTime = System.currentTimeMillis();
			if (nowTime - mBackTime >= DIFF_DEFAULT_BACK_TIME) {
				mBackTime = nowTime;
				Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT)
						.show();
			} else
				super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:// 返回
			onBackPressed();
			break;
		case R.id.register_btn:
			startActivity(new Intent(this, RegisterActivity.class));// 跳转到注册页面
			break;
		case R.id.login_btn:
			login();
			break;
		case R.id.forget_pwd:
			Intent intent = new Intent();
			intent.setClass(this, IdCheckActivity.class);
			startActivity(intent);
			break;
		}
	}

	/** 登陆，验证用户名密码是否为空 */
	private void login() {
		// Both fields must be non-blank after trimming. Otherwise the else branch reports the
		// first field that is missing.
		if (!TextUtils.isEmpty(user_edit.getText().toString().trim())
				&& !TextUtils.isEmpty(password_edit.getText().toString()
						.trim())) {
			new EveAsyncTask(null) {

				@Override
				protected Object doInBackground() throws HttpException {
					// The fields are read again at request time, with the same trimming that the
					// later save steps use.
					String loginNum = user_edit.getText().toString().trim();
					String loginPass = password_edit.getText().toString()
							.trim();
					HDJsonBean bean = new LoginSvcImpl().loginForApp(loginNum,
							loginPass);
					return bean;
				}
				
				@Override
				protected void onPreExecute() {
					startProgressDialog();
				}

				@Override
				protected void onPostExecute(Object data) {
					// The dialog is closed as soon as any result arrives. The later
					// stopProgressDialog calls repeat this.
					stopProgressDialog();
					if (data != null) {
						HDJsonBean json = (HDJsonBean) data;
						// The response is parsed only when handleJson returns non-null, but the
						// values are still read from the original json object.
						HDJsonBean jsonBean = handleJson(json);
						if (jsonBean != null) {
							// 接口返回的数据
							Map<String, Object> resultMap = (Map) json.dataToString("map");
							// 接口返回的用户信息
							JSONObject userInfo = (JSONObject) resultMap.get("user");
							// 接口返回的状态标识
							String status = (String) resultMap.get("success");
							String msg = (String) resultMap.get("msg");
							String flag = (String) resultMap.get("flag");
							// Every user field is read up front, before the flag decides which of
							// them are used.
							String agentId = userInfo.getString("agentId");
							String code = userInfo.getString("code");
							String amount = userInfo.getString("amount");
							String name = userInfo.getString("name");
							String paper = userInfo.getString("paper");
							String net_name = userInfo.getString("net_name");
							String unit_name = userInfo.getString("unit_name");
							String unit_address = userInfo.getString("unit_address");
							String bill_id = userInfo.getString("bill_id");
							String e_maill = userInfo.getString("e_maill");
							String createdate = userInfo.getString("createdate");
							String front_pic_1 = userInfo.getString("front_pic_1");
							String back_pic_1 = userInfo.getString("back_pic_1");
							String join_pic_1 = userInfo.getString("join_pic_1");
							String opId = userInfo.getString("opId");
							String organizeId = userInfo.getString("orgId");
							String one_level_agent = userInfo.getString("one_level_agent");
							// Under "true", the flag checks are separate ifs, but each flag value
							// matches at most one of them.
							if (status.equals("true")) {
								if (flag.equals("0")) {
									Toast.makeText(LoginActivity.this,"登录成功", Toast.LENGTH_LONG).show();
									// 保存当前用户的信息
									constans.setLoginName(user_edit.getText().toString().trim());
									constans.putRemindLoginName(user_edit.getText().toString().trim());
									constans.setLoginPassword(password_edit.getText().toString().trim());
									constans.setAgentId(agentId);
									constans.setCode(code);
									constans.setOne_level_agent(one_level_agent);
									constans.setOpid(opId);
									constans.setOrgid(organizeId);
									CurrentUser currentUser=new CurrentUser(getApplicationContext());
									// 设置当前用户的信息
									UserInfo userinfos=new UserInfo();
									userinfos.setAgentId(agentId);
									userinfos.setCode(code);
									userinfos.setAmount(amount);
									userinfos.setBill_id(bill_id);
									userinfos.setFront_pic_1(front_pic_1);
									userinfos.setCreatedate(createdate);
									userinfos.setUnit_name(unit_name);
									userinfos.setUnit_address(unit_address);
									userinfos.setNet_name(net_name);
									userinfos.setPaper(paper);
									userinfos.setE_maill(e_maill);
									userinfos.setName(name);
									userinfos.setBack_pic_1(back_pic_1);
									userinfos.setJoin_pic_1(join_pic_1);
									userinfos.setOpId(opId);
									userinfos.setOrgId(organizeId);
									userinfos.setOne_level_agent(one_level_agent);
									userinfos.setUsername(userInfo.getString("username"));
									userinfos.setRegionId(userInfo.getString("regionId"));
									userinfos.setChannelNo(userInfo.getString("channelNo"));
									userinfos.setCurrentDate(userInfo.getString("currentDate"));
									// Only the flag 0 path fills the complete UserInfo. That
									// includes username, regionId, channelNo and currentDate,
									// which are read directly from the user object.
									currentUser.setUserInfo(userinfos);
									stopProgressDialog();
									Intent intent = new Intent(LoginActivity.this,HDActivity.class);
									// 清除任务栈中位于目标页面之上的页面
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									LoginActivity.this.finish();
								}
								if (flag.equals("1")) {
									//需要补录信息
									Intent intent = new Intent();
									intent.putExtra("name", name);
									intent.putExtra("paper", paper);
									intent.putExtra("bill_id", bill_id);
									intent.putExtra("unit_name", unit_name);
									intent.putExtra("unit_address", unit_address);
									intent.putExtra("e_maill", e_maill);
									intent.putExtra("agentId", agentId);
									CurrentUser currentUser=new CurrentUser(getApplicationContext());
									// 设置当前用户的信息
									UserInfo userinfos=new UserInfo();
									userinfos.setFront_pic_1(front_pic_1);
									userinfos.setBack_pic_1(back_pic_1);
									userinfos.setJoin_pic_1(join_pic_1);
									currentUser.setUserInfo(userinfos);
									stopProgressDialog();
									intent.setClass(LoginActivity.this,PersonalInfoMakeup.class);
									LoginActivity.this.startActivity(intent);
								}
								if (flag.equals("2")) {
									stopProgressDialog();
									// The dialog's positive button has a null listener, so it only
									// dismisses. A toast is shown alongside it.
									AlertDialog.Builder builder=new AlertDialog.Builder(LoginActivity.this);
									builder.setTitle("提示");
									builder.setMessage("您的个人信息在审核当中，请稍后重试！");
									builder.setPositiveButton("是",null);
									builder.show();
									Toast.makeText(LoginActivity.this,"已提交补录单等待审核", Toast.LENGTH_LONG).show();
								}
							} else if (status.equals("false")) {
								// Under "false", flag 4 shows the server's msg and flag 3 shows a
								// fixed invalid-account text. Any other status or flag pair shows
								// nothing.
								if (flag.equals("4")) {
									// 显示接口返回的提示信息
									stopProgressDialog();
									Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
								}
								if (flag.equals("3")) {
									// 这种情况是该账号无效的情况下
									stopProgressDialog();
									Toast.makeText(LoginActivity.this,"该账号无效", Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				}
			}.execute();
		} else {
			// Only the first empty field is reported, the ID before the password.
			if (TextUtils.isEmpty(user_edit.getText().toString().trim()))
				ToastMessage.showMsg(this, "请输入工号");
			else if (TextUtils.isEmpty(password_edit.getText().toString()
					.trim()))
				ToastMessage.showMsg(this, "请输入密码");
		}
	}
	
	/**Base64将字符串转换成bitmap格式*/
	public Bitmap stringtoBitmap(String string) {
		// Decodes Base64 text with DEFAULT flags into image bytes. Any exception is printed and
		// null is returned, and decodeByteArray also returns null when the bytes are not an image.
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**Base64将bitmap格式转换为字符串*/
	public String bitmaptoString(Bitmap bitmap) {
		// Encodes the bitmap as PNG in memory, then Base64-encodes it. DEFAULT flags wrap the
		// output in lines, which stringtoBitmap's DEFAULT decode accepts.
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 10, bStream);
		byte[] bytes = bStream.toByteArray();
		string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}
	
}
