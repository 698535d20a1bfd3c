/*
 * Supplies a ListView as the refreshable view of PullToRefreshBase and answers its two edge
 * checks: whether the list is at its top for a pull down and at its bottom for a pull up. A
 * loading footer is appended to the list and cannot be selected. The view listens to its own
 * scroll state, so when scroll loading is enabled and scrolling stops with the end of the list
 * fully in view, startLoading runs.
 */
package com.bm.sleep.widget.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. With scroll loading on, coming to rest on the last item loads more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private ListView mListView;
    private LoadingLayout mFooterLayout;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        mListView = new ListView(context);
        mListView.setOnScrollListener(this);
        mFooterLayout = new LoadingLayout(context, "正在加载...");
        mListView.addFooterView(mFooterLayout, null, false);
        return mListView;
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // An empty list, or one with no child views laid out yet, counts as being at the top so a
        // pull can start.
        if (mListView.getCount() == 0 || mListView.getChildCount() == 0) {
            return true;
        }
        View first = mListView.getChildAt(0);
        // The list is at the top only when item 0 is the first visible row and its top edge has
        // not moved above the top padding.
        return mListView.getFirstVisiblePosition() == 0 && first.getTop() >= mListView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        int count = mListView.getCount();
        if (count == 0 || mListView.getChildCount() == 0) {
            return true;
        }
        View last = mListView.getChildAt(mListView.getChildCount() - 1);
        // The last position must be visible and its bottom must lie within the list's height.
        // ListView.getCount includes footer views, so here the last position is the loading
        // footer.
        return mListView.getLastVisiblePosition() >= count - 1 && last.getBottom() <= mListView.getHeight();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This is checked only when scrolling comes to rest, so a fling that passes the bottom
        // starts no load until it stops.
        if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
