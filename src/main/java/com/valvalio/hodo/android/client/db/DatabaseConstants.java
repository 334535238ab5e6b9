/*
 * Holds the column names of the notice table, shared by DbNoticeHelper when it builds the table
 * and by DBNoticeOperator when it reads and writes rows.
 */
package com.valvalio.hodo.android.client.db;

import android.provider.BaseColumns;

public class DatabaseConstants {
	
	/**
	 * 通知表字段定义
	 */
	public static final class NoticeColumn implements BaseColumns {
		public static final String NOTICE_ID = "id";
		public static final String NOTICE_TITLE = "title";
		public static final String NOTICE_CONTENT = "content";
		public static final String NOTICE_TIME = "time";
		public static final String NOTICE_ISLOOKED = "isLooked";
	}


}
