/*
 * One pushed notice as stored in the notice table and passed between screens through Java
 * serialization.
 */
package com.valvalio.hodo.android.client.bean;

import java.io.Serializable;

/**
 * 推送通知，存于通知表（DBNoticeOperator），在列表和详情页之间以Serializable传递
 */
public class Notice implements Serializable {
	// 表中的id，未入库时为0
	private int id;
	// 标题
	private String title;
	// 内容（表中content列）
	private String description;
	// 收到的日期，yyyy-MM-dd
	private String time;
	// DBNoticeOperator.ISUNLOOKED 未读 / ISLOOKED 已读
	private int isLooked;

	/**
	 * Stays 0 until the row is read back from the table; PushMessageReceiver relies on that
	 * read-back to use the id as its notification id.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Compared against DBNoticeOperator's two flag values, not used as a boolean.
	 */
	public int getIsLooked() {
		return isLooked;
	}

	public void setIsLooked(int isLooked) {
		this.isLooked = isLooked;
	}
}
