/*
 * Creates and versions the local "ys.db" SQLite database, which holds the single notice table
 * whose columns come from DatabaseConstants.NoticeColumn. SQLiteOpenHelper calls onCreate on first
 * open and calls onUpgrade when DATABASE_VERSION is higher than the version stored on the device.
 */
package com.valvalio.hodo.android.client.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbNoticeHelper extends SQLiteOpenHelper {
	
	/**
	 * 数据库此版本
	 */
	public static final int DATABASE_VERSION = 1;
	/**
	 * 数据库名称
	 */
	public static final String DATABASE_NAME = "ys.db";
	public static final String NOTICE_TABLE_NAME="notice";

	public DbNoticeHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * 创建消息内容表
	 */
	private static final String NOTICE_TABLE = "CREATE TABLE IF NOT EXISTS %s ("
			+ " %s INTEGER PRIMARY KEY AUTOINCREMENT , %s TEXT,"
			+ " %s TEXT, %s TEXT, %s TEXT "+"  );";
	
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		
		String noticeTable = String.format(NOTICE_TABLE, NOTICE_TABLE_NAME, DatabaseConstants.NoticeColumn.NOTICE_ID,
				DatabaseConstants.NoticeColumn.NOTICE_TITLE,DatabaseConstants.NoticeColumn.NOTICE_TIME,
				DatabaseConstants.NoticeColumn.NOTICE_CONTENT,DatabaseConstants.NoticeColumn.NOTICE_ISLOOKED);
		
		sqLiteDatabase.execSQL(noticeTable);

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		 String sql = "drop table if exists " + NOTICE_TABLE_NAME;  
	     db.execSQL(sql);  
	     // The old notice table is dropped, so onCreate builds it anew with the current schema.
	     onCreate(db); 

	}

}
