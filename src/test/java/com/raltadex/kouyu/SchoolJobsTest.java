/*
 * Drives the app's login screen through Host, backed by the replacement server, and checks the
 * results in shared preferences, the app database, notifications, toasts and the current activity.
 * Most tests follow the same order: open the login screen, pick a school, log in, then confirm the
 * server's dialog. JUnit makes a new instance for each test, so the fields are not shared between
 * tests.
 */
package com.raltadex.kouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;

import com.dradenor.liulishuo.Host;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.server.ReplacementServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The school login screen (LoginActivity): school pickers, login4App, device binding, homework. */
@RunWith(RobolectricTestRunner.class)
public class SchoolJobsTest {

	/**
	 * The same server whose baseUrl is expected as the school URL, and which a test can load with
	 * extra homework before logging in.
	 */
	private final ReplacementServer server = Host.server();
	private final Host host = new Host();
	/**
	 * Cast to AccentZApplication in the homework tests to reach its database.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Past the splash (which reads the device's MAC), on the school login screen. */
	private void openLogin() {
		host.launch();
		host.open("LoginActivity");
	}

	/**
	 * Always picks the province 北京 and the city 北京市, then the given school; each click opens a
	 * chooser, which host.dialog answers.
	 */
	private void pick(String school) {
		host.click("tv_spinner_province");
		host.dialog("北京");
		host.click("tv_spinner_city");
		host.dialog("北京市");
		host.click("tv_spinner_schools");
		host.dialog(school);
	}

	private void logIn(String name, String password) {
		host.type("et_username", name);
		host.type("et_password", password);
		host.click("btn_login");
	}

	/**
	 * Gives the simple class name of the current activity, such as "LoginActivity" or
	 * "HomeActivity".
	 */
	private String screen() {
		return host.current().getClass().getSimpleName();
	}

	/**
	 * Reads the notifications recorded by Robolectric's shadow of the NotificationManager.
	 */
	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Picking a school stores its URL and its id 1001, and after a relaunch the three pickers show
	 * the same names again.
	 */
	@Test
	public void pickedProvinceCityAndSchoolAreKeptForTheNextVisit() {
		openLogin();
		pick("第一实验中学");

		assertEquals(server.baseUrl(), AccentZSharedPreferences.getSchoolUrl(app));
		assertEquals("1001", AccentZSharedPreferences.getSchoolId(app));
		host.relaunch();
		host.open("LoginActivity");
		assertEquals("北京", host.text("tv_spinner_province"));
		assertEquals("北京市", host.text("tv_spinner_city"));
		assertEquals("第一实验中学", host.text("tv_spinner_schools"));
	}

	/**
	 * Tapping the school picker with only a province chosen keeps LoginActivity current, and back
	 * dismisses what opened. After the province is switched, the chosen city is shown and stored,
	 * and the earlier school is no longer listed.
	 */
	@Test
	public void theSchoolPickerOpensBeforeACityIsPickedAndANewProvincesCityIsTaken() {
		openLogin();
		host.click("tv_spinner_province");
		host.dialog("北京");
		host.click("tv_spinner_schools");
		assertEquals("LoginActivity", screen());
		host.back();
		host.click("tv_spinner_city");
		host.dialog("北京市");
		host.click("tv_spinner_schools");
		host.dialog("第一实验中学");

		host.click("tv_spinner_province");
		host.dialog("天津");
		host.click("tv_spinner_city");
		host.dialog("上海市");
		assertEquals("上海市", host.text("tv_spinner_city"));
		assertEquals("上海市", AccentZSharedPreferences.getCityName(app));
		host.click("tv_spinner_schools");
		assertTrue(!host.screen().contains("第一实验中学"));
	}

	/**
	 * On an unbound device the login is confirmed and binds the device, then Home opens with
	 * "longin" set to "4login". With autologin checked, the box stays checked after a relaunch,
	 * and pressing login alone reaches Home again.
	 */
	@Test
	public void aSchoolLoginOnAnUnboundDeviceBindsItThenOpensHome() {
		openLogin();
		pick("第一实验中学");
		host.click("cb_autologin");
		logIn("lily", "1234");
		assertTrue(host.screen().contains("登录成功，未绑定"));

		host.dialog("确定");

		assertEquals("HomeActivity", screen());
		assertEquals("4login", host.current().getIntent().getStringExtra("longin"));
		assertEquals("李莉", AccentZSharedPreferences.getStuName(app));
		assertEquals("501", AccentZSharedPreferences.getClassId(app));
		host.relaunch();
		host.open("LoginActivity");
		assertTrue(((CheckBox) host.view("cb_autologin")).isChecked());
		host.click("btn_login");
		assertEquals("HomeActivity", screen());
	}

	/**
	 * mike is bound to another device, so the server reports a mismatch. Confirming moves the
	 * binding here, and a later login reaches Home without typing anything again.
	 */
	@Test
	public void anAccountBoundToAnotherDeviceMovesItsBindingHere() {
		openLogin();
		pick("第一实验中学");
		logIn("mike", "1234");
		assertTrue(host.screen().contains("您登录的设备与上次登陆的设备不一致"));

		host.dialog("确定");

		assertEquals("HomeActivity", screen());
		host.open("LoginActivity");
		host.click("btn_login");
		assertEquals("HomeActivity", screen());
	}

	/**
	 * Each failure shows its reason in redWord and stays on LoginActivity; the free account also
	 * gets a toast.
	 */
	@Test
	public void aFailedLoginSaysWhyAndStays() {
		openLogin();
		pick("第一实验中学");
		logIn("lily", "12");
		assertEquals("登陆失败，密码错误!", host.text("redWord"));

		pick("第二实验中学");
		logIn("lily", "1234");
		assertEquals("登陆失败，用户不存在!", host.text("redWord"));

		logIn("free", "1234");
		assertEquals("登陆失败，免费版不支持手机跟读！", host.text("redWord"));
		assertEquals("免费版不支持手机跟读！", ShadowToast.getTextOfLatestToast());
		assertEquals("LoginActivity", screen());
	}

	/**
	 * Anonymous entry reaches Home with "longin" set to "nmdl" and does not store the typed
	 * password.
	 */
	@Test
	public void anonymousEntryOpensHomeWithoutLoggingIn() {
		openLogin();
		host.type("et_password", "1234");
		host.click("nmdl");

		assertEquals("HomeActivity", screen());
		assertEquals("nmdl", host.current().getIntent().getStringExtra("longin"));
		assertEquals(null, AccentZSharedPreferences.getUserPwd(app));
	}

	/**
	 * lily's class gets 2 homework rows and 3 hwork rows, plus one notification titled with the
	 * teacher; tapping it opens ScoreManagerActivity.
	 */
	@Test
	public void homeworkOfTheClassIsSavedAndItsNotificationOpensTheScores() {
		openLogin();
		pick("第一实验中学");
		logIn("lily", "1234");
		host.dialog("确定");

		SQLiteDatabase db = ((AccentZApplication) app).getDatabase();
		assertEquals(2, DatabaseUtils.queryNumEntries(db, "homework"));
		assertEquals(3, DatabaseUtils.queryNumEntries(db, "hwork"));
		assertTrue(AccentZSharedPreferences.getPcHomework(app).contains("Speaking of countries"));
		assertEquals(1, notifications().size());
		assertEquals("老师：王老师", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		host.notification();
		assertEquals("ScoreManagerActivity", screen());
	}

	@Test
	public void aHomeworkOfAWholeBookIsSavedWithNoLesson() {
		// Class "501" is lily's class id (stored in the binding test), and the query below reads
		// this homework by hwid 3.
		server.addBookHomework("501", 3, 424);
		openLogin();
		pick("第一实验中学");
		logIn("lily", "1234");
		host.dialog("确定");

		SQLiteDatabase db = ((AccentZApplication) app).getDatabase();
		// ifnull turns a null lesson_name into the text "null", so the expected value separates a
		// missing lesson name from an empty one: the book name, lesson id 0, no name.
		assertEquals("旅行英语|0|", DatabaseUtils.stringForQuery(db,
				"select book_name || '|' || lesson_id || '|' || ifnull(lesson_name, 'null') from hwork where hwid = 3", null));
	}

	/**
	 * mike's class has no homework, so the homework table stays empty, the PC homework preference
	 * is "[]" and nothing is posted.
	 */
	@Test
	public void aClassWithoutHomeworkSavesNothingAndNotifiesNothing() {
		openLogin();
		pick("第一实验中学");
		logIn("mike", "1234");
		host.dialog("确定");

		assertEquals("HomeActivity", screen());
		SQLiteDatabase db = ((AccentZApplication) app).getDatabase();
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "homework"));
		assertEquals("[]", AccentZSharedPreferences.getPcHomework(app));
		assertTrue(notifications().isEmpty());
	}
}
