/*
 * Builds the query form for acceptance records: an optional phone number, an order type, and a
 * date range that starts as today and the date seven days earlier. Order types are read from the
 * R.array.orderType resource and handed to OrderTypeActivity, whose result sets the orderType id.
 * The start and end pickers update both the stored strings and the labels. On confirm, the phone
 * number and the one-week range are checked, and the form values are then passed as intent extras
 * to OrderManagerRecordActivity.
 */
package com.valvalio.hodo.android.client.ui.manager.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.OrderType;
import com.valvalio.hodo.android.client.util.CommonTools;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.hodo.android.client.util.DateUtils;
import com.valvalio.hodo.android.client.widget.DateDialog;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.util.ToastMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderManagerActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText phone_edit;
	private TextView order_type;
	private TextView start_time;
	private TextView end_time;
	/**
	 * The picker dialogs read and write these "yyyy-MM-dd" strings, while the confirm handler
	 * reads the label text instead.
	 */
	private String startTime = "";
	private String endTime = "";
	/**
	 * Stays 0 until OrderTypeActivity returns a type, and is always sent as the "orderType" extra.
	 */
	private int orderType = 0;
	/**
	 * Filled once in onCreate and passed whole as an extra; ArrayList is what allows it to travel
	 * as a Serializable value.
	 */
	private ArrayList<OrderType> orderTypes = new ArrayList<OrderType>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordermanager);
		CommonTitleView titileView = (CommonTitleView) findViewById(R.id.title);
		titileView.setTitle("受理记录查询");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		findViewById(R.id.confirm_btn).setOnClickListener(this);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		order_type = (TextView) findViewById(R.id.order_type);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		if (!TextUtils.isEmpty(HDApplication.userInfo.getCurrentDate())) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// End defaults to today's date, and start is derived from it through getDate, so the
			// first range spans seven days.
			endTime = sdf.format(new Date());
			end_time.setText(endTime);
			startTime = getDate(endTime);
			start_time.setText(startTime);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			endTime = sdf.format(new Date());
			end_time.setText(endTime);
			startTime = getDate(endTime);
			start_time.setText(startTime);

		}
		order_type.setOnClickListener(this);
		start_time.setOnClickListener(this);
		end_time.setOnClickListener(this);
		String[] strAry = this.getResources().getStringArray(R.array.orderType);
		if (strAry != null) {
			List<OrderType> temp = new ArrayList<OrderType>();
			for (int i = 0; i < strAry.length; i++) {
				// Each resource entry is split at commas, with part 0 as the name and part 1
				// parsed as the integer id; an entry without a comma or with a non-numeric id
				// throws here.
				String[] tempAry = strAry[i].split(",");
				OrderType orderType = new OrderType();
				orderType.setId(Integer.parseInt(tempAry[1]));
				orderType.setName(tempAry[0]);
				temp.add(orderType);
			}
			orderTypes.addAll(temp);

		}

	}

	/**
	 * Returns the date seven days before the given "yyyy-MM-dd" date.
	 */
	private String getDate(String startDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date date = null;
		try {
			date = sdf.parse(startDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// A negative DAY_OF_MONTH offset rolls back across month and year boundaries, so a date
		// early in a month gives a date in the previous month.
		calendar.add(Calendar.DAY_OF_MONTH, -7);

		date = calendar.getTime();
		System.out.println(sdf.format(date));
		return sdf.format(date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// If either label fails to parse, i stays 2 rather than -1, so the week check does not
			// block the query.
			int i = 2;
			try {
				// The start date is compared with the end date minus seven days, and a result of -1
				// (the start earlier than a week before the end) blocks the query.
				i = DateUtils.getDateCompare(sdf.parse(start_time.getText()
						.toString().trim()), sdf.parse(getDate(end_time
						.getText().toString().trim())));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Phone validation comes first; when it fails, check() has already shown its message
			// and nothing else happens.
			if (!check()) {

			} else if (i == -1) {
				Toast.makeText(OrderManagerActivity.this, "只能查询一周内的开户记录",
						Toast.LENGTH_LONG).show();
			} else {

				Intent intent = new Intent(this,
						OrderManagerRecordActivity.class);
				// The phone extra is only added when text was entered, so the record screen
				// otherwise reads null and the service leaves phoneNum out.
				if (!TextUtils.isEmpty(phone_edit.getText().toString())) {
					intent.putExtra("phoneNum", phone_edit.getText().toString()
							.trim());
				}

				intent.putExtra("orderType", orderType);
				// Both dates go through DateUtils.getConvert, so the extras are not the raw label
				// text.
				intent.putExtra("startTime", DateUtils.getConvert(start_time
						.getText().toString().trim()));
				intent.putExtra("endTime", DateUtils.getConvert(end_time
						.getText().toString().trim()));
				startActivity(intent);
			}

			break;
		case R.id.title_left_linear:
			finish();
			break;
		case R.id.start_time:
			initStartPickerDialog();
			break;
		case R.id.end_time:
			initEndPickerDialog();
			break;
		case R.id.order_type:
			Intent st = new Intent(OrderManagerActivity.this,
					OrderTypeActivity.class);
			// The selection comes back in onActivityResult under ORDER_TYPE_REQUEST.
			st.putExtra("orderTypes", orderTypes);
			startActivityForResult(st, Constant.OnActivityResult.ORDER_TYPE_REQUEST);
			break;
		}
	}

	/**
	 * 
	 * @Description: 数据合法性验证
	 */
	private boolean check() {
		boolean b = true;
		// An empty phone field passes; a non-empty one is accepted only when
		// CommonTools.isYsNumber returns exactly 1.
		if (!TextUtils.isEmpty(phone_edit.getText().toString().trim())) {
			if (CommonTools.isYsNumber(phone_edit.getText().toString().trim()) != 1) {

				ToastMessage.showMsg(this, R.string.phonenum_error);
				b = false;
			}
		}

		return b;
	}

	private void initStartPickerDialog() {
		// The start dialog gets the current start and end strings, while the end dialog below
		// passes startTime in its last argument instead.
		DateDialog dateDialog = new DateDialog(this, startTime, endTime, "");
		dateDialog.setDateCallBack(new DateDialog.DateCallBack() {

			@Override
			public void call(String date) {
				startTime = date;
				start_time.setText("");
				start_time.setText(date);
			}
		});
		dateDialog.show();
	}

	private void initEndPickerDialog() {
		DateDialog dateDialog = new DateDialog(this, endTime, "", startTime);
		dateDialog.setDateCallBack(new DateDialog.DateCallBack() {

			@Override
			public void call(String date) {
				endTime = date;
				end_time.setText("");
				end_time.setText(date);
			}
		});
		dateDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Constant.OnActivityResult.ORDER_TYPE_REQUEST:
			// Only ORDER_RESULT carries an "orderType" extra; any other result leaves the
			// selection as it was.
			if (resultCode == Constant.OnActivityResult.ORDER_RESULT) {
				OrderType orderType1 = (OrderType) data
						.getSerializableExtra("orderType");
				// A blank name keeps the old label, but the id is still replaced on the next line.
				if (!TextUtils.isEmpty(orderType1.getName())) {
					order_type.setText("");
					order_type.setText(orderType1.getName());
				}
				orderType = orderType1.getId();
			}
			break;
		}
	}

}
