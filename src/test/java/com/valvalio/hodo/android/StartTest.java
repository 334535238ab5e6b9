/*
 * Checks the start path from the welcome screen through the version check to the main screen, plus
 * the home page's banner, grids, login prompt and update checks, against the stub server. Tests
 * first change server.state() (a higher versionCode, a wrong appCode, ended sessions) and then
 * watch the screens react, using waitFor for answers that arrive later. The banner tests advance
 * time with the main looper's idleFor, so the banner's turning is measured in looper time, not
 * wall time. Two tests check lower-level pieces directly: CommonTools' grid height and
 * AsyncImageLoader's cache.
 */
package com.valvalio.hodo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.valvalio.hodo.android.client.HDActivity;
import com.valvalio.hodo.android.client.HDApplication;
import com.valvalio.hodo.android.client.ui.manager.order.OrderManagerRecordActivity;
import com.valvalio.hodo.android.client.ui.welcome.LoadingActivity;
import com.valvalio.hodo.android.client.ui.welcome.SplashActivity;
import com.valvalio.hodo.android.client.ui.welcome.WelcomeActivity;
import com.valvalio.hodo.android.client.util.CommonTools;
import com.valvalio.hodo.android.client.widget.HeaderAndFooterGridView;
import com.valvalio.mobile.eve.util.AsyncImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J1 start and version check, J8 home page. */
public class StartTest extends AppTestSupport {

	@Test
	public void firstRunLeadsThroughSplashAndVersionCheckToMainScreen() {
		// On a first launch the path goes from welcome to splash, then to loading once
		// splash_enter is tapped; loading starts the main screen only after the version check has
		// answered.
		Activity welcome = launch(WelcomeActivity.class);
		Activity splash = followNext(welcome);
		assertEquals(SplashActivity.class, splash.getClass());
		click(splash, R.id.splash_enter);
		Activity loading = followNext(splash);
		assertEquals(LoadingActivity.class, loading.getClass());
		waitFor("the version check to move on", () -> org.robolectric.Shadows.shadowOf(loading).peekNextStartedActivity() != null);
		HDActivity main = (HDActivity) followNext(loading);

		waitFor("the manager grid", () -> screen(main).contains("号码管理"));
		assertTrue(screen(main).containsAll(java.util.Arrays.asList("管理", "办理", "更多")));
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
		waitFor("the banner", () -> banner.getAdapter() != null);
		// There must be one banner page for each banner in the server's data.
		assertEquals(server.state().banners.size(), banner.getAdapter().getCount());

		HDActivity.fragmentTabHost.setCurrentTab(1);
		GridView handleGrid = (GridView) main.findViewById(R.id.grid);
		// The handle grid holds four tiles; the wait that follows needs one of its later labels on
		// screen.
		assertEquals(4, handleGrid.getAdapter().getCount());
		waitFor("the handle grid's second row", () -> screen(main).contains("话费充值"));

		// Later runs skip the splash screen.
		assertEquals(LoadingActivity.class, followNext(launch(WelcomeActivity.class)).getClass());
	}

	@Test
	public void anExpiredLoginShowsTheLoginPromptAndTheBannerTurnsOn() {
		Activity main = login(AGENT, PASSWORD);
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
		waitFor("the banner", () -> banner.getAdapter() != null);
		// While logged in, the login prompt is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.login_lay).getVisibility());
		server.state().endSessionsOf(AGENT);
		// With the sessions ended, the server refuses this screen's request, and the app drops its
		// login, which shows as HDApplication.userInfo turning null.
		launch(OrderManagerRecordActivity.class); // 受理记录's list asks the server
		waitFor("the expired login", () -> HDApplication.userInfo == null);
		// Runs what was posted to the main looper, so the main screen has shown login_lay before
		// it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_lay).getVisibility());
		int page = banner.getCurrentItem();
		// Five seconds of looper time must move the banner on by at least one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNotEquals(page, banner.getCurrentItem());
	}

	@Test
	public void theBannerStopsTurningWhenTheMainScreenCloses() {
		ActivityController<HDActivity> controller = Robolectric.buildActivity(HDActivity.class).setup();
		ViewPager banner = (ViewPager) controller.get().findViewById(R.id.viewPager);
		waitFor("the banner", () -> banner.getAdapter() != null);
		// After pause, stop and destroy, ten seconds of looper time must leave the page unchanged,
		// so whatever turns the banner has to be stopped by then.
		controller.pause().stop().destroy();
		int page = banner.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(page, banner.getCurrentItem());
	}

	@Test
	public void newerVersionShowsTheUpdateDialog() {
		// The tests take a server versionCode of 2 as newer than the app, so loading shows the
		// update dialog and starts no next screen while it waits on the user.
		server.state().version.put("versionCode", 2);
		Activity loading = launch(LoadingActivity.class);
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本,是否更新"));
		assertEquals(null, org.robolectric.Shadows.shadowOf(loading).peekNextStartedActivity());
	}

	@Test
	public void failedVersionCheckStillMovesOn() {
		server.state().version.put("appCode", "another app"); // the server answers with an error
		Activity refused = launch(LoadingActivity.class);
		waitFor("the main screen after the refusal", () -> org.robolectric.Shadows.shadowOf(refused).peekNextStartedActivity() != null);
		server.stop(); // no answer at all
		Activity unreached = launch(LoadingActivity.class);
		waitFor("the main screen without the server", () -> org.robolectric.Shadows.shadowOf(unreached).peekNextStartedActivity() != null);
		// Both an error answer and a stopped server must still lead to HDActivity; here the screen
		// reached without a server is checked by class name.
		assertEquals(HDActivity.class.getName(), org.robolectric.Shadows.shadowOf(unreached).peekNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gridHeightCoversItsRows() {
		HeaderAndFooterGridView grid = new HeaderAndFooterGridView(RuntimeEnvironment.getApplication());
		// Four items in three columns need two rows, so the height must be twice one row's
		// measured height.
		grid.setNumColumns(3);
		grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		grid.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				java.util.Arrays.asList("管理", "办理", "更多", "充值")));
		View row = grid.getAdapter().getView(0, null, grid);
		// measure(0, 0) passes UNSPECIFIED specs, so the row takes its natural height.
		row.measure(0, 0);
		CommonTools.setViewHeightBasedOnChildren(grid);
		assertEquals(2 * row.getMeasuredHeight(), grid.getLayoutParams().height);

		// With auto_fit the columns are unknown before layout, and the height is left as it is.
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		CommonTools.setViewHeightBasedOnChildren(grid);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, grid.getLayoutParams().height);
	}

	@Test
	public void moreTabChecksForANewVersion() {
		HDActivity main = launch(HDActivity.class);
		// Index 2 of the tab host is the more tab with the update button.
		HDActivity.fragmentTabHost.setCurrentTab(2);
		waitFor("the more tab", () -> screen(main).contains("检查更新"));
		click(main, R.id.more_update);
		// With the server's version unchanged, the check answers that the app is current; raising
		// versionCode to 2 then makes the same button show the update dialog.
		waitFor("the answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		server.state().version.put("versionCode", 2);
		click(main, R.id.more_update);
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本,是否更新"));
	}

	/** A banner picture that a loader has fetched once comes from its cache the second time. */
	@Test
	public void aLoadedPictureComesFromTheCacheTheSecondTime() {
		String url = server.url() + server.state().banners.get(0).getString("path");
		AsyncImageLoader loader = new AsyncImageLoader();
		List<Drawable> got = new ArrayList<Drawable>();
		loader.loadDrawable(url, null, (drawable, imageUrl) -> got.add(drawable));
		// Each delivery is awaited, even for the cached load, so the test does not require the
		// callback to run inside loadDrawable.
		waitFor("the picture", () -> got.size() == 1);
		assertNotNull(got.get(0));
		loader.loadDrawable(url, null, (drawable, imageUrl) -> got.add(drawable));
		waitFor("the picture again", () -> got.size() == 2);
		// The same Drawable object has to come back, not just an equal picture, and that is how
		// the cache is detected.
		assertSame(got.get(0), got.get(1));
	}
}
