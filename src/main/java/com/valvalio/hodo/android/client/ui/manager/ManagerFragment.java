/*
 * Builds a home screen with a grid of launcher entries read from a string array. The grid header
 * holds a rotating ad pager and a login prompt. When the activity is created, an async task loads
 * ad URLs, and a Handler ticks every five seconds to advance the pager. The same Handler receives
 * user-change notices from a content observer and toggles the login prompt.
 */
package com.valvalio.hodo.android.client.ui.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.adapter.GridLauncherManagerAdapter;
import com.valvalio.hodo.android.client.base.BaseFragment;
import com.valvalio.hodo.android.client.bean.CurrentUser;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.bean.LauncherInfo;
import com.valvalio.hodo.android.client.bean.UserObserver;
import com.valvalio.hodo.android.client.ui.manager.adapter.FocusPagerAdapter;
import com.valvalio.hodo.android.client.ui.manager.svc.FocusSvcImpl;
import com.valvalio.hodo.android.client.util.CacheClearHelper;
import com.valvalio.hodo.android.client.util.UriUtils;
import com.valvalio.hodo.android.client.widget.HeaderAndFooterGridView;
import com.valvalio.hodo.android.client.widget.MessageImageLayout;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.EveLog;

import java.util.ArrayList;
import java.util.List;

public class ManagerFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
	
	private GridLauncherManagerAdapter queryAdapter;
	private HeaderAndFooterGridView gridView;
	/**
	 * Kept across view recreation, so onCreateView only fills it when empty and a rebuilt view
	 * does not duplicate entries.
	 */
	private ArrayList<LauncherInfo> functions = new ArrayList<LauncherInfo>();
	private RelativeLayout login_rel;
	
	/** 广告图片自动轮播时间 */
	private static final int IMAGE_CHANGE_TIME = 5000;
	/** 开启轮播消息 */
	private static final int MSG_CHANGE_IMAGE = 1;
	private ArrayList<String> images = new ArrayList<String>();
	/** 焦点小圆点个数 **/
	private static int POINT_LENGTH = 3;
	private View heardView;
	/** 广告图片选择容器 */
	private ViewPager viewPager;
	/** 广告图片对应的布局 */
	private List<View> focusViews;
	private UserObserver userObserver;
	/** 是否进行了手动切换 */
	private boolean mIsChanged = false;
	/**
	 * The pager position to jump to once a swipe settles. After onPageSelected it always lies
	 * between FIRST_ITEM_INDEX and POINT_LENGTH.
	 */
	private int mCurrentPagePosition = 1;
	private static final int FIRST_ITEM_INDEX = 1;
	public ManagerFragment() {
		super();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EveLog.e("" + getActivity().getClass().getSimpleName(), "onActivityCreated");
		updateView();
		Uri uri =Uri.parse(CurrentUser.USER_URI);
		// The null check keeps a repeat call on the same instance from registering a second
		// observer; onDestroy unregisters it. Passing true means changes to descendant URIs of
		// USER_URI also notify.
		if(userObserver == null){
			userObserver = new UserObserver(handler);
			getActivity().getContentResolver().registerContentObserver(uri,true,userObserver);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.manager, container, false);
		gridView = (HeaderAndFooterGridView)view.findViewById(R.id.grid);
		heardView = inflater.inflate(R.layout.manager_heard, gridView, false);
		gridView.addHeaderView(heardView);
		queryAdapter = new GridLauncherManagerAdapter(getActivity(), functions);
		gridView.setAdapter(queryAdapter);
		gridView.setPadding(0,0,0,0);
		viewPager = (ViewPager) heardView.findViewById(R.id.viewPager);
		login_rel = (RelativeLayout) heardView.findViewById(R.id.login_lay);
		if(HDApplication.userInfo==null){
			login_rel.setVisibility(View.VISIBLE);
		}else{
			login_rel.setVisibility(View.GONE);
		}
		heardView.findViewById(R.id.btn_index_login).setOnClickListener(this);
		if(functions.size()<=0){
			initFuncQuery();
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				LauncherInfo info = (LauncherInfo) gridView.getItemAtPosition(i);
				// An empty action or the action "0" marks an entry that does nothing on tap. If
				// getCheckIntent returns null, nothing starts either.
				if(!TextUtils.isEmpty(info.getAction()) && !info.getAction().equals("0")){
					Intent intent = getCheckIntent();
					if (intent != null) {
						startActivity(intent.setAction(info.getAction()));
					}
				}
			}
		});
		return view;
	}
	private void initFuncQuery() {
		String functionArrays[] = getResources().getStringArray(R.array.manager_library_arrays);
		int size = functionArrays.length;
		for (int i = 0; i < size; i++) {
			// Each entry is read as label, drawable name, action. An empty middle field, or a name
			// that getIdentifier cannot resolve (it returns 0), falls back to ic_laucher. The
			// action field must be present and non-empty, because split drops trailing empty
			// strings and arrs[2] would then be out of range.
			String arrs[] = functionArrays[i].split(",");
			LauncherInfo info = new LauncherInfo();
			info.setLabel(arrs[0]);
			if(!TextUtils.isEmpty(arrs[1])){
				int drawableId = getResources().getIdentifier(arrs[1], "drawable", getActivity().getPackageName());
				if(drawableId == 0){
					info.setDrawable(getResources().getDrawable(getResources().getIdentifier("ic_laucher", "drawable", getActivity().getPackageName())));
				}else {
					info.setDrawable(getResources().getDrawable(getResources().getIdentifier(arrs[1], "drawable", getActivity().getPackageName())));
				}
			}else {
				info.setDrawable(getResources().getDrawable(getResources().getIdentifier("ic_laucher", "drawable", getActivity().getPackageName())));
			}
			info.setAction(arrs[2]);
			functions.add(info);
		}
		queryAdapter.notifyDataSetChanged();
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case MSG_CHANGE_IMAGE:
				// Wraps at the end: with 3 pages, index 2 goes back to 0, and any other index
				// steps forward by one. The message then reposts itself every IMAGE_CHANGE_TIME
				// ms.
				int index = viewPager.getCurrentItem();
				int count = viewPager.getAdapter().getCount();
				if (index == count - 1) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(index + 1);
				}
				handler.sendEmptyMessageDelayed(MSG_CHANGE_IMAGE, IMAGE_CHANGE_TIME);
				break;
				case UserObserver.USER_CHANGED:
				// With no user (logged out) or a null agentId the login prompt is shown, otherwise it
				// is hidden.
				if(HDApplication.userInfo==null || HDApplication.userInfo.getAgentId()==null){
					login_rel.setVisibility(View.VISIBLE);
				}else{
					login_rel.setVisibility(View.GONE);
				}
				break;
				}
			} catch (Exception e){
				handler.removeMessages(MSG_CHANGE_IMAGE);
			}
			
		}
	};
	private void loadAdPic() {
		new EveAsyncTask(null) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Object data) {
				HDJsonBean json = (HDJsonBean) data;
				// A null result shows nothing, while a failed reply shows the server's error text.
				if (json != null) {
					if (json.isSuccess()) {
						images.clear();
						// An empty URL list becomes one empty string, so the pager still gets a
						// single page.
						images.addAll(json.dataToObjectList("urllist", String.class));
						if (images.size() == 0) {
							images.add("");
						}
						for (int i = 0; i < images.size(); i++) {
							// Pages are appended to focusViews, which updateView replaces with a
							// new list before each load, so only this load's pages are kept.
							focusViews.add(new MessageImageLayout(getActivity(), images.get(i)));
						}
						viewPager.setAdapter(new FocusPagerAdapter(focusViews));
						// Removing the pending tick before reposting stops two tick chains running
						// at once and gives the new adapter a full interval before its first turn.
						if (handler.hasMessages(MSG_CHANGE_IMAGE)) {
							handler.removeMessages(MSG_CHANGE_IMAGE);
						}
						handler.sendEmptyMessageDelayed(MSG_CHANGE_IMAGE, IMAGE_CHANGE_TIME);
					} else {
						Toast.makeText(getActivity(), json.getErrMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected Object doInBackground() throws HttpException {
				// The cache is cleared on every ad reload, before the focus images are requested.
				CacheClearHelper cacheClearHelper = new CacheClearHelper();
				cacheClearHelper.clearCache(getActivity());
				FocusSvcImpl service = new FocusSvcImpl();
				HDJsonBean json = service.getFocusImg();
				return json;
			}
		}.execute();
	}
	/****************首页图片及消息刷新**********************/
	private void updateView() {
		focusViews = new ArrayList<View>();
		loadAdPic();
		// A tick is scheduled before the ads arrive; the handler's catch covers the case where it
		// fires first.
		if (handler.hasMessages(MSG_CHANGE_IMAGE)) {
			handler.removeMessages(MSG_CHANGE_IMAGE);
		}
		handler.sendEmptyMessageDelayed(MSG_CHANGE_IMAGE, IMAGE_CHANGE_TIME);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_index_login:
			Intent intent = UriUtils.getLoginIntent();
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending ticks are removed so the Handler does not touch the pager after the fragment is
		// destroyed.
		handler.removeMessages(MSG_CHANGE_IMAGE);
		if (null != userObserver) {
			getActivity().getContentResolver().unregisterContentObserver(userObserver);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	/** 顶部 焦点小圆点 */
	private int mCurrentIndex;
	private void setCurrentDot(int positon) {
		// Pager position 1 corresponds to dot 0. Out-of-range or unchanged indices are ignored,
		// and only mCurrentIndex is updated.
		int index  = positon -1;
		if (index < 0 || index > focusViews.size()-1 || mCurrentIndex == index) {
			return;
		}
		mCurrentIndex = index;
	}

	@Override
	public void onPageScrollStateChanged(int pState) {
		// State 0 is SCROLL_STATE_IDLE. Once a selected swipe settles, the pager jumps without
		// animation to the remapped position; for example, landing on 4 jumps to 1 and landing on
		// 0 jumps to 3.
		if(pState == 0 && mIsChanged){
			mIsChanged = false;
			viewPager.setCurrentItem(mCurrentPagePosition, false);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pPosition) {
		mIsChanged = true;
		if(pPosition > POINT_LENGTH){
			mCurrentPagePosition = FIRST_ITEM_INDEX;
		}else if(pPosition < FIRST_ITEM_INDEX){
			mCurrentPagePosition = POINT_LENGTH;
		}else {
			mCurrentPagePosition = pPosition;
		}
		setCurrentDot(mCurrentPagePosition);
	}
}
