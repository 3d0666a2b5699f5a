/*
 * Fetches the user's paid book list and brings the local book table in line with it.
 * doInBackground posts a getPayList request to the school URL from preferences, or to a fixed
 * store URL when none is saved. In the listener, a reply of exactly [] sets the pay state to true
 * and runs needShowGetNull over every stored book id, which can delete books. Any non-blank reply,
 * [] included, is then saved to preferences, parsed into Book objects written through
 * saveAllBooks, and followed by deleteBookNew2. The lid and lessonStatus fields are shared between
 * needShowGetNull and the parsing loop.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.raltadex.accentz2.feed.BookFeed;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.kouyu.AccentZApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPayedListTask extends AsyncTask<String, Void, Void>{

	private OnTaskFinishListener onTaskPostResultListener;
	private String serverUrl;
	private Activity activity;
	private Context context;
	/**
	 * Written by needShowGetNull for each lesson it checks. needShow uses locals of the same name
	 * instead.
	 */
	private long lid;
	/**
	 * Holds the last status stored by needShowGetNull and is read when lessons are built from the
	 * reply. It is 0 if needShowGetNull has not run on this task.
	 */
	private int lessonStatus;
	public GetPayedListTask(Activity activity,
			OnTaskFinishListener onTaskPostResultListener) {
		super();
		this.activity = activity;
		this.onTaskPostResultListener = onTaskPostResultListener;
	}


	@Override
	protected Void doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// Uses createSendInfo rather than the _lls variant, with the version code in the second
		// slot where the other tasks pass null.
		String base64Str = CommonUtil.createSendInfo(activity, new String[]{
				"42",
				String.valueOf(AccentZSharedPreferences.getVersioncode(activity)),"100",
				AccentZSharedPreferences.getMacAddress(activity),
				"23h2",
				"2fd1", "getPayList",
				AccentZSharedPreferences.getSchoolId(context),AccentZSharedPreferences.getUserName(context),AccentZSharedPreferences.getUserPwd(context)});
		postdata.put("msg", base64Str);
		
			// A saved school URL gets the webinterface path appended. A null one falls back to the
			// store server.
			if(AccentZSharedPreferences.getSchoolUrl(context)==null){
				serverUrl="http://estore.lesson-store.example/webinterface/webcall.action";
			}else{
				serverUrl=AccentZSharedPreferences.getSchoolUrl(context)+"/webinterface/webcall.action";
			}
			
			try {
				httpUtil.makeHTTPRequest(serverUrl,
						postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {

							 @Override
							      public void onResponseReceived(String response, int requestID) {
								  Log.e("GetPayListTask", response);
								// Case-insensitive match on the literal empty array. Such a reply
								// is also non-blank, so the branch below still runs for it.
								if(response.equalsIgnoreCase("[]")){
									AccentZSharedPreferences.setPayState(context, true);
									List<Book>books = null;
									books = new ArrayList<Book>();
									books.clear();
									Cursor c = ((AccentZApplication) activity.getApplication())
											.getDatabase().query("book", null, null, null, null, null, null);
									// Walks rows from last to first. On an empty table
									// isBeforeFirst is already true, so the loop body never runs.
									c.moveToLast();
									while (!c.isBeforeFirst()) {
											long bookid = c.getLong(c
													.getColumnIndex("book_id"));
											// Called for its side effects: it may delete the book,
											// and it leaves lid and lessonStatus set from the last
											// lesson it read.
											if(needShowGetNull(bookid)){
											}
											
										c.moveToPrevious();
									}
									c.close();
								}
								// Any non-blank reply is saved raw through setResponse2 before
								// parsing, so it is kept even when the JSON below fails.
								if (response != null && response.trim().length() > 0) {
		                              System.out.println("response zbw:"+ response);
									AccentZSharedPreferences.setResponse2(context, response);
									
									// 把response 保存到数据库
									Cursor c = ((AccentZApplication) activity.getApplication())
											.getDatabase().query("book", null, null, null, null, null, null);
									List<Long>localBookids = new ArrayList<Long>();
									c.moveToLast();
									// Same last-to-first walk as above, adding one entry per
									// stored book row to localBookids.
									while (!c.isBeforeFirst()) {
											localBookids.add(Long.valueOf(c.getColumnIndex("book_id")));

										c.moveToPrevious();
									}
									c.close();
									List<Long>newBookids = new ArrayList<Long>();
									List<Long>deleteBookids = new ArrayList<Long>();
		 		                     try {
									JSONArray ja = new JSONArray(response);
									BookFeed mBookFeed = new BookFeed();
									// A JSONException on any entry aborts the rest of the loop and
									// also skips saveAllBooks and the deletion step, because all
									// of them sit inside the same try.
									for (int i = 0; i < ja.length(); i++) {
										JSONObject job = ja.getJSONObject(i);
										Book sb = new Book();
										if (!job.isNull("bookIndexInSeries"))
											sb.id = job.getLong("bookIndexInSeries");

										// 默认书籍不需要保存在数据库表中
										if (sb.id != 0) {
											// Every nonzero id is recorded, including ids already
											// in localBookids, which keeps those entries off the
											// delete list below.
											newBookids.add(sb.id);
											// Only ids missing from localBookids are built in full
											// and added to the feed, so books already listed are
											// not passed to saveAllBooks.
											if(!localBookids.contains(sb.id)){
													new ArrayList<Lesson>().clear();
													// These keys are read without isNull checks, so one
													// missing field throws and ends parsing of the whole
													// reply.
													sb.name = job.getString("bookName");
													sb.description = job.getString("intro");
													sb.countLessons = job.getInt("countLesson");
													sb.payModel = job.getInt("payModel");
													sb.prefix = job.getString("prefix");
													sb.image = job.getString("img");
													sb.isProduct = 1;
													sb.lessons = new ArrayList<Lesson>();
													JSONArray step = job.getJSONArray("step");
													for (int n = 0; n < step.length(); n++) {
														int a = step.getInt(n);
														 sb.step.add(a);
														}
													
													JSONArray stepAll = job.getJSONArray("stepAll");
													for (int n = 0; n < stepAll.length(); n++) {
														int a = stepAll.getInt(n);
														 sb.stepAll.add(a);
														}
													
													String payStauts = job.getString("payStauts");
													Log.e("payStatus", payStauts);
													// The pattern is a character class, so the dot is
													// literal: "1-0.2-1" yields two parts and therefore
													// two Lesson objects.
													String[] tem = payStauts.split("[.]");
													Lesson lesson;
													List<Lesson> lessons = new ArrayList<Lesson>();
													for (String str : tem) {
														str.split("-");
														lesson = new Lesson();
														lesson.bookId = sb.id;
														lesson.name = "";
														lesson.packagePath = "";
														// lessonStatus is the task field, not a value from
														// this entry. At 0 each part takes the last branch,
														// gets status 2 and is added; parts in the other
														// branches are built but not kept.
														if(lessonStatus==1 ){ //开放
															   lesson.status = -1;

														   }else if(lessonStatus==-1){//免费
															  lesson.status = -1;
														   }else{//付费
															   lesson.status = 2;
															   lessons.add(lesson);
														   }

													}
													// Replaces the empty list set above, so only lessons
													// from the last branch are stored with the book.
													sb.lessons = lessons;
												
												mBookFeed.addBook(sb);
											}
											 // Runs for every nonzero id, new or already stored,
											 // so one such book in the reply turns the pay state
											 // to false.
											 AccentZSharedPreferences.setPayState(context, false);

										}
									}



									System.out.println("save>>>>>>>>>>>>>>>999>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
									DatabaseUtil.saveAllBooks(((AccentZApplication)activity.getApplication()).getDatabase(), mBookFeed);	
									// Reached only when parsing and saveAllBooks finished without
									// a JSONException.
									AccentZSharedPreferences.setIsGetPayListed(activity, true);
		 		                     String bidStr="";
		 		                    // Entries of localBookids that the reply did not list are
		 		                    // collected into deleteBookids and written into bidStr.
		 		                    for(Long bid:localBookids){
		 		                    	if(!newBookids.contains(bid)){
		 		                    		deleteBookids.add(bid);
		 		                    		bidStr=(bid+",");
		 		                    	}
		 		                    }
		 		                    if(bidStr.length()>0){
		 		                    	bidStr=bidStr.substring(0,bidStr.length()-2);
		 		                    }


									DatabaseUtil.deleteBookNew2(((AccentZApplication)activity.getApplication()).getDatabase(), bidStr);
		 		                     
									 
								}catch (JSONException e) {
				 					e.printStackTrace();
								}


							}
								
							}
							
						     },1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Runs on the UI thread after doInBackground returns, and reports completion only, with no
		// data.
		onTaskPostResultListener.onTaskFinish();
	}
	
	
	/**
	 * 判断是否需要显示为book
	 * @param bookid
	 * @return 是否需要显示
	 */
	protected boolean needShow(long bookid) {
		// Scans the book's lessons in row order and stops at the first lesson that decides the
		// outcome. The result is true after the book index is set to 1, false after the book is
		// deleted, and false when no row decides.
		boolean res = false;
		Cursor c1 = ((AccentZApplication) activity.getApplication())
				.getDatabase().query("lesson", null, "book_id=" + bookid, null,
						null, null, null);
		c1.moveToFirst();
		while (!c1.isAfterLast()) {
			long lid = c1.getLong(c1
					.getColumnIndex("lesson_id"));
			// The locals shadow the fields of the same names, so this method leaves the task's lid
			// and lessonStatus untouched.
			int lessonStatus = DatabaseUtil.getLessonStatus(((AccentZApplication) activity.getApplication())
			.getDatabase(), lid, bookid);
			// There are four show cases, each setting the book index to 1: book 59 regardless of
			// lesson, status 2 on a lesson other than 1 or 2, status 1 on any lesson, and status
			// -1 on lesson 1 or 2. For example, lesson 3 with status -1 matches none and goes to
			// the else branch.
			if (bookid == 59){
				DatabaseUtil.updateBookIndex(((AccentZApplication) activity.getApplication()).getDatabase(), bookid, 1);
				res = true;
				break;
			}else if(!(lid==1 ||lid==2)&& lessonStatus == 2){
				DatabaseUtil.updateBookIndex(((AccentZApplication) activity.getApplication()).getDatabase(), bookid, 1);
				res = true;
				break;
			}else if (lessonStatus == 1){
				DatabaseUtil.updateBookIndex(((AccentZApplication) activity.getApplication()).getDatabase(), bookid, 1);
				res = true;
				break;
			}else if((lid==1 ||lid==2)&& lessonStatus == -1){
				DatabaseUtil.updateBookIndex(((AccentZApplication) activity.getApplication()).getDatabase(), bookid, 1);
				res = true;
				break;
			} else {
				// A non-matching lesson consults getBookid4Status. At 100 the book is deleted and
				// the scan stops with false; otherwise the next lesson is checked.
				long lessonid4 = DatabaseUtil.getBookid4Status(((AccentZApplication) activity.getApplication())
				.getDatabase(),  bookid);
				if(lessonid4==100){
					DatabaseUtil.deleteBook(((AccentZApplication) activity.getApplication())
			.getDatabase(), bookid);
					break;
				}
			}
			c1.moveToNext();
		}
		c1.close();
		return res;

	}
	/**
	 * 判断是否需要显示为book
	 * @param bookid
	 * @return 是否需要显示
	 */
   protected boolean needShowGetNull(long bookid) {
	   // Unlike needShow, this never updates the book index. Each non-matching lesson calls
	   // deleteBook while the scan continues, and a later matching lesson still returns true.
	   boolean res = false;
	   System.out.println("needShowGetPay::"+bookid);
		Cursor c1 = ((AccentZApplication) activity.getApplication())
				.getDatabase().query("lesson", null, "book_id=" + bookid, null,
						null, null, null);
		c1.moveToFirst();
		while (!c1.isAfterLast()) {
			// Stores into the task fields, so after the loop they hold the matching lesson on an
			// early break, or otherwise the last lesson read.
			lid = c1.getLong(c1
					.getColumnIndex("lesson_id"));
			lessonStatus = DatabaseUtil.getLessonStatus(((AccentZApplication) activity.getApplication())
			.getDatabase(), lid, bookid);
			
			if (bookid == 59 || lessonStatus == 1 || ((lid==1 ||lid==2)&& lessonStatus == -1)){//免费体验包
				res = true;
				break;
			}else { //不符合上述条件
				DatabaseUtil.deleteBook(((AccentZApplication) activity.getApplication())
						.getDatabase(), bookid);
			}
			c1.moveToNext();
		}
		c1.close();
		return res;
	}
	
   public static List<Book> parseBooksJsonStringMyBooks(List<Book> books,
         String response) {
      // Static and without database access. It appends to the given list, or to a new one when
      // null, and keeps existing entries. bookIndexInSeries is required here, and any
      // JSONException stops parsing. For example, with three nonzero entries and a bad third, only
      // two are added.
      try {
         if (books == null) 
            books = new ArrayList<Book>();
         JSONArray ja = new JSONArray(response);
         new BookFeed();
         for (int i = 0; i < ja.length(); i++) {
            JSONObject job = ja.getJSONObject(i);
            Book sb = new Book();
            sb.id = job.getLong("bookIndexInSeries");

            // 默认书籍不需要保存在数据库表中
            if (sb.id != 0) {
               sb.name = job.getString("bookName");
               sb.description = job.getString("intro");
               sb.countLessons = job.getInt("countLesson");
               sb.payModel = job.getInt("payModel");
               sb.prefix = job.getString("prefix");
               sb.image = job.getString("img");
               sb.isProduct = 1;
               sb.lessons = new ArrayList<Lesson>();
               JSONArray step = job.getJSONArray("step");
               for (int n = 0; n < step.length(); n++) {
                  int a = step.getInt(n);
                  sb.step.add(a);
               }

               JSONArray stepAll = job.getJSONArray("stepAll");
               for (int n = 0; n < stepAll.length(); n++) {
                  int a = stepAll.getInt(n);
                  sb.stepAll.add(a);
               }

               job.getString("payStauts").split("[.]");
               books.add(sb);

            }

         }
   } catch (JSONException e) {
         e.printStackTrace();
      }
      return  books;
   }
	
}
