/*
 * Drives the book store end to end through a Host, from a new install past the guide, as a guest
 * or a logged-in user, and checks rows, icons and the app's own lesson and sentence tables. setUp
 * gives each test a new replacement server and a new host. Tests change that server before the
 * step that reads it: unlisting books, granting lessons or locking packages. toStore and
 * toTravelEnglish build the navigation state every test starts from. db, sentences and status read
 * the database the app writes, so downloads, refusals and deletions are checked where they land
 * rather than only on screen.
 */
package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.dradenor.liulishuo.Host;
import com.dradenor.liulishuo.R;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.kouyu.AccentZApplication;
import com.raltadex.server.ReplacementServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 7: my courses, the online book store, a book's lessons, downloading and deleting lesson
 * packages, each from Home's book-store button on a new install.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreJobsTest {

	/**
	 * The app session every helper and test drives, made anew for each test.
	 */
	private Host host;
	/**
	 * Kept so a test can change what the server answers between two steps of the same flow.
	 */
	private ReplacementServer server;

	@Before
	public void setUp() {
		// Each test starts from its own server and its own host.
		server = Host.server();
		host = new Host();
	}

	/** A new install, through the guide, as a guest (user null) or logged in, to the book store. */
	private void toStore(String user) {
		host.throughGuide();
		if (user == null) {
			host.click("chose_bt_customer_button");
		} else {
			host.logIn(user, "1234");
		}
		// The Home dialogs, such as the shortcut offer and the update prompt, are closed with back
		// until the screen dump has no indented dialog line, so the next click reaches Home
		// itself. If no dialog is shown, the loop does nothing.
		while (host.screen().contains("  dialog:")) {
			host.back();
		}
		host.click("home_homePage");
	}

	/** From the store's all-courses tab into the lessons of Travel English (catalogue row 2). */
	private void toTravelEnglish(String user) {
		toStore(user);
		host.click("all_course");
		// Row 2 of the all-courses list; the assertion below guards the tests that then address
		// this book as book 101.
		host.click("total_subjuect_rl_whole_container", 2);
		assertEquals("Travel English", host.text("book_name"));
	}

	private static SQLiteDatabase db() {
		// The application's own database, so each query sees exactly what the screens stored.
		return ((AccentZApplication) RuntimeEnvironment.getApplication()).getDatabase();
	}

	/**
	 * Counts the sentence rows of one lesson; 0 means it is not installed or was deleted.
	 */
	private static long sentences(long book, long lesson) {
		return DatabaseUtils.queryNumEntries(db(), "sentence", "book_id = ? and lesson_id = ?",
				new String[] { String.valueOf(book), String.valueOf(lesson) });
	}

	/**
	 * longForQuery needs the row to exist and fails if the query returns none. In these tests, 1
	 * follows an install, 2 a granted lesson or a failed install, 0 a lesson not bought, and -1 a
	 * lesson that was auto-deleted.
	 */
	private static int status(long book, long lesson) {
		return (int) DatabaseUtils.longForQuery(db(), "select status from lesson where book_id = ? and lesson_id = ?",
				new String[] { String.valueOf(book), String.valueOf(lesson) });
	}

	/** The drawable resource behind the button of a row of the lesson list. */
	private int lessonIcon(int row) {
		// getChildAt counts only the visible children, so the row index is shifted by the first
		// visible position. A row scrolled out of view gives null here.
		ListView list = (ListView) host.view("lessons_list");
		// The shadow reports the resource id the background was loaded from, which is compared
		// with R.drawable constants.
		return shadowOf(list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.btn_lesson_item)
				.getBackground()).getCreatedFromResId();
	}

	/**
	 * Keeps only the dump lines that begin with "[" once trimmed, that is the "[index] text" list
	 * rows, each ending in a newline, so whole lists can be compared exactly.
	 */
	private String rows() {
		StringBuilder s = new StringBuilder();
		for (String line : host.screen().split("\n")) {
			if (line.trim().startsWith("[")) {
				s.append(line.trim()).append('\n');
			}
		}
		return s.toString();
	}

	@Test
	public void myCoursesShowThisMonthsThemeWithItsCoverAndTheLocalBooks() {
		toStore(null);

		// The theme comes first, then the two books held on the device.
		assertEquals("[0] 本月主题Festivals\n[1] 跟奥巴马学口语\n[2] 旅行英语\n", rows());
		ListView list = (ListView) host.view("online_bookstore_book_list");
		// Child 0 is the theme's row because the list is still at its top.
		ImageView cover = (ImageView) list.getChildAt(0).findViewById(R.id.book_image);
		// the theme's img2, as the server serves it
		assertEquals(Color.parseColor("#ad1457"), ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void theAllCoursesTabListsTheCatalogue() {
		toStore(null);

		host.click("all_course");

		ListView list = (ListView) host.view("online_bookstore_book_list");
		// The catalogue the server lists holds five books.
		assertEquals(5, list.getCount());
		assertTrue(rows().contains("Travel English | English for trips abroad."));
	}

	@Test
	public void pullingTheCatalogueDownReloadsIt_anEmptyOneShowsNoBooks() {
		toStore(null);
		host.click("all_course");
		// The list is unlisted only after the tab has loaded, so the pull below is what fetches
		// the empty catalogue.
		server.unlistBooks();

		host.pull("online_bookstore_book_list", true);

		assertEquals(0, ((ListView) host.view("online_bookstore_book_list")).getCount());
		// An empty answer leaves the store open with no rows; it does not leave the screen.
		assertEquals("OnLineBookStoreActivity", host.current().getClass().getSimpleName());
	}

	@Test
	public void choosingAPublisherShowsItAndKeepsIt() {
		toStore(null);
		host.click("all_course");
		host.click("online_bookstore_filter_text");
		host.click("online_bookstore_filter_text");

		// The publisher at checkbox index 1 is chosen between the clicks on the filter text.
		host.click("filter_checkbox", 1);
		host.click("online_bookstore_filter_text");

		assertEquals("外语教学与研究出版社", host.text("online_bookstore_filter_text"));
		// The choice is kept as book type "2" in shared preferences, and the catalogue still has
		// five rows afterwards.
		assertEquals("2", AccentZSharedPreferences.getBookType(RuntimeEnvironment.getApplication()));
		assertEquals(5, ((ListView) host.view("online_bookstore_book_list")).getCount());
	}

	@Test
	public void aBookAddedInTheCatalogueIsInMyCoursesUntilRemoved() {
		toStore(null);
		host.click("all_course");

		// The selection button of row 2 adds the book to My courses; the same button at the same
		// row removes it again further down.
		host.click("total_subject_bt_selected_state", 2);
		host.click("my_course");
		assertTrue(rows().contains("Travel English"));

		host.click("all_course");
		host.click("total_subject_bt_selected_state", 2);
		host.click("my_course");
		assertFalse(rows().contains("Travel English"));
	}

	@Test
	public void aBooksLessonsShowWhatIsFreeBoughtOrLocked() {
		// The grant is made before the store is entered, so the first load of the lesson list
		// already reflects it.
		server.grantLessons("lily", 101, 3, 3);

		toTravelEnglish("lily");

		// Travel English has six lessons. Rows 0 to 2 show the download icon and row 3 the buy
		// icon.
		assertEquals(6, ((ListView) host.view("lessons_list")).getCount());
		for (int row = 0; row < 3; row++) {
			assertEquals(R.drawable.course_download_icon, lessonIcon(row));
		}
		assertEquals(R.drawable.curse_buy_icon, lessonIcon(3));
	}

	@Test
	public void aDownloadedLessonIsInstalledAndOpensInFollowPractice() {
		toTravelEnglish("lily");

		host.click("btn_lesson_item", 0);

		// A download that installs sets status 1 and stores the lesson's two sentences.
		assertEquals(1, status(101, 1));
		assertEquals(2, sentences(101, 1));
		// The dialog after the install offers follow-reading, which opens the practice screen on
		// that lesson.
		host.dialog("跟读");
		assertEquals("FollowPractice", host.current().getClass().getSimpleName());
		assertTrue(host.screen().contains("May I see your passport?"));
	}

	@Test
	public void aRefusedDownloadShowsTheAppsMessage() {
		toStore("lily");
		// a logged-in user sees every lesson of a pre-installed book as downloadable; 424/3 is not bought
		host.item("online_bookstore_book_list", 2);

		host.click("btn_lesson_item", 2);

		assertTrue(host.screen().contains("课件下载中断，是否重试？"));
		assertEquals(0, sentences(424, 3));
		// After a refusal the lesson keeps status 2 and gets no sentences.
		assertEquals(2, status(424, 3));
	}

	@Test
	public void aPackageLockedToAnotherDeviceIsNotInstalled() {
		toTravelEnglish("lily");
		// The lock is set after the list has loaded, so it affects only the package download.
		server.lockPackagesTo("11:22:33:44:55:66");

		host.click("btn_lesson_item", 0);

		assertTrue(host.screen().contains("课件安装失败"));
		assertEquals(0, sentences(101, 1));
		assertEquals(2, status(101, 1));
	}

	@Test
	public void deletingADownloadedLessonRemovesItsSentencesAndPackage() {
		toTravelEnglish("lily");
		host.click("btn_lesson_item", 0);
		// Closes the post-install dialog and stays on the lesson list.
		host.dialog("取消");
		File pack = new File(CommonUtil.SDCARD_PACKAGE_DIC, "all101001");
		assertTrue(pack.isFile());

		// A tap on an installed lesson offers deletion, which is confirmed in the next step.
		host.click("btn_lesson_item", 0);
		host.dialog("确定");

		assertEquals(0, sentences(101, 1));
		assertFalse(pack.exists());
		// Once the lesson is deleted, its row shows the download icon again.
		assertEquals(R.drawable.course_download_icon, lessonIcon(0));
	}

	@Test
	public void thePreinstalledLessonComesBackFromTheAppOnce() {
		toStore("lily");
		host.item("online_bookstore_book_list", 1);
		// assertTrue makes sure the file existed before the taps that follow.
		assertTrue(new File(CommonUtil.SDCARD_PACKAGE_DIC, "all056001").delete());

		// The tap and confirm are done twice. Afterwards the package of book 59 lesson 1 is on
		// disk, with four sentences and status 1.
		host.click("btn_lesson_item", 0);
		host.dialog("确定");
		host.click("btn_lesson_item", 0);
		host.dialog("确定");

		assertTrue(new File(CommonUtil.SDCARD_PACKAGE_DIC, "all059001").isFile());
		assertEquals(4, sentences(59, 1));
		assertEquals(1, status(59, 1));
	}

	@Test
	public void pullingTheLessonsDownFindsLessonsBoughtElsewhere() {
		toTravelEnglish("lily");
		// Lesson 3 starts locked, so the later status 2 can only come from the pull.
		assertEquals(0, status(101, 3));
		server.grantLessons("lily", 101, 3, 6);

		host.pull("lessons_list", true);

		// the check's progress shows (on the screen's thread) while the server is asked
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
				&& "校验支付状态中，请稍候...".equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage()))));
		// Both lessons named in the grant now show status 2 without leaving the store.
		assertEquals(2, status(101, 3));
		assertEquals(2, status(101, 6));
		assertEquals("OnLineBookStoreActivity", host.current().getClass().getSimpleName());
	}

	/** Travel English's lessons again, as the device keeps them, when the server's list cannot be had. */
	private void toTravelEnglishKeptList() {
		toTravelEnglish("lily");
		host.back();
		// With the network off, the server's lesson list cannot be fetched and the device's stored
		// copy is shown. The network is turned back on before any download.
		host.network(false);
		host.click("total_subjuect_rl_whole_container", 2);
		host.network(true);
		assertEquals("LessonsActivity", host.current().getClass().getSimpleName());
	}

	@Test
	public void theKeptLessonListDownloadsALessonAndAtTheLimitAutoDeletesTheLastOne() {
		toTravelEnglishKeptList();

		// A download from the stored list installs the lesson just as it would from the server's
		// list, and stays on the lesson screen.
		host.click("btn_lesson_item", 0);
		assertEquals("LessonsActivity", host.current().getClass().getSimpleName());
		assertEquals(1, status(101, 1));
		assertEquals(2, sentences(101, 1));
		host.dialog("取消");

		// 31 downloaded lessons: the limit
		for (int lesson = 1; lesson <= 30; lesson++) {
			// These rows go straight into the lesson table with no sentences or package behind
			// them; only their status counts toward the limit.
			db().execSQL("insert into lesson (book_id, lesson_id, status) values (999, ?, 1)", new Object[] { lesson });
		}
		host.click("btn_lesson_item", 1);
		// At the limit, choosing auto-delete in the dialog removes lesson 1 of book 101: its
		// sentences are gone and its status is -1.
		host.dialog("自动删除");

		assertEquals("LessonsActivity", host.current().getClass().getSimpleName());
		assertEquals(0, sentences(101, 1));
		assertEquals(-1, status(101, 1));
	}

	@Test
	public void theAllCoursesListOpensTheBookInTheRowTapped() {
		toStore(null);
		host.click("all_course");

		// Opening the row as a list item, not through its container, must open the same book.
		host.item("online_bookstore_book_list", 2);

		assertEquals("Travel English", host.text("book_name"));
	}

	@Test
	public void aLockedLessonAsksAGuestToLogInThenOpensTheShop() {
		toTravelEnglish(null);

		host.click("btn_lesson_item", 2);
		// For a guest, a locked lesson asks for login; confirming opens the login screen.
		host.dialog("确定");
		assertEquals("LoginActivitylls", host.current().getClass().getSimpleName());
		// The login screen is told it came from the lesson list, and after login it returns there
		// instead of to Home.
		assertEquals("lessonActivity", host.current().getIntent().getStringExtra("sourceActivity"));
		host.type("login_et_username", "lily");
		host.type("login_et_password", "1234");
		host.click("login_bt_bottom_button");
		assertEquals("LessonsActivity", host.current().getClass().getSimpleName());

		// The same locked row, now tapped by a logged-in user, opens the pay screen.
		host.click("btn_lesson_item", 2);

		assertEquals("PayActivitylls", host.current().getClass().getSimpleName());
	}
}
