/*
 * Builds one ImageView per drawable name, looking up each resource id by name in the activity's
 * package, and serves these fixed views through a PagerAdapter. Page selections go to the
 * listener. A touch listener remembers where each touch went down and compares that with where it
 * lifts, on the last page only. downX is the one piece of state shared between the touch events.
 */
package com.raltadex.kouyu;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the guide's ViewPager with one image per drawable name and tells the handler (message
 * 1002) when the user swipes on past the last page.
 */
public class MyViewPager {

	public interface OnSelectedPageListener {
		void onSelectedPage(int position);
	}

	/**
	 * Set on each ACTION_DOWN and read on the following ACTION_UP.
	 */
	private float downX;

	public void initViewPager(Activity activity, ArrayList<String> drawableNames,
			final ViewPager viewPager, final Handler handler, final int flaggingWidth,
			final OnSelectedPageListener listener) {
		final List<ImageView> pages = new ArrayList<ImageView>();
		for (String name : drawableNames) {
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// getIdentifier gives 0 for a name that has no drawable in the package.
			image.setImageResource(activity.getResources().getIdentifier(name, "drawable",
					activity.getPackageName()));
			pages.add(image);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its own view, so identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same view instance is added back when a page returns; destroyItem has
				// removed it from the container before that.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Called on every page change, so listener must not be null.
				listener.onSelectedPage(position);
			}
		});
		// A swipe to the left by more than flaggingWidth that starts and ends on the last page
		// leaves the guide.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					if (viewPager.getCurrentItem() == pages.size() - 1
							&& downX - event.getX() > flaggingWidth) {
						handler.sendEmptyMessage(1002);
					}
					break;
				}
				// Returning false leaves the touch to the ViewPager, which still scrolls normally.
				return false;
			}
		});
	}
}
