/*
 * Shows the account balance and the purchasable course products for the book passed in the intent
 * extra "book". onCreate binds the views and fills the book header, then starts two independent
 * tasks: one fetches the balance and one fetches the product list for the book's id. Either may
 * finish first, so the balance is written to the adapter both when the list arrives and when the
 * balance arrives after the adapter exists. onDestroy cancels both tasks, and the back button
 * returns result code 10000 and finishes.
 */
package com.raltadex.accentz2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.PayAdapter;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.CorusProduct;
import com.raltadex.accentz2.task.GetCoruseProduct;
import com.raltadex.accentz2.task.GetMyDiamondTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ImageLoader;
import com.dradenor.liulishuo.R;

import java.util.List;

/**
 * 课程购买页面：显示账户余额和课程商品列表
 */
public class PayActivitylls extends Activity implements View.OnClickListener {
	private GetMyDiamondTask mGetMyDiamondTask;
	private GetCoruseProduct mGetCourseProduct;

	private TextView tvAccoutValue;// 账户余额
	private ListView courseListView;
	private TextView tvTotalCourse;
	private TextView tvCourseName;
	private TextView tvCourseDescription;
	private Button btBack;
	private ImageView ivCourseIcon;

	private ImageLoader mImageLoader;
	private PayAdapter payAdapter;
	private String accoutValue;
	private Book book;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_pay_lls);
		initView();
		initData();
		registerEvent();
		getMyDiamond();
		getCourseList();

	}

	private void initView() {
		tvAccoutValue = (TextView) findViewById(R.id.pay_tv_accout_value);
		courseListView = (ListView) findViewById(R.id.pay_lv_course);
		tvTotalCourse = (TextView) findViewById(R.id.pay_tv_total_course);
		tvCourseName = (TextView) findViewById(R.id.pay_tv_course_title_name1);
		tvCourseDescription = (TextView) findViewById(R.id.pay_tv_course_description);
		btBack = (Button) findViewById(R.id.pay_bt_back);

		ivCourseIcon = (ImageView) findViewById(R.id.pay_iv_course_book_icon);
	}

	private void initData() {
		// The "book" extra is required: its fields are read immediately below, so a missing extra
		// throws here.
		book = (Book) getIntent().getSerializableExtra("book");
		mImageLoader = new ImageLoader(this, CommonUtil.TYPE_LESSON_BOOK);
		tvTotalCourse.setText("合计:" + book.countLessons + "课");
		tvCourseName.setText(book.name + "");
		tvCourseDescription.setText(book.description + "");
		// Loads the book's small cover image into the header icon.
		mImageLoader.DisplayImage(ImageLoader.SMALL_FLAG, book.image, ivCourseIcon);

	}

	private void registerEvent() {
		btBack.setOnClickListener(this);
	}

	private void setData(List<CorusProduct> corusProducts) {
		// The adapter is built only once, with the first product list and the book id; later calls
		// reuse it, reset its balance and reattach it.
		if (payAdapter == null) {
			payAdapter = new PayAdapter(this, corusProducts, book.id);
		}

		// The balance may still be null if the product list arrives before the diamond task
		// finishes; that task's callback then hands it to the adapter.
		payAdapter.setAccoutValue(accoutValue);
		courseListView.setAdapter(payAdapter);
		payAdapter.notifyDataSetChanged();
	}

	private void getMyDiamond() {
		if (mGetMyDiamondTask != null) {
			mGetMyDiamondTask.cancel(true);
		}
		mGetMyDiamondTask = new GetMyDiamondTask(this, new OnTaskFinishListener() {

			@Override
			protected void onGetThisAcountDomain(String result) {
				tvAccoutValue.setText(result + "");
				// Keeps the balance in accoutValue so that a product list arriving later gets it
				// in setData.
				accoutValue = result;
				if (payAdapter != null) {
					payAdapter.setAccoutValue(accoutValue);
				}

			}

		});
		mGetMyDiamondTask.execute();
	}

	public void getCourseList() {
		if (mGetCourseProduct != null) {
			mGetCourseProduct.cancel(true);
		}
		mGetCourseProduct = new GetCoruseProduct(this, new OnTaskFinishListener() {

			@Override
			protected void onGetThisCoursList(List<CorusProduct> result) {

				setData(result);
			}

		});
		// The book id is passed as a string parameter to the product task.
		mGetCourseProduct.execute(book.id + "");
	}

	@Override
	protected void onDestroy() {
		// Both tasks are always created in onCreate, so they are non-null here.
		mGetMyDiamondTask.cancel(true);
		mGetCourseProduct.cancel(true);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_bt_back:
			turnLesson();
			break;

		default:
			break;
		}
	}

	private void turnLesson() {
		// The caller receives result code 10000 when this screen is closed with the back button.
		setResult(10000);
		finish();
	}

}
