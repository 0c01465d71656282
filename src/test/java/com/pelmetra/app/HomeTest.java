package com.pelmetra.app;

import static org.junit.Assert.assertEquals;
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
import com.pelmetra.app.ui.PersonalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ShopTestBase {

	private HomeActivity loadedHome() {
		HomeActivity home = launch(HomeActivity.class, null);
		GridView grid = home.findViewById(R.id.item_gridview);
		ImageView location = home.findViewById(R.id.fenghuang);
		waitFor(() -> grid.getAdapter() != null && location.getDrawable() instanceof BitmapDrawable);
		return home;
	}

	@Test
	public void launcherShowsHomePageFromServerAndCarouselMovesOn() {
		HomeActivity home = loadedHome();
		GridView grid = home.findViewById(R.id.item_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("红富士苹果", ((Goods) grid.getAdapter().getItem(0)).getPrdName());
		assertEquals(4, ((LinearLayout) home.findViewById(R.id.home_scrollAds_iconlayout)).getChildCount());

		ViewPager pager = home.findViewById(R.id.home_scrollAds);
		assertEquals(200, pager.getCurrentItem());
		waitFor(() -> pager.getCurrentItem() == 201);

		View title = home.findViewById(R.id.toprela);
		View scroll = home.findViewById(R.id.listview_placemore);
		scroll.scrollTo(0, 0);
		assertEquals(0, title.getBackground().getAlpha());
		scroll.scrollTo(0, 100);
		assertTrue(title.getBackground().getAlpha() > 0);
	}

	@Test
	public void bottomBarOpensEachScreenAgainAfterComingBack() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		home.findViewById(R.id.home_tab_category).performClick();
		opened(home, CategoryActivity.class);
		home.findViewById(R.id.home_tab_cart).performClick();
		opened(home, CartActivity.class);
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
		assertEquals(R.anim.push_left_in, shadowOf(home).getPendingTransitionEnterAnimationResourceId());

		GridView grid = home.findViewById(R.id.item_gridview);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Goods good = (Goods) opened(home, DetailActivity.class).getSerializableExtra("good");
		assertEquals("海南香蕉", good.getPrdName());
		assertEquals(0, good.enterDetailNum);

		int[] buttons = {R.id.search_barcode_btn, R.id.search_camera_btn, R.id.color_shopping_btn};
		String[] answers = {"条码购", "拍照购", "颜色购"};
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(R.id.topText).performClick();
			PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
			popup.getContentView().findViewById(buttons[i]).performClick();
			assertEquals(answers[i], ShadowToast.getTextOfLatestToast());
		}

		CategoryActivity other = launch(CategoryActivity.class, null);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertTrue(other.isFinishing());
	}
}
