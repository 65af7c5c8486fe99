/*
 * Only onScroll does work: it compares the ListView's row count, headers and footers included,
 * with askedAt. The caller must append rows after each onRefresh to re-arm it.
 */
package com.draravik.treeofloves.adapter;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

/**
 * Asks for the next page when the last row of the list comes into view, and again only once the
 * list has grown, so that a page is asked for once.
 */
public class ListEndlessScrollListener implements OnScrollListener {

	public interface RefreshList {
		public void onRefresh(int pageNumber);
	}

	private ListView list;
	private RefreshList refreshList;
	/**
	 * Page 1 counts as already loaded, so the first request is for page 2.
	 */
	private int pageNumber = 1;
	/** The row count when the last page was asked for. */
	private int askedAt = 0;

	public ListEndlessScrollListener(ListView list, RefreshList refreshList) {
		this.list = list;
		this.refreshList = refreshList;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int count = list.getCount();
		// With 22 rows, showing row 21 asks for page 2 and sets askedAt to 22; nothing more is
		// asked until the list has more than 22 rows, so a page that adds none ends the paging.
		if (count > askedAt && list.getLastVisiblePosition() == count - 1) {
			askedAt = count;
			refreshList.onRefresh(++pageNumber);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
