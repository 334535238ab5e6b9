/*
 * Lists the names of the OrderType objects passed in the orderTypes extra and returns the tapped
 * object itself. The back area closes without setting a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.valvalio.hodo.android.client.ui.manager.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.OrderType;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.hodo.android.widget.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务类型选择：列出 orderTypes，选中后以结果码301返回 orderType
 */
public class OrderTypeActivity extends BaseActivity implements View.OnClickListener {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_type);
		CommonTitleView title = (CommonTitleView) findViewById(R.id.title);
		title.setTitle("业务类型");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		// The orderTypes extra is required, because the loop below dereferences it without a null
		// check.
		final ArrayList<OrderType> orderTypes = (ArrayList<OrderType>) getIntent().getSerializableExtra("orderTypes");
		List<String> names = new ArrayList<String>();
		// names is filled in the same order as orderTypes, so a row position indexes both lists.
		for (OrderType orderType : orderTypes) {
			names.add(orderType.getName());
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The whole OrderType goes back, not just its name, so the caller needs no lookup.
				data.putExtra("orderType", orderTypes.get(position));
				setResult(Constant.OnActivityResult.ORDER_RESULT, data);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
