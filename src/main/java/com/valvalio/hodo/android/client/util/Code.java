/*
 * Generates a random four-character captcha, draws it on a 120x48 bitmap with three random noise
 * lines, and keeps the latest text, so a later check can read it from the shared instance through
 * getCode.
 */
package com.valvalio.hodo.android.client.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：随机生成4位数字字母，画成图片，并记住最后一次生成的验证码
 */
public class Code {
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 120, HEIGHT = 48, CODE_LENGTH = 4, FONT_SIZE = 32, LINE_NUMBER = 3;
	private static Code bmpCode;
	private final Random random = new Random();
	private String code;

	public static Code getInstance() {
		if (bmpCode == null) {
			bmpCode = new Code();
		}
		return bmpCode;
	}

	/** 生成新的验证码并画出来 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();
		Bitmap bp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bp);
		c.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
		for (int i = 0; i < CODE_LENGTH; i++) {
			// 深色字，在白底上清晰可读
			paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
			// Glyphs start at x 10, 37, 64 and 91, and the baseline drops randomly from 34 to 41,
			// so the characters don't line up.
			c.drawText(String.valueOf(code.charAt(i)), 10 + i * 27, 34 + random.nextInt(8), paint);
		}
		// 干扰线
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
			c.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bp;
	}

	/** 最后一次生成的验证码 */
	public String getCode() {
		// Null until createBitmap has run; each new bitmap replaces it, so only the most recently
		// drawn image matches.
		return code;
	}
}
