/*
 * Shows one notice from the intent extra notice, as NoticeActivity sends it, with its title in the
 * title bar and its description in the body text.
 */
package com.valvalio.hodo.android.client.ui.manager.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.bean.Notice;
import com.valvalio.hodo.android.widget.CommonTitleView;

public class NoticeDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private CommonTitleView titleview;
	private TextView noticecontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_page);
		noticecontext = (TextView) findViewById(R.id.notice_context);
		titleview = (CommonTitleView) findViewById(R.id.title);
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		Notice notice = (Notice) getIntent().getSerializableExtra("notice");
		// A missing notice and an empty title both fall back to the same default title, and an
		// empty description leaves the body text as the layout defines it.
		if (notice != null) {
			if (!TextUtils.isEmpty(notice.getTitle())) {
				titleview.setTitle(notice.getTitle());
			} else {
				titleview.setTitle("我的公告");
			}

			if (!TextUtils.isEmpty(notice.getDescription())) {
				noticecontext.setText(notice.getDescription());
			}
		} else {
			titleview.setTitle("我的公告");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			// finish closes only this screen and returns to the activity that started it.
			finish();
			break;

		}

	}
}
