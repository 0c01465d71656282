/*
 * Robolectric tests of buying: the product page's quantity and cart buttons, the cart's row edits,
 * totals and submit, and the payment result screen. The helpers put goods straight into
 * BaseApplication's order items and cart count, which is the same state the screens update, so a
 * test can start from a filled cart. The last test follows an order from SelectPayTypeActivity to
 * WXPayEntryActivity and then reads it back from the server.
 */
package com.pelmetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetra.app.entity.Goods;
import com.pelmetra.app.entity.OrderItem;
import com.pelmetra.app.pay.OrderInfo;
import com.pelmetra.app.ui.CartActivity;
import com.pelmetra.app.ui.DetailActivity;
import com.pelmetra.app.ui.GoodListActivity;
import com.pelmetra.app.ui.HomeActivity;
import com.pelmetra.app.ui.RegisterActivity;
import com.pelmetra.app.ui.SelectPayTypeActivity;
import com.pelmetra.app.utils.HttpUtils;
import com.pelmetra.app.utils.PaserUtils;
import com.pelmetra.app.utils.PathUtils;
import com.pelmetra.app.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

public class CheckoutTest extends ShopTestBase {

	/**
	 * Builds a product with the fields the screens show; the unit is always the same value.
	 */
	private static Goods goods(String id, String name, String price) {
		Goods goods = new Goods();
		goods.setPrdId(id);
		goods.setPrdName(name);
		goods.setPrdUnitPrice(price);
		goods.setPrdUnit("斤");
		return goods;
	}

	private static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Keeps the cart count equal to the sum of item counts: 2 apples and then 1 banana give 3.
	 */
	private static void putInCart(Goods goods, int count) {
		OrderItem item = new OrderItem();
		item.setGoods(goods);
		item.setPrdId(goods.getPrdId());
		item.setCount(count);
		app().getOrderItems().add(item);
		app().setCartCount(app().getCartCount() + count);
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void productPageChangesQuantityMergesIntoCartAndBuysNow() {
		Goods apple = goods("1001", "红富士苹果", "3.40");
		apple.setEnterDetailNum(1);
		Intent intent = new Intent(app(), DetailActivity.class).putExtra("good", apple);
		DetailActivity screen = launch(DetailActivity.class, intent);
		View root = screen.getWindow().getDecorView();
		assertEquals("红富士苹果", text(root, R.id.goods_name));
		assertEquals("￥3.40", text(root, R.id.goods_unitprice));

		// Minus at quantity 1 leaves 1.
		screen.findViewById(R.id.detail_sub).performClick();
		assertEquals("1", text(root, R.id.detail_num));
		screen.findViewById(R.id.detail_add).performClick();
		screen.findViewById(R.id.detail_add).performClick();
		assertEquals("3", text(root, R.id.detail_num));
		screen.findViewById(R.id.detail_sub).performClick();

		// Each add-to-cart adds the chosen quantity, here 2 after 3 − 1, and merges it into one
		// item: 2 + 2 = 4.
		screen.findViewById(R.id.put_in).performClick();
		screen.findViewById(R.id.put_in).performClick();
		assertEquals(1, app().getOrderItems().size());
		assertEquals(4, app().getOrderItems().get(0).getCount());
		assertEquals("4", text(root, R.id.detail_cart_num));

		// Buy now raises the item to 5 and the cart count to 5, sets enterCartNum to 0, and opens
		// the cart.
		screen.findViewById(R.id.buy_now).performClick();
		opened(screen, CartActivity.class);
		assertEquals(5, app().getOrderItems().get(0).getCount());
		assertEquals(5, app().getCartCount());
		assertEquals(0, app().getEnterCartNum());

		// With enterDetailNum 1, back opens the goods list.
		screen.findViewById(R.id.detail_ivbackmain).performClick();
		opened(screen, GoodListActivity.class);
	}

	/**
	 * Counts registered receivers for the cart refresh action, to check one registration across
	 * pause and resume and none after destroy.
	 */
	private static long cartReceivers() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(wrapper -> wrapper.intentFilter.hasAction("action.refreshBuyList")).count();
	}

	/** In a locale that writes a decimal comma, as the total is read back on submit. */
	@Test
	@Config(qualifiers = "de-rDE")
	public void cartChangesRowsTotalsAndSubmits() {
		// Start total: 2 × 3.40 + 1 × 2.50 = 9.30.
		putInCart(goods("1001", "红富士苹果", "3.40"), 2);
		putInCart(goods("1003", "海南香蕉", "2.50"), 1);
		ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class).setup();
		// A pause and resume must not add a second receiver.
		controller.pause().resume();
		assertEquals(1, cartReceivers());
		CartActivity screen = controller.get();
		View root = screen.getWindow().getDecorView();
		ListView list = screen.findViewById(R.id.shopcart_listview);
		assertEquals("9.30", text(root, R.id.tv_cart_Allprice));

		// setup has laid out the list, so child 0 is the apple row.
		View row = list.getChildAt(0);
		row.findViewById(R.id.shopcartlist_item_add).performClick();
		// A third apple gives 3 × 3.40 + 2.50 = 12.70 and a cart count of 4.
		assertEquals("12.70", text(root, R.id.tv_cart_Allprice));
		assertEquals(4, app().getCartCount());
		row.findViewById(R.id.shopcartlist_item_sub).performClick();
		row.findViewById(R.id.shopcartlist_item_sub).performClick();
		row.findViewById(R.id.shopcartlist_item_sub).performClick();
		// Three minus taps go 3 → 2 → 1 → 1, so the total is 3.40 + 2.50 = 5.90 and the cart count
		// is 2.
		assertEquals(1, app().getOrderItems().get(0).getCount());
		assertEquals(2, app().getCartCount());
		assertEquals("5.90", text(root, R.id.tv_cart_Allprice));

		list.getChildAt(1).findViewById(R.id.shopcartlist_item_del).performClick();
		// Deleting a row takes effect only after delayed main-thread work, so the looper is
		// advanced one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, app().getOrderItems().size());
		assertEquals(1, app().getCartCount());
		assertEquals("3.40", text(root, R.id.tv_cart_Allprice));

		screen.findViewById(R.id.product_ordsubmit_ok).performClick();
		// With no stored phone, submit sends the user to registration.
		opened(screen, RegisterActivity.class);
		screen.getSharedPreferences("loginAccount", Context.MODE_PRIVATE).edit().putString("phone", "13800138000").commit();
		screen.findViewById(R.id.product_ordsubmit_ok).performClick();
		OrderInfo order = (OrderInfo) opened(screen, SelectPayTypeActivity.class).getSerializableExtra("data");
		// Even under de-DE, where the screen still shows "3.40", the order must carry exactly 3.4.
		assertEquals(3.4, order.totalamount, 0);

		screen.findViewById(R.id.cart_delAll).performClick();
		assertEquals(0, app().getOrderItems().size());
		// Deleting all clears every item and resets the total to 0.00.
		assertEquals("0.00", text(root, R.id.tv_cart_Allprice));
		screen.findViewById(R.id.cata_ivbackmain).performClick();
		opened(screen, HomeActivity.class);
		controller.pause().stop().destroy();
		// Destroying the screen must remove its receiver.
		assertEquals(0, cartReceivers());
	}

	@Test
	public void checkoutSubmitsOrderShowsItAndEmptiesCart() {
		putInCart(goods("1001", "红富士苹果", "3.40"), 2);
		// The order is built as the cart would pass it, and outtradeno is what the result screen
		// is expected to show.
		OrderInfo order = new OrderInfo();
		order.userid = 13752;
		order.roomno = "1001";
		order.status = 2;
		order.totalamount = 6.8;
		order.outtradeno = "17000000000013752";
		SelectPayTypeActivity pay = launch(SelectPayTypeActivity.class,
				new Intent(app(), SelectPayTypeActivity.class).putExtra("data", order));
		// The amount is shown with two decimals: 6.8 becomes 6.80.
		assertEquals("6.80", text(pay.getWindow().getDecorView(), R.id.last_pay_count_tv));
		pay.findViewById(R.id.btn_pay_submit).performClick();

		WXPayEntryActivity result = launch(WXPayEntryActivity.class, opened(pay, WXPayEntryActivity.class));
		View root = result.getWindow().getDecorView();
		// The order number appears only after the submit request answers.
		waitFor(() -> text(root, R.id.result_number).length() > 0);
		assertEquals("17000000000013752", text(root, R.id.result_number));
		// The send time has the form yyyy-MM-dd HH:mm:ss.
		assertTrue(text(root, R.id.result_sendtime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// A successful submit empties both the item list and the count.
		assertEquals(0, app().getOrderItems().size());
		assertEquals(0, app().getCartCount());

		// Fetches account 13752's orders directly and expects the new one to be last.
		List<OrderInfo> stored = PaserUtils.parserOrderInfoListJson(
				HttpUtils.getDataFromHttp(PathUtils.searchPersonOrder + 13752));
		assertEquals("17000000000013752", stored.get(stored.size() - 1).outtradeno);
		result.findViewById(R.id.wx_pay_gotoback).performClick();
		opened(result, HomeActivity.class);
	}
}
