/*
 * Phone top-up screen: the user types a number, picks an amount from a grid of fixed prices, and
 * then chooses how to pay. Typing exactly 11 characters starts a background lookup of the account
 * holder. Only a reply with type "true" stores userName, and onClick checks userName before it
 * opens the payment context menu, so the lookup must succeed before payment can begin. The three
 * menu entries start PayActivity, RechargeCardActivity or CapitalTransferActivity, and each one is
 * given the typed number and the amount field's text as intent extras.
 */
package com.valvalio.hodo.android.client.ui.handle.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.bean.Price;
import com.valvalio.hodo.android.client.ui.handle.recharge.adapter.GridViewAdapter;
import com.valvalio.hodo.android.client.ui.handle.recharge.svc.RechargeSvcImpl;
import com.valvalio.hodo.android.client.ui.manager.agent.recharge.PayActivity;
import com.valvalio.hodo.android.client.util.CommonTools;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 话费充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private Button button;
	private EditText edit,recharge_money;
	private boolean message=true;
	/**
	 * Price string of the grid cell last tapped; setListData sets it to "10", the first entry.
	 */
	private String payment;
	/**
	 * @Fields gridView : 价格gv
	 */
	private GridView gridView;

	/**
	 * @Fields adapter : gv的适配器
	 */
	private GridViewAdapter adapter;
	/**
	 * @Fields list : 面值集合
	 */
	private List<Price> list;
	/**
	 * Stays null until the lookup of the number now typed returns type "true"; onClick refuses to
	 * open the payment menu while it is null.
	 */
	private String userName;
	private TextView recharge_phone_name,recharge_reminder;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		recharge_reminder=(TextView)this.findViewById(R.id.recharge_reminder);
		recharge_money=(EditText)this.findViewById(R.id.recharge_phone_money);
		initView();
		// The listener is attached after initView because edit is assigned there; before that call
		// edit is still null.
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A lookup runs only when the text is exactly 11 characters; any other length
				// clears the shown name and amount. Any change drops the last number's name.
				userName=null;
				// This length counts the raw text, spaces included, while onClick checks the
				// trimmed text.
				if(s.length()==11)
				{
					getRechargeUserName();
				}
				else
				{
					recharge_phone_name.setText("");
					// Clearing the amount too means a shorter or longer number leaves no amount
					// from the previous lookup.
					recharge_money.setText("");
				}
			}
		});

	}



	private void initView() {
		CommonTitleView titleview = (CommonTitleView) this
				.findViewById(R.id.title);
		titleview.setTitle("话费充值");
		this.findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		this.findViewById(R.id.title_left_linear).setOnClickListener(this);
		edit=(EditText)findViewById(R.id.user_phone_edit);
		gridView = (GridView) this.findViewById(R.id.user_grid);
		recharge_phone_name=(TextView)this.findViewById(R.id.recharge_phone_name);
		// 初始化adapter和list
		adapter = new GridViewAdapter(this);
		// The adapter and list must exist before setListData, which attaches one and fills the
		// other.
		list = new ArrayList<Price>();
		// 将数据加载到列表中
		this.setListData();
		//根据列表的数量，设置列表的高度
		CommonTools.setViewHeightBasedOnChildren(gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Afterwards only the tapped cell is checked; for example, tapping position 3
				// leaves only "50" checked and sets payment and the amount field to "50".
				for (int i = 0; i < list.size(); i++) {
					list.get(i).isChecked = false;
					list.get(position).isChecked = true;
				}
				payment=list.get(position).getPrice();
				recharge_money.setText(payment);

				adapter.notifyDataSetChanged();
			}
		});

		button=(Button)this.findViewById(R.id.confirm);
		button.setOnClickListener(this);

		// Item ids 0, 1 and 2 here are the cases that onContextItemSelected switches on.
		button.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
       @Override
       public void onCreateContextMenu(ContextMenu menu, View v,
               ContextMenu.ContextMenuInfo menuInfo) {
           menu.setHeaderTitle("选择充值方式");
           menu.add(0, 0, 0, "支付宝充值");
           menu.add(0, 1, 0, "充值卡充值");
           menu.add(0, 2, 0, "资金转移");
       }
});

    }

	/**
	 * 设置面值列表的具体数据
	 */
	public void setListData() {
		// The adapter is attached before the list is filled, and it receives the list through
		// setData at the end.
		gridView.setAdapter(adapter);
		list.add(new Price("10", false));
		list.add(new Price("20", false));
		list.add(new Price("30", false));
		list.add(new Price("50", false));
		list.add(new Price("100", false));
		list.add(new Price("200", false));
		list.add(new Price("300", false));
		list.add(new Price("500", false));
		// Checking the first cell makes the highlighted grid match the payment default of "10".
		if (list != null && list.size() > 0) {
			list.get(0).isChecked = true;
		}
		payment=list.get(0).getPrice();
		adapter.setData(list);
	}
	/**通过所填写的手机号码获取用户名称*/
	private void getRechargeUserName()
	{
		// The number is read and trimmed from edit when the background work runs, and a progress
		// dialog covers the request.
		new EveAsyncTask(null){

			@Override
			protected Object doInBackground() throws HttpException {
				HDJsonBean hdjb = new RechargeSvcImpl().getPhoneUserName(edit.getText().toString().trim());
				return hdjb;
			}
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}
			@Override
			protected void onPostExecute(Object result) {
				stopProgressDialog();
				if(result != null){
					HDJsonBean json = (HDJsonBean) result;
					// Work continues only when handleJson returns a non-null bean; the reply's
					// "map" holds "type" and "result".
					HDJsonBean hdjb = handleJson(json);
					if(hdjb!=null){
							Map<String, String> resultMap = (Map<String, String>) json.dataToString("map");
							String type1=resultMap.get("type");
							System.out.println("~~~~~~~~~type1="+type1);
							if(type1.equals("true"))
							{
								userName=resultMap.get("result");
								// A successful lookup always resets the amount field to "10",
								// whichever grid cell is checked.
								recharge_money.setText("10");
								recharge_reminder.setVisibility(View.VISIBLE);
								recharge_phone_name.setText("您当前正在给"+userName+"用户充值");
								message=true;
							}
							// On "false", "result" carries a reason text that is shown in place of
							// a name, and userName stays null, so confirm is refused.
							if(type1.equals("false"))
							{
								String reason=resultMap.get("result");
								recharge_reminder.setVisibility(View.VISIBLE);
								recharge_phone_name.setText(reason);
							}

					}
				}

			}
		}.execute();
	}

	/**
	 * Maps the menu item id to the next screen; the phone extra is the untrimmed edit text, and
	 * the price is whatever the amount field holds now, whether it came from the grid or was
	 * typed. Only ids 0 and 1 also send rechargeDesc, and every id returns the superclass result.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	     case 0:
	    	 Intent intent = new Intent();
			 intent.setClass(this,PayActivity.class);
			 intent.putExtra("rechargePhone", edit.getText().toString());
			 intent.putExtra("rechargePrice", recharge_money.getText().toString());
			 intent.putExtra("rechargeDesc", "话费充值");
			 startActivity(intent);
	         break;
	     case 1:
	    	 Intent intents = new Intent();
			 intents.setClass(this,RechargeCardActivity.class);
			 intents.putExtra("rechargePhone", edit.getText().toString());
			 intents.putExtra("rechargePrice", recharge_money.getText().toString());
			 intents.putExtra("rechargeDesc", "话费充值");
			 startActivity(intents);
	         break;
	     case 2:
	    	 Intent intent2 = new Intent();
			 intent2.setClass(this,
					 CapitalTransferActivity.class);
			 intent2.putExtra("rechargePhone", edit.getText().toString());
			 intent2.putExtra("rechargePrice", recharge_money.getText().toString());

			 startActivity(intent2);
	         break;
	     default:
	         break;
	 }
		 return super.onContextItemSelected(item);
	}


	private void loadData() {
		new EveAsyncTask(null) {

			@Override
			protected Object doInBackground() throws HttpException {
				String money=recharge_money.getText().toString();
				money=money+"00";
				HDJsonBean hdjb = new RechargeSvcImpl().reChargePrice(edit.getText().toString().trim(), HDApplication.userInfo.getUsername(),money);
				return hdjb;
			}

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(Object result) {
				stopProgressDialog();
				if (result != null) {
					HDJsonBean hdjb = handleJson((HDJsonBean) result);
					if (hdjb != null) {

						String returnJson = (String) hdjb.dataToString("returnJson");

						if (returnJson.equals("true")) {
							Intent intent = new Intent();
							intent.setClass(RechargeActivity.this,
									RechargeSuccess.class);
							intent.putExtra("rechargePhone", edit.getText().toString());
							intent.putExtra("rechargePrice", recharge_money.getText().toString());
						RechargeActivity.this.startActivity(intent);
						} else
						if (returnJson.equals("false")) {
							Intent intent = new Intent();
							intent.setClass(RechargeActivity.this,
									RechargeFail.class);
							intent.putExtra("rechargePhone", edit.getText().toString());
							intent.putExtra("rechargePrice", payment);

						RechargeActivity.this.startActivity(intent);
					}
				}
				}

			}

		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			finish();
			break;
		case R.id.confirm:
			// The length check comes first, so a wrong-length number gets its own message before
			// the lookup result is considered.
			if(edit.getText().toString().trim().length()!=11)
			{
				Toast.makeText(RechargeActivity.this, "请输入11位电话号码", Toast.LENGTH_SHORT).show();
			}else
			if(userName==null)
			{
				Toast.makeText(RechargeActivity.this, "您的充值对象非红豆电信用户", Toast.LENGTH_SHORT).show();
			}
			else{
				button.showContextMenu();
			}

			break;

		default:
			break;
		}
	}

}
