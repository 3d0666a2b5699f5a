/*
 * Builds on ResultActivityDic's result screen. For resultType "1" the screen stays as the parent
 * set it up. For any other type, info is split on "/" into the total score, the syllable count and
 * the good, normal and bad counts, which are shown in green, orange and red, and the upload button
 * is hidden.
 */
package com.raltadex.accentz2;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.raltadex.accentz2.model.ScoreResult;
import com.dradenor.liulishuo.R;

/**
 * 成绩详情：听写成绩（resultType为"1"）照ResultActivityDic显示；跟读成绩的info为
 * "总分/音节数/好/中/差"，没有上传（上传只传听写成绩）。返回与更多课程同ResultActivityDic。
 */
public class ResultActivity extends ResultActivityDic {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScoreResult sco = (ScoreResult) getIntent().getSerializableExtra("score_result");
		if ("1".equals(sco.resultType)) {
			return;
		}
		// info needs at least five parts; "85/20/15/3/2" shows a total of 85, 20 syllables, 15
		// good, 3 normal and 2 bad.
		String[] results = sco.info.split("/");
		((TextView) findViewById(R.id.result_totalScore)).setText("总分：" + results[0] + "分");
		((TextView) findViewById(R.id.result_totalSymbol)).setText("音节数：" + results[1]);
		((TextView) findViewById(R.id.result_goodSymbol)).setText(Html.fromHtml("好：<font color='green'>" + results[2] + "</font>"));
		((TextView) findViewById(R.id.result_normalSymbol)).setText(Html.fromHtml("中：<font color='#ffa500'>" + results[3] + "</font>"));
		((TextView) findViewById(R.id.result_badSymbol)).setText(Html.fromHtml("差：<font color='red'>" + results[4] + "</font>"));
		findViewById(R.id.upload_lesson).setVisibility(View.GONE);
	}
}
