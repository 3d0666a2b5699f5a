package com.raltadex.accentz2.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The book store's pull-to-refresh list; the list it refreshes is itself.
 */
public class PullToRefreshListView extends PullToRefreshBaseView {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The same object, so an adapter or listener set on the returned view applies to this
	 * pull-to-refresh list.
	 */
	public ListView getRefreshableView() {
		return this;
	}
}
