/*
 * A business type with a numeric id and a name, Serializable so it can travel in an Intent extra
 * between activities.
 */
package com.valvalio.hodo.android.client.bean;

import java.io.Serializable;

/**
 * 业务类型（R.array.orderType 的 "名称,编号" 项），在 OrderManagerActivity 与 OrderTypeActivity 之间传递
 */
public class OrderType implements Serializable {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
