/*
 * Drives number-selection account opening from the handle tab. openNumbers logs in and opens the
 * number page; chooseReader searches a number, moves on to PackageActivity and picks one of three
 * readers from a dialog. The reader screen is then given a placed card and an ICCID ending before
 * confirm expects OpenAccountSuccessActivity. Each test starts with Bluetooth on and one bonded
 * reader device, and with /sdcard created if it was missing and deleted again afterwards. Further
 * tests check the search's validation messages, refusals, a retry after the stub server restarts,
 * that card data stay out of System.out, taps on the package list and receiver cleanup.
 */
package com.valvalio.hodo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.senter.reader.BluetoothReader;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.otg.idcard.OTGReadCardAPI;
import com.sdses.BtReaderClient;
import com.valvalio.hodo.android.client.HDActivity;
import com.valvalio.hodo.android.client.bean.HDPackage;
import com.valvalio.hodo.android.client.bean.LauncherInfo;
import com.valvalio.hodo.android.client.bean.Package;
import com.valvalio.hodo.android.client.bean.PhoneInfo;
import com.valvalio.hodo.android.client.ui.handle.open.FindBlutoothDevicesActivity;
import com.valvalio.hodo.android.client.ui.handle.open.OpenAccountSuccessActivity;
import com.valvalio.hodo.android.client.ui.handle.open.PackageActivity;
import com.valvalio.hodo.android.client.ui.handle.open.PackageLocalFragment;
import com.valvalio.hodo.android.client.ui.handle.open.util.SaveUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** 选号开户 (job J9, variant A): number, package, one of three ID-card readers, opening. */
public class OpenAccountTest extends AppTestSupport {
	/**
	 * Address of the only bonded device; the device list for reader 2 shows the device name, a bar
	 * and this value.
	 */
	static final String MAC = "00:11:22:33:44:55";
	/** The phone's SD card, where ExpertOpenAccount1Activity keeps the Yishu reader's settings. */
	static final File SDCARD = new File("/sdcard");
	/**
	 * True only when the Before step created /sdcard, so removeSdcard never deletes a directory
	 * that existed before the test.
	 */
	boolean madeSdcard;
	/**
	 * The number page, set by openNumbers and used again after an opening to search the sold
	 * number.
	 */
	Activity open;

	@After
	public void removeSdcard() throws IOException {
		if (madeSdcard) {
			try (Stream<Path> files = Files.walk(SDCARD.toPath())) {
				// Reverse order puts each path after everything inside it, so files and
				// subdirectories are deleted before their directory.
				files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
	}

	@Before
	public void bluetoothOnWithAPairedReader() {
		madeSdcard = SDCARD.mkdir();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The name and the bond are set on the shadows, so the device pickers and reader 2's list
		// find the device without any discovery.
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice reader = adapter.getRemoteDevice(MAC);
		shadowOf(reader).setName("IDCARD-READER");
		shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
	}

	@Test
	public void opensWithTheSenterReaderAndTheNumberIsSoldAfterwards() {
		Activity expert = chooseReader("17012340012", 0);
		click(expert, R.id.setting_blueTooth);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 连接蓝牙设备
		pickDevice(expert);
		// The card is placed before the connect click; the last argument, the photo, is null here.
		BluetoothReader.place("郑浩", "330106199606068618", "杭州市西湖区文一路1号", null);
		click(expert, R.id.connect_blueTooth);
		waitFor("the card", () -> text(expert, R.id.open_count_name).equals("郑浩"));
		type(expert, R.id.iccidb3, "001"); // ICCID 89860117020012340012
		Activity success = confirm(expert);
		assertTrue(screen(success).containsAll(Arrays.asList("17012340012", "100元")));
		// The stub server holds status 2 for the number after the sale, where the refusal test
		// expects it to stay at 1.
		assertEquals("2", server.state().stockItem("17012340012").getString("numStatus"));

		// The sold number is no longer offered.
		type(open, R.id.phone_edit, "");
		// An empty search field with look_btn lists numbers in general, so the grid can be checked
		// for the sold one.
		click(open, R.id.look_btn);
		AdapterView<?> grid = (AdapterView<?>) open.findViewById(R.id.grid);
		waitFor("the numbers", () -> grid.getCount() > 6); // more than the header, one number and the footer
		// The loop starts at index 2, past the items ahead of the numbers, and compares only
		// PhoneInfo items.
		for (int i = 2; i < grid.getCount(); i++) {
			Object item = grid.getItemAtPosition(i);
			assertFalse(item instanceof PhoneInfo && ((PhoneInfo) item).getPhoneNum().equals("17012340012"));
		}
		type(open, R.id.phone_edit, "17012340012");
		click(open, R.id.commonproblem_button);
		// Searching the sold number by itself must now end in this toast, which comes after the
		// server's reply, hence the wait.
		waitFor("the search", () -> "未找到您搜索的号码".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void opensWithTheYishuReaderAndTheScannedIccid() {
		Activity expert = chooseReader("17012340006", 1);
		click(expert, R.id.setting_blueTooth);
		pickDevice(expert);
		OTGReadCardAPI.place("黄婷", "杭州市拱墅区莫干山路2号", "330102199912319723", null);
		click(expert, R.id.connect_blueTooth);
		waitFor("the card", () -> text(expert, R.id.open_idcard_no).equals("330102199912319723"));
		click(expert, R.id.saoyisao);
		Activity capture = followNext(expert);
		scan(capture, "8986011702001234000"); // the ICCID without its check digit
		// The scanner has finished with a result, which is handed to the reader screen as its
		// activity result.
		giveResult(expert, capture);
		// The field holds the whole scanned text, not only its last three digits.
		assertEquals("8986011702001234000", text(expert, R.id.iccidb3));
		Activity success = confirm(expert);
		assertTrue(screen(success).contains("17012340006"));
		// The stub server's newest order carries the name read from the card.
		assertEquals("黄婷", server.state().orders.get(server.state().orders.size() - 1).getString("custName"));
	}

	@Test
	public void opensWithTheSdsesReaderFoundOverBluetooth() {
		Activity finder = chooseReader("17012340007", 2);
		click(finder, R.id.find_device);
		AdapterView<?> devices = (AdapterView<?>) finder.findViewById(R.id.lv_devices);
		// Row 0 is the bonded device, shown as its name and address joined by a bar.
		assertEquals("IDCARD-READER|" + MAC, devices.getItemAtPosition(0));
		devices.performItemClick(null, 0, 0);
		Activity expert = followNext(finder);
		waitFor("the link", () -> text(expert, R.id.tv_info).equals("蓝牙连接成功"));
		BtReaderClient.place("何军", "男", "汉", "19840808", "杭州市上城区解放路3号", "330105198408080834",
				"杭州市公安局", "20100101", "20300101", null);
		click(expert, R.id.connect_blueTooth);
		waitFor("the card", () -> text(expert, R.id.open_account_address).equals("杭州市上城区解放路3号"));
		// the photo decoder's licence stays wrong: the photo is refused, the fields are read
		waitFor("the photo", () -> text(expert, R.id.tv_info).equals("照片解码授权文件不正确"));
		assertEquals("何军", text(expert, R.id.open_count_name));
		assertEquals("330105198408080834", text(expert, R.id.open_idcard_no));
		type(expert, R.id.iccidb3, "000");
		Activity success = confirm(expert);
		assertTrue(screen(success).contains("17012340007"));
	}

	@Test
	public void numberSearchNeedsAnElevenDigit170Number() {
		loginAgent();
		openNumbers();
		// Each pair is the typed text and the toast expected: an empty field, a number with a
		// wrong prefix and a number that is too short. The toast is read right after the click, so
		// each check finishes without waiting for the server.
		String[][] cases = {{"", "请输入红豆电信手机号码"}, {"13800000001", "手机号码必须以170开头"},
				{"1701234", "手机号码不足11位"}};
		for (String[] c : cases) {
			type(open, R.id.phone_edit, c[0]);
			click(open, R.id.commonproblem_button);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void openingRefusesAWrongIccidNoAgreementAndAMismatchedIdentity() {
		Activity expert = chooseReader("17012340012", 1);
		click(expert, R.id.setting_blueTooth);
		pickDevice(expert);
		OTGReadCardAPI.place("张三", "杭州市拱墅区莫干山路2号", "330102199912319723", null); // 黄婷's number
		click(expert, R.id.connect_blueTooth);
		waitFor("the card", () -> text(expert, R.id.open_count_name).equals("张三"));

		// 012 does not match the ICCID's end, so the check fails before the agreement is looked
		// at; the checks run in this order: ICCID ending, agreement, then identity through the
		// server.
		type(expert, R.id.iccidb3, "012");
		click(expert, R.id.confirm_btn);
		assertEquals("iccid后三位校验不通过!", ShadowToast.getTextOfLatestToast());
		type(expert, R.id.iccidb3, "001");
		click(expert, R.id.confirm_btn);
		assertEquals("请阅读并同意开户协议！", ShadowToast.getTextOfLatestToast());
		click(expert, R.id.open_rule);
		click(expert, R.id.confirm_btn);
		// Only with the agreement ticked does the request go out; the refusal toast comes back
		// later, so it is waited for.
		waitFor("the refusal", () -> "您的身份证信息未通过校验!".equals(ShadowToast.getTextOfLatestToast()));
		// The refused number keeps status 1 in the stub server, so nothing was sold.
		assertEquals("1", server.state().stockItem("17012340012").getString("numStatus"));
	}

	/** From the handle grid to the number page of OpenAccountActivity. */
	void openNumbers() {
		HDActivity main = (HDActivity) login(AGENT, PASSWORD);
		HDActivity.fragmentTabHost.setCurrentTab(1);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.grid);
		waitFor("the handle grid", () -> screen(main).contains("选号开户"));
		for (int i = 0; i < grid.getCount(); i++) {
			// The tile is found by the suffix of its action rather than by its label and is
			// clicked without a row view.
			if (((LauncherInfo) grid.getItemAtPosition(i)).getAction().endsWith(".OPEN_ACCOUNT")) {
				grid.performItemClick(null, i, i);
			}
		}
		open = followNext(main);
		// findViewById returns null until the number page's views exist, so the wait is for
		// look_btn.
		waitFor("the number page", () -> open.findViewById(R.id.look_btn) != null);
	}

	/** Searches the number, goes on to its package and picks reader 0, 1 or 2. */
	Activity chooseReader(String number, int reader) {
		openNumbers();
		type(open, R.id.phone_edit, number);
		click(open, R.id.commonproblem_button);
		// confirm_btn exists and is visible only once the search has found the number.
		waitFor("the number", () -> open.findViewById(R.id.confirm_btn) != null
				&& open.findViewById(R.id.confirm_btn).getVisibility() == View.VISIBLE);
		click(open, R.id.confirm_btn);
		Activity pkg = followNext(open);
		assertEquals(PackageActivity.class, pkg.getClass());
		// For example, for 17012340012 the wait is for an ICCID text ending in 12340012, the
		// number without its first three digits.
		waitFor("the package", () -> text(pkg, R.id.open_iccid).endsWith(number.substring(3)));
		click(pkg, R.id.confirm_btn);
		// Confirming shows a list dialog of readers; item 0, 1 or 2 decides which reader screen
		// starts next.
		AlertDialog readers = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(readers).clickOnItem(reader);
		return followNext(pkg);
	}

	/** The paired reader is picked in the device list, which hands its address back. */
	void pickDevice(Activity expert) {
		Activity picker = followNext(expert);
		AdapterView<?> devices = (AdapterView<?>) picker.findViewById(R.id.devices);
		// Row 0 is the one bonded device set up in the Before step.
		devices.performItemClick(null, 0, 0);
		giveResult(expert, picker);
	}

	Activity confirm(Activity expert) {
		click(expert, R.id.open_rule);
		click(expert, R.id.confirm_btn);
		// The opening request is answered in the background, so the wait is for the next started
		// activity.
		waitFor("the opening", () -> shadowOf(expert).peekNextStartedActivity() != null);
		Activity success = followNext(expert);
		assertEquals(OpenAccountSuccessActivity.class, success.getClass());
		return success;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void giveResult(Activity caller, Activity callee) {
		// The callee must have finished, or its result code and data would not be final.
		assertTrue(callee.isFinishing());
		// The callee's own start intent goes back so the caller's shadow can match it to the
		// pending request, along with the result code and data.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
	}

	/** Shows the scanner's camera a Code 128 barcode of the text, held level on the portrait screen. */
	static void scan(Activity capture, String text) {
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// A 480 by 640 portrait surface lets the scanner start its preview; the frame below is the
		// sensor's 640 by 480 landscape image.
		shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.OPAQUE, 480, 640);
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		int w = 640, h = 480; // the sensor's landscape NV21 frame
		// NV21 holds a w by h luma plane plus half as many chroma bytes: 640*480*3/2 = 460800
		// bytes, and filling them with 255 makes the luma plane white.
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		BitMatrix code = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 400, 120);
		// With a 400-wide code the bars are centred across the 480-pixel portrait width: left =
		// (480 - 400) / 2 = 40, and the code's top edge sits 200 pixels down.
		int left = (h - code.getWidth()) / 2, top = 200;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// portrait pixel (X, Y) is sensor pixel (Y, h - 1 - X)
					frame[(h - 1 - (left + x)) * w + top + y] = 0;
				}
			}
		}
		// The frame goes to the preview callback the scanner's camera holds; waiting for
		// isFinishing means the scanner accepted a decoded code.
		shadowOf(camera).invokePreviewCallback(frame);
		waitFor("the scanner's result", capture::isFinishing);
	}

	@Test
	public void theSenterAndYishuReadersSubmitAgainAfterAFailedRequestAndLogNoCard() throws IOException {
		Activity senter = chooseReader("17012340012", 0);
		click(senter, R.id.setting_blueTooth);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pickDevice(senter);
		// Recording starts only after the picker, so the log holds only what is printed from the
		// read onward; both readers then write into the same log.
		ByteArrayOutputStream log = recordLog();
		BluetoothReader.place("郑浩", "330106199606068618", "杭州市西湖区文一路1号", photo());
		readAndConfirm(senter, log, "001", "郑浩", "330106199606068618", "杭州市西湖区文一路1号");

		Activity yishu = chooseReader("17012340006", 1);
		click(yishu, R.id.setting_blueTooth);
		pickDevice(yishu);
		OTGReadCardAPI.place("黄婷", "杭州市拱墅区莫干山路2号", "330102199912319723", photo());
		readAndConfirm(yishu, log, "000", "黄婷", "330102199912319723", "杭州市拱墅区莫干山路2号");
	}

	@Test
	public void theSdsesReaderReadsAgainSubmitsAgainAfterAFailedRequestAndLogsNoPhoto() throws IOException {
		Activity finder = chooseReader("17012340007", 2);
		click(finder, R.id.find_device);
		((AdapterView<?>) finder.findViewById(R.id.lv_devices)).performItemClick(null, 0, 0);
		Activity expert = followNext(finder);
		waitFor("the link", () -> text(expert, R.id.tv_info).equals("蓝牙连接成功"));
		ByteArrayOutputStream log = recordLog();
		// Photo decoding is allowed only inside this try and reset in finally, so other tests keep
		// the refusal the SDSES test sees.
		BtReaderClient.setPhotoLicensedForTest(true);
		try {
			BtReaderClient.place("何军", "男", "汉", "19840808", "杭州市上城区解放路3号", "330105198408080834",
					"杭州市公安局", "20100101", "20300101", photo());
			for (int read = 0; read < 2; read++) { // the connect button comes back after each read
				click(expert, R.id.connect_blueTooth);
				// The button is disabled while a read runs and enabled again at its end, so the
				// two reads run one after the other.
				assertFalse(expert.findViewById(R.id.connect_blueTooth).isEnabled());
				waitFor("the read's end", () -> expert.findViewById(R.id.connect_blueTooth).isEnabled());
			}
			assertEquals("读卡完成", text(expert, R.id.tv_info));
			type(expert, R.id.iccidb3, "000");
			confirmWhileTheServerIsDown(expert);
			assertLogHoldsNone(log, expert, "何军", "330105198408080834", "杭州市上城区解放路3号");
		} finally {
			BtReaderClient.setPhotoLicensedForTest(false);
		}
	}

	@Test
	public void tappingThePackageListsHeaderOrFooterKeepsTheChosenPackage() {
		// The packages are copied out of the stub server's state through JSON, giving the test its
		// own Package objects to inspect.
		List<Package> packages = JSON.parseArray(JSON.toJSONString(server.state().packages), Package.class);
		HDPackage ys = new HDPackage();
		ys.setLocal(packages);
		// A bare FragmentActivity hosts PackageLocalFragment alone, without the screens that lead
		// to it.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, PackageLocalFragment.newInstance(ys, "17012340006", null, 0)).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) host.findViewById(R.id.list);
		// The list's children are the packages plus a header and a footer; for example, three
		// packages give five children.
		waitFor("the list", () -> list.getChildCount() == packages.size() + 2);
		tap(list, list.getChildAt(0)); // the header
		tap(list, list.getChildAt(list.getChildCount() - 1)); // the footer
		// The first package is still checked after both taps.
		assertTrue(packages.get(0).isCheck());
	}

	@Test
	public void theDeviceListLeavesNoReceiverBehind() {
		// Receivers registered on the application are counted before the device list's whole
		// lifecycle and compared afterwards.
		int before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindBlutoothDevicesActivity.class)
				.putExtra("phoneNum", "17012340007");
		Robolectric.buildActivity(FindBlutoothDevicesActivity.class, intent).setup().pause().stop().destroy();
		assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	/** Reads the placed card (name, ID number, address), confirms while the server is down and again. */
	void readAndConfirm(Activity expert, ByteArrayOutputStream log, String iccidEnd, String... card) {
		click(expert, R.id.connect_blueTooth);
		// card holds the name, the ID number and the address in that order, so card[1] is the ID
		// number the wait looks for.
		waitFor("the card", () -> text(expert, R.id.open_idcard_no).equals(card[1]));
		type(expert, R.id.iccidb3, iccidEnd);
		confirmWhileTheServerIsDown(expert);
		assertLogHoldsNone(log, expert, card);
	}

	/** The log holds none of the texts nor the card photo that the screen sends. */
	static void assertLogHoldsNone(ByteArrayOutputStream log, Activity expert, String... texts) {
		// bm is read by reflection from the reader screen and encoded as the request sends it; it
		// must not be empty, since an empty string is found in any log.
		String photo = SaveUtil.bitmapToBase64(ReflectionHelpers.getField(expert, "bm"));
		assertFalse(photo.isEmpty());
		String printed = log.toString(StandardCharsets.UTF_8);
		assertFalse("the photo", printed.contains(photo));
		for (String t : texts) {
			assertFalse(t, printed.contains(t));
		}
	}

	/** The request fails while the server is down; the agent may confirm again once it is back. */
	void confirmWhileTheServerIsDown(Activity expert) {
		// Stopping the server makes the submit fail; the wait then requires the confirm button to
		// be enabled again.
		server.stop();
		click(expert, R.id.open_rule);
		click(expert, R.id.confirm_btn);
		waitFor("the confirm button again", () -> expert.findViewById(R.id.confirm_btn).isEnabled());
		// The restarted server reuses the stopped one's state on the same port, so its numbers and
		// orders carry over; confirm then submits again and expects the success screen.
		server = StubServer.start(URI.create(System.getProperty("hodo.server")).getPort(), server.state());
		confirm(expert);
	}

	/** A finger's tap on the row as the list sees it. */
	static void tap(ListView list, View row) {
		// The tap point is the row's centre in the list's coordinates, since getLeft and getTop
		// are measured from the list.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// DOWN followed by UP 50 ms later, at the same point, makes a short tap.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling one second lets the list run the click work it posts after the touch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
