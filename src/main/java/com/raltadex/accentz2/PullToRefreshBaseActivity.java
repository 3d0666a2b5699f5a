/*
 * Base activity for the book-list screens: it fetches pages of books from the server or from a
 * cached record, shows them in a list, and loads the next page on pull-to-refresh or on scrolling
 * to the end. Shared fields such as type, pageIndex, pageLength, localBooks and the pullToRefresh
 * and isLoadingMore flags decide what each background task does when it finishes. The "HOT" type
 * uses pages of 20 with a "recommend" cache and drops books already held locally; other types use
 * pages of 8 with an "online_store" cache. It also runs update checks, local book packing and
 * sorting, and payment-status requests that rewrite lesson states in the database.
 */
package com.raltadex.accentz2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raltadex.accentz2.adapter.BookAdapter;
import com.raltadex.accentz2.adapter.MyBookGalleryAdapter;
import com.raltadex.accentz2.adapter.TotalSubjectAdapter;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.BookType;
import com.raltadex.accentz2.task.CheckUpdateTask;
import com.raltadex.accentz2.task.CheckUpdateTaskH;
import com.raltadex.accentz2.task.GetBookListTask;
import com.raltadex.accentz2.task.GetBookTypesTask;
import com.raltadex.accentz2.task.GetPayedListTask;
import com.raltadex.accentz2.task.GetThisMonthThameTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.task.PackBooksTask;
import com.raltadex.accentz2.task.RegisterTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.CommConstants;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.DownloadAPKUtil;
import com.raltadex.accentz2.util.ImageLoader;
import com.raltadex.accentz2.util.ImageLoaderG;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.pullrefresh.PullToRefreshBaseView;
import com.raltadex.accentz2.view.pullrefresh.PullToRefreshListView;
import com.raltadex.kouyu.AccentZBaseActivity;
import com.raltadex.kouyu.CoverActivity;
import com.dradenor.liulishuo.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PullToRefreshBaseActivity extends AccentZBaseActivity {
	/**
	 * Static and overwritten on each refreshOrLoadMore call, so the value depends on the type most
	 * recently loaded: 20 for "HOT", 8 otherwise.
	 */
	protected static int pageLength = 8;
	protected TotalSubjectAdapter bookAdapter;
	protected BookAdapter bookAdaptermy;
	protected MyBookGalleryAdapter myBookGalleryAdapter;
	/**
	 * The 1-based number of the next page to request; the cache path sets it past the cached
	 * pages.
	 */
	protected int pageIndex = 1;
	protected List<BookType> bookTypeArray;
	protected String type;
	protected Context context;
	protected List<Book> localBooks;
	protected boolean pullToRefresh, isLoadingMore = false;
	protected boolean allBooksLoaded = false;
	protected ListView bookListView;
	protected GetBookTypesTask mBookTypesTask;
	protected boolean hasGetTypes, isLoadingTypes;
	protected RegisterTask registerTask;
	protected CheckUpdateTask mCheckUpdateTask;
	protected CheckUpdateTaskH mCheckUpdateTaskH;
	protected DownloadAPKUtil downloadAPKUtil;
	protected HorizontalScrollView mHorizontalScrollView;
	protected PullToRefreshListView pullToRefreshListView;
	protected boolean bookTypeChange;
	protected RelativeLayout loadingbar;
	protected GetBookListTask mGetBookListTask;
	protected GetPayedListTask mGetPayedListTask;
	protected RelativeLayout bottomBar;
	protected Book bookM=new Book();	
	protected ImageLoader mImageLoader;
	protected ImageLoaderG mImageLoaderG;
	protected List<Book> nativeBookList;
	protected GetThisMonthThameTask mThisMonthThameTask;
	protected PullToRefreshListView pullToRefreshListViewMy;
	private String thirdId;
	private int payStatus;
	protected boolean isOutOfDate;
	private boolean networkAvailable =false;
	private Book selectBook;

	/**
	 * set bookType
	 * 
	 */
	protected void setBookType(String type) {
		// type must be set before refreshOrLoadMore, showBooks or pullRefresh run, because each of
		// them calls type.equals.
		this.type = type;
		// The loaders are created once and then reused, so context must already be set when this
		// runs.
		initImageLoader();
	}

	/**
	 * Loads the first page from the cache when that is possible; otherwise it requests page
	 * pageIndex from the server and appends or replaces rows through showBooks.
	 */
	protected void refreshOrLoadMore() {
		if (null != mGetBookListTask) {
			// Cancels any page request still running, so only one GetBookListTask delivers results
			// at a time.
			mGetBookListTask.cancel(true);
		}
		String booksJson;
		if(type.equals("HOT")){
		  pageLength=20;
		  booksJson = AccentZSharedPreferences.getBooksRecord(context, "recommend");
		} 
		else{
			pageLength=8;
			booksJson = AccentZSharedPreferences.getBooksRecord(context, "online_store");
		}
		isOutOfDate = AccentZSharedPreferences.isOutOfDate(context);
		// The cache is used only for the first page and only when the stored record is not out of
		// date; any later page always goes to the server.
		if (!isOutOfDate && booksJson != null && pageIndex == 1) {
			// Each "@"-separated chunk is one stored page of book JSON.
			String[] booksItem = booksJson.split("@");
			if (!type.equals("HOT")) {
				// For example, three cached chunks set pageIndex to 4, so the next scroll asks the
				// server for page 4.
				pageIndex = booksItem.length + 1;
			}
			List<Book> cacheResult = new ArrayList<Book>();
			for (String b : booksItem) {
				cacheResult.addAll(GetBookListTask
						.parseBooksJsonString(this, null, b));
			}
			// An incomplete last page means nothing is left to fetch: 20 cached books with
			// pageLength 8 leave 20 % 8 = 4, so loading stops, while 24 books allow another page.
			if(cacheResult.size() % pageLength != 0){
				allBooksLoaded = true;
			}
			showBooks(cacheResult, true);
			// Replaces any existing adapter with a new one built on the cached list, after
			// showBooks has already run.
			bookAdapter = new TotalSubjectAdapter(context, cacheResult, mImageLoader, localBooks);
			bookListView.setAdapter(bookAdapter);
			ShowDialogUtil.closeProgress();
			
		} else {			
			mGetBookListTask = new GetBookListTask(this,
					new OnTaskFinishListener() {
						@Override
						protected void onLoadBooksFinish(List<Book> result) {
							super.onLoadBooksFinish(result);
							if (loadingbar.getVisibility() == View.VISIBLE) {
								loadingbar.setVisibility(View.GONE);
							}
							// A null result means the request failed; the refresh spinner is
							// released before the error dialog is shown.
							if (result == null) {
								if (pullToRefresh) {
									pullToRefresh = false;
									pullToRefreshListView.onRefreshComplete();
								}
								showDialog(CommConstants.GET_PRODUCTLIST_ERROR);
							} else {
								// total subject has no more books to load when books<pageLength
								if (result.size() == pageLength
										&& !type.equals("HOT")) {
									pageIndex++;
								} else {
							       	allBooksLoaded = true;
							       	if (!type.equals("HOT")) {
							       		Toast.makeText(context, "加载完毕",
											Toast.LENGTH_SHORT).show();
							       		
									}							
								}
								showBooks(result, false);
								// Clearing the flag lets the scroll listener trigger the next
								// load.
								isLoadingMore = false;
								System.out.println("pullToRefreshBaseActivity179");
							}
						}
					});
			mGetBookListTask.init(type, pageIndex, pageLength, pullToRefresh);
			// The bottom loading bar appears only for later pages or when the first page follows a
			// change of type; a plain first load relies on the progress dialog instead.
			if (pageIndex > 1 || (pageIndex == 1 && bookTypeChange)) {
				loadingbar.setVisibility(View.VISIBLE);
				bookTypeChange = false;
			}
			mGetBookListTask.execute();
			System.out.println("pullToRefreshBaseActivity190");
		}
	}

	/**
	 * Chooses between creating the adapter, replacing its list or appending to it. A
	 * pull-to-refresh, a cache load or an out-of-date cache replaces the list; a normal scroll
	 * load appends.
	 */
	private void showBooks(List<Book> result, boolean isCache) {
		if(type.equals("HOT")){
			// For "HOT", books the user already has locally are removed before display, so
			// localBooks must already be filled.
			result = removeSameBooks(result);
		}
		if (bookAdapter == null) {
			bookAdapter = new TotalSubjectAdapter(context, result, mImageLoader, localBooks);
			bookListView.setAdapter(bookAdapter);
		} else {
			if (pullToRefresh) {
				bookAdapter.setBookList(result);
				pullToRefreshListView.onRefreshComplete();
				// Reset here as well as in the failure path, so the next load is not treated as a
				// refresh.
				pullToRefresh = false;
				
			} else if (isCache) {
				bookAdapter.setBookList(result);
			} else if(isOutOfDate){
				bookAdapter.setBookList(result);
			}else {
				bookAdapter.addBooks(result);
			}
			bookAdapter.notifyDataSetChanged();
		}
		bookListView.setEnabled(true);
		ShowDialogUtil.closeProgress();	
	}

	/**
	 * Compares books by id: for each local book only the first matching entry in result is
	 * collected, and removeAll then drops the collected entries from result, which is changed in
	 * place and returned.
	 */
	private List<Book> removeSameBooks(List<Book> result) {
		List<Book> needRemove = new ArrayList<Book>();
		for (Book localBook : localBooks) {
			for (Book book : result) {
				if(book.id == localBook.id){
					Log.e("remove book from list", book.name);
					needRemove.add(book);
					break;
				}
			}
		}		
		result.removeAll(needRemove);
		return result;
	}

	/**
	 * Requests the user's paid books with the stored school id, user name and password; when the
	 * task finishes, the local books are packed and sorted.
	 */
	protected void getPayList() {
		if (null != mGetPayedListTask) {
			mGetPayedListTask.cancel(true);
		}
		mGetPayedListTask = new GetPayedListTask(this,
				new OnTaskFinishListener() {
					@Override
					public void onTaskFinish() {
						showLocalBooks();
					}

					@Override
					public void onLoadBooksFinish(List<Book> books) {
					}
				});
		mGetPayedListTask.execute(AccentZSharedPreferences.getSchoolId(context),
				AccentZSharedPreferences.getUserName(context),
				AccentZSharedPreferences.getUserPwd(context));
	}

	/**
	 * get book types from server
	 * 
	 */
	protected void getBookTypes() {
		// The isLoadingTypes guard ignores calls while a request is running, and the flag is
		// cleared in the callback whether or not the request succeeded.
		if (!isLoadingTypes) {
			isLoadingTypes = true;
			if (null != mBookTypesTask) {
				mBookTypesTask.cancel(true);
			}
			mBookTypesTask = new GetBookTypesTask(this,
					new OnTaskFinishListener() {
						@Override
						protected void onLoadBookTypeFinish(
								List<BookType> bookTypeArray) {
							if (bookTypeArray != null) {
								PullToRefreshBaseActivity.this.bookTypeArray = bookTypeArray;
								// hasGetTypes tells callers whether bookTypeArray holds a usable
								// list from the latest response.
								hasGetTypes = true;
							} else {
								hasGetTypes = false;
							}
							isLoadingTypes = false;
						}
					});
			mBookTypesTask.execute();
		}
	}

	protected void register() {
		registerTask = new RegisterTask(this);
		registerTask.execute();
	}

	/**
	 * Runs the update check; the update dialog is shown from the task's finish callback with the
	 * url and version code it reports.
	 */
	protected void checkUpdate() {
		Calendar cal = Calendar.getInstance();
		int d = cal.get(Calendar.DAY_OF_YEAR);
		int lastD = AccentZSharedPreferences.getWeekOfYear(PullToRefreshBaseActivity.this);
		mCheckUpdateTask = new CheckUpdateTask(this,
				new OnTaskFinishListener() {
					@Override
					protected void onCheckUpdateFinish(final String url,
							final String versionCode) {
						super.onCheckUpdateFinish(url, versionCode);
						showUpdateDialog( url, versionCode);
					}

				});
		mCheckUpdateTask.execute();
	}

	/**
	 * Same flow as checkUpdate, but through CheckUpdateTaskH.
	 */
	protected void checkUpdateH() {
		mCheckUpdateTaskH = new CheckUpdateTaskH(this,
				new OnTaskFinishListener() {
					@Override
					protected void onCheckUpdateFinish(final String url,
							final String versionCode) {
						super.onCheckUpdateFinish(url, versionCode);
						showUpdateDialog(url, versionCode);
					}
				});
		mCheckUpdateTaskH.execute();
	}
	
	private void initImageLoader() {
		if (mImageLoader == null)
			mImageLoader = new ImageLoader(context,
					CommonUtil.TYPE_LESSON_BOOK);
		if (mImageLoaderG == null)
			mImageLoaderG = new ImageLoaderG(context);

	}
	
	/**
	 * Loads the local books, stores them in localBooks and sorts them; for "HOT" it then starts
	 * the first page load, so removeSameBooks runs on a filled list.
	 */
	private void packLocalBooks() {
		PackBooksTask packBooksTask = new PackBooksTask(this,
				new OnTaskFinishListener() {
					@Override
					protected void onPackBooksFinish(List<Book> result) {
						localBooks = result;
						// Sort order: the last practised book comes first; after that, books with
						// downloaded lessons come before those without; then books with bought
						// lessons come before those without; any remaining tie is broken by name.
						// For example, if book1 has downloads and book2 has none, flag stays -1
						// and book1 sorts first.
						Collections.sort(result, new Comparator<Book>() {
							@Override
							public int compare(Book book1, Book book2) {
								// The -1 default also covers the cases where book1 has downloads
								// and book2 does not, or book1 has bought lessons and book2 does
								// not.
								int flag = -1;
								// Each comparison reads the preference and queries the database
								// four times, so sorting costs database calls for every pair
								// compared.
								long lastPraticeBookId = AccentZSharedPreferences
										.getBookID(context);
								boolean b1 = DatabaseUtil
										.checkBuyLessonsInBook(
												getDatabase(), book1.id);
								boolean b2 = DatabaseUtil
										.checkBuyLessonsInBook(
												getDatabase(), book2.id);
								boolean d1 = DatabaseUtil
										.checkDownloadLessonsOfBook(
												getDatabase(), book1.id);
								boolean d2 = DatabaseUtil
										.checkDownloadLessonsOfBook(
												getDatabase(), book2.id);
								if (book1.id == lastPraticeBookId) {
									flag = -1;
								} else if (book2.id == lastPraticeBookId) {
									flag = 1;
								} else if ((d1 && d2) || (!d1 && !d2)) {
									if (b1 && b2 || !b1 && !b2) {
										flag = book1.name.compareTo(book2.name);
									} else if (!b1) {
										flag = 1;
									}
								} else if (!d1) {
									flag = 1;
								}
								return flag;
							}
						});
						if (type.equals("HOT")) {
							refreshOrLoadMore();
						}
					}
				});
		packBooksTask.execute();
	}
	/**
	 * Like packLocalBooks, but after sorting it shows a new progress dialog and loads this month's
	 * theme book to put at the top of the list.
	 */
	protected void packLocalBooksMy() {
		PackBooksTask packBooksTask = new PackBooksTask(this,
				new OnTaskFinishListener() {
					@Override
					protected void onPackBooksFinish(List<Book> result) {
						localBooks = result;
						Collections.sort(localBooks, new Comparator<Book>() {
							@Override
							public int compare(Book book1, Book book2) {
								int flag = -1;
								long lastPraticeBookId = AccentZSharedPreferences
										.getBookID(context);
								boolean b1 = DatabaseUtil
										.checkBuyLessonsInBook(
												getDatabase(), book1.id);
								boolean b2 = DatabaseUtil
										.checkBuyLessonsInBook(
												getDatabase(), book2.id);
								boolean d1 = DatabaseUtil
										.checkDownloadLessonsOfBook(
												getDatabase(), book1.id);
								boolean d2 = DatabaseUtil
										.checkDownloadLessonsOfBook(
												getDatabase(), book2.id);
								if (book1.id == lastPraticeBookId) {
									flag = -1;
								} else if (book2.id == lastPraticeBookId) {
									flag = 1;
								} else if ((d1 && d2) || (!d1 && !d2)) {
									if (b1 && b2 || !b1 && !b2) {
										flag = book1.name.compareTo(book2.name);
									} else if (!b1) {
										flag = 1;
									}
								} else if (!d1) {
									flag = 1;
								}
								return flag;
							}
						});
						
						ShowDialogUtil.closeProgress();
						ShowDialogUtil
						.showProress(PullToRefreshBaseActivity.this,
								"数据载入中,请稍后....");
						getThisMonthTheame();		
						System.out.println("PullToRefreshBaseActivity405行："+"closeProgress对话框关闭");
						type.equals("HOT");
					}
				});
		packBooksTask.execute();
	}
	
	/**
	 * Cancels any earlier theme request, then places the theme book at index 0 of localBooks and
	 * shows the list with a BookAdapter.
	 */
	protected void getThisMonthTheame(){
		if (null != mThisMonthThameTask) {
			mThisMonthThameTask.cancel(true);
		}
		mThisMonthThameTask  = new GetThisMonthThameTask(this,
				new OnTaskFinishListener() {

			@Override
			protected void onGetThisThameFinish(Book book){
				ShowDialogUtil.closeProgress();
				bookM =book;
				// With no book from the server, the theme is rebuilt from the JSON stored as the
				// first theme.
				if (bookM == null){
					String json = AccentZSharedPreferences
							.getFirstTheme(context);
					bookM =GetThisMonthThameTask.parseBooksJsonString(bookM,json);
				}
				localBooks.add(0, bookM);
				if (localBooks == null || localBooks.isEmpty() || localBooks.size() == 0) {
					Toast.makeText(mContext, "网络环境出现问题，请检查网络", Toast.LENGTH_LONG).show();
				} else {
					bookAdaptermy = new BookAdapter(context,
							localBooks, mImageLoader);
					bookListView.setAdapter(bookAdaptermy);
				}		
			}});	
		mThisMonthThameTask.execute();
	}

	/**
	 * Connects the list's pull gesture to pullRefresh.
	 */
	protected void setRefreshListener() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						pullRefresh();
					}
				});
	}

	/**
	 * Starts over from page 1 with pullToRefresh set, so showBooks replaces the list and closes
	 * the refresh header.
	 */
	protected void pullRefresh() {
		// Must run first, because the check below reads networkAvailable.
		goToNetWork();
		pullToRefresh = true;
		allBooksLoaded = false;
		pageIndex = 1;
		if (type.equals("HOT")) {
			AccentZSharedPreferences.clearBooksRecord(context, "recommend");
		} else {
		  // The online store cache is cleared only when a network is available; offline, the cache
		  // record stays, so refreshOrLoadMore can show it again when it is not out of date.
		  if (networkAvailable) {
			AccentZSharedPreferences.clearBooksRecord(context, "online_store");
		   }
		  }
		refreshOrLoadMore();
	}

	private void goToNetWork() {
		// networkAvailable is true only when an active network exists and reports itself
		// available.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			networkAvailable = true;
		} else {
			networkAvailable = false;
		}		
	}
	/**
	 * Remembers the chosen book in selectBook, which the lesson-status helpers use later, and
	 * passes it to LessonsActivity as the serializable extra "book".
	 */
	protected void turnToLessonActivity(Book book){
		selectBook = book;
		Intent in = new Intent(context, LessonsActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("book", book);
		in.putExtras(b);
		startActivity(in);
	}
	
	
	private void getPayListByThirdId(String orderCode) {
		// Runs the payment-list request for the given order code; selectBook must already be set
		// by turnToLessonActivity.
		new getPayListByThirdId().execute(orderCode);
	}
	
	/**
	 * For lessons start through end inclusive, sets any lesson with status 2 or 1 to 0; other
	 * statuses are left as they are.
	 */
	private void updateLessonStatus(int start, int end){
		
		for (long i = start; i <= end; i++) {
			if(DatabaseUtil.getLessonStatus(getDatabase(),i,selectBook.id) == 2){					
				DatabaseUtil.updateLessonStatus(getDatabase(), i, selectBook.id,
						0);
			} else if (DatabaseUtil.getLessonStatus(getDatabase(), i,
					selectBook.id) == 1) {
				DatabaseUtil.updateLessonStatus(getDatabase(), i, selectBook.id,
						0);				
			}
		}
	}
	private void updateLessonStatusT(int start, int end){
		for (long i = start; i <= end; i++) {
			if(DatabaseUtil.getLessonStatus(getDatabase(),i,selectBook.id) == -1){					
				DatabaseUtil.updateLessonStatus(getDatabase(), i, selectBook.id,
						-1);
			} else if (DatabaseUtil.getLessonStatus(getDatabase(), i,
					selectBook.id) == 1) {
				DatabaseUtil.updateLessonStatus(getDatabase(), i, selectBook.id,
						1);				
			}
		}
	}

	/**
	 * For lessons start through end inclusive, sets any lesson with status 0 to 2.
	 */
	private void updateLessonStatus1(int start, int end){
		   for (long i = start; i <= end; i++) {
			  if(DatabaseUtil.getLessonStatus(getDatabase(),i,selectBook.id) == 0){					
				DatabaseUtil.updateLessonStatus(getDatabase(), i, selectBook.id,
						2);
			  } else if (DatabaseUtil.getLessonStatus(getDatabase(), i,
					selectBook.id) == -1) {
				DatabaseUtil.updateLessonStatus(getDatabase(), i, selectBook.id,
						-1);				
			}else{
				int status=DatabaseUtil.getLessonStatus(getDatabase(), i,
					selectBook.id);
			    }
		}
	}
	
	protected void setScrollListener() {
		bookListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int s) {
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// Loads the next page when the last row is visible, no load is running,
						// not everything has been loaded, and the list holds at least one page.
						// For example, with pageLength 8, 8 rows in total and rows 3 to 7 visible,
						// 3 + 5 >= 8 starts a load.
						if (!allBooksLoaded
								&& !isLoadingMore
								&& totalItemCount != 0
								&& firstVisibleItem + visibleItemCount >= totalItemCount
								&& totalItemCount >= pageLength) {
							// The flag is set before the call, so further scroll events do not
							// start duplicate requests.
							isLoadingMore = true;
							refreshOrLoadMore();
						}
					}
				});
		
	}

	protected void showLocalBooks() {
		
		packLocalBooks();
	}

	/**
	 * Offers a home-screen shortcut that opens CoverActivity; either button then runs the update
	 * check, so the check follows the dialog whatever the user chooses.
	 */
	protected void showShortCutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(R.string.notice);
		builder.setMessage(R.string.home_create_shortcut_tip);
		builder.setPositiveButton(R.string.home_create_shortcut_btn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								"com.android.launcher.action.INSTALL_SHORTCUT");
						intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
								getString(R.string.app_name));
						Intent shortCutIntent = new Intent();
						shortCutIntent.setClass(context, CoverActivity.class);
						shortCutIntent.setAction(Intent.ACTION_MAIN);
						shortCutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
								shortCutIntent);
						intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
								Intent.ShortcutIconResource.fromContext(context,
										R.drawable.ic_launcher));
						// The launcher receives the shortcut request as a broadcast.
						sendBroadcast(intent);
						checkUpdate();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkUpdate();
					}
				});
		builder.show();
	}
	

	/**
	 * On confirmation, a download of the reported version starts from the given url; stopping it
	 * is handled in onDestroy.
	 */
	private void showUpdateDialog(final String url,
			final String versionCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(R.string.notice);
		builder.setMessage(R.string.notice_msg_update);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadAPKUtil = DownloadAPKUtil.init(context,
								versionCode, url);
						downloadAPKUtil.download("请稍候...");
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}


	@Override
	protected void onPause() {
		// Cancels the running update check when the screen pauses, so its dialog is not shown over
		// another activity.
		if (null != mCheckUpdateTask) {
			mCheckUpdateTask.cancel(true);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (null != mCheckUpdateTask) {
			mCheckUpdateTask.cancel(true);
		}
		// Stops an APK download still in progress when the activity is destroyed.
		if (null != downloadAPKUtil) {
			downloadAPKUtil.stop();
		}
		super.onDestroy();
	}


	/**
	 * Asks the server for the payment state of the order passed as params[0], then shows a dialog
	 * chosen by the status code.
	 */
	class CheckPayStatusTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reset before each run, so a failed request or an unreadable response leaves -1 and
			// reaches the last case of the switch.
			payStatus = -1;
			ShowDialogUtil.showProress(context, "校验支付状态中，请稍候...");
		}

		@Override
		protected Void doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			// The request fields are packed into one string by CommonUtil.createSendInfo and sent
			// as the "msg" form field.
			String base64Str = CommonUtil.createSendInfo(
					PullToRefreshBaseActivity.this, new String[] { "42",
	                String.valueOf(AccentZSharedPreferences.getVersioncode(PullToRefreshBaseActivity.this)),
							"100",
							AccentZSharedPreferences.getMacAddress(context),
							"23h2", "2fd1", "checkPayStation", params[0] });
			postdata.put("msg", base64Str);
			try {
				httpUtil.makeHTTPRequest(
						"http://estore.example/estore/webinterface/webcall.action",
						postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String response,
									int requestID) {
								Log.e("check_pay_response", response);
								try {
									JSONObject jo = new JSONObject(response);
									// The "status" field of the JSON reply becomes payStatus,
									// which onPostExecute reads on the UI thread.
									payStatus = jo.getInt("status");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ShowDialogUtil.closeProgress();
			switch (payStatus) {
			case 0:
				showDialog(37);
				break;
			case 1:
				ShowDialogUtil
						.showProress(context, "您已经购买了本课，将为您更新购买状态后进入选课页!");
				break;
			case 2:
				showDialog(38);
				break;
			case -1:
				showDialog(39);
				break;
			
			}
		}
	}
	
/**
 * Requests the paid lessons of an order with the stored school id, user name and password, then
 * rewrites lesson states of selectBook from the reply.
 */
class getPayListByThirdId extends AsyncTask<String, Void, Void> {
	private String serverUrl;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			payStatus = -1;
			ShowDialogUtil.showProress(context, "校验支付状态中，请稍候...");
		}

		@Override
		protected Void doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			String base64Str = CommonUtil.createSendInfo(
					PullToRefreshBaseActivity.this, 
					new String[] {
					"42",
	                String.valueOf(AccentZSharedPreferences.getVersioncode(PullToRefreshBaseActivity.this)),
					"100",
					AccentZSharedPreferences.getMacAddress(context),
					"23h2", "2fd1", "getPayListByBookId",AccentZSharedPreferences
							.getSchoolId(context),
					AccentZSharedPreferences.getUserName(context),
					AccentZSharedPreferences.getUserPwd(context),
					params[0]
					});
			postdata.put("msg", base64Str);
			// The school's own server is used when a school URL is stored; otherwise the default
			// address is used.
			if (AccentZSharedPreferences.getSchoolUrl(context) == null) {
				serverUrl = "http://estore.example/webinterface/webcall.action";
				
			} else
				serverUrl = AccentZSharedPreferences.getSchoolUrl(context)
						+ "/webinterface/webcall.action";
			
			try {
				httpUtil.makeHTTPRequest(
						serverUrl,
						postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {

							private String[] wordEnd;
							@Override
							
							public void onResponseReceived(String response,
									int requestID) {
								// An empty JSON object records the status flag as true and resets
								// lesson states of selectBook: lessons from 3 to its lesson count
								// through updateLessonStatus, and lessons 0 to 3 through
								// updateLessonStatusT.
								if(response.equalsIgnoreCase("{}")){
									
									System.out.println("esponse.equalsIgnoreCas>>setPaylistThirdIdStatus>");
									AccentZSharedPreferences.setPaylistThirdIdStatus(context, true);
									updateLessonStatus(3, selectBook.countLessons);
									updateLessonStatusT(0, 3);
								}else{
									AccentZSharedPreferences.setPaylistThirdIdStatus(context, false);
									System.out.println("esponse.equalsIgnoreCas>>1>");
								}
								Log.e("check_pay_response", response);
								try {
									JSONObject jo = new JSONObject(response);
									// "payStauts" holds a lesson range whose two ends are
									// separated by "." or "-"; for example "5-12" splits into "5"
									// and "12", and lessons 5 through 12 with status 0 are set to
									// 2.
									thirdId = jo.getString("payStauts");
									wordEnd=String.valueOf(thirdId).split("\\."
											+ "|\\-");
									System.out.println("wordEnd[0].toString()>"+wordEnd[0].toString());
									System.out.println("wordEnd[1].toString()>"+wordEnd[1].toString());
									for (int i = 0; i < wordEnd.length; i++) {
										updateLessonStatus1(Integer.valueOf(wordEnd[0].toString()),
												Integer.valueOf(wordEnd[1].toString()));
									}
									System.out.println("pulltorefreshbaseActivity");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ShowDialogUtil.closeProgress();
			// Shows a dialog or progress message chosen by payStatus, which onPreExecute reset to
			// -1 before the request.
			switch (payStatus) {
			case 0:
				showDialog(37);
				break;
			case 1:
				ShowDialogUtil
						.showProress(context, "课件购买状态刷新成功.");					
				break;
			case 2:
				showDialog(38);
				break;
			case -1:
				showDialog(39);
				break;
			
			}
		}
	}
}
