/*
 * Grid adapter for LauncherInfo items that adds nothing to GridLauncherManagerAdapter; it only
 * passes the context and list to its constructor.
 */
package com.valvalio.hodo.android.client.adapter;

import android.content.Context;

import com.valvalio.hodo.android.client.bean.LauncherInfo;

import java.util.ArrayList;

/**
 * 办理页功能表格的适配器，与管理页的表格相同。列表按引用保存，调用方修改后notifyDataSetChanged即可显示。
 */
public class GridLauncherAdapter extends GridLauncherManagerAdapter {
	public GridLauncherAdapter(Context context, ArrayList<LauncherInfo> laus) {
		super(context, laus);
	}
}
