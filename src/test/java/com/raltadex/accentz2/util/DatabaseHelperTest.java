/*
 * Exercises DatabaseUtil and the related DAOs on the accentz_zh_data database, opened through
 * DatabaseHelper at its current version before each test and closed after it. Each test writes
 * rows with the save or update helpers and reads them back through the matching getters. Several
 * getters are called with the Context, so the test stores book, lesson, student or domain ids in
 * AccentZSharedPreferences before calling them.
 */
package com.raltadex.accentz2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.raltadex.accentz2.data.database.DatabaseHelperLogin;
import com.raltadex.accentz2.data.result.LastUpdateDao;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.ScoreResult;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.kouyu.TTApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private Context context;
	private DatabaseHelper helper;
	private SQLiteDatabase db;

	@Before
	public void open() {
		context = RuntimeEnvironment.getApplication();
		helper = new DatabaseHelper(context, "accentz_zh_data", null, DatabaseHelper.DATABASE_VERSION);
		db = helper.getWritableDatabase();
	}

	@After
	public void close() {
		helper.close();
	}

	@Test
	public void savesAndReadsBookLessonAndSentences() {
		Book book = new Book();
		book.id = 7;
		book.index = 1;
		book.name = "Book 7";
		book.countLessons = 12;
		// The step list [2, 8] is checked to come back unchanged from the book table.
		book.step.addAll(Arrays.asList(2, 8));
		book.stepAll.add(12);
		DatabaseUtil.updateBookTable(db, book);

		Lesson lesson = new Lesson();
		lesson.bookId = 7;
		lesson.id = 3;
		lesson.name = "Let's go";
		lesson.status = 1;
		lesson.packagePath = "/sd/all007003";
		Sentence s = new Sentence();
		s.bookId = 7;
		s.lessonId = 3;
		s.id = 1;
		s.senText = "Hello.";
		s.type = Sentence.BOTH;
		lesson.sentences = Arrays.asList(s);
		ArrayList<Lesson> lessons = new ArrayList<Lesson>();
		lessons.add(lesson);
		DatabaseUtil.saveAllLessons(db, lessons, new ContentValues(), 7);

		Book read = DatabaseUtil.getBook(db, context, 7);
		assertEquals("Book 7", read.name);
		assertEquals(Arrays.asList(2, 8), read.step);
		assertEquals(1, DatabaseUtil.getLessonStatus(db, 3, 7));
		// getPackedLesson takes only the database and the Context, so book id 7 and lesson id 3
		// are stored in preferences first.
		AccentZSharedPreferences.setBookID(context, 7);
		AccentZSharedPreferences.setLessonID(context, 3);
		Lesson packed = DatabaseUtil.getPackedLesson(db, context);
		assertEquals("/sd/all007003", packed.packagePath);
		assertEquals("Hello.", packed.sentences.get(0).senText);
		try {
			// Serializing the lesson together with its sentence list shows that both can be
			// serialized. A failure is rethrown as an AssertionError.
			new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(packed);
		} catch (IOException e) {
			throw new AssertionError("a lesson with its sentences can be passed between screens", e);
		}
	}

	@Test
	public void aBookMissingWithTheStoredBookMissingTooIsNull() {
		AccentZSharedPreferences.setBookID(context, 8);
		// Neither the requested book 9 nor the stored book id 8 was ever saved, so the result is
		// null.
		assertNull(DatabaseUtil.getBook(db, context, 9));
	}

	@Test
	public void homeworkIdsAndBookListsAreFoundAndEmptied() {
		DatabaseUtil.saveHWork(db, context, 7, 3, "Book 7", "Let's go", 5, "accentzUser");
		// After one saveHWork under homework id 5, the first entry of the array returned for {5}
		// is 1.
		assertEquals(1, DatabaseUtil.getHomeWorkId_(db, new int[] { 5 })[0]);

		List<Long> books = new ArrayList<Long>(Arrays.asList(59L, 424L, 7L));
		// deleteBooks empties the list it is given.
		DatabaseUtil.deleteBooks(books);
		assertTrue(books.isEmpty());
	}

	@Test
	public void theTeacherDatabaseKeepsSchoolLists() {
		// TTApplication's static mApplication is pointed at the Robolectric application before the
		// login database helper is built.
		ReflectionHelpers.setStaticField(TTApplication.class, "mApplication", context);
		SQLiteDatabase teacher = new DatabaseHelperLogin(context).getWritableDatabase();
		// replaceSchools stores the school list as a JSON string, and getLastUpdateSchools reads
		// it back unchanged.
		LastUpdateDao.getInstance().replaceSchools(teacher, "[\"第一实验中学\"]", 5);
		assertEquals("[\"第一实验中学\"]", LastUpdateDao.getInstance().getLastUpdateSchools(teacher).getContent());
		teacher.close();
	}

	@Test
	public void scoresHomeworkAudioAndDownloadLogSurviveTheFirstStartUpdate() {
		// CoverActivity runs this on a fresh database when the stored version code is the default 100.
		UpdateUtil.onAppUpdateTable(context, db, 100);

		// The score owner "12/3" below is stuId "12" and domain "3" joined by a slash.
		AccentZSharedPreferences.setStuId(context, "12");
		AccentZSharedPreferences.setDomain(context, "3");
		DatabaseUtil.saveStudentScore(db, context, 7, 3, "Book 7", "Let's go", "80/10/5/3/2", 80,
				"FAILE", "2024-01-01 10:00", "2", "8", "10", "12/3", 101500);
		List<ScoreResult> scores = DatabaseUtil.getStudentScore(db, context);
		assertEquals(1, scores.size());
		assertEquals("8", scores.get(0).dicScore);
		assertEquals(80, scores.get(0).totalScore);

		// The audio row reuses score id 101500 as its scid, which is the key the query below looks
		// up.
		DatabaseUtil.saveAudio(db, context, "/data/rec1.mp3", 101500, 1);
		Cursor c = db.query("student_audio", null, "scid=?", new String[] { "101500" }, null, null, null);
		assertEquals(1, c.getCount());
		c.close();

		DatabaseUtil.saveHomeWork(db, context, "read", "Ms Li", "2024-01-01", 5, "accentzUser");
		DatabaseUtil.saveHWork(db, context, 7, 3, "Book 7", "Let's go", 5, "accentzUser");
		assertEquals("Ms Li", DatabaseUtil.getHomeWorksList(db, context).get(0).teacherName);
		assertEquals(3, DatabaseUtil.getHWorks(db, context, 5).get(0).lessonId);

		DatabaseUtil.saveDownloadLength(db, "all007003", 100, 500);
		// Index 1 of the getDownloadedLength result is the total length passed as the last
		// saveDownloadLength argument, here 500.
		assertEquals(500, DatabaseUtil.getDownloadedLength(db, "all007003")[1]);
	}
}
