/*
 * Checks launch behaviour. The first run copies the preinstalled books into the database and files
 * and shows the guide. Later runs skip that copy and open the log in / register / guest choice.
 * The guide's pager moves on once the user swipes past its last page.
 */
package com.raltadex.kouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dradenor.liulishuo.Host;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

	@Test
	public void firstRunInstallsThePreinstalledBooksThenShowsTheGuide() {
		Host host = new Host();
		host.launch();

		assertEquals("UserGuideActivity", host.current().getClass().getSimpleName());
		SQLiteDatabase db = ((AccentZApplication) RuntimeEnvironment.getApplication()).getDatabase();
		// Two preinstalled books, 59 and 424, with 12 lessons between them.
		assertEquals(2, DatabaseUtils.queryNumEntries(db, "book"));
		assertEquals(12, DatabaseUtils.queryNumEntries(db, "lesson"));
		for (String book : new String[] { "59", "424" }) {
			long sentences = DatabaseUtils.queryNumEntries(db, "sentence", "book_id = ? and lesson_id = 1",
					new String[] { book });
			assertTrue(sentences > 0);
			// For lesson 1 of each book, if it has a package path, the sentence_num stored on the
			// lesson equals its count of sentence rows.
			assertEquals(sentences, DatabaseUtils.longForQuery(db,
					"select sentence_num from lesson where book_id = ? and lesson_id = 1 and lesson_packagePath != ''",
					new String[] { book }));
		}
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "en/Go_on.wav").isFile());
	}

	@Test
	public void aLaterRunSkipsTheCopyAndOffersLogInOrRegister() {
		Host host = new Host();
		host.launch();
		File pack = new File(CommonUtil.SDCARD_PACKAGE_DIC, "all056001");
		// One copied package is deleted and the app relaunched. The file stays missing, which
		// shows the copy is not redone.
		assertTrue(pack.delete());

		host.relaunch();

		assertFalse(pack.exists());
		assertEquals("LoOrReActivity", host.current().getClass().getSimpleName());
	}

	@Test
	public void aGuestsLaterRunOffersTheChoiceOnceAlsoOffline() {
		Host.server();
		Host host = new Host();
		host.throughGuide();
		host.click("chose_bt_customer_button");
		// Even offline on the relaunch, a guest still gets the choice screen.
		host.network(false);

		host.relaunch();

		assertEquals("LoOrReActivity", host.current().getClass().getSimpleName());
	}

	@Test
	public void swipingOnPastTheGuidesLastPageLeadsOn() {
		Host host = new Host();
		host.open("UserGuideActivity");
		// Four swipes move from page 1 to page 5 and stay in the guide. The fifth swipe leaves it.
		for (int page = 1; page < 5; page++) {
			host.swipe("user_guide_view_pager", true);
		}
		assertEquals("UserGuideActivity", host.current().getClass().getSimpleName());

		host.swipe("user_guide_view_pager", true);

		assertEquals("LoOrReActivity", host.current().getClass().getSimpleName());
	}
}
