/*
 * Lets the user pick a phone number from a two-column grid of numbers returned by the server, with
 * a search field in the grid header and a confirm button and hint area in the footer. Searches run
 * in loadData on a background task, and its result refills the shared temp list that
 * GridNumAdapter draws from. The first returned record also supplies RegionId and RegionName.
 * Tapping a grid item or confirming reads the selected entry, and confirming or a successful
 * preoccupy opens PackageActivity with the chosen number and region.
 */
package com.valvalio.hodo.android.client.ui.handle.open;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseFragment;
import com.valvalio.hodo.android.client.bean.CurrentUser;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.bean.PhoneInfo;
import com.valvalio.hodo.android.client.ui.handle.open.svc.OpenSvcImpl;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.hodo.android.client.util.UriUtils;
import com.valvalio.hodo.android.client.widget.HeaderAndFooterGridView;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The position argument chosen in newInstance controls the query sent to the server and whether
 * the footer hint area is shown, so instances built with different positions behave differently.
 */
public class AccountNumFragment extends BaseFragment implements View.OnClickListener {
	private SharedPreferences sharedPreferences;

	private View loadView;
	private LinearLayout none_linear;
	private EditText phone_edit;// 搜索的手机号

	private HeaderAndFooterGridView gridView;
	private View headerView;
	private View footerView;

	private Button confirm_btn;
	private LinearLayout linearLayout;
	private TextView warm_text;

	/**
	 * Number currently selected; it is empty until a search result arrives or an item is tapped,
	 * and the confirm button refuses to proceed while it is empty.
	 */
	private String phoneNum;
	/**
	 * Tab index read from the arguments; it is sent to the server as position + 1, so index 0
	 * queries with 1.
	 */
	private int position;
	/**
	 * The same list object is handed to GridNumAdapter, so clearing and refilling it here and then
	 * calling notifyDataSetChanged is enough to redraw the grid.
	 */
	private List<PhoneInfo> temp = new ArrayList<PhoneInfo>();
	private int startPage = 0;
	/**
	 * Entry passed as the "phoneInfo" extra after a successful preoccupy; it always points at the
	 * element whose checked flag is set.
	 */
	private PhoneInfo currentPhoneInfo;
	private GridNumAdapter queryAdapter;
	
	/**
	 * Taken from the first element of the "queryNum" array in the last successful search and
	 * forwarded unchanged to PackageActivity.
	 */
	private String RegionId;
	private String RegionName;
	/**
	 * Storing the index in the arguments bundle rather than a field lets it be read again in
	 * onCreate when the fragment is recreated.
	 */
	public static AccountNumFragment newInstance(int position) {
		AccountNumFragment fragment = new AccountNumFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Falls back to 0 when the key is absent.
		position = bundle.getInt("position", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.account_num, container,
				false);
		// The loading view and the empty-state view start hidden; loadData shows the loading view
		// only for its tag=true mode.
		loadView = parentView.findViewById(R.id.loading_container);
		loadView.setVisibility(View.GONE);

		none_linear = (LinearLayout) parentView.findViewById(R.id.none_linear);
		none_linear.setVisibility(View.GONE);

		View look_btn = parentView.findViewById(R.id.look_btn);
		look_btn.setOnClickListener(this);

		gridView = (HeaderAndFooterGridView) parentView.findViewById(R.id.grid);
		headerView = inflater.inflate(R.layout.account_num_heard, gridView,
				false);
		phone_edit = (EditText) headerView.findViewById(R.id.phone_edit);
		View commonproblem_button = headerView
				.findViewById(R.id.commonproblem_button);
		commonproblem_button.setOnClickListener(this);
		footerView = inflater.inflate(R.layout.account_num_footer, gridView,
				false);
		
		// Hidden until updateView receives a non-empty result, so the user cannot confirm before
		// any numbers are listed.
		confirm_btn = (Button) footerView.findViewById(R.id.confirm_btn);
		confirm_btn.setVisibility(View.GONE);
		confirm_btn.setOnClickListener(this);

		linearLayout = (LinearLayout) footerView.findViewById(R.id.linear);
		warm_text = (TextView) footerView.findViewById(R.id.warm_text);

		// Passing false for isSelectable keeps the header and footer from acting as clickable grid
		// items.
		gridView.addHeaderView(headerView, null, false);
		gridView.addFooterView(footerView, null, false);

		// The adapter is created over the still-empty temp list; later searches fill that same
		// list in place.
		queryAdapter = new GridNumAdapter(getActivity(), temp);
		gridView.setAdapter(queryAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears every checked flag before setting the tapped one, so exactly one item is
				// highlighted after a tap.
				for (int i = 0; i < temp.size(); i++) {
					temp.get(i).setChecked(false);
				}
				Log.d("----gridItem", position + "");
				// the header row occupies the first two grid positions
				temp.get(position - 2).setChecked(true);
				currentPhoneInfo = temp.get(position - 2);
				phoneNum = temp.get(position - 2).getPhoneNum();
				queryAdapter.notifyDataSetChanged();
				updateWarmView(currentPhoneInfo);
			}

		});
		return parentView;
	}

	/**
	 * Visibility depends only on the fragment's tab position: the footer hint block is shown for
	 * position 1 and hidden otherwise.
	 */
	private void updateWarmView(PhoneInfo queryPhoneInfo) {
		if (position == 1) {
			linearLayout.setVisibility(View.VISIBLE);
		} else {
			linearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the hint as text1 + warmNum + text2 + warmCost1 + text3 + warmCost2 + text4 and
	 * colours just the three inserted values. For example, with text1 of length 4, warmNum "10",
	 * text2 of length 3 and warmCost1 "50", the spans cover offsets 4–6 and 9–11, and the third
	 * span starts at 11 plus the length of text3.
	 */
	private SpannableStringBuilder changeColor(String warmNum,
			String warmCost1, String warmCost2, int color) {
		String text1 = getResources().getString(R.string.account_phone_warm1);
		String text2 = getResources().getString(R.string.account_phone_warm2);
		String text3 = getResources().getString(R.string.account_phone_warm3);
		String text4 = getResources().getString(R.string.account_phone_warm4);
		String warm = text1 + warmNum + text2 + warmCost1 + text3 + warmCost2
				+ text4;

		SpannableStringBuilder builder = null;

		if (!TextUtils.isEmpty(warm)) {
			builder = new SpannableStringBuilder(warm);

			// Each span's start is the running sum of the lengths of all pieces before it, so a
			// change to any resource string shifts the later spans automatically.
			builder.setSpan(new ForegroundColorSpan(color), text1.length(),
					text1.length() + warmNum.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(color),
					text1.length() + warmNum.length() + text2.length(), text1
							.length()
							+ warmNum.length()
							+ text2.length()
							+ warmCost1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(
					new ForegroundColorSpan(color),
					text1.length() + warmNum.length() + text2.length()
							+ warmCost1.length() + text3.length(), text1
							.length()
							+ warmNum.length()
							+ text2.length()
							+ warmCost1.length() + text3.length()
							+ warmCost2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;

	}

	/**
	 * When tag is true, queries with an empty number and page size "10" behind the inline loading
	 * view. When it is false, queries with the trimmed search text and page size "20" behind a
	 * progress dialog.
	 */
	private void loadData(final boolean tag, final boolean random,
			final int position, final int startPage) {
		new EveAsyncTask(null) {
			@Override
			protected Object doInBackground() throws HttpException {
				HDJsonBean jsonBean = null;
				// The service is called with position + 1 and page "1" in both modes.
				if (tag) {
					jsonBean = new OpenSvcImpl().queryNum("",position+1, "1","10");
				} else {
					jsonBean = new OpenSvcImpl().queryNum(
							phone_edit.getText().toString().trim(), position+1, "1","20");
					System.out.println(jsonBean.toString());
				}
				return jsonBean;
			}

			@Override
			protected void onPreExecute() {
				if (tag) {
					loadView.setVisibility(View.VISIBLE);
				} else {
					startProgressDialog();
				}
			}

			@Override
			protected void onPostExecute(Object result) {

				if (tag) {
					loadView.setVisibility(View.GONE);
				} else {
					stopProgressDialog();
				}
				if (result != null) {
					HDJsonBean jsonBean = (HDJsonBean) result;
					if (jsonBean != null) {
						if (jsonBean.isSuccess()) {
							Map<String, Object> obj = jsonBean.getData();
							System.out.println(obj.get("queryNum"));
							try {
								// Region data comes only from index 0 of the array. An empty array
								// or a missing key throws JSONException, which is caught here so
								// the list is still parsed below.
								JSONArray jsonArray = new JSONArray(obj.get("queryNum").toString());
								JSONObject json = jsonArray.getJSONObject(0);
								System.out.println(json.get("RegionId"));
								RegionId = (String) json.get("RegionId");
								System.out.println(json.get("RegionName"));
								RegionName = (String) json.get("RegionName");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The same "queryNum" data is converted to PhoneInfo objects, and an
							// empty result shows a not-found toast instead of clearing the current
							// grid.
							List<PhoneInfo> list = jsonBean.dataToObjectList(
									"queryNum", PhoneInfo.class);
							if (list != null && list.size() > 0) {
								updateView(list);
							} else {
								ToastMessage.showMsg(getActivity(), "未找到您搜索的号码");
							}
						}  else {
							// A matching error code is treated as an expired login: the in-memory
							// user, the cookies and the stored user are all cleared before the
							// login screen is started.
							if(jsonBean.getErrCode() == ERRORCODE)
							{
								ToastMessage.showMsg(getActivity(), "登录失效,请重新登录");
								HDApplication.userInfo = null;
								HDApplication.cookies.clear();
								CurrentUser user = new CurrentUser(getActivity());
								user.setUserInfo(null);
								
								Intent intent = UriUtils.getLoginIntent();
								startActivity(intent);
							}else
							ToastMessage.showMsg(getActivity(), "号码搜索失败");
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * 预占号码
	 */
	private void preoccupy() {
		new EveAsyncTask(null) {
			@Override
			protected Object doInBackground() throws HttpException {
				// Reuses any doneCode stored earlier for this number, so a repeated preoccupy of
				// the same number sends the code from the previous success.
				String doneCode = HDApplication.doneCodeMap.get(phoneNum);
				HDJsonBean ysJsonBean = new OpenSvcImpl().preoccupy(phoneNum,
						Constant.Preoccupy.CAMPONTIME_1, doneCode, "", "");
				return ysJsonBean;
			}

			@Override
			protected void onPreExecute() {
				startProgressDialog();

			}

			@Override
			protected void onPostExecute(Object result) {
				stopProgressDialog();
				if (result != null) {
					HDJsonBean jsonBean = handleJson((HDJsonBean) result);
					if (jsonBean != null) {
						// The server signals success with flag "1". A missing or empty doneCode
						// still counts as a failure, and the code is cached in doneCodeMap only
						// when present.
						String flag = jsonBean.dataToString("flag").toString();
						String doneCode = jsonBean.dataToString("doneCode")
								.toString();
						Intent intent = new Intent(getActivity(), PackageActivity.class);
						// On success the intent carries the number, both region fields and the
						// selected PhoneInfo, which is one extra more than the confirm button
						// sends.
						if (flag.equals("1")) {
								if (!TextUtils.isEmpty(doneCode)) {
									HDApplication.doneCodeMap.put(phoneNum,
											doneCode);
									intent.putExtra("phoneNum", phoneNum);
									
									System.out.println("传过去的reginId" + RegionId);
									intent.putExtra("RegionId", RegionId);
									System.out.println("传过去的reginName" + RegionName);
									intent.putExtra("RegionName", RegionName);
									
									intent.putExtra("phoneInfo",currentPhoneInfo);
									startActivity(intent);
								} else {
									ToastMessage.showMsg(getActivity(), "号码预占失败!");
								}
						} else {
							ToastMessage.showMsg(getActivity(),
									jsonBean.getErrMsg());
						}
					}
				} else {
					ToastMessage.showMsg(getActivity(), "数据异常");
				}
			}

		}.execute();
	}

	/**
	 * Copies the new results into temp with all flags cleared, then selects the first entry, so
	 * phoneNum and currentPhoneInfo always match index 0 after a search.
	 */
	private void updateView(List<PhoneInfo> list) {
		temp.clear();
		if (list.size() > 0) {
			confirm_btn.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				PhoneInfo phoneInfo = list.get(i);
				phoneInfo.setChecked(false);
				temp.add(phoneInfo);
			}
			// Marking index 0 here lets the user confirm straight away without tapping an item.
			temp.get(0).setChecked(true);
			phoneNum = temp.get(0).getPhoneNum();
			currentPhoneInfo = temp.get(0);
			updateWarmView(currentPhoneInfo);
			if (queryAdapter == null) {
				queryAdapter = new GridNumAdapter(getActivity(), temp);
			}
			queryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Starts PackageActivity with only the number and region fields, and no PhoneInfo extra.
		case R.id.confirm_btn:
			if (!TextUtils.isEmpty(phoneNum)) {
				intent = new Intent(getActivity(), PackageActivity.class);
				intent.putExtra("phoneNum", phoneNum);
				intent.putExtra("RegionId", RegionId);
				intent.putExtra("RegionName", RegionName);
				startActivity(intent);

			} else {
				ToastMessage.showMsg(getActivity(), "请选择号码");
			}
			break;
		// Searches only after checkPhoneNum passes, using the typed text.
		case R.id.commonproblem_button:
			if (checkPhoneNum()) {
				startPage = 0;
				loadData(false, true, position, startPage);
			}
			break;
		case R.id.look_btn:
			// Clears the search field, then reloads the whole list and hides the empty-state view.
			startPage = 0;
			phone_edit.setText("");
			loadData(false, false, position, startPage);
			none_linear.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 校验手机号码
	 */
	public boolean checkPhoneNum() {
		// Returns true only when the trimmed text is non-empty, the raw text starts with "170" and
		// the raw text is at least 11 characters long. For example, "1701234567" (10 characters)
		// shows the too-short toast, while longer input is accepted.
		boolean tag = false;
		if (!TextUtils.isEmpty(phone_edit.getText().toString().trim())) {
			// Length and prefix are checked on the untrimmed text, so a leading space fails the
			// "170" check.
			int phoneLen = phone_edit.getText().toString().length();
			if (phone_edit.getText().toString().startsWith("170")) {
				if (phoneLen < 11) {
					ToastMessage.showMsg(getActivity(), "手机号码不足11位");
				} else {
					tag = true;
				}
			} else {
				ToastMessage.showMsg(getActivity(), "手机号码必须以170开头");
			}
		} else {
			ToastMessage.showMsg(getActivity(), "请输入红豆电信手机号码");
		}
		return tag;

	}

	/**
	 * Renders each PhoneInfo as a cell that shows the number in orange when checked and dark gray
	 * otherwise, with a background chosen from the cell's column and row.
	 */
	class GridNumAdapter extends BaseAdapter {
		private List<PhoneInfo> list;
		private Context mContext;
		private LayoutInflater mInflater;
		private int position;

		public GridNumAdapter(Context mContext, List<PhoneInfo> list) {
			super();
			this.mContext = mContext;
			this.list = list;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * Swaps in a different list and refreshes at once; the fragment itself refills the shared
		 * list instead.
		 */
		public void setData(List<PhoneInfo> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View localview = convertView;
			ViewHolder holder = null;
			if (localview == null) {
				localview = mInflater.inflate(R.layout.random_num, null);
				holder = new ViewHolder();
				holder.phone_linear = (LinearLayout) localview.findViewById(R.id.phone_linear);
				holder.phone_num = (TextView) localview.findViewById(R.id.phone_num);
				localview.setTag(holder);
			} else {
				holder = (ViewHolder) localview.getTag();
			}

			PhoneInfo phoneInfo = (PhoneInfo) getItem(position);
			if (!TextUtils.isEmpty(phoneInfo.getPhoneNum())) {
				holder.phone_num.setText(phoneInfo.getPhoneNum());
			}

			if (phoneInfo.isChecked()) {
				holder.phone_num.setTextColor(mContext.getResources().getColor(R.color.text_orange_color));
			} else {
				holder.phone_num.setTextColor(mContext.getResources().getColor(R.color.gray_dark_text));
			}

			// Even indexes are treated as the left column and odd as the right. Indexes 0 and 1
			// form the top row and get the top-corner backgrounds, and every later cell gets a
			// centre background.
			if (position % 2 == 0) {
				if (position == 0) {
					holder.phone_linear.setBackgroundResource(R.drawable.random_top_left);
				} else {
					holder.phone_linear.setBackgroundResource(R.drawable.random_center_left);
				}
			} else {
				if (position == 1) {
					holder.phone_linear.setBackgroundResource(R.drawable.random_top_right);
				} else {
					holder.phone_linear.setBackgroundResource(R.drawable.random_center_right);
				}
			}
			// Setting a background resource can apply the drawable's own padding, so padding is
			// reset to zero afterwards to keep the cells the same size.
			holder.phone_linear.setPadding(0, 0, 0, 0);

			return localview;

		}

		class ViewHolder {
			public LinearLayout phone_linear;
			public TextView phone_num;
		}

	}
}
