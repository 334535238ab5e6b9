/*
 * Drives the SIM replacement, activation and subscriber information screens end to end against the
 * stub server, through the UI as a user would. Each test logs in and opens a handle-grid tile with
 * openTile, picks a verification tab with tab, fills that page's fields with set, and confirms;
 * next then waits for the screen the confirm starts. Refusals checked with assertToast must appear
 * during the click itself, while server answers are awaited with waitFor. Results are checked both
 * on screen and in server.state(), which a confirm changes, as when activation stores the new SIM
 * on the subscriber.
 */
package com.valvalio.hodo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valvalio.hodo.android.client.HDActivity;
import com.valvalio.hodo.android.client.bean.LauncherInfo;
import com.valvalio.hodo.android.client.ui.handle.fillcard.ActivationActivity;
import com.valvalio.hodo.android.client.ui.handle.fillcard.FillcardActivity;
import com.valvalio.hodo.android.client.ui.handle.userinfo.UserInfoActivity;
import com.valvalio.hodo.android.client.ui.handle.userinfo.UserInfoDetailsActivity;
import com.valvalio.hodo.android.client.util.UriUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/** J10 SIM replacement check, J11 activation, J12 subscriber information. */
public class SimTest extends AppTestSupport {
	/**
	 * The tests expect the stub server to accept this number and ID as a pair: the id check passes
	 * with both and fails once the number becomes 17012340001.
	 */
	private static final String SUB = "17012340002", SUB_ID = "330106199502144268";
	/**
	 * A 20-digit SIM id the tests expect to be free; activation binds it to SUB, and dropping its
	 * last digit gives the 19-digit id that activation refuses as malformed.
	 */
	private static final String FREE_SIM = "89860117099900000001";

	@Test
	public void idCheckOpensActivationWhichBindsTheNewSim() {
		Activity fillcard = openTile("补换卡");
		assertEquals(FillcardActivity.class, fillcard.getClass());
		// The id-check page is the one holding card_edit, while the random-code page is found by
		// verification_edit.
		View card = tab(fillcard, "证件验证", R.id.card_edit);
		set(card, R.id.phone_edit, SUB);
		set(card, R.id.card_edit, SUB_ID);
		card.findViewById(R.id.confirm_btn).performClick();
		Activity activation = next(fillcard);
		assertEquals(ActivationActivity.class, activation.getClass());
		// Once it hands over, the id-check form is cleared, and the number moves to the activation
		// screen prefilled and not focusable, so it can't be edited there.
		assertEquals("", ((TextView) card.findViewById(R.id.phone_edit)).getText().toString());
		TextView phone = (TextView) activation.findViewById(R.id.phone_edit);
		assertEquals(SUB, phone.getText().toString());
		assertFalse(phone.isFocusable());

		type(activation, R.id.sim_edit, FREE_SIM);
		click(activation, R.id.confirm_btn);
		// A successful activation returns to the main screen and stores FREE_SIM as the
		// subscriber's simCard on the server.
		assertEquals(HDActivity.class, next(activation).getClass());
		assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
		assertEquals(FREE_SIM, server.state().subscriber(SUB).getString("simCard"));
	}

	@Test
	public void randomCodeCheckOpensActivationForATypedNumber() {
		Activity fillcard = openTile("补换卡");
		View random = tab(fillcard, "随机码验证", R.id.verification_edit);
		set(random, R.id.phone_edit, SUB);
		requestCode(random);
		// The confirmation masks the number: of 17012340002 it keeps the first three and the last
		// four digits, giving 170****0002.
		assertEquals("验证码已发送至170****0002", ShadowToast.getTextOfLatestToast());
		set(random, R.id.verification_edit, StubServer.lastSms(SUB));
		random.findViewById(R.id.confirm_btn).performClick();
		Activity activation = next(fillcard);
		assertEquals(ActivationActivity.class, activation.getClass());
		// Unlike the id check, this path leaves the activation number empty, and the code button
		// loses its countdown and reads 获取验证码 again.
		assertEquals("", ((TextView) activation.findViewById(R.id.phone_edit)).getText().toString());
		assertEquals("获取验证码", ((TextView) random.findViewById(R.id.verification_button)).getText().toString());
	}

	@Test
	public void userInfoShowsTheSubscribersRecordAfterTheCheck() {
		Activity userInfo = openTile("用户信息");
		assertEquals(UserInfoActivity.class, userInfo.getClass());
		assertTrue(screen(userInfo).contains("用户信息"));
		View random = tab(userInfo, "随机码验证", R.id.verification_edit);
		set(random, R.id.phone_edit, SUB);
		requestCode(random);
		set(random, R.id.verification_edit, StubServer.lastSms(SUB));
		random.findViewById(R.id.confirm_btn).performClick();
		Activity details = next(userInfo);
		assertEquals(UserInfoDetailsActivity.class, details.getClass());
		// The details arrive after the screen opens, so the test waits for the holder's name
		// before reading the rest of the record.
		waitFor("the account rows", () -> screen(details).contains("陈静"));
		assertTrue(screen(details).containsAll(Arrays.asList(SUB, "身份证", SUB_ID, "流量套餐38元", "3GB",
				"200分钟", "正常", "未开通", "已开通")));
	}

	@Test
	public void idCheckRefusesBadInputAndAWrongId() {
		Activity fillcard = openTile("补换卡");
		View card = tab(fillcard, "证件验证", R.id.card_edit);
		// Each confirm stops at the first field still wrong, so the fields are fixed one at a time
		// in the order the checks run: empty number, empty ID, a five-digit ID, a number of the
		// wrong kind (13800000001), then a seven-digit number.
		assertToast(card, "请输入手机号码");
		set(card, R.id.phone_edit, SUB);
		assertToast(card, "请输证件号码");
		set(card, R.id.card_edit, "33010");
		assertToast(card, "请输正确的证件号码");
		set(card, R.id.card_edit, SUB_ID);
		set(card, R.id.phone_edit, "13800000001");
		assertToast(card, "请输入银盛号码");
		set(card, R.id.phone_edit, "1701234");
		assertToast(card, "手机号码输入有误,请检查后再输入");

		set(card, R.id.phone_edit, "17012340001");
		// 17012340001 passes every local check but is not SUB_ID's number, so the refusal comes
		// from the server and is awaited, and no screen is started.
		card.findViewById(R.id.confirm_btn).performClick();
		waitFor("the refusal", () -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(fillcard).peekNextStartedActivity());
	}

	@Test
	public void randomCheckNeedsARequestedCodeAndRefusesAWrongOne() {
		Activity fillcard = openTile("补换卡");
		View random = tab(fillcard, "随机码验证", R.id.verification_edit);
		set(random, R.id.phone_edit, "1701234000");
		random.findViewById(R.id.verification_button).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertToast(random, "请输入11位有效电话号码");
		set(random, R.id.phone_edit, SUB);
		// A valid number is still refused while no code has been requested.
		assertToast(random, "请获取验证码");

		requestCode(random);
		set(random, R.id.verification_edit, "12345");
		// Five digits are refused locally, since the code must have six.
		assertToast(random, "请输入6位验证码");
		// Picks a six-digit code sure to differ from the texted one: 111111 when the texted code
		// is 000000, else 000000.
		String wrong = "000000".equals(StubServer.lastSms(SUB)) ? "111111" : "000000";
		set(random, R.id.verification_edit, wrong);
		random.findViewById(R.id.confirm_btn).performClick();
		// Confirm shows a progress dialog while the server checks the code; once it closes, no
		// screen may have started and the wrong code must still be in the field.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor("the check reply", () -> !progress.isShowing());
		assertNull(shadowOf(fillcard).peekNextStartedActivity());
		assertEquals(wrong, ((TextView) random.findViewById(R.id.verification_edit)).getText().toString());
	}

	@Test
	public void activationRefusesBadInputAndASimInUse() {
		// Activation is started directly with no login, so the first confirm is refused as not
		// logged in even though both fields are valid.
		Activity activation = start(UriUtils.getActivationIntent("activation"));
		type(activation, R.id.phone_edit, SUB);
		type(activation, R.id.sim_edit, FREE_SIM);
		click(activation, R.id.confirm_btn);
		assertEquals("用户未登录，请重新登录", ShadowToast.getTextOfLatestToast());

		loginAgent();
		type(activation, R.id.phone_edit, "13800000001");
		click(activation, R.id.confirm_btn);
		assertEquals("请输入银盛号码", ShadowToast.getTextOfLatestToast());
		type(activation, R.id.phone_edit, SUB);
		// One digit short of a 20-digit SIM id, so it is refused before any server call.
		type(activation, R.id.sim_edit, "8986011709990000000");
		click(activation, R.id.confirm_btn);
		assertEquals("请输入正确的SIM卡标识", ShadowToast.getTextOfLatestToast());

		type(activation, R.id.sim_edit, "89860117010000000001");
		click(activation, R.id.confirm_btn);
		// A well-formed SIM that is already in use is refused by the server, and the subscriber's
		// record keeps 89860117010000000002 rather than the typed id.
		waitFor("the refusal", () -> "该SIM卡已被使用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("89860117010000000002", server.state().subscriber(SUB).getString("simCard"));
	}

	/** Logs in, taps the handle grid's tile with this label and returns the screen it opens. */
	private static Activity openTile(String label) {
		HDActivity main = (HDActivity) login(AGENT, PASSWORD);
		// Index 1 of the shared tab host is the tab holding the handle grid.
		HDActivity.fragmentTabHost.setCurrentTab(1);
		waitFor("the handle grid", () -> screen(main).contains(label));
		GridView grid = (GridView) main.findViewById(R.id.grid);
		// Every tile whose LauncherInfo label matches is clicked; with no match nothing is
		// clicked.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (label.equals(((LauncherInfo) grid.getItemAtPosition(i)).getLabel())) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		return followNext(main);
	}

	/** Taps the indicator's tab with this title; returns the pager's page holding the view idOnPage. */
	private static View tab(Activity activity, String title, int idOnPage) {
		// The indicator's first child holds one TextView per tab; a title with no match leaves
		// index at -1, which the pager check below then fails on.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
		int index = -1;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
				index = i;
				tabs.getChildAt(i).performClick();
			}
		}
		ViewPager pager = (ViewPager) activity.findViewById(R.id.message_layout_pager);
		assertEquals(index, pager.getCurrentItem());
		// The page is found by a view only it holds, so the result does not rely on the order of
		// the pager's children.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(idOnPage) != null) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + title);
	}

	private static void requestCode(View random) {
		random.findViewById(R.id.verification_button).performClick();
		// The button's label ends in 秒 once the countdown starts, which the tests take as the code
		// having been sent.
		waitFor("the texted code", () -> ((TextView) random.findViewById(R.id.verification_button)).getText().toString().endsWith("秒"));
	}

	private static Activity next(Activity from) {
		// Waits until a started activity is recorded on from, so a start that follows a server
		// reply is not missed.
		waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		return followNext(from);
	}

	private static void set(View page, int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	/** Confirming the page's form shows this refusal at once. */
	private static void assertToast(View page, String message) {
		// No waiting here, so the refusal must be shown during the click, before any server reply.
		page.findViewById(R.id.confirm_btn).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSecondTapWhileTheCodeIsOnItsWaySendsNoSecondCode() {
		Activity fillcard = openTile("补换卡");
		View random = tab(fillcard, "随机码验证", R.id.verification_edit);
		set(random, R.id.phone_edit, SUB);
		// Counts the toasts before two taps: the first starts the request, and requestCode taps
		// again while it is pending, then waits for the countdown.
		int toasts = ShadowToast.shownToastCount();
		random.findViewById(R.id.verification_button).performClick();
		requestCode(random);
		waitFor("the tasks to settle", () -> true); // a second code would be texted here
		// Exactly one more toast, the sent confirmation, shows that the second tap sent no code.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void userInfoScreenIsRebuiltAfterARecreate() {
		loginAgent();
		ActivityController<UserInfoActivity> userInfo = Robolectric.buildActivity(UserInfoActivity.class).setup();
		// recreate destroys and rebuilds the activity, and the rebuilt screen must again show its
		// title and the random-code tab.
		userInfo.recreate();
		assertTrue(screen(userInfo.get()).containsAll(Arrays.asList("用户信息", "随机码验证")));
	}
}
