/*
 * Binds agent recharge records to list rows, using the base list adapter for item access. Each row
 * shows a 1-based sequence number, the phone number, the charge date cut to year-month-day, and
 * the charge amount. Rows are recycled through a view holder kept in the row's tag, so every field
 * is set on each call, including clearing an empty date.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.excharge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.adapter.BaseListAdapter;
import com.valvalio.hodo.android.client.bean.AgentExchargeRecord;
import com.valvalio.hodo.android.client.util.DateUtils;

import java.util.List;

public class AgentExchargeRecordAdapter extends BaseListAdapter<AgentExchargeRecord> {

	private LayoutInflater inflater;

	public AgentExchargeRecordAdapter(Context context, List<AgentExchargeRecord> data) {
		super(context, data);
		this.inflater = LayoutInflater.from(context);

	}

	/**
	 * Caches the four row text views so a recycled row skips repeated findViewById lookups; it is
	 * stored with setTag and read back with getTag.
	 */
	class ViewHolder {
		private TextView text_count;
		private TextView text_phone_num;
		private TextView recharge_time;
		private TextView text_order_type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// The row is inflated without a parent, so it is not attached here; the list attaches
			// the returned view itself.
			convertView = inflater.inflate(R.layout.agent_excharge_record_items, null);
			holder = new ViewHolder();
			holder.text_count = (TextView) convertView.findViewById(R.id.text_count);
			holder.text_phone_num = (TextView) convertView.findViewById(R.id.text_phone_num);
			holder.recharge_time = (TextView) convertView.findViewById(R.id.recharge_time);
			holder.text_order_type = (TextView) convertView.findViewById(R.id.text_order_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AgentExchargeRecord exchargeRecord = getItem(position);

		// The sequence number is the position plus one, so the first record shows 1 and the fifth
		// shows 5.
		holder.text_count.setText(String.valueOf(position + 1));
		holder.text_phone_num.setText(exchargeRecord.getPhoneNum());

		// Only a non-empty charge time is converted from the full timestamp format to a date-only
		// string. An empty one clears the date a recycled row may still show.
		if (!TextUtils.isEmpty(exchargeRecord.getChargeTime())) {
			holder.recharge_time.setText(DateUtils.getConvertDateStr(exchargeRecord.getChargeTime(),
					DateUtils.dateFormatYYYYMMDDHHMMSS, DateUtils.dateFormatYYYY_MM_DD));
		} else {
			holder.recharge_time.setText("");
		}

		// The amount text goes into the view named for the order type.
		holder.text_order_type.setText(exchargeRecord.getChargeMoney());

		return convertView;
	}
}
