/*
 * Robolectric tests of the agent account flows against a stub server: login and auto-login, login
 * validation and refusals, profile completion with photos, registration, password recovery by SMS
 * code, password change and logout. Each test drives real activities with the AppTestSupport
 * helpers, then checks toasts, the next started activity, HDApplication.userInfo, saved
 * preferences and the stub server's agent records. Outcomes that wait on a server reply are
 * awaited with waitFor or waitForToast, while checks made on the device alone are asserted right
 * after the click.
 */
package com.valvalio.hodo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.hodo.android.client.HDActivity;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.constans.SharePreferenceConstans;
import com.valvalio.hodo.android.client.ui.handle.open.PersonalInfoMakeup;
import com.valvalio.hodo.android.client.ui.login.ForgetActivity;
import com.valvalio.hodo.android.client.ui.login.IdCheckActivity;
import com.valvalio.hodo.android.client.ui.login.LoginActivity;
import com.valvalio.hodo.android.client.ui.login.RegisterActivity;
import com.valvalio.hodo.android.client.ui.login.svc.LoginSvcImpl;
import com.valvalio.hodo.android.client.ui.manager.ResertPasswordActivity;
import com.valvalio.hodo.android.client.util.Code;
import com.valvalio.mobile.eve.EveApplication;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J2-J7: the agent's account. */
public class AccountTest extends AppTestSupport {

	@Test
	public void loginOpensTheMainScreenWithTheAgentsDetails() {
		assertEquals(HDActivity.class, login(AGENT, PASSWORD).getClass());
		assertEquals(AGENT, HDApplication.userInfo.getUsername());
		// Compared with the stub server's own record rather than a literal, so it follows whatever
		// the server holds.
		assertEquals(server.state().agent(AGENT).getString("regionId"), HDApplication.userInfo.getRegionId());
		assertEquals("OP0001", HDApplication.userInfo.getOpId());
	}

	@Test
	public void autoLoginUsesTheSavedNameAndPassword() {
		LoginActivity login = submitLogin(AGENT, PASSWORD);
		// Waits until the login has moved on to its next screen, so it has completed before the
		// state is cleared.
		waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
		HDApplication.clear(); // the app is closed and started again
		launch(HDActivity.class);
		waitFor("the automatic login", () -> HDApplication.userInfo != null);
		assertEquals(AGENT, HDApplication.userInfo.getUsername());
		// The login screen is prefilled with the name saved by the first login.
		assertEquals(AGENT, ((TextView) launch(LoginActivity.class).findViewById(R.id.user_edit)).getText().toString());

		// With "auto login" unticked the main screen does not log in.
		HDApplication.clear();
		LoginActivity again = launch(LoginActivity.class);
		click(again, R.id.auto_check);
		launch(HDActivity.class);
		// Nothing happens to signal that no login took place, so the test waits a fixed second
		// before checking that no user is set.
		long until = System.currentTimeMillis() + 1000;
		waitFor("a second", () -> System.currentTimeMillis() > until);
		assertNull(HDApplication.userInfo);
	}

	@Test
	public void loginChecksItsFieldsAndShowsTheServersRefusal() {
		// Empty or space-only fields are rejected on the device, so these toasts are asserted
		// without waiting.
		submitLogin("", PASSWORD);
		assertEquals("请输入工号", ShadowToast.getTextOfLatestToast());
		submitLogin(AGENT, " ");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// The wrong password and the invalid account are refused by the server, so those toasts
		// are awaited.
		waitForToast("密码错误", submitLogin(AGENT, "000000"));
		waitForToast("该账号无效", submitLogin("17000000004", PASSWORD));
		LoginActivity review = submitLogin("17000000003", PASSWORD);
		waitForToast("已提交补录单等待审核", review);
		// An account under review also gets a dialog, whose text is searched among the texts of
		// its decor view.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的个人信息在审核当中，请稍后重试！"));
		assertNull(HDApplication.userInfo);

		// With the server out of reach the progress dialog ends and the screen can be used again.
		server.stop();
		waitForToast("请检查网络!", submitLogin(AGENT, PASSWORD));
		// The progress dialog must be closed after the network failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void profileCompletedWithThreePhotosGoesUnderReview() throws Exception {
		// An agent with an incomplete profile lands on the profile screen instead of the main one,
		// with the name taken from the server.
		Activity makeup = login("17000000002", PASSWORD);
		assertEquals(PersonalInfoMakeup.class, makeup.getClass());
		assertEquals("李晓梅", ((TextView) makeup.findViewById(R.id.userName)).getText().toString());
		// Each confirm reports only the first missing item, in order: unit name, front photo, back
		// photo.
		click(makeup, R.id.confirm_btn);
		assertEquals("请输入单位名称", ShadowToast.getTextOfLatestToast());
		type(makeup, R.id.unitName, "杭州小梅通讯店");
		click(makeup, R.id.confirm_btn);
		assertEquals("请选择身份证正面照", ShadowToast.getTextOfLatestToast());
		pickPhoto(makeup, R.id.front_img);
		click(makeup, R.id.confirm_btn);
		assertEquals("请选择身份证背面照", ShadowToast.getTextOfLatestToast());
		pickPhoto(makeup, R.id.back_img);
		pickPhoto(makeup, R.id.pac_img);

		click(makeup, R.id.confirm_btn);
		// The confirm view becoming visible marks a finished submit.
		waitFor("the submit", () -> makeup.findViewById(R.id.confirm).getVisibility() == View.VISIBLE);
		assertEquals("信息提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", server.state().agent("17000000002").getString("state"));
		assertEquals("杭州小梅通讯店", server.state().agent("17000000002").getString("unit_name"));
		assertFalse(server.state().agent("17000000002").getString("front_pic_1").isEmpty());
		// Confirming ends the session and returns to the login screen.
		click(makeup, R.id.confirm);
		assertNull(HDApplication.userInfo);
		assertEquals(LoginActivity.class, followNext(makeup).getClass());
	}

	@Test
	public void registeredAgentCanLogInAndAnExistingNumberIsRefused() {
		// Logging in first saves an agent code, which the test later checks registration leaves
		// alone.
		loginAgent();
		// clickOn returns the same activity so the click can be chained into followNext.
		Activity register = followNext(clickOn(launch(LoginActivity.class), R.id.register_btn));
		assertEquals(RegisterActivity.class, register.getClass());
		// The captcha is read from the Code instance, which holds the code the screen expects.
		fillRegister(register, "17088880001", Code.getInstance().getCode(), "112233", "112233");
		waitFor("the registration", register::isFinishing);
		assertEquals("注册成功,请登录", ShadowToast.getTextOfLatestToast());
		// The login screen offers the new number; the agent code saved at the last login stays.
		assertEquals("17088880001", ((TextView) launch(LoginActivity.class).findViewById(R.id.user_edit)).getText().toString());
		assertEquals(AGENT, new SharePreferenceConstans(register).getCode());
		// A new agent is logged in and asked to complete the profile.
		assertEquals(PersonalInfoMakeup.class, login("17088880001", "112233").getClass());

		// AGENT's own number is already on the server, so registering it must be refused.
		RegisterActivity again = launch(RegisterActivity.class);
		fillRegister(again, AGENT, Code.getInstance().getCode(), "112233", "112233");
		waitForToast("该号码已注册", again);
		// The refused agent can try again.
		assertTrue(again.findViewById(R.id.register_btn).isEnabled());
		assertFalse(again.findViewById(R.id.register_btn).getBackground() instanceof ColorDrawable);
	}

	@Test
	public void registerChecksPhoneCaptchaAndPasswords() {
		RegisterActivity register = launch(RegisterActivity.class);
		String code = Code.getInstance().getCode();
		// Seven digits fail the eleven-digit phone check.
		fillRegister(register, "1708888", code, "112233", "112233");
		assertEquals("请输入11位电话号码", ShadowToast.getTextOfLatestToast());
		fillRegister(register, "17088880001", "", "112233", "112233");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		fillRegister(register, "17088880001", code + "x", "112233", "112233");
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		// The upper-cased captcha gets past the captcha check to the digits-only password rule, so
		// the captcha comparison must ignore case.
		fillRegister(register, "17088880001", code.toUpperCase(), "11a233", "11a233");
		assertEquals("密码只能为数字，请重新输入", ShadowToast.getTextOfLatestToast());
		fillRegister(register, "17088880001", code, "112233", "112234");
		assertEquals("两次输入的密码不一致,请确认之后再输入", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts may create a server record.
		assertNull(server.state().agent("17088880001"));
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() {
		Activity idCheck = followNext(clickOn(launch(LoginActivity.class), R.id.forget_pwd));
		assertEquals(IdCheckActivity.class, idCheck.getClass());
		type(idCheck, R.id.job_Num, AGENT);
		click(idCheck, R.id.id_check_btn);
		waitFor("the phone", () -> idCheck.findViewById(R.id.id_check_next).getVisibility() == View.VISIBLE);
		// The phone is shown masked to its first three and last four digits: 13800000001 appears
		// as 138****0001.
		assertEquals("138****0001", ((TextView) idCheck.findViewById(R.id.phone_num)).getText().toString());
		Activity forget = followNext(clickOn(idCheck, R.id.id_check_next));
		assertEquals(ForgetActivity.class, forget.getClass());

		click(forget, R.id.verifiction_btn);
		waitForToast("验证码已经下发，请注意查收短信！", forget);
		// The SMS code is the last one the stub server sent to that phone.
		fillForget(forget, "王建国", StubServer.lastSms("13800000001"), "111111");
		waitFor("the reset", () -> shadowOf(forget).peekNextStartedActivity() != null);
		assertEquals("密码修改成功，请重新登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, followNext(forget).getClass());
		// The new password now logs the agent in.
		assertEquals(HDActivity.class, login(AGENT, "111111").getClass());
	}

	@Test
	public void passwordRecoveryChecksNumberCodeAndIdentity() {
		IdCheckActivity idCheck = launch(IdCheckActivity.class);
		click(idCheck, R.id.id_check_btn);
		assertEquals("请输入工号", ShadowToast.getTextOfLatestToast());
		type(idCheck, R.id.job_Num, "17099999999");
		click(idCheck, R.id.id_check_btn);
		waitForToast("工号不存在", idCheck);

		// Opens the reset screen directly with a phoneNum extra, skipping the job number check.
		Activity forget = launch(ForgetActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ForgetActivity.class).putExtra("phoneNum", "13800000001"));
		click(forget, R.id.verifiction_btn);
		waitForToast("验证码已经下发，请注意查收短信！", forget);
		String code = StubServer.lastSms("13800000001");
		fillForget(forget, "", code, "111111");
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		// A code sure to be wrong: "1001" when the real code is "1000", otherwise "1000".
		fillForget(forget, "王建国", code.equals("1000") ? "1001" : "1000", "111111");
		assertEquals("验证码错误，请确认短信验证码！", ShadowToast.getTextOfLatestToast());
		// A name that does not match the agent's record is refused by the server, and the stored
		// password stays unchanged.
		fillForget(forget, "李晓梅", code, "111111");
		waitForToast("姓名或身份证号码与工号不符", forget);
		assertEquals(PASSWORD, server.state().agent(AGENT).getString("password"));
	}

	@Test
	public void changedPasswordReplacesTheOldOne() {
		loginAgent();
		// Opened through its intent action, which also checks that the action resolves to
		// ResertPasswordActivity.
		Activity change = start(new Intent("com.valvalio.hodo.android.action.RESERT_PASSWORD"));
		assertEquals(ResertPasswordActivity.class, change.getClass());
		fillChange(change, PASSWORD, "654321", "654321");
		waitFor("the change", () -> shadowOf(change).peekNextStartedActivity() != null);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A successful change ends the session and returns to the login screen.
		assertNull(HDApplication.userInfo);
		assertEquals(LoginActivity.class, followNext(change).getClass());
		// The old password is refused afterwards.
		waitForToast("密码错误", submitLogin(AGENT, PASSWORD));
		assertEquals(HDActivity.class, login(AGENT, "654321").getClass());
	}

	@Test
	public void passwordChangeChecksTheFieldsAndTheOldPassword() {
		loginAgent();
		ResertPasswordActivity change = launch(ResertPasswordActivity.class);
		// Missing and mismatched fields are caught on the device; only the wrong old password
		// needs the server reply.
		fillChange(change, "", "654321", "654321");
		assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
		fillChange(change, PASSWORD, "654321", "");
		assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
		fillChange(change, PASSWORD, "654321", "654322");
		assertEquals("两次输入的新密码不一致,请确认再输入", ShadowToast.getTextOfLatestToast());
		fillChange(change, "000000", "654321", "654321");
		waitForToast("旧密码错误", change);
		assertEquals(PASSWORD, server.state().agent(AGENT).getString("password"));
	}

	@Test
	public void logoutFromTheMoreTabEndsTheSession() throws Exception {
		click(launch(LoginActivity.class), R.id.auto_check); // the main screen then does not log in a second time
		Activity main = login(AGENT, PASSWORD);
		// Kept before the logout so it can be replayed afterwards.
		Cookie session = EveApplication.cookies.get(StubServer.SESSION_COOKIE);
		// Switches to the third tab, where the logout button lives.
		HDActivity.fragmentTabHost.setCurrentTab(2);
		click(main, R.id.more_logout);
		waitFor("the logout", () -> HDApplication.userInfo == null);
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.more_logout).getVisibility());
		assertTrue(EveApplication.cookies.isEmpty());
		SharePreferenceConstans prefs = new SharePreferenceConstans(main);
		// Logout also clears the saved login name and password, so no auto-login can follow.
		assertTrue(TextUtils.isEmpty(prefs.getLoginName()) && TextUtils.isEmpty(prefs.getLoginPassword()));
		// The server no longer knows the session the app held.
		EveApplication.cookies.put(session.getName(), session);
		// Calling the service directly with the old cookie shows that the server answers
		// LOGIN_EXPIRED, beyond the app's cleared local state.
		assertEquals(StubServer.LOGIN_EXPIRED, new LoginSvcImpl().change(AGENT, "000000", "654321").getErrCode());
	}

	/**
	 * Returns without waiting, so callers can assert a local toast at once or await a server toast
	 * on the activity.
	 */
	private static LoginActivity submitLogin(String num, String pwd) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.user_edit, num);
		type(login, R.id.password_edit, pwd);
		click(login, R.id.login_btn);
		return login;
	}

	private static Activity clickOn(Activity activity, int id) {
		click(activity, id);
		return activity;
	}

	/**
	 * The description names the text and the screen for the failure message; it waits until the
	 * latest toast equals the text exactly.
	 */
	private static void waitForToast(String text, Activity on) {
		waitFor("\"" + text + "\" on " + on.getClass().getSimpleName(),
				() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void fillRegister(Activity a, String phone, String code, String pwd, String again) {
		type(a, R.id.phone_edit, phone);
		type(a, R.id.verifiction_edit, code);
		type(a, R.id.first_password_edit, pwd);
		type(a, R.id.second_password_edit, again);
		click(a, R.id.register_btn);
	}

	/**
	 * Always uses AGENT and one fixed ID number, entering the same password in both fields; only
	 * name, code and password vary.
	 */
	private static void fillForget(Activity a, String name, String code, String pwd) {
		type(a, R.id.job_Num, AGENT);
		type(a, R.id.names, name);
		type(a, R.id.papers, "330102198503120516");
		type(a, R.id.verifiction_edit, code);
		type(a, R.id.first_password_edit, pwd);
		type(a, R.id.second_password_edit, pwd);
		click(a, R.id.reset_btn);
	}

	private static void fillChange(Activity a, String old, String pwd, String again) {
		type(a, R.id.old_password, old);
		type(a, R.id.first_new_password, pwd);
		type(a, R.id.second_new_password, again);
		click(a, R.id.confirm_btn);
	}

	/** Taps the photo, picks a PNG from the gallery on the picker screen and hands the picker's result back. */
	private static void pickPhoto(Activity makeup, int imageId) throws Exception {
		click(makeup, imageId);
		ShadowActivity.IntentForResult pick = shadowOf(makeup).getNextStartedActivityForResult();
		Activity picker = start(pick.intent);
		click(picker, R.id.btn_pick_photo);
		ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// The gallery result carries a file Uri of the test photo.
		shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile())));
		assertTrue(picker.isFinishing());
		// The picker must finish and return the chosen photo's path.
		assertNotNull(shadowOf(picker).getResultIntent().getStringExtra("photo_path"));
		// The picker's result code and intent are handed to the profile screen as the result of
		// its pick request.
		shadowOf(makeup).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}
}
