/*
 * Stores and reads notice rows in a local SQLite table through DbNoticeHelper. saveNotice updates
 * a row by id, or inserts it if none matched, and then notifies observers of noticeUri. queryAll
 * loads every row into Notice objects, and getCount counts rows by read state. saveNotice,
 * queryAll and getCount each open the database from the helper and close it before returning, so
 * no handle is kept between calls.
 */
package com.valvalio.hodo.android.client.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.valvalio.hodo.android.client.bean.Notice;
import com.valvalio.hodo.android.client.db.DatabaseConstants.NoticeColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：通知内容数据库操作类
 */
public class DBNoticeOperator {
	/**
	 * Observers of this URI are notified after each write in saveNotice.
	 */
	public static String NOTICE_URI="content://notice";
	// 消息未读/已读状态
	public static int ISUNLOOKED=0;
	public static int ISLOOKED=1;

	
    /**
     * Parsed once from NOTICE_URI; saveNotice passes this object to notifyChange.
     */
    public static  Uri noticeUri = Uri.parse(NOTICE_URI);
	
	private DbNoticeHelper dbHelper;
	private Context context;
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public DBNoticeOperator(Context context) {
		// In a new instance dbHelper is always null here, so each operator creates its own helper.
		if (dbHelper == null) {
			dbHelper = new DbNoticeHelper(context);
		}
		this.context=context;
	}

	/**
	 * The row whose id equals notice.getId() is overwritten; when update returns 0, the same
	 * values are inserted instead. The id is never put into cv, so an inserted row gets its key
	 * from AUTOINCREMENT, not from the Notice. Example: saving a Notice with id 7 when no row 7
	 * exists inserts a row with the next key the table assigns.
	 */
	public void saveNotice(Notice notice) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
	
		cv.put(NoticeColumn.NOTICE_TITLE, notice.getTitle());
		cv.put(NoticeColumn.NOTICE_CONTENT, notice.getDescription());
		cv.put(NoticeColumn.NOTICE_TIME, notice.getTime());
		cv.put(NoticeColumn.NOTICE_ISLOOKED, notice.getIsLooked());
		int result = db.update(DbNoticeHelper.NOTICE_TABLE_NAME, cv, NoticeColumn.NOTICE_ID + "=?",
				new String[] { String.valueOf(notice.getId()) });
		if (result == 0) {
			db.insert(DbNoticeHelper.NOTICE_TABLE_NAME, null, cv);
		}

		// Observers are notified after either the update path or the insert path.
		context.getContentResolver()
		.notifyChange(noticeUri, null);
		db.close();
	}
	
	/**
	 * Walks the cursor from the first row until it is past the last, reading each column by name.
	 * An empty table yields an empty list, not null.
	 */
	public List<Notice> queryAll(){
		
		List<Notice> list=new ArrayList<Notice>();
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from " + DbNoticeHelper.NOTICE_TABLE_NAME;
		Cursor result = db.rawQuery(sql, null);
		Notice notice=null;
		if (result != null) {
			result.moveToFirst();
			while (!result.isAfterLast()) {
				notice=new Notice();
				notice.setDescription(result.getString(result.getColumnIndex(NoticeColumn.NOTICE_CONTENT)));
				notice.setTitle((result.getString(result.getColumnIndex(NoticeColumn.NOTICE_TITLE))));
				notice.setId(result.getInt(result.getColumnIndex(NoticeColumn.NOTICE_ID)));
				notice.setTime((result.getString(result.getColumnIndex(NoticeColumn.NOTICE_TIME))));
				notice.setIsLooked((result.getInt(result.getColumnIndex(NoticeColumn.NOTICE_ISLOOKED))));
				list.add(notice);
				result.moveToNext();
			}
			result.close();
		}
		db.close();		
		return list;
	}
   
	/**
	 * Returns how many rows have isLooked equal to the argument; for example, getCount(ISUNLOOKED)
	 * counts rows stored with 0. The single-row count is read from column 0.
	 */
	public int getCount(final int isLooked){
		int count=0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select count (*) from " + DbNoticeHelper.NOTICE_TABLE_NAME +" where "+NoticeColumn.NOTICE_ISLOOKED+"=? ";
		Cursor result = db.rawQuery(sql, new String[] {String.valueOf(isLooked)});
		if (result != null) {
			result.moveToFirst();
			count = result.getInt(0);
			result.close();
		}
		db.close();
		return count;
		
	}
	
	
	
}
