/*
 * Fills each row of the order-record list from the OrderRecord at that position: a running number,
 * the phone number, the charge date, the order type and a status label. The inflater is made once
 * in the constructor and reused by every getView call, and the data list itself is handed to
 * BaseListAdapter.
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
import com.valvalio.hodo.android.client.bean.OrderRecord;
import com.valvalio.hodo.android.client.util.DateUtils;

import java.util.List;

/**
 * Lists order records, numbered from 1, with the status code mapped to a label.
 */
public class OrderRecordAdapter extends BaseListAdapter<OrderRecord> {
	/**
	 * Created from the constructor's context and used only to inflate new rows.
	 */
	private LayoutInflater inflater;

	public OrderRecordAdapter(Context context, List<OrderRecord> data) {
		super(context, data);
		inflater = LayoutInflater.from(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder is built only when a fresh row is inflated and is kept as the view tag.
		// Recycled rows reuse it instead of looking the views up again.
		if (convertView == null) {
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied against the list.
			convertView = inflater.inflate(R.layout.order_record_items, null);
			holder = new ViewHolder();
			holder.text_count = (TextView) convertView.findViewById(R.id.text_count);
			holder.text_phone_num = (TextView) convertView.findViewById(R.id.text_phone_num);
			holder.recharge_time = (TextView) convertView.findViewById(R.id.recharge_time);
			holder.text_order_type = (TextView) convertView.findViewById(R.id.text_order_type);
			holder.text_order_status = (TextView) convertView.findViewById(R.id.text_order_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderRecord orderRecord = getItem(position);
		// Positions start at 0, so the first row shows 1 and the tenth row shows 10.
		holder.text_count.setText(String.valueOf(position + 1));
		holder.text_phone_num.setText(orderRecord.getPhoneNum());
		// An empty charge time skips the conversion from the full timestamp pattern to date-only
		// and leaves the field's text unchanged.
		if (!TextUtils.isEmpty(orderRecord.getChargeTime())) {
			holder.recharge_time.setText(DateUtils.getConvertDateStr(orderRecord.getChargeTime(), DateUtils.dateFormatYYYYMMDDHHMMSS,
					DateUtils.dateFormatYYYY_MM_DD));
		}
		// The order type is shown exactly as stored, with no mapping like the one the status gets
		// below.
		holder.text_order_type.setText(orderRecord.getOrderType());
		// Only codes 11, 9, 10, 1 and 7 have labels, and any other status is shown as its raw
		// string. The match is by string, so "011" falls through to the raw branch.
		if (orderRecord.getStatus().equals("11")) {
			holder.text_order_status.setText("竣工");
		} else if (orderRecord.getStatus().equals("9")) {
			holder.text_order_status.setText("失败");
		} else if (orderRecord.getStatus().equals("10")) {
			holder.text_order_status.setText("撤单");
		} else if (orderRecord.getStatus().equals("1")) {
			holder.text_order_status.setText("创建");
		} else if (orderRecord.getStatus().equals("7")) {
			holder.text_order_status.setText("强制删除");
		} else {
			holder.text_order_status.setText(orderRecord.getStatus());
		}
		return convertView;
	}

	/**
	 * A non-static inner class, so each holder keeps a reference to its adapter; its fields are
	 * read and written only in getView.
	 */
	class ViewHolder {
		private TextView text_count;
		private TextView text_phone_num;
		private TextView recharge_time;
		private TextView text_order_type;
		private TextView text_order_status;
	}

}
