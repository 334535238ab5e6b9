/*
 * Shows a grid of launcher entries built from the handle_library_arrays string array and starts an
 * activity for the entry tapped. Each array item is split into a label, a drawable name and an
 * action. The list is filled only while it is empty, so a re-created view reuses entries already
 * loaded. After loading, CommonTools recomputes the grid height to fit its children.
 */
package com.valvalio.hodo.android.client.ui.handle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.adapter.GridLauncherAdapter;
import com.valvalio.hodo.android.client.base.BaseFragment;
import com.valvalio.hodo.android.client.bean.LauncherInfo;
import com.valvalio.hodo.android.client.util.CommonTools;

import java.util.ArrayList;

public class HandleFragment extends BaseFragment{

	private GridLauncherAdapter queryAdapter;
	/**
	 * Belongs to the fragment instance and so outlives its view; onCreateView checks its size to
	 * avoid loading the entries twice.
	 */
	private ArrayList<LauncherInfo> functions=new ArrayList<LauncherInfo>();
	private GridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.handle, container, false);
		gridView=(GridView) view.findViewById(R.id.grid);
		queryAdapter=new GridLauncherAdapter(getActivity(),functions);
		gridView.setAdapter(queryAdapter);
		// The height is measured here and again at the end of initFuncQuery, because the list can
		// still be empty at this point.
		CommonTools.setViewHeightBasedOnChildren(gridView); 
				
		if(functions.size()<=0){
			initFuncQuery();
		}
		/**
		 * 點擊跳轉
		 */
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		
				  // A tap on an entry with an empty action does nothing. Otherwise getCheckIntent
				  // supplies the base intent and the entry's action is set on it before starting;
				  // a null intent also skips the launch.
				  LauncherInfo info= (LauncherInfo) gridView.getItemAtPosition(position);
				  if(!TextUtils.isEmpty(info.getAction())){
					  Intent intent=getCheckIntent();
					  if(intent!=null){
							startActivity(intent.setAction(info.getAction()));
					  }
					  
				  }
				}

		});
		return view;
	}

	/**
	 * 加载补卡或开户菜单数据
	 */
	private void initFuncQuery() {
		String[] strAry=getResources().getStringArray(R.array.handle_library_arrays);
		int count=strAry.length;
		for (int i = 0; i < count; i++) {
			String[] tempAry=strAry[i].split(",");
			LauncherInfo info=new LauncherInfo();
			info.setLabel(tempAry[0]);
			if(!" ".equals(tempAry[1])){
				if(getResources().getIdentifier(tempAry[1], "drawable",getActivity().getPackageName())==0){
					info.setDrawable(getResources().getDrawable(getResources().getIdentifier("ic_laucher", "drawable", getActivity().getPackageName())));
				}else{
					info.setDrawable(getResources().getDrawable(getResources().getIdentifier(tempAry[1], "drawable", getActivity().getPackageName())));

				}
			}else{
				info.setDrawable(getResources().getDrawable(getResources().getIdentifier("ic_laucher", "drawable", getActivity().getPackageName())));
			}
			
			info.setAction(tempAry[2]);
			functions.add(info);
		}
		// The adapter was given this list in onCreateView and is notified here so the grid shows
		// the newly added entries.
		queryAdapter.notifyDataSetChanged();
		CommonTools.setViewHeightBasedOnChildren(gridView);
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
