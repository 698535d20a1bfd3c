/*
 * Draws a time-series line chart: axes with value ticks, hourly time labels, and a curve that
 * breaks wherever a point has no value or a value of 0, optionally filled with a fading gradient
 * underneath. setValue stores the data and requests layout, and onLayout then works out the plot
 * origin from the label sizes and the drag limits for xInit, the x of the first point. onDraw
 * paints the axes, then clips to the plot area and draws labels and curve, while touch drags move
 * xInit between the limits when scrolling is enabled and the curve is wider than its room.
 */
package com.bm.sleep.widget.listchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bm.sleep.R;
import com.bm.sleep.common.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Heart rate or breathing rate curve for one night. xValue holds an "HH:mm" label every two
 * minutes, 30 to an hour; an hour is interval wide (a tenth of the screen width with the xyinterval
 * attribute), and the x axis is labelled hourly. The curve breaks at points whose value is 0 (no
 * data, out of bed). With isSucceess false only the axes are drawn (placeholder). The curve can be
 * dragged sideways when it is wider than the screen.
 */
public class ChartView extends View {
    /**
     * Points per hour (one every two minutes).
     */
    private static final int POINTS_PER_HOUR = 30;
    /**
     * Only its count matters: when the xyinterval attribute is set, an hour becomes the screen
     * width divided by this, whatever the attribute's value.
     */
    private static final int X_AXIS_POINT_COUNT = 10;

    private int bgcolor = 0xffffffff;
    private int xylinecolor = 0xffe2e2e2;
    /**
     * Field initializers run after View's constructor, so getContext() in dpToPx and spToPx
     * already has the context here.
     */
    private int xylinewidth = dpToPx(1);
    private int xytextcolor = 0xff7e7e7e;
    private int xytextsize = spToPx(12);
    private int linecolor = 0xff1adcbc;
    private int interval = dpToPx(60);
    private boolean isScroll = false;

    private Paint xyPaint, linePaint, xyTextPaint, shadowPaint;
    private int width, height;
    /**
     * Pixel position of the plot origin: xOri is the y axis' x, with tick labels to its left, and
     * yOri is the x axis' y, with time labels below it.
     */
    private int xOri, yOri;
    /**
     * xInit is the x of the first point and moves with drags; minXInit and maxXInit bound it, and
     * all three are set in onLayout.
     */
    private float xInit, minXInit, maxXInit;
    private float startX;

    private List<String> xValue = new ArrayList<>();
    private List<Integer> yValue = new ArrayList<>();
    /**
     * Looked up by the label strings in xValue, so two equal labels share one value.
     */
    private Map<String, Integer> value = new HashMap<>();
    private String title = "";
    private boolean isShadow;
    private boolean isSucceess;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        initPaint();
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.chartView, defStyleAttr, 0);
        for (int i = 0; i < ta.getIndexCount(); i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.chartView_bgcolor:
                    bgcolor = ta.getColor(attr, bgcolor);
                    break;
                case R.styleable.chartView_xyinterval:
                    interval = DisplayUtil.getScreenWidth(context) / X_AXIS_POINT_COUNT;
                    break;
                case R.styleable.chartView_isScroll:
                    isScroll = ta.getBoolean(attr, isScroll);
                    break;
                case R.styleable.chartView_qxlinecolor:
                    linecolor = ta.getColor(attr, linecolor);
                    break;
                case R.styleable.chartView_xylinecolor:
                    xylinecolor = ta.getColor(attr, xylinecolor);
                    break;
                case R.styleable.chartView_xylinewidth:
                    xylinewidth = (int) ta.getDimension(attr, xylinewidth);
                    break;
                case R.styleable.chartView_xytextcolor:
                    xytextcolor = ta.getColor(attr, xytextcolor);
                    break;
                case R.styleable.chartView_xytextsize:
                    xytextsize = (int) ta.getDimension(attr, xytextsize);
                    break;
                default:
                    break;
            }
        }
        ta.recycle();
    }

    private void initPaint() {
        xyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setColor(xylinecolor);
        xyTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setColor(xytextcolor);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dpToPx(2));
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(linecolor);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        // The label margin is at least as wide as "0000", widened for any longer tick text.
        float labelWidth = getTextBounds("0000", xyTextPaint).width();
        for (int i = 0; i < yValue.size(); i++) {
            labelWidth = Math.max(labelWidth, getTextBounds(yValue.get(i) + "", xyTextPaint).width());
        }
        xOri = (int) (labelWidth + dpToPx(4) + xylinewidth);
        // Leaves room under the x axis for one time label, 5 dp and the line width.
        yOri = height - getTextBounds("00:00", xyTextPaint).height() - dpToPx(5) - xylinewidth;
        // First point one hour's width right of the origin, as in the sleep and out-of-bed charts
        xInit = xOri + interval;
        // Every layout pass, including the one setValue requests, puts xInit back at this start.
        // Example for minXInit: width 1080, xOri 60, interval 108 and 300 points put the last
        // point 1076.4 past the first, and 1080 - 102 - 1076.4 gives -98.4, so xInit ranges from
        // -98.4 to 168. A short curve makes maxXInit the minimum, which turns dragging off.
        maxXInit = xInit;
        // The last point stops with 10% left free on the right
        minXInit = Math.min(maxXInit, width - (width - xOri) * 0.1f - pointX(xValue.size() - 1, 0));
    }

    /**
     * X coordinate of point i (with start as the first point).
     */
    private float pointX(int i, float start) {
        // The float cast keeps fractions: with interval 108, point 45 lies 162 px right of start.
        return start + (float) interval * i / POINTS_PER_HOUR;
    }

    private float pointY(int v) {
        // The last tick is the top of the scale and maps to 75% of the height above the axis: yOri
        // 600, top 120 and v 60 give y 375. With no ticks, or a top of 0, every point sits on the
        // axis and no division by zero happens.
        int max = yValue.size() > 0 ? yValue.get(yValue.size() - 1) : 0;
        if (max == 0) {
            return yOri;
        }
        return yOri - yOri * 0.75f * v / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgcolor);
        drawXY(canvas);
        // Without isSucceess, or with no time labels, only the title and axes are drawn.
        if (isSucceess && xValue.size() > 0) {
            canvas.save();
            // Clipping at xOri hides parts of the curve dragged left of the y axis instead of
            // drawing them over the tick labels.
            canvas.clipRect(xOri, 0, width, height);
            drawLabels(canvas);
            drawLine(canvas);
            canvas.restore();
        }
    }

    private void drawXY(Canvas canvas) {
        // Title in the top-left corner
        xyTextPaint.setTextSize(spToPx(16));
        Rect titleRect = getTextBounds(title, xyTextPaint);
        canvas.drawText(title, xOri, titleRect.height() + dpToPx(2), xyTextPaint);
        // The shared text paint goes back to the tick size, which the tick labels below and
        // drawLabels rely on.
        xyTextPaint.setTextSize(xytextsize);
        // Y axis ticks and horizontal grid lines (0 is on the x axis)
        for (int i = 0; i < yValue.size(); i++) {
            float y = pointY(yValue.get(i));
            String text = yValue.get(i) + "";
            Rect r = getTextBounds(text, xyTextPaint);
            canvas.drawText(text, xOri - dpToPx(3) - r.width(), y + r.height() / 2f, xyTextPaint);
            // The first tick, expected to be 0 on the x axis, gets no grid line; grid lines appear
            // only when isSucceess is true.
            if (i > 0 && isSucceess) {
                canvas.drawLine(xOri, y, width, y, xyPaint);
            }
        }
        canvas.drawLine(xOri, yOri, width, yOri, xyPaint);
        // The y axis runs from the origin up to the top tick, and has no length when there are no
        // ticks.
        canvas.drawLine(xOri, yOri, xOri, pointY(yValue.size() > 0 ? yValue.get(yValue.size() - 1) : 0), xyPaint);
    }

    /**
     * One time label per hour.
     */
    private void drawLabels(Canvas canvas) {
        // Indices 0, 30, 60 and so on are one hour apart; each label is centred on its tick.
        for (int i = 0; i < xValue.size(); i += POINTS_PER_HOUR) {
            float x = pointX(i, xInit);
            String text = xValue.get(i);
            Rect r = getTextBounds(text, xyTextPaint);
            canvas.drawLine(x, yOri, x, yOri - dpToPx(4), xyPaint);
            canvas.drawText(text, x - r.width() / 2f, yOri + xylinewidth + dpToPx(3) + r.height(), xyTextPaint);
        }
    }

    private void drawLine(Canvas canvas) {
        Path path = new Path();
        Path shadow = new Path();
        boolean drawing = false;
        float segmentStart = 0;
        float lastX = 0;
        for (int i = 0; i < xValue.size(); i++) {
            Integer v = value.get(xValue.get(i));
            float x = pointX(i, xInit);
            // A label missing from the map, or a value of 0, ends the segment and closes its
            // shadow, so gaps are never bridged.
            if (v == null || v == 0) {
                if (drawing) {
                    closeShadow(shadow, segmentStart, lastX);
                }
                drawing = false;
                continue;
            }
            float y = pointY(v);
            if (!drawing) {
                path.moveTo(x, y);
                shadow.moveTo(x, y);
                segmentStart = x;
                drawing = true;
            } else {
                path.lineTo(x, y);
                shadow.lineTo(x, y);
            }
            lastX = x;
        }
        if (drawing) {
            closeShadow(shadow, segmentStart, lastX);
        }
        if (isShadow) {
            // The fill runs from the line colour at alpha 0x66 at the top of the view down to
            // transparent at the x axis, whatever the curve's height.
            shadowPaint.setShader(new LinearGradient(0, 0, 0, yOri,
                    new int[]{(linecolor & 0x00ffffff) | 0x66000000, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
            canvas.drawPath(shadow, shadowPaint);
        }
        canvas.drawPath(path, linePaint);
    }

    private void closeShadow(Path shadow, float startX, float endX) {
        // Drops from the segment's last point to the axis, runs back to its first x and closes, so
        // the shape covers the area under the segment; a lone point gives an empty shape.
        shadow.lineTo(endX, yOri);
        shadow.lineTo(startX, yOri);
        shadow.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging needs the isScroll attribute and a curve wider than its room, that is, minXInit
        // below maxXInit.
        if (!isScroll || minXInit >= maxXInit) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                // Stops parent containers from taking over the drag until the finger lifts or the
                // gesture is cancelled.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx is measured from the previous event, so each MOVE shifts the curve by the
                // finger's step.
                float dx = event.getX() - startX;
                startX = event.getX();
                // Clamped to the limits: at xInit 168 with maxXInit 168, a drag of 50 to the right
                // leaves it at 168.
                xInit = Math.max(minXInit, Math.min(maxXInit, xInit + dx));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * @param value      value for each label
     * @param xValue     time labels, one every two minutes
     * @param yValue     y axis ticks, the last one at the top
     * @param title      title in the top-left corner
     * @param isShadow   whether to fill a gradient under the curve
     * @param isSucceess false to draw only the axes
     */
    public void setValue(Map<String, Integer> value, List<String> xValue, List<Integer> yValue, String title, boolean isShadow, boolean isSucceess) {
        this.value = value;
        this.xValue = xValue;
        this.yValue = yValue;
        this.title = title;
        this.isShadow = isShadow;
        this.isSucceess = isSucceess;
        // requestLayout makes onLayout redo the label margin and drag limits for the new data.
        requestLayout();
        invalidate();
    }

    private Rect getTextBounds(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    private int dpToPx(int value) {
        // Adding 0.5 rounds to the nearest pixel: 1 dp at density 2.625 gives 3.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private int spToPx(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
