/*
 * Lets a logged-in user change their password. After local checks on the three fields and a login
 * check, it posts the username, old password and new password in the background. On a reply whose
 * flag is "1", it clears the application state and opens the login screen.
 */
package com.valvalio.hodo.android.client.ui.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.manager.svc.FocusSvcImpl;
import com.valvalio.hodo.android.client.util.UriUtils;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.ToastMessage;

/**
*@Description: 重置密码界面
*/
public class ResertPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText old_password, first_new_password, second_new_password;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resert_password);
		initView();
	}

	private void initView() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
		titleView.setTitle("修改密码");
		old_password = (EditText) findViewById(R.id.old_password);
		first_new_password = (EditText) findViewById(R.id.first_new_password);
		second_new_password = (EditText) findViewById(R.id.second_new_password);
		findViewById(R.id.confirm_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_btn:
				// checkLogin runs only after every field passes, because && stops at the first
				// false.
				if (checkAll() && checkLogin()) {
					new EveAsyncTask(null) {
						@Override
						protected void onPreExecute() {
						}
						@Override
						protected Object doInBackground() throws HttpException {
							FocusSvcImpl service = new FocusSvcImpl();
							// The second new password is used only for the match in checkAll; the
							// request carries the first one.
							HDJsonBean json = service.resertPassword(HDApplication.userInfo.getUsername(), old_password.getText().toString(), first_new_password.getText().toString());
							return json;
						}
						@Override
						protected void onPostExecute(Object data) {
							if(data != null){
								// If handleJson returns null, the flow ends here without any
								// further message from this class.
								HDJsonBean json = handleJson((HDJsonBean)data);
								if(json != null){
									String flag = json.dataToObject("flag", String.class);
									// Only a flag of "1" counts as success; any other value leaves
									// the user on this screen with no message from this code.
									if(flag.equals("1")){
										ToastMessage.showMsg(ResertPasswordActivity.this, "修改成功");
										// Application state is cleared before the login screen
										// opens.
										HDApplication.clear();
										startActivity(UriUtils.getLoginIntent());
									}
								}
							}
						}

					}.execute();

				}
			break;
		}

	}

	/**
	 * Checks run in order and stop at the first failure, showing only that toast: empty old
	 * password, empty new password, empty repeat, then mismatch. For example, "abc" and "abd"
	 * reach the mismatch toast. By that last branch the emptiness tests always hold, so only the
	 * equality test decides it.
	 */
	private boolean checkAll() {
		boolean flag = false;
		if (TextUtils.isEmpty(old_password.getText().toString())) {
			ToastMessage.showMsg(this, "请输入旧密码");
		} else if (TextUtils.isEmpty(first_new_password.getText().toString())) {
			ToastMessage.showMsg(this, "请输入新密码");
		} else if (TextUtils.isEmpty(second_new_password.getText().toString())) {
			ToastMessage.showMsg(this, "请再次输入新密码");
		} else if (!(TextUtils.isEmpty(first_new_password.getText().toString())) && !(TextUtils.isEmpty(second_new_password.getText().toString())) && !(first_new_password.getText().toString().equals(second_new_password.getText().toString()))) {
			ToastMessage.showMsg(this, "两次输入的新密码不一致,请确认再输入");
		} else {
			flag = true;
		}
		return flag;
	}
}
