/*
 * One face value in the price grid, with public fields so callers can change the selected flag
 * directly.
 */
package com.valvalio.hodo.android.client.bean;

/**
 * 充值面值：价格格子的一项，isChecked 为选中状态
 */
public class Price {
	// 面值（元）
	public String price;
	// 是否选中
	public boolean isChecked;

	public Price(String price, boolean isChecked) {
		this.price = price;
		this.isChecked = isChecked;
	}

	public String getPrice() {
		return price;
	}
}
