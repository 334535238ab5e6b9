/*
 * Supplies the tabs of a package pager. setData gives the page titles and one HDPackage. Each
 * position becomes a PackageLocalFragment built from that package, the phone number, the PhoneInfo
 * and the position index.
 */
package com.valvalio.hodo.android.client.ui.handle.open.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvalio.hodo.android.client.bean.HDPackage;
import com.valvalio.hodo.android.client.bean.PhoneInfo;
import com.valvalio.hodo.android.client.ui.handle.open.PackageLocalFragment;

import java.util.List;

public class PackagePageAdapter extends FragmentPagerAdapter {

	private List<String> list;

	private HDPackage ysPackage;
	
	private String phoneNum;
	
	private PhoneInfo phoneInfo;

	public PackagePageAdapter(FragmentManager fm,String phoneNum,PhoneInfo phoneInfo) {
		super(fm);
		this.phoneNum = phoneNum;
		this.phoneInfo = phoneInfo;
	}

	public void setData(List<String> list, HDPackage ysPackage) {
		this.list = list;
		this.ysPackage = ysPackage;
		this.notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only for a position whose fragment the FragmentManager
		// does not hold yet.
		PackageLocalFragment packageLocalFragment = PackageLocalFragment.newInstance(ysPackage, phoneNum,phoneInfo, position);
		return packageLocalFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		// Returns zero until setData runs, so the pager shows no pages and getPageTitle is not
		// reached with a null list.
		return list == null ? 0 : list.size();
	}
}
