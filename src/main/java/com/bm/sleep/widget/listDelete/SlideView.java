/*
 * Lays out a row as content with a delete holder to its right, and reveals the holder by scrolling
 * the row itself horizontally. ListViewCompat forwards each touch to onRequireTouchEvent, which
 * follows the finger while it moves and snaps fully open or shut on release, reporting the state
 * to an OnSlideListener. shrink() closes it at once.
 */
package com.bm.sleep.widget.listDelete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bm.sleep.R;

/**
 * List row with swipe-to-delete: content on the left, the delete button (holder) hidden on the
 * right, shown by swiping left. ListViewCompat passes touches on to onRequireTouchEvent.
 */
public class SlideView extends LinearLayout {

    /**
     * Statuses passed to OnSlideListener.onSlide; START_SCROLL is sent on every touch down, taps
     * included.
     */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private FrameLayout mViewContent;
    private View mHolder;
    private OnSlideListener mOnSlideListener;
    private int mLastX;

    public interface OnSlideListener {
        /**
         * @param view   the SlideView that slid
         * @param status SLIDE_STATUS_OFF / SLIDE_STATUS_START_SCROLL / SLIDE_STATUS_ON
         */
        void onSlide(View view, int status);
    }

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // The merged layout has to supply view_content as a FrameLayout and a view with id holder;
        // both are looked up once here.
        inflate(context, R.layout.slide_view_merge, this);
        mViewContent = (FrameLayout) findViewById(R.id.view_content);
        mHolder = findViewById(R.id.holder);
    }

    public void setContentView(View view) {
        mViewContent.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /**
     * Hides the delete button.
     */
    public void shrink() {
        if (getScrollX() != 0) {
            // Jumps shut without animation and sends no slide status.
            scrollTo(0, 0);
        }
    }

    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int holderWidth = mHolder.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX, which shifts the content left and
                // uncovers the holder: going from x 300 to 280 with scrollX 0 gives 20, clamped to
                // 0..holder width.
                int newScrollX = getScrollX() - (x - mLastX);
                if (newScrollX < 0) {
                    newScrollX = 0;
                } else if (newScrollX > holderWidth) {
                    newScrollX = holderWidth;
                }
                scrollTo(newScrollX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Open if more than half the button shows, otherwise close
                int newX = getScrollX() > holderWidth / 2 ? holderWidth : 0;
                // With a 120 px holder, scrollX 61 opens to 120 and 60 closes to 0, since the test
                // is strictly greater than half.
                scrollTo(newX, 0);
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, newX == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
                }
                break;
        }
        // Updated on every event, DOWN included, so the first MOVE measures from the touch-down
        // point.
        mLastX = x;
    }
}
