/*
 * Turns one pass-through push message into a stored, shown and broadcast notice. onReceive parses
 * the JSON text into a Notice, stamps it with today's date and the unread flag, and inserts it
 * through DBNoticeOperator. It then reads the table back to get the stored row with its id. That
 * id becomes the notification id, and the same row is sent in a local broadcast so an open notice
 * list can add it.
 */
package com.valvalio.hodo.android.bpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.valvalio.hodo.android.client.bean.Notice;
import com.valvalio.hodo.android.client.db.DBNoticeOperator;
import com.valvalio.hodo.android.client.ui.manager.notice.NoticeActivity;
import com.valvalio.hodo.android.client.util.Constant;
import com.valvalio.mobile.eve.util.DateUtil;

import java.util.List;

/**
 * 接收百度推送的透传消息（action com.baidu.android.pushservice.action.MESSAGE，
 * 消息文本在extra "message_string"）。消息是JSON：{"title":"标题","description":"内容"}。
 * 收到后存为未读通知，弹出通知栏提示（点击打开通知列表），并广播给已打开的通知列表。
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message_string");
		Notice notice = JSON.parseObject(message, Notice.class);
		notice.setTime(DateUtil.getCurrentDate(DateUtil.dateFormatYMD));
		notice.setIsLooked(DBNoticeOperator.ISUNLOOKED);
		DBNoticeOperator operator = new DBNoticeOperator(context);
		operator.saveNotice(notice);
		// 取回刚插入的一行（id最大，在最后），带上表分配的id，列表里标记已读时才更新的是这一行
		List<Notice> notices = operator.queryAll();
		notice = notices.get(notices.size() - 1);

		TextNotification.NotifyContent content = new TextNotification.NotifyContent();
		content.setContentTitle(notice.getTitle());
		content.setContentText(notice.getDescription());
		content.setTicker(notice.getTitle());
		Intent open = new Intent(context, NoticeActivity.class);
		// The receiver's context is not an Activity, so starting NoticeActivity from the
		// notification needs a new task.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		content.setPendingIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Using the row id gives each notice its own notification instead of replacing the
		// previous one.
		manager.notify(notice.getId(), new TextNotification(content).createNotification(context));

		Intent add = new Intent(Constant.NoticeAction.NOTICE_RECEIVER);
		add.putExtra("addnotice", notice);
		context.sendBroadcast(add);
	}
}
