/*
 * Two in-place ascending sorts of an int array; each returns the same array it was given, so
 * callers see their input reordered.
 */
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
			// The strict > keeps equal values in their original order.
			while (j >= 0 && a[j] > key) {
				a[j + 1] = a[j];
				j--;
			}
			a[j + 1] = key;
		}
		return a;
	}

	/**
	 * 冒泡排序，在原数组上排好并返回
	 */
	public static int[] bubbleSort(int[] a) {
		for (int i = a.length - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				if (a[j] > a[j + 1]) {
					int t = a[j];
					a[j] = a[j + 1];
					a[j + 1] = t;
				}
			}
		}
		return a;
	}
}
