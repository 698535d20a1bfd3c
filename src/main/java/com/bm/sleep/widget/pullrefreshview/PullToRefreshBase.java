/*
 * Stacks a hint header above a scrollable child that subclasses create, and turns vertical drags
 * at the child's ends into refresh and load-more requests. onInterceptTouchEvent decides, from the
 * first move past the touch slop, whether a pull down (child at its top) or a pull up (child at
 * its bottom) has begun, and then takes the gesture. onTouchEvent updates the header hint and, on
 * release, calls startRefreshing or startLoading, which set a busy flag, show the header or footer
 * and call the listener; the two complete methods clear the flag and hide it again. Only one of
 * refresh and load runs at a time.
 */
package com.bm.sleep.widget.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps a scrollable view T: pulling down at the top past the header's height and releasing
 * refreshes, pulling up at the bottom loads more; the user calls onPullDownRefreshComplete /
 * onPullUpRefreshComplete when it is done.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /** Ratio of drag distance to header movement. */
    private static final float OFFSET_RADIO = 2.5f;

    private final LoadingLayout mHeaderLayout;
    T mRefreshableView;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private boolean mPullDownRefreshing = false;
    private boolean mPullUpRefreshing = false;
    private final int mTouchSlop;
    /**
     * Set on touch down and not moved during a drag, so offsets are measured from the down point.
     */
    private float mLastMotionY = -1;
    private boolean mIsBeingDragged = false;
    /**
     * Direction of the current drag: true for down (refresh), false for up (load more).
     */
    private boolean mDraggingDown;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, "下拉刷新");
        // Runs inside this constructor, before the subclass's own field initializers and
        // constructor body, so an override can rely only on its parameters and this class's state.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeaderLayout.show(false);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The scrollable view is at its top. */
    protected abstract boolean isReadyForPullDown();

    /** The scrollable view is at its bottom. */
    protected abstract boolean isReadyForPullUp();

    /** Footer shown while loading more. */
    public abstract LoadingLayout getFooterLoadingLayout();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void onPullDownRefreshComplete() {
        mPullDownRefreshing = false;
        mHeaderLayout.show(false);
    }

    public void onPullUpRefreshComplete() {
        mPullUpRefreshing = false;
        getFooterLoadingLayout().show(false);
    }

    /** Starts loading more: shows the footer and calls onPullUpToRefresh. */
    protected void startLoading() {
        // Does nothing while either a refresh or a load is running.
        if (mPullUpRefreshing || mPullDownRefreshing) {
            return;
        }
        mPullUpRefreshing = true;
        LoadingLayout footer = getFooterLoadingLayout();
        footer.setHint("正在加载...");
        footer.show(true);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void startRefreshing() {
        if (mPullDownRefreshing || mPullUpRefreshing) {
            // When busy, a header dragged into view is hidden again unless a running refresh is
            // what keeps it shown.
            if (!mPullDownRefreshing) {
                mHeaderLayout.show(false);
            }
            return;
        }
        mPullDownRefreshing = true;
        mHeaderLayout.setHint("正在刷新...");
        mHeaderLayout.show(true);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                // A positive delta means the finger moved down. The drag is claimed only if that
                // direction is enabled and the child sits at the matching end; otherwise later
                // moves are checked again.
                if (Math.abs(deltaY) > mTouchSlop) {
                    if (deltaY > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
                        mIsBeingDragged = true;
                        mDraggingDown = true;
                    } else if (deltaY < 0 && mPullLoadEnabled && isReadyForPullUp()) {
                        mIsBeingDragged = true;
                        mDraggingDown = false;
                    }
                }
                break;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged && mDraggingDown) {
                    // With the 2.5 ratio, a 250 px pull gives an offset of 100 px. Past the
                    // header's height the hint switches to its release text, and the header shows
                    // only while the offset is positive.
                    float offset = (event.getY() - mLastMotionY) / OFFSET_RADIO;
                    mHeaderLayout.setHint(offset > mHeaderLayout.getHeight() ? "松开刷新" : "下拉刷新");
                    mHeaderLayout.show(offset > 0);
                }
                return mIsBeingDragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mDraggingDown) {
                        // Only a real lift past the threshold refreshes; a cancel or a short pull
                        // hides the header unless a refresh is already showing it. Example: header
                        // 48 px, lift 150 px below the down point, 150 / 2.5 = 60 > 48, so it
                        // refreshes.
                        if (event.getActionMasked() == MotionEvent.ACTION_UP
                                && (event.getY() - mLastMotionY) / OFFSET_RADIO > mHeaderLayout.getHeight()) {
                            startRefreshing();
                        } else if (!mPullDownRefreshing) {
                            mHeaderLayout.show(false);
                        }
                    } else {
                        // A pull up loads more on any release, UP or CANCEL, whatever its length.
                        startLoading();
                    }
                    return true;
                }
                break;
        }
        // Other events, and releases with no drag, are not consumed.
        return false;
    }
}
