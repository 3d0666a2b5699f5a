package com.raltadex.accentz2.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The lesson list: pulling it down from its top refreshes it (see PullToRefreshBaseView).
 */
public class MyListView extends PullToRefreshBaseView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * listener must not be null: it is called each time a refresh fires.
	 */
	public void setonRefreshListener(final OnRefreshListener listener) {
		setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
	}
}
