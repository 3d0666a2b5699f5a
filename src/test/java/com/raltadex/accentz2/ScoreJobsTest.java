/*
 * Drives the score screens opened from Home's home_square button through the Host test driver.
 * Results are seeded straight into the database or uploaded to the score server before the screens
 * open. Each test starts from Home, logged in as lily. The list and ranking checks read rows from
 * host.screen(), where a list appears as its id, its row count and one "[index] a | b | ..." line
 * per row.
 */
package com.raltadex.accentz2;

import static com.raltadex.accentz2.PracticeJobsTest.app;
import static com.raltadex.accentz2.PracticeJobsTest.db;
import static com.raltadex.accentz2.PracticeJobsTest.home;
import static com.raltadex.accentz2.PracticeJobsTest.saveDictation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;

import com.dradenor.liulishuo.Host;
import com.dradenor.liulishuo.R;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From Home's scores button: my scores, the ranking, the points rules, leaving. */
@RunWith(RobolectricTestRunner.class)
public class ScoreJobsTest {

	@Test
	public void myScoresListsEverySavedResultNewestFirstAndARowOpensIt() {
		// The follow-reading result below is saved with an owner string made of lily's stored
		// stuId and domain, joined by a slash.
		Host host = home("lily");
		// a follow-reading result, then a dictation result
		DatabaseUtil.saveStudentScore(db(), app(), 424, 1, "旅行英语", "At the Airport", "75/9/6/1/2", 75, "FAILE",
				"2024-03-01 09:00:00", "2", null, null, AccentZSharedPreferences.getStuId(app()) + "/"
						+ AccentZSharedPreferences.getDomain(app()), 90000);
		// The dictation result is stamped 10:00:00 and the follow-reading one 09:00:00, so the
		// dictation row comes first, at index 0, in the newest-first list.
		saveDictation(62, 30, 4);

		host.click("home_square");
		String rows = host.screen();
		assertTrue(rows.contains("my_scored_info (2 rows)"));
		assertTrue(rows.contains("[0] 跟奥巴马学口语 | 父亲节 | 2024-03-01 10:00:00 | 62 | 未上传"));
		assertTrue(rows.contains("[1] 旅行英语 | At the Airport | 2024-03-01 09:00:00 | 75 | 未上传"));
		// Row 1 is the 75-point follow-reading result. Opening it shows its total of 75, and 9
		// syllables, which is the second field of its "75/9/6/1/2" score string.
		host.item("my_scored_info", 1);

		assertEquals("ResultActivity", host.current().getClass().getSimpleName());
		assertEquals("总分：75分", host.text("result_totalScore"));
		assertEquals("音节数：9", host.text("result_totalSymbol"));
	}

	@Test
	public void withNoScoresTheAppsNoRecordNoticeShows() {
		Host host = home("lily");

		host.click("home_square");

		assertTrue(host.screen().contains("暂无成绩记录"));
	}

	@Test
	public void theRankingListsUsersByTheirUploadedPointsWithNamesAndHeads() throws IOException {
		Host host = home("lily");
		upload("lily", 40);
		upload("mike", 70);
		upload("mike", 20);

		host.click("home_square");
		// Confirms the dialog raised on entering the scores screen before using its buttons.
		host.dialog("确定");
		host.click("all_course");

		String rows = host.screen();
		assertTrue(rows.contains("bandan_info (2 rows)"));
		// mike's two uploads of 70 and 20 add up to 90, which ranks him above lily's 40. The rows
		// show display names, not the login names mike and lily.
		assertTrue(rows.contains("[0] 1 | 张明 | 90分"));
		assertTrue(rows.contains("[1] 2 | 李莉 | 40分"));
		ListView list = (ListView) host.view("bandan_info");
		// Only the first visible row's head image is checked for a loaded drawable.
		assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.people_img)).getDrawable());
	}

	@Test
	public void withNoUploadedScoresTheRankingIsEmpty() {
		Host host = home("lily");
		host.click("home_square");
		host.dialog("确定");

		host.click("all_course");

		assertTrue(host.screen().contains("bandan_info (0 rows)"));
	}

	@Test
	public void thePointsRulesOpenAndBackReturnsToTheScores() {
		Host host = home("lily");
		host.click("home_square");
		host.dialog("确定");

		host.click("point_imgbutton");
		assertEquals("IntegralRuleActivity", host.current().getClass().getSimpleName());
		host.back();

		assertEquals("ScoreManagerActivity", host.current().getClass().getSimpleName());
	}

	@Test
	public void backGoesHomeAndTheHomeButtonClosesTheScores() {
		Host host = home("lily");
		host.click("home_square");
		host.dialog("确定");

		host.back();
		assertEquals("HomeActivity", host.current().getClass().getSimpleName());
		host.dialog("取消");
		host.click("home_square");
		host.dialog("确定");
		host.click("home_sm");

		assertEquals("HomeActivity", host.current().getClass().getSimpleName());
	}

	/** A dictation score uploaded as Dictation uploads it (listenScore), for a user with password 1234. */
	private static void upload(String user, int score) throws IOException {
		// Builds the request in the positional form createSendInfo expects: code, client version,
		// version, device, two salts and the action, then the parameters. The user name, the
		// password 1234 and the score sit at parameter positions 1, 2 and 4.
		Map<String, String> post = new HashMap<String, String>();
		// The timestamp minute is score % 60, so mike's uploads of 70 and 20 go out at 10:10:00
		// and 10:20:00, and lily's 40 at 10:40:00.
		post.put("msg", CommonUtil.createSendInfo(app(), new String[] { "42", "100", "100", "00:00:00:00:00:01",
				"23h2", "2fd1", "listenScore", null, user, "1234", "", String.valueOf(score), "59", "59001", "46",
				"20", "0", String.format("2024-03-01 10:%02d:00", score % 60) }));
		// makeHTTPRequest runs the listener before returning, so a reply without "result":"1"
		// fails the calling test at this point.
		new CommHttpClientUtil().makeHTTPRequest("http://score-server.example/webinterface/webcall.action", post, null,
				(response, id) -> assertTrue(response.contains("\"result\":\"1\"")), 1);
	}
}
