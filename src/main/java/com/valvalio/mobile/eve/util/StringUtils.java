package com.valvalio.mobile.eve.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

public class StringUtils {
	/**
	 * 字符串前后颜色分割
	 * 
	 * @param str
	 *            要设置的字符串，如：￥99.00
	 * @param beforColor
	 *            str分割前的颜色
	 * @param afterColor
	 *            str分割后的颜色
	 * @param index
	 *            分割的位置
	 * @return
	 */
	public static SpannableStringBuilder setColorFormat(String str,
			int beforColor, int afterColor, int index) {
		SpannableStringBuilder priceBuilder = new SpannableStringBuilder(str);
		ForegroundColorSpan priceSpan = new ForegroundColorSpan(beforColor);
		// index must lie within 0..str.length(), or setSpan throws. Example: "￥99.00" with index 1
		// colors "￥" with beforColor and "99.00" with afterColor.
		priceBuilder.setSpan(priceSpan, 0, index,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan priceSpan2 = new ForegroundColorSpan(afterColor);
		// Exclusive bounds keep text inserted at either edge out of the span.
		priceBuilder.setSpan(priceSpan2, index, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return priceBuilder;
	}

	/**
	 * 为字符串的指定区间设置样式
	 * 
	 * @param str
	 *            要设置的字符串
	 * @param start
	 *            起始位置
	 * @param end
	 *            结束位置
	 * @param styleSpan
	 *            样式
	 * @return
	 */
	public static SpannableStringBuilder setColor(String str, int start,
			int end, CharacterStyle styleSpan) {
		SpannableStringBuilder priceBuilder = new SpannableStringBuilder(str);
		priceBuilder
				.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return priceBuilder;
	}
	
	/**
	 * 为已有的SpannableStringBuilder指定区间设置样式
	 * 
	 * @param priceBuilder
	 *            要设置的SpannableStringBuilder
	 * @param start
	 *            起始位置
	 * @param end
	 *            结束位置
	 * @param styleSpan
	 *            样式
	 * @return
	 */
	public static SpannableStringBuilder setColor(SpannableStringBuilder priceBuilder, int start,
			int end, CharacterStyle styleSpan) {		
		// Mutates and returns the same builder, so several ranges can be styled by chaining calls.
		priceBuilder
				.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return priceBuilder;
	}
}
