/*
 * Checks notices delivered through PushManager from end to end. Such a notice must show as a
 * system notification, be stored through DBNoticeOperator and appear at the top of an open
 * NoticeActivity list; tapping it must mark it read and open NoticeDetailsActivity. The first test
 * reaches the list from the manager grid after logging in, while the second launches
 * NoticeActivity directly. The third calls DbNoticeHelper's upgrade on an older two-column table
 * and expects the full column layout back.
 */
package com.valvalio.hodo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.valvalio.hodo.android.client.HDActivity;
import com.valvalio.hodo.android.client.bean.LauncherInfo;
import com.valvalio.hodo.android.client.bean.Notice;
import com.valvalio.hodo.android.client.db.DBNoticeOperator;
import com.valvalio.hodo.android.client.db.DbNoticeHelper;
import com.valvalio.hodo.android.client.ui.manager.notice.NoticeActivity;
import com.valvalio.hodo.android.client.ui.manager.notice.NoticeDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** J19: notices that arrive by push. */
public class NoticeTest extends AppTestSupport {
	/**
	 * A JSON payload with a title and a description, the two texts later expected in the list, the
	 * notification and the details screen.
	 */
	private static final String MESSAGE = "{\"title\":\"系统维护通知\",\"description\":\"今晚22点至24点系统维护，暂停开户。\"}";

	@Test
	public void pushedNoticeIsNotifiedStoredListedAndOpened() {
		NoticeActivity open = openNoticesFromTheManagerGrid();
		// The list is empty before any delivery, so the later counts of 1 and 2 come only from the
		// delivered messages.
		assertEquals(0, list(open).getCount());

		Context app = RuntimeEnvironment.getApplication();
		PushManager.deliverMessage(app, MESSAGE);
		// The list was already open before delivery, so this wait shows that an open screen picks
		// up a new notice and not only a newly launched one.
		waitFor("the notice in the open list", () -> list(open).getCount() == 1);
		assertEquals("系统维护通知", ((Notice) list(open).getItemAtPosition(0)).getTitle());

		// Exactly one notification is expected, and its title extra must carry the message's
		// title.
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("系统维护通知", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(1, new DBNoticeOperator(app).queryAll().size());

		// Tapping the notification opens a new list, with the notice on top.
		NoticeActivity fresh = (NoticeActivity) start(shadowOf(shown.get(0).contentIntent).getSavedIntent());
		// The list started from the notification's saved intent is a new NoticeActivity, separate
		// from the one still open.
		ListView rows = list(fresh);
		assertEquals("系统维护通知", ((Notice) rows.getItemAtPosition(0)).getTitle());
		// getView builds row 0 to pass as the clicked view; the position and the id are both 0.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Activity details = followNext(fresh);
		assertEquals(NoticeDetailsActivity.class, details.getClass());
		assertTrue(screen(details).containsAll(Arrays.asList("系统维护通知", "今晚22点至24点系统维护，暂停开户。")));

		// A later notice goes to the top of the open list.
		PushManager.deliverMessage(app, "{\"title\":\"新套餐上线\",\"description\":\"即日起可办理。\"}");
		waitFor("the second notice", () -> list(open).getCount() == 2);
		// After the second delivery the newer notice sits at position 0, so the list shows the
		// newest notice first.
		assertEquals("新套餐上线", ((Notice) list(open).getItemAtPosition(0)).getTitle());
	}

	@Test
	public void tappingAnUnreadNoticeMarksItReadOnce() {
		Context app = RuntimeEnvironment.getApplication();
		DBNoticeOperator operator = new DBNoticeOperator(app);
		NoticeActivity open = launch(NoticeActivity.class);
		PushManager.deliverMessage(app, MESSAGE);
		waitFor("the pushed notice", () -> list(open).getCount() == 1);
		// The unread label is shown on the newly delivered row, and the database counts one
		// unlooked notice.
		assertTrue(screen(open).contains("未读"));
		assertEquals(1, operator.getCount(DBNoticeOperator.ISUNLOOKED));

		// The pushed notice carries its row's id, so marking it read updates that row.
		ListView rows = list(open);
		// getChildAt(0) is the first laid-out row, which exists because waitFor has already run
		// the looper.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The counts are checked right after the click, while the label check below runs only
		// after the main looper has done its pending work.
		assertEquals(0, operator.getCount(DBNoticeOperator.ISUNLOOKED));
		assertEquals(1, operator.getCount(DBNoticeOperator.ISLOOKED));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen(open).contains("未读"));

		// A read notice stays read, and stays one row, when tapped again or listed anew.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// Still one stored notice: tapping a second time must not insert another row.
		assertEquals(1, operator.queryAll().size());
		assertFalse(screen(launch(NoticeActivity.class)).contains("未读"));
	}

	@Test
	public void upgradeRebuildsTheNoticeTable() {
		DbNoticeHelper helper = new DbNoticeHelper(RuntimeEnvironment.getApplication());
		// getWritableDatabase creates the current table first; it is then dropped and replaced by
		// a table with only id and title.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("drop table notice");
		db.execSQL("create table notice (id INTEGER PRIMARY KEY, title TEXT)"); // an older notice table
		// The upgrade from version 1 to 2 is called directly; the assertion expects exactly these
		// five columns in this order, so any column added or moved in the helper must be added
		// here too.
		helper.onUpgrade(db, 1, 2);
		Cursor columns = db.rawQuery("select * from notice", null);
		assertEquals(Arrays.asList("id", "title", "time", "content", "isLooked"), Arrays.asList(columns.getColumnNames()));
		columns.close();
	}

	private static NoticeActivity openNoticesFromTheManagerGrid() {
		HDActivity main = (HDActivity) login(AGENT, PASSWORD);
		waitFor("the manager grid", () -> screen(main).contains("通知公告"));
		GridView grid = (GridView) main.findViewById(R.id.grid);
		for (int i = 0; i < grid.getCount(); i++) {
			Object item = grid.getItemAtPosition(i);
			if (item instanceof LauncherInfo && "通知公告".equals(((LauncherInfo) item).getLabel())) {
				// The tile is clicked by its position with no row view; i is passed as both
				// position and id.
				grid.performItemClick(null, i, i);
				return (NoticeActivity) followNext(main);
			}
		}
		// Reached only when no LauncherInfo item on the grid carries that label.
		throw new AssertionError("no 通知公告 tile");
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listview);
	}
}
