/*
 * Drives the account-opening screens under Robolectric against the test server state.
 * AuthenticationActivity is built with a number, a package and a stock item, and each test then
 * walks the photo, identity-check, editor and order steps through shared helpers, reading back
 * toasts and server records. The card that the scan screens read is placed with Demo before each
 * test and removed after it. IdCardConfirmActivity.wholeCardInfo is a static field that the
 * helpers overwrite to hand a card to the authentication screen. The steps must run in the order
 * the app starts its screens, since each step follows the activity the previous one started.
 */
package com.valvalio.hodo.android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.idcard.Demo;
import com.valvalio.hodo.android.client.bean.Package;
import com.valvalio.hodo.android.client.bean.PhoneInfo;
import com.valvalio.hodo.android.client.ui.handle.open.AuthenticationActivity;
import com.valvalio.hodo.android.client.ui.handle.open.OpenPayActivity;
import com.valvalio.hodo.android.client.ui.handle.open.PersonalInfoMakeup;
import com.valvalio.hodo.android.client.ui.handle.open.activity.EditTextActivity;
import com.valvalio.hodo.android.client.ui.handle.open.activity.OpenFail;
import com.valvalio.hodo.android.client.ui.handle.open.idcardcheck.IdCardConfirmActivity;
import com.valvalio.hodo.android.client.ui.handle.open.idcardcheck.IdCardScanActivity;
import com.valvalio.hodo.android.idcard.CardInfo;
import com.valvalio.hodo.android.idcard.IdCardInterface;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 开户 (job J9, variant B): ID-card photos, identity check, order, reservation and payment. */
public class OpenPhotoTest extends AppTestSupport {

	/**
	 * The stock number the order is made for. The payment screen must show it, and the server must
	 * record it as reserved for ID.
	 */
	private static final String NUMBER = "17012340006";
	/**
	 * The identity on the card. card() and the screen assertions compare against these two values.
	 */
	private static final String NAME = "郑浩", ID = "330106199606068618";

	@Before
	public void freshEngine() {
		// a fresh app: no OCR engine yet and the empty card the confirm screen starts with
		IdCardInterface.idCardJni = null;
		IdCardConfirmActivity.wholeCardInfo = new CardInfo();
		// Places the card that every scan in this class reads, with the same name and ID as the
		// constants, so a scan agrees with the identity check unless a test places another card.
		Demo.place(NAME, "男", "汉", "19960606", "杭州市西湖区古墩路18号", ID, null);
	}

	@After
	public void noCard() {
		// Clears the placed card and the licence flag, so the next test starts unlicensed;
		// theExpiredEngineOpensNoScanScreen relies on that.
		Demo.remove();
		Demo.setLicensedForTest(false);
	}

	@Test
	public void photosCheckOrderAndReservationLeadToTheUnpaidPayment() {
		// Without the licence, tapping the card row only shows the expiry toast and opens no scan
		// screen.
		Demo.setLicensedForTest(true);
		ActivityController<AuthenticationActivity> auth = authentication();
		AuthenticationActivity a = auth.get();
		click(a, R.id.idcard_relative);
		// The first shutter, on the front side, leads straight to the confirm screen, which
		// already shows the name and ID read from the card.
		Activity confirm = takePicture(followNext(a));
		assertEquals(IdCardConfirmActivity.class, confirm.getClass());
		assertTrue(screen(confirm).contains(NAME) && screen(confirm).contains(ID));
		// The negative row opens the scan again for the back side. Its picture returns to the
		// confirm screen as a result rather than opening a new screen, which is why takePicture
		// may return the scan itself.
		click(confirm, R.id.negative_relative);
		returnResult(confirm, takePicture(followNext(confirm)));
		click(confirm, R.id.confirm_btn);
		// The identity check replies asynchronously, so the test polls until the confirm screen
		// starts its next activity.
		waitFor("the identity check", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		auth.newIntent(shadowOf(confirm).getNextStartedActivity()); // singleTask
		assertTrue(confirm.isFinishing());

		handHeldPhoto(a);
		edit(a, R.id.contact_phone_linear, "13912345678");
		click(a, R.id.sim_linear);
		Activity sim = followNext(a);
		click(sim, R.id.scan);
		Activity capture = followNext(sim);
		OpenAccountTest.scan(capture, "89860117099900000001");
		returnResult(sim, capture);
		click(sim, R.id.title_right_linear);
		returnResult(a, sim);

		// Once card, photo, contact and SIM are all given, confirm places the order, and the
		// payment screen opens only after the reply.
		click(a, R.id.confirm_btn);
		waitFor("the order", () -> shadowOf(a).peekNextStartedActivity() != null);
		Activity pay = followNext(a);
		assertEquals(OpenPayActivity.class, pay.getClass());
		assertTrue(screen(pay).containsAll(asList(NUMBER, "89860117099900000001", NAME, ID, "13912345678", "100")));
		String order = pay.getIntent().getStringExtra("orderId");
		// The order's copyFiles value must hold three comma-separated entries; for example,
		// "a,b,c" splits into 3.
		assertEquals(3, server.state().order(order).getString("copyFiles").split(",").length);
		// Placing the order also reserves the number for the holder's ID.
		assertEquals(ID, server.state().stockItem(NUMBER).getString("reservedFor"));

		// The payment is not made here, so the reply opens OpenFail and shows the retry toast.
		click(pay, R.id.confirm_btn);
		waitFor("the payment", () -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals(OpenFail.class, followNext(pay).getClass());
		assertEquals("支付失败，您可以重试操作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmRefusesUntilTheIdentityIsCompleteCheckedAndEverythingGiven() {
		ActivityController<AuthenticationActivity> auth = authentication();
		AuthenticationActivity a = auth.get();
		// With no card at all, one click raises both the completeness message and the check
		// message.
		refuses(a, "身份信息不完整,请检查之后再提交", "身份信息未成功校验,请校验");

		// An ID that differs from ID only in its last character is refused even though the card is
		// marked checked.
		card(auth, "330106199606068619", true);
		refuses(a, "身份证号码不正确");
		card(auth, ID, true);
		// From here on, each refusal names the next missing piece in order: hand-held photo,
		// contact number, SIM identifier.
		refuses(a, "请上传手持身份证照片");
		handHeldPhoto(a);
		refuses(a, "请输入联系号码");
		edit(a, R.id.contact_phone_linear, "13912345678");
		refuses(a, "请输入SIM卡标识");
		edit(a, R.id.sim_linear, "89860117099900000001");
		// Everything is given, but the card is delivered unchecked, so only the check message
		// remains.
		card(auth, ID, false);
		refuses(a, "身份信息未成功校验,请校验");
	}

	@Test
	public void editorsRefuseAMissingOrShortContactAndSim() {
		AuthenticationActivity a = authentication().get();
		click(a, R.id.contact_phone_linear);
		Activity contact = followNext(a);
		assertEquals(EditTextActivity.class, contact.getClass());
		// An empty contact and a seven-digit contact get different messages, and the editor stays
		// open for both.
		saveRefused(contact, "", "请输入联系号码");
		saveRefused(contact, "1391234", "请输入正确的联系人号码");
		click(a, R.id.sim_linear);
		Activity sim = followNext(a);
		saveRefused(sim, "", "请输入或扫描SIM卡标识");
		// Nineteen characters, one short of the 20-character identifier accepted in the other
		// tests.
		saveRefused(sim, "8986011709990000000", "SIM卡标识不正确");
	}

	@Test
	public void photoScreensRefuseMissingPicturesAndAnotherName() {
		Demo.setLicensedForTest(true);
		AuthenticationActivity a = authentication().get();
		click(a, R.id.idcard_hand_relative);
		Activity hand = followNext(a);
		// Confirm is pressed on the hand-held screen before any photo is taken.
		click(hand, R.id.confirm_btn);
		assertEquals("请上传手持身份证照片", ShadowToast.getTextOfLatestToast());

		// Another name is placed on the card under the same ID, so the identity check has
		// something to disagree with.
		Demo.place("黄婷", "女", "汉", "19960606", "杭州市西湖区古墩路18号", ID, null);
		click(a, R.id.idcard_relative);
		Activity confirm = takePicture(followNext(a));
		// Only the front has been taken, so confirm reports the card as incomplete.
		click(confirm, R.id.confirm_btn);
		assertEquals("信息不完整,请检查之后再提交", ShadowToast.getTextOfLatestToast());
		click(confirm, R.id.negative_relative);
		returnResult(confirm, takePicture(followNext(confirm)));
		click(confirm, R.id.confirm_btn);
		// After the back side is taken, the check answers with the mismatch toast, and no further
		// screen is started.
		waitFor("the identity check", () -> "身份信息不一致,请确认".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(confirm).peekNextStartedActivity());
	}

	@Test
	public void theExpiredEngineOpensNoScanScreen() {
		// No licence is set in this test, so the engine counts as expired.
		AuthenticationActivity a = authentication().get();
		click(a, R.id.idcard_relative);
		assertEquals("引擎过期！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).peekNextStartedActivity());
	}

	/** The confirmation screen opened from the package list for a number the agent holds. */
	private static ActivityController<AuthenticationActivity> authentication() {
		loginAgent();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class);
		intent.putExtra("phoneNum", NUMBER);
		// The server's JSON records are converted into the Package and PhoneInfo beans that the
		// screen reads from its extras.
		intent.putExtra("package", JSON.parseObject(server.state().pkg("P02").toJSONString(), Package.class));
		intent.putExtra("phoneInfo", JSON.parseObject(server.state().stockItem(NUMBER).toJSONString(), PhoneInfo.class));
		// setup() runs create, start and resume, so the screen is showing before any click.
		return Robolectric.buildActivity(AuthenticationActivity.class, intent).setup();
	}

	/** Shows the camera the card (the OCR stand-in holds it) and presses the shutter. */
	private static Activity takePicture(Activity scan) {
		assertEquals(IdCardScanActivity.class, scan.getClass());
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		// Reporting a 480 by 640 surface gives the preview a size before the shutter is pressed.
		shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.OPAQUE, 480, 640);
		click(scan, R.id.take_btn);
		assertTrue(scan.isFinishing());
		// Returns the scan itself when it started nothing, so the caller can pass its result back
		// with returnResult; otherwise it follows the screen the scan opened.
		return shadowOf(scan).peekNextStartedActivity() == null ? scan : followNext(scan);
	}

	/** Takes and uploads the hand-held photo. */
	private static void handHeldPhoto(Activity a) {
		click(a, R.id.idcard_hand_relative);
		Activity hand = followNext(a);
		click(hand, R.id.handle_img);
		returnResult(hand, takePicture(followNext(hand)));
		click(hand, R.id.confirm_btn);
		// The upload is asynchronous; the hand-held screen finishes only after it succeeds.
		waitFor("the hand-held photo upload", hand::isFinishing);
		assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
		returnResult(a, hand);
	}

	private static void returnResult(Activity to, Activity from) {
		// The from screen's own starting intent identifies the request, and its result code and
		// data are delivered to the to screen as the system would deliver them on finish.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Fills a row through its editor screen. */
	private static void edit(Activity a, int row, String text) {
		click(a, row);
		Activity editor = followNext(a);
		type(editor, R.id.phone_edit, text);
		click(editor, R.id.title_right_linear);
		returnResult(a, editor);
	}

	private static void saveRefused(Activity editor, String text, String message) {
		type(editor, R.id.phone_edit, text);
		click(editor, R.id.title_right_linear);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		// The editor stays open after a refusal, so the next call types into the same editor.
		assertFalse(editor.isFinishing());
	}

	/** A card as the confirm screen hands it over, delivered as it returns (checked or not). */
	private static void card(ActivityController<AuthenticationActivity> auth, String id, boolean checked) {
		CardInfo card = new CardInfo();
		card.setName(NAME);
		card.setSex("男");
		card.setFolk("汉");
		card.setBirthDay("19960606");
		card.setAddress("杭州市西湖区古墩路18号");
		card.setCardNum(id);
		// One 40 by 25 bitmap serves as both the front image and the back image.
		Bitmap photo = Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888);
		card.setCardPositiveBitmap(photo);
		card.setCardNagetiveBitmap(photo);
		// Stores the card where the authentication screen reads it, then delivers a new intent
		// carrying isCheck to the running screen, as when the confirm screen returns, without
		// restarting it.
		IdCardConfirmActivity.wholeCardInfo = card;
		auth.newIntent(new Intent(auth.get(), AuthenticationActivity.class).putExtra("isCheck", checked));
	}

	private static void refuses(Activity a, String... messages) {
		click(a, R.id.confirm_btn);
		for (String message : messages) {
			// showedToast looks at every toast since the last reset, so all the messages one click
			// raises can be checked.
			assertTrue(message, ShadowToast.showedToast(message));
		}
		assertNull(shadowOf(a).peekNextStartedActivity());
		// Clearing the toasts means the next call sees only its own messages.
		ShadowToast.reset();
	}

	@Test
	public void aSecondConfirmAfterARefusedOrderSendsTheThreeCopyFiles() {
		ActivityController<AuthenticationActivity> auth = authentication();
		AuthenticationActivity a = auth.get();
		card(auth, ID, true);
		handHeldPhoto(a);
		edit(a, R.id.contact_phone_linear, "13912345678");
		edit(a, R.id.sim_linear, "89860117099900000001");
		JSONObject number = server.state().stockItem(NUMBER);
		number.put("reservedBy", "A0009"); // another agent holds the number for a minute
		// The hold ends 60000 ms, one minute, after now, so it is still live at the first confirm.
		number.put("reservedUntil", String.valueOf(System.currentTimeMillis() + 60000));
		click(a, R.id.confirm_btn);
		waitFor("the refused order", () -> "号码已被预占".equals(ShadowToast.getTextOfLatestToast()));
		// Removing reservedBy frees the number. The second confirm on the same screen must still
		// send all three copy files, so the refused attempt kept the photos.
		number.remove("reservedBy");
		click(a, R.id.confirm_btn);
		waitFor("the order", () -> shadowOf(a).peekNextStartedActivity() != null);
		String order = shadowOf(a).getNextStartedActivity().getStringExtra("orderId");
		assertEquals(3, server.state().order(order).getString("copyFiles").split(",").length);
	}

	@Test
	public void confirmWithNoFrontScanStoredAsksForTheMissingData() {
		// No front scan is stored, so the confirm screen has no card data to check.
		IdCardScanActivity.positiveCardInfo = null;
		Activity confirm = launch(IdCardConfirmActivity.class);
		click(confirm, R.id.confirm_btn);
		assertEquals("信息不完整,请检查之后再提交", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profilePhotosComeBackAtOnceAndTheSubmitLogsNoIdentityNorPhoto() throws Exception {
		// Logging in with this account opens PersonalInfoMakeup.
		PersonalInfoMakeup makeup = (PersonalInfoMakeup) login("17000000002", "123456");
		type(makeup, R.id.unitName, "杭州小梅通讯店");
		ByteArrayOutputStream log = recordLog();
		long start = System.nanoTime();
		// Request codes 3, 4 and 5 each carry the same photo file's path.
		for (int request = 3; request <= 5; request++) { // front, back, hand-held
			makeup.onActivityResult(request, Activity.RESULT_OK, new Intent().putExtra("photo_path", photoFile().getPath()));
		}
		// All three results must be handled within 3_000_000_000 ns, three seconds.
		assertTrue(System.nanoTime() - start < 3_000_000_000L);
		click(makeup, R.id.confirm_btn);
		waitFor("the submit", () -> makeup.findViewById(R.id.confirm).getVisibility() == View.VISIBLE);
		String printed = log.toString(StandardCharsets.UTF_8);
		// The recorded log must contain neither the profile's name, nor its identity number, nor
		// the value of the facePic field.
		for (String t : asList("李晓梅", "330106199007181221", ReflectionHelpers.getField(makeup, "facePic"))) {
			assertFalse(t, printed.contains(t));
		}
	}
}
