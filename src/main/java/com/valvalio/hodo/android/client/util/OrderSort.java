package com.valvalio.hodo.android.client.util;

/**
 * 金额排序（升序，最大的在数组末尾）
 */
public class OrderSort {

	/**
	 * 插入排序，在原数组上排好并返回
	 */
	public static int[] insertSort(int[] a) {
		for (int i = 1; i < a.length; i++) {
			int key = a[i];
			int j = i - 1;
			while (j >= 0 && a[j] > key) {
				a[j + 1] = a[j];
				j--;
			}
			a[j + 1] = key;
		}
		return a;
	}
}
