/*
 * Lets the user choose between two payment methods for the recharge amount passed from
 * AgentRechargeActivity and opens the matching payment screen. The two image buttons act as a
 * radio pair, with selection state and background drawable changing together, and the YS button
 * selected at start. Pay sends phone and price on; the YS choice goes to MPayAliWebActivity with a
 * generated order id, the other choice to PayActivity with a fixed description.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.evvetia.android.app.merchant.IActionCallBack;

public class MPaySelectActivity extends BaseActivity implements View.OnClickListener, IActionCallBack {

	private ImageButton btnYS;
	private ImageButton btnAlipay;
	private Button btnPay;
	private String YStn;
	private String alitn;
	private String phoneNum;
	private String payment;
	private String order;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_select);
		CommonTitleView titleView=(CommonTitleView) findViewById(R.id.title);
		titleView.setTitle("代理商账户充值");
		
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		init();
		Intent intent = getIntent();
		phoneNum = intent.getStringExtra("phone");
		payment = intent.getStringExtra("amount");  

	}

	@SuppressLint("NewApi")
	private void init() {
		btnYS=(ImageButton) findViewById(R.id.btn_pay_ys);
		btnAlipay=(ImageButton) findViewById(R.id.btn_pay_alipay);
		btnPay=(Button) findViewById(R.id.btn_pay_sele_pay);

		btnYS.setOnClickListener(this);
		// YS starts selected so Pay has a method even without a tap.
		btnYS.setSelected(true);
		btnYS.setBackground(getResources().getDrawable(R.drawable.pay_method_select_c));
		btnAlipay.setOnClickListener(this);
		btnPay.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			this.finish();
			break;
		// Each method button selects itself and deselects the other, swapping the highlighted and
		// plain backgrounds between them.
		case R.id.btn_pay_ys:
			btnYS.setSelected(true);
			btnYS.setBackground(getResources().getDrawable(R.drawable.pay_method_select_c));
			btnAlipay.setSelected(false);
			btnAlipay.setBackground(getResources().getDrawable(R.drawable.pay_method_select));
			break;
		case R.id.btn_pay_alipay:
			btnYS.setSelected(false);
			btnYS.setBackground(getResources().getDrawable(R.drawable.pay_method_select));
			btnAlipay.setSelected(true);
			btnAlipay.setBackground(getResources().getDrawable(R.drawable.pay_method_select_c));
			break;
		case R.id.btn_pay_sele_pay:
			if (!btnYS.isSelected() && !btnAlipay.isSelected()) {
				Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
				break;
			}
			if (btnYS.isSelected()) {
				Intent intent=new Intent(MPaySelectActivity.this,MPayAliWebActivity.class);
				intent.putExtra("rechargePhone", phoneNum);
				intent.putExtra("rechargePrice", payment);
				// The order id is a 14-digit timestamp plus a seven-digit random number padded
				// with zeros; nextInt returning 4521, for example, adds "0004521", giving 21
				// characters in all.
				intent.putExtra("payOrderId", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
						+ String.format("%07d", new Random().nextInt(10000000)));
				startActivity(intent);
			}else {
				// Any state other than YS selected leads here, carrying the same phone and price
				// plus a description.
				Intent intent=new Intent(MPaySelectActivity.this,PayActivity.class);
				intent.putExtra("rechargePhone", phoneNum);
				intent.putExtra("rechargePrice", payment);
				intent.putExtra("rechargeDesc", "代理商账本充值");
				startActivity(intent);
			}
			break;
			
		}

	}

	@Override
	public void callBack(Object obj) {

	}

}
