/*
 * Checks an 18-character ID number in three steps: 17 digits plus a digit or X, a real yyyyMMdd
 * birth date at offset 6, then the check character.
 */
package com.valvalio.hodo.android.client.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 18位居民身份证号码校验：格式、出生日期和校验码
 */
public class IDCard {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public boolean verify(String idcard) {
		if (idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as 19900230 instead of rolling them over.
		format.setLenient(false);
		try {
			format.parse(idcard.substring(6, 14));
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
		}
		// Example: a weighted sum of 200 gives 200 % 11 = 2, so the last character must be X or x.
		return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES[sum % 11];
	}
}
