/*
 * Shows one page of package choices, the local list for position 0 or the national list for
 * position 1, in a list with a header and footer. newInstance packs the package, phone number,
 * phone info and page position into arguments, which onCreate unpacks before onCreateView builds
 * the list. update and the item listener keep one Package checked, hold it in local and show its
 * expackage text. The confirm button runs preoccupy, which sends the phone number with any stored
 * doneCode and saves a returned doneCode per number in HDApplication.doneCodeMap. On flag "1" it
 * opens AuthenticationActivity with the selected package.
 */
package com.valvalio.hodo.android.client.ui.handle.open;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.base.BaseFragment;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.bean.HDPackage;
import com.valvalio.hodo.android.client.bean.Package;
import com.valvalio.hodo.android.client.bean.PhoneInfo;
import com.valvalio.hodo.android.client.ui.handle.open.adapter.PackageLocalListAdapter;
import com.valvalio.hodo.android.client.ui.handle.open.svc.OpenSvcImpl;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.task.EveAsyncTask;
import com.valvalio.mobile.eve.util.ToastMessage;

import java.util.ArrayList;
import java.util.List;

public class PackageLocalFragment extends BaseFragment implements
		View.OnClickListener {
	private View footerView;
	private View heardView;
	private ListView listView;
	private PackageLocalListAdapter adapter;
	private HDPackage ysPackage;
	private int position;
	private String phoneNum;
	private TextView expackage_text;
	private PhoneInfo phoneInfo;
	private String localtype = null;
	private Package local = null;
	private List<Package> localList;

	/**
	 * Arguments travel in a Bundle, so HDPackage and PhoneInfo must be Serializable to pass
	 * through putSerializable.
	 */
	public static PackageLocalFragment newInstance(HDPackage YsPackage,
			String phone, PhoneInfo phoneInfo, int position) {
		PackageLocalFragment fragment = new PackageLocalFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ysPackage", YsPackage);
		bundle.putString("phoneNum", phone);
		bundle.putSerializable("phoneInfo", phoneInfo);
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ysPackage = (HDPackage) getArguments().getSerializable("ysPackage");
		phoneNum = getArguments().getString("phoneNum");
		// Defaults to 0, which selects the local package list.
		position = getArguments().getInt("position", 0);
		phoneInfo = (PhoneInfo) getArguments().getSerializable("phoneInfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.package_fragment, container,
				false);
		listView = (ListView) view.findViewById(R.id.list);
		heardView = inflater.inflate(R.layout.package_baseinfo, listView,
				false);
		footerView = inflater.inflate(R.layout.package_footer, listView, false);
		adapter = new PackageLocalListAdapter(getActivity());
		// Header and footer are added before setAdapter, which older Android versions require.
		// They are not selectable, so only package rows reach the item click listener.
		listView.addHeaderView(heardView, null, false);
		listView.addFooterView(footerView, null, false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setAdapter(adapter);
		view.findViewById(R.id.confirm_btn).setOnClickListener(this);
		expackage_text = (TextView) view.findViewById(R.id.expackage_text);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition takes the raw list position, header included, so it needs no
				// adjustment.
				local = (Package) listView.getItemAtPosition(position);
				updateType(local.getExpackage());
				// Clears every check before setting the tapped row, so only one package is shown
				// as checked.
				for (int j = 0; j < localList.size(); j++) {
					localList.get(j).setCheck(false);
				}
				// the list has a header view, so list positions are offset by one
				localList.get(position - 1).setCheck(true);
				adapter.notifyDataSetChanged();
			}
		});
		// Any other position loads no package list.
		if (position == 0) {
			update(ysPackage.getLocal());
		} else if (position == 1) {
			update(ysPackage.getNational());
		}
		return view;
	}

	/**
	 * Builds a new localList from ys, checking only the first entry, and makes that entry the
	 * current selection. For example, three packages become checked true, false, false with local
	 * set to the first. ys must not be empty because index 0 is read.
	 */
	private void update(List<Package> ys) {
		localList = new ArrayList<Package>();
		for (int i = 0; i < ys.size(); i++) {
			Package local = ys.get(i);
			if (i == 0) {
				local.setCheck(true);
			} else
				local.setCheck(false);
			localList.add(local);
		}
		adapter.setData(localList);
		local = localList.get(0);
		updateType(local.getExpackage());
	}

	private void updateType(String localtype) {
		expackage_text.setText("");
		expackage_text.setText(localtype);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_btn:
			// Without a phone number the confirm tap does nothing.
			if (!TextUtils.isEmpty(phoneNum)) {
				preoccupy();
			}
			break;
		default:
			break;
		}
	}

	private void preoccupy() {
		new EveAsyncTask(null) {
			@Override
			protected Object doInBackground() throws HttpException {
				// Reuses the doneCode saved by an earlier preoccupy for the same number.
				String doneCode = HDApplication.doneCodeMap.get(phoneNum);
				HDJsonBean ysJsonBean = new OpenSvcImpl().preoccupy(phoneNum,
						Constant.Preoccupy.CAMPONTIME_2, doneCode, "", "");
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
					HDJsonBean bean = (HDJsonBean) result;
					bean = handleJson(bean);
					if (bean != null) {
						String flag = bean.dataToString("flag").toString();
						String doneCode = bean.dataToString("doneCode")
								.toString();
						// Only a non-empty doneCode is stored, so the next preoccupy for this
						// number sends it.
						if (!TextUtils.isEmpty(doneCode)) {
							HDApplication.doneCodeMap.put(phoneNum, doneCode);
						}
						// Flag "1" moves on to authentication with the row checked at that moment.
						// Any other flag shows the server's error message.
						if (flag.equals("1")) {
							Intent intent = new Intent(getActivity(),
									AuthenticationActivity.class);
							intent.putExtra("phoneNum", phoneNum);
							intent.putExtra("package", local);
							intent.putExtra("phoneInfo", phoneInfo);
							startActivity(intent);
						} else {
							ToastMessage.showMsg(getActivity(),
									bean.getErrMsg());
						}
					}
				}
			}
		}.execute();
	}
}
