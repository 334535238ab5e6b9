/*
 * Shows the package already chosen for a phone number before account opening. onCreate reads
 * phoneNum, RegionId and RegionName from the launching intent, binds the text views and starts
 * loadData. loadData fetches package details in the background through OpenSvcImpl, fills the fee,
 * main product, caller-display state and ICCID, and keeps iccidStr and prepayFee. doclick offers
 * three device entries and forwards phone number, ICCID, prepay fee and region to the activity
 * that matches the chosen one. When the fetch returns nothing or no ICCID, confirm_btn is given a
 * listener that only repeats a warning toast.
 */
package com.valvalio.hodo.android.client.ui.handle.open;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.bean.HDPackage;
import com.valvalio.hodo.android.client.bean.PhoneInfo;
import com.valvalio.hodo.android.client.ui.handle.open.adapter.PackagePageAdapter;
import com.valvalio.hodo.android.client.ui.handle.open.svc.OpenSvcImpl;
import com.valvalio.hodo.android.client.widget.CustomViewPager;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.hodo.android.widget.pagerview.TabPageIndicator;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;

import java.util.Map;

public class PackageActivity extends BaseActivity implements View.OnClickListener {
	private View loadView;
	private PackagePageAdapter adapter;
	private CustomViewPager mViewPager;
	private TabPageIndicator indicator;
	private TextView personnel_phone;
	private TextView personnel_fee;
	private CheckBox CheckBtn;
	private String phoneNum;
	private PhoneInfo phoneInfo;
	private HDPackage ys;
	private TextView main_product_name;
	private TextView offer_product_name;
	private static final String openCallerID = "1";
	private static final String nopenCallerID = "0";
	private String openCaller;
	private TextView open_iccid;
	private String iccidStr = "";
	private String prepayFee = "";
	private Button confirm_btn;
	private String RegionId; // 布点id
	private String RegionName; // 布点名称

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.package_activity);
		// All three values come from the intent's extras bundle, so the launching intent must
		// carry one. doclick later forwards them unchanged.
		phoneNum = getIntent().getExtras().getString("phoneNum");

		RegionId = getIntent().getExtras().getString("RegionId");
		System.out.println("package中的" + RegionId);
		RegionName = getIntent().getExtras().getString("RegionName");
		System.out.println("package中的" + RegionName);

		((CommonTitleView) findViewById(R.id.title)).setTitle("已选套餐");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);

		personnel_phone = (TextView) findViewById(R.id.personnel_phone);
		personnel_fee = (TextView) findViewById(R.id.personnel_fee);
		open_iccid = (TextView) findViewById(R.id.open_iccid);
		personnel_phone.setText(phoneNum);
		main_product_name = (TextView) findViewById(R.id.main_product_name);
		offer_product_name = (TextView) findViewById(R.id.offer_product_name);
		// loadData runs asynchronously and fills the views bound above, so those lookups must stay
		// before this call.
		loadData(phoneNum);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		CheckBtn = (CheckBox) findViewById(R.id.check_btn);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_linear:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The item index picks the target: 0 opens ExpertOpenAccountActivity, 1 opens
	 * ExpertOpenAccount1Activity and 2 opens FindBlutoothDevicesActivity. Each target receives the
	 * same five extras. iccidStr and prepayFee stay "" until loadData has filled them, so choosing
	 * an entry earlier forwards empty strings.
	 */
	public void doclick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择蓝牙设备");
		final String[] btdevices = new String[] { "山东信通", "南京亿数", "山东神思" };
		builder.setItems(btdevices, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which==0) {
					Intent intent = new Intent();
					intent.setClass(PackageActivity.this,
							ExpertOpenAccountActivity.class);
					// 传递电话号码
					intent.putExtra("phoneNum", phoneNum);
					// 传递iccid
					intent.putExtra("iccid", iccidStr);
					// 传递预开户费用
					intent.putExtra("prepayFee", prepayFee);
					// 传递布点id
					intent.putExtra("RegionId", RegionId);
					// 传递布点名称
					intent.putExtra("RegionName",RegionName);
					startActivity(intent);
				}
				if (which==1) {
					Intent intent = new Intent();
					intent.setClass(PackageActivity.this,
							ExpertOpenAccount1Activity.class);
					// 传递电话号码
					intent.putExtra("phoneNum", phoneNum);
					// 传递iccid
					intent.putExtra("iccid", iccidStr);
					// 传递预开户费用
					intent.putExtra("prepayFee", prepayFee);
					// 传递布点id
					intent.putExtra("RegionId", RegionId);
					// 传递布点名称
					intent.putExtra("RegionName",RegionName);
					startActivity(intent);
				}
				if (which==2) {
					Intent intent = new Intent();
					intent.setClass(PackageActivity.this,
							FindBlutoothDevicesActivity.class);
					// 传递电话号码
					intent.putExtra("phoneNum", phoneNum);
					// 传递iccid
					intent.putExtra("iccid", iccidStr);
					// 传递预开户费用
					intent.putExtra("prepayFee", prepayFee);
					// 传递布点id
					intent.putExtra("RegionId", RegionId);
					// 传递布点名称
					intent.putExtra("RegionName",RegionName);
					startActivity(intent);
				}
			}
		});
		builder.show();
	}

	/**
	 * Fetches the package details for phoneNum off the UI thread, with a progress dialog shown
	 * from onPreExecute until onPostExecute.
	 */
	private void loadData(final String phoneNum) {
		new EveAsyncTask(null) {
			@Override
			protected Object doInBackground() throws HttpException {
				System.out.println(phoneNum);
				HDJsonBean ysJsonBean = new OpenSvcImpl()
						.packageinfo(phoneNum);
				System.out.println(ysJsonBean.toString());
				return ysJsonBean;
			}

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(Object result) {
				stopProgressDialog();
				if (result != null) {
					// Views are filled only when handleJson returns non-null; the values
					// themselves are read from the original json.
					HDJsonBean json = (HDJsonBean) result;
					HDJsonBean jsonBean = handleJson(json);
					if (jsonBean != null) {
						// Keys used: "Premoney" for the fee, "0" for the main package name,
						// "isDisplay" for the caller-display flag and "IccId" for the card number.
						Map<String, String> map = (Map<String, String>) json.dataToString("map");
						personnel_fee.setText(map.get("Premoney") + "元"); // 套餐费用
						main_product_name.setText(map.get("0")); // 主套餐
						openCaller = map.get("isDisplay");
						// "0" shows caller display as not opened and "1" as opened. Any other
						// value leaves offer_product_name unchanged.
						if (openCaller.equals(nopenCallerID)) {
							offer_product_name.setText("未开通来显"); // 来显
						} else if (openCaller.equals(openCallerID)) {
							offer_product_name.setText("已开通来显");
						}
						open_iccid.setText(map.get("IccId")); // 获取iccid
						// iccidStr and prepayFee are kept for doclick to forward. A missing
						// "IccId" key yields null here, which the check below catches.
						iccidStr = map.get("IccId");
						prepayFee = map.get("Premoney");
					}
				}
				// Example: if handleJson returns null, iccidStr keeps its initial "" and the
				// warning toast appears. The same happens when the result is null or the map has
				// no ICCID.
				if (result == null || iccidStr == null || iccidStr.isEmpty()) {
					Toast.makeText(PackageActivity.this, "套餐信息不全，请联系系统管理员！",
							Toast.LENGTH_LONG).show();
					// Replaces confirm_btn's click listener so that pressing it only repeats the
					// warning.
					confirm_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 防止套餐信息是空的时候点击按钮
							Toast.makeText(PackageActivity.this,
									"套餐信息不全，请联系系统管理员！", Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}
		}.execute();
	}
}
