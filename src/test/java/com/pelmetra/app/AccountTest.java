/*
 * Robolectric tests of the account flows against the shop server started for each test:
 * registering with an SMS code, password login, the personal centre's handling of signed-out
 * users, order history by status, and sharing. Login state passes between screens through the
 * "loginAccount" preferences, which account() reads and some tests seed before launching a screen.
 * Replies from the server arrive off the main thread, so every check that follows a click reaching
 * the server goes through waitFor.
 */
package com.pelmetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetra.app.pay.OrderInfo;
import com.pelmetra.app.ui.CartActivity;
import com.pelmetra.app.ui.HomeActivity;
import com.pelmetra.app.ui.LoginActivity;
import com.pelmetra.app.ui.OrderActivity;
import com.pelmetra.app.ui.PersonalActivity;
import com.pelmetra.app.ui.RegisterActivity;
import com.pelmetra.app.ui.TestActivity;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountTest extends ShopTestBase {

	/**
	 * Reads the preferences file where the app keeps the signed-in phone and account id, so tests
	 * can check or set login state.
	 */
	private static SharedPreferences account() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("loginAccount", Context.MODE_PRIVATE);
	}

	/**
	 * Fills a field directly, without focus or key events.
	 */
	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void registerGetsCodeFromServerThenLogsInOnceToHome() {
		RegisterActivity screen = launch(RegisterActivity.class, null);
		type(screen, R.id.loginphone, "123");
		screen.findViewById(R.id.register_getYZM).performClick();
		// A three-digit number is turned down with a toast.
		assertEquals("您输入的手机号不合法", ShadowToast.getTextOfLatestToast());

		// The code is read back from standard output, so output is captured here, and the finally
		// block restores the console even if waitFor times out.
		PrintStream console = System.out;
		ByteArrayOutputStream sms = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sms, true));
		try {
			type(screen, R.id.loginphone, "13512345678");
			screen.findViewById(R.id.register_getYZM).performClick();
			// Waiting on the stored phone shows that the request was answered and the number was
			// saved.
			waitFor(() -> "13512345678".equals(account().getString("phone", null)));
		} finally {
			System.setOut(console);
		}
		assertEquals("请查收短信验证码,开始购物之旅", ShadowToast.getTextOfLatestToast());
		// Takes the digits after the phone number: for example, "code for 13512345678: 4821"
		// yields 4821.
		Matcher code = Pattern.compile("code for 13512345678: (\\d+)").matcher(sms.toString());
		assertTrue(code.find());

		type(screen, R.id.loginYZM, code.group(1));
		screen.findViewById(R.id.register_login).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		opened(screen, HomeActivity.class);
		// opened has already consumed the home intent with getNextStartedActivity, so a null here
		// shows that only one screen was started.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void loginChecksPairWithServerAndOpensCart() {
		LoginActivity screen = launch(LoginActivity.class, null);
		type(screen, R.id.loginaccount, "13800138000");
		type(screen, R.id.loginpassword, "wrong");
		screen.findViewById(R.id.login).performClick();
		// The wrong password is rejected only after the server answers, so the toast is waited
		// for, and nothing may be stored.
		waitFor(() -> "请输出正确手机号+密码".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(account().getString("phone", null));

		type(screen, R.id.loginpassword, "123456");
		screen.findViewById(R.id.login).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		opened(screen, CartActivity.class);
		// A successful login stores the account id returned by the server along with the phone.
		assertEquals("13752", account().getString("aid", null));
		assertEquals("13800138000", account().getString("phone", null));
	}

	@Test
	public void personalCentreSendsStrangerToRegisterAndLogsOut() {
		// No phone is stored yet, so both orders and login lead to registration.
		PersonalActivity screen = launch(PersonalActivity.class, null);
		screen.findViewById(R.id.personal_orders).performClick();
		opened(screen, RegisterActivity.class);
		screen.findViewById(R.id.personal_login).performClick();
		opened(screen, RegisterActivity.class);

		// commit writes synchronously, so the next click already sees the signed-in state.
		account().edit().putString("phone", "13800138000").putString("aid", "13752").commit();
		screen.findViewById(R.id.personal_orders).performClick();
		opened(screen, OrderActivity.class);
		screen.findViewById(R.id.personal_login).performClick();
		assertEquals("您已经登录,请先注销", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.personal_exit).performClick();
		// Logout leaves an empty phone rather than removing the key, and orders then lead to
		// registration again.
		assertEquals("", account().getString("phone", null));
		screen.findViewById(R.id.personal_orders).performClick();
		opened(screen, RegisterActivity.class);
	}

	@Test
	public void orderHistoryListsAccountOrdersAndTabsFilterByStatus() {
		account().edit().putString("aid", "13753").commit();
		OrderActivity none = launch(OrderActivity.class, null);
		none.findViewById(R.id.order1).performClick();
		// Account 13753 has no orders, and the count is read without waiting, so an empty adapter
		// must already be set after the tab click.
		assertEquals(0, ((ListView) none.findViewById(R.id.order_list)).getAdapter().getCount());

		account().edit().putString("aid", "13752").commit();
		OrderActivity screen = launch(OrderActivity.class, null);
		ListView list = screen.findViewById(R.id.order_list);
		waitFor(() -> list.getAdapter() != null);
		// Account 13752 has three orders, and each tab below shows exactly one of them.
		assertEquals(3, list.getAdapter().getCount());

		int[] tabs = {R.id.order1, R.id.order2, R.id.order3};
		// Tabs map to statuses out of numeric order: the first tab shows status 2, the second 0
		// and the third 1, each with its own label.
		int[] statuses = {2, 0, 1};
		String[] labels = {"已收货", "待发货", "发货中"};
		for (int i = 0; i < tabs.length; i++) {
			screen.findViewById(tabs[i]).performClick();
			assertEquals(1, list.getAdapter().getCount());
			assertEquals(statuses[i], ((OrderInfo) list.getAdapter().getItem(0)).getStatus());
			View row = list.getAdapter().getView(0, null, list);
			assertEquals(labels[i], ((TextView) row.findViewById(R.id.orderStatus)).getText().toString());
		}

		screen.findViewById(R.id.order1).performClick();
		View row = list.getAdapter().getView(0, null, list);
		// Each order row holds a nested list of its goods; the first tab's order has two lines and
		// carries a payment label.
		ListView lines = row.findViewById(R.id.order_item_goodlist);
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("已支付", ((TextView) row.findViewById(R.id.orderMoneyStatus)).getText().toString());
		row.findViewById(R.id.orderBtn).performClick();
		opened(screen, CartActivity.class);
	}

	@Test
	public void shareSendsTextToWeChatAndBackGoesHome() {
		TestActivity screen = launch(TestActivity.class, null);
		screen.findViewById(R.id.detail_share).performClick();
		// The check reads the text message in the request last recorded by WXAPIFactory.
		assertTrue(((WXTextObject) WXAPIFactory.lastReq.message.mediaObject).text.startsWith("share our application"));
		screen.findViewById(R.id.detail_ivbackmain).performClick();
		opened(screen, HomeActivity.class);
		// Back opens home and also finishes this screen.
		assertTrue(screen.isFinishing());
	}
}
