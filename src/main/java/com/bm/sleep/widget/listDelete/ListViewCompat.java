package com.bm.sleep.widget.listDelete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that hands each touch to the SlideView row it started on, so that row can slide open
 * its delete button. Rows that are not SlideViews behave as in a plain ListView.
 */
public class ListViewCompat extends ListView {

    private SlideView mFocusedItemView;

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mFocusedItemView = null;
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position != INVALID_POSITION) {
                View child = getChildAt(position - getFirstVisiblePosition());
                if (child instanceof SlideView) {
                    mFocusedItemView = (SlideView) child;
                }
            }
        }
        if (mFocusedItemView != null) {
            mFocusedItemView.onRequireTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
