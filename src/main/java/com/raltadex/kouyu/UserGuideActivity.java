/*
 * Shows a five-page first-run guide, then hands off to LoOrReActivity. onCreate binds the pager
 * and the indicator row, then builds the page name list and one indicator ImageView per page. It
 * passes the pager, the names, the handler, a width threshold and a page listener to MyViewPager.
 * The guide ends in one of two ways: its handler receives message 1002, or BACK is pressed. Both
 * paths start LoOrReActivity and finish this activity.
 */
package com.raltadex.kouyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradenor.liulishuo.R;

import java.util.ArrayList;

public class UserGuideActivity extends Activity {
	private ViewPager pager;
	private LinearLayout llGroup;
	private ArrayList<String> list;
	private ImageView[] images;
	private static final int arraySize = 5;
	private ImageView imageView;
	private GestureDetector gestureDetector;
	private MyViewPager myViewPager;
	private int flaggingWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		initView();
		// initData uses pager and llGroup from initView, so this order matters; reversed,
		// llGroup.addView would run on null.
		initData();
	}

	private void initView() {
		pager = (ViewPager) findViewById(R.id.user_guide_view_pager);
		llGroup = (LinearLayout) findViewById(R.id.sms_user_guide_ll_group);
	}

	private void initData() {
		list=new ArrayList<String>();
		// Builds the names sms_user_guide1 through sms_user_guide5; the loop is 1-based so the
		// suffixes run 1..arraySize.
		for(int i=1;i<=arraySize;i++){
			list.add("sms_user_guide"+i);
		}
		images = new ImageView[arraySize];
		for (int i = 0; i < images.length; i++) {
			imageView = new ImageView(this);
			LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin=10;
			imageView.setLayoutParams(params);
			images[i] = imageView;
			llGroup.addView(images[i]);
		}
		
		myViewPager = new MyViewPager();
		//获取屏幕分辨率 
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// One third of the screen width in pixels, e.g. 1080 / 3 = 360, passed on to MyViewPager.
		flaggingWidth = dm.widthPixels / 3;
		myViewPager.initViewPager(UserGuideActivity.this, list, pager, handler,flaggingWidth,
				new GuideOnSelectedPageListener());
	}

	
	/**
	 * 监听方法的执行
	 * */
	private class GuideOnSelectedPageListener implements MyViewPager.OnSelectedPageListener{

		@Override
		public void onSelectedPage(int position) {
			for (int i = 0; i < images.length; i++) {
			}
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1002:
				startActivity(new Intent(UserGuideActivity.this,
						LoOrReActivity.class));
				UserGuideActivity.this.finish();
				break;
			}

		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下的如果是BACK，跳转到登录/注册页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			startActivity(new Intent(UserGuideActivity.this,
					LoOrReActivity.class));
			UserGuideActivity.this.finish();
			// BACK never reaches super.onKeyDown here; the guide is replaced by LoOrReActivity
			// instead.
			return false;
		}  
		return super.onKeyDown(keyCode, event);  
	} 
	
}
