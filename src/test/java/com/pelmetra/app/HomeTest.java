/*
 * Robolectric tests of the home screen: content loaded from the per-test server, the ad carousel
 * and its timer thread, the bottom tab bar, the title-bar popup and the back-key quit dialog.
 * loadedHome waits for both the recommended grid and the location ad image, because both arrive
 * asynchronously. One test restarts the server on a trimmed copy of its data file to cover short
 * ad lists.
 */
package com.pelmetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelmetra.app.entity.Goods;
import com.pelmetra.app.ui.CartActivity;
import com.pelmetra.app.ui.CategoryActivity;
import com.pelmetra.app.ui.DetailActivity;
import com.pelmetra.app.ui.HomeActivity;
import com.pelmetra.app.ui.IndexActivity;
import com.pelmetra.app.ui.PersonalActivity;
import com.pelmetra.app.utils.PathUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import shopserver.ShopServer;

public class HomeTest extends ShopTestBase {

	private HomeActivity loadedHome() {
		HomeActivity home = launch(HomeActivity.class, null);
		GridView grid = home.findViewById(R.id.item_gridview);
		ImageView location = home.findViewById(R.id.fenghuang);
		// The location ad counts as loaded once its drawable is a bitmap.
		waitFor(() -> grid.getAdapter() != null && location.getDrawable() instanceof BitmapDrawable);
		return home;
	}

	@Test
	public void launcherShowsHomePageFromServerAndCarouselMovesOn() {
		HomeActivity home = loadedHome();
		GridView grid = home.findViewById(R.id.item_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("红富士苹果", ((Goods) grid.getAdapter().getItem(0)).getPrdName());
		// One indicator dot for each carousel image.
		assertEquals(4, ((LinearLayout) home.findViewById(R.id.home_scrollAds_iconlayout)).getChildCount());

		ViewPager pager = home.findViewById(R.id.home_scrollAds);
		// The pager starts at position 200, and the timer thread moves it to 201.
		assertEquals(200, pager.getCurrentItem());
		waitFor(() -> pager.getCurrentItem() == 201);

		View title = home.findViewById(R.id.toprela);
		View scroll = home.findViewById(R.id.listview_placemore);
		// The title bar background starts fully transparent at the top and becomes partly opaque
		// after scrolling 100 px.
		scroll.scrollTo(0, 0);
		assertEquals(0, title.getBackground().getAlpha());
		scroll.scrollTo(0, 100);
		assertTrue(title.getBackground().getAlpha() > 0);
	}

	/** Restarts the server with only the last n of its ads. */
	private void serveLastAds(int n) throws Exception {
		// Reads the server's data file, keeps the last n entries of "ads", and writes the result
		// to a temporary file under target.
		JSONObject shop = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/shop.json")), StandardCharsets.UTF_8));
		JSONArray ads = shop.getJSONArray("ads");
		JSONArray kept = new JSONArray();
		// For an array of length L, copies indices L − n through L − 1, and copies nothing when n
		// is 0.
		for (int i = ads.length() - n; i < ads.length(); i++) {
			kept.put(ads.get(i));
		}
		File data = File.createTempFile("shop", ".json", new File("target"));
		data.deleteOnExit();
		Files.write(data.toPath(), shop.put("ads", kept).toString().getBytes(StandardCharsets.UTF_8));
		server.stop();
		// The property is set only around this start and then cleared, so servers started later do
		// not read the trimmed file.
		System.setProperty("shop.data", data.getPath());
		server = ShopServer.start(URI.create(PathUtils.SERVER).getPort());
		System.clearProperty("shop.data");
	}

	@Test
	public void homePageLoadsWithNoAdsOnlyTheLocationAdOrOneCarouselImage() throws Exception {
		for (int ads = 0; ads <= 2; ads++) {
			serveLastAds(ads);
			HomeActivity home = launch(HomeActivity.class, null);
			GridView grid = home.findViewById(R.id.item_gridview);
			waitFor(() -> grid.getAdapter() != null);
			// The first ad is the location ad, so n ads give n − 1 dots (0 → 0, 1 → 0, 2 → 1), and
			// the loading dialog must close each time.
			assertEquals(Math.max(ads - 1, 0), ((LinearLayout) home.findViewById(R.id.home_scrollAds_iconlayout)).getChildCount());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	/**
	 * Collects live threads whose stack has a frame in a nested class of IndexActivity; these are
	 * treated as carousel threads.
	 */
	private static Set<Thread> carouselThreads() {
		Set<Thread> found = new HashSet<>();
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(IndexActivity.class.getName() + "$")) {
					found.add(thread);
				}
			}
		});
		return found;
	}

	@Test
	public void carouselThreadEndsWithTheHomeScreen() throws Exception {
		// Threads left over from earlier tests are excluded, so only those started by this screen
		// are counted.
		Set<Thread> before = carouselThreads();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		Set<Thread> started = new HashSet<>();
		waitFor(() -> {
			started.addAll(carouselThreads());
			started.removeAll(before);
			return !started.isEmpty();
		});
		// One home screen must start exactly one such thread.
		assertEquals(1, started.size());
		controller.pause().stop().destroy();
		Thread carousel = started.iterator().next();
		// After destroy, the thread must end within five seconds.
		carousel.join(5000);
		assertFalse(carousel.isAlive());
	}

	@Test
	public void bottomBarOpensEachScreenAgainAfterComingBack() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		home.findViewById(R.id.home_tab_category).performClick();
		opened(home, CategoryActivity.class);
		home.findViewById(R.id.home_tab_cart).performClick();
		opened(home, CartActivity.class);
		// After the screen comes back, the same tab must open the cart again.
		controller.pause().resume();
		home.findViewById(R.id.home_tab_cart).performClick();
		opened(home, CartActivity.class);
		controller.pause().resume();
		home.findViewById(R.id.home_tab_personal).performClick();
		opened(home, PersonalActivity.class);
	}

	@Test
	public void locationAdRecommendedItemPopupAndQuit() {
		HomeActivity home = loadedHome();
		home.findViewById(R.id.fenghuang).performClick();
		opened(home, CategoryActivity.class);
		// The location ad opens categories with the push-left-in animation.
		assertEquals(R.anim.push_left_in, shadowOf(home).getPendingTransitionEnterAnimationResourceId());

		GridView grid = home.findViewById(R.id.item_gridview);
		// A recommended item opens its page with enterDetailNum 0.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Goods good = (Goods) opened(home, DetailActivity.class).getSerializableExtra("good");
		assertEquals("海南香蕉", good.getPrdName());
		assertEquals(0, good.enterDetailNum);

		int[] buttons = {R.id.search_barcode_btn, R.id.search_camera_btn, R.id.color_shopping_btn};
		String[] answers = {"条码购", "拍照购", "颜色购"};
		for (int i = 0; i < buttons.length; i++) {
			// Each round reopens the popup, because any button tap closes it.
			home.findViewById(R.id.topText).performClick();
			PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
			popup.getContentView().findViewById(buttons[i]).performClick();
			assertEquals(answers[i], ShadowToast.getTextOfLatestToast());
		}

		// A second screen is open when quitting, and confirming must finish it as well as home.
		CategoryActivity other = launch(CategoryActivity.class, null);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-thread work so that both finishes happen before the checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertTrue(other.isFinishing());
	}
}
