/*
 * Top-up by prepaid card: the screen shows the phone and amount passed in by RechargeActivity,
 * takes the card number and password, and a spinner gives the card type. doClick checks the
 * fields, then loadData sends the card details, amount, phone and a one-letter type code to the
 * server. A reply code of "0" opens RechargeSuccess with a pending-result hint, and "1" opens
 * RechargeFail with the server's msg; any other code does nothing.
 */
package com.valvalio.hodo.android.client.ui.handle.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.ui.handle.recharge.svc.RechargeSvcImpl;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;

import java.util.Map;

public class RechargeCardActivity extends BaseActivity implements View.OnClickListener {
	private EditText cardNo, cardPwd;
	private TextView cardPrice,recharge_phone_No;
	private String rechargePhone,rechargePrice;
	private Spinner card_type;
	/**
	 * Spinner index, 0 until a selection is reported; it picks recharge_card_type[positions], so
	 * entry n of R.array.spinner1name sends code n.
	 */
	private int positions;
	private String itemContent;
	private String[] recharge_card_type={"D","Y","L"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargecard);
		CommonTitleView titleview = (CommonTitleView) this.findViewById(R.id.title);
		titleview.setTitle("充值卡充值");
		this.findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		this.findViewById(R.id.title_left_linear).setOnClickListener(this);

		cardNo = (EditText) findViewById(R.id.cardNo);
		cardPwd = (EditText) findViewById(R.id.cardPwd);
		cardPrice = (TextView) findViewById(R.id.cardPrice);
		recharge_phone_No= (TextView) findViewById(R.id.recharge_phone_No);

		// Both extras must be present; getExtras returns null when the intent carries none.
		rechargePhone=getIntent().getExtras().getString("rechargePhone");
		rechargePrice=getIntent().getExtras().getString("rechargePrice");

		recharge_phone_No.setText(rechargePhone);
		cardPrice.setText(rechargePrice);

		card_type=(Spinner)findViewById(R.id.card_type);

		String[] mItems = getResources().getStringArray(R.array.spinner1name);
	    //将可选内容与ArrayAdapter连接起来
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
	    android.R.layout.simple_spinner_item, mItems);

	    //设置下拉列表的风格
	    adapter
	    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	    //将adapter添加到spinner中
	    card_type.setAdapter(adapter);

	    //添加事件Spinner事件监听
	    card_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				positions=position;
	            itemContent = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
	    });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Reports only the first empty field, checking the card number before the password, and calls
	 * loadData only when both hold non-blank text.
	 */
	public void doClick(View v) {
		boolean msg = true;
		if (cardNo.getText().toString() == null ||"".equals(cardNo.getText().toString().trim())) {
			msg = false;
			Toast.makeText(this, "请输入充值卡卡号", Toast.LENGTH_LONG).show();
		} else
			if (cardPwd.getText().toString() == null || "".equals(cardPwd.getText().toString().trim())) {
				msg = false;
				Toast.makeText(this, "请输入充值卡密码", Toast.LENGTH_LONG).show();
			}else
		if (msg) {

			this.loadData();
		}
	}

	private void loadData() {

		new EveAsyncTask(null) {

			@Override
			protected Object doInBackground() throws HttpException {
				// The values are read from the views in the background; phone and price come from
				// the TextViews filled from the launching extras.
				String card_NO = cardNo.getText().toString();
				String card_pwd = cardPwd.getText().toString();
				String mobile_phone=recharge_phone_No.getText().toString();
				String price=cardPrice.getText().toString();
				String type=recharge_card_type[positions];
				HDJsonBean hdjb = new RechargeSvcImpl().rechargeCard(
						card_NO, card_pwd, price, mobile_phone, type);
				return hdjb;
			}

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(Object result) {
				stopProgressDialog();
				HDJsonBean json = (HDJsonBean) result;
				// The reply map is read only when handleJson returns a non-null bean.
				HDJsonBean hdjb = handleJson(json);
				if (hdjb != null) {
					Map<String, Object> map = (Map<String, Object>) json.dataToString("map");

					// The codes are compared as strings, so a numeric 0 in the map would match
					// neither branch.
					if (map.get("code").equals("0")) {
						Intent intent = new Intent();
						intent.setClass(RechargeCardActivity.this,
								RechargeSuccess.class);
						intent.putExtra("rechargePhone",recharge_phone_No.getText().toString());
						intent.putExtra("rechargePrice",cardPrice.getText().toString());
						// RechargeSuccess shows this as the hint of its result text.
						intent.putExtra("resultHint","充值处理中，充值结果稍后将会以短信通知！");
						RechargeCardActivity.this.startActivity(intent);
					}else
					if (map.get("code").equals("1")) {
						Intent intent = new Intent();
						intent.setClass(RechargeCardActivity.this,
								RechargeFail.class);
						intent.putExtra("rechargePhone", recharge_phone_No.getText().toString());
						intent.putExtra("rechargePrice", cardPrice.getText().toString());
						intent.putExtra("msg", map.get("msg").toString());
						RechargeCardActivity.this.startActivity(intent);
					}

				}

			}

		}.execute();
	}

}
