/*
 * One grid cell: the shown label, an icon held as a Drawable object rather than a resource id, and
 * an action string naming what to start.
 */
package com.valvalio.hodo.android.client.bean;

import android.graphics.drawable.Drawable;

/**
 * 功能表格中的一项：名称、图标和要启动的Action
 */
public class LauncherInfo {
	private String label;
	private Drawable drawable;
	private String action;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
