/*
 * Checks the purchase flows. The diamond shop is reached from a locked lesson of the theme book,
 * with top-up when the balance is too low. The pay screen is opened directly for book 424, in
 * either locale. Tests set the server's diamonds, paid orders and activation cards before or
 * during a flow. Each test ends by reading lesson status in the app's database, where 2 follows an
 * unlock and 0 means still locked.
 */
package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import com.dradenor.liulishuo.Host;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.kouyu.AccentZApplication;
import com.raltadex.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Buying lessons: the diamond shop, topping up, and the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
	private ReplacementServer server;
	private Host host;

	@Before
	public void start() {
		server = Host.server();
		host = new Host();
	}

	/** Logs lily in on a new install and taps this month's theme's locked lesson 3. */
	private void openLessonShop() {
		host.throughGuide();
		host.logIn("lily", "1234");
		host.dialog("取消"); // no shortcut
		host.dialog("取消"); // no update
		host.click("home_homePage");
		host.item("online_bookstore_book_list", 0); // Festivals (book 102)
		host.click("btn_lesson_item", 2);
	}

	/** The pay screen for the pre-installed book 424 from its lesson 3, as LessonsActivity opens the shop. */
	private void openPayScreen(String language, boolean monthUser) {
		// The language is set before launch, so prices and pay options follow it, in yuan for
		// zh-CN and in dollars for en-US.
		host.language(language);
		host.launch();
		host.open("PayActivity", "book=book:424", "titles=titles:424", "from=lesson", "startIndex=3L",
				"isMonthUser=" + monthUser);
	}

	private static int status(long book, long lesson) {
		// getLessonStatus takes the lesson before the book, the opposite of this helper's order.
		return DatabaseUtil.getLessonStatus(((AccentZApplication) RuntimeEnvironment.getApplication()).getDatabase(),
				lesson, book);
	}

	private String screen() {
		return host.current().getClass().getSimpleName();
	}

	@Test
	public void buyingALessonProductTakesTheDiamondsAndUnlocksItsLessons() {
		// 25 diamonds against a 20-diamond product leaves 5 after buying.
		server.setDiamonds("lily", 25);
		openLessonShop();
		assertEquals("PayActivitylls", screen());
		assertEquals("25", host.text("pay_tv_accout_value"));
		assertEquals("20", host.text("pay_list_view_tv_buy_value"));

		host.click("pay_list_view_rl_buy", 0);
		host.dialog("确定");
		host.dialog("去往主题列表");

		assertEquals("LessonsActivity", screen());
		// The product unlocks two lessons, 3 and 4.
		assertEquals(2, status(102, 3));
		assertEquals(2, status(102, 4));
		// the shop again: the balance is what is left, the product is shown as bought
		host.open("PayActivitylls", "book=book:102");
		assertEquals("5", host.text("pay_tv_accout_value"));
		assertEquals("已购", host.text("pay_list_view_tv_buy_value"));
	}

	@Test
	public void aBalanceTooLowLeadsToTopUpWhereThePaymentStandInLeavesItUnpaid() {
		// 15 diamonds is below the 20 needed, so the buy leads to top-up.
		server.setDiamonds("lily", 15);
		openLessonShop();

		host.click("pay_list_view_rl_buy", 0);
		assertEquals("购买此课程将话费20钻,你的账户余额为15钻。快去充值吧!", host.text("tao_config_update_tv_name"));
		host.click("tao_config_update_bt_confirm");
		assertEquals("AccountPurcheActivity", screen());
		assertEquals("15钻", host.text("accout_recharge_tv_balance_value"));

		host.click("accout_recharge_rl_diamond180_container");

		assertEquals("AccountPurcheActivity", screen());
		assertEquals("支付已取消，余额没有变化", ShadowToast.getTextOfLatestToast());
		host.back();
		host.back();
		// An unpaid top-up leaves the lesson locked.
		assertEquals(0, status(102, 3));
	}

	@Test
	public void payingByAlipayLeavesTheOrderUnpaidAndPending() {
		openPayScreen("zh-CN", false);
		assertEquals("￥2.00", host.text("btn_buyStep1"));
		assertEquals("￥4.00", host.text("btn_buyall"));

		host.click("btn_buyStep1");
		host.dialog("确定"); // not bought yet: order it
		// The order gets its number from the server, and it is the first one.
		assertEquals("订单号00000001", host.text("android:message"));
		host.dialog("Pay");

		assertEquals("PayActivity", screen());
		assertEquals(0, status(424, 3));
		host.click("btn_buyStep1");
		// A second tap finds the pending order instead of making a new one.
		assertEquals("发现该商品订单历史记录，点击确定完成支付！", host.text("android:message"));
	}

	@Test
	public void anOrderTheServerMarkedPaidUnlocksItsLessons() {
		openPayScreen("zh-CN", false);
		host.click("btn_buyStep1");
		host.dialog("确定");
		host.dialog("取消");

		// Marked paid before the second tap; waitFor gives the payment check time to finish.
		server.markOrderPaid("00000001");
		host.click("btn_buyStep1");
		host.waitFor(2000);

		assertEquals("UserGuideActivity", screen());
		assertEquals(2, status(424, 3));
		assertEquals(2, status(424, 4));
		// One step covers lessons 3 and 4; lesson 5 stays locked.
		assertEquals(0, status(424, 5));
	}

	@Test
	public void payingBySmsHandsTheOrdersTextToTheSmsManager() {
		openPayScreen("zh-CN", true);
		host.click("payway_checkbox", 1); // 中国移动通信账号支付

		host.click("btn_buyall");
		host.dialog("确定");
		host.dialog("Pay");
		assertEquals("发送短信到10660001购买四课，资费4.00元", host.text("android:message"));
		host.dialog("确定");

		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10660001", sms.getDestinationAddress());
		// The message is a product code followed by '#' and the order number; sending it does not
		// unlock anything.
		assertEquals("3004#00000001", sms.getText());
		assertEquals(0, status(424, 3));
	}

	@Test
	public void theMarketStandInSellsNothing() {
		openPayScreen("en-US", false);
		assertEquals("$2.00", host.text("btn_buyStep1"));

		host.click("btn_buyStep1");

		// In en-US the purchase fails with a toast and nothing is unlocked.
		assertEquals("purchase failed", ShadowToast.getTextOfLatestToast());
		assertEquals(0, status(424, 3));
	}

	@Test
	public void anActivationCodeUnlocksTheBookOnlyWhenTheServerKnowsItUnused() {
		server.addActivationCard("K7Q2M9", 424);
		openPayScreen("zh-CN", false);
		host.click("payway_checkbox", 1); // 使用激活码

		host.click("btn_buyall");
		host.type("activation_sn", "NOSUCH1");
		host.dialog("激活");
		// An unknown code is refused first and leaves the lessons locked.
		assertEquals("激活失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, status(424, 3));

		host.click("btn_buyall");
		host.type("activation_sn", "K7Q2M9");
		host.dialog("激活");

		assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, status(424, 3));
		// The known code unlocks lessons 3 through 6 and moves on to the user guide.
		assertEquals(2, status(424, 6));
		assertEquals("UserGuideActivity", screen());
	}
}
