/*
 * Lays out one scrolling child and an optional header, with both moved down by offset. The header
 * sits just above the child's top, so it comes into view as offset grows. Touches are intercepted
 * only when the child cannot scroll up any further and the finger has moved down past the touch
 * slop. onTouchEvent then turns half the finger travel into offset and reports it to the listener.
 * Whether refreshing or not, offset is changed only through setOffset, which requests a new layout
 * to move the views. While refreshing is true, the gesture handlers ignore touches until the
 * caller ends it with setRefreshing(false).
 */
package com.bm.sleep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container: wraps one scrollable child View (given in the layout), with the
 * setHeaderView header on top. Pulling down while the child is at its top moves the content down
 * (by half the pull); past the header's height, onPullEnable(true), and releasing then starts
 * refreshing and calls onRefresh, until setRefreshing(false) hides the header.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    private static final float DRAG_RATE = 0.5f;
    /**
     * Found on first use and cached, because the child comes from the layout while the header is
     * added later in code.
     */
    private View target;
    private View headerView;
    private OnPullRefreshListener listener;
    private int touchSlop;
    private float initialDownY;
    private boolean isBeingDragged;
    private boolean refreshing;
    private boolean pullEnable;
    /**
     * How far the content is moved down now.
     */
    private int offset;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        // MATCH_PARENT width matches onMeasure, which gives the header the full content width.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Refreshing keeps the content moved down by exactly the header height, so the whole
        // header stays visible.
        setOffset(refreshing && headerView != null ? headerView.getMeasuredHeight() : 0);
    }

    private View getTarget() {
        // The first child that is not the header is taken. Once cached, it is not looked up again
        // when children change.
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (getTarget() != null) {
            // The child fills the padded area exactly, whatever its own layout params say.
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            // UNSPECIFIED height lets the header take its natural height. That height is both the
            // pull threshold and the refreshing offset.
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // offset moves both views down; at 0 the child sits at the top padding.
        int top = getPaddingTop() + offset;
        if (getTarget() != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (headerView != null) {
            // The header's bottom edge meets the child's top, so at offset 0 it lies entirely
            // above the content.
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
    }

    private void setOffset(int offset) {
        this.offset = offset;
        // The views move only on the next layout pass, so offset is never applied to them
        // directly.
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // canScrollVertically(-1) is true when the child can still scroll up. The pull only starts
        // once it is at its top, and never while refreshing.
        if (refreshing || getTarget() == null || target.canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward travel counts, so moving up never starts a pull; e.g. with a slop
                // of 24px, the drag starts once the finger is 25px below its DOWN point.
                if (ev.getY() - initialDownY > touchSlop) {
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        // Returning true takes the gesture away from the child; the rest of it comes to
        // onTouchEvent.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || getTarget() == null || target.canScrollVertically(-1)) {
            return false;
        }
        // With no header this is 0, so any move sets the pull as enabled and the next release
        // starts refreshing.
        int headerHeight = headerView == null ? 0 : headerView.getMeasuredHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                // Returning true on DOWN keeps the gesture here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // DRAG_RATE halves the finger travel: 300px down gives an offset of 150px. Moving
                // back above the start point clamps to 0. initialDownY is the DOWN point, so the
                // touch slop counts toward the distance.
                int distance = (int) Math.max(0, (ev.getY() - initialDownY) * DRAG_RATE);
                setOffset(distance);
                if (listener != null) {
                    listener.onPullDistance(distance);
                    // With a 120px header, a 150px offset enables refresh. onPullEnable is only
                    // called when this changes, not on every move. Without a listener pullEnable
                    // stays false, so a release always springs back.
                    boolean enable = distance >= headerHeight;
                    if (enable != pullEnable) {
                        pullEnable = enable;
                        listener.onPullEnable(enable);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                // Only a real UP starts refreshing; CANCEL always springs back even past the
                // threshold.
                if (pullEnable && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    pullEnable = false;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    pullEnable = false;
                    // The content goes back to the top and the header is hidden.
                    setOffset(0);
                }
                return true;
        }
        return false;
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }
}
