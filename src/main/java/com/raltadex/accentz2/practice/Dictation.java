/*
 * Runs a dictation drill over one packed lesson. Each sentence's audio is extracted and played a
 * chosen number of times while the learner types what they hear, and every edit is checked letter
 * by letter against the sentence's words. Control moves through Runnables posted to Handlers:
 * checkCourseWav extracts and plays a clip, and onCompletion counts plays and either schedules a
 * replay or queues updateThreadN. updateThreadN waits for typing to stop and calls nextSen, and
 * after the last sentence nextSen calls finishDictation. The watcher, selectSen and the display
 * methods share the word, wordindex and curWord arrays and the dicRight, dicBad and senRight
 * counters. finishDictation scores the run, shows the result panel and starts recordScoreTask,
 * while goToNetWork saves the score locally with status FAILE when no network is active.
 */
package com.raltadex.accentz2.practice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.LessonsActivity;
import com.raltadex.accentz2.ScoreManagerActivity;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.ScoreResult;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.LanguageUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.SoundmarkUtil;
import com.raltadex.jni.QRLC;
import com.raltadex.kouyu.AccentZBaseActivity;
import com.zentalia.jni.PlayCourseware;
import com.zentalia.jni.model.AnaResult;
import com.zentalia.jni.model.Words;
import com.mobclick.android.MobclickAgent;
import com.dradenor.liulishuo.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Dictation extends AccentZBaseActivity implements
		MediaPlayer.OnCompletionListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "MainActivity";
	private Context mContext;
	private Lesson mLesson;
	PlayCourseware pc;
	List<Sentence> sentenceList;
	private ProgressDialog pd;
	private Animation animation;
	private Button start,pauseD;
	private Button home, setting;
	TextView score,dicTotalScore;
	private TextView lessonName;
	private ListView mSentenceListView;
	SentenceListAdapter adapter;
	/**
	 * Position in sentenceList of the sentence being dictated. selectSen, nextSen, onItemClick and
	 * the freehand branch of playArticle change it, and getCourseWare extracts audio for it.
	 */
	int index;
	private MediaPlayer player;
	/**
	 * True from initModel until the opening clip finishes. While it is true and index is 0, the
	 * start button plays that clip instead of fetching sentence audio.
	 */
	private boolean first;
	private Button backResultButton, moreResultButtom, uploadLesson;
	AnaResult result;
	/**
	 * Snapshot of the input box. updateThreadN compares it with the current text to decide whether
	 * typing has stopped.
	 */
	private String marks;
	/**
	 * Tokens of the current sentence as built by selectSen. Letters stay as written, but each
	 * punctuation mark or digit becomes its own token wrapped in a green font tag.
	 */
	private String[] word;
	/**
	 * For each token, how many of its leading characters have been matched so far. A token is
	 * finished when its entry equals the token's length.
	 */
	private Integer[] wordindex;// 初始状态，都为0
	/**
	 * Token that the next keystroke is tested against first. It jumps to another token when the
	 * typed letter fits that token's next expected character instead.
	 */
	private int curWord = 0;
	SpannableString msp = null;
	/**
	 * Options offered by the play-count dialog; the chosen string is parsed into playsPerSentence.
	 */
	private String[] playsChoices = { "1", "2", "3", "4", "5" };
	private String[]  word1;
	private String strET;// 已输入的总字符串
	private String subStrET;
	/**
	 * Last character of the box text. It keeps its previous value when the box has just been
	 * emptied, because the failed substring leaves subStrET unchanged.
	 */
	private char lastChar;
	private EditText DicET;
	private TextView DicETshow;
	/**
	 * dicRight and dicBad are lesson-wide counts of matched letters and of wrong keystrokes, with
	 * changes after DEL not counted as wrong; finishDictation turns them into the score. senRight
	 * counts matches in the current sentence only, and nextSen resets it.
	 */
	int dicRight=0;
	int senRight=0;
	int dicBad=0;
	int charNo = 0;
	private TextView rightShow,badShow,dic_number,charTotal;
	private RelativeLayout settingLayout, resultLayout;
	private Button settingOk,dic_button;
	private TextWatcher twEN;
	private Button soundSwitch, translateSwitch;
	private TextView totalScoreTextView, totalSymbolTextView,
			goodSymbolTextView, badSymbolTextView;
	/**
	 * syllableSum is the lesson's total syllable count used by getScoreOfLesson. chNum is the
	 * letter count of the current sentence and chNumT that of the whole lesson; both count
	 * characters in the ASCII range 'A' to 'z'.
	 */
	private int syllableSum,chNum,chNumT;
	public int senid;
	private int display_model;
	/**
	 * Playback phase. onCompletion counts a play only when this is PLAY_LETS_BEGIN or higher, so
	 * READY (-2), which pause sets, stops the counting.
	 */
	int PROCESS_STATE;
	private boolean _pause;
	/**
	 * Values for PROCESS_STATE. timeRun acts only on RECORD and PLAY_FEEDBACK, while the start
	 * button, playArticle and pause move the state between PLAY_LETS_BEGIN, PLAY_SENTENTCE and
	 * READY.
	 */
	public static final int PLAY_LETS_BEGIN = -1;
	public static final int PLAY_SENTENTCE = 1;
	public static final int RECORD = 2;
	public static final int PLAY_FEEDBACK = 3;
	public static final int PLAY_RECORD = 4;
	public static final int PLAY_PASS_VOICE = 5;
	public static final int PLAY_NEXT_VOICE = 6;
	public static final int READY = -2;
	public static final int RECORD_START = 0xa;
	public static final int RECORD_STOP = 0xb;
	public static final int SENTENCE_OVER = 7;
	public static final int SENTENCE_OVER_FREEHAND = 8;
	public static final int SHOW_RESULT_OR_CONTINUE = 9;
	public static final int TAP_ON_FEEDBACK = 0x10;
	/**
	 * Values for sentence_state. getCourseWare sets IS_LAST_SENTENCE when index is the last
	 * position in sentenceList.
	 */
	private final int NORMAL_SENTENCE = 1;
	private final int IS_LAST_SENTENCE = 2;
	/**
	 * Length in milliseconds of the last sentence clip. playMedia updates it only in
	 * PLAY_SENTENTCE, so other clips leave the sentence's value in place.
	 */
	long play_duration;
	/**
	 * Set when senRight reaches the sentence's letter count. If it is still false when typing
	 * stops, updateThreadN reveals the missed letters.
	 */
	private boolean senAllTyped;
	private boolean isFreeHand;
	private int play_delay_mills;
	/**
	 * Maps a sentence index to its earned syllable credit. A value of -1 marks a failed freehand
	 * attempt, which getScoreOfLesson counts as zero.
	 */
	private Map<Integer, Float> scoreMap = new HashMap<Integer, Float>();
	/**
	 * Main-thread handler that also carries checkCourseWav, timeRun and refreshLesson. Its own
	 * message loop re-sends itself every second while commentPlayer is playing, and clears the
	 * score label once it stops.
	 */
	private Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (commentPlayer.isPlaying()) {
				sendEmptyMessageDelayed(0, 1000);
			} else {
				score.setText("");
			}
		};
	};

	
	/** 每句播放次数，初始为5次 */
	private int playsPerSentence = 5;
	private String result_upload;
	/**
	 * Log id of this lesson, read from the database in initDictation. It is sent with the score
	 * upload and passed to every local score save.
	 */
	private long newLessonId;
	/**
	 * getCourseWare extracts into explainPath, teacherPath and modcPath; playArticle plays only
	 * teacherPath.
	 */
	private String explainPath;
	String modcPath;
	private String teacherPath;
	private Toast toast;
	/**
	 * Display text for each sentence, parallel to sentenceList. displayArticle can replace an
	 * entry with coloured HTML, and roleList holds the matching role prefixes used by
	 * display_model 2.
	 */
	private List<String> senTextList = new ArrayList<String>();
	private List<String> roleList = new ArrayList<String>();
	private int sentenceType;
	private int sentence_state;
	/**
	 * Set when the result panel is dismissed or a request-1 result returns 40. The next click or
	 * list tap then re-runs init before acting.
	 */
	boolean backFromResult;
	/**
	 * Selects the background tint of the highlighted row in the adapter; it is reset to 0 whenever
	 * the selection moves.
	 */
	int count;

	private boolean canPlay = false;
	/**
	 * True while a dictation run is active. When false, typing still runs the watcher, but the
	 * text view is blanked and a prompt to press start is shown.
	 */
	private boolean canDic = false;
	private MediaPlayer commentPlayer;
	private Typeface myTypeface;

	/**
	 * Lessons whose status is -1 are refused. Otherwise init loads the lesson and builds the
	 * views, and initDictation runs only when a lesson was loaded, because it needs sentenceList
	 * and the views found by init.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(contentLayout());
		mContext = this;
		myTypeface = Typeface.createFromAsset(mContext.getAssets(),
				"font/laishixiong.ttf");

		if (DatabaseUtil.getLessonStatus(getDatabase(),AccentZSharedPreferences.getLessonID(mContext),AccentZSharedPreferences.getBookID(mContext)) == -1) {
			showToast(getString(R.string.practice_notice1), 4000,R.drawable.ic_launcher);
			finish();
		} else {
			// Horizontal progress dialog whose value setPDProgress sets.
			pd = new ProgressDialog(Dictation.this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			init();
			
			if (mLesson != null) initDictation();
		}
	}

	/** 听写独有的部分：输入框、字母统计与本课的logid */
	void initDictation() {
			// 听写练习
			DicET =  (EditText) findViewById(R.id.dic_et);
			DicET.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    	
			DicETshow =  (TextView) findViewById(R.id.dic_text);
			dicTotalScore =  (TextView) findViewById(R.id.result_totalScore_dic);
			charTotal = (TextView) findViewById(R.id.result_goodSymbol_dic);
			rightShow =  (TextView) findViewById(R.id.dic_right);
			badShow =  (TextView) findViewById(R.id.dic_wrong);
			dic_number =  (TextView) findViewById(R.id.dic_number);
			
            // selectSen(0), called inside showETdown, writes to DicETshow, so the view lookups
            // above must come first.
            showETdown();// 听写下半部分和文本框
            
            // Relies on senTextList and sentenceList, which initModel has already filled.
            countTotalLetters();//总字数
            
            charTotal.setText("字母数：" + String.valueOf(chNumT));
            
       		DisplayMetrics dm1 = new DisplayMetrics();
       		  
    		getWindowManager().getDefaultDisplay().getMetrics(dm1);
    		  
    		int screenWidth = dm1.widthPixels;
    		  
    		int screenHeight = dm1.heightPixels;
    		  
    		System.out.println("屏幕分辨率为:w" + screenWidth + " * " + screenHeight);
    		
    		// Fetched once per onCreate. finishDictation sends this id, and all three score saves
    		// store it.
    		newLessonId = DatabaseUtil.getLessonLogId(getDatabase(),AccentZSharedPreferences.getLessonID(mContext), AccentZSharedPreferences.getBookID(mContext));
			
		}

	/** 练习界面的布局 */
	int contentLayout() {
		return R.layout.activity_dictation;
	}
	/* 显示听写下半部分和文本框 */
    private void showETdown() {
	    	
	    // Builds word and wordindex for sentence 0 before the watcher exists, because the watcher
	    // reads them on every change.
	    this.selectSen(0);  // 首先显示第0句
    	
    	// Checks each edit by looking only at the last character of the box. The character is
    	// accepted if it equals, ignoring case, the next expected character of curWord, or else of
    	// the first other unfinished token that fits. Accepted letters advance wordindex and count
    	// toward dicRight and senRight, and the box is rewritten to the matched prefix of the
    	// current token, so wrong characters typed before an accepted one are dropped. Rejected
    	// characters count as dicBad unless DEL was pressed.
    	twEN = new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				strET = DicET.getText().toString();
				
				Sentence curSen = sentenceList.get(index);
				
				boolean checkFlag =false;
				try {
					// An empty box makes substring throw, and the exception is ignored, so
					// subStrET keeps the previous keystroke. On a first edit with nothing captured
					// yet, subStrET is null and the NullPointerException below is swallowed too,
					// leaving lastChar at its previous value.
					subStrET = strET.substring(strET.length() - 1,strET.length());// 最后一个字符
				} catch (IndexOutOfBoundsException e) {
				}
				try {
					char[] ch = subStrET.toCharArray();
					lastChar = ch[0];// 得到最后一个字符
				} catch (NullPointerException e) {
				}
				
				// A new key listener is installed on each edit. It sets delPressed on DEL so that
				// the next text change is not counted as a mistake.
				DicET.setOnKeyListener(new View.OnKeyListener() {  
				    @Override  
				    public boolean onKey(View v, int keyCode, KeyEvent event) {  
				        if (keyCode == KeyEvent.KEYCODE_DEL) { 
				            delPressed = true;
				        }
						return false;  
				    }  
				});
				
				boolean curFlag=false;
				// '@' is only a placeholder. curFlag stays false for a finished token, so the
				// comparison below is skipped.
				char tchar = '@';
				if (wordindex[curWord] < word[curWord].length()) {
					curFlag=true;
					tchar = word[curWord].charAt(wordindex[curWord]);
				}
				
				// The current token is tried first, ignoring case. Example: token 'Hello' with
				// wordindex 2 expects 'l', and typing 'L' makes wordindex 3.
				if (curFlag && String.valueOf(lastChar).equalsIgnoreCase(String.valueOf(tchar).toLowerCase())) {
					wordindex[curWord]= wordindex[curWord] + 1;
					checkFlag=true;
					
					// A finished token empties the box with the watcher detached, so this setText
					// does not re-enter afterTextChanged.
					if (wordindex[curWord] == word[curWord].length()){
						DicET.removeTextChangedListener(twEN);
						DicET.setText("");
						DicET.addTextChangedListener(twEN);
					}
				} else {
					// Otherwise the scan runs from the first token upward and takes the first
					// unfinished token whose next character fits, making it current. Example: with
					// tokens 'I' and 'fine' and 'I' expected, typing 'f' moves curWord to 'fine'.
					for (int i = 0; i < word.length; i++) {
						if (i != curWord && wordindex[i] < word[i].length()) {
							tchar = word[i].charAt(wordindex[i]);
							if (String.valueOf(lastChar).equalsIgnoreCase(String.valueOf(tchar).toLowerCase())) {
								curWord = i;
								wordindex[i] = wordindex[i] + 1;
								checkFlag=true;
								
								if (wordindex[i] == word[i].length()){
									
									DicET.removeTextChangedListener(twEN);
									DicET.setText("");
									DicET.addTextChangedListener(twEN);
								}
								break;
							}
						}
					}
				}
				
				// Accepted character: update the running counts and the green 'right' label, then
				// check whether the sentence is complete.
				if(checkFlag){
					dicRight ++ ;
					senRight ++ ;
					if (canDic) {
						StringBuffer text1 = new StringBuffer();
						text1.append("<font color='green'>");
						text1.append(String.valueOf(dicRight));
						text1.append("</font>");
						rightShow.setText("正确：" + Html.fromHtml(text1.toString()) + "个");
					}
					
					// Counts the letters of the raw sentence text in the range 'A' to 'z', which
					// also takes in the few ASCII symbols between 'Z' and 'a'. Digits and the
					// punctuation outside that range are not counted, so those tokens never need
					// typing for the sentence to be complete.
					char[] chr = curSen.senText.toCharArray();
					
					chNum = 0;
					
					for(int i=0;i<chr.length;i++){
			       			if(chr[i] >= 'A' && chr[i] <= 'z'){
			       				chNum++;
			       			}
					}                
			       	
					// Sentence complete: the pending sentence audio is cancelled and updateThreadN
					// checks after 500 ms. marks is emptied, so that check finds a difference with
					// the rewritten box and polls once more 2 s later before the next sentence is
					// scheduled.
					if(chNum == senRight){
							senOver = true;
					 	    senAllTyped = true;
					        
							handler.removeCallbacks(updateThread);
					        
				 	  		timeHandler.removeCallbacks(checkCourseWav);
				 	  		
				 	  		handlerN.postDelayed(updateThreadN, 500);
				 	  		
				 	  		marks = "";
				 	  		strET = "";
					}else {
						senAllTyped = false;
					}
					
				 	// Rewrites the box to only the matched prefix of the current token, with the
				 	// watcher detached, and puts the cursor after it. Example: 'fi' after two
				 	// letters of 'fine' have been matched.
				 	DicET.removeTextChangedListener(twEN);
					DicET.setText(word[curWord].substring(0,wordindex[curWord]));
					int len = word[curWord].substring(0,wordindex[curWord]).length();
			
					DicET.setSelection(len);// 光标定位
					DicET.addTextChangedListener(twEN);
				}else{
					// A change that follows DEL is not a mistake. The flag is consumed by this one
					// change.
					if(delPressed){
						delPressed=false;
					}else{
						dicBad ++ ;
					}
					if (canDic) {
						badShow.setText("错误：" + String.valueOf(dicBad) + "个");
					}
				}
				
				// Rebuilds the sentence display. Each token's matched prefix is coloured by its
				// state, its unmatched rest is appended uncoloured, and a space follows. The
				// current finished token shows green, other finished tokens #20B2AA, the current
				// unfinished token red and other started tokens #8B6914.
				StringBuffer text = new StringBuffer();
				 for (int i = 0; i < word.length; i++){
					if(wordindex[i] > 0){
						if(wordindex[i] == word[i].length()&&curWord==i){
							// When the sentence has just finished, its last token takes the
							// finished colour, and clearing senOver limits that to this one
							// redraw.
							if(senOver){
								text.append("<font color='#20B2AA'>");
								text.append(word[i].substring(0, wordindex[i]));
								text.append("</font>");
								senOver=false;
							}else{
								text.append("<font color='green'>");
								text.append(word[i].substring(0, wordindex[i]));
								text.append("</font>");
							}
						}else if(wordindex[i] == word[i].length()){
							text.append("<font color='#20B2AA'>");
							text.append(word[i].substring(0, wordindex[i]));
							text.append("</font>");
						}else if(wordindex[i] < word[i].length()
				                 && curWord==i ){
				        	text.append("<font color='red'>");
				        	text.append(word[i].substring(0, wordindex[i]));
				        	text.append("</font>");
				            DicETshow.setText(Html.fromHtml(text.toString()));
				        }else{
		                    text.append("<font color='#8B6914'>");
		                    text.append(word[i].substring(0,wordindex[i]));
		                    text.append("</font>");
				            DicETshow.setText(Html.fromHtml(text.toString()));
				        }
					}
					
						if(wordindex[i] < word[i].length()+1){
							text.append(word[i].substring(wordindex[i], word[i].length()));
						}
					
					text.append(" ");
				}
				
				// Without an active run the counters above still change, but the display is
				// blanked and the learner is prompted to press start.
				if(canDic){
					DicETshow.setText(Html.fromHtml(text.toString()));
				}else{
					DicETshow.setText("");
					Toast.makeText(mContext, "请点击开始听写按钮进行听写训练", Toast.LENGTH_SHORT).show();
				}
			}	

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			    
			}
			
			
		};
		// The same twEN instance is detached and re-attached around every programmatic setText on
		// DicET, so those writes are not scored as keystrokes.
		DicET.addTextChangedListener(twEN); 
    }
    
    /**
     * Used when a sentence ends before all its letters were typed. Each token's matched prefix
     * appears in #20B2AA and its remainder in red, except untouched punctuation and digit tokens,
     * recognised by their green font tag, which stay green.
     */
    private void showMissedLetters(){
            StringBuffer text = new StringBuffer();
            
            for (int i = 0; i < word.length; i++){
                if(wordindex[i] > 0){
                    text.append("<font color='#20B2AA'>");
                    text.append(word[i].substring(0, wordindex[i]));
                    text.append("</font>");
                }
                
                if(wordindex[i] < word[i].length()+1){
                    String substring = word[i].substring(wordindex[i], word[i].length());
                    if(substring.contains("<font color='green'>")&&substring.contains("</font>")){
                        text.append("<font color='green'>");
                        text.append(substring);
                        text.append("</font>");
                    }else{
                        text.append("<font color='red'>");
                        text.append(substring);
                        text.append("</font>");
                    }
                }
                text.append(" ");
            }
            
            if(canDic){
                DicETshow.setText(Html.fromHtml(text.toString()));
            }else{
                DicETshow.setText("");
                Toast.makeText(mContext, "请点击开始听写按钮进行听写训练", Toast.LENGTH_SHORT).show();
            }
    }

    
    // 统计总字母数
   	private void countTotalLetters() {    	   	    	        	  	
   		
		chNumT = 0;
		
		for(int i=0;i<senTextList.size();i++){

			Sentence ss = sentenceList.get(i);
			
			char[] chrr = ss.senText.toCharArray();
			
			for(int j=0;j<chrr.length;j++){
	       			if(chrr[j] >= 'A' && chrr[j] <= 'z'){
	       				chNumT++;
	       			}
			}                
		}
		
   	}
    
    
	protected void selectSen(int senIndex) {
        this.index = senIndex;
        
        this.curWord = 0;
        Sentence s = sentenceList.get(index);
        word1 = s.senText.split(" ");
        
		StringBuffer sBuffer = new StringBuffer();
		for(int i =0;i<word1.length;i++){
			for(int j=0;j<word1[i].length();j++){
	                    if(word1[i].charAt(j) == ','){
	                    	sBuffer.append(" ");
	                    	sBuffer.append("<font color='green'>");
	                    	sBuffer.append(word1[i].charAt(j));
	                        sBuffer.append("</font>");
	                    } else if(String.valueOf(word1[i].charAt(j)).equalsIgnoreCase("'")){
	                    	sBuffer.append(" ");
	                    	sBuffer.append("<font color='green'>");
	                    	sBuffer.append(word1[i].charAt(j));
	                        sBuffer.append("</font>");
	                        sBuffer.append(" ");
	                    } else if(word1[i].charAt(j) == '.'){
	                    	sBuffer.append(" ");
	                    	sBuffer.append("<font color='green'>");
	                    	sBuffer.append(word1[i].charAt(j));
	                        sBuffer.append("</font>");
	                    } else if(word1[i].charAt(j) == '!'){
	                    	sBuffer.append(" ");
	                    	sBuffer.append("<font color='green'>");
	                    	sBuffer.append(word1[i].charAt(j));
	                        sBuffer.append("</font>");
	                    } else if (word1[i].charAt(j) >= '0'&&word1[i].charAt(j) <= '9'){
	                    	sBuffer.append(" ");
	                    	sBuffer.append("<font color='green'>");
	                    	sBuffer.append(word1[i].charAt(j));
	                        sBuffer.append("</font>");
	                    } else if (word1[i].charAt(j) == '-'){
	                    	sBuffer.append(" ");
	                    	sBuffer.append("<font color='green'>");
	                    	sBuffer.append(word1[i].charAt(j));
	                        sBuffer.append("</font>");
	                    } else {
	                    	sBuffer.append(word1[i].charAt(j));
	                    }
			}
			sBuffer.append(" ");
		}
		// A space before 'color' belongs to a font tag, so the lookahead keeps each tag whole;
		// split drops trailing empty strings.
		word = sBuffer.toString().split(" +(?!color)");
		
		
		
		// The Integer array is filled with 0 explicitly, because new elements start as null and
		// the watcher unboxes them.
		wordindex = new Integer[word.length];
		
		for (int i = 0; i < wordindex.length; i++) {
			wordindex[i] = 0;
		}
		this.DicETshow.setText(Html.fromHtml(sBuffer.toString()));
    }
    /**
     * Ends the lesson. It scores the run, then calls showResult, which also sets online, and then
     * starts the upload. Finally it returns the screen to a stopped run on sentence 0 with typing
     * disabled.
     */
    private void finishDictation(){
    	
    	// Score = (right − 0.5 × wrong) × 100 / total letters, rounded half up. Example: 180
    	// right, 10 wrong and 200 letters give 175 × 100 / 200 = 87.5, shown as 88. chNumT must be
    	// above zero, because a zero divisor yields an infinite or NaN double, which new
    	// BigDecimal rejects with NumberFormatException.
    	dicScore = Integer.parseInt(new java.math.BigDecimal((dicRight-dicBad*0.5)*100.0/chNumT).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
	      
	    // Any negative result is replaced by 5.
	    if(dicScore < 0) dicScore = 5;
	    
		dicTotalScore.setText("总分数："+dicScore);
	    
        showResult();
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        String time = sdf.format(Calendar.getInstance().getTime());
        
        AccentZSharedPreferences.setTime(mContext, time);
        
        // recordScoreTask reads params[0] to params[6] by position: score, book id, lesson log id,
        // letter total, right count, wrong count and time. It uses them both for the request and
        // for the failure save.
        new recordScoreTask().execute(new String[]{String.valueOf(dicScore), String.valueOf(AccentZSharedPreferences.getBookID(mContext)), String.valueOf(newLessonId),String.valueOf(chNumT),String.valueOf(dicRight),String.valueOf(dicBad),time});
        
        pauseD.setVisibility(Button.GONE);
		start.setVisibility(Button.VISIBLE);
		pauseD.setBackgroundResource(R.drawable.dic_start);
		pause();
		index = 0;
		selectSen(index);
        canDic = false;
        // pause leaves handlerN alone, so updateThreadN is removed here explicitly.
        handlerN.removeCallbacks(updateThreadN);
        handler.removeCallbacks(updateThread);
        DicET.setEnabled(false);
    }
    
	/**
	 * Order matters. initModel may finish the activity and leave mLesson null, in which case no
	 * views are looked up, and findView must precede initView, which wires listeners to those
	 * views.
	 */
	void init() {
		scoreMap.clear();
		initModel();
		if (mLesson == null) return;
		findView();
		initView();
		displayArticle();
	}

	public void setPDProgress(int progress) {
		pd.setProgress(progress);
	}

	/* init model data */
	private void initModel() {
		index = 0;
		syllableSum = 0;
		PROCESS_STATE = READY;
		first = true;
		isFreeHand = AccentZSharedPreferences.isFreeHand(mContext);
		display_model = AccentZSharedPreferences.getDisplayModel(mContext);
		// Loads the lesson currently selected in preferences. On null the activity finishes and
		// init stops.
		mLesson = DatabaseUtil.getPackedLesson(getDatabase(), mContext);
		if(mLesson == null){
			showToast(getString(R.string.practice_notice4), 4000,R.drawable.ic_launcher);
			finish();
			return;
		}
			pc = new PlayCourseware();
		senTextList.clear();
		sentenceList = mLesson.sentences;
		setTotalSyllableNum();
		setSenText();
	}

	/**
	 * Adds onto syllableSum, so initModel zeroes it first.
	 */
	private void setTotalSyllableNum() {
		for (Sentence s : sentenceList) {
			syllableSum += s.syllableNum;
		}
	}
	private void setSenText() {
		for (Sentence s : sentenceList) {
			senTextList.add(s.senText);
			roleList.add("[" + s.role + ":] ");
		}
	}
	/**
	 * The settings and result panels start hidden. The slide animations loaded here are shared by
	 * showOrHideSettingBar and showOrHideResultLayout.
	 */
	private void findView() {

		home = (Button) findViewById(R.id.home_fp);
		start = (Button) findViewById(R.id.start);
		pauseD = (Button) findViewById(R.id.pauseD);
		setting = (Button) findViewById(R.id.setting);
		lessonName = (TextView) findViewById(R.id.lesson_name);
		score = (TextView) findViewById(R.id.score);
		mSentenceListView = (ListView) findViewById(R.id.sen_list);
		settingLayout = (RelativeLayout) findViewById(R.id.setting_layout);
		settingLayout.setVisibility(View.GONE);
		dic_button = (Button) settingLayout.findViewById(R.id.dic_button);
		soundSwitch = (Button) settingLayout.findViewById(R.id.sound_checkbox);
		translateSwitch = (Button) settingLayout.findViewById(R.id.translate_checkbox);
		settingOk = (Button) settingLayout.findViewById(R.id.fp_setting_ok);
	    
		resultLayout = (RelativeLayout) findViewById(R.id.result_layout);
		resultLayout.setVisibility(View.GONE);
		totalScoreTextView = (TextView) resultLayout.findViewById(R.id.result_totalScore);
		totalSymbolTextView = (TextView) resultLayout.findViewById(R.id.result_totalSymbol);
		goodSymbolTextView = (TextView) resultLayout.findViewById(R.id.result_goodSymbol);
		badSymbolTextView = (TextView) resultLayout.findViewById(R.id.result_badSymbol);
		backResultButton = (Button) resultLayout.findViewById(R.id.result_back_button);
		moreResultButtom = (Button) resultLayout.findViewById(R.id.result_more_button);
		uploadLesson = (Button) resultLayout.findViewById(R.id.upload_lesson);
		
		animation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
		slideInTop = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top);
		slideOutTop = AnimationUtils.loadAnimation(mContext,R.anim.slide_out_top_self);
	}
	/**
	 * The list cannot take focus and uses single choice. Its touch listener feeds the swipe
	 * detector, while taps go to onItemClick.
	 */
	private void initView() {

		adapter = new SentenceListAdapter();
		adapter.setSelectItem(index);
		mSentenceListView.setAdapter(adapter);
		mSentenceListView.setFocusable(false);
		mSentenceListView.setFocusableInTouchMode(false);
		mSentenceListView.setLongClickable(false);
		mSentenceListView.setCacheColorHint(0);
		mSentenceListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setTitle();
		start.setOnClickListener(this);
		pauseD.setOnClickListener(this);
		home.setOnClickListener(this);
		backResultButton.setOnClickListener(this);
		moreResultButtom.setOnClickListener(this);
		uploadLesson.setOnClickListener(this);
		settingOk.setOnClickListener(this);
		dic_button.setOnClickListener(this);
		soundSwitch.setOnClickListener(this);
		translateSwitch.setOnClickListener(this);
		setting.setOnClickListener(this);
		mSentenceListView.setOnTouchListener(ontouch);
		mSentenceListView.setOnItemClickListener(this);
	}

	/**
	 * For display models 1 and 2, replaces the current sentence's display text with
	 * ChangeTextColor's coloured HTML when a pronunciation result exists. Other models, or a null
	 * result, leave the text as it is.
	 */
	void displayArticle() {
		switch (display_model) {
		case 1:
			if (result != null) {
				senTextList.set(index,ChangeTextColor(result,senTextList.get(index)));
			}
			break;
		case 2:
			if (result != null) {
				senTextList.set(index,ChangeTextColor(result,senTextList.get(index)));
			}
			break;
		}
	}
	/**
	 * Totals the per-sentence good, normal and bad syllable counts that ChangeTextColor stores, in
	 * that order.
	 */
	private int[] getSyllableTypeCount() {
		int[] typeCount = new int[3];
		for (Sentence s : this.sentenceList) {
			typeCount[0] += s.goodSyllable;
			typeCount[1] += s.normalSyllable;
			typeCount[2] += s.badSyllable;
		}
		return typeCount;
	}

	/**
	 * Puts the toast's own view under an icon in a vertical layout; showtime is passed straight to
	 * Toast.makeText.
	 */
	private void showToast(String msg, int showtime, int imgid) {
		toast = Toast.makeText(mContext, msg, showtime);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout lay = new LinearLayout(mContext);
		lay.setOrientation(LinearLayout.VERTICAL);
		lay.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView img = new ImageView(mContext);
		img.setImageResource(imgid);
		View v = toast.getView();
		lay.addView(img);
		lay.addView(v);
		toast.setView(lay);
		toast.show();
	}
	/**
	 * Shows the lesson name with a 1-based position; for example, index 2 of 10 sentences gives
	 * [3/10].
	 */
	void setTitle() {
		lessonName.setText(mLesson.name + "   ["+ String.valueOf(index + 1) + "/"+ String.valueOf(senTextList.size()) + "]");
	}

	/**
	 * Both branches open the home screen with FLAG_ACTIVITY_CLEAR_TOP and finish; the first-run
	 * branch also clears the first-run flag.
	 */
	private void backToHome() {
		handler.removeCallbacks(updateThread);
		
		if (AccentZSharedPreferences.isFirstRun(mContext)) {
			AccentZSharedPreferences.setFirstRun(mContext, false);
			startActivity(new Intent(mContext, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			return;
		}
		startActivity(new Intent(mContext, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}
	/**
	 * A pending return from the result panel re-initialises the lesson before any button acts.
	 */
	public void onClick(View v) {

		if (backFromResult) {
			init();
			backFromResult = false;
		}
		switch (v.getId()) {
		case R.id.home_fp:
			backToHome();
			break;
		case R.id.setting:
		case R.id.fp_setting_ok:
			pause();
			showOrHideSettingBar();
			break;
		case R.id.feedback:
			PROCESS_STATE = READY;
			break;
		// Start shows the pause button and enables typing. On the very first start at sentence 0
		// the opening clip plays and onCompletion then schedules the sentence; otherwise the
		// sentence audio is fetched after 1 s.
		case R.id.start:
			pauseD.setVisibility(Button.VISIBLE);
			start.setVisibility(Button.GONE);	
			pauseD.setBackgroundResource(R.drawable.dic_pause);
			
			dicTotalScore.setText("总分数：?");
            canDic = true;
        	DicET.setEnabled(true);
        	
        	if (first) {
				if (index == 0 ) {

				   	   this.badShow.setText("错误 :0个" );
				   	   this.rightShow.setText("正确 :0个" );
		 		   
					// Zeroes the counters 500 ms later on the Timer's own background thread, so
					// anything counted during that half second is dropped.
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
						  dicBad =0;
						  dicRight =0;
						}
					}, 500);
						playMedia(CommonUtil.FILE_RECORD + File.separator+ LanguageUtil.getLocaleLanguage() + "/Sentence30.wav");
					PROCESS_STATE = PLAY_LETS_BEGIN;
					// This break leaves the switch, which skips the checkCourseWav post below.
					break;
				}
				
			}
        		
        	System.out.println("994 -----");
        	timeHandler.postDelayed(checkCourseWav, 1000);
        	
        	
			break;
		// Stops the run. pause cancels playback and queued steps, and updateThreadN, which pause
		// does not touch, is removed here.
		case R.id.pauseD:
			pauseD.setVisibility(Button.GONE);
			start.setVisibility(Button.VISIBLE);
			pauseD.setBackgroundResource(R.drawable.dic_start);
			pause();
			canDic = false;
			handlerN.removeCallbacks(updateThreadN);
            handler.removeCallbacks(updateThread);
			DicET.setEnabled(false);
			break;
		case R.id.sound_checkbox:
			if (AccentZSharedPreferences.isPlaySoundEffect(mContext)) {
				AccentZSharedPreferences.setSoundEffect(mContext, false);
				soundSwitch.setBackgroundResource(R.drawable.fp_setting_checkbox_off);
			} else {
				AccentZSharedPreferences.setSoundEffect(mContext, true);
				soundSwitch.setBackgroundResource(R.drawable.fp_setting_checkbox_on);
			}
			break;
		case R.id.translate_checkbox:
			if (AccentZSharedPreferences.isShowTrans(mContext)) {
				AccentZSharedPreferences.setShowTranslate(mContext, false);
				translateSwitch.setBackgroundResource(R.drawable.fp_setting_checkbox_off);
			} else {
				AccentZSharedPreferences.setShowTranslate(mContext, true);
				translateSwitch.setBackgroundResource(R.drawable.fp_setting_checkbox_on);
			}
			// Rebinds the list so the selected row shows or hides its translation at once.
			adapter.notifyDataSetChanged();
			break;
		case R.id.dic_button:

			AlertDialog.Builder builders = new AlertDialog.Builder(mContext);
			builders.setTitle("请选择");
			builders.setItems(playsChoices, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			               // Picking a count resets playCount to 1 and stops the run, so the new
			               // limit applies from a fresh start.
			               playsPerSentence = Integer.valueOf(playsChoices[which]);
			               dic_button.setText(String.valueOf(playsPerSentence));
			               
					       playCount = 1;
					       
		                  
		 	  		       pauseD.setVisibility(Button.GONE);
		 				   start.setVisibility(Button.VISIBLE);
		 				   pauseD.setBackgroundResource(R.drawable.dic_start);
		 				   pause();
		 				   canDic = false;
		 		           handler.removeCallbacks(updateThread);
		 		           handlerN.removeCallbacks(updateThreadN);
		 		           dic_number.setText("播放：[" + String.valueOf(playCount) + "/" + String.valueOf(playsPerSentence) + "]");
			           }
			});
			builders.create().show();
			break;
		// Both result buttons only hide the panel and set backFromResult; the reload happens on
		// the next click.
		case R.id.result_back_button:
			backFromResult = true;
			resultLayout.setVisibility(View.GONE);
			break;
		case R.id.result_more_button:
			backFromResult = true;
			resultLayout.setVisibility(View.GONE);
			turnToLessonActivity();
			break;
		}
	}

	private Animation slideInTop, slideOutTop;

	/**
	 * While the bar is visible, the list, home and start are disabled. Hiding slides the bar out
	 * first and restores them only when the animation ends.
	 */
	private void showOrHideSettingBar() {
		if (settingLayout.getVisibility() == View.VISIBLE) {
			settingLayout.startAnimation(slideOutTop);
			slideOutTop.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					settingLayout.setVisibility(View.GONE);
					mSentenceListView.setEnabled(true);
					home.setEnabled(true);					
					start.setEnabled(true);						
				}
			});
		} else {
			settingLayout.setVisibility(View.VISIBLE);
			settingLayout.startAnimation(slideInTop);
			mSentenceListView.setEnabled(false);
			home.setEnabled(false);
			start.setEnabled(false);
		}
	}

	/**
	 * The panel is hidden only when the slide-out animation ends, so it stays on screen while
	 * sliding.
	 */
	private void showOrHideResultLayout() {
		if (resultLayout.getVisibility() == View.VISIBLE) {
			resultLayout.startAnimation(slideOutTop);
			slideOutTop.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					resultLayout.setVisibility(View.GONE);
				}
			});
		} else {
			resultLayout.setVisibility(View.VISIBLE);
			resultLayout.startAnimation(slideInTop);
		}
	}

	/**
	 * In normal mode a tap pauses playback and moves the highlight, index and title to the tapped
	 * sentence; tapping the selected row changes nothing further. In freehand mode taps are
	 * refused with a toast.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!isFreeHand) {
			pause();
			if (backFromResult) {
				init();
				backFromResult = false;
			}
			if (position != adapter.selectItem) {
				adapter.setSelectItem(position);
				adapter.notifyDataSetInvalidated();
				mSentenceListView.setSelectionFromTop(position,mSentenceListView.getTop());
				index = position;
				setTitle();
				sentence_state = NORMAL_SENTENCE;
				count = 0;
				enableButton(true);
			}
		} else {
			showToast(getString(R.string.practice_notice3), 1000,R.drawable.ic_launcher);
		}
	}

	/**
	 * Drops the -1 failed-attempt markers that setScoreToMap writes in freehand mode, so those
	 * sentences count as unpractised for hasPracticedAll.
	 */
	private void freeHandToNormal() {
		for (int i = 0; i < senTextList.size(); i++) {
			if (scoreMap.containsKey(i)
					&& scoreMap.get(i) == (float) -1) {
				scoreMap.remove(i);
			}
		}
	}
	/**
	 * In freehand mode, start and the list are enabled whatever the argument.
	 */
	private void enableButton(boolean enable) {

			if (isFreeHand) {
				start.setEnabled(true);
				mSentenceListView.setEnabled(true);
			}else {
				start.setEnabled(enable);
			}
	}
	/**
	 * Plays the teacher clip only for TEACHER_ONLY and BOTH sentences. For other types, freehand
	 * mode moves the selection to the next row without playing, and normal mode re-enables start
	 * and shows a toast.
	 */
	private void playArticle() {
		CommonUtil.FILE_ROOT = getFilesDir().getAbsolutePath();
		CommonUtil.FILE_RECORD = getFilesDir().getAbsolutePath();
		enableButton(false);
		canPlay = false;
		// Set before playMedia so that it records play_duration for this clip and onCompletion
		// counts the play.
		PROCESS_STATE = PLAY_SENTENTCE;
		score.setText("");
		
		// 只有类型2、3的句子播放老师录音，其余为讲解句
		if (sentenceType != Sentence.TEACHER_ONLY && sentenceType != Sentence.BOTH) {
			if (isFreeHand) {
				++index;
				adapter.setSelectItem(index);
				adapter.notifyDataSetInvalidated();
				mSentenceListView.setSelectionFromTop(index,mSentenceListView.getTop());
				setTitle();
				sentence_state = NORMAL_SENTENCE;
				count = 0;
			} else {
				enableButton(true);
				showToast("该句为讲解句，请点击\"讲解\"播放！", 2000,R.drawable.ic_launcher);
			}
		} else {
			playMedia(teacherPath);
		}
	}

	/**
	 * Number of the play about to start for the current sentence. nextSen and the count dialog set
	 * it to 1, and each completion increments it.
	 */
	private int playCount = 0;

	/**
	 * With the default of five, playCount goes from 1 upward and the sentence clip plays five
	 * times. The fifth completion makes it 6, which exceeds playsPerSentence, so instead of a
	 * replay updateThreadN is queued 4 s later with the box snapshot in marks. Otherwise the label
	 * is updated and the next play is fetched after 4 s.
	 */
	public void onCompletion(MediaPlayer mp) {
		
		if (PROCESS_STATE >= PLAY_LETS_BEGIN) {
			playCount++;
		}
			
			if(canDic && playCount > playsPerSentence){
				marks = DicET.getText().toString();
				handler.removeCallbacks(updateThread);
				timeHandler.removeCallbacks(checkCourseWav);
			    handlerN.postDelayed(updateThreadN, 4000);
			    
				playCount=1;
				
			}else{
					
				this.dic_number.setText("播放：[" + String.valueOf(playCount) + "/" + String.valueOf(playsPerSentence) + "]");
				System.out.println("1175 -----");
				timeHandler.postDelayed(checkCourseWav, 4000);
			}
		
		switch (PROCESS_STATE) {
		
		case PLAY_LETS_BEGIN:
			// Clearing first makes later start presses go straight to checkCourseWav.
			first = false;
			// 第一句的课件检查只由updateThread排一次，不用上面为开场白排的那次
			timeHandler.removeCallbacks(checkCourseWav);
			handler.post(updateThread);
			break;
		}
	}

	/**
	 * Labels take their numbers from dicScore, chNumT, dicRight and dicBad; the upload button is
	 * hidden and the panel slides in.
	 */
	void showResultLayout(ScoreResult scoreResult, int[] symbols) {
		totalScoreTextView.setText("总分："+dicScore+"分");
		totalSymbolTextView.setText(String.format("字母数：%d",chNumT));
		goodSymbolTextView.setText(Html.fromHtml(String.format("正确：<font color='#1e4c31'>%d</font>", dicRight)));
		badSymbolTextView.setText(Html.fromHtml(String.format("错误：<font color='red'>%d</font>", dicBad)));
		uploadLesson.setVisibility(View.GONE);
		showOrHideResultLayout();
	}

	/**
	 * Shows how many results are not uploaded and offers to open ScoreManagerActivity; cancel only
	 * closes the dialog.
	 */
	private void showMp3Faile(int faileCount) {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("提示")
				.setMessage("您还有" + faileCount + "次练习成绩没有上传，老师会无法看到和听到您的练习情况。")
				.setPositiveButton("去上传", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						startActivity(new Intent(mContext,ScoreManagerActivity.class));
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	private boolean senOver;
	/** 显示结果时有网络：成绩由recordScoreTask上传，无网络时goToNetWork已存为未上传 */
	private boolean online;
	/**
	 * 显示本课听写结果，无网络时成绩先存入本地数据库
	 * */
	void showResult() {
		System.gc();
		int[] c = getSyllableTypeCount();
		int score = getScoreOfLesson();
		StringBuffer sb = new StringBuffer();
		// The info string is total/syllableSum/good/normal/bad from the pronunciation data, for
		// example 67/20/12/5/3.
		sb.append(new StringBuilder(String.valueOf(score)).append("/").append(
				syllableSum).append("/").append(c[0]).append("/")
				.append(c[1]).append("/").append(c[2]).toString());
		String time = Calendar.getInstance().getTime().toLocaleString();

		// Must run before recordScoreTask starts, because the task's IOException path reads
		// online.
		online = goToNetWork();
        ScoreResult sco = new ScoreResult();
        sco.bookId = AccentZSharedPreferences.getBookID(mContext);
        sco.lessonId = AccentZSharedPreferences.getLessonID(mContext);
        sco.bookName = AccentZSharedPreferences.getBookName(mContext);
        sco.lessonName = AccentZSharedPreferences.getLessonName(mContext);
        sco.info = sb.toString();// sentenceinfo
        sco.totalScore = score;// totalscore
        sco.time = time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The recording directory named after the previously stored time is renamed to one named
        // after the new time. stripTime turns the yyyy-MM-dd HH:mm:ss text into a name made of
        // digits only.
        File oldf = new File(CommonUtil.SDCARD_PACKAGE_DIC + File.separator
				+ Dictation.stripTime(AccentZSharedPreferences.getTime(mContext))
				+ File.separator);
        AccentZSharedPreferences.setTime(mContext, sdf.format(Calendar.getInstance().getTime()));
        if (oldf != null) {
            File newf = new File(CommonUtil.SDCARD_PACKAGE_DIC
            		+ File.separator
            		+ Dictation.stripTime(AccentZSharedPreferences
            				.getTime(mContext)) + File.separator);
            oldf.renameTo(newf);
        }
        showResultLayout(sco, c);
		
	}
	/**
	 * Returns true when an active network is available. Otherwise it saves the score at once with
	 * status FAILE and info score/right/wrong, and returns false.
	 */
	boolean goToNetWork(){
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);  
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		
		if(info != null && info.isAvailable()){
			
			Toast.makeText(mContext, "上传的成绩可能需要等1天才能出现在网站上，请稍候", Toast.LENGTH_LONG).show();
			return true;
		}else{
			
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	    	String time = sdf.format(Calendar.getInstance().getTime());
	    	
	    	StringBuffer sb = new StringBuffer();  
	    	
	        sb.append(new StringBuilder(String.valueOf(dicScore)).append("/")
        			.append(dicRight).append("/").append(dicBad).toString());
	        
	        DatabaseUtil.saveStudentScore(getDatabase(),
					mContext,AccentZSharedPreferences.getBookID(mContext), newLessonId,
					AccentZSharedPreferences.getBookName(mContext),
					AccentZSharedPreferences.getLessonName(mContext), sb.toString(), 1, "FAILE",
					time, "1", String.valueOf(dicScore),String.valueOf(chNumT),
					AccentZSharedPreferences.getStuId(mContext)+"/"+AccentZSharedPreferences.getDomain(mContext),1);
	        
			return false;
	    }
	}

	/**
	 * Posted by every playMedia call. It returns at once while _pause is set, and does nothing
	 * unless the state is RECORD or PLAY_FEEDBACK.
	 */
	private Runnable timeRun = new Runnable() {
		public void run() {
			if (_pause) {
				return;
			}
			switch (PROCESS_STATE) {
			case RECORD:
				PROCESS_STATE = RECORD_STOP;
				break;
			case PLAY_FEEDBACK:
				try {
					playMedia(CommonUtil.FILE_RECORD + File.separator+ "feedback.wav");
				} catch (Exception e) {
					e.printStackTrace();
					playMedia(CommonUtil.FILE_RECORD + File.separator+ "beep.wav");
				}
				PROCESS_STATE = PLAY_RECORD;
				break;
			}
		}
	};
	private Runnable sentenceOver = new Runnable() {

		@Override
		public void run() {
		}
	};

	private int good, normal, bad;

	/**
	 * Posts the score on a background thread as a single msg field, which
	 * CommonUtil.createSendInfo builds from fixed values, device and account data from
	 * preferences, and the seven params. A JSON reply is stored locally with its result field as
	 * status. An IOException stores the score with status FAILE only when online was true, since
	 * the offline case was already saved by goToNetWork.
	 */
	private class recordScoreTask extends AsyncTask<String, Void, Void> {	
		private String serverUrl;

		@Override
		protected Void doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			String base64Str = CommonUtil.createSendInfo(Dictation.this,
					new String[] {
							"42",
							String.valueOf(AccentZSharedPreferences.getVersioncode(Dictation.this)),
							"100",
							AccentZSharedPreferences.getMacAddress(Dictation.this),
							"23h2",
							"2fd1",
							"listenScore",
							AccentZSharedPreferences.getSchoolId(mContext),
							AccentZSharedPreferences.getUserName(mContext),
							AccentZSharedPreferences.getUserPwd(mContext),
							AccentZSharedPreferences.getStuId(mContext),
							params[0], params[1], params[2],
							params[3], params[4], params[5], params[6] });
			postdata.put("msg", base64Str);
			// The school URL from preferences is used when set, with the web-call path appended;
			// otherwise the default server is used.
			if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
				serverUrl = "http://score-server.example/webinterface/webcall.action";
			} else {
				serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext)
						+ "/webinterface/webcall.action";
			}
			try {
				httpUtil.makeHTTPRequest(serverUrl, postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String response,
									int requestID) {
								if (response != null) {
									try {
										JSONObject jo = new JSONObject(response);

										result_upload = jo.getString("result");
										
										SimpleDateFormat sdf1 = new SimpleDateFormat("HHmmss");
										
										// wavid is the local time as HHmmss read as a number; for
										// example, 14:03:07 gives 140307.
										int wavid = Integer.parseInt(sdf1.format(Calendar.getInstance().getTime()));

								        StringBuffer sb = new StringBuffer();  
								      
								        sb.append(new StringBuilder(String.valueOf(dicScore)).append("/")
							        			.append(dicRight).append("/").append(dicBad).toString());
								        
								        DatabaseUtil.saveStudentScore(getDatabase(),
												mContext,AccentZSharedPreferences.getBookID(mContext), newLessonId,
												AccentZSharedPreferences.getBookName(mContext),
												AccentZSharedPreferences.getLessonName(mContext), sb.toString(), 1, result_upload,
												AccentZSharedPreferences.getTime(mContext), "1", String.valueOf(dicScore),String.valueOf(chNumT),
												AccentZSharedPreferences.getStuId(mContext)+"/"+AccentZSharedPreferences.getDomain(mContext),wavid);
											
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						},1);
			} catch (IOException e) {
				e.printStackTrace();
				// 有网络但上传失败：成绩存为未上传，可在成绩管理里重新上传
				if (online) {
					DatabaseUtil.saveStudentScore(getDatabase(),
							mContext,AccentZSharedPreferences.getBookID(mContext), newLessonId,
							AccentZSharedPreferences.getBookName(mContext),
							AccentZSharedPreferences.getLessonName(mContext), params[0] + "/" + params[4] + "/" + params[5], 1, "FAILE",
							params[6], "1", params[0], params[3],
							AccentZSharedPreferences.getStuId(mContext)+"/"+AccentZSharedPreferences.getDomain(mContext), 1);
				}
			}
			return null;
		}
	}

	/**
	 * Reuses the single player after a reset, or creates one. The data source is set from the
	 * file's descriptor, after which the stream is closed. On any failure, start is enabled again
	 * unless audio is playing.
	 */
	public void playMedia(String PATH_NAME) {
		Log.i("playMedia:", PATH_NAME);
		try {
			if (player != null) {
				player.reset();
			} else {
				player = new MediaPlayer();
			}
			File file = new File(PATH_NAME);
			FileInputStream fis = new FileInputStream(file);
			player.setDataSource(fis.getFD());
			fis.close();

			player.setOnCompletionListener(this);
			player.setLooping(false);
			player.prepare();
			// Only sentence clips update play_duration; play_delay_mills is one hundredth of it,
			// so a 3000 ms clip gives 30.
			if (PROCESS_STATE == PLAY_SENTENTCE) {
				play_duration = player.getDuration();
			}
			play_delay_mills = (int) (play_duration / 100);
			timeHandler.post(timeRun);
			player.start();
		} catch (Exception e) {
			if (!player.isPlaying())
				enableButton(true);
		}
	}

	/** 播放文件描述符中的音频 */
	public void playMedia2(FileDescriptor fd) {
		try {
			if (player != null) {
				player.reset();
			} else {
				player = new MediaPlayer();
			}
			player.setDataSource(fd);
			player.setOnCompletionListener(this);
			player.setLooping(false);
			player.prepare();
			if (PROCESS_STATE == PLAY_SENTENTCE) {
				play_duration = player.getDuration();
			}
			play_delay_mills = (int) (play_duration / 100);
			timeHandler.post(timeRun);
			player.start();
		} catch (Exception e) {
			if (!player.isPlaying())
				enableButton(true);
		}
	}

	/**
	 * Plays a raw resource by handing the descriptor from its AssetFileDescriptor to playMedia2.
	 */
	public void playMedia3(int resId) {
		Resources res = this.getResources();
		playMedia2(res.openRawResourceFd(resId).getFileDescriptor());
	}
	
	/**
	 * Extracts the current sentence's clips and data from the lesson package into fixed file names
	 * in the app's files directory through QRLC, and records the sentence type for playArticle. It
	 * returns -1 for an empty list or when extraction throws; checkCourseWav plays only on 0.
	 */
	private int getCourseWare() {
		CommonUtil.FILE_ROOT = getFilesDir().getAbsolutePath();
		CommonUtil.FILE_RECORD = getFilesDir().getAbsolutePath();
		int wavResult = -1;
		
    	sentence_state = NORMAL_SENTENCE;
    	
    	if (sentenceList.size() != 0) {
			if (index == sentenceList.size() - 1)
				sentence_state = IS_LAST_SENTENCE;
			try {
				Sentence s = sentenceList.get(index);
				sentenceType = s.type;
				QRLC qrlc = new QRLC();
				teacherPath = CommonUtil.FILE_RECORD + "/teacher.wav";
				explainPath = CommonUtil.FILE_RECORD + "/explain.wav";
				modcPath = CommonUtil.FILE_RECORD + "/test.wav.meta-modcf";
				// Book ids 59 and 424 with lesson id 1 use the plain extraction call; every other
				// lesson uses the Lock variant.
				if ((mLesson.bookId == 59 || mLesson.bookId == 424)
						&& mLesson.id == 1){
					wavResult = qrlc.getCoursewareSentenceGetV002(
							mLesson.packagePath, (int) s.id, s.type, explainPath,
							teacherPath, modcPath);
				}else {
					wavResult = qrlc.getCoursewareSentenceGetV002Lock(
							mLesson.packagePath, (int) s.id, s.type, explainPath,
							teacherPath, modcPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	
    	return wavResult;
	}

	/**
	 * Sums partial credit for every syllable from slb_score10, so score100210 must run first.
	 * Normal mode stores the sum only for a non-negative returncode and otherwise forgets the
	 * sentence, while freehand mode stores -1 on failure.
	 */
	void setScoreToMap() {
		float passSyllableSum = 0;
		Words[] words = result.dataWord;
		for (Words w : words) {
			for (int i = 0; i < w.syllableSize; i++) {
				passSyllableSum += getSyllableCountValue(w.slb_score10[i]);
			}
		}
		if (!isFreeHand) {
			if (result.returncode >= 0) {
				scoreMap.put(index, passSyllableSum);
			} else if (scoreMap.containsKey(index)) {
				scoreMap.remove(index);
			}
		} else if (result.returncode >= 0) {
			scoreMap.put(index, passSyllableSum);
		} else {
			scoreMap.put(index, (float) -1);
		}
	}

	/**
	 * Percentage of syllables credited across practised sentences, truncated: 13.4 credit over 20
	 * syllables gives 67. Missing sentences and -1 markers add nothing.
	 */
	private int getScoreOfLesson() {
		float passCount = 0;
		for (int i = 0; i < sentenceList.size(); i++) {
			if (!scoreMap.containsKey(i))
				continue;
			if (scoreMap.get(i) == (float) -1) {
				passCount += 0;
			} else {
				passCount += scoreMap.get(i);
			}
		}
		return (int) ((passCount / syllableSum) * 100);
	}

	/**
	 * True when every sentence other than EXPLAIN_ONLY has an entry in scoreMap, including -1
	 * markers.
	 */
	private boolean hasPracticedAll() {
		for (int i = 0; i < sentenceList.size(); i++) {
			Sentence sen = sentenceList.get(i);
			if (sen.type == Sentence.EXPLAIN_ONLY)
				continue;
			if (scoreMap.containsKey(i)) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a 0–10 syllable score to credit: 3 or below gives nothing, 4 gives 0.1, and the credit
	 * rises to 1 at 10.
	 */
	private float getSyllableCountValue(int score) {
		float value = 0;
		switch (score) {
		case 4:
			value = 0.1f;
			break;
		case 5:
			value = 0.3f;
			break;
		case 6:
			value = 0.5f;
			break;
		case 7:
			value = 0.7f;
			break;
		case 8:
			value = 0.8f;
			break;
		case 9:
			value = 0.9f;
			break;
		case 10:
			value = 1f;
			break;
		default:
			value = 0;
			break;
		}
		return value;
	}
	/**
	 * Builds coloured HTML for the current sentence from a pronunciation result, and stores its
	 * good, normal and bad counts on the sentence (10-point score of 3 or less is bad, 4 to 6
	 * normal, 7 or more good). For a returncode of zero or above, the two syllables with the
	 * lowest raw score are found. Their words have every syllable coloured, with the score shown
	 * small beside those two, while other words are plain for 0 or #8B6914 when positive. A
	 * negative returncode shows the whole sentence in #8B6914 with the counts left at 0.
	 */
	private String ChangeTextColor(AnaResult result, String sen) {
		good = 0;
		normal = 0;
		bad = 0;
		String noRHead = "<font color='#8B6914'>";
		String noRtail = "</FONT>";
		String senText = sentenceList.get(index).senText;
		StringBuffer sb = new StringBuffer();
		if (result.returncode == 0) {
			// red 非常差的音标；green 最好的音标
			String redHead = "<font color='red'>";
			String greenHead = "<font color='green'>";
			String orangeHead = "<font color='#ffa500'>";
			String center = "<small><small>";
			String tail = "</small></small></FONT>";
			Words[] senWords = result.dataWord;

			// 101 exceeds every score up to 100, so the first such syllable becomes min1. Example:
			// raw scores 80, 60, 90, 70 end with min1 60 and min2 70.
			int min1 = 101;
			int min2 = 101;
			String str, Sstr;
			int min1NotiIndex = 0;
			int min2NotiIndex = 0;
			// Words are identified by hashCode, and syllables by their position within the word.
			int min1WordHash = 0;
			int min2WordHash = 0;

			for (int i = 0; i < result.wordSize; i++) {
				Words w = senWords[i];
				for (int j = 0; j < w.syllableSize; j++) {
					if (w.slb_score[j] < min1) {
						min2 = min1;
						min2WordHash = min1WordHash;
						min2NotiIndex = min1NotiIndex;
						min1 = w.slb_score[j];
						min1WordHash = w.hashCode();
						min1NotiIndex = j;
					} else if (w.slb_score[j] < min2) {
						min2 = w.slb_score[j];
						min2WordHash = w.hashCode();
						min2NotiIndex = j;
					}
				}
			}

			for (int i = 0; i < result.wordSize; i++) {
				Words w = senWords[i];

				if (w.hashCode() == min1WordHash
						|| w.hashCode() == min2WordHash) {

					for (int j = 0; j < w.syllableSize; j++) {
						str = String.valueOf(w.slb[j]).toLowerCase();
						Sstr = str.substring(0, 1).toUpperCase();

						// Only the sentence's first syllable is capitalised.
						if (i == 0&&j==0)
							str = Sstr + str.substring(1);

						Short score = w.slb_score10[j];
						if (score <= 3) {
							bad++;
							sb.append(redHead);
						} else if (score > 3 && score < 7) {
							normal++;
							sb.append(orangeHead);
						} else {
							good++;
							sb.append(greenHead);
						}

						if ((w.hashCode() == min1WordHash && j == min1NotiIndex)
								|| (w.hashCode() == min2WordHash && j == min2NotiIndex)) {
							sb.append(str + center + score + tail);
						} else {
							sb.append(str + center + tail);
						}
					}

				} else {

					for (int j = 0; j < w.syllableSize; j++) {
						str = String.valueOf(w.slb[j]).toLowerCase();
						Sstr = str.substring(0, 1).toUpperCase();
						if (i == 0&&j==0)
							str = Sstr + str.substring(1);

						Short score = w.slb_score10[j];
						if (score <= 3) {
							bad++;
						} else if (score > 3 && score < 7) {
							normal++;
						} else {
							good++;
						}
						sb.append(str);
					}

				}
				sb.append(" ");
			}
			// Appends the sentence's last character only when isWord rejects it, such as the full
			// stop of 'Go home.'.
			String punctuation = senText.substring(senText.length() - 1);
			if (!isWord(punctuation)) {
				sb.append(punctuation);
			}
		} else if (result.returncode < 0) {
			sb.append(noRHead + senText + noRtail);
		} else if (result.returncode > 0) {
			String redHead = "<font color='red'>";
			String greenHead = "<font color='green'>";
			String orangeHead = "<font color='#ffa500'>";
			String center = "<small><small>";
			String tail = "</small></small></FONT>";
			Words[] senWords = result.dataWord;

			int min1 = 101;
			int min2 = 101;
			String str, Sstr;
			int min1NotiIndex = 0;
			int min2NotiIndex = 0;
			int min1WordHash = 0;
			int min2WordHash = 0;

			for (int i = 0; i < result.wordSize; i++) {
				Words w = senWords[i];
				for (int j = 0; j < w.syllableSize; j++) {
					if (w.slb_score[j] < min1) {
						min2 = min1;
						min2WordHash = min1WordHash;
						min2NotiIndex = min1NotiIndex;
						min1 = w.slb_score[j];
						min1WordHash = w.hashCode();
						min1NotiIndex = j;
					} else if (w.slb_score[j] < min2) {
						min2 = w.slb_score[j];
						min2WordHash = w.hashCode();
						min2NotiIndex = j;
					}
				}
			}

			for (int i = 0; i < result.wordSize; i++) {
				Words w = senWords[i];

				if (w.hashCode() == min1WordHash
						|| w.hashCode() == min2WordHash) {

					for (int j = 0; j < w.syllableSize; j++) {
						str = String.valueOf(w.slb[j]).toLowerCase();
						Sstr = str.substring(0, 1).toUpperCase();

						if (i == 0&&j==0)
							str = Sstr + str.substring(1);

						Short score = w.slb_score10[j];
						if (score <= 3) {
							bad++;
							sb.append(redHead);
						} else if (score > 3 && score < 7) {
							normal++;
							sb.append(orangeHead);
						} else {
							good++;
							sb.append(greenHead);
						}

						if ((w.hashCode() == min1WordHash && j == min1NotiIndex)
								|| (w.hashCode() == min2WordHash && j == min2NotiIndex)) {
							sb.append(str + center + score + tail);
						} else {
							sb.append(str + center + tail);
						}
					}

				} else {

					for (int j = 0; j < w.syllableSize; j++) {
						str = String.valueOf(w.slb[j]).toLowerCase();
						Sstr = str.substring(0, 1).toUpperCase();
						if (i == 0&&j==0)
							str = Sstr + str.substring(1);

						str =   noRHead+str + noRtail;
						Short score = w.slb_score10[j];
						if (score <= 3) {
							bad++;
						} else if (score > 3 && score < 7) {
							normal++;
						} else {
							good++;
						}
						sb.append(str);
					}
				}
				sb.append(" ");
			}
			String punctuation = senText.substring(senText.length() - 1);
			if (!isWord(punctuation)) {
				sb.append(punctuation);
			}

		}
		sentenceList.get(index).goodSyllable = good;
		sentenceList.get(index).normalSyllable = normal;
		sentenceList.get(index).badSyllable = bad;
		return sb.toString();
	}

	/**
	 * Whole-string match against letter-based patterns. Every alternative needs at least one
	 * letter, so a single punctuation character returns false and a single letter returns true.
	 */
	public boolean isWord(String txt) {
		Pattern pattern = Pattern
				.compile("([A-Za-z]+-[A-Za-z]+)|([A-Za-z]+'[A-Za-z]+)|([A-Za-z]+’[A-Za-z]+)|([A-Za-z]+)|([A-Za-z]+.)");
		Matcher matcher = pattern.matcher(txt);
		return matcher.matches();
	}

	/**
	 * Fills slb_score10 for every word from the raw slb_score through scTran; ChangeTextColor and
	 * setScoreToMap read the 10-point values.
	 */
	void score100210() {
		for (int i = 0; i < result.dataWord.length; i++) {
			short[] score10Array = new short[result.dataWord[i].slb_score.length];
			for (int j = 0; j < result.dataWord[i].slb_score.length; j++) {
				score10Array[j] = scTran(result.dataWord[i].slb_score[j]);
			}
			result.dataWord[i].slb_score10 = score10Array;
		}
	}

	/**
	 * Maps raw score bands to 0–10, each band open below and closed above. For example, 90 falls
	 * in 88 to 92 and gives 8, and 97 gives 10, while 55 or less, or anything above 100, gives 0.
	 */
	private short scTran(short score) {
		short showScore;
		if (score > 96 && score <= 100) {
			showScore = 10;
		} else if (score > 92 && score <= 96) {
			showScore = 9;
		} else if (score > 88 && score <= 92) {
			showScore = 8;
		} else if (score > 85 && score <= 88) {
			showScore = 7;
		} else if (score > 80 && score <= 85) {
			showScore = 6;
		} else if (score > 75 && score <= 80) {
			showScore = 5;
		} else if (score > 70 && score <= 75) {
			showScore = 4;
		} else if (score > 65 && score <= 70) {
			showScore = 3;
		} else if (score > 60 && score <= 65) {
			showScore = 2;
		} else if (score > 55 && score <= 60) {
			showScore = 1;
		} else {
			showScore = 0;
		}
		return showScore;
	}

	/** 句子列表适配器 */
	class SentenceListAdapter extends BaseAdapter {
		private String sen;
		/**
		 * Position drawn as the current sentence; onItemClick and the freehand advance update it.
		 */
		private int selectItem = 0;

		public int getCount() {
			return sentenceList.size();
		}

		public Object getItem(int position) {
			return sentenceList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows through a ViewHolder. Display model 1 shows the sentence HTML and model 2
		 * prefixes the role; with any other model, sen keeps the text from the previous call. The
		 * selected row is black and larger, shows the translation if enabled and takes a tint from
		 * count, while other rows are grey without translation. EXPLAIN_ONLY rows hide the
		 * sentence and show the translation.
		 */
		public View getView(int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.listview_sentence_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) view.findViewById(R.id.sentenceText);
				holder.cnText = (TextView) view
						.findViewById(R.id.translateText);
				holder.cnText.setTextColor(Color.BLUE);
				holder.cnText.setTypeface(myTypeface);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			switch (display_model) {
			case 1:
				sen = senTextList.get(position);
				break;
			case 2:
				sen = (roleList.get(position) + senTextList.get(position));
				break;
			}
			holder.name.setText(Html.fromHtml(sen));
			holder.cnText.setText(SoundmarkUtil.convert(sentenceList.get(
					position).senCNText.replace("@1", "")));
			if (position == selectItem) {
				holder.name.setTextColor(Color.BLACK);
				if (AccentZSharedPreferences.isShowTrans(mContext)) {
					holder.cnText.setVisibility(View.VISIBLE);
				} else {
					holder.cnText.setVisibility(View.GONE);
				}
				largerSize(holder);

				switch (count) {
				case 0:
					view.setBackgroundColor(Color.rgb(255, 255, 255));// white
					break;
				case 1:
					view.setBackgroundColor(Color.rgb(255, 235, 235));// red
					break;
				case 2:
					view.setBackgroundColor(Color.rgb(255, 210, 210));// deep
																	// red
					break;
				default:
					break;
				}

			} else {
				normalSize(holder);
				holder.name.setTextColor(Color.GRAY);
				holder.cnText.setVisibility(View.GONE);
				view.setBackgroundColor(0);
			}
			
			if (sentenceList.get(position).type == Sentence.EXPLAIN_ONLY) {

				holder.name.setVisibility(View.GONE);
				holder.cnText.setVisibility(View.VISIBLE);
			} else if (sentenceList.get(position).type == Sentence.TEACHER_ONLY) {
				holder.name.setVisibility(View.VISIBLE);
			} else if (sentenceList.get(position).type == Sentence.BOTH) {
				holder.name.setVisibility(View.VISIBLE);
			}
			return view;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		private class ViewHolder {
			private TextView name;
			private TextView cnText;
		}

		public void largerSize(ViewHolder holder) {
			holder.name.setTextSize(22);
			holder.cnText.setTextSize(22);
		}

		public void normalSize(ViewHolder holder) {
			holder.name.setTextSize(20);
			holder.cnText.setTextSize(20);
		}
	}
	/**
	 * c is +1 or -1 from a swipe. For an existing neighbouring lesson, status 1 switches the
	 * preferences to it and reloads after 1 s behind a progress dialog. Statuses -1, 0 and 2 show
	 * their message, and any status other than 1 then opens the lesson list. A missing neighbour
	 * shows the first-lesson or last-lesson dialog.
	 */
	private void loadLesson(int c) {
		long lid = AccentZSharedPreferences.getLessonID(mContext);
		long bid = AccentZSharedPreferences.getBookID(mContext);
		if (DatabaseUtil.isLessonExist(
				getDatabase(), lid + c, bid)) {

			switch (DatabaseUtil.getLessonStatus(
					getDatabase(), lid + c, bid)) {
			case -1:
				showToast(getString(R.string.practice_lesson_deleted), 2000,R.drawable.ic_launcher);
				break;
			case 0:
				showToast(getString(R.string.practice_lesson_unbuy), 2000,R.drawable.ic_launcher);
				break;
			case 1:
				AccentZSharedPreferences.setLessonID(mContext, lid + c);
				AccentZSharedPreferences.setLessonName(
						mContext,
						DatabaseUtil.getLessonName(
								getDatabase(), bid, lid + c));
				if (c == 1) ShowDialogUtil.showProress(mContext,getString(R.string.practice_loading_next));
				else {
					ShowDialogUtil.showProress(mContext,getString(R.string.practice_loading_preview));
				}
				timeHandler.postDelayed(refreshLesson, 1000);
				return;
			case 2:
				showToast(getString(R.string.practice_lesson_undownload), 2000,R.drawable.ic_launcher);
				break;
			}
			turnToLessonActivity();
		} else {
			if (c == 1) ShowDialogUtil.showDialog(mContext,getString(R.string.practice_lesson_isLast));
			else{
				ShowDialogUtil.showDialog(mContext,getString(R.string.practice_lesson_isFirst));
			}
		}
	}

	private void turnToLessonActivity() {
		Intent in = new Intent(mContext, LessonsActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("book", DatabaseUtil.getBook(getDatabase(), mContext,
				AccentZSharedPreferences.getBookID(mContext)));
		in.putExtras(b);
		in.putExtra("from", "practice");
		// Request code 2: onActivityResult reloads the lesson when the list returns result 7.
		startActivityForResult(in, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 returning 40 sets backFromResult so that the next click re-runs init, and 41
		// closes this screen.
		if (requestCode == 1) {
			if (resultCode == 40) {
				backFromResult = true;
			} else if (resultCode == 41) {
				finish();
			}
		}
		if (requestCode == 2 && resultCode == 7) {
			timeHandler.post(refreshLesson);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stops playback before init reloads the lesson chosen in preferences, then closes the
	 * progress dialog that loadLesson opened.
	 */
	private Runnable refreshLesson = new Runnable() {

		public void run() {
			pause();
			init();
			ShowDialogUtil.closeProgress();
		}
	};
	
	boolean isFinish = false;
	Handler handler = new Handler();
	/**
	 * Fetches and plays the current sentence 1 s later. Removing itself while running only drops a
	 * duplicate that is still queued.
	 */
	Runnable updateThread = new Runnable() {

		@Override
		public void run() {
			timeHandler.postDelayed(checkCourseWav, 1000);
			handler.removeCallbacks(updateThread);
		}

	};
	
	Handler nexthandler = new Handler();
	Runnable nextThread = new Runnable() {

		@Override
		public void run() {
			nextSen();
		   	nexthandler.removeCallbacks(nextThread);
		}
	};
	Handler handlerN = new Handler();
	
	// 输入内容不再变化时，结束本句并转到下一句
	Runnable updateThreadN = new Runnable() {

		// Polls every 2 s. Text equal to the last snapshot, ignoring case, means typing has
		// stopped: pending audio is cancelled, missed letters are shown if the sentence was not
		// completed, and nextSen follows after 1 s. A changed box only refreshes the snapshot.
		public void run() {
			strET = DicET.getText().toString();
			if (marks.equalsIgnoreCase(strET)) {
				
				handlerN.removeCallbacks(updateThreadN);
				handler.removeCallbacks(updateThread);
				timeHandler.removeCallbacks(checkCourseWav);
				
				dic_number.setText("播放：[" + String.valueOf(playCount) + "/" + String.valueOf(playsPerSentence) + "]");
				
				if (!senAllTyped) {
		            showMissedLetters();
		            senAllTyped = false;
		        }
				
				System.out.println("286 -----");
				nexthandler.postDelayed(nextThread, 1000);
				
			} else {
				marks = DicET.getText().toString();
				System.out.println("271 271");
			    handlerN.postDelayed(updateThreadN, 2000);
	    		
			}
			
	         if(strET==null){
	        	 handlerN.removeCallbacks(updateThreadN);
					handler.removeCallbacks(updateThread);
					timeHandler.removeCallbacks(checkCourseWav);
					
					dic_number.setText("播放：[" + String.valueOf(playCount) + "/" + String.valueOf(playsPerSentence) + "]");
					
					if (!senAllTyped) {
			            showMissedLetters();
			            senAllTyped = false;
			        }
					
					nexthandler.postDelayed(nextThread, 1000);
	        	} 
	        
		}

	};

	private int dicScore;
	
    /**
     * After the last sentence this calls finishDictation. Otherwise it loads the next sentence
     * with playCount back at 1 and fetches its audio after 1 s. In both cases senRight restarts at
     * 0 and the box is emptied with the watcher detached.
     */
    protected void nextSen() {
    	
        if (index + 1 >= sentenceList.size()) {
             finishDictation();
        } else {
            selectSen(index + 1);
            setTitle();
            
             playCount = 1;
             
     		 dic_number.setText("播放：[" + String.valueOf(playCount) + "/" + String.valueOf(playsPerSentence) + "]");
		        
    		 System.out.println("671 -----");
    	 
    		 timeHandler.postDelayed(checkCourseWav, 1000);
        }
        
        senRight = 0;
	    
        this.DicET.removeTextChangedListener(twEN);  //当不需要实时监控EditText的变化的时候记得将文本监控器移除：
	 	this.DicET.setText("");   //清空输入文本框
	 	this.DicET.addTextChangedListener(twEN);
    }
    
	/**
	 * Disables start while extracting. On 0 it clears _pause so that timeRun can act, then plays.
	 * On any other result it shows an error and returns to READY with start and the list enabled.
	 */
	private Runnable checkCourseWav = new Runnable() {
		public void run() {
			start.setEnabled(false);
			int re = getCourseWare();
			Log.i("coursewave_reslut", re + "============");
			if (re == 0) {
				_pause = false;
				playArticle();
			} else {
				showToast(getString(R.string.practice_getCrouseError), 1000,R.drawable.ic_launcher);
				start.setEnabled(true);
				mSentenceListView.setEnabled(true);
				PROCESS_STATE = READY;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home both cancel queued sentence steps and finish; returning false leaves the
		// key to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			nexthandler.removeCallbacks(nextThread);
			handler.removeCallbacks(updateThread);
			timeHandler.removeCallbacks(checkCourseWav);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			nexthandler.removeCallbacks(nextThread);
			handler.removeCallbacks(updateThread);
			timeHandler.removeCallbacks(checkCourseWav);
			finish();
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Points the shared file paths at this app's files directory and clears _pause. In normal mode
	 * it also re-enables start and the list.
	 */
	private void resume() {
		CommonUtil.FILE_ROOT = getFilesDir().getAbsolutePath();
		CommonUtil.FILE_RECORD = getFilesDir().getAbsolutePath();
		if (timeHandler != null) {
			_pause = false;
		}
		if (!isFreeHand) {
			start.setEnabled(true);
			mSentenceListView.setEnabled(true);
		}
	}
	/**
	 * Cancels queued playback steps and sets READY, which is below PLAY_LETS_BEGIN, so
	 * onCompletion stops counting plays. It releases the player so the next playMedia creates a
	 * new one. updateThreadN on handlerN is not cancelled here; callers that stop a run remove it
	 * themselves.
	 */
	private void pause() {
        timeHandler.removeCallbacks(checkCourseWav);
        timeHandler.removeCallbacks(timeRun);
        nexthandler.removeCallbacks(nextThread);
		handler.removeCallbacks(updateThread);
		PROCESS_STATE = READY;
		if (player != null) {
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
		if (commentPlayer != null) {
			commentPlayer.pause();
		}
	}
	    
	    // 左右滑动切换上一课/下一课
	    private GestureDetector mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

			// A fling counts only when horizontal travel exceeds 120 px and horizontal speed
			// exceeds 200 px/s. Right to left loads the next lesson and left to right the previous
			// one.
			private static final int SWIPE_MIN_DISTANCE = 120;
			private static final int SWIPE_THRESHOLD_VELOCITY = 200;

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				boolean isLoad = false;
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					loadLesson(1);
					isLoad = true;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					loadLesson(-1);
					isLoad = true;
				}
				return isLoad;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
		});
		private View.OnTouchListener ontouch = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning the detector's result lets touches it does not consume reach the
				// list's own handling.
				return mGestureDetector.onTouchEvent(event);
			}
		};

		private boolean delPressed;
		
		@Override
		protected void onPause() {
			// Stops playback whenever the screen leaves the foreground, after the session pause is
			// reported to MobclickAgent.
			super.onPause();
			// stat
			MobclickAgent.onPause(this);
			pause();
		}
		
		@Override
		protected void onResume() {
			resume();
			super.onResume();
			MobclickAgent.onResume(this);
		}

		@Override
		public void finish() {
			super.finish();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
		public static String stripTime(String content) {
			// Removes colons, hyphens and whitespace, so yyyy-MM-dd HH:mm:ss text becomes a
			// 14-digit name.
			return content.replaceAll(":", "").replaceAll("-", "").replaceAll("\\s{1,}","").replaceAll("&nbsp;", " ");
		}
      

}
