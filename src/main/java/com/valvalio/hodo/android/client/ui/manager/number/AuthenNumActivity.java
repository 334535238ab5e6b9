/*
 * Shows a single-choice list whose title and items come from the starting Intent. If the numStatus
 * extra is present, the status title and list are used; otherwise the type ones are. Tapping a row
 * returns it and closes the screen. The back area closes without a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.valvalio.hodo.android.client.ui.manager.number;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.hodo.android.widget.CommonTitleView;

import java.util.ArrayList;

/**
 * 号码状态 / 号码类型选择：列出 statusList 或 typeList，选中后以结果码103返回 selectedItem 和 selectedPosition
 */
public class AuthenNumActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authen_num);
		CommonTitleView title = (CommonTitleView) findViewById(R.id.title);
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		ArrayList<String> list;
		if (getIntent().hasExtra("numStatus")) {
			title.setTitle(getIntent().getStringExtra("numStatus"));
			list = getIntent().getStringArrayListExtra("statusList");
		} else {
			title.setTitle(getIntent().getStringExtra("numType"));
			list = getIntent().getStringArrayListExtra("typeList");
		}
		// Copied to a final local so the click listener can read the same list.
		final ArrayList<String> items = list;
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("selectedItem", items.get(position));
				// Both the text and its index are sent, so the caller can match either against its
				// own list.
				data.putExtra("selectedPosition", position);
				setResult(Constant.OnActivityResult.NUM_INFO_RESULT, data);
				finish();
			}
		});
	}

	/**
	 * Only the title's back area is registered with this listener, so any click here means back.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
