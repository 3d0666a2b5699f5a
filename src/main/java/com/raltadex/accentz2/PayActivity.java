/*
 * Runs the purchase screen for one lesson book. It works out which lesson groups the chosen lesson
 * falls in, builds an order code for each group and for the whole book, fetches their prices from
 * the pay server and lets the user pick a payment way. onCreate reads the language first;
 * initMarketIAP then picks the payment rows, and initView loads lesson titles from the intent, the
 * database or the server before initLessonInfo and getAllPrice run. A buy button stores payType,
 * which indexes orderCodeList and pricesList for every later step. Background tasks post to one
 * endpoint and leave results in shared fields such as orderNum and payStatus, which their
 * onPostExecute reads to choose a dialog.
 */
package com.raltadex.accentz2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.AlixActivity;
import com.alipay.android.entity.ProductDetail;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.CommHttpClientUtil.OnResponseReceivedListener;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.LessonTitle;
import com.raltadex.accentz2.task.GetLessonTitleTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.LanguageUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.UploadPurchaseInfoUtil;
import com.raltadex.kouyu.AccentZBaseActivity;
import com.iap.BillingService;
import com.iap.Consts;
import com.iap.PurchaseDatabase;
import com.iap.PurchaseObserver;
import com.iap.ResponseHandler;
import com.dradenor.liulishuo.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back, refresh and three buy buttons; the payment rows use
 * their own listeners.
 */
public class PayActivity extends AccentZBaseActivity implements
		OnClickListener {
	/**
	 * Preference key that records a completed restoreTransactions, so restoreDatabase asks the
	 * billing service for it only until one succeeds.
	 */
	private static final String DB_INITIALIZED = "db_initialized";
	private static final String TAG = "in app billing";
	/**
	 * Indexes into orderCodeList and pricesList, and the values payType takes.
	 */
	private static final int BUY_STEP1 = 0;
	private static final int BUY_STEP2 = 1;
	private static final int BUY_ALL = 2;
	private Context mContext;
	private Button back, refresh;
	private Button btnBuyStep1, btnBuyStep2, btnBuyAll;
	private TextView infoBuyStep1, infoBuyStep2, infoBuyAll;
	
	private GetLessonTitleTask mGetLessonTitleTask;
	private UploadOldPurchaseInfoTask mUploadOldPurchaseInfoTask;

	/**
	 * Set by onClick before gotoMarketIAP and read again by dialogs and tasks, so it has to stay
	 * unchanged while one payment flow is in progress.
	 */
	private int payType;//0:第一部分 1：第二部分 2：all
	/**
	 * Status from CheckPayStatusTask or ActivateByTimeCard; reset to -1 before each request, so a
	 * missing or unreadable reply reads as -1.
	 */
	private int payStatus;

	/**
	 * Used only to delay leaving the screen after lessons are marked bought; the billing observer
	 * gets mHandler instead.
	 */
	private Handler handler = new Handler();

	/**
	 * Lesson group sizes: step1 and step2 come from the book's step list, stepAll from the last
	 * entry of its stepAll list.
	 */
	private int step1, step2, stepAll;

	/**
	 * Lesson the user chose; getStepIndex counts groups from it, leaving out the first two
	 * lessons.
	 */
	private long lessonId;
	private String prefix;
	private String[] orderCodeList;
	private String[] pricesList;
	/**
	 * First and last lesson ids of the two groups, written by getStepText and read when marking
	 * lessons and naming the order.
	 */
	private long startIdStep1, endIdStep1, startIdStep2, endIdStep2;

	private int countLessons;
	private Book selectBook;
	private LessonTitle titles;

	/**
	 * orderNum holds the server order id from the latest create, check or time-card reply;
	 * fromActivity decides where the titles come from.
	 */
	private String orderNum, fromActivity, language;

	/**
	 * Set when the book has a stepAll entry; decides whether the arrays get a third slot and
	 * whether buy-all is shown.
	 */
	private boolean canBuyAll;

	/**
	 * Message template from the goods-info reply, formatted with the SMS number, goods name and
	 * price before sending.
	 */
	private String msgContent;

	private int payWay = -1;// 1：支付宝；2：移动短信支付 ；3：使用序列号

	/**
	 * Payment codes of the rows shown, in display order; gotoMarketIAP switches on these codes,
	 * not on row positions.
	 */
	private int[] payItem;
	private String[] payItemStrs;
	private LinearLayout paywayLayout;
	/**
	 * One checkbox per payItem entry, at the same index.
	 */
	private List<CheckBox> paywayCheckBoxList = new ArrayList<CheckBox>();

	/**
	 * Read from the intent; when true, the Chinese list gains a third row, code 2, between the
	 * other two.
	 */
	private boolean isMonthUser;
	private AlertDialog.Builder builder;

	// For Market IAP
	private BillingService mBillingService;
	/**
	 * These billing fields are created only by the non-Chinese branch of initMarketIAP and stay
	 * null otherwise, hence the null checks in onDestroy.
	 */
	private PurchaseDatabase mPurchaseDatabase;
	private Handler mHandler;
	/**
	 * Ids of the two billing error dialogs built by createDialog.
	 */
	private static final int DIALOG_CANNOT_CONNECT_ID = 1000;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2000;
	private DungeonsPurchaseObserver mDungeonsPurchaseObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_pay);
		// language has to be set before initView, because initMarketIAP reads it to choose the
		// payment rows.
		language = LanguageUtil.getLocaleLanguage();
		mContext = this;
		// Created before initView so that initMarketIAP can hand it to the purchase observer.
		mHandler = new Handler();
		findView();
		initView();
	}

	private void findView() {
		back = (Button) findViewById(R.id.back_bs);
		refresh = (Button) findViewById(R.id.refresh_bs);
		infoBuyStep1 = (TextView) findViewById(R.id.info_buyStep1);
		infoBuyStep2 = (TextView) findViewById(R.id.info_buyStep2);
		infoBuyAll = (TextView) findViewById(R.id.info_buyall);
		btnBuyStep1 = (Button) findViewById(R.id.btn_buyStep1);
		btnBuyStep2 = (Button) findViewById(R.id.btn_buyStep2);
		btnBuyAll = (Button) findViewById(R.id.btn_buyall);
		paywayLayout = (LinearLayout) findViewById(R.id.pay_way_container);
	}

	private void initView() {
		// Read before inflatePaywayLayout, since the number of payment rows depends on it.
		isMonthUser = getIntent().getBooleanExtra("isMonthUser", false);
		inflatePaywayLayout();
		selectBook = (Book) getIntent()
				.getSerializableExtra("book");
		fromActivity = getIntent().getStringExtra("from");
		// Defaults to lesson 3 when the extra is missing.
		lessonId = getIntent().getLongExtra("startIndex", 3l);// 选择的课程id
		prefix = selectBook.prefix;// 该课程包对应的三方id 如"P01A"
		countLessons = selectBook.countLessons;// 课程包课程总数
		// With no step data the groups default to 2 and 8 lessons; otherwise the first two entries
		// are used.
		if (selectBook.step.size() > 0) {
			step1 = selectBook.step.get(0);
			step2 = selectBook.step.get(1);
		} else {
			step1 = 2;
			step2 = 8;
		}
		// Only the last stepAll entry counts; a single entry is simply the last one.
		if (selectBook.stepAll.size() > 0) {
			if (selectBook.stepAll.size() == 1) {
				stepAll = selectBook.stepAll.get(0);
			} else {
				stepAll = selectBook.stepAll.get(selectBook.stepAll.size() - 1);
			}
			canBuyAll = true;
		}

		// The arrays get a third slot only for buy-all, so BUY_ALL is a valid index only when
		// canBuyAll is true; an invisible button receives no clicks, which keeps that index from
		// being used otherwise.
		if (canBuyAll) {
			infoBuyAll.setText("购买全部课程");
			pricesList = new String[3];
			orderCodeList = new String[3];
		} else {
			btnBuyAll.setVisibility(View.INVISIBLE);
			infoBuyAll.setVisibility(View.INVISIBLE);
			pricesList = new String[2];
			orderCodeList = new String[2];
		}
		back.setOnClickListener(this);
		refresh.setOnClickListener(this);
		btnBuyStep1.setOnClickListener(this);
		btnBuyStep2.setOnClickListener(this);
		btnBuyAll.setOnClickListener(this);
		// 1.如果是从lesson点击进来的，则已经存在课程Titles，直接调用initLessonInfo()；
		// 2.如果是从ChooseLesson点击进来的，则尝试从数据库中获取Titles，如果获取失败，则调用GetLessonTitleTask()到服务器获取对应book的titles，获取成功时，调用initLessonInfo()；
		// 3.如果数据库中不存在对应的book和Titles，则插入book（不含Titles），调用GetLessonTitleTask()到服务器获取对应book的titles，获取成功时，插入对应Title，调用initLessonInfo()。
		if (fromActivity != null && fromActivity.equalsIgnoreCase("lesson")) {
			titles = (LessonTitle) getIntent().getSerializableExtra(
					"titles");
			initLessonInfo();
			// Titles came with the intent, so order codes and prices can load at once.
			getAllPrice();
		} else {
			if (DatabaseUtil.isBookExist(getDatabase(),
					selectBook.id)) {
				int curCount = DatabaseUtil.getCountLessonsOfBook(
						getDatabase(), selectBook.id);
				titles = DatabaseUtil.getLessonsTitlesOfBook(
						getDatabase(), selectBook.id);
				// Titles are fetched again when the stored count is zero or the title count
				// differs from the book's lesson count; otherwise the stored titles are used
				// straight away.
				if (curCount == 0 || titles.getCount() != countLessons) {
					getLessonTitles();
				} else {
					initLessonInfo();
					getAllPrice();
				}
			} else {
				// The book row is stored first, so that updateAfterGetTitles later has a book to
				// attach the titles and count to.
				DatabaseUtil.updateBookTable(getDatabase(),
						selectBook);
				getLessonTitles();
			}
		}

	}

	/**
	 * Builds one row per payItem entry with single-choice checkboxes, then checks the first row,
	 * which fires its listener and sets the starting state of the buttons.
	 */
	private void inflatePaywayLayout() {

		// Fills payItem and payItemStrs, which the loop below reads.
		initMarketIAP();

		paywayLayout.removeAllViews();
		for (int i = 0; i < payItem.length; i++) {
				// Captured as a final copy so the listeners know which row they belong to.
				final int position = i;
				RelativeLayout child = (RelativeLayout) LayoutInflater.from(
						mContext).inflate(R.layout.payway_item, null);
				TextView filterName = (TextView) child
						.findViewById(R.id.payway_name);

				final CheckBox checkBox = (CheckBox) child
						.findViewById(R.id.payway_checkbox);

				ImageView dividerLine = (ImageView) child
						.findViewById(R.id.payway_divider_line);

				filterName.setText(payItemStrs[position]);
				// The last row gets no divider below it.
				if (i == payItem.length - 1) {
					dividerLine.setVisibility(View.GONE);
				}
				paywayCheckBoxList.add(checkBox);
				// 点击条目切换checkBox
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						checkBox.setChecked(!checkBox.isChecked());
					}
				});
				// 用于单选checkBox
				checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking a row unchecks all the others; each of those calls runs this
						// listener again with isChecked false.
						if (isChecked) {
							for (int index = 0; index < payItem.length; index++) {
								if (index != position)
									paywayCheckBoxList.get(index).setChecked(
											false);
							}
							// The second row allows only buy-all, so both step buttons are greyed
							// and disabled.
							if (position == 1) {
								btnBuyStep1
										.setBackgroundResource(R.drawable.pay_button_gray);
								btnBuyStep1.setEnabled(false);
								btnBuyStep2
										.setBackgroundResource(R.drawable.pay_button_gray);
								btnBuyStep2.setEnabled(false);
							} else if (position == payItem.length - 1
									&& payItem.length == 4) {
								payWay = 5;
								checkMonthUser();
							}
							else if (position == 2) {
								payWay = 3;
								payBySn();
							}
							// Any row other than the second restores all three buy buttons.
							if (position != 1) {
								btnBuyAll
										.setBackgroundResource(R.drawable.pay_button);
								btnBuyAll.setEnabled(true);
								btnBuyStep1
										.setBackgroundResource(R.drawable.pay_button);
								btnBuyStep1.setEnabled(true);
								btnBuyStep2
										.setBackgroundResource(R.drawable.pay_button);
								btnBuyStep2.setEnabled(true);
							}

						} else {
							// Unchecking the second row enables buy-all again; the step buttons
							// stay as they are until another row is checked.
							if (position == 1) {
								btnBuyAll
										.setBackgroundResource(R.drawable.pay_button);
								btnBuyAll.setEnabled(true);
							}
						}
					}
				});

				paywayLayout.addView(child);
		}
		// payItem has one or more entries in every branch of initMarketIAP, so index 0 exists.
		paywayCheckBoxList.get(0).setChecked(true);
	}

	 /**
	  * Sets the two group labels and order codes; getStepText also stores the start and end ids
	  * that payment and lesson marking use later.
	  */
	 private void initLessonInfo() {
		    infoBuyStep1.setText(getStepText(step1));
		    infoBuyStep2.setText(getStepText(step2));
		    if (canBuyAll) {
		      // Order codes use the same slots as prices: 0 for step1, 1 for step2, 2 for buy-all.
		      orderCodeList[0] = getOrderCode(prefix, step1);
		      orderCodeList[1] = getOrderCode(prefix, step2);
		      orderCodeList[2] = getOrderCode(prefix, stepAll);
		    } else {
		      orderCodeList[0] = getOrderCode(prefix, step1);
		      orderCodeList[1] = getOrderCode(prefix, step2);
		    }
		  }

	 /**
	  * Computes the lesson range of the group that holds lessonId and stores it in the step1 or
	  * step2 fields. For step 2 and lessonId 7, stepIndex is 3, so the range runs from 2*2+3 = 7
	  * to 2*3+2 = 8.
	  */
	 private String getStepText(int step) {
		    long stepIndex = 0;
		    String text = "";
		    stepIndex = getStepIndex(step);
		    // Any step that is not step1 writes the second group's fields; the +2 leaves out the
		    // first two lessons.
		    if (step == step1) {
		      this.startIdStep1 = (step * (stepIndex - 1) + 2 + 1);
		      this.endIdStep1 = (step * stepIndex + 2);
		      text = getString(R.string.course_msg2_1) + startIdStep1 + getString(R.string.course_msg2_2)
		          + endIdStep1 + getString(R.string.course_msg2_3);
		    } else {
		      this.startIdStep2 = (step * (stepIndex - 1) + 2 + 1);
		      this.endIdStep2 = (step * stepIndex + 2);
		      text = getString(R.string.course_msg2_1) + startIdStep2 + getString(R.string.course_msg2_2)
		          + endIdStep2 + getString(R.string.course_msg2_3);
		    }
		    return text;
		  }
	 
	/*return: 三方的orderCode*/
	  public String getOrderCode(String prefix, int step) {
	    // Group codes are the step size and the group number, each padded to three digits; any
	    // other step counts as buy-all. With prefix P01A, step 2 and group 3 this gives
	    // P01A.002003, and a stepAll of 30 gives P01A.all030.
	    String formatStr = "";
	    if(step == step1 || step == step2){
	      long stepIndex = getStepIndex(step);
	      formatStr = String.format("%03d%03d", step, stepIndex);
	    }else{
	      formatStr = String.format("all%03d", step);
	    }
	    return String.format("%1$s.%2$s", prefix, formatStr);//26.002002
	  }

	/*return: 当前步骤的序号，第几步 如1、2、3*/
	  private long getStepIndex(int step) {
	    // Ceiling division of (lessonId - 2) by step, giving a 1-based group number. lessonId 7
	    // with step 2: 5 % 2 is 1, so the result is 5 / 2 + 1 = 3; lessonId 10 with step 8: 8 % 8
	    // is 0, so the result is 8 / 8 = 1.
	    return (lessonId - 2) % step == 0 ? (lessonId - 2) / step : ((lessonId - 2) / step + 1);
	  }

	@Override
	public void onClick(View v) {
	  // Back and refresh return at once; the buy buttons set payType and a name, then all share
	  // gotoMarketIAP.
	  String productName = "";
	  switch (v.getId()) {
	  case R.id.back_bs:
	    turnToLessonActivity();
	    return;
	  case R.id.refresh_bs:
	    getAllPrice();
	    return;
	  case R.id.btn_buyStep1:
	    // A null price means no price for this code has been matched yet, so buying is refused
	    // until a refresh fills it.
	    if (pricesList[BUY_STEP1] == null) {
	      Toast.makeText(mContext,
                getString(R.string.course_notice1),
	          500).show();
	      return;
	    }
	    // The group label becomes the product name, which only the billing path logs.
	    productName = infoBuyStep1.getText().toString();
	    payType = BUY_STEP1;
	    break;
	  case R.id.btn_buyStep2:
	    if (pricesList[BUY_STEP2] == null) {
	      Toast.makeText(mContext,
                getString(R.string.course_notice1),
	          500).show();
	      return;
	    }
	    productName = infoBuyStep2.getText().toString();
	    payType = BUY_STEP2;
	    break;
	  case R.id.btn_buyall:
	    if (pricesList[BUY_ALL] == null) {
	      Toast.makeText(mContext,
                getString(R.string.course_notice1),
	          500).show();
	      return;
	    }
	    productName = infoBuyAll.getText().toString();
	    payType = BUY_ALL;
	    break;

	  default:
	    break;
	  }
	  gotoMarketIAP(payType, productName);
	}

	private void gotoMarketIAP(int payType, String productName) {
	  // Takes the first checked row and maps its position to a payment code.
	  int paywayItem = -1;
	  for (int i = 0; i < paywayCheckBoxList.size(); i++) {
	    CheckBox cb = paywayCheckBoxList.get(i);
	    if (cb.isChecked()) {
	      paywayItem = payItem[i];
	      break;
	    }
	  }

	  if (paywayItem != -1) {
	    switch (paywayItem) {
	    // Codes 1 and 2 first ask the server about this order code; its reply decides whether to
	    // create an order, resume one or mark lessons.
	    case 1:
	      payWay = 1;
	      checkPayStatus(orderCodeList[payType]);
	      break;
	    case 2:
	      payWay = 2;
	      checkPayStatus(orderCodeList[payType]);
	      break;
	    case 3:
	      payWay = 3;
	      payBySn();
	      break;
	    // Code 4 hands the order code to the billing service as the product id.
	    case 4:
	      payWay = 4;
	      goToMarket(orderCodeList[payType], productName);
	      break;
	    case 5:
	      payWay = 5;
	      checkMonthUser();
	      break;
	    default:
	      break;
	    }
	  } else {
	    // Reached only when no row is checked.
	    ShowDialogUtil.showDialog(mContext, "请选择支付方式!");
	  }
	}

  private void checkMonthUser() {
  }

  private void goToMarket(String pId, String pName) {
    Log.d(TAG, "buying: " + pName + " sku: " + pId);
    try {
      // A false return from requestPurchase shows the billing-not-supported dialog; exceptions are
      // only logged.
      if (!mBillingService.requestPurchase(pId, null)) {
        showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

	/**
	 * Replaces any earlier title task with a new one for this book. A null or empty result shows
	 * dialog 32, whose buttons retry or close the screen; a good result is kept and handed to
	 * updateAfterGetTitles.
	 */
	private void getLessonTitles() {
		if (mGetLessonTitleTask != null) {
			mGetLessonTitleTask.cancel(true);
		}
		mGetLessonTitleTask = new GetLessonTitleTask(selectBook.id, this,
				new OnTaskFinishListener() {
					@Override
					protected void onGetTitleFinish(LessonTitle titles) {
						if (titles == null
								|| (titles != null && titles.getCount() == 0)) {
							showDialog(32);
						} else {
                          Toast.makeText(mContext, getString(R.string.course_notice3), 1000).show();
							PayActivity.this.titles = titles;
							updateAfterGetTitles();
						}
					}
				});
	}

  private void getAllPrice() {
    // Sends every order code in one request, so orderCodeList has to be filled before this call.
    new GetPriceTask().execute(orderCodeList);
    // 商品查询时顺带上传之前未上传成功的购买记录
    uploadOldPurchaseInfo();
  }

  private void uploadOldPurchaseInfo() {
    // Purchase records stored earlier are sent again; nothing runs when none are stored.
    JSONArray oldInfos = AccentZSharedPreferences.getPurchaseInfo(mContext);
    if (oldInfos != null) {
      mUploadOldPurchaseInfoTask = new UploadOldPurchaseInfoTask();
      mUploadOldPurchaseInfoTask.execute(oldInfos);
    }
  }

	// 购买后在本地将对应课程标记为已购买，然后返回选课页
	private void updateLesonStatusAfterBuy() {
		// payType picks the lesson range; buy-all covers lesson 3 through the book's lesson count.
		long start = 3;
		long end = 0;
    switch (payType) {
      case BUY_STEP1:
        start = startIdStep1;
        end = endIdStep1;
        break;
      case BUY_STEP2:
        start = startIdStep2;
        end = endIdStep2;
        break;
      case BUY_ALL:
        start = 3;
        end = countLessons;
        break;
      default:
        return;
    }
    // Only lessons with status 0 change, to status 2; others keep their status, so running this
    // twice changes nothing more.
    for (long i = start; i <= end; i++) {
      if (DatabaseUtil.getLessonStatus(getDatabase(), i,
          selectBook.id) == 0) {
        DatabaseUtil.updateLessonStatus(getDatabase(), i,
            selectBook.id, 2);
      }
    }

    // Clears the stored billing pay type before leaving.
    AccentZSharedPreferences.setIapPayType(mContext, -1);
    // The progress message shown by the caller stays up for 2000 ms; then it is closed and the
    // screen returns with result 10000.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        ShowDialogUtil.closeProgress();
        turnToLessonActivity();
      }
    }, 2000);
  }

  private void turnToLessonActivity() {
    // Back and finished purchases both return result 10000 to the caller.
    setResult(10000);
    finish();
  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 ends this screen on result 7 or 1000.
		if (requestCode == 1) {
			if (resultCode == 7) {
				finish();
			} else if (resultCode == 1000) {
				finish();
			}
		}
		// Request 33 is the AlixActivity started by turnToAlipayActivity; result 35 starts a new
		// status check of the same order code, which marks the lessons when the server reports
		// status 1.
		if (requestCode == 33 && resultCode == 35) {
			checkPayStatus(orderCodeList[payType]);
		}else if(requestCode == 100 && resultCode == 1){
	        finish();
	    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}

	/**
	 * Asks the server to create an order for one order code, then shows dialog 27 with the order
	 * id, or dialog 28 to retry.
	 */
	class CreateOrderTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Cleared first, so an id left over from an earlier request cannot count as success.
			orderNum = null;
			ShowDialogUtil.showProress(mContext, "创建订单中，请稍候...");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			// The action name and its arguments go last in the field list passed to
			// createSendInfo, whose result is posted as msg; every task in this class uses the
			// same leading fields.
			String base64Str = CommonUtil
					.createSendInfo(
							PayActivity.this,
							new String[] {
									"42",
									String.valueOf(AccentZSharedPreferences
											.getVersioncode(PayActivity.this)),
									"100",
									AccentZSharedPreferences
											.getMacAddress(mContext),
									"23h2",
									"2fd1",
									"creatOrder", params[0] });
			postdata.put("msg", base64Str);
			try {
				httpUtil.makeHTTPRequest("http://pay-server.example/estore/webinterface/webcall.action",
						postdata, null,
						new OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String response,
									int requestID) {
								{
									try {
										JSONObject jo = new JSONObject(response);
										// A missing orderId field leaves orderNum null, which
										// onPostExecute treats as failure.
										orderNum = jo.getString("orderId");
									} catch (JSONException e) {
										e.printStackTrace();
									}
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
			if (orderNum == null)
				showDialog(28);
			else
				showDialog(27);
		}
	}

	/**
	 * Fetches prices for all order codes at once; the progress dialog closes and the buttons
	 * refresh even when the request fails.
	 */
	class GetPriceTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowDialogUtil.showProress(mContext, getString(R.string.course_notice4));
		}

		@Override
		protected Void doInBackground(String... params) {
			// Joins the codes with '#', so P01A.002003 and P01A.008001 become
			// P01A.002003#P01A.008001.
			String codes = "";
			for (int i = 0; i < params.length; i++) {
				codes += params[i];
				if (i != params.length - 1) {
					codes += "#";
				}
			}
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			String base64Str = CommonUtil
					.createSendInfo(
							PayActivity.this,
							new String[] {
									"42",
									String.valueOf(AccentZSharedPreferences
											.getVersioncode(PayActivity.this)),
									"100",
									AccentZSharedPreferences
											.getMacAddress(mContext),
									"23h2",
									"2fd1", "getPrice",
									codes });
			postdata.put("msg", base64Str);
			try {
				httpUtil.makeHTTPRequest("http://pay-server.example/estore/webinterface/webcall.action",
						postdata, null,
						new OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String response,
									int requestID) {
								// savePriceFromServer parses the reply and fills pricesList by
								// matching codes.
								savePriceFromServer(response);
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
			showPrices();
		}
	}

  /**
   * Uploads one completed in-app purchase by order id and item id, then marks the bought lessons
   * whatever the upload returned.
   */
  private class UploadPurchaseInfoTask extends AsyncTask<String, Void, String[]> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      ShowDialogUtil.showProress(mContext, "check purchase state, please wait");
    }

    @Override
    protected String[] doInBackground(String... params) {
      return UploadPurchaseInfoUtil.getInstance().upload(mContext, params[0], params[1]);
    }

    @Override
    protected void onPostExecute(String[] result) {
      super.onPostExecute(result);
      ShowDialogUtil.closeProgress();
      // A non-null result is stored as a pending record, which uploadOldPurchaseInfo sends again
      // on the next price load.
      if (result != null) {
        AccentZSharedPreferences.putPurchaseInfo(mContext, result[0], result[1], null);
      }
      updateLesonStatusAfterBuy();
    }
  }

  /**
   * Sends stored purchase records again one by one and collects those whose upload returns
   * non-null.
   */
  private class UploadOldPurchaseInfoTask extends AsyncTask<JSONArray, Void, JSONArray> {
    /**
     * Starts null, so a run in which every upload returns null yields null.
     */
    JSONArray ja = null;

    @Override
    protected JSONArray doInBackground(JSONArray... params) {

      for (int i = 0; i < params[0].length(); i++) {
        try {
          JSONObject jo = params[0].getJSONObject(i);
          String orderId = jo.getString("orderId");
          String productId = jo.getString("productId");
          // A record missing orderId or productId throws here, is skipped and is not carried over.
          if (UploadPurchaseInfoUtil.getInstance().upload(mContext, orderId, productId) != null) {
						if (ja == null){
							ja = new JSONArray();
						}
						ja.put(jo);
					}
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      return ja;
    }

    @Override
    protected void onPostExecute(JSONArray result) {
      super.onPostExecute(result);
			// The stored list is cleared first; then only the collected records are written back.
			AccentZSharedPreferences.clearPurchaseInfo(mContext);
      if (result != null) {
				AccentZSharedPreferences.putPurchaseInfo(mContext, null, null, result);
      }
    }
  }

	/**
	 * Persists the fetched titles and lesson count, then builds the order codes that getAllPrice
	 * sends.
	 */
	private void updateAfterGetTitles() {
		DatabaseUtil.insertLessonTitleOfBook(getDatabase(),
				selectBook.id, titles);
		DatabaseUtil.updateCountLessonsOfBook(getDatabase(),
				selectBook.id, titles.getCount());
		initLessonInfo();
		getAllPrice();
	}

	// 按thirdId匹配订单编码，保存对应价格
	private void savePriceFromServer(String response) {
		// A bad response is only logged and leaves pricesList unchanged.
		try {
			JSONArray ja = new JSONArray(response);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				String price = jo.getString("price");
				String thirdId = jo.getString("thirdId");
				for (int m = 0; m < orderCodeList.length; m++) {
					// Matching ignores case; a code returned twice keeps the later price, and
					// codes not returned keep any price from an earlier run.
					if (thirdId.equalsIgnoreCase(orderCodeList[m])) {
						pricesList[m] = price;

					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showPrices() {
	  String unit;
	  // A Chinese locale shows a yuan sign and any other a dollar sign; a missing price shows
	  // "...".
	  if(language.equalsIgnoreCase("zh")) {
	    unit = "￥";
    } else {
      unit = "$";
    }
    // Length 2 means canBuyAll is false, so there is no third price to show.
    if(pricesList.length == 2){
      btnBuyStep1.setText(pricesList[0] != null ? unit + pricesList[0] : "...");
      btnBuyStep2.setText(pricesList[1] != null ? unit + pricesList[1] : "...");
    }else{
      btnBuyStep1.setText(pricesList[0] != null ? unit + pricesList[0] : "...");
      btnBuyStep2.setText(pricesList[1] != null ? unit + pricesList[1] : "...");
      btnBuyAll.setText(pricesList[2] != null ? (unit + pricesList[2]) : "...");
    }

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity.showDialog builds a dialog once per id and reuses it afterwards, so text such
		// as the order number is fixed when the dialog is first built.
		Dialog dialog = null;
		builder = new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.ic_launcher);
		switch (id) {
		// 27: an order was created; Pay goes to SMS payment when payWay is 2 and to AlixActivity
		// otherwise.
		case 27:
			builder.setTitle("提示");
			builder.setMessage("订单号" + orderNum);
			builder.setPositiveButton("Pay",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (payWay == 2)
								smsPay("1");
							else
								turnToAlipayActivity();

						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			dialog = builder.create();
			break;
		// 28: creating the order failed; OK retries with the order code of the current payType.
		case 28:
			builder.setTitle("错误");
			builder.setMessage("订单创建失败，请重试！");
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							createOrderNum(orderCodeList[payType]);
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			dialog = builder.create();
			break;
		// 32: no titles were found; OK fetches them again and Cancel closes the screen.
		case 32:
			builder.setTitle(R.string.error_title);
			builder.setMessage(R.string.course_notice5);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getLessonTitles();
						}
					});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PayActivity.this.finish();
						}
					});
			dialog = builder.create();
			break;
		// 37: the server has an unpaid order (status 0) and set orderNum; OK continues payment the
		// same way as 27.
		case 37:
			builder.setTitle("提示");
			builder.setMessage("发现该商品订单历史记录，点击确定完成支付！");
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (payWay == 2)
								smsPay("1");
							else
								turnToAlipayActivity();
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			dialog = builder.create();
			break;
		// 38: the lessons are not bought yet (status 2); OK creates a new order.
		case 38:
			builder.setTitle("提示");
			builder.setMessage("该课未购买，是否购买！");
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							createOrderNum(orderCodeList[payType]);
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			dialog = builder.create();
			break;
		// 39: the status check failed; OK repeats it except for in-app billing, payWay 4.
		case 39:
			builder.setTitle("错误");
			builder.setMessage("校验购买状态失败，重试？");
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (payWay != 4) {
								checkPayStatus(orderCodeList[payType]);
							}
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			dialog = builder.create();
			break;
		// Both billing dialogs share the non-cancelable layout from createDialog.
		case DIALOG_CANNOT_CONNECT_ID:
			dialog = createDialog(R.string.cannot_connect_title,
					R.string.cannot_connect_message);
			break;
		case DIALOG_BILLING_NOT_SUPPORTED_ID:
			dialog = createDialog(R.string.billing_not_supported_title,
					R.string.billing_not_supported_message);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	private Dialog createDialog(int titleId, int messageId) {
		// The help URL resource may hold %lang% and %region% markers, filled from the default
		// locale.
		String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
		final Uri helpUri = Uri.parse(helpUrl);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user either leaves the screen with OK or opens the help page.
		builder.setTitle(titleId)
				.setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(messageId)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						})
				.setNegativeButton(R.string.learn_more,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW,
										helpUri);
								startActivity(intent);
							}
						});
		return builder.create();
	}

	@Override
	protected void onDestroy() {
	  // Stops the upload of pending records and releases the purchase database and billing
	  // service, which are null in the Chinese setup.
	  super.onDestroy();
	  if (mUploadOldPurchaseInfoTask != null) {
	    mUploadOldPurchaseInfoTask.cancel(true);
	  }
	  if (mPurchaseDatabase != null) {
	    mPurchaseDatabase.close();
	  }
    if (mBillingService != null) {
      mBillingService.unbind();
    }
	}

	private String replaceLanguageAndRegion(String str) {
		// With an en_US default locale, %lang% becomes en and %region% becomes us; a string
		// without either marker is returned as it is.
		if (str.contains("%lang%") || str.contains("%region%")) {
			Locale locale = Locale.getDefault();
			str = str.replace("%lang%", locale.getLanguage().toLowerCase());
			str = str.replace("%region%", locale.getCountry().toLowerCase());
		}
		return str;
	}

	private void restoreDatabase() {
		// The billing service is asked to restore past transactions until a successful restore
		// sets DB_INITIALIZED.
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
		if (!initialized) {
			mBillingService.restoreTransactions();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The observer is registered while the screen is visible and unregistered in onStop;
		// initMarketIAP also registers it when it is created.
		ResponseHandler.register(mDungeonsPurchaseObserver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ResponseHandler.unregister(mDungeonsPurchaseObserver);
	}

	private void initMarketIAP() {
		// A Chinese locale gets codes 1 and 3, plus code 2 for monthly users; any other language
		// gets only in-app billing, code 4.
		if (language.equalsIgnoreCase("zh")) {
			if(!isMonthUser){
				payItem = new int[] { 1, 3 };
				payItemStrs = new String[] { getString(R.string.pay_alipay),"使用激活码"};
			}
			else{
				payItem = new int[] { 1, 2, 3 };
				payItemStrs = new String[] { getString(R.string.pay_alipay),"中国移动通信账号支付","使用激活码"};
			}
		} else {
			payItem = new int[] { 4 };
			payItemStrs = new String[] { getString(R.string.pay_market_iap) };
			// Billing objects are built only here; the observer needs mHandler, which onCreate
			// creates before this runs.
			mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(mHandler);
			mBillingService = new BillingService();
			mBillingService.setContext(this);
			mPurchaseDatabase = new PurchaseDatabase(this);
			ResponseHandler.register(mDungeonsPurchaseObserver);
			// A false return from the support check shows the cannot-connect dialog.
			if (!mBillingService.checkBillingSupported()) {
				showDialog(DIALOG_CANNOT_CONNECT_ID);
			}
		}
	}

	private void smsPay(String productId) {
		// Sends the current price and a product id to the goods lookup; the SMS is sent only after
		// the user confirms.
		new GetSMSProductInfoTask().execute(pricesList[payType], productId);
	}

	/**
	 * Looks up the goods to sell by SMS and, on status 0, asks the user to confirm sending; status
	 * 1 means the goods were withdrawn, and any other value, including no reply, means they were
	 * not found.
	 */
	class GetSMSProductInfoTask extends AsyncTask<String, Void, Void> {
		private String goodsId;
		private String goodsName;
		private String goodsPrice;
		private String smsNumber;
		private int status = -1;

		@Override
		protected void onPreExecute() {
			// The fields, including the shared msgContent, are cleared so that a failed lookup
			// cannot reuse older data.
			goodsId = null;
			goodsName = null;
			goodsPrice = null;
			smsNumber = null;
			msgContent = null;
			ShowDialogUtil.showProress(mContext, "获取商品编号中，请稍候...");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			String base64Str = CommonUtil.createSendInfo(PayActivity.this,
					new String[] { "42",
							String.valueOf(AccentZSharedPreferences
									.getVersioncode(PayActivity.this)),
							"100",
							AccentZSharedPreferences.getMacAddress(mContext),
							"23h2",
							"2fd1", "getGoodsInfo4ump",
							params[0], params[1] });
			postdata.put("msg", base64Str);
			try {
				httpUtil.makeHTTPRequest("http://pay-server.example/estore/webinterface/webcall.action",
						postdata, null,
						new OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String response,
									int requestID) {
                              Log.e("goodsId--response",response);
								{
									try {
										JSONObject jo = new JSONObject(response);
										status = jo.getInt("status");
										// Only status 0 carries goods data.
										if (status == 0) {
											goodsId = jo.getString("goodsId");
											goodsName = jo
													.getString("goodsName");
											goodsPrice = jo
													.getString("goodsPrice");
											smsNumber = jo
													.getString("sendTelNum");
											msgContent = jo
													.getString("msgContent");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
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
			if (status == 0) {
				sendSmsAndWaitActivate(goodsId, smsNumber, goodsName,
						goodsPrice);
			} else if (status == 1) {
        ShowDialogUtil.showDialog(mContext, "该商品已下架！");
			} else {
        ShowDialogUtil.showDialog(mContext, "未找到相应的商品！");
			}

		}
	}

	/**
	 * Shows msgContent formatted with the number, name and price as arguments; confirming sends
	 * goodsId#orderNum to that number, for example G1#123 for goods G1 and order 123.
	 */
	private void sendSmsAndWaitActivate(final String goodsId,
			final String smsNumber, final String goodsName,
			final String goodsPrice) {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.notice)
				.setMessage(String.format(msgContent, smsNumber, goodsName, goodsPrice))
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Log.e("payType", "payType:" + payType);
								TelephonyManager mTelephonyManager = (TelephonyManager) 
										getSystemService(Context.TELEPHONY_SERVICE);
								// 5 is TelephonyManager.SIM_STATE_READY; without a ready SIM the
								// user is asked to insert one.
								if(mTelephonyManager.getSimState() == 5){
									SmsManager sms = SmsManager.getDefault();
									// The sent intent is an empty broadcast with request code 0,
									// and no delivery intent is passed.
									PendingIntent mpi = PendingIntent.getBroadcast(mContext,
													0, new Intent(), 0);
									sms.sendTextMessage(smsNumber, null, goodsId+"#"+orderNum, mpi, null);
								}
								else{
									Toast.makeText(mContext, "请插入sim卡", Toast.LENGTH_LONG).show();
								}
							}
						}).setNegativeButton(R.string.cancel, null).create()
				.show();
	}

	/**
	 * Builds the AlixActivity request for the current payType: the group's lesson range as
	 * subject, the matching price and orderNum; its result comes back as request 33.
	 */
	private void turnToAlipayActivity() {
		Intent in = new Intent(mContext, AlixActivity.class);
		ProductDetail pd = new ProductDetail();
		switch (payType) {
		case BUY_STEP1:
			pd.subject = String.format("%s / 第%d课--第%d课", selectBook.name,
					startIdStep1, endIdStep1);
			break;
		case BUY_STEP2:
			pd.subject = String.format("%s / 第%d课--第%d课", selectBook.name,
					startIdStep2, endIdStep2);
			break;
		case BUY_ALL:
			pd.subject = String.format("%s / 第%d课--第%d课", selectBook.name, 3,
					countLessons);
			break;
		default:
			break;
		}
		pd.body = selectBook.description;
		// The price text from the server is passed on as it is.
		pd.price = pricesList[payType];
		pd.resId = 30;
		Bundle b = new Bundle();
		b.putSerializable("pd", pd);
		in.putExtras(b);
		in.putExtra("orderNumer", orderNum);
		startActivityForResult(in, 33);
	}
	
	/**
	 * Opens a dialog showing the book name, description and lesson count, with a field for the
	 * activation code.
	 */
	private void payBySn(){
		Log.e("payBySn","payBySn.................");
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.activation, null);
		final TextView tx1 = (TextView) view.findViewById(R.id.activation_book_name);
		final TextView tx2 = (TextView) view
				.findViewById(R.id.activation_book_intro);
		final TextView tx3 = (TextView) view.findViewById(R.id.activation_taobao);
		final EditText et = (EditText) view.findViewById(R.id.activation_sn);
		tx1.setText(selectBook.name);
		tx2.setText(selectBook.description + "\n共 "
				+ countLessons +" 课 .");
		tx3.setText("若没有激活码，可到官方淘宝店进行购买.");
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setView(view); 
		builder2.setTitle("输入激活码");
		builder2.setPositiveButton("激活",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The code and the book id go to ActivationTask; the text is sent as
						// typed, even when empty.
						String sn = et.getText().toString();
						ActivationTask at = new ActivationTask();
						at.execute(sn, String.valueOf(selectBook.id));
					}
				});
		builder2.setNegativeButton("购买",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The other button opens the shop page in a browser.
						Uri uri = Uri
								.parse("http://shop.example/shop/shop_index.htm?shop_id=00000000");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				});
		builder2.show();
	}

	private void checkPayStatus(String orderCode) {
		new CheckPayStatusTask().execute(orderCode);
	}

	private void createOrderNum(String orderCode) {
		new CreateOrderTask().execute(orderCode);
	}

	/**
	 * Asks the server for the state of one order code; the status in its reply picks the next
	 * step.
	 */
	class CheckPayStatusTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reset before each request, so a failed or unreadable reply lands in case -1.
			payStatus = -1;
			ShowDialogUtil.showProress(mContext, "校验支付状态中，请稍候...");
		}

		@Override
		protected Void doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			String base64Str = CommonUtil
					.createSendInfo(
							PayActivity.this,
							new String[] {
									"42",
									String.valueOf(AccentZSharedPreferences
											.getVersioncode(PayActivity.this)),
									"100",
									AccentZSharedPreferences
											.getMacAddress(mContext),
									"23h2",
									"2fd1",
									"checkPayStation", params[0] });
			postdata.put("msg", base64Str);
			try {
				httpUtil.makeHTTPRequest("http://pay-server.example/estore/webinterface/webcall.action",
						postdata, null,
						new OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String response,
									int requestID) {
								Log.e("check_pay_response", response);
								{
									try {
										JSONObject jo = new JSONObject(response);
										payStatus = jo.getInt("status");
										// Status 0 means an order is waiting for payment; its id
										// goes to orderNum, which dialog 37 and the payment that
										// follows use.
										if (payStatus == 0) {
											// 0--待支付
											orderNum = jo.getString("orderId");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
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
			// -1 offers a retry, 0 resumes the waiting order, 1 marks the lessons bought and
			// leaves, and 2 offers to create an order; other values show nothing.
			switch (payStatus) {
			case -1:
				showDialog(39);
				break;
			case 0:
				showDialog(37);
				break;
			case 1:
				ShowDialogUtil.showProress(mContext, "您已经购买了本课，将为您更新购买状态后进入选课页!");
				updateLesonStatusAfterBuy();
				break;
			case 2:
				showDialog(38);
				break;
			}
		}
	}
	
	/**
	 * Asks the server whether the current user may activate through a monthly card; a denial
	 * carries a reason in ERROR.
	 */
	class CheckTimeCardAllow extends AsyncTask<String, Void, String>{
		String errorMessage, isAllow;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A null result later means the request or the parsing failed.
			isAllow = null;
			ShowDialogUtil.showProress(mContext, "检测包月权限中,请稍候...");
		}
		
		@Override
		protected String doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			String base64Str = CommonUtil.createSendInfo(PayActivity.this,
					new String[] { "42",
							String.valueOf(AccentZSharedPreferences
									.getVersioncode(PayActivity.this)),
							"100",
							AccentZSharedPreferences.getMacAddress(mContext),
							"23h2",
							"2fd1", "isAllow", params[0] });
			postdata.put("msg", base64Str);
			try {
				httpUtil.makeHTTPRequest("http://pay-server.example/estore/webinterface/webcall.action",
						postdata, null,
						new OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String response,
									int requestID) {
								Log.e("CheckTimeCardAllow", response);
								{
									try {
										JSONObject jo = new JSONObject(response);
										isAllow = jo.getString("isAllow");
										// ERROR is read only when isAllow is not true.
										if(!Boolean.valueOf(isAllow))
											errorMessage = jo.getString("ERROR");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return isAllow;
		}
		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ShowDialogUtil.closeProgress();
			if(result != null)
			{
				// An allowed user becomes a monthly user, and when payWay is 5 the payment rows
				// are rebuilt to include the code 2 row.
				if(Boolean.valueOf(result)){
					isMonthUser = true;
					if (payWay == 5) {
						initMarketIAP();
						inflatePaywayLayout();
						Toast.makeText(mContext, "您已经是包月用户，截止日期未到，无需购买！", 1000)
								.show();
					}
				}else{
					// The reasons no_exist and deadline clear monthly status, interval keeps it,
					// and any other reason clears it.
					if(errorMessage.equalsIgnoreCase("no_exist")){
						isMonthUser = false;
						Toast.makeText(mContext, "您还不是包月用户，没有权限激活，请购买！", 1000).show();
					}else if (errorMessage.equalsIgnoreCase("deadline")) {//到期
						isMonthUser = false;
						Toast.makeText(mContext, "您的包月使用权限已到期，请续费！", 1000).show();
					}else if (errorMessage.equalsIgnoreCase("interval")) {//间隔时间还未到
						isMonthUser = true;
						Toast.makeText(mContext, "还没到下一次的激活时间，请稍候再试！", 1000).show();
					}else{
						isMonthUser = false;
					}
					
					// A non-monthly user goes to the SMS goods lookup with price 10.00 and product
					// id 2.
					if(!isMonthUser){
						new GetSMSProductInfoTask().execute("10.00", "2");
					}
				}
			}
			else{
        ShowDialogUtil.showDialog(mContext, "检测包月用户失败！");
			}
		}
	}
	
	/**
	 * Sends an activation code and a book id; a result of SUCCESS or EXIST unlocks the book's paid
	 * lessons.
	 */
	class ActivationTask extends AsyncTask<String, String, Void> {
		String jsonStr = null;
		
		@Override
		protected void onPreExecute() {
			ShowDialogUtil.showProress(mContext, "激活中，请稍候...");
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			String base64Str = CommonUtil
					.createSendInfo(
							PayActivity.this,
							new String[] {
									"42",
									String.valueOf(AccentZSharedPreferences
											.getVersioncode(mContext)),
									"100",
									AccentZSharedPreferences
											.getMacAddress(mContext),
									"23h2",
									"2fd1",
									"createOrderBySNPay", params[0], params[1] });
			postdata.put("msg", base64Str);
			try {
				httpUtil.makeHTTPRequest("http://pay-server.example/estore/webinterface/webcall.action",
						postdata, null, new OnResponseReceivedListener() {

							@Override
							public void onResponseReceived(String response,
									int requestID) {
								Log.e("response", response);
								jsonStr = response;
							}
						}, 1);
			} catch (IOException e) {
				// jsonStr stays null, onPostExecute shows the failure
				Log.e("ActivationTask...error", String.valueOf(e.getMessage()));
			}
			return null;
		}
		
		protected void onPostExecute(Void result) {
			Log.e("ActivationTask", String.valueOf(jsonStr));
			super.onPostExecute(result);
			ShowDialogUtil.closeProgress();
			// Any other result, no reply or a parse error shows the failure toast.
			try {
				if (jsonStr != null) {
					JSONObject jo = new JSONObject(jsonStr);
					String resStr = jo.getString("result");
					Log.e("ActivationTask",resStr);
					if (resStr.equalsIgnoreCase("SUCCESS") || resStr.equalsIgnoreCase("EXIST")) {
						// Lessons 3 up to the book's count with status 0 become status 2, the same
						// marking used after a purchase.
						for (long i = 3; i <= selectBook.countLessons; i = i + 1) {
							if (DatabaseUtil.getLessonStatus(getDatabase(), i,
									selectBook.id) == 0) {
								DatabaseUtil.updateLessonStatus(getDatabase(),
										i, selectBook.id, 2);
							}
						}
						Toast.makeText(getApplicationContext(), "激活成功", Toast.LENGTH_LONG).show();
						// turnLesson returns result 10000, like turnToLessonActivity.
						turnLesson();
					} else {
                      Toast.makeText(getApplicationContext(), "激活失败", Toast.LENGTH_LONG).show();
					}
				} else {
                  Toast.makeText(getApplicationContext(), "激活失败", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
                Toast.makeText(getApplicationContext(), "激活失败", Toast.LENGTH_LONG).show();
			}

		}
	}
	
	/**
	 * For IAP
	 */
	private class DungeonsPurchaseObserver extends PurchaseObserver {
		/**
		 * Billing callbacks are delivered through the handler given in initMarketIAP.
		 */
		public DungeonsPurchaseObserver(Handler handler) {
			super(PayActivity.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			Log.i(TAG, "supported: " + supported);
			// When billing is supported, past transactions are restored once.
			if (supported) {
				restoreDatabase();

			} else {
				showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String orderId, String itemId, int quantity,
				long purchaseTime, String developerPayload) {
			Log.i(TAG, "onPurchaseStateChange() itemId: "
					+ itemId + " " + purchaseState);
			Log.i(TAG, "onPurchaseStateChange() orderId: "
					+ orderId + " " + purchaseState);
			// A purchased item is uploaded with its order id; any other state clears the stored
			// pay type.
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				Toast.makeText(mContext, "product purchased", 2000).show();
        // 将订单号上传到后台进行校验
        new UploadPurchaseInfoTask().execute(orderId, itemId);
			}else{
        AccentZSharedPreferences.setIapPayType(PayActivity.this.mContext, -1);
      }
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			Log.d(TAG, request.mProductId + ": " + responseCode);
			// RESULT_OK is only logged; purchased items are handled in onPurchaseStateChange.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {

				Log.i(TAG, "purchase was successfully sent to server");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {

				Log.i(TAG, "user canceled purchase");
				Toast.makeText(mContext, "user canceled purchase", 2000).show();
			} else {
				Log.i(TAG, "purchase failed");
				Toast.makeText(mContext, "purchase failed", 2000).show();
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			// Only a successful restore sets DB_INITIALIZED; after an error the restore is
			// requested again the next time billing is reported as supported.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.d(TAG, "completed RestoreTransactions request");
				// Update the shared preferences so that we don't perform
				// a RestoreTransactions again.
				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			} else {
				Log.d(TAG, "RestoreTransactions error: " + responseCode);
			}
		}
	}

	/**
	 * Asks for a phone number until it fits the pattern, stores it and, when payWay is 5, checks
	 * monthly status again.
	 */
	private void showInputPhoneNumberDialog() {
		final Pattern phonePattern = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final EditText phoneNumber = new EditText(mContext);
		phoneNumber.setHint("请输入手机号码");
		phoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
		builder.setTitle(R.string.notice);
		builder.setMessage("对不起，您还没有绑定手机号码，请输入手机号码！");
		builder.setView(phoneNumber);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String number = phoneNumber.getText().toString();
						if (phonePattern.matcher(number).matches()) {
							AccentZSharedPreferences.setPhoneNumber(mContext, number);
							if(payWay == 5){
								checkMonthUser();
							}
						}
						else {
							// A bad number reopens the dialog along with an error message.
							showInputPhoneNumberDialog();
              ShowDialogUtil.showDialog(mContext, "手机号码格式错误！");
						}
					}
				});
		builder.setNegativeButton("取消", null);
		// The neutral button turns the phone number notice off in preferences.
		builder.setNeutralButton("不再提醒",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AccentZSharedPreferences.setShowPhoneNumberNotice(mContext, false);
					}
				});
		builder.show();
	}
	
	private void turnLesson()
	{
		setResult(10000);
		finish();
	}
	
	/**
	 * Requests an order paid by monthly card; only status 1 counts as success and leads to lesson
	 * marking, while any other value shows dialog 39.
	 */
	class ActivateByTimeCard extends AsyncTask<String, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shares payStatus with CheckPayStatusTask and resets it the same way.
			payStatus = -1;
			ShowDialogUtil.showProress(mContext, "检测通过，正在为您激活...");
		}

		@Override
		protected Void doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			String base64Str = CommonUtil
					.createSendInfo(
							PayActivity.this,
							new String[] {
									"42",
									String.valueOf(AccentZSharedPreferences
											.getVersioncode(PayActivity.this)),
									"100",
									AccentZSharedPreferences
											.getMacAddress(mContext),
									"23h2",
									"2fd1",
									"createOrderByTimeCard", params[0], params[1] });
			postdata.put("msg", base64Str);
			try {
				httpUtil.makeHTTPRequest("http://pay-server.example/estore/webinterface/webcall.action",
						postdata, null,
						new OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String response,
									int requestID) {
								Log.e("ActivateByTimeCard", response);
								{
									try {
										JSONObject jo = new JSONObject(response);
										payStatus = jo.getInt("status");
										if (payStatus == 0) {
											orderNum = jo.getString("orderId");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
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
			case -1:
			case 0:
			case 2:
				showDialog(39);
				break;
			case 1:
				ShowDialogUtil.showProress(mContext, "您已经购买了本课，将为您更新购买状态后进入选课页!");
				updateLesonStatusAfterBuy();
				break;
			}
		}
	}
}
