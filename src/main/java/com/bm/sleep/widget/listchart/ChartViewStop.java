/*
 * Draws a scrollable line chart with a fixed left axis column, an x axis ending in an arrow,
 * horizontal reference lines, a label under every 28th data entry, and a line revealed by a
 * two-second animation. The seven-argument setValue stores the data, clears old paths, requests a
 * new layout and posts a delayed runnable. That runnable builds the full curve and starts the
 * animator, whose frames copy a growing prefix of the curve for onDraw to show. onLayout derives
 * the origin, the start x and the scroll limits from text sizes and data, while touch handling
 * moves that start x by drag or fling and picks the selected entry on tap.
 */
package com.bm.sleep.widget.listchart;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bm.sleep.R;
import com.bm.sleep.common.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义经典折线图，带动画
 *
 */

public class ChartViewStop extends View
{


    /**
     * Read only when the interval attribute is present: the interval then becomes the screen width
     * divided by this count, e.g. 1080 px / 10 = 108 px between labels.
     */
    private static final int X_AXIS_POINT_COUNT = 10;// x轴上的点个数，取决于屏幕大小
    //线条默认颜色
    private int xylinecolor = 0xffe2e2e2;
    //线条默认宽度
    private int xylinewidth = dpToPx(1);
    //数据默认颜色
    private int xytextcolor = 0xff7e7e7e;
    //数据默认大小
    private int xytextsize = spToPx(12);

    //线条默认颜色
    private int linecolor = 0xff1adcbc;
    //线条间隔
    private int interval = dpToPx(10);
    //线条默认背景颜色
    private int bgcolor = 0xffffffff;
    //是否滑动
    private boolean isScroll = false;
    //是否绘制阴影
    private boolean IsShadow = false;
    //是否隐藏
    private boolean Ishide = false;
    //是否请求成功
    private boolean isSucceess = false;
    //绘制在x轴初始位置
    private float xInit;
    //数据点坐标
    private float dataX;
    private float dataY;
    private float endX;
    private float endY;
    private float lastX;
    private float lastY;
    /**
     * Finger x at the last drag step; each ACTION_MOVE shifts the chart by the distance from this
     * value and then moves it to the new finger x, so the shifts add up frame by frame.
     */
    private float startX;
    private float startY;
    //左右滑动的大小
    private float longx = 0;
    /**
     * Limits for xInit while dragging or flinging, both recomputed in onLayout; maxXInit equals
     * the unscrolled start, so the chart can only be pushed left of it.
     */
    private float maxXInit;
    private float minXInit;
    private List<String> xValue = new ArrayList<>();//x轴数据
    private List<String> mdata = new ArrayList<>();
    //每一个点显示的的数据
    private List<Integer> yValue = new ArrayList<>();//y轴数据
    /**
     * Maps each x entry string to its data value; every string in xValue must be a key here, since
     * drawing and hit-testing unbox the lookup directly.
     */
    private Map<String, Integer> value = new HashMap<>();
    //控件宽高
    private int width, height;
    //坐标原点位置
    private int xOri, yOri;
    //操作速度
    private VelocityTracker velocityTracker;
    //画笔
    private Paint xyPaint, linePaint, baseShadow, xyTextPaint;
    //x轴文本的大小
    private Rect xValueRect;
    /**
     * One-based: entry i is selected when this is i + 1, and drawXY highlights the label whose
     * index equals selectIndex - 1.
     */
    private int selectIndex = 1;
    private PathMeasure mPathMeasure;//测量路径
    private Path mDstAnimationPath;//动画路径
    private Path mCurvePath;//曲线路径
    /**
     * Set true once a frame is drawn while the reveal runs, and cleared by the seven-argument
     * setValue; drawBrokenLine paints the finished line in the line colour only when this is true,
     * and in white before that, so nothing shows during the posting delay.
     */
    private boolean isruning = false;
    // 播放动画数据点的个数
    private int mDrawPointNum;
    // 播放动画数据点的间隔百分比
    private float mPerPoint;

    // 动画播放的时间(毫秒)
    public static final int ANIMATION_DURATION = 2000;

    // 动画播放完的值
    public static final float ANIMATION_END_VALUE = 1.00f;

    /**
     * True while a fling animator runs; onTouchEvent then hands events to View instead of starting
     * a new drag.
     */
    private boolean isScrolling = false;    private ValueAnimator mValueAnimator; // 属性动画
    public ChartViewStop(Context context) {
        this(context, null);
    }

    public ChartViewStop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartViewStop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Builds the paints from colours and sizes that init has already read from attributes, so it
     * must run after init; it then sets up the reveal animator.
     */
    private void initPaint() {
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);// 设置画笔为抗锯齿
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);// 定义线段断点形状为圆头
        xyPaint.setColor(xylinecolor);
        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);// 设置画笔为抗锯齿
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);// 定义线段断点形状为圆头
        xyTextPaint.setColor(xytextcolor);
        xyTextPaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);// 设置画笔为抗锯齿
        linePaint.setStrokeWidth(xylinewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);// 定义线段断点形状为圆头
        linePaint.setColor(linecolor);
        linePaint.setStyle(Paint.Style.STROKE);

        baseShadow = new Paint();
        baseShadow.setAntiAlias(true);
        baseShadow.setColor(linecolor & 0x40ffffff | 0xffb4f2ea);
        baseShadow.setStyle(Paint.Style.FILL);


        mCurvePath = new Path();
        mDstAnimationPath = new Path();
        mPathMeasure = new PathMeasure();
        // With a step of 0.1, the point counter derived from it goes from 0 to 10 as the animator
        // value goes from 0 to 1.
        mPerPoint = 0.1f;

        mValueAnimator = ValueAnimator.ofFloat(0.0f, ANIMATION_END_VALUE);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The length is that of the curve handed to mPathMeasure in setDataDelay; each
                // frame appends the prefix from 0 to length × value to mDstAnimationPath, e.g.
                // value 0.25 on a 1200 px curve copies the first 300 px, and each longer prefix
                // covers the earlier ones.
                float length = mPathMeasure.getLength(); // 获取曲线路径总长度

                // 获取当前动画播放的值，从0~1
                float value = (float) animation.getAnimatedValue();
                // 通过当前播放值算出当前播放的数据点个数
                mDrawPointNum = (int) ((value) / mPerPoint);


                // 截取终点位置之前播放的path
                mPathMeasure.getSegment(0.0f, (length * value), mDstAnimationPath, true);
                invalidate();
            }
        });
        mValueAnimator.setDuration(ANIMATION_DURATION);
    }

    /**
     * Cancels a running reveal and clears both paths; setDataDelay only appends to mCurvePath, so
     * without this a new data set would be drawn on top of the old curve.
     */
    public void reset() {
        if (mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        mDrawPointNum = 0;
        mDstAnimationPath.reset();
        mCurvePath.reset();
        invalidate();
    }


    /**
     * Reads the chartView attributes; only indices actually set are visited, so every other field
     * keeps its default.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.chartView, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {

            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.chartView_bgcolor:
                    bgcolor = a.getColor(attr, bgcolor);
                    break;
                case R.styleable.chartView_interval:
                    // The attribute's own value is not read: any interval attribute sets the
                    // spacing to a tenth of the screen width.
                    interval = DisplayUtil.getScreenWidth(context) / X_AXIS_POINT_COUNT;
                    break;
                case R.styleable.chartView_isScroll:
                    isScroll = a.getBoolean(attr, isScroll);
                    break;
                case R.styleable.chartView_linecolor:
                    linecolor = a.getColor(attr, linecolor);
                    break;
                case R.styleable.chartView_xylinecolor:
                    xylinecolor = a.getColor(attr, xylinecolor);
                    break;
                case R.styleable.chartView_xylinewidth:
                    // getDimension returns pixels; the fallback is the current default, already in
                    // pixels, so the COMPLEX_UNIT_PX conversion leaves it unchanged.
                    xylinewidth = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xylinewidth, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.chartView_xytextcolor:
                    xytextcolor = a.getColor(attr, xytextcolor);
                    break;
                case R.styleable.chartView_xytextsize:
                    xytextsize = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xytextsize, getResources().getDisplayMetrics()));
                    break;

            }
        }
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs on every layout pass, so new lists reach the origin and scroll limits only after a
        // layout, which the seven-argument setValue requests.
        width = getWidth();
        height = getHeight();

        //y轴文本最大宽度
        float yMaxTextWidth = getTextBounds("0000", xyTextPaint).width();
        for (int i = 0; i < yValue.size(); i++) {
            float yTextWidth = getTextBounds("" + String.valueOf(yValue.get(i)), xyTextPaint).width();
            if (yTextWidth > yMaxTextWidth) {
                yMaxTextWidth = yTextWidth;
            }
        }
        int yWidth = dpToPx(2);
        int yMaxInitX = dpToPx(3);
        // Origin x is the widest y text (at least the width of "0000") plus two 2 dp gaps and the
        // line width, e.g. 40 + 6 + 6 + 3 = 55 px at density 3.
        xOri = (int) (yMaxTextWidth + yWidth + yWidth + xylinewidth);

        //获取x轴坐标的高宽

        xValueRect = getTextBounds("000", xyTextPaint);
        float xHeight = xValueRect.height();
        for (int i = 0; i < xValue.size(); i++) {
            Rect xRect = getTextBounds("" + xValue.get(i), xyTextPaint);
            if (xRect.height() > xHeight) {
                xHeight = xRect.height();
            }
            // Keeps the widest label's bounds in xValueRect, which sizes the rounded highlight box
            // under the selected label in drawXY.
            if (xRect.width() > xValueRect.width()) {
                xValueRect = xRect;
            }

        }
        // The bottom margin holds the tallest x label plus 2 dp, 3 dp and the line width; data
        // heights are scaled against this yOri.
        yOri = (int) (height - yWidth - xHeight - yMaxInitX - xylinewidth);
        // The first label sits one interval right of the axis, which is also the right-most start
        // allowed.
        this.xInit = interval + xOri;
        // The left limit puts the last label, interval × (entries/28 − 1) past the start, at 80%
        // of the plot width; integer division drops partial groups. Example: width 1080, xOri 80,
        // interval 108, 280 entries gives 1080 − 200 − 108 × 9 = −92.
        this.minXInit = width - (width - xOri) * 0.2f - interval * ((xValue.size() / 28) - 1);
        this.maxXInit = this.xInit;

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Background first, then axes and labels, then the data line only once the data set is
        // marked successful.
        canvas.drawColor(bgcolor);
        drawXY(canvas);
        if (isSucceess) {
            drawBrokenLineAndPoint(canvas);
        }
    }

    /**
     * 画折线图和点
     *
     */
    private void drawBrokenLineAndPoint(Canvas canvas) {
        // With no entries there is nothing to draw, and the xValue.get(0) lookups further down are
        // never reached on an empty list.
        if (xValue.size() <= 0) {
            return;
        }


        // Draws into an offscreen layer so the CLEAR rectangle below erases only the line and
        // shadow, not the background and labels already on the canvas.
        int layerId = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

        // While the animator runs, only the revealed prefix is drawn, at a fixed 5 px stroke.
        if (mValueAnimator.isRunning()) {
            //属性动画播放时，只绘制路径
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(5);
            linePaint.setColor(linecolor);
            canvas.drawPath(mDstAnimationPath, linePaint);
            // Records that the reveal has shown, which switches drawBrokenLine to the line colour
            // once the animator stops.
            isruning = true;
        } else {
            drawBrokenLine(canvas);
        }
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgcolor);
        // CLEAR wipes the strip from x 0 to xOri, hiding any part of the line scrolled past the y
        // axis; the xfermode is removed right after so later strokes with this paint draw
        // normally.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(new RectF(0, 0, xOri, height), linePaint);

        linePaint.setXfermode(null);
        //将之前图层取出，并且与之前的图层合并。
        canvas.restoreToCount(layerId);
    }


    //绘制折点
    private void drawBrokenPoint(Canvas canvas) {
        float point = dpToPx(2);
        float pointSelect = dpToPx(4);
        float pointBorderWidth = dpToPx(7);
        float pointBorderSelect = dpToPx(9);
        float selectTextWitdth = dpToPx(12);
        for (int i = 0; i < xValue.size(); i++) {
            float xAuxTemp = xInit + interval * i;
            float yAuxTemp = yOri - 0.9f * yOri * value.get(xValue.get(i)) / yValue.get(yValue.size() - 1);
            if (i == selectIndex - 1) {
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setStrokeWidth(6);
                linePaint.setColor(0x901adcbc);
                canvas.drawCircle(xAuxTemp, yAuxTemp, pointBorderSelect, linePaint);

            }
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(6);
            linePaint.setColor(0xffffffff);
            canvas.drawCircle(xAuxTemp, yAuxTemp, pointSelect, linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(linecolor);
            canvas.drawCircle(xAuxTemp, yAuxTemp, pointSelect, linePaint);
        }

    }

    //绘制浮动提示
    private void drawFloatTextBox(Canvas canvas, float xAuxTemp, float yAuxTemp, int value) {
        int h = dpToPx(5);
        int w = dpToPx(40);
        int times = dpToPx(36);
        int lv = dpToPx(34);
        linePaint.setColor(0xff1adcbc);
        Path path = new Path();
        path.moveTo(xAuxTemp - w, yAuxTemp - h - w);
        path.lineTo(xAuxTemp - w, yAuxTemp - h);
        path.lineTo(xAuxTemp + w, yAuxTemp - h);
        path.lineTo(xAuxTemp + w, yAuxTemp - h - w);
        path.lineTo(xAuxTemp - w, yAuxTemp - h - w);
        path.lineTo(xAuxTemp, yAuxTemp);
        canvas.drawPath(path, linePaint);
        linePaint.setColor(0xffffffff);
        linePaint.setTextSize(spToPx(14));
        String time = "时间：07:18";
        Rect timeret = getTextBounds(time, linePaint);
        canvas.drawText(time, xAuxTemp - timeret.width() / 2, yAuxTemp - h - (times - timeret.height()), linePaint);
        String lvtext = value + "次/分";
        Rect lvret = getTextBounds("80次/分", linePaint);
        canvas.drawText(lvtext, xAuxTemp - lvret.width() / 2, yAuxTemp - h - (lv - lvret.height()) + timeret.height(), linePaint);
    }

    /**
     * Builds the full curve once, with point i at x = xInit + interval/28 × i + longx, so 28
     * entries fill one label spacing, and y = yOri − 0.9 × yOri × value / last yValue. Example:
     * yOri 500, last y 100, value 50 gives 500 − 225 = 275. The last yValue therefore acts as the
     * top of the scale.
     */
    private void setDataDelay(List<String> data){
        if (isSucceess && xValue.size() > 0) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(5);
            linePaint.setColor(linecolor);
            // The first point repeats the moveTo target, so the loop's lineTo for i = 0 adds only
            // a zero-length segment.
            dataX = (float) (xInit + interval / 28.0 * 0) + longx;
            dataY = yOri - 0.9f * yOri * value.get(xValue.get(0)) / yValue.get(yValue.size() - 1);
            mCurvePath.moveTo(dataX, dataY);
            for (int i = 0; i < xValue.size(); i++) {
                dataX = (float) (xInit + interval / 28.0 * i) + longx;
                dataY = yOri - 0.9f * yOri * value.get(xValue.get(i)) / yValue.get(yValue.size() - 1);
                mCurvePath.lineTo( dataX, dataY);
            }

            // Measures the curve as an open contour, so the animated length is the sum of its
            // segments with no closing edge.
            mPathMeasure.setPath(mCurvePath, false);
            mValueAnimator.start();

        }
    }

    //绘制折线
    private void drawBrokenLine(Canvas canvas) {

        // Rebuilds the whole line on each draw from the current xInit, so drags and flings move
        // it; the scale matches setDataDelay.
        if (isSucceess) {
            if (isruning) {
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(5);
                linePaint.setColor(linecolor);
            } else {
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(5);
                linePaint.setColor(0xffffffff);
            }
            Path path = new Path();
            canvas.drawPath(path, linePaint);
            float dataX = (float) (xInit + interval / 28.0 * 0) + longx;
            float dataY = yOri - 0.9f * yOri * value.get(xValue.get(0)) / yValue.get(yValue.size() - 1);
            path.moveTo(dataX, dataY);
            for (int i = 0; i < xValue.size(); i++) {
                dataX = (float) (xInit + interval / 28.0 * i) + longx;
                dataY = yOri - 0.9f * yOri * value.get(xValue.get(i)) / yValue.get(yValue.size() - 1);
                path.lineTo(dataX, dataY);
            }
            canvas.drawPath(path, linePaint);
            // The shadow reuses the line path, extends it straight down to yOri under the last
            // point, back to the first point's x, and closes it, so the gradient fills the area
            // between line and x axis.
            if (IsShadow) {
                // 填充阴影渐变渲染
                Shader shader = new LinearGradient(0, 0, 0, getMeasuredHeight(), new int[]{Color.parseColor("#FFB4F2EA"), 0xffffffff}, new float[]{0.5f, 0.85f}, Shader.TileMode.REPEAT);
                //设Shader
                baseShadow.setShader(shader);
                if (yValue.size() > 0) {
                    //补全封闭的折线回到x轴的底部
                    path.lineTo((float) (xInit + interval / 28.0 * (xValue.size() - 1)) + longx, yOri);
                    //回到x轴底部原点
                    path.lineTo(xInit+longx, yOri);
                    //封闭图形
                    path.close();
                    canvas.drawPath(path, baseShadow);
                }
            }
        }
    }

    /**
     * Draws y tick marks, the x axis, horizontal reference lines, the arrow at the right end and,
     * once data succeeded, a label under each full group of 28 entries.
     */
    private void drawXY(Canvas canvas) {
        int scaleWidth = dpToPx(4);// xy间距,包括x,y上各点线段的长度
        Path path = new Path();
        // Splits 90% of yOri into yValue.size() − 1 steps, e.g. yOri 500 and 6 values give 90 px,
        // so the top reference line lands at the height the last yValue maps to for data points.
        int yoffset = (int) ((0.9f * yOri) / (yValue.size() - 1));// y轴各个单位距离
        xyTextPaint.setTextSize(spToPx(20));
        xyPaint.setStrokeWidth(1);
        xyTextPaint.setTextSize(xytextsize);
        for (int i = 0; i < yValue.size(); i++) {
            // Each tick sits about half a step below its level: with yoffset 90 and a 3 px line, y
            // is yOri − 90i + 1 + (90 + 1)/2 = yOri − 90i + 46 in integer arithmetic.
            canvas.drawLine(xOri - scaleWidth,
                    yOri - yoffset * i + xylinewidth / 2 + (yoffset * 1 + xylinewidth / 2) / 2,
                    xOri - scaleWidth * 2,
                    yOri - yoffset * i + xylinewidth / 2 + (yoffset * 1 + xylinewidth / 2) / 2, xyPaint);// 画y轴刻度
            xyTextPaint.setColor(xytextcolor);
            Rect yValuerect = getTextBounds("" , xyTextPaint);
            canvas.drawText("" , 0, "".length(), xOri - xylinewidth - dpToPx(2) - yValuerect.width(), yOri
                    - yoffset * i + yValuerect.height() / 2, xyTextPaint);
        }
        xyPaint.setStrokeWidth(dpToPx(1));

        //绘制x轴
        canvas.drawLine(xOri, yOri + xylinewidth / 2, width, yOri + xylinewidth / 2, xyPaint);

        xyPaint.setStyle(Paint.Style.STROKE);
        path = new Path();
        // The arrow x follows the last label plus 20% of the plot width, so it scrolls with xInit,
        // but it is never placed left of the right edge.
        float maxx = xInit + interval * (xValue.size() / 28 - 1) + (width - xOri) * 0.2f;
        //画水平参考线
        xyPaint.setColor(0x901adcbc);
        for (int itiao = 1; itiao < yValue.size(); itiao++) {
            canvas.drawLine(xOri, yOri - yoffset * itiao + xylinewidth / 2, width, yOri
                    - yoffset * itiao + xylinewidth / 2, xyPaint);
        }
        xyPaint.setColor(xylinecolor);
        if (maxx < width) {
            maxx = width;
        }
        path.moveTo(maxx - dpToPx(12), yOri + xylinewidth / 2 - dpToPx(5));
        path.lineTo(maxx - xylinewidth / 2, yOri + xylinewidth / 2);
        path.lineTo(maxx - dpToPx(12), yOri + xylinewidth / 2 + dpToPx(5));
        canvas.drawPath(path, xyPaint);  //画箭头

        if (isSucceess) {
            // One label per full 28 entries; a trailing partial group gets none. Labels left of
            // xOri are skipped, and the text is the first five characters of the group's first
            // entry, so those entries need at least five characters.
            for (int dateTag = 0; dateTag < xValue.size() / 28; dateTag++) {
                float xAux = xInit + (interval * dateTag);
                // 绘制x轴上对应的刻度和文字
                if (xAux >= xOri) {
                    xyTextPaint.setColor(xytextcolor);
                    canvas.drawLine(xAux, yOri, xAux, yOri - scaleWidth, xyPaint);
                    String text = xValue.get(dateTag * 28).substring(0, 5);
                    Rect textRect = getTextBounds(text, xyTextPaint);

                    if (dateTag == selectIndex - 1) {
                        xyTextPaint.setColor(linecolor);
                        canvas.drawText(text, 0, text.length(), xAux - textRect.width() / 2, yOri
                                + xylinewidth + dpToPx(2) + textRect.height(), xyTextPaint);
                        // drawRoundRect with float coordinates exists only from API 21, so older
                        // devices show the coloured text without the box.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            canvas.drawRoundRect(xAux - xValueRect.width() / 2 - dpToPx(3), yOri
                                    + xylinewidth + dpToPx(1), xAux + xValueRect.width() / 2 + dpToPx(3), yOri
                                    + xylinewidth + dpToPx(2) + xValueRect.height() + dpToPx(2), dpToPx(2), dpToPx(2), xyTextPaint);
                        }
                    } else {
                        canvas.drawText(text, 0, text.length(), xAux - textRect.width() / 2, yOri
                                + xylinewidth + dpToPx(2) + textRect.height(), xyTextPaint);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // During the reveal even ACTION_DOWN returns false, so the rest of that gesture goes
        // elsewhere.
        if (mValueAnimator.isRunning()) {
            return false;
        }

        if (isScrolling) {
            return super.onTouchEvent(event);
        }

        obtainVelocityTracker(event);    // 获得velocityTracker的实例
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:// 移动
                float dx1 = Math.abs(event.getX() - startX);
                float dy1 = Math.abs(event.getY() - startY);
                // Horizontal-dominant movement claims the gesture from the parent; otherwise the
                // parent may take it, e.g. for vertical scrolling.
                if ((dx1 > 0f || dy1 > 0f) && dx1 >= dy1) {
                    getParent().requestDisallowInterceptTouchEvent(true);// 请求parent不要拦截
                    // Dragging is allowed only when the labelled width plus one interval exceeds
                    // the plot width, e.g. 108 × (10 + 1) = 1188 > 1000.
                    if (interval * (xValue.size() / 28 + 1) > (width - xOri)) {// 当数据点的个数乘以间隔得到的宽度大于控件宽度时才可以滑动
                        // 根据滑动手势计算初始数据点x坐标
                        float dx = event.getX() - startX;
                        startX = event.getX();
                        // Keeps the new start within [minXInit, maxXInit].
                        if (xInit + dx < minXInit) {
                            xInit = minXInit;
                        } else if (xInit + dx > maxXInit) {
                            xInit = maxXInit;
                        } else {
                            xInit += dx;
                        }
                        invalidate();
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Tap selection runs first, then the fling reads the tracker's velocity; the
                // tracker is recycled only afterwards, since getVelocity returns 0 once it is
                // null.
                clickAction(event);
                scrollAfterActionUp();
                //  实现 fling
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();// 释放velocityTracker实例
                break;
        }
        return true;
    }

    // 实现fling
    private void scrollAfterActionUp() {
        // Flings only when isScroll is set, which is also the only case where the velocity tracker
        // is fed.
        if (isScroll) {
            final float velocity = getVelocity();
            // Distance scales with speed up to the full scroll range at 10000 px/s: range 280 and
            // −5000 px/s give 140 px over 1000 × 140/280 = 500 ms, moving left.
            float flingLength = (maxXInit - minXInit);

            //1000时有10k速度 velocity的单位是 pix/sec
            if (Math.abs(velocity) < 10000) {
                flingLength = (maxXInit - minXInit) * Math.abs(velocity) / 10000;
            }

            final ValueAnimator vv = ValueAnimator.ofFloat(0, flingLength);
            vv.setDuration((long) (1000 * (flingLength / (maxXInit - minXInit))));
            vv.setInterpolator(new DecelerateInterpolator());
            vv.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private float lastValue = 0f;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animatorValue = (float) valueAnimator.getAnimatedValue() - lastValue;
                    lastValue = (float) valueAnimator.getAnimatedValue();
                    // Each frame adds the growth since the last frame of the animated value, which runs from 0 to flingLength,
                    // and clamps at the bounds. The sign of the release velocity picks the
                    // direction.
                    if (velocity < 0 && xInit > minXInit) {
                        //向左滑动
                        if (xInit - animatorValue <= minXInit) {
                            xInit = minXInit;
                        } else {
                            xInit -= animatorValue;
                        }
                    } else if (velocity > 0 && xInit < maxXInit) {
                        //向右滑动
                        if (xInit + animatorValue >= maxXInit) {
                            xInit = maxXInit;
                        } else {
                            xInit += animatorValue;
                        }
                    }
                    invalidate();
                }
            });
            vv.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // isScrolling blocks new drags in onTouchEvent until the fling ends or is
                    // cancelled.
                    isScrolling = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isScrolling = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    isScrolling = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            vv.start();
        }
    }

    /**
     * Pixels per second along x, positive to the right; 0 when no tracker exists because isScroll
     * is off.
     */
    private float getVelocity() {
        float velocityX = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);    // 速率单位：像素/秒
            velocityX = velocityTracker.getXVelocity();
        }
        return velocityX;
    }

    /**
     * Walks entries in order and selects the first one whose point box (8 dp each side) or label
     * area is hit and that is not already selected, then redraws and stops; a hit on the current
     * selection lets the loop continue.
     */
    private void clickAction(MotionEvent event) {
        int selectDifference = dpToPx(8);
        float eventStartX = event.getX();
        float eventStartY = event.getY();
        for (int i = 0; i < xValue.size(); i++) {
            float xAuxTemp = xInit + interval * (i);
            float yAuxTemp = yOri - 0.9f * yOri * value.get(xValue.get(i)) / yValue.get(yValue.size() - 1);
            if (eventStartX >= xAuxTemp - selectDifference
                    && eventStartX <= xAuxTemp + selectDifference
                    && eventStartY >= yAuxTemp - selectDifference
                    && eventStartY <= yAuxTemp + selectDifference) {
                if (selectIndex != i + 1) {
                    selectIndex = i + 1;
                    invalidate();
                    return;
                }
            }
            // Label hit area: the label's width centred on the entry x, from 2 dp below the axis
            // through the label height, widened by 8 dp on each side.
            Rect xValueRect = getTextBounds(xValue.get(i), xyTextPaint);
            xAuxTemp = xInit + interval * (i);
            yAuxTemp = yOri + xylinewidth + dpToPx(2);
            if (eventStartX >= xAuxTemp - xValueRect.width() / 2 - selectDifference
                    && eventStartX <= xAuxTemp + xValueRect.width() / 2 + selectDifference
                    && eventStartY >= yAuxTemp - selectDifference
                    && eventStartY <= yAuxTemp + xValueRect.height() + selectDifference) {
                if (selectIndex != i + 1) {
                    selectIndex = i + 1;
                    invalidate();
                    return;
                }
            }

        }

    }

    // 初始化velocityTracker并记录事件
    private void obtainVelocityTracker(MotionEvent event) {
        // Without isScroll no tracker is created, so getVelocity reports 0.
        if (!isScroll) {
            return;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 回收速率跟踪类
     */
    private void recycleVelocityTracker() {
        // Nulls the field after recycling so the next gesture obtains a fresh tracker and a second
        // recycle is skipped.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * One-based like the field; there is no range check, so an index past the entries highlights
     * nothing.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        invalidate();
    }

    /**
     * Replaces the list without a layout or redraw; onLayout and onDraw pick it up on their next
     * run.
     */
    public void setxValue(List<String> xValue) {
        this.xValue = xValue;
    }

    public void setyValue(List<Integer> yValue) {
        this.yValue = yValue;
        invalidate();
    }

    public void setValue(Map<String, Integer> value) {
        this.value = value;
        invalidate();
    }

    /**
     * Pending delayed starts are removed first so an earlier data set cannot start its reveal;
     * then the paths are reset and one shared runnable is posted to build the new curve after 150
     * ms, while requestLayout makes onLayout recompute xOri, yOri, xInit and the scroll limits
     * from the new lists.
     */
    public void setValue(Map<String, Integer> value, List<String> xValue, List<Integer> yValue, Boolean isShadow, Boolean ishide, Boolean isSucceess,float longx) {
        this.value = value;
        this.xValue = xValue;
        this.yValue = yValue;
        this.IsShadow = isShadow;
        this.Ishide = ishide;
        this.isSucceess = isSucceess;
        this.longx = longx;
        this.isruning=false;
        removeCallbacks(mDelayRunnable);
        reset();
        if (mDelayRunnable == null) {
            mDelayRunnable = new DelayRunnable();
        }
        mDelayRunnable.setData(xValue);
        postDelayed(mDelayRunnable,150);
        requestLayout();
    }

    public List<String> getxValue() {
        return xValue;
    }

    public List<Integer> getyValue() {
        return yValue;
    }

    public Map<String, Integer> getValue() {
        return value;
    }


    /**
     * Returns a new Rect with the text's measured bounds for the given paint; empty text yields an
     * empty rect.
     */
    private Rect getTextBounds(String str, Paint xyTextPaint) {
        Rect rect = new Rect();
        xyTextPaint.getTextBounds(str, 0, str.length(),
                rect);
        return rect;
    }


    //dp转px
    private int dpToPx(int dps) {
        // Rounds half away from zero before truncating: density 2.75 turns 1 dp into 3.25 → 3 and
        // −1 dp into −3.25 → −3.
        return (int) (getContext().getResources().getDisplayMetrics().density * dps
                + (dps >= 0 ? 1 : -1) * 0.5f);
    }

    //sp转px
    private int spToPx(int sps) {
        // Same rounding with the scaled density, so text sizes follow the user's font scale
        // setting.
        return (int) (getContext().getResources().getDisplayMetrics().scaledDensity * sps
                + (sps >= 0 ? 1 : -1) * 0.5f);
    }


    /**
     * Posted with postDelayed, so run executes on the view's UI thread, where the paths and
     * animator are used.
     */
    private class DelayRunnable implements Runnable {
        private List<String> data;

        public void setData(List<String> xValue) {
            this.data = xValue;
        }

        @Override
        public void run() {
            setDataDelay(this.data);
        }
    }


    /**
     * Created once and reused so removeCallbacks in setValue can find and drop the pending
     * instance.
     */
    private DelayRunnable mDelayRunnable;

}
