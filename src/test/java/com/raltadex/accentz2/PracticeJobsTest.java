/*
 * Drives follow-reading and dictation from a logged-in Home built by the static helper home, and
 * reads what was saved through DatabaseUtil's score table. Follow-reading feeds the lesson
 * package's own teacher audio to the host's microphone, so each take should score 90 or more,
 * while a take with no audio scores 0. The dictation tests type answers, check the right, wrong
 * and total figures, then check the stored row's upload flag, which is "1" once uploaded and
 * "FAILE" when not. The static helpers are package-visible so other tests can reuse them.
 */
package com.raltadex.accentz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.dradenor.liulishuo.Host;
import com.dradenor.liulishuo.R;
import com.raltadex.accentz2.model.ScoreResult;
import com.raltadex.accentz2.practice.Dictation;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.kouyu.AccentZApplication;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.jni.LessonPackage;

/** Follow-reading, dictation, the dictation result's upload, and Home's reminder of scores not uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest {

	@Test
	public void followReadingAPreinstalledLessonFromHomeScoresEachSentenceAndSavesTheLesson() throws IOException {
		Host host = home("lily");
		host.click("home_follow_practice");
		// The pre-installed package gives the number of sentences and each sentence's teacher
		// audio.
		LessonPackage pack = LessonPackage.read(new File(CommonUtil.SDCARD_PACKAGE_DIC, "all056001"));

		for (int n = 1; n <= pack.sentences.size(); n++) {
			File teacher = File.createTempFile("teacher", ".wav");
			// Each sentence's audio goes to a temporary WAV and is queued on the microphone before
			// the step that starts the take.
			pack.teacher(n).write(teacher);
			host.mic(teacher);
			// The first take starts from the start button, each later one from the next-sentence
			// button in the score dialog.
			if (n == 1) {
				host.click("start");
			} else {
				host.dialog("下一句");
			}
			assertTrue(score(host) >= 90);
		}
		host.dialog("完成");

		assertEquals("ResultActivity", host.current().getClass().getSimpleName());
		ScoreResult saved = scores().get(0);
		// Follow-reading results are saved with resultType "2", and the result screen shows the
		// saved total.
		assertEquals("2", saved.resultType);
		assertEquals("总分：" + saved.totalScore + "分", host.text("result_totalScore"));
		assertTrue(saved.totalScore >= 90);
	}

	@Test
	public void aSilentTakeScoresZeroAndIsAskedAgainWhileTheTeachersOwnAudioScoresHigh() throws IOException {
		Host host = home("lily");
		// Opens the lesson list of book 424 directly, with the Book read from the database.
		host.open(new Intent(app(), LessonsActivity.class).putExtra("book", DatabaseUtil.getBook(db(), app(), 424)));
		host.click("lesson_item_text");
		host.dialog("跟读");
		assertTrue(host.text("lesson_name").startsWith("At the Airport"));

		// No microphone input is set, so this take is silent.
		host.click("start");

		assertEquals(0, score(host));
		String asked = host.screen();
		assertTrue(asked.contains("请再读一遍"));
		// After a silent take only a reread is offered, not the next sentence.
		assertFalse(asked.contains("下一句"));

		// the teacher's audio of this sentence, as the app took it out of the pre-installed package
		host.mic(new File(app().getFilesDir(), "teacher.wav"));
		host.dialog("重读");

		assertTrue(score(host) >= 90);
		assertTrue(host.screen().contains("下一句"));
	}

	@Test
	public void dictationChecksEachTypedLetterThenSavesAndUploadsTheScore() {
		Host host = home("lily");
		host.open("Dictation", "backicon=true");
		host.click("start");
		// The letters of the sentence on screen, and the total from the digits of the good-symbol
		// field.
		String letters = host.text("dic_text").replaceAll("[^A-Za-z]", "");
		int total = Integer.parseInt(host.text("result_goodSymbol_dic").replaceAll("\\D", ""));

		// a wrong letter, then the sentence that is playing
		host.type("dic_et", "q" + letters);

		// The total is right letters less half a letter per wrong one, times 100 over the total,
		// rounded. For example, 30 right and 1 wrong out of 40 gives (30 − 0.5) × 100 / 40 =
		// 73.75, which rounds to 74.
		long expected = Math.round((letters.length() - 0.5) * 100 / total);
		assertEquals("正确：" + letters.length(), host.text("result_goodSymbol"));
		assertEquals("错误：1", host.text("result_badSymbol"));
		assertEquals("总分：" + expected + "分", host.text("result_totalScore"));
		ScoreResult saved = scores().get(0);
		assertEquals(String.valueOf(expected), saved.dicScore);
		assertEquals("1", saved.scoreupdate);
		// The score list then shows the uploaded row under the student's name.
		host.open("ScoreManagerActivity");
		host.click("all_course");
		assertTrue(host.screen().contains("[0] 1 | 李莉 | " + expected + "分"));
	}

	@Test
	public void offlineTheDictationScoreStaysMarkedNotUploaded() {
		Host host = home("lily");
		// The network is off before Dictation opens, so its upload cannot be sent.
		host.network(false);
		host.open("Dictation", "backicon=true");
		host.click("setting");
		host.click("dic_button");
		// Option "1" is picked in the dictation settings before the take starts.
		host.dialog("1");
		host.click("fp_setting_ok");

		host.click("start");

		assertEquals("总分：0分", host.text("result_totalScore"));
		List<ScoreResult> saved = scores();
		assertEquals(1, saved.size());
		assertEquals("FAILE", saved.get(0).scoreupdate);
	}

	@Test
	public void onlineAnUploadThatFailsKeepsTheDictationScoreMarkedNotUploaded() {
		Host host = home("lily");
		host.open("Dictation", "backicon=true");
		host.click("setting");
		host.click("dic_button");
		host.dialog("1");
		host.click("fp_setting_ok");
		// the device has its network, but the score server does not answer
		System.setProperty("http.proxyPort", "1");

		host.click("start");

		assertEquals("总分：0分", host.text("result_totalScore"));
		List<ScoreResult> saved = scores();
		assertEquals(1, saved.size());
		assertEquals("FAILE", saved.get(0).scoreupdate);
		assertEquals("0", saved.get(0).dicScore);
	}

	@Test
	public void theDictationPlaysEachSentenceFourSecondsApartWithoutHoldingUpTheScreen() {
		Host host = home("lily");
		// open returns the activity, so the completion callback can be called on it directly.
		Dictation dictation = (Dictation) host.open("Dictation", "backicon=true");

		host.click("start");

		// a minute: the intro, sentences 1 and 2 five times each 4 s apart, sentence 3 once
		assertEquals("父亲节   [3/4]", host.text("lesson_name"));
		assertEquals("播放：[2/5]", host.text("dic_number"));
		// the end of the next clip leaves the screen free at once
		long from = System.currentTimeMillis();
		// The callback is called with a null player, and the elapsed time must stay under a
		// second, so it does no blocking wait on this thread.
		dictation.onCompletion(null);
		assertTrue(System.currentTimeMillis() - from < 1000);
	}

	@Test
	public void practiceWithAChosenLessonTheDatabaseLacksSaysSoAndStaysOnHome() {
		Host host = home("lily");
		// the chosen lesson is one the database does not hold
		AccentZSharedPreferences.setLessonID(app(), 99);

		// The chosen lesson is missing, so a toast is shown and Home stays open.
		host.click("home_follow_practice");

		assertEquals("没有可练习的课件，请先下载课件", ShadowToast.getTextOfLatestToast());
		assertEquals("HomeActivity", host.current().getClass().getSimpleName());
	}

	@Test
	public void theDictationResultsUploadButtonSendsTheScoreAndMarksItUploaded() {
		Host host = home("lily");
		saveDictation(62, 30, 4);
		// The result screen gets the stored row and is told it was opened from the score manager.
		host.open(new Intent(app(), ResultActivityDic.class).putExtra("score_result", scores().get(0))
				.putExtra("activity", "scoreManger"));
		assertEquals("正确：30", host.text("result_goodSymbol"));

		host.click("upload_lesson");

		assertEquals("ScoreManagerActivity", host.current().getClass().getSimpleName());
		// A successful upload flags the row "1" and returns to the score manager marked as
		// uploaded.
		assertEquals("1", scores().get(0).scoreupdate);
		assertTrue(host.screen().contains("已上传"));
		host.click("all_course");
		assertTrue(host.screen().contains("[0] 1 | 李莉 | 62分"));
	}

	@Test
	public void theUploadSendsEachStoredScoreWithItsOwnTime() {
		Host host = home("lily");
		saveDictation(62, 30, 4);
		// A second row not yet uploaded, with score 20. The list then shows 82, which is 62 plus
		// 20, so both rows were sent.
		DatabaseUtil.saveStudentScore(db(), app(), 59, 59001, "跟奥巴马学口语", "父亲节", "20/10/24", 1, "FAILE",
				"2024-03-02 10:00:00", "1", "20", "46", AccentZSharedPreferences.getStuId(app()) + "/"
						+ AccentZSharedPreferences.getDomain(app()), 100000);
		host.open(new Intent(app(), ResultActivityDic.class).putExtra("score_result", scores().get(0))
				.putExtra("activity", "scoreManger"));

		host.click("upload_lesson");

		assertEquals("ScoreManagerActivity", host.current().getClass().getSimpleName());
		host.click("all_course");
		assertTrue(host.screen().contains("[0] 1 | 李莉 | 82分"));
	}

	@Test
	public void anUploadThatFailsLeavesTheScoreNotUploaded() {
		Host host = home("lily");
		saveDictation(62, 30, 4);
		host.network(false);
		host.open(new Intent(app(), ResultActivityDic.class).putExtra("score_result", scores().get(0))
				.putExtra("activity", "scoreManger"));

		host.click("upload_lesson");

		assertTrue(host.screen().contains("成绩上传失败,请检查网络状态"));
		// A failed upload keeps the result screen open and the row flagged "FAILE".
		assertEquals("ResultActivityDic", host.current().getClass().getSimpleName());
		assertEquals("FAILE", scores().get(0).scoreupdate);
	}

	@Test
	public void homesReminderOfScoresNotUploadedLeadsToTheScores() {
		Host host = home("lily");
		saveDictation(62, 30, 4);

		// Back on Home with a row not uploaded brings up the reminder.
		host.back();
		assertTrue(host.screen().contains("您还有1次练习成绩没有上传"));
		host.dialog("去上传");

		assertEquals("ScoreManagerActivity", host.current().getClass().getSimpleName());
		assertTrue(host.screen().contains("未上传"));
	}

	// ---- shared by the score jobs

	/**
	 * A fresh replacement server and a new install, past the guide, logged in as user (password
	 * 1234), on Home with its dialogs closed.
	 */
	static Host home(String user) {
		// Every call starts from a new server; the returned server is not needed here.
		Host.server();
		Host host = new Host();
		host.throughGuide();
		host.logIn(user, "1234");
		// Closes the shortcut offer and then the update prompt.
		host.dialog("取消");
		host.dialog("取消");
		assertEquals("HomeActivity", host.current().getClass().getSimpleName());
		return host;
	}

	/** A dictation score as Dictation saves it when it cannot upload it. */
	static void saveDictation(int score, int right, int wrong) {
		Context c = app();
		// Stored with book 59, lesson 59001, a "score/right/wrong" string and the "FAILE" flag, as
		// Dictation saves a score it could not upload.
		DatabaseUtil.saveStudentScore(db(), c, 59, 59001, "跟奥巴马学口语", "父亲节",
				score + "/" + right + "/" + wrong, 1, "FAILE", "2024-03-01 10:00:00", "1", String.valueOf(score),
				"46", AccentZSharedPreferences.getStuId(c) + "/" + AccentZSharedPreferences.getDomain(c), 100000);
	}

	static List<ScoreResult> scores() {
		return DatabaseUtil.getStudentScore(db(), app());
	}

	/** The take's score on the screen (under the dialog). */
	private static int score(Host host) {
		// Strips the score label's prefix and parses the rest; any other text makes parseInt
		// throw.
		return Integer.parseInt(((TextView) host.current().findViewById(R.id.score)).getText().toString()
				.replace("得分：", ""));
	}

	static AccentZApplication app() {
		return (AccentZApplication) RuntimeEnvironment.getApplication();
	}

	static SQLiteDatabase db() {
		return app().getDatabase();
	}
}
