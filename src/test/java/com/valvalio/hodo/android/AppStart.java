/*
 * Walks the app from the welcome screen through each activity it starts until the main HDActivity
 * appears, clicking splash_enter wherever a screen has it. It then shows the main screen's tabs 0,
 * 1 and 2 and prints each screen's visible texts. Every step waits through waitFor on the main
 * looper, so texts filled in from the stub server's replies are present before anything is
 * printed.
 */
package com.valvalio.hodo.android;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.valvalio.hodo.android.client.HDActivity;
import com.valvalio.hodo.android.client.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * The README's start: runs the app from WelcomeActivity under Robolectric against the stub server
 * and prints what each screen shows. Not part of the test run (its name matches no test pattern).
 */
public class AppStart extends AppTestSupport {

	@Test
	public void start() {
		Activity activity = launch(WelcomeActivity.class);
		print(activity);
		// Each pass follows only the intent the current screen started last, so a screen that
		// starts nothing ends the run with a timeout after 15 seconds.
		while (!(activity instanceof HDActivity)) {
			// The lambda needs an effectively final copy, because activity is reassigned below.
			final Activity current = activity;
			waitFor("the next screen", () -> Shadows.shadowOf(current).peekNextStartedActivity() != null);
			activity = followNext(current);
			if (!(activity instanceof HDActivity)) {
				print(activity);
			}
			if (activity.findViewById(R.id.splash_enter) != null) {
				activity.findViewById(R.id.splash_enter).performClick();
			}
		}
		final Activity main = activity;
		waitFor("the manager grid", () -> screen(main).contains("号码管理"));
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
		// The count is read only after the adapter appears, since getCount on a null adapter would
		// throw.
		waitFor("the banner", () -> banner.getAdapter() != null);
		System.out.println("[管理 tab] banner: " + banner.getAdapter().getCount() + " pictures from the server");
		print(main);
		// fragmentTabHost is reached statically on HDActivity; index 1 is the second tab and index
		// 2 the third, each checked by a text it must show.
		HDActivity.fragmentTabHost.setCurrentTab(1);
		waitFor("the handle grid", () -> screen(main).contains("补换卡"));
		System.out.println("[办理 tab]");
		print(main);
		HDActivity.fragmentTabHost.setCurrentTab(2);
		waitFor("the more tab", () -> screen(main).contains("检查更新"));
		System.out.println("[更多 tab]");
		print(main);
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		for (String text : screen(activity)) {
			System.out.println("  " + text);
		}
	}
}
