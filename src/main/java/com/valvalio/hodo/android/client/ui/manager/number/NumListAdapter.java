/*
 * List adapter that draws NumInfo rows for number search results and reuses recycled row views
 * through a ViewHolder stored as the view tag. Each row shows the phone number, a badge when the
 * number type is 2, and a status label whose text and colour depend on the status code.
 */
package com.valvalio.hodo.android.client.ui.manager.number;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.adapter.BaseListAdapter;
import com.valvalio.hodo.android.client.bean.NumInfo;

import java.util.List;

public class NumListAdapter extends BaseListAdapter<NumInfo> {
	private LayoutInflater mInflater;
	private Context context;
	public NumListAdapter(Context context, List<NumInfo> list) {
		super(context, list);
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder = null;
		// A new row is inflated and its three text views are looked up once, while a recycled row
		// reads the holder back from its tag and skips the lookups.
		if (view == null) {
			view = mInflater.inflate(R.layout.num_list_item, null);
			holder = new ViewHolder();
			holder.phone_num_text = (TextView) view.findViewById(R.id.phone_num_text);
			holder.num_type_text = (TextView) view.findViewById(R.id.num_type_text);
			holder.num_state_text = (TextView) view.findViewById(R.id.num_status_text);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.phone_num_text.setText(getItem(i).getPhoneNum());
		// Type and status are compared as strings, so only a type of "2" shows the badge, and any
		// other type hides it with GONE so it takes no space.
		if(getItem(i).getNumType().equals("2"))
		{
			holder.num_type_text.setVisibility(View.VISIBLE);
			holder.num_type_text.setText("靓");
		}
		else
		{
			holder.num_type_text.setVisibility(View.GONE);
		}
		if(getItem(i).getNumStatus().equals("1"))
		{
			holder.num_state_text.setTextColor(context.getResources().getColor(R.color.dark_text));
			holder.num_state_text.setText("未售出");
		}
		else if(getItem(i).getNumStatus().equals("2"))
		{
			holder.num_state_text.setTextColor(context.getResources().getColor(R.color.dark_light_text));
			holder.num_state_text.setText("已售出");
		}
		else if(getItem(i).getNumStatus().equals("0"))
		{
			Log.e("号码状态：","0");
			holder.num_state_text.setText("");
		}
		
		return view;
	}

	private static class ViewHolder {
		public TextView phone_num_text;
		public TextView num_type_text;
		public TextView num_state_text;
	}
}
