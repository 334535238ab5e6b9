/*
 * Runs OrderSort.bubbleSort on a three-element array holding 33, 0 and 0, then prints the last
 * element of the returned array.
 */
package com.valvalio.hodo.android.client.ui;

import com.valvalio.hodo.android.client.util.OrderSort;

public class Demo {

	public static void main(String[] args) {
		
		int [] price=new int[3];
		price[0]=33;
		int[] sorted=OrderSort.bubbleSort(price);
		System.out.println(sorted[sorted.length-1]);
		
	}

}
