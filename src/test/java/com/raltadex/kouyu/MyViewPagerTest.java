/*
 * Checks under Robolectric that the guide pager set up by MyViewPager posts message 1002 to the
 * handler only for a long enough leftward swipe on its last page. The handler runs on the main
 * looper and records each msg.what. The looper is idled after setup and after the swipes, so any
 * message is handled before the list is checked.
 */
package com.raltadex.kouyu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyViewPagerTest {

	@Test
	public void swipingOnPastTheLastPageSends1002() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		activity.setContentView(pager);
		final List<Integer> messages = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		new MyViewPager().initViewPager(activity,
				new ArrayList<String>(Arrays.asList("sms_user_guide1", "sms_user_guide2")), pager,
				handler, 100, new MyViewPager.OnSelectedPageListener() {
					@Override
					public void onSelectedPage(int position) {
					}
				});
		shadowOf(Looper.getMainLooper()).idle(); // lays the pager out

		swipeLeft(pager, 150); // first page: the pager turns the page, the guide stays
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, messages.size());

		// Jumps to the second page without animation, so the swipes that follow start on the last
		// of the two pages.
		pager.setCurrentItem(1, false);
		swipeLeft(pager, 50); // last page, not far enough
		swipeLeft(pager, 150);
		shadowOf(Looper.getMainLooper()).idle();
		// The 50 px swipe sends nothing and the 150 px swipe sends exactly one message, so the
		// list holds only 1002.
		assertEquals(Arrays.asList(1002), messages);
	}

	/**
	 * A down at x=200, then a move and an up at 200 - by, all at y=50 and 10 ms apart; for
	 * example, by=150 ends the swipe at x=50.
	 */
	private static void swipeLeft(ViewPager pager, float by) {
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200 - by, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200 - by, 50, 0));
	}
}
