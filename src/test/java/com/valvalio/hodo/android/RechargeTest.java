/*
 * Exercises the subscriber top-up screens and the agent top-up screens against the test server
 * state. A helper logs in and opens a screen by its action, a grid position picks the amount, and
 * a context menu or button picks the method. submit then follows whichever result screen the reply
 * opens. Balances and agent amounts are read back from the server state as decimal strings, so
 * each test checks the money actually moved; for example, 58.50 becomes 108.50 after a 50 card.
 * YSPayAssist's paid flag is static, and tests that set it rely on the @After method to clear it.
 */
package com.valvalio.hodo.android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.evvetia.android.app.merchant.YSPayAssist;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.ui.handle.recharge.CapitalTransferActivity;
import com.valvalio.hodo.android.client.ui.handle.recharge.RechargeActivity;
import com.valvalio.hodo.android.client.ui.handle.recharge.RechargeCardActivity;
import com.valvalio.hodo.android.client.ui.handle.recharge.RechargeFail;
import com.valvalio.hodo.android.client.ui.handle.recharge.RechargeSuccess;
import com.valvalio.hodo.android.client.ui.manager.agent.recharge.AgentRechargeFail;
import com.valvalio.hodo.android.client.ui.manager.agent.recharge.AgentRechargeSuccess;
import com.valvalio.hodo.android.client.ui.manager.agent.recharge.MPayAliWebActivity;
import com.valvalio.hodo.android.client.ui.manager.agent.recharge.MPaySelectActivity;
import com.valvalio.hodo.android.client.ui.manager.agent.recharge.PayActivity;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J13 top up a subscriber, J14 top up the agent's own account. */
public class RechargeTest extends AppTestSupport {

	/**
	 * The number topped up in most tests; balance() reads this subscriber's balance back from the
	 * server state.
	 */
	private static final String SUBSCRIBER = "17012340001";

	@After
	public void unpaid() {
		// The flag is static, so leaving it set would make every later payment succeed.
		YSPayAssist.setPaidForTest(false);
	}

	@Test
	public void cardTopUpCreditsTheSubscriberOnceAndRefusesTheSpentCard() {
		RechargeActivity recharge = rechargeScreen(SUBSCRIBER);
		pickPrice(recharge, R.id.user_grid, 3); // 50元
		Activity card = choose(recharge, "充值卡充值");
		assertEquals(RechargeCardActivity.class, card.getClass());
		assertTrue(screen(card).containsAll(asList(SUBSCRIBER, "50")));
		// The card number and password of an unused card, both of which RechargeCardActivity
		// requires.
		type(card, R.id.cardNo, "1000000000000001");
		type(card, R.id.cardPwd, "11112222");

		Activity done = submit(card, "确认充值");
		assertEquals(RechargeSuccess.class, done.getClass());
		assertTrue(screen(done).contains("50元"));
		// 58.50 plus the 50 card gives 108.50.
		assertEquals("108.50", balance());

		// The same card is submitted again. It is refused with the used-card message, and the
		// balance stays 108.50, so the card is credited only once.
		Activity again = submit(card, "确认充值");
		assertEquals(RechargeFail.class, again.getClass());
		assertTrue(screen(again).contains("该充值卡已使用"));
		assertEquals("108.50", balance());
	}

	@Test
	public void transferMovesMoneyFromTheAgentToTheSubscriber() {
		RechargeActivity recharge = rechargeScreen(SUBSCRIBER);
		pickPrice(recharge, R.id.user_grid, 4); // 100元
		Activity transfer = choose(recharge, "资金转移");
		assertEquals(CapitalTransferActivity.class, transfer.getClass());

		Activity done = submit(transfer, "确认转账");
		assertEquals(RechargeSuccess.class, done.getClass());
		// The agent's 1000.00 loses the 100 and ends at 900.00, while the subscriber's 58.50 gains
		// it and reaches 158.50.
		assertEquals("900.00", server.state().agent(AGENT).getString("amount"));
		assertEquals("158.50", balance());
	}

	@Test
	public void onlinePaymentReachesThePluginAndShowsTheSubscribersResult() {
		RechargeActivity recharge = rechargeScreen(SUBSCRIBER);
		// No price is picked here, and the payment screen shows 10 as the amount.
		Activity pay = choose(recharge, "支付宝充值");
		assertEquals(PayActivity.class, pay.getClass());
		assertTrue(screen(pay).containsAll(asList(SUBSCRIBER, "10", "话费充值")));

		Activity fail = submit(pay, "确认支付");
		assertEquals(RechargeFail.class, fail.getClass());
		assertTrue(screen(fail).containsAll(asList(SUBSCRIBER, "10", "支付失败，您可以重试操作")));
		assertEquals("支付失败，您可以重试操作", ShadowToast.getTextOfLatestToast());
		// The order string handed to the payment plugin carries a TradeSn that begins with T.
		assertTrue(YSPayAssist.getInstance().getLastOrderInfo().contains("\"TradeSn\":\"T"));
		// A failed payment leaves the balance at 58.50.
		assertEquals("58.50", balance());

		YSPayAssist.setPaidForTest(true);
		// With the flag set, submitting again on the same payment screen succeeds.
		Activity success = submit(pay, "确认支付");
		assertEquals(RechargeSuccess.class, success.getClass());
		assertTrue(screen(success).containsAll(asList(SUBSCRIBER, "10元")));
	}

	@Test
	public void agentAccountTopUpIsCreditedOnlyWhenPaid() {
		Activity select = agentPaySelect();
		// Alipay is chosen first and then the pay button is pressed; the screen that opens shows
		// the agent number and 100.
		click(select, R.id.btn_pay_alipay);
		click(select, R.id.btn_pay_sele_pay);
		Activity pay = followNext(select);
		assertTrue(screen(pay).containsAll(asList(AGENT, "100", "代理商账本充值")));

		assertEquals(AgentRechargeFail.class, submit(pay, "确认支付").getClass());
		// An unpaid attempt leaves the agent's amount untouched.
		assertEquals("1000.00", server.state().agent(AGENT).getString("amount"));

		// The number of agent recharge records is taken before the paid attempt, so the assertions
		// can count what it adds.
		int recharges = server.state().agentRecharges.size();
		YSPayAssist.setPaidForTest(true);
		assertEquals(AgentRechargeSuccess.class, submit(pay, "确认支付").getClass());
		// The credit is recorded asynchronously after the success screen opens.
		waitFor("the credit", () -> server.state().agentRecharges.size() > recharges);
		waitFor("the tasks to settle", () -> true); // a second credit would show here
		// 1000.00 plus 100 gives 1100.00, and exactly one record is added.
		assertEquals("1100.00", server.state().agent(AGENT).getString("amount"));
		assertEquals(recharges + 1, server.state().agentRecharges.size());
	}

	@Test
	public void webPaymentChargesTheChosenAmountUnderAnOrderOfItsOwn() {
		Activity select = agentPaySelect();
		// the server's login cookie, beside the session cookie of the login
		HDApplication.cookies.put("AGANT_HAS_LOGINED", new BasicClientCookie("AGANT_HAS_LOGINED", "L1"));
		click(select, R.id.btn_pay_sele_pay); // 银盛支付, selected from the start
		// The first click's intent is kept so its order id can be compared with the second
		// click's.
		Intent first = shadowOf(select).getNextStartedActivity();
		click(select, R.id.btn_pay_sele_pay);
		Activity web = followNext(select);
		assertEquals(MPayAliWebActivity.class, web.getClass());
		String order = web.getIntent().getStringExtra("payOrderId");
		// Each click generates its own payOrderId.
		assertNotEquals(first.getStringExtra("payOrderId"), order);
		String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
		// The loaded URL's query carries the agent number, the price 100 and this click's order
		// id.
		assertTrue(url, url.endsWith("?rechargePhone=" + AGENT + "&rechargePrice=100&payOrderId=" + order));
		// The web view's cookie for that URL must hold the login cookie's value under the name
		// HAS_LOGINED.
		assertEquals("HAS_LOGINED=L1", CookieManager.getInstance().getCookie(url));
	}

	@Test
	public void numberMustBeElevenDigitsAndASubscriber() {
		loginAgent();
		RechargeActivity recharge = (RechargeActivity) start(new Intent("com.valvalio.hodo.android.action.RECHARGE"));
		// Seven digits are refused on confirm, before any lookup.
		type(recharge, R.id.user_phone_edit, "1701234");
		click(recharge, R.id.confirm);
		assertEquals("请输入11位电话号码", ShadowToast.getTextOfLatestToast());

		type(recharge, R.id.user_phone_edit, "17099999999");
		// The lookup runs as the number is typed and reports that this number is not a subscriber.
		waitFor("the lookup", () -> screen(recharge).contains("该号码不是本网用户"));
		click(recharge, R.id.confirm);
		assertEquals("您的充值对象非红豆电信用户", ShadowToast.getTextOfLatestToast());
		// The refusal opens no method menu, so the latest dialog is not an AlertDialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog); // no method menu
	}

	@Test
	public void cardNumberAndPasswordAreRequired() {
		loginAgent();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeCardActivity.class)
				.putExtra("rechargePhone", SUBSCRIBER).putExtra("rechargePrice", "50");
		Activity card = launch(RechargeCardActivity.class, intent);
		// The checks run in order: first the card number, then, once it is typed, the password.
		button(card, "确认充值").performClick();
		assertEquals("请输入充值卡卡号", ShadowToast.getTextOfLatestToast());
		type(card, R.id.cardNo, "1000000000000001");
		button(card, "确认充值").performClick();
		assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
		// Neither refusal starts a screen.
		assertEquals(null, shadowOf(card).getNextStartedActivity());
	}

	/** Logs in, opens 账户充值 from its tile's action, picks 100元 and confirms; returns the method picker. */
	private static Activity agentPaySelect() {
		loginAgent();
		Activity agent = start(new Intent("com.valvalio.hodo.android.action.AGENT_RECHARGE"));
		// The agent's own number appears on the account top-up screen.
		assertTrue(screen(agent).contains(AGENT));
		pickPrice(agent, R.id.grid, 3); // 100元
		click(agent, R.id.confirm);
		Activity select = followNext(agent);
		assertEquals(MPaySelectActivity.class, select.getClass());
		return select;
	}

	/** Logs in, opens 话费充值 from its tile's action and types a number that the lookup accepts. */
	private static RechargeActivity rechargeScreen(String phone) {
		loginAgent();
		RechargeActivity recharge = (RechargeActivity) start(new Intent("com.valvalio.hodo.android.action.RECHARGE"));
		type(recharge, R.id.user_phone_edit, phone);
		// Waits for the lookup's line naming the subscriber, since confirm refuses a number the
		// lookup has not accepted.
		waitFor("the subscriber's name", () -> screen(recharge).contains("您当前正在给张伟用户充值"));
		return recharge;
	}

	private static void pickPrice(Activity activity, int gridId, int position) {
		GridView grid = (GridView) activity.findViewById(gridId);
		// With a null view, the click reaches the item listener with the position serving as both
		// position and id.
		grid.performItemClick(null, position, position);
	}

	/** Clicks confirm and picks the method in the context menu; returns the screen it opened. */
	private static Activity choose(Activity recharge, String method) {
		click(recharge, R.id.confirm);
		// The click on confirm opens the method menu as the latest dialog.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Each menu item's text is compared with the method, and only the matching item is
			// clicked.
			if (method.equals(items.getAdapter().getItem(i).toString())) {
				items.performItemClick(null, i, i);
			}
		}
		// Idling the main looper runs the work the click posted, so the started screen exists
		// before it is followed.
		shadowOf(Looper.getMainLooper()).idle();
		return followNext(recharge);
	}

	/** Clicks the button with this text and follows the screen the reply opens. */
	private static Activity submit(Activity activity, String text) {
		button(activity, text).performClick();
		// The reply is asynchronous, so the test polls until the screen starts its next activity.
		waitFor("the reply", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return followNext(activity);
	}

	private static Button button(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	private static Button find(View view, String text) {
		// A depth-first search that returns the first Button, in child order, whose text equals
		// the given text, or null when none does.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String balance() {
		// The balance is read from the server state as a string with two decimals.
		return server.state().subscriber(SUBSCRIBER).getString("balance");
	}

	@Test
	public void aNumberChangedAfterAGoodLookupMustPassItsOwn() {
		RechargeActivity recharge = rechargeScreen(SUBSCRIBER);
		// After a good lookup, the number is changed to one the server does not know.
		type(recharge, R.id.user_phone_edit, "17099999999");
		waitFor("the lookup", () -> screen(recharge).contains("该号码不是本网用户"));
		// The earlier success does not carry over: confirm is refused, and no method menu opens.
		click(recharge, R.id.confirm);
		assertEquals("您的充值对象非红豆电信用户", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog); // no method menu
	}
}
