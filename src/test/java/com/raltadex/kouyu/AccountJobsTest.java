/*
 * Walks the account screens of a fresh install through the Host driver: registration, log in,
 * guest entry, device registration and the settings view of the bound account. All tests but one
 * call Host.server() first, and its ReplacementServer is used to bind the device to an account.
 * Outcomes are read from the latest toast, the current activity's class name and the values saved
 * in AccentZSharedPreferences.
 */
package com.raltadex.kouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradenor.liulishuo.Host;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** A new install, through the guide to the log in / register / guest choice. */
	private static Host atChoice() {
		Host host = new Host();
		host.throughGuide();
		assertEquals("LoOrReActivity", screen(host));
		return host;
	}

	/** Fills the register form and taps register. */
	private static void register(Host host, String name, String password, String confirm) {
		host.type("user_name", name);
		host.type("user_password", password);
		host.type("confirm_password", confirm);
		host.click("bt_regist");
	}

	private static String screen(Host host) {
		return host.current().getClass().getSimpleName();
	}

	@Test
	public void registeringANewNameOpensHome() {
		Host.server();
		Host host = atChoice();
		host.click("chose_bt_register_button");

		register(host, "alice", "secret", "secret");

		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("HomeActivity", screen(host));
	}

	@Test
	public void registeringATakenNameOrAnEmptyPasswordIsRefused() {
		Host.server();
		Host host = atChoice();
		host.click("chose_bt_register_button");
		// lily already exists, so registering that name is refused with 用户已存在. An empty password
		// is then refused with 注册失败, and the screen stays on register.
		register(host, "lily", "x", "x");
		assertEquals("用户已存在", ShadowToast.getTextOfLatestToast());

		register(host, "nobody", "", "");
		assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
		assertEquals("RegisterActivity", screen(host));
	}

	@Test
	public void registeringWithADifferentConfirmationOrOfflineIsRefused() {
		Host.server();
		Host host = atChoice();
		host.click("chose_bt_register_button");
		// "secert" differs from "secret", so no password is saved and the stored password stays
		// null.
		register(host, "alice", "secret", "secert");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertEquals(null, AccentZSharedPreferences.getUserPwd(RuntimeEnvironment.getApplication()));

		// Only the confirmation is retyped. With the network off, the now-matching form still
		// fails.
		host.type("confirm_password", "secret");
		host.network(false);
		host.click("bt_regist");
		assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
		assertEquals("RegisterActivity", screen(host));
	}

	@Test
	public void aClosedScreenIsNotKeptForExit() {
		Host host = atChoice();
		host.click("chose_bt_register_button");
		Activity register = host.current();

		host.back();

		// Reads AccentZApplication's static activities list, which must no longer hold the
		// register activity after backing out of it.
		List<?> kept = ReflectionHelpers.getStaticField(AccentZApplication.class, "activities");
		assertFalse(kept.contains(register));
	}

	@Test
	public void loggingInOpensHomeAndTheNextLaunchGoesStraightThere() {
		Host.server();
		Host host = atChoice();
		host.click("chose_bt_login_button");
		host.type("login_et_username", "lily");
		host.type("login_et_password", "1234");

		host.click("login_bt_bottom_button");

		assertEquals("HomeActivity", screen(host));
		// relaunch starts the app again, and the stored login takes it straight to Home.
		host.relaunch();
		assertEquals("HomeActivity", screen(host));
	}

	@Test
	public void logInTellsAnUnknownUserAWrongPasswordAndEmptyFields() {
		Host.server();
		Host host = atChoice();
		host.click("chose_bt_login_button");
		host.click("login_bt_bottom_button");
		assertEquals("请输入您的登陆名和密码", ShadowToast.getTextOfLatestToast());

		host.type("login_et_username", "nobody");
		host.type("login_et_password", "1234");
		host.click("login_bt_bottom_button");
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

		host.type("login_et_username", "lily");
		host.type("login_et_password", "4321");
		host.click("login_bt_bottom_button");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// After these failures the screen stays on login and getIsLogin stays false.
		assertEquals("LoginActivitylls", screen(host));
		assertFalse(AccentZSharedPreferences.getIsLogin(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void aGuestEntersHomeAsAndroid() {
		Host.server();
		Host host = atChoice();

		host.click("chose_bt_customer_button");

		assertEquals("HomeActivity", screen(host));
		// A guest is stored with the name android and the password 123456.
		assertEquals("android", AccentZSharedPreferences.getUserName(RuntimeEnvironment.getApplication()));
		assertEquals("123456", AccentZSharedPreferences.getUserPwd(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void homeRegistersTheDeviceWithTheServer() {
		Host.server();
		Host host = atChoice();
		assertFalse(AccentZSharedPreferences.getIsRegistered(RuntimeEnvironment.getApplication()));

		host.click("chose_bt_customer_button");

		assertTrue(AccentZSharedPreferences.getIsRegistered(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void settingsShowsTheAccountTheServerHasThisDeviceBoundTo() {
		ReplacementServer server = Host.server();
		Host host = atChoice();
		host.click("chose_bt_customer_button");
		// Two dialogs shown on reaching Home are dismissed with 取消 before settings is opened.
		host.dialog("取消");
		host.dialog("取消");
		host.click("home_setting");
		host.click("upload_setting");
		assertEquals(" 姓名：(未登录)", host.text("stuName"));

		// Binds mike to this device's stored MAC on the server. Tapping upload_setting again then
		// refreshes the name line to mike's display name and school.
		server.bindDevice("mike", AccentZSharedPreferences.getMacAddress(RuntimeEnvironment.getApplication()));
		host.click("upload_setting");

		assertEquals("姓名：张明(第一实验中学)", host.text("stuName"));
	}
}
