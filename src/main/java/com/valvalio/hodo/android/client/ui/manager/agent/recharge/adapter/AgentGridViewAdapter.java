/*
 * Feeds a grid of price options from a list of Price beans, showing each price with 元 appended and
 * a blue or gray style chosen by the bean's isChecked flag. Callers replace the whole list with
 * setData, which triggers a redraw. Selection state lives in the beans themselves, so a caller
 * changes isChecked and then calls setData or notifyDataSetChanged to restyle the grid.
 */
package com.valvalio.hodo.android.client.ui.manager.agent.recharge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.bean.Price;

import java.util.List;

public class AgentGridViewAdapter extends BaseAdapter {

    private Context context;

    private List<Price> prices;

    public AgentGridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up on
     * the next redraw.
     */
    public void setData(List<Price> prices) {
        this.prices = prices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be attached before setData is first called.
        return prices == null ? 0 : prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are inflated and looked up only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.prices_items, null);
            holder = new ViewHolder();
            holder.price_text = (TextView) convertView
                    .findViewById(R.id.price_text);
            holder.price_linear = (LinearLayout) convertView
                    .findViewById(R.id.price_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String price = prices.get(position).price;
        boolean isChecked = prices.get(position).isChecked;
        // An empty or null price shows blank text instead of a bare 元.
        if (!TextUtils.isEmpty(price)) {
            holder.price_text.setText(price + "元");
        } else {
            holder.price_text.setText("");
        }
        if (isChecked) {
            holder.price_linear
                    .setBackgroundResource(R.drawable.unionpay_price_blue_c);
            holder.price_text.setTextColor(context.getResources().getColor(
                    R.color.text_blue_color));
        } else {
            holder.price_linear
                    .setBackgroundResource(R.drawable.unionpay_price);
            holder.price_text.setTextColor(context.getResources().getColor(
                    R.color.gray_dark_text));
        }
        // Setting a background drawable can apply that drawable's own padding, so padding is
        // zeroed after each swap to keep checked and unchecked cells the same size.
        holder.price_linear.setPadding(0, 0, 0, 0);
        return convertView;
    }

    class ViewHolder {
        public LinearLayout price_linear;
        public TextView price_text;
    }
}
