/*
 * Lets the user pick a start and end date for an agent's account recharge history, then opens the
 * detail screen for that range. onCreate defaults the range to end on today and start one month
 * earlier. The startTime and endTime fields hold the picked strings and are shared by both picker
 * dialogs, so each dialog is given the other end of the range. The query button reads the two
 * displayed dates, converts them with DateUtils.getConvert and passes them as extras to
 * AgentExchargeRecordDetailActivity.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.excharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.util.DateUtils;
import com.valvalio.hodo.android.client.widget.DateDialog;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.util.DateUtil;

public class AgentExchargeRecordActivity extends BaseActivity implements View.OnClickListener {
	private TextView start_time;
	private TextView end_time;
	/**
	 * Both fields start empty and are always replaced in onCreate before any dialog can open.
	 */
	private String startTime = "";
	private String endTime = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_excharge_record);
		findViewById(R.id.agent_excharge_btn).setOnClickListener(this);
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
		titleView.setTitle("代理商账户充值记录查询");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		start_time = (TextView) findViewById(R.id.start_time);
		start_time.setOnClickListener(this);
		end_time = (TextView) findViewById(R.id.end_time);
		end_time.setOnClickListener(this);
		// The date held on HDApplication.userInfo is preferred as "today". When it is empty, the
		// device date in DateUtil.dateFormatYMD is used instead. In both cases the start is
		// derived from that day with DateUtils.getBeforeOneMonth.
		if (!TextUtils.isEmpty(HDApplication.userInfo.getCurrentDate())) {
			startTime = DateUtils.getBeforeOneMonth(HDApplication.userInfo.getCurrentDate());
			start_time.setText(startTime);
			endTime = DateUtil.getCurrentDate(HDApplication.userInfo.getCurrentDate());
			end_time.setText(endTime);
		} else {
			startTime = DateUtils.getBeforeOneMonth(DateUtil.getCurrentDate(DateUtil.dateFormatYMD));
			start_time.setText(startTime);
			endTime = DateUtil.getCurrentDate(DateUtil.dateFormatYMD);
			end_time.setText(endTime);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			finish();
			break;
		case R.id.start_time:
			initStartPickerDialog();
			break;
		case R.id.end_time:
			initEndPickerDialog();
			break;
		case R.id.agent_excharge_btn:
			Intent intent = new Intent(AgentExchargeRecordActivity.this, AgentExchargeRecordDetailActivity.class);
			// The extras are taken from the displayed text rather than the fields. Every path sets
			// both to the same value, so the result is identical. The keys "startTime" and
			// "endTime" must match what the detail screen reads.
			intent.putExtra("startTime",DateUtils.getConvert(start_time.getText().toString().trim()));
			intent.putExtra("endTime", DateUtils.getConvert(end_time.getText().toString().trim()));
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 起始时间选择
	 */
	private void initStartPickerDialog() {
		// The start picker receives the current start, the current end and an empty fourth
		// argument. The end picker passes the range the other way round.
		DateDialog dateDialog = new DateDialog(this, startTime, endTime, "");
		dateDialog.setDateCallBack(new DateDialog.DateCallBack() {

			@Override
			public void call(String date) {
				// The field is updated as well as the label, so the next end-picker dialog is
				// built with the new start.
				startTime = date;
				start_time.setText("");
				start_time.setText(startTime);

			}
		});
		dateDialog.show();

	}

	/**
	 * 终止时间选择
	 */
	private void initEndPickerDialog() {
		// The current start is passed as the last argument, mirroring the start picker, which
		// passes the current end.
		DateDialog dateDialog = new DateDialog(this, endTime, "", startTime);
		dateDialog.setDateCallBack(new DateDialog.DateCallBack() {
			@Override
			public void call(String date) {
				// Storing the pick keeps the start picker's next dialog in step with the new end.
				endTime = date;
				end_time.setText("");
				end_time.setText(endTime);

			}
		});
		dateDialog.show();
	}

}
