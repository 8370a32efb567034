package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Stand-in for an outside list widget that can't be had here, written from EventListFragment's
 * calls: when the list is scrolled to its end it asks its listener once for more rows, showing a
 * footer until onLoadMoreComplete() reports the load complete. The footer stays in the list, so the
 * position past the last row holds no item.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnScrollListener scrollListener;
	private OnLoadMoreListener loadMoreListener;
	private final ProgressBar footer;
	private boolean loading;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new ProgressBar(context);
		footer.setVisibility(View.GONE);
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/**
	 * The load is complete: hides the footer and lets the end of the list ask again.
	 */
	public void onLoadMoreComplete() {
		loading = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// A list that fits on the screen can't be scrolled to its end.
		boolean atEnd = visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (atEnd && !loading && loadMoreListener != null) {
			loading = true;
			footer.setVisibility(View.VISIBLE);
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
