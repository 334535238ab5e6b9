/*
 * Screen where a user completes their personal details and three ID photos, then submits them.
 * onCreate reads the text values from the launching intent's extras and the three photos from
 * HDApplication.userInfo as base64 strings, and checkInfo shows them. Photo picks come back
 * through onActivityResult, which stores each one as a base64 PNG in facePic, backPic or handPic.
 * The confirm button runs confirmCheck, which copies the trimmed text back into the same string
 * fields and validates them. agentInfoForApp then sends those fields; on success the screen swaps
 * to a confirm button that clears the stored user and opens the login screen.
 */
package com.valvalio.hodo.android.client.ui.handle.open;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDActivity;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.CurrentUser;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.constans.SharePreferenceConstans;
import com.valvalio.hodo.android.client.ui.login.LoginActivity;
import com.valvalio.hodo.android.client.ui.login.svc.RegisterSvcImpl;
import com.valvalio.hodo.android.client.util.PictureUtil;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 信息补全
 */
public class PersonalInfoMakeup extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra key that onActivityResult reads a file path from, only for request code 1.
	 */
	public static final String EXTRA_FILE_CHOOSER = "选择文件";
	private static final String TAG = "PersonalInfonMakeup";
	/**
	 * Extra key that onActivityResult reads the photo path from, for request codes 3, 4 and 5.
	 */
	public static final String KEY_PHOTO_PATH = "photo_path";
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * REQUEST_CODE, SCANNING_REQUEST_CODE and SELECT_PIC_BY_TACK_PHOTO all equal 1, so
	 * onActivityResult cannot tell them apart.
	 */
	private static final int REQUEST_CODE = 1;
	public static final int TO_SELECT_PHOTO = 3; // 跳转到拍照界面
	public static final int TO_SELECT_BACK_PHONE = 4; // 跳转到背面照
	public static final int TO_SIM_SELECT_BACK_PHONE = 5; // 跳转到人证合一照界面
	private static final int SCANNING_REQUEST_CODE = 1;
	/**
	 * These strings serve both as prefill values and as the submitted payload; facePic, backPic
	 * and handPic hold base64-encoded images rather than paths.
	 */
	private String userName, cardNo, billId, unitName, unitAddress, email,
			agentId, facePic, backPic, handPic;
	private EditText userName1, cardNo1, billId1, unitName1, unitAddress1,
			email1, front_path, back_path, pap_path;
	private ImageView front_img, back_img, pac_img;
	private Button confirm;
	private TextView remind_info;
	private Button confirm_btn;
	private SharePreferenceConstans constans;
	/**
	 * Holds the path from the most recent activity result and is overwritten by each one.
	 */
	private String picPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_makeup);
		CommonTitleView vtv = (CommonTitleView) findViewById(R.id.title);
		vtv.setTitle("信息补全");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		// getExtras() returns null when the launching intent carries no extras, so this line would
		// then throw; the caller must always pass a bundle.
		userName = getIntent().getExtras().getString("name");
		cardNo = getIntent().getExtras().getString("paper");
		billId = getIntent().getExtras().getString("bill_id");
		unitName = getIntent().getExtras().getString("unit_name");
		unitAddress = getIntent().getExtras().getString("unit_address");
		email = getIntent().getExtras().getString("e_maill");
		agentId = getIntent().getExtras().getString("agentId");
		// The three stored photos arrive as base64 strings and are decoded for display in
		// checkInfo.
		facePic = HDApplication.userInfo.getFront_pic_1();
		backPic = HDApplication.userInfo.getBack_pic_1();
		handPic = HDApplication.userInfo.getJoin_pic_1();

		userName1 = (EditText) findViewById(R.id.userName);

		cardNo1 = (EditText) findViewById(R.id.cardNo);
		billId1 = (EditText) findViewById(R.id.billId);
		unitName1 = (EditText) findViewById(R.id.unitName);
		unitAddress1 = (EditText) findViewById(R.id.unitAddress);
		email1 = (EditText) findViewById(R.id.email);
		front_img = (ImageView) findViewById(R.id.front_img);
		back_img = (ImageView) findViewById(R.id.back_img);
		pac_img = (ImageView) findViewById(R.id.pac_img);
		remind_info = (TextView) findViewById(R.id.remind_info);
		confirm = (Button) findViewById(R.id.confirm);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		// In this code, only confirm_btn and the title's left area are registered with this click
		// listener.
		confirm_btn.setOnClickListener(this);
		// checkInfo must run after all the views above are looked up, because it writes into them.
		checkInfo();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// confirmCheck runs first because it also copies the edited text into the fields that
			// agentInfoForApp sends.
			if (confirmCheck()) {
				agentInfoForApp();
			}
			break;
		case R.id.title_left_linear:
			// Back clears the stored user info and closes this screen without opening the login
			// screen, unlike confirm(View).
			CurrentUser cuser = new CurrentUser(PersonalInfoMakeup.this);
			cuser.setUserInfo(null);
			finish();
			break;
		}
	}

	/**
	 * 正面照
	 * 
	 * @param v
	 */
	public void cardFrontPic(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), SelectPicActivity.class);
		startActivityForResult(intent, TO_SELECT_PHOTO);
	}

	/**
	 * 背面照
	 * 
	 * @param v
	 */
	public void cardBackPic(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), SelectPicActivity.class);
		startActivityForResult(intent, TO_SELECT_BACK_PHONE);
	}

	/**
	 * 人证照
	 * 
	 * @param v
	 */
	public void personalAndCardPic(View v) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), SelectPicActivity.class);
		startActivityForResult(intent, TO_SIM_SELECT_BACK_PHONE);
	}

	/**
	 * Clears the stored user info, then opens LoginActivity and closes this screen, so the user
	 * has to log in again after submitting.
	 */
	public void confirm(View v) {

		CurrentUser cuser = new CurrentUser(PersonalInfoMakeup.this);
		cuser.setUserInfo(null);
		Intent intent = new Intent();
		intent.setClass(PersonalInfoMakeup.this, LoginActivity.class);
		startActivity(intent);
		finish();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "onActivityResult#requestCode:" + requestCode
				+ "#resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// SCANNING_REQUEST_CODE is 1. Only an OK result stops here; any other result for request 1
		// falls through into default.
		case SCANNING_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				break;
			}
		default:
			if (resultCode == RESULT_CANCELED) {
				break;
			} else if (resultCode == RESULT_OK && requestCode == 1) {
				picPath = data.getStringExtra(EXTRA_FILE_CHOOSER);
				Log.v(TAG, "onActivityResult # pptPath : " + picPath);
				if (picPath != null) {
					picPath = data.getStringExtra(EXTRA_FILE_CHOOSER);
					Log.e(TAG, "2.最终选择的图片=" + picPath);
				}
			}
			// Each photo branch clears its image view, loads a reduced bitmap from the returned
			// path, writes it back to that file, shows it, and stores it as base64. If the path is
			// null or empty, the view stays cleared but the earlier base64 value is kept, so
			// validation still passes.
			if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) { // 正面照拍照返回

				picPath = data.getStringExtra(KEY_PHOTO_PATH);
				Log.e(TAG, "2.最终选择的图片=" + picPath);
				// The image is cleared before decoding, so if decoding throws, the view stays
				// blank while facePic keeps its previous value.
				front_img.setImageResource(0);

				if (picPath == null || "".equals(picPath)) {

				} else {
					try {
						Bitmap btp = PictureUtil.getSmallBitmap(picPath);
						String imglen = PictureUtil.bitmapToString(btp);
						PictureUtil.getFileFromBytes(imglen, picPath);
						front_img.setImageBitmap(btp);
						// The upload string comes from the PNG encoding in bitmaptoString, not
						// from the string PictureUtil produced on the line above.
						facePic = bitmaptoString(btp);
						System.out.println("=======正面base64长度=======" + facePic.length());

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (resultCode == RESULT_OK && requestCode == TO_SELECT_BACK_PHONE) { // 背面照拍照返回

				picPath = data.getStringExtra(KEY_PHOTO_PATH);
				back_img.setImageResource(0);
				Log.e(TAG, "2.最终选择的图片=" + picPath);
				if (picPath == null || "".equals(picPath)) {

				} else {
					try {

						Bitmap btp = PictureUtil.getSmallBitmap(picPath);
						String imglen = PictureUtil.bitmapToString(btp);
						PictureUtil.getFileFromBytes(imglen, picPath);
						back_img.setImageBitmap(btp);
						// Same flow as the front photo, but it fills back_img and backPic.
						backPic = bitmaptoString(btp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			if (resultCode == RESULT_OK && requestCode == TO_SIM_SELECT_BACK_PHONE) { // 人证合一照拍照返回

				picPath = data.getStringExtra(KEY_PHOTO_PATH);
				pac_img.setImageResource(0);
				Log.e(TAG, "2.最终选择的图片=" + picPath);
				if (picPath == null || "".equals(picPath)) {

				} else {
					try {
						Bitmap btp = PictureUtil.getSmallBitmap(picPath);
						String imglen = PictureUtil.bitmapToString(btp);
						PictureUtil.getFileFromBytes(imglen, picPath);
						pac_img.setImageBitmap(btp);
						// Same flow as the front photo, but it fills pac_img and handPic.
						handPic = bitmaptoString(btp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			break;

		}

	}

	Handler handler = new Handler();
	/**
	 * Once posted to the handler, this starts HDActivity and then schedules itself again 5000 ms
	 * later, so it repeats until it is removed from the handler.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			Intent intent = new Intent();
			intent.setClass(PersonalInfoMakeup.this, HDActivity.class);

			startActivity(intent);
			handler.postDelayed(this, 5000);// 间隔5秒
		}

	};

	/**
	 * 提交补全信息
	 * 
	 */
	private void agentInfoForApp() {
		EveAsyncTask task = new EveAsyncTask(null) {
			HDJsonBean jsonBean;

			@Override
			protected Object doInBackground() throws HttpException {
				RegisterSvcImpl impl = new RegisterSvcImpl();
				jsonBean = impl.agentInfoForApp(userName, cardNo, billId,
						unitName, unitAddress, email, facePic, backPic,
						handPic, agentId);
				System.out.println("===============信息补全已提交");
				return jsonBean;
			}

			@Override
			protected void onPreExecute() {
				startProgressDialog();

			}

			@Override
			protected void onPostExecute(Object o) {
				// The dialog from onPreExecute is dismissed before the null check, so a null
				// result still closes it.
				stopProgressDialog();
				if (o == null) {
					return;
				}

				HDJsonBean bean = (HDJsonBean) o;
				// The result of handleJson is only tested for null; the status map is read from
				// the original bean.
				HDJsonBean jsonBean = handleJson(bean);
				if (jsonBean != null) {
					Map<String, String> resultMap = (Map<String, String>) bean
							.dataToString("map");
					// The map's "success" entry is compared against "success" and "failed"; any
					// other value shows nothing and leaves the screen unchanged.
					String status = resultMap.get("success");
					String msg = resultMap.get("msg");
					if (status.equals("success")) {
						Toast.makeText(PersonalInfoMakeup.this, "信息提交成功",
								Toast.LENGTH_LONG).show();
						// On success, the submit button is hidden and the confirm button and
						// reminder appear, so the next step is confirm(View).
						confirm_btn.setVisibility(View.GONE);
						confirm.setVisibility(View.VISIBLE);
						remind_info.setVisibility(View.VISIBLE);
					}
					if (status.equals("failed")) {
						Toast.makeText(PersonalInfoMakeup.this, msg,
								Toast.LENGTH_LONG).show();
						// On failure, the server message is shown and the stored user info is
						// cleared, but the screen stays open for another try.
						CurrentUser cuser = new CurrentUser(
								PersonalInfoMakeup.this);
						cuser.setUserInfo(null);

					}
				}
			}
		};
		task.execute();

	}

	/**
	 * 填充已有信息
	 */
	private void checkInfo() {
		// A null or empty extra gives an empty field. Images are set only when a base64 string is
		// present; if decoding fails, stringtoBitmap returns null and the view shows no image.
		if (userName != null && !userName.equals(""))
			userName1.setText(userName);
		else
			userName1.setText("");
		if (cardNo != null && !cardNo.equals(""))
			cardNo1.setText(cardNo);
		else
			cardNo1.setText("");
		if (billId != null && !billId.equals(""))
			billId1.setText(billId);
		else
			billId1.setText("");
		if (unitName != null && !unitName.equals(""))
			unitName1.setText(unitName);
		else
			unitName1.setText("");
		if (unitAddress != null && !unitAddress.equals(""))
			unitAddress1.setText(unitAddress);
		else
			unitAddress1.setText("");
		if (email != null && !email.equals(""))
			email1.setText(email);
		else
			email1.setText("");
		if (facePic != null && !facePic.equals("")) {
			Bitmap btp = stringtoBitmap(facePic);
			front_img.setImageBitmap(btp);
		}
		if (backPic != null && !backPic.equals("")) {
			Bitmap btp = stringtoBitmap(backPic);
			back_img.setImageBitmap(btp);
		}
		if (handPic != null && !handPic.equals("")) {
			Bitmap btp = stringtoBitmap(handPic);
			pac_img.setImageBitmap(btp);
		}

	}

	/**
	 * 检查信息
	 */
	private boolean confirmCheck() {
		// Checks run in order and stop at the first missing item, showing one toast: name, ID
		// number, phone, unit name, then the three photos. Unit address and email are not
		// required.
		boolean flag = true;
		// Trimming here means the values submitted later are the trimmed ones, not the raw text in
		// the fields.
		userName = userName1.getText().toString().trim();
		cardNo = cardNo1.getText().toString().trim();
		billId = billId1.getText().toString().trim();
		unitName = unitName1.getText().toString().trim();
		unitAddress = unitAddress1.getText().toString().trim();
		email = email1.getText().toString().trim();
		if (userName == null || userName.equals("")) {
			Toast.makeText(PersonalInfoMakeup.this, "请输入姓名",
					Toast.LENGTH_LONG).show();
			flag = false;
			return flag;
		} else if (cardNo == null || cardNo.equals("")) {
			Toast.makeText(PersonalInfoMakeup.this, "请输入身份证号",
					Toast.LENGTH_LONG).show();
			flag = false;
			return flag;
		} else if (billId == null || billId.equals("")) {
			Toast.makeText(PersonalInfoMakeup.this, "请输入电话号码",
					Toast.LENGTH_LONG).show();
			flag = false;
			return flag;

		} else if (unitName == null || unitName.equals("")) {
			Toast.makeText(PersonalInfoMakeup.this, "请输入单位名称",
					Toast.LENGTH_LONG).show();
			flag = false;
			return flag;

		}

		else if (facePic == null || facePic.equals("")) {
			Toast.makeText(PersonalInfoMakeup.this, "请选择身份证正面照",
					Toast.LENGTH_LONG).show();
			flag = false;
			return flag;

		} else if (backPic == null || backPic.equals("")) {
			Toast.makeText(PersonalInfoMakeup.this, "请选择身份证背面照",
					Toast.LENGTH_LONG).show();
			flag = false;
			return flag;

		} else if (handPic == null || handPic.equals("")) {
			Toast.makeText(PersonalInfoMakeup.this, "请选择人证合一照",
					Toast.LENGTH_LONG).show();
			flag = false;
			return flag;

		}
		return flag;

	}

	/**
	 * 把一个base64转换成bitmap对象
	 * 
	 * @param string
	 * @return
	 */
	public Bitmap stringtoBitmap(String string) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray = null;
			// Base64.decode throws IllegalArgumentException on malformed input, and
			// decodeByteArray returns null for bytes that are not an image; both cases end with a
			// null return.
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 把一个bitmap转换成base64
	 * 
	 * @param bitmap
	 * @return
	 */
	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps the output
		// in lines, matching the DEFAULT decoding in stringtoBitmap.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}
}
