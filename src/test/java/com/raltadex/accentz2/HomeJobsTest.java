/*
 * Checks Home's buttons, its exit and upload reminder, the update check, and Settings' actions,
 * each test starting from a new replacement server and a new install. home reaches Home as a
 * guest. quietHome first sets the server's latest version to the app's own, so no update prompt
 * follows, and then declines the shortcut offer. Results are read from the current activity's
 * class name, from host.left (the intents the app sent outside itself), from broadcasts and
 * toasts, and from the screen dump.
 */
package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;

import com.dradenor.liulishuo.Host;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommConstants;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.kouyu.AccentZApplication;
import com.raltadex.server.ReplacementServer;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen's and Settings' jobs, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Only ever checked for whether it is present on the screen.
	 */
	private static final String UPDATE = "发现新版本，是否更新？";

	private ReplacementServer server;
	private Host host;

	@Before
	public void start() {
		server = Host.server();
		host = new Host();
	}

	/** A new install, through the guide, as a guest: Home's first visit. */
	private void home() {
		host.throughGuide();
		host.click("chose_bt_customer_button");
		assertEquals("HomeActivity", screen());
	}

	/** Home with the shortcut declined and the (same-version) update check done. */
	private void quietHome() {
		// This matches the version Settings shows for the app, so the check finds nothing newer.
		server.setLastVersion("1.3.7");
		home();
		// The shortcut offer is the first dialog on Home and is declined here.
		host.dialog("取消");
	}

	private String screen() {
		// Gives null once no activity is left, as after the app has ended.
		return host.current() == null ? null : host.current().getClass().getSimpleName();
	}

	private Intent lastLeft() {
		// Needs at least one intent in host.left; with none, the index is -1 and get fails.
		return host.left.get(host.left.size() - 1);
	}

	// ---- Home

	@Test
	public void theFirstVisitOffersTheShortcutOnce() {
		server.setLastVersion("1.3.7");
		home();
		host.dialog("创建");

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast is the one that accepting the offer just sent.
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		Intent opens = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("com.raltadex.kouyu.CoverActivity", opens.getComponent().getClassName());

		// The relaunch keeps the install's stored state, so the offer must not come back.
		host.relaunch();
		host.click("chose_bt_customer_button");
		assertFalse(host.screen().contains("dialog:"));
	}

	@Test
	public void eachButtonOpensItsScreen() {
		quietHome();
		host.click("home_homePage");
		assertEquals("OnLineBookStoreActivity", screen());
		host.back();
		host.click("home_follow_practice");
		assertEquals("FollowPractice", screen());
		host.back();
		host.click("home_square");
		assertEquals("ScoreManagerActivity", screen());
		host.back();
		// It takes two back presses to get from the score screen back to Home.
		host.back();
		host.click("home_setting");
		assertEquals("SettingActivity", screen());
		host.back();

		// With this preference set to "2", the follow-practice button opens the score manager
		// instead.
		AccentZSharedPreferences.setHwShow(host.current(), "2");
		host.click("home_follow_practice");
		assertEquals("ScoreManagerActivity", screen());
	}

	@Test
	public void anAdOpensItsLink() {
		quietHome();
		// Item 1 of the gallery must open link 1 of ADLINKS in a viewer.
		host.item("ad_gallery", 1);

		assertEquals(Intent.ACTION_VIEW, lastLeft().getAction());
		assertEquals(CommConstants.ADLINKS[1], lastLeft().getDataString());
	}

	@Test
	public void backAsksAndLeavingEndsTheProcess() {
		quietHome();
		host.back();
		// Saying no keeps Home. Saying yes at the next back ends the process and leaves no
		// activity.
		host.dialog("否");
		assertEquals("HomeActivity", screen());

		host.back();
		host.dialog("是");

		assertTrue(host.ended);
		assertNull(host.current());
	}

	@Test
	public void backWithScoresNotUploadedOffersToUploadThem() {
		quietHome();
		// a practice whose score could not be uploaded, stored as the practice screens store it
		DatabaseUtil.saveStudentScore(((AccentZApplication) RuntimeEnvironment.getApplication()).getDatabase(),
				host.current(), 59, 1, "Book", "Lesson", "0/0/0", 1, "FAILE", "2024-03-01 08:00:00", "1", "0", "0",
				AccentZSharedPreferences.getStuId(host.current()) + "/" + AccentZSharedPreferences.getDomain(host.current()),
				0);

		host.back();
		assertTrue(host.screen().contains("您还有1次练习成绩没有上传"));
		host.dialog("去上传");

		assertEquals("ScoreManagerActivity", screen());
	}

	// ---- the update check

	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstaller() {
		// Without setVersion, the server's default answer offers an update once the shortcut offer
		// has been declined.
		home();
		host.dialog("取消");
		assertTrue(host.screen().contains(UPDATE));

		host.dialog("确定");

		Intent install = lastLeft();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer gets an APK view intent whose file was actually written.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void anUpdateNotSignedLikeTheAppIsRefused() {
		// The installed package is given a different signature, so the downloaded update does not
		// match it and is refused before anything is sent out.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
				RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] { new Signature("0102") };
		home();
		host.dialog("取消");
		host.dialog("确定");

		assertTrue(host.screen().contains("下载失败，请重试！"));
		assertTrue(host.left.isEmpty());
	}

	@Test
	public void theSameVersionIsUpToDate() {
		quietHome();
		assertFalse(host.screen().contains(UPDATE));

		host.click("home_setting");
		host.click("check_bind");

		// A manual check from Settings confirms with a toast and shows no prompt.
		assertTrue(ShadowToast.showedToast("暂无新版本更新"));
		assertFalse(host.screen().contains(UPDATE));
	}

	@Test
	public void noAnswerOffersNoUpdate() {
		// With no version answer, neither the automatic check nor the manual one offers an update.
		server.setLastVersion(null);
		home();
		host.dialog("取消");
		assertFalse(host.screen().contains(UPDATE));

		host.click("home_setting");
		host.click("check_bind");

		assertTrue(ShadowToast.showedToast("暂无新版本更新"));
		assertFalse(host.screen().contains(UPDATE));
	}

	// ---- Settings

	@Test
	public void settingsButtonsOpenTheirScreens() {
		quietHome();
		host.click("home_setting");
		host.click("accout_recharge_bt_purcher");
		assertEquals("AccountPurcheActivity", screen());
		host.back();
		host.click("feedback");
		assertEquals("FeedbackActivity", screen());
		host.back();

		// Login opened from Settings returns straight to Home on back.
		host.click("try_login");

		assertEquals("LoginActivitylls", screen());
		host.back();
		assertEquals("HomeActivity", screen());
	}

	@Test
	public void settingsShareAboutHelpDisclaimerAndVersion() {
		quietHome();
		host.click("home_setting");
		assertEquals("版本：1.3.7", host.text("version1"));

		host.click("share_app_setting");
		// The share goes out as ACTION_SEND wrapped in a chooser, with the site in its text.
		Intent chooser = lastLeft();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("www.app.example"));

		host.click("about_us_setting");
		assertEquals("http://www.app.example", lastLeft().getDataString());

		host.click("help_setting");
		assertTrue(host.screen().contains("帮助"));
		// The help dialog is closed before the disclaimer is opened.
		host.dialog("确定");
		host.click("duty_setting");
		assertTrue(host.screen().contains("免责声明"));
	}

	@Test
	public void settingsRefreshesTheBindingRecord() {
		quietHome();
		// The binding uses the device address from preferences, which is read only once Home has
		// started.
		server.bindDevice("lily", AccentZSharedPreferences.getMacAddress(host.current()));
		host.click("home_setting");
		// Before the refresh the label shows no one logged in, including its leading space.
		assertEquals(" 姓名：(未登录)", host.text("stuName"));

		host.click("upload_setting");

		// The refresh fetches the binding and shows the bound student's name and school.
		assertEquals("姓名：李莉(第一实验中学)", host.text("stuName"));
	}
}
