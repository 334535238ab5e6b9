/*
 * Shows paged search results for managed numbers. The activity only hosts SearchFragment in the
 * content area and gives it the intent extras from NumManagerActivity as arguments. The fragment
 * builds each page request from those filters, the logged-in user and the paging fields curId and
 * pageSize of its base class, then turns each reply into NumInfo rows that are appended to
 * NumListAdapter. A loading panel covers the first load, and once rows exist a pull at the end of
 * the list fetches the next page.
 */
package com.valvalio.hodo.android.client.ui.manager.number;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.client.base.BaseRefreshFragment;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.bean.NumInfo;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.hodo.android.widget.CommonTitleView;
import com.valvalio.mobile.eve.util.EveLog;
import com.valvalio.mobile.eve.util.ToastMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

	private boolean tag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After a rotation or a restore the system brings back the fragment that was shown.
		if (savedInstanceState != null) {
			return;
		}
		Fragment fragment = new SearchFragment();
		// The extras numStatus, numType and phoneNum become the fragment arguments that its
		// onCreate reads.
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, fragment).commit();
	}

	public static class SearchFragment extends BaseRefreshFragment<NumInfo> implements
			View.OnClickListener {

		private PullToRefreshListView listView;
		private NumListAdapter adapter;

		private boolean pull;
		private String phoneNum;
		private int numType;
		private int numStatus;
		private LinearLayout loading_container;
		private boolean isFirstSearch = true;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			// 先读参数再调super：super.onCreate 即在后台线程发出第一页请求，请求要用这些参数
			phoneNum = getArguments().getString("phoneNum");
			numType = getArguments().getInt("numType", 0);
			numStatus = getArguments().getInt("numStatus", 0);
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {

			View contentView = inflater.inflate(R.layout.search_result,
					container, false);
			CommonTitleView title = (CommonTitleView) contentView.findViewById((R.id.title));
			title.setTitle("号码管理");
			contentView.findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.title_left_linear).setOnClickListener(this);
			listView = (PullToRefreshListView) contentView
					.findViewById(R.id.pull_to_fresh_list);

			// With PULL_FROM_END only a pull at the bottom of the list starts refresh, which loads
			// the next page.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			// The fragment itself is passed as the scroll listener, which its base class provides,
			// since this class adds only a click listener.
			listView.setOnScrollListener(this);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					pull = true;
					refresh();
				}
			});

			loading_container = (LinearLayout) contentView
					.findViewById(R.id.loading_container);

			// The loading panel is visible only until the first load finishes; onLoadFinish then
			// hides it and clears isFirstSearch, so a recreated view does not show it again.
			if (isFirstSearch) {
				loading_container.setVisibility(View.VISIBLE);
			}

			return contentView;
		}

		private void refresh() {
			// Before the first non-empty page the adapter is null and a pull does nothing; after
			// that, hasMore is set back to true so getNextPage asks again even if it had been
			// cleared.
			if (adapter != null) {
				hasMore = true;
				getNextPage();
			}
		}

		@Override
		protected void onLoadFinish() {
			super.onLoadFinish();

			if (isFirstSearch) {
				loading_container.setVisibility(View.GONE);
				isFirstSearch = false;
			}

			// pull is cleared after every finished load.
			pull = false;
		}

		@Override
		protected HashMap<String, String> generateRequest() {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("orgId", HDApplication.userInfo.getOrgId());
			map.put("channelNo", HDApplication.userInfo.getChannelNo());
			map.put("serviceNum", HDApplication.userInfo.getUsername());
			map.put("numStatus", String.valueOf(numStatus));
			map.put("numType", String.valueOf(numType));
			// The phoneNum key is sent only when the user typed a number, and it is left out when
			// the field is empty.
			if (!TextUtils.isEmpty(phoneNum)) {
				map.put("phoneNum", phoneNum);
			}
			// The range is inclusive: with curId 1 and pageSize 10 the request asks for rows 1 to
			// 10.
			map.put("startIndex", String.valueOf(curId));
			map.put("endIndex", String.valueOf(curId + pageSize - 1));
			EveLog.e("startIndex:", curId + "");
			EveLog.e("endIndex:", curId + pageSize - 1 + "");
			return map;
		}

		@Override
		protected String getUrl() {
			return NetConstans.NUM_MANAGER;
		}

		@Override
		protected List<NumInfo> handleResult(Object obj) {

			HDJsonBean hdjsonbean = handleJson((HDJsonBean) obj);
			// A failed reply, whose message handleJson has shown, ends the paging with no rows.
			if (hdjsonbean == null) {
				return new ArrayList<NumInfo>();
			}

			List<NumInfo> numInfos = hdjsonbean.dataToObjectList("numInfos",
					NumInfo.class);

			if (numInfos.size() > 0) {
				// The first non-empty page creates the adapter and sets it on the list, and later
				// pages are appended to it.
				if (adapter == null) {
					adapter = new NumListAdapter(getActivity(), numInfos);
					listView.setAdapter(adapter);
				}
				else
					adapter.appendData(numInfos);

			} else {
				// An empty page shows a toast and returns no rows, and this also happens when
				// later pages run out.
				ToastMessage.showMsg(getActivity(), "无号码记录");
			}
			return numInfos;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_linear:
				getActivity().finish();
				break;
			}

		}
	}

}
