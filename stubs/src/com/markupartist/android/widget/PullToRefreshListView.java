/*
 * A pull counts only from the first row, moving further down than the header is tall, and not
 * while refreshing; the header only switches among three texts.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Replacement for the pull-to-refresh list widget, which no registry serves: a ListView whose first
 * row is a refresh header. Pulling the list down from its top and letting go calls the
 * OnRefreshListener; onRefreshComplete sets the header back.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private static final String PULL = "Pull to refresh";
	private final TextView header;
	private OnRefreshListener onRefreshListener;
	private float downY;
	private boolean refreshing;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 24, 0, 24);
		header.setText(PULL);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText(PULL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean pulled = !refreshing && getFirstVisiblePosition() == 0
				&& event.getY() - downY > header.getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing) header.setText(pulled ? "Release to refresh" : PULL);
			break;
		case MotionEvent.ACTION_UP:
			if (pulled && onRefreshListener != null) {
				refreshing = true;
				header.setText("Loading...");
				onRefreshListener.onRefresh();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
