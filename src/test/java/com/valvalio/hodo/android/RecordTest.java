/*
 * Checks the number-stock search and the three record queries: orders, subscriber top-ups and
 * account top-ups. openTile logs in and taps a manager tile, pick and pickDate fill the query
 * form, and the result screen's list is read through row and count, which skip the list's header
 * and footer views. Expected dates are computed as days before today with day(), so the assertions
 * hold whatever day the tests run. The last two tests call DataLoader directly to check how GET
 * and POST parameters reach the server.
 */
package com.valvalio.hodo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.hodo.android.client.bean.LauncherInfo;
import com.valvalio.hodo.android.client.bean.NumInfo;
import com.valvalio.hodo.android.client.constans.NetConstans;
import com.valvalio.hodo.android.client.ui.login.LoginActivity;
import com.valvalio.hodo.android.client.ui.manager.excharge.ExchargeRecordActivity;
import com.valvalio.hodo.android.client.ui.manager.number.NumListAdapter;
import com.valvalio.hodo.android.client.ui.manager.number.SearchResultActivity;
import com.valvalio.hodo.android.client.ui.manager.order.OrderManagerActivity;
import com.valvalio.hodo.android.client.util.DateUtils;
import com.valvalio.mobile.eve.rservice.DataLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** J15-J18: the agent's number stock and the three record queries. */
public class RecordTest extends AppTestSupport {

	@Test
	public void numberStockListsTheChosenStatus() {
		Activity form = openTile("号码管理");
		// Position 1 in the status picker is the for-sale status.
		pick(form, R.id.num_status_text, 1);
		assertEquals("待售", ((TextView) form.findViewById(R.id.num_status_text)).getText().toString());
		click(form, R.id.search_btn);
		ListView list = numberList(followNext(form));
		// The search is asynchronous, and its first page holds 20 numbers.
		waitFor("the first page", () -> count(list) == 20);
		assertEquals(Arrays.asList("17012340006", "未售出"), row(list, 0));
		// The row at position 2 has an extra middle text that the first row lacks.
		assertEquals(Arrays.asList("17012340008", "靓", "未售出"), row(list, 2));
	}

	@Test
	public void orderRecordsOfTheChosenTypeInTheLastWeek() {
		Activity form = openTile("受理记录");
		// Position 1 in the order-type picker.
		pick(form, R.id.order_type, 1);
		click(form, R.id.confirm_btn);
		ListView list = recordList(followNext(form));
		waitFor("the orders", () -> count(list) == 2);
		// Each row reads index, number, date, type and status, with the record from 2 days ago
		// listed before the one from 5 days ago.
		assertEquals(Arrays.asList("1", "17012340001", day(2), "开户", "竣工"), row(list, 0));
		assertEquals(Arrays.asList("2", "17012340002", day(5), "开户", "创建"), row(list, 1));
	}

	@Test
	public void subscriberTopUpsOfTheLastMonth() {
		Activity form = openTile("充值记录");
		click(form, R.id.excharge_btn);
		ListView list = recordList(followNext(form));
		waitFor("the top-ups", () -> count(list) == 3);
		// With no number typed, the query covers every subscriber's top-ups of the last month.
		assertEquals(Arrays.asList("1", "17012340001", day(1), "50.00", "充值成功"), row(list, 0));
		assertEquals(Arrays.asList("2", "17012340002", day(3), "20.00", "充值卡密码错误"), row(list, 1));
	}

	@Test
	public void topUpsOfTheTypedNumberOnly() {
		Activity form = openTile("充值记录");
		// A typed number limits the top-ups to that number alone.
		type(form, R.id.phone_edit, "17012340002");
		click(form, R.id.excharge_btn);
		ListView list = recordList(followNext(form));
		waitFor("the number's top-up", () -> count(list) == 1);
		assertEquals(Arrays.asList("1", "17012340002", day(3), "20.00", "充值卡密码错误"), row(list, 0));
	}

	@Test
	public void agentAccountTopUpsOfTheLastMonth() {
		Activity form = openTile("账户充值记录");
		click(form, R.id.agent_excharge_btn);
		ListView list = recordList(followNext(form));
		waitFor("the account top-ups", () -> count(list) == 2);
		// Each row reads index, agent number, date and amount.
		assertEquals(Arrays.asList("1", "17000000001", day(4), "500.00"), row(list, 0));
		assertEquals(Arrays.asList("2", "17000000001", day(15), "200.00"), row(list, 1));
	}

	@Test
	public void aNumberOtherThan170IsRefused() {
		loginAgent();
		Activity orders = launch(OrderManagerActivity.class);
		// Eleven digits, but not a 170 number; both forms refuse it before starting a result
		// screen.
		type(orders, R.id.phone_edit, "13800000000");
		click(orders, R.id.confirm_btn);
		assertEquals("请输入正确的170号码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(orders).peekNextStartedActivity());

		Activity topUps = launch(ExchargeRecordActivity.class);
		type(topUps, R.id.phone_edit, "13800000000");
		click(topUps, R.id.excharge_btn);
		assertEquals("请输入正确的170号码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(topUps).peekNextStartedActivity());
	}

	/** A range within a week lists its records; a range of more than a week is refused. */
	@Test
	public void orderQueryWeekRule() {
		loginAgent();
		OrderManagerActivity form = launch(OrderManagerActivity.class);
		// A start date 8 days back exceeds the week, so the form refuses to query.
		pickDate(form, R.id.start_time, 8);
		click(form, R.id.confirm_btn);
		assertEquals("只能查询一周内的开户记录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).peekNextStartedActivity());

		// A start date 3 days back is accepted; it yields two orders, and the second row is the
		// order from 2 days ago.
		pickDate(form, R.id.start_time, 3);
		click(form, R.id.confirm_btn);
		ListView list = recordList(followNext(form));
		waitFor("the three days' orders", () -> count(list) == 2);
		assertEquals(Arrays.asList("2", "17012340001", day(2), "开户", "竣工"), row(list, 1));
	}

	/** A date that is missing or not year-month-day gives an empty date, not a crash. */
	@Test
	public void unreadableDatesGiveNoDate() {
		// A slash-separated date gives an empty string, and so does a null date.
		assertEquals("", DateUtils.getBeforeOneMonth("2024/01/05"));
		assertEquals("", DateUtils.getConvert(null));
	}

	@Test
	public void emptyResultsSayNothingWasFound() {
		loginAgent();
		// A search for "99999" matches no number and raises the no-numbers toast.
		searchNumbers("99999");
		waitFor("the message", () -> "无号码记录".equals(ShadowToast.getTextOfLatestToast()));

		OrderManagerActivity form = launch(OrderManagerActivity.class);
		// A number with no orders opens the result screen, which then reports that nothing was
		// found.
		type(form, R.id.phone_edit, "17012340030");
		click(form, R.id.confirm_btn);
		followNext(form);
		waitFor("the message", () -> "无业务受理记录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void reachingTheEndOfTheNumbersLoadsTheSecondPage() {
		loginAgent();
		ListView list = searchNumbers("");
		waitFor("the first page", () -> count(list) == 20);
		// Selecting position headers plus 19 scrolls to the last row of the first page, which
		// makes the list load the next page.
		list.setSelection(list.getHeaderViewsCount() + 19); // the first page's last number
		// 20 numbers from the first page plus 11 from the second give 31.
		waitFor("the second page", () -> count(list) == 31);
		assertEquals(Arrays.asList("17066668888", "靓", "未售出"), row(list, 30));
		// The first row is unchanged, so the second page is appended rather than replacing the
		// first.
		assertEquals(Arrays.asList("17012340001", "已售出"), row(list, 0));
	}

	@Test
	public void theNumbersComeBackAfterARotation() {
		loginAgent();
		ActivityController<SearchResultActivity> controller = Robolectric
				.buildActivity(SearchResultActivity.class, numberSearch("")).setup();
		ListView shown = numberList(controller.get());
		waitFor("the first page", () -> count(shown) == 20);
		// The recreated activity has a new list, which must reload the first page.
		ListView list = numberList(controller.recreate().get());
		waitFor("the first page again", () -> count(list) == 20);
		assertEquals(Arrays.asList("17012340001", "已售出"), row(list, 0));
	}

	@Test
	public void anExpiredLoginLeavesTheNumberSearchForTheLoginScreen() {
		loginAgent();
		// The server ends the agent's sessions after login, so the search reply leads to
		// LoginActivity.
		server.state().endSessionsOf(AGENT);
		Activity search = launch(SearchResultActivity.class, numberSearch(""));
		waitFor("the login screen", () -> shadowOf(search).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class, followNext(search).getClass());
	}

	@Test
	public void aNumberWithNoSaleStatusShowsNoOtherNumbersStatus() {
		NumInfo sold = new NumInfo(), none = new NumInfo();
		sold.setPhoneNum("17012340001");
		sold.setNumType("1");
		sold.setNumStatus("2");
		none.setPhoneNum("17012340099");
		none.setNumType("1");
		none.setNumStatus("0");
		NumListAdapter adapter = new NumListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(sold, none));
		// The view built for the sold number in row 0 is handed back as the recycled view for the
		// row whose status is 0.
		View recycled = adapter.getView(0, null, null);
		// The recycled row must show only the number, so the sold row's status text must not
		// remain visible.
		assertEquals(Arrays.asList("17012340099"), texts(adapter.getView(1, recycled, null)));
	}

	/** Logs in and taps the manager grid's tile with this label; returns the screen it opens. */
	private static Activity openTile(String label) {
		Activity main = login(AGENT, PASSWORD);
		waitFor("the manager grid", () -> screen(main).contains(label));
		GridView grid = (GridView) main.findViewById(R.id.grid);
		for (int i = 0; i < grid.getCount(); i++) {
			Object item = grid.getItemAtPosition(i);
			// Only a LauncherInfo item whose label matches is clicked; any other item in the grid
			// is skipped.
			if (item instanceof LauncherInfo && label.equals(((LauncherInfo) item).getLabel())) {
				grid.performItemClick(null, i, i);
			}
		}
		return followNext(main);
	}

	/** Opens the picker behind the view, taps its item at the position and hands the result back. */
	private static void pick(Activity form, int id, int position) {
		click(form, id);
		// The request is read before the picker is followed, so its request code is still at hand
		// to send the picker's result back.
		ShadowActivity.IntentForResult request = shadowOf(form).peekNextStartedActivityForResult();
		Activity picker = followNext(form);
		ListView list = (ListView) picker.findViewById(R.id.list);
		// The row view that the adapter builds for that position is passed with the click, as a
		// real tap would pass it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(form).callOnActivityResult(request.requestCode, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	/** Sets the date dialog behind the view to the day so many days ago and confirms it. */
	private static void pickDate(Activity form, int id, int daysAgo) {
		click(form, id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		LocalDate date = LocalDate.now().minusDays(daysAgo);
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(date.getYear(), date.getMonthValue() - 1,
				date.getDayOfMonth());
		dialog.findViewById(R.id.date_ok).performClick();
	}

	private static ListView searchNumbers(String phoneNum) {
		return numberList(launch(SearchResultActivity.class, numberSearch(phoneNum)));
	}

	/** The number search as NumManagerActivity starts it: all statuses and types. */
	private static Intent numberSearch(String phoneNum) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		return intent.putExtra("numStatus", 0).putExtra("numType", 0).putExtra("phoneNum", phoneNum);
	}

	private static ListView numberList(Activity result) {
		// The pull-to-refresh widget wraps the ListView that holds the rows, and
		// getRefreshableView returns it.
		return ((PullToRefreshListView) result.findViewById(R.id.pull_to_fresh_list)).getRefreshableView();
	}

	private static ListView recordList(Activity result) {
		return (ListView) result.findViewById(R.id.list);
	}

	/** Rows in the list's adapter, without the pull-to-refresh list's header and footer. */
	private static int count(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Before any data arrives the adapter is null and the count is 0. Otherwise, with one
		// header and one footer, an adapter count of 22 gives 20.
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static List<String> row(ListView list, int i) {
		// The index is shifted past the header views, so row 0 is the first data row.
		int position = i + list.getHeaderViewsCount();
		return texts(list.getAdapter().getView(position, null, list));
	}

	private static String day(int daysAgo) {
		// LocalDate.toString gives the ISO year-month-day form that the rows show.
		return LocalDate.now().minusDays(daysAgo).toString();
	}

	/** A record query sent as a GET keeps the space in its times. */
	@Test
	public void aQuerySentAsGetKeepsTheSpaceInItsTimes() throws Exception {
		loginAgent();
		HashMap<String, String> map = new HashMap<String, String>();
		// Each time has a space between the date and the clock time; both get and doGet must still
		// reach the query.
		map.put("startTime", day(3) + " 00:00:00");
		map.put("endTime", day(0) + " 23:59:59");
		HDJsonBean json = new DataLoader<HDJsonBean>().get(NetConstans.orderRecord_url, map, "", HDJsonBean.class);
		// The last three days hold two orders, the same two that orderQueryWeekRule lists.
		assertEquals(2, json.dataToObjectList("orderRecord", Object.class).size());
		assertNotNull(new DataLoader<HDJsonBean>().doGet(NetConstans.orderRecord_url, map, ""));
	}

	/** A number among a POST's parameters, with or without files, reaches the server as its text. */
	@Test
	public void aNumberAmongAPostsParametersIsSent() throws Exception {
		loginAgent();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// An Integer rather than a String. The form POST and the multipart POST with an empty file
		// map must both return the single type-2 order of the last 7 days.
		map.put("orderType", 2);
		map.put("startTime", day(7));
		map.put("endTime", day(0));
		DataLoader<HDJsonBean> loader = new DataLoader<HDJsonBean>();
		HDJsonBean form = loader.doPost(NetConstans.orderRecord_url, map, "", HDJsonBean.class);
		assertEquals(1, form.dataToObjectList("orderRecord", Object.class).size());
		HDJsonBean multipart = loader.doPost(NetConstans.orderRecord_url, "", new HashMap<String, File>(), map, "",
				HDJsonBean.class);
		assertEquals(1, multipart.dataToObjectList("orderRecord", Object.class).size());
	}
}
