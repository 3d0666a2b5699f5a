package com.raltadex.accentz2.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list the user pulls down from its top to refresh. While pulled, the rows move down by half
 * the finger's travel; letting go after pulling them the full distance calls the listener, and
 * the list stays pulled (and takes no new pull) until onRefreshComplete().
 */
public class PullToRefreshBaseView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final int pullDistance;
	private final int topPadding;
	private OnRefreshListener onRefreshListener;
	private boolean pullToRefreshEnabled = true;
	private boolean refreshing;
	/**
	 * -1 means no pull is being tracked for the current gesture.
	 */
	private float startY = -1;

	public PullToRefreshBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp in pixels: 100 px at density 2.
		pullDistance = (int) (50 * getResources().getDisplayMetrics().density);
		// The padding at construction is the rest position; setPull() adds the pull to it.
		topPadding = getPaddingTop();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		pullToRefreshEnabled = enabled;
	}

	public void onRefreshComplete() {
		refreshing = false;
		setPull(0);
	}

	private boolean isAtTop() {
		// An empty list counts as at the top; otherwise the first row must be fully in view.
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	private void setPull(int pull) {
		setPadding(getPaddingLeft(), topPadding + pull, getPaddingRight(), getPaddingBottom());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While refreshing, or when disabled, touches reach the list unchanged.
		if (pullToRefreshEnabled && !refreshing) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = isAtTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower in the list starts a pull once the list reaches its top,
				// measured from that point.
				if (startY < 0 && isAtTop()) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// Half the travel, kept within 0..pullDistance: 60 px of travel pulls 30 px;
					// 300 px pulls 100 px at density 2.
					setPull((int) Math.min(Math.max(ev.getY() - startY, 0) / 2, pullDistance));
				}
				break;
			case MotionEvent.ACTION_UP:
				// Needs travel of twice pullDistance; the padding stays pulled until
				// onRefreshComplete().
				if (startY >= 0 && (ev.getY() - startY) / 2 >= pullDistance) {
					refreshing = true;
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
				} else {
					setPull(0);
				}
				startY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				setPull(0);
				startY = -1;
				break;
			}
		}
		// Always passed on, so the list still scrolls and takes clicks during a pull.
		return super.dispatchTouchEvent(ev);
	}
}
