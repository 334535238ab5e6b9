/*
 * Gives every test a newly started stub server on the port of the hodo.server URI, loaded from
 * State.load(), and resets HDApplication and the AppManager's activities; the server is stopped
 * after the test. Tests drive screens with launch, followNext and start, which turn the intent an
 * activity started into a new Robolectric activity. They wait with waitFor, which advances the
 * main looper so that posted results land. texts and screen read what is visible, login chains
 * these helpers for the login screen, and recordLog swaps System.out until restoreOut puts it
 * back.
 */
package com.valvalio.hodo.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.ui.login.LoginActivity;
import com.valvalio.mobile.eve.activity.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.State;
import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh stub server (at the address in the hodo.server property) and
 * fresh app session for every test, plus helpers to follow the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	/**
	 * Static and protected so that subclasses can stop and restart it in the middle of a test;
	 * startServer stops any server still running before it binds the same port again.
	 */
	protected static StubServer server;

	@Before
	public void startServer() {
		if (server != null) {
			server.stop();
		}
		// The port comes from the hodo.server system property, so that property must be set:
		// URI.create with null throws.
		server = StubServer.start(URI.create(System.getProperty("hodo.server")).getPort(), State.load());
		// Resets app-level state kept between tests in the same JVM, through HDApplication.clear
		// and AppExit with a null argument.
		HDApplication.clear();
		AppManager.getAppManager().AppExit(null);
	}

	@After
	public void stopServer() {
		server.stop();
		server = null;
	}

	/**
	 * Runs the main looper, with its clock moving on, until the condition holds (background tasks
	 * post their results to it).
	 */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The 15-second limit is wall-clock time, while each pass moves the looper's clock 100 ms;
		// for example, a task posted with a one-second delay runs within about ten passes.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The short real sleep gives background threads time to finish work that advancing
				// the looper cannot hurry.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// fail throws AssertionError, so a caller never goes on past a timeout.
		fail("timed out waiting for " + what);
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		// setup runs create, start, post-create, resume and visible, so the returned activity is
		// on screen with its views attached.
		return controller.setup().get();
	}

	/** Starts the activity that the given one started last, resolving an action through the manifest. */
	public static Activity followNext(Activity from) {
		// getNextStartedActivity removes the intent from the shadow's queue, so waits that only
		// check for it use peekNextStartedActivity instead.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
		return start(next);
	}

	public static Activity start(Intent intent) {
		ComponentName component = intent.getComponent();
		// An intent without a component is matched against the manifest by its action; a copy of
		// the intent gets the resolved component, so its action and extras are kept.
		if (component == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			assertNotNull("no activity declared for " + intent.getAction(), info);
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			intent = new Intent(intent).setComponent(component);
		}
		try {
			@SuppressWarnings("unchecked")
			Class<Activity> cls = (Class<Activity>) Class.forName(component.getClassName());
			return launch(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in on the login screen as the agent would; returns the screen the login opened. */
	public static Activity login(String loginNum, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.user_edit, loginNum);
		type(login, R.id.password_edit, password);
		click(login, R.id.login_btn);
		// The login reply comes from a background request, so the test waits until the login
		// screen has started its next activity.
		waitFor("the login reply", () -> shadowOf(login).peekNextStartedActivity() != null);
		return followNext(login);
	}

	/** Logs in as the seeded active agent. */
	public static void loginAgent() {
		login(AGENT, PASSWORD);
		assertNotNull(HDApplication.userInfo);
	}

	/**
	 * Must match an agent in the stub server's state; loginAgent asserts that
	 * HDApplication.userInfo is set, which catches a failed login.
	 */
	public static final String AGENT = "17000000001";
	public static final String PASSWORD = "123456";

	/** The texts of the visible text views under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A view that is invisible or gone hides its whole subtree, so nothing beneath it is
		// collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped; buttons and edit fields are TextViews too, so their labels and
		// typed text are included.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	public static List<String> screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// getResourceEntryName turns the id into its name for the failure message.
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
	}

	/**
	 * Set only by recordLog; null means System.out was never replaced in this test, so restoreOut
	 * leaves it alone.
	 */
	private PrintStream realOut;

	@After
	public void restoreOut() {
		if (realOut != null) {
			System.setOut(realOut);
		}
	}

	/** From here on records what the app prints: System.out is the device log. */
	ByteArrayOutputStream recordLog() {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		realOut = System.out;
		// Autoflush is on, so each println reaches the buffer at once and a test can read the log
		// at any point.
		System.setOut(new PrintStream(log, true, StandardCharsets.UTF_8));
		return log;
	}

	/** A small PNG in a new file, as a camera or gallery leaves it. */
	static File photoFile() throws IOException {
		File png = File.createTempFile("photo", ".png");
		// A newly created TYPE_INT_RGB image is all zeros, so the file holds a plain black 64 by
		// 40 picture.
		ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		return png;
	}

	/** The same picture's bytes, as an ID-card reader hands them back. */
	static byte[] photo() throws IOException {
		// Each call writes a new temporary file and returns its bytes.
		return Files.readAllBytes(photoFile().toPath());
	}
}
