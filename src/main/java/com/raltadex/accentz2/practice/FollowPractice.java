/*
 * Runs a follow-reading lesson using states and helpers shared with Dictation. The start button
 * posts updateThread. When a sentence finishes playing in PLAY_SENTENTCE, the state becomes RECORD
 * and RecordTask records 16 kHz mono 16-bit PCM for 1.5 times the playback length. The task saves
 * the take as WAV and scores it with modcPath. showScore returns the state to READY and asks the
 * user to repeat or move on. After the last sentence, showResultLayout stores the lesson score and
 * each sentence's last take under the run id scid, then opens ResultActivity.
 */
package com.raltadex.accentz2.practice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.raltadex.accentz2.ResultActivity;
import com.raltadex.accentz2.model.ScoreResult;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.zentalia.jni.model.AnaResult;
import com.dradenor.liulishuo.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 跟读练习：逐句播放老师原音，录下用户的跟读，对照打分模板评分，显示得分后由用户选择重读或下一句；
 * 一课练完保存成绩（resultType "2"，未上传）与各句录音，打开成绩页。
 * 课程加载、课件取出与播放、评分换算、句子列表、设置面板、换课及成绩页的返回沿用Dictation。
 */
public class FollowPractice extends Dictation {
	/** 录音采样率，16位单声道PCM */
	private static final int RATE = 16000;
	/**
	 * Set from the "backicon" extra; when true, the home button is relabelled and closes this
	 * screen instead of going to Dictation's handler.
	 */
	private boolean backIcon;
	/** 本次练习的编号（开始录音时的时分秒），成绩和录音由它关联；0为还没有录音 */
	private int scid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backIcon = getIntent().getBooleanExtra("backicon", false);
		if (backIcon) {
			((Button) findViewById(R.id.home_fp)).setText("返回");
		}
	}

	@Override
	int contentLayout() {
		return R.layout.activity_follow_practice;
	}

	/**
	 * Overridden as empty, so whatever Dictation does in this hook is skipped here.
	 */
	@Override
	void initDictation() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_fp && backIcon) {
			finish();
		} else if (v.getId() != R.id.start) {
			super.onClick(v);
		} else if (PROCESS_STATE == READY) {
			if (backFromResult) {
				init();
				backFromResult = false;
			}
			handler.post(updateThread);
		}
	}

	/** 老师原音放完就录音 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (PROCESS_STATE == PLAY_SENTENTCE) {
			PROCESS_STATE = RECORD;
			// Fixed at the first recording of a run and reset only in showResultLayout, so every
			// sentence of a run shares it; a start at 09:05:07 parses "090507" as 90507.
			if (scid == 0) {
				scid = Integer.parseInt(new SimpleDateFormat("HHmmss").format(new Date()));
			}
			new RecordTask().execute();
		}
	}

	private String recordPath(Sentence s) {
		// scid 90507 and sentence id 12 give FILE_RECORD/90507_12.wav; a repeated take overwrites
		// the same file, so only the last one is kept.
		return CommonUtil.FILE_RECORD + File.separator + scid + "_" + s.id + ".wav";
	}

	/** 录下跟读（老师原音时长的1.5倍）存为WAV，再对照QRLC写出的打分模板评分 */
	private class RecordTask extends AsyncTask<Void, Void, AnaResult> {
		/**
		 * The byte target is 2 bytes per sample at 16000 samples/s over 1.5 times play_duration
		 * ms; play_duration 2000 gives 16000·2·3000/1000 = 96000 bytes.
		 */
		private final long bytes = RATE * 2 * (play_duration * 3 / 2) / 1000;
		/**
		 * The path and byte count are fixed when the task is built on the main thread, so a later
		 * change of index does not move the file.
		 */
		private final String path = recordPath(sentenceList.get(index));

		@Override
		protected AnaResult doInBackground(Void... params) {
			int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
			ByteArrayOutputStream pcm = new ByteArrayOutputStream();
			byte[] buffer = new byte[size];
			recorder.startRecording();
			while (pcm.size() < bytes) {
				// Reads no more than what remains, so the PCM never passes the target; a zero or
				// negative read ends recording early with what was captured.
				int n = recorder.read(buffer, 0, (int) Math.min(buffer.length, bytes - pcm.size()));
				if (n <= 0) {
					break;
				}
				pcm.write(buffer, 0, n);
			}
			recorder.stop();
			recorder.release();
			try {
				writeWav(path, pcm.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The saved WAV path goes to pc.playCourseware with modcPath, and the returned
			// AnaResult is handed to onPostExecute.
			return pc.playCourseware(modcPath, path, "", 0, "");
		}

		/** 录音期间暂停或换了句子（状态已不是RECORD）时不显示 */
		@Override
		protected void onPostExecute(AnaResult r) {
			if (PROCESS_STATE == RECORD) {
				showScore(r);
			}
		}
	}

	/**
	 * Writes a 44-byte WAV header and then the samples; reverseBytes turns DataOutputStream's
	 * big-endian writes into little-endian, and the RIFF size is 36 plus the data length, so 96000
	 * bytes of PCM give 96036.
	 */
	private static void writeWav(String path, byte[] pcm) throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
		out.writeBytes("RIFF");
		out.writeInt(Integer.reverseBytes(36 + pcm.length));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1));// PCM
		out.writeShort(Short.reverseBytes((short) 1));// 单声道
		out.writeInt(Integer.reverseBytes(RATE));
		// Byte rate is 16000 × 2; the next two fields are block align 2 and 16 bits per sample.
		out.writeInt(Integer.reverseBytes(RATE * 2));
		out.writeShort(Short.reverseBytes((short) 2));
		out.writeShort(Short.reverseBytes((short) 16));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(pcm.length));
		out.write(pcm);
		out.close();
	}

	/**
	 * 显示本句得分、给句子上色，再让用户选择重读或下一句（最后一句为完成）；
	 * 没听到声音（0分）时只请用户再读一遍
	 */
	private void showScore(AnaResult r) {
		// Returning to READY first lets the start button and a re-posted updateThread run again.
		PROCESS_STATE = READY;
		result = r;
		// These Dictation steps work from result, so it must be assigned before they are called.
		score100210();
		setScoreToMap();
		displayArticle();
		adapter.notifyDataSetChanged();
		score.setText("得分：" + r.hundred);
		final int next = nextSentence();
		DialogInterface.OnClickListener again = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Repeating keeps index, increments count and replays the same sentence.
				count++;
				adapter.notifyDataSetChanged();
				handler.post(updateThread);
			}
		};
		// A score of 0 offers only the repeat button, so the user cannot move to the next sentence
		// from this dialog.
		if (r.hundred == 0) {
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_launcher)
					.setTitle("提示")
					.setMessage("本句得分：0，没有听到你的声音，请再读一遍。")
					.setPositiveButton("重读", again).show();
			return;
		}
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("提示")
				.setMessage("本句得分：" + r.hundred)
				.setCancelable(false)
				.setPositiveButton(next < 0 ? "完成" : "下一句", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// next was computed before the dialog opened; -1 means no sentence is left
						// to read, so the lesson result is shown.
						if (next < 0) {
							showResult();
							return;
						}
						index = next;
						count = 0;
						adapter.setSelectItem(index);
						adapter.notifyDataSetInvalidated();
						((ListView) findViewById(R.id.sen_list)).setSelection(index);
						setTitle();
						handler.post(updateThread);
					}
				})
				.setNegativeButton("重读", again).show();
	}

	/** 当前句之后第一个要跟读的句子（讲解句不跟读），没有时为-1 */
	private int nextSentence() {
		for (int i = index + 1; i < sentenceList.size(); i++) {
			// Sentences of type EXPLAIN_ONLY are skipped: with index 3 and sentence 4
			// explain-only, the result is 5, or -1 if sentence 4 is the last.
			if (sentenceList.get(i).type != Sentence.EXPLAIN_ONLY) {
				return i;
			}
		}
		return -1;
	}

	/** 跟读成绩没有上传的接口：不像听写那样提示上传或另存离线成绩，成绩在showResultLayout里保存 */
	@Override
	boolean goToNetWork() {
		return false;
	}

	/** 保存本课成绩（未上传）与各句最后一次的录音，打开成绩页 */
	@Override
	void showResultLayout(ScoreResult sco, int[] symbols) {
		sco.time = AccentZSharedPreferences.getTime(this);
		// Type "2" makes ResultActivity show the follow-reading breakdown and hide its upload
		// button.
		sco.resultType = "2";
		sco.scoreupdate = "FAILE";
		DatabaseUtil.saveStudentScore(getDatabase(), this, sco.bookId,
				DatabaseUtil.getLessonLogId(getDatabase(), sco.lessonId, sco.bookId), sco.bookName,
				sco.lessonName, sco.info, sco.totalScore, sco.scoreupdate, sco.time, sco.resultType, null,
				null, AccentZSharedPreferences.getStuId(this) + "/" + AccentZSharedPreferences.getDomain(this),
				scid);
		// Rows are added only for sentences that have a take under this scid, so explain-only
		// sentences add no audio rows.
		for (Sentence s : sentenceList) {
			File take = new File(recordPath(s));
			if (take.exists()) {
				DatabaseUtil.saveAudio(getDatabase(), this, take.getPath(), scid, (int) s.id);
			}
		}
		// Cleared so the next run picks a new id at its first recording.
		scid = 0;
		startActivityForResult(new Intent(this, ResultActivity.class).putExtra("score_result", sco)
				.putExtra("activity", "practice"), 1);
	}
}
