/*
 * Robolectric tests of browsing against the per-test shop server: the category screen's two linked
 * lists, a category's goods list with add-to-cart, and keyword search. Cart state lives on
 * BaseApplication, so counts read from it after row clicks show what the app stores and not only
 * what it displays. Taken with HomeTest, enterDetailNum records where a product page was opened
 * from: the goods list sets 1, search 2 and home 0.
 */
package com.pelmetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetra.app.entity.Goods;
import com.pelmetra.app.ui.CartActivity;
import com.pelmetra.app.ui.CategoryActivity;
import com.pelmetra.app.ui.DetailActivity;
import com.pelmetra.app.ui.GoodListActivity;
import com.pelmetra.app.ui.HomeActivity;
import com.pelmetra.app.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends ShopTestBase {


	@Test
	public void categoriesFillBothListsAndOpenGoodsSearchAndHome() {
		CategoryActivity screen = launch(CategoryActivity.class, null);
		ListView left = screen.findViewById(R.id.catergory_listview);
		ListView right = screen.findViewById(R.id.category_listviewright);
		// The right list fills only after the server answers, and by then the loading dialog must
		// be closed.
		waitFor(() -> right.getAdapter() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, left.getAdapter().getCount());
		assertEquals("苹果梨", right.getAdapter().getItem(0));

		// Clicking the second category swaps the right list to its entries; a click on the second
		// entry passes "22" as the "cid" extra.
		left.performItemClick(null, 1, 1);
		assertEquals("洗护用品", right.getAdapter().getItem(0));
		right.performItemClick(null, 1, 1);
		assertEquals("22", opened(screen, GoodListActivity.class).getStringExtra("cid"));

		screen.findViewById(R.id.cata_search_edit).performClick();
		opened(screen, SearchActivity.class);
		screen.findViewById(R.id.cata_back).performClick();
		opened(screen, HomeActivity.class);
	}

	@Test
	public void goodsListShowsCategoryAndAddsToCart() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodListActivity.class).putExtra("cid", "11");
		GoodListActivity screen = launch(GoodListActivity.class, intent);
		ListView list = screen.findViewById(R.id.goodlist_activity_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());

		// Opening the second product sends it under "good" with enterDetailNum set to 1.
		list.performItemClick(null, 1, 1);
		Goods good = (Goods) opened(screen, DetailActivity.class).getSerializableExtra("good");
		assertEquals("砀山酥梨", good.getPrdName());
		assertEquals(1, good.enterDetailNum);

		View row = list.getAdapter().getView(0, null, list);
		// Two taps on the same row merge into one order item with count 2 rather than making two
		// items, and the badge shows the total of 2.
		row.findViewById(R.id.list_search_cart).performClick();
		row.findViewById(R.id.list_search_cart).performClick();
		BaseApplication app = (BaseApplication) screen.getApplication();
		assertEquals("2", ((TextView) screen.findViewById(R.id.goodlist_cart_num)).getText().toString());
		assertEquals(2, app.getCartCount());
		assertEquals(1, app.getOrderItems().size());
		assertEquals(2, app.getOrderItems().get(0).getCount());

		screen.findViewById(R.id.goodlist_cart).performClick();
		opened(screen, CartActivity.class);
		// Opening the cart from the goods list sets enterCartNum to 2; search sets it to 1.
		assertEquals(2, app.getEnterCartNum());
	}

	@Test
	public void searchRefusesBlankAndListsMatchingGoods() {
		SearchActivity screen = launch(SearchActivity.class, null);
		EditText keyword = screen.findViewById(R.id.search_edit);
		// Input of spaces alone is refused like empty input.
		keyword.setText("   ");
		screen.findViewById(R.id.search_button).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

		keyword.setText("香蕉");
		screen.findViewById(R.id.search_button).performClick();
		ListView list = screen.findViewById(R.id.search_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("海南香蕉", ((Goods) list.getAdapter().getItem(0)).getPrdName());

		// Adding from a search row stores the product's id, 1003 here, and shows 1 on the badge.
		list.getAdapter().getView(0, null, list).findViewById(R.id.list_search_cart).performClick();
		assertEquals("1", ((TextView) screen.findViewById(R.id.search_cart_num)).getText().toString());
		assertEquals("1003", ((BaseApplication) screen.getApplication()).getOrderItems().get(0).getPrdId());

		list.performItemClick(null, 0, 0);
		// From search the product page gets enterDetailNum 2.
		assertEquals(2, ((Goods) opened(screen, DetailActivity.class).getSerializableExtra("good")).enterDetailNum);
		screen.findViewById(R.id.search_cart).performClick();
		opened(screen, CartActivity.class);
		assertEquals(1, ((BaseApplication) screen.getApplication()).getEnterCartNum());
	}
}
