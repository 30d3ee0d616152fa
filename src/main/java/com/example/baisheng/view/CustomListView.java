/*
 * ListView with a pull-to-refresh header and a tap-to-load footer. While the list is at the top,
 * onTouchEvent turns a downward drag into header padding and moves the state from DONE to PULL to
 * RELEASE. Lifting the finger in RELEASE switches to REFRESHING and calls the refresh listener;
 * the header stays open until the caller calls onRefreshComplete. A footer tap calls the load-more
 * listener at most once until onLoadMoreComplete resets the loading flag.
 */
package com.example.baisheng.view;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landanix.app.R;

/**
 * 下拉刷新、点击底部加载更多的ListView。数据行前面恰有一个头部行，
 * 所以使用者按 position - 1 取数据。
 */
public class CustomListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Header states: DONE means hidden, PULL means partly shown, RELEASE means pulled past full
	 * height, and REFRESHING means pinned fully open.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private View headView;
	private TextView tipsText, lastUpdatedText, footText;
	private ProgressBar headProgress;
	/**
	 * Natural header height, measured once; a top padding of -headHeight hides the header.
	 */
	private int headHeight;
	private int state = DONE;
	/**
	 * -1 means no drag is being tracked; otherwise it holds the y value where the pull began.
	 */
	private float startY = -1;
	/**
	 * Set on a footer tap and cleared only by onLoadMoreComplete.
	 */
	private boolean loading;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.pulllist_head, this, false);
		tipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		headProgress = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		// Measuring with 0, which is UNSPECIFIED, on both axes gives the header's natural height
		// before it has any parent size.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Added as not selectable, so it takes no item clicks; data rows still start at adapter
		// position 1.
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.listfooter_more, this, false);
		footText = (TextView) footView.findViewById(R.id.load_more);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps during a load, or taps made before a listener is set, do nothing.
				if (!loading && loadMoreListener != null) {
					loading = true;
					footText.setText(R.string.p2refresh_doing_end_refresh);
					loadMoreListener.onLoadMore();
				}
			}
		});
		addFooterView(footView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only if the touch starts while the first row is visible.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// If the drag began further down, tracking starts once the list scrolls back to the
			// top.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			// While refreshing, moves do not change the header.
			if (startY >= 0 && state != REFRESHING) {
				// The header opens at half the finger's travel; with headHeight 60, a 150 px drag
				// gives offset 75, padding 15 and RELEASE, while 100 px gives offset 50, padding
				// -10 and PULL.
				int offset = (int) ((ev.getY() - startY) / 2);
				// Upward or zero moves leave the header at its last padding.
				if (offset > 0) {
					headView.setPadding(0, offset - headHeight, 0, 0);
					setState(offset >= headHeight ? RELEASE : PULL);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting in RELEASE starts a refresh, lifting in PULL collapses the header, and
			// lifting in DONE or REFRESHING leaves the state as it is.
			if (state == RELEASE) {
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL) {
				setState(DONE);
			}
			startY = -1;
			break;
		}
		// The event always goes on to ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		state = newState;
		// The spinner is visible only while refreshing.
		headProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == RELEASE) {
			tipsText.setText(R.string.p2refresh_release_refresh);
		} else if (state == REFRESHING) {
			// Zero padding pins the header fully open while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			tipsText.setText(R.string.p2refresh_doing_head_refresh);
		} else {
			tipsText.setText(R.string.p2refresh_pull_to_refresh);
			// PULL keeps the padding that the last move set; only DONE collapses the header.
			if (state == DONE) {
				headView.setPadding(0, -headHeight, 0, 0);
			}
		}
	}

	/** 刷新完成，收起头部并记下时间 */
	public void onRefreshComplete() {
		// The time stamp is updated only if a refresh was actually running; it uses the default
		// locale and time zone.
		if (state == REFRESHING) {
			lastUpdatedText.setText(getContext().getString(
					R.string.p2refresh_refresh_lasttime,
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		}
		setState(DONE);
	}

	/** 加载更多完成 */
	public void onLoadMoreComplete() {
		// Lets the next footer tap start another load.
		loading = false;
		footText.setText(R.string.p2refresh_end_click_load_more);
	}
}
