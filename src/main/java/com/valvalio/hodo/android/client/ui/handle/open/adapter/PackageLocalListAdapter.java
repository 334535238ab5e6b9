/*
 * Renders each Package as a list row showing its monthly, local speech, flow and short message
 * texts, and highlights checked items. getView recycles rows through a ViewHolder stored as the
 * view tag. The four TextViews and the container are looked up only when a row is first inflated.
 */
package com.valvalio.hodo.android.client.ui.handle.open.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.adapter.BaseListAdapter;
import com.valvalio.hodo.android.client.bean.Package;

public class PackageLocalListAdapter extends BaseListAdapter<Package> {

	private LayoutInflater inflater;
	/**
	 * Kept for looking up the row colors from resources in getView.
	 */
	private Context context;

	public PackageLocalListAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	class ViewHolder {
		public TextView monthly_text;

		public TextView speech_text;

		public TextView flow_text;

		public LinearLayout linear;

		public TextView short_message_text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the layout parameters on the row's root in the
			// XML are not applied, and the ListView gives the row default ones.
			convertView = inflater.inflate(R.layout.package_list_items, null);
			holder = new ViewHolder();

			holder.monthly_text = (TextView) convertView.findViewById(R.id.monthly_text);

			holder.speech_text = (TextView) convertView.findViewById(R.id.speech_text);

			holder.flow_text = (TextView) convertView.findViewById(R.id.flow_text);

			holder.short_message_text = (TextView) convertView.findViewById(R.id.short_message_text);

			holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Package package1 = getItem(position);
		holder.monthly_text.setText(package1.getMonthly());
		holder.speech_text.setText(package1.getLocalspeech());
		holder.flow_text.setText(package1.getFlow());
		holder.short_message_text.setText(package1.getShortMessage());

		// Both branches set every color because a recycled row keeps the colors of the item it
		// last showed. For example, a row that held a checked item and is reused for an unchecked
		// one is reset here to common_bg_color and gray_text.
		if (package1.isCheck()) {
			holder.linear.setBackgroundColor(context.getResources().getColor(R.color.common_white));
			holder.monthly_text.setTextColor(context.getResources().getColor(R.color.text_orange_color));
			holder.speech_text.setTextColor(context.getResources().getColor(R.color.text_orange_color));
			holder.flow_text.setTextColor(context.getResources().getColor(R.color.text_orange_color));
			holder.short_message_text.setTextColor(context.getResources().getColor(R.color.text_orange_color));
		} else {
			holder.linear.setBackgroundColor(context.getResources().getColor(R.color.common_bg_color));
			holder.monthly_text.setTextColor(context.getResources().getColor(R.color.gray_text));
			holder.speech_text.setTextColor(context.getResources().getColor(R.color.gray_text));
			holder.flow_text.setTextColor(context.getResources().getColor(R.color.gray_text));
			holder.short_message_text.setTextColor(context.getResources().getColor(R.color.gray_text));
		}

		return convertView;
	}

}
