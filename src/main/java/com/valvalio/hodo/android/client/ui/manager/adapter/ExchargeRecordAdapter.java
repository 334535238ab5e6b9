/*
 * Binds each recharge record onto a list row and reuses rows that the ListView passes back. It
 * caches a row's text views in a holder stored as the view's tag, so findViewById runs only when a
 * row is first inflated. Each row shows a 1-based sequence number, the phone number, the
 * reformatted charge time, the charge amount and a state label chosen from the record's state
 * code.
 */
package com.valvalio.hodo.android.client.ui.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.adapter.BaseListAdapter;
import com.valvalio.hodo.android.client.bean.ExchargeRecord;
import com.valvalio.hodo.android.client.util.DateUtils;

import java.util.List;

public class ExchargeRecordAdapter extends BaseListAdapter<ExchargeRecord> {
	private LayoutInflater inflater;

	public ExchargeRecordAdapter(Context context, List<ExchargeRecord> data) {
		super(context, data);
		inflater = LayoutInflater.from(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its holder in the tag. Only a null convertView is
		// inflated and gets a new holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.excharge_record_items, null);
			holder = new ViewHolder();
			holder.text_count = (TextView) convertView.findViewById(R.id.text_count);
			holder.text_phone_num = (TextView) convertView.findViewById(R.id.text_phone_num);
			holder.recharge_time = (TextView) convertView.findViewById(R.id.recharge_time);
			holder.text_order_type = (TextView) convertView.findViewById(R.id.text_order_type);
			holder.recharge_state = (TextView) convertView.findViewById(R.id.recharge_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExchargeRecord exchargeRecord = getItem(position);
		// position is zero-based, so the first record is numbered "1", the second "2", and so on.
		holder.text_count.setText(String.valueOf(position + 1));
		holder.text_phone_num.setText(exchargeRecord.getPhoneNum());
		// The stored charge time is converted from the DateUtils full date-time pattern to the
		// year-month-day pattern. The text is set only when the time is non-empty.
		if (!TextUtils.isEmpty(exchargeRecord.getChargeTime())) {
			holder.recharge_time.setText(DateUtils.getConvertDateStr(exchargeRecord.getChargeTime(), DateUtils.dateFormatYYYYMMDDHHMMSS,
					DateUtils.dateFormatYYYY_MM_DD));
		}
		holder.text_order_type.setText(exchargeRecord.getChargeMoney());
		// State "1" shows the fixed success text and state "2" shows the record's own message. Any
		// other code leaves the label's current text untouched.
		if (exchargeRecord.getState().equals("1")) {
			holder.recharge_state.setText("充值成功");
		}
		if (exchargeRecord.getState().equals("2")) {
			holder.recharge_state.setText(exchargeRecord.getMsg());
		}
		return convertView;
	}

	/**
	 * Holds the five row views found when the row was inflated, so later binds can skip the
	 * lookups.
	 */
	class ViewHolder {
		private TextView text_count;
		private TextView text_phone_num;
		private TextView recharge_time;
		private TextView text_order_type;
		private TextView recharge_state;
	}

}
