/*
 * Draws up to five rows of text around the selected index and moves them by the current drag
 * offset. Touch moves add to mMoveLen. Each time the offset passes half a row, the selection steps
 * by one and a full row is taken back out of the offset. On release the offset snaps back to zero.
 * The listener hears the new text only if the index differs from the one at touch-down.
 */
package com.bm.sleep.widget.Music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel for picking an item by dragging up and down: five rows, the middle one selected; on
 * release, calls onSelect if it changed.
 */
public class PickerView extends View {

    /**
     * Row height is the view height divided by this, so all five rows fill the view exactly.
     */
    private static final int SHOW_COUNT = 5;

    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Drag offset in pixels, back to zero on release. */
    private float mMoveLen = 0;
    private float mLastDownY;
    /**
     * The index at touch-down, so the listener is not called when a drag ends on the item it
     * started from.
     */
    private int mDownSelected;
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context) {
        super(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        mDataList = datas;
        mCurrentSelected = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        mCurrentSelected = selected;
        invalidate();
    }

    private float itemHeight() {
        return getHeight() / (float) SHOW_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // i runs from -2 to 2 and is the row's distance from the centre. Rows before the first or
        // after the last item are skipped, so near the ends fewer than five rows are drawn.
        for (int i = -SHOW_COUNT / 2; i <= SHOW_COUNT / 2; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            boolean selected = i == 0;
            // With a 500px tall view each row is 100px high, so the selected text is 70px and the
            // others are 50px.
            mPaint.setTextSize(itemHeight * (selected ? 0.7f : 0.5f));
            mPaint.setColor(selected ? Color.parseColor("#36B7AD") : Color.parseColor("#BCBBBF"));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent puts the text's visual centre on the row's
            // centre line instead of its baseline.
            float y = centerY + i * itemHeight + mMoveLen - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                mDownSelected = mCurrentSelected;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the change since the last event is added, so the offset builds up across
                // many moves.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // Dragging past half a row selects the previous item (down) or the next (up)
                while (itemHeight > 0 && mMoveLen > itemHeight / 2 && mCurrentSelected > 0) {
                    // With 100px rows, a 60px drag down goes past 50, so the index steps back by
                    // one and the offset becomes -40. A fast move past several rows steps several
                    // times. The itemHeight check stops a view that has not been laid out from
                    // running the index down to 0.
                    mCurrentSelected--;
                    mMoveLen -= itemHeight;
                }
                while (itemHeight > 0 && mMoveLen < -itemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the offset snaps the rows back to their places around the selected
                // item.
                mMoveLen = 0;
                invalidate();
                // The listener is only called if the drag changed the index. setData and
                // setSelected never call it.
                if (mCurrentSelected != mDownSelected && mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        // Returning true for every event, DOWN included, keeps MOVE and UP events coming to this
        // view.
        return true;
    }
}
