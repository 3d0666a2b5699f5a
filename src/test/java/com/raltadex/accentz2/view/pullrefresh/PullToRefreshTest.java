/*
 * Drives the pull-to-refresh views with synthetic touch gestures and counts onRefresh calls in
 * refreshes. The count starts at zero in each test because JUnit creates a new instance for every
 * test.
 */
package com.raltadex.accentz2.view.pullrefresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
	private int refreshes;

	/**
	 * One gesture is a down at fromY, a single move to toY and an up at toY, all at x 50, with
	 * event times 0, 10 and 20.
	 */
	private static void drag(PullToRefreshBaseView list, float fromY, float toY) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void pullingDownRefreshesOnceUntilComplete() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyListView list = new MyListView(activity, null);
		list.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		// 50 dp converted to pixels. A drag of this length does not refresh, while a drag of twice
		// this length does.
		float distance = 50 * activity.getResources().getDisplayMetrics().density;

		drag(list, 10, 10 + distance); // half the pull distance needed: nothing
		assertEquals(0, refreshes);
		drag(list, 10, 10 + 2 * distance);
		assertEquals(1, refreshes);
		drag(list, 10, 10 + 2 * distance); // still refreshing
		assertEquals(1, refreshes);
		// onRefreshComplete ends the refreshing state, so the same 100 dp pull then fires a second
		// refresh.
		list.onRefreshComplete();
		drag(list, 10, 10 + 2 * distance);
		assertEquals(2, refreshes);
	}

	@Test
	public void bookListDoesNotRefreshWhenPullIsDisabled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView view = new PullToRefreshListView(activity, null);
		view.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		float distance = 50 * activity.getResources().getDisplayMetrics().density;

		// With pull disabled, a 100 dp drag fires nothing. After re-enabling, the same drag
		// refreshes once.
		view.setPullToRefreshEnabled(false);
		drag(view, 10, 10 + 2 * distance);
		assertEquals(0, refreshes);
		view.setPullToRefreshEnabled(true);
		drag(view, 10, 10 + 2 * distance);
		assertEquals(1, refreshes);
	}
}
