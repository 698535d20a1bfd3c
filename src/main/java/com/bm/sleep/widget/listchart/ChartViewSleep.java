/*
 * Draws a scrollable sleep-stage line chart: a left Y axis whose row labels are chosen by row
 * index, a bottom X axis with one time label every 28 samples, and a polyline of per-sample values
 * that a two-second animation reveals. The seven-argument setValue stores the lists and map,
 * cancels any running reveal, requests layout so onLayout recomputes the origin and scroll bounds,
 * and posts DelayRunnable, which builds the curve path and starts the reveal animator. onDraw
 * paints the axes first, then the partial or full curve in an offscreen layer whose strip left of
 * the Y axis is cleared. Horizontal drags and flings move xInit between minXInit and maxXInit;
 * taps change the one-based selectIndex.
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
import com.bm.sleep.common.beans.ChartDataBean;
import com.bm.sleep.common.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartViewSleep extends View {
    private int bgcolor = 0xffffffff;

    /**
     * Pixel position of the axis origin, recomputed in onLayout: xOri is the X of the Y axis, yOri
     * the Y of the X axis.
     */
    private int xOri;// 原点坐标
    private int yOri;// 原点坐标
    /**
     * startX is overwritten on every scrolling move, so each move applies only the delta since the
     * previous event.
     */
    private float startX, startY;// 滑动起始点坐标
    /**
     * X轴上点的数量
     */
    private static final int X_AXIS_POINT_COUNT = 10;

    /**
     * 视图宽
     */
    private int width;
    /**
     * 视图高
     */
    private int height;
    /**
     * 横轴刻度
     */
    private int interval = dpToPx(10);
    /**
     * 横轴初始坐标(即X轴左边名字的开始)
     */
    private float xInit;

    /**
     * Scroll bounds for xInit set in onLayout; maxXInit is the unscrolled start, minXInit the
     * leftmost allowed position.
     */
    private float minXInit,maxXInit;
    /**
     * 线条颜色
     */
    private int xylinecolor = 0xffe2e2e2;
    /**
     * 线条粗细
     */
    private int xylinewidth = dpToPx(1);
    /**
     * 线条文字颜色
     */
    private int xytextcolor = 0xff7e7e7e;
    /**
     * 线条文字大小
     */
    private int xytextsize = spToPx(12);

    /**
     * Bounds of the widest X label text, measured in onLayout; sizes the rounded rectangle around
     * the selected label.
     */
    private Rect xValueRect;
    /**
     * 是否可滑动
     */
    private boolean isScroll = false;

    private int linecolor = 0xff1adcbc;


    /**
     * 是否显示背景阴影
     */
    private boolean IsShadow = false;
    private boolean Ishide = false;
    /**
     * Gates drawing of the curve, the grid lines and the X labels; when false only the axes,
     * arrow, title and Y labels appear.
     */
    private boolean isSucceess = false;


    /**
     * These paints are shared by all drawing methods, and linePaint in particular is restyled
     * before every use because each method leaves its own style and color behind.
     */
    private Paint xyPaint, linePaint, xyTextPaint, xyTextPaint2, baseShadow;
    private List<String> xValue = new ArrayList<String>();
    private List<String> mdata = new ArrayList<String>();

    private List<Integer> yValue = new ArrayList<Integer>();

    /**
     * Maps each X label string to its value, so every entry of xValue must have a key here; a
     * missing key unboxes null and throws when the Y position is computed.
     */
    private Map<String,Integer> value = new HashMap<String,Integer>();

    /**
     * One reusable runnable; setValue removes its pending post before reposting, so only the
     * latest data starts a reveal.
     */
    private DelayRunnable mDelayRunnable;

    /**
     * True while the fling animator runs; onTouchEvent then hands events to the base View instead
     * of dragging.
     */
    private boolean isScrolling;
    /**
     * 曲线轮廓path
     */
    private Path mCurvePath;

    /**
     * Length in milliseconds of the reveal animator that runs from 0 to 1.
     */
    public static final int ANIMATION_DURATION = 2000;
    public static final float ANIMATION_END_VALUE = 1f;

    private PathMeasure mPathMeasure;
    private Path mDstAnimationPath;
    private ValueAnimator mValueAnimator;
    private int mDrawPointNum;
    /**
     * mDrawPointNum is the animated fraction divided by this step, so it counts 0 to 10 over the
     * reveal.
     */
    private float mPerPoint;
    /**
     * One-based index of the selected tick; drawing compares it with loop index plus one.
     */
    private int selectIndex=1;
    /**
     * Extra horizontal offset added only to curve points, not to tick labels.
     */
    private float longx=0;
    private String tag = "睡眠构成";

    private float lastX,lastY;


    private VelocityTracker velocityTracker;

    private float dataX;

    private float dataY;

    private float endX;

    private float endY;

    /**
     * Set once the reveal has drawn a frame; afterwards drawBrokenLine uses the line color, before
     * that it draws in white.
     */
    private boolean isruning = false;

    List<ChartDataBean> beanList = new ArrayList<>();


    /**
     * init must run before initPaint, because the paints copy the colors, widths and text size
     * that init reads from the attributes.
     */
    public ChartViewSleep(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);

        initPaint();


    }

    public ChartViewSleep(Context context) {
        this(context, null);
    }

    public ChartViewSleep(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Builds the reusable paints and the reveal machinery; field initializers such as interval =
     * dpToPx(10) already ran, since Java runs them after the View constructor has set the context.
     */
    private void initPaint() {

        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);
        xyPaint.setColor(xylinecolor);


        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);
        xyTextPaint.setColor(xytextcolor);
        xyTextPaint.setStyle(Paint.Style.STROKE);

        xyTextPaint2 = new Paint();
        xyTextPaint2.setAntiAlias(true);
        xyTextPaint2.setTextSize(xytextsize);
        xyTextPaint2.setStrokeCap(Paint.Cap.ROUND);
        xyTextPaint2.setColor(xytextcolor);
        xyTextPaint2.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(xylinewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(linecolor);
        linePaint.setStyle(Paint.Style.STROKE);

        baseShadow = new Paint();
        baseShadow.setAntiAlias(true);
        // Because & binds tighter than |, this is 0xffb4f2ea OR (linecolor & 0x40ffffff); with the
        // default line color that is 0xffbefefe, always fully opaque.
        baseShadow.setColor(0xffb4f2ea|linecolor&0x40ffffff);
        baseShadow.setStyle(Paint.Style.FILL);


        mCurvePath = new Path();
        mDstAnimationPath = new Path();
        mPathMeasure = new PathMeasure();

        mPerPoint = 0.1f;
        // Each update takes the prefix of the measured curve matching the animated fraction and
        // invalidates, so onDraw strokes a growing line.
        mValueAnimator = ValueAnimator.ofFloat(0f,1f);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float length = mPathMeasure.getLength();
                float value = (float) animation.getAnimatedValue();

                mDrawPointNum = (int) (value/mPerPoint);

                // For a 1200 px curve at fraction 0.25 this copies the first 300 px into
                // mDstAnimationPath.
                mPathMeasure.getSegment(0,length*value,mDstAnimationPath,true);
                invalidate();
            }
        });
        mValueAnimator.setDuration(ANIMATION_DURATION);

    }

    /**
     * reset PathMeasure data
     */
    public void reset() {
        // Cancelling first stops further updates from refilling the paths that are cleared next.
        if (mValueAnimator.isRunning()){
            mValueAnimator.cancel();
        }
        mDrawPointNum = 0;
        mDstAnimationPath.reset();
        mCurvePath.reset();
        invalidate();
    }

    /**
     * 初始化操作
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only attributes actually set in XML are visited through getIndexCount, so unset ones
        // keep their field defaults.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.chartView, defStyleAttr, 0);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.chartView_bgcolor:// 背景
                    bgcolor = ta.getColor(attr, bgcolor);
                    break;
                case R.styleable.chartView_xyinterval:
                    // The attribute's own value is not read; its presence alone sets the tick
                    // spacing to a tenth of the screen width, so ten ticks fit one screen.
                    interval = DisplayUtil.getScreenWidth(context) / X_AXIS_POINT_COUNT;
                    break;
                case R.styleable.chartView_isScroll:
                    isScroll = ta.getBoolean(attr, isScroll);
                    break;
                case R.styleable.chartView_qxlinecolor:// 线条颜色
                    linecolor = ta.getColor(attr, linecolor);
                    break;
                case R.styleable.chartView_xylinecolor:// 线条颜色
                    xylinecolor = ta.getColor(attr, xylinecolor);
                    break;
                case R.styleable.chartView_xylinewidth:// 线条宽度
                    // COMPLEX_UNIT_PX returns the number unchanged, so the fallback is the current
                    // pixel width.
                    xylinewidth = (int) ta.getDimension(
                            attr,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                    xylinewidth, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.chartView_xytextcolor:// 线条文字颜色
                    xytextcolor = ta.getColor(attr, xytextcolor);
                    break;
                case R.styleable.chartView_xytextsize:// 线条文字大小
                    xytextsize = (int) ta.getDimension(
                            attr,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                    xytextsize, getResources().getDisplayMetrics()));
                    break;

                default:
                    break;
            }
        }
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputes all geometry from the current lists, so it must run after the lists change;
        // setValue requests it for that reason.
        width = getWidth();
        height = getHeight();


        float textbottomHeightY = getTextBounds("0000", xyTextPaint).width();
        /**
         * y 轴长度
         */
        for (int i = 0; i < yValue.size(); i++) {
            String text = yValue.get(i) + "";
            float width = (float) getTextBounds(text, xyTextPaint).width();
            if (width > textbottomHeightY)
                textbottomHeightY = width;
        }
        // 文字距离轴线2DP
        int dpp = dpToPx(2);
        //距离下边距离
        int dpp3 = dpToPx(3);
        // The left margin fits the wider of "0000" and each yValue printed as a number, plus 2 dp
        // twice and the axis width.
        xOri = (int) (textbottomHeightY + dpp + dpp + xylinewidth);
        float textHeightX = 0;


        // Keeps the bounds of the widest X label, starting from "000", while the loop also finds
        // the tallest label height.
        xValueRect = (getTextBounds("000", xyTextPaint));
        /**
         * 计算X 轴高度位置 轴跟下文字高度距离为2DP
         */
        textHeightX = xValueRect.height();
        for (int i = 0; i < xValue.size(); i++) {
            Rect rect = getTextBounds(xValue.get(i) + "", xyTextPaint);
            float textHeight = rect.height();

            if (textHeight > textHeightX)
                textHeightX = textHeight;
            if (rect.width()>xValueRect.width()){
                xValueRect = rect;
            }
        }

        // The X axis sits above the tallest X label plus 2 dp and 3 dp gaps and the axis width.
        yOri = (int) (height - dpp - textHeightX - dpp3 - xylinewidth);


        // Every layout returns the chart to its unscrolled position one tick right of the Y axis.
        xInit = interval + xOri;
        // Example: width 1080, xOri 100, interval 108, 280 samples give 1080 - 196 = 884, then 884
        // - 108 * 9 = -88; at that xInit the last of the ten ticks lands at 884, 20 percent of the
        // plot width from the right edge.
        minXInit = width - (width - xOri)*0.20f ;
        minXInit = minXInit - interval*(xValue.size()/28 -1) ;
        maxXInit = xInit;
        super.onLayout(changed, l, t, r, b);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // Axes are painted directly on the canvas before the curve layer, so the later CLEAR
        // affects only the curve.
        canvas.drawColor(bgcolor);// 画布背景

        // 画坐标轴
        drawXY(canvas);
        //画图形
        if (isSucceess) {
            drawBrokenLineAndPoint(canvas);
        }
    }

    private void drawBrokenLineAndPoint(Canvas canvas) {

        if (xValue.size() <= 0) {
            return;
        }

        // The curve goes into its own layer so the CLEAR below can erase the curve without erasing
        // the axes and labels already drawn.
        int count = canvas.saveLayer(0, 0, width,
                height, null, Canvas.ALL_SAVE_FLAG);

        // While the reveal runs only the partial path is stroked; afterwards drawBrokenLine
        // strokes the full path and optional shadow.
        if (mValueAnimator.isRunning()) {

            linePaint.setStyle(Paint.Style.STROKE);// 线条样式
            linePaint.setStrokeWidth(5);// 线条粗细
            linePaint.setColor(linecolor);
            canvas.drawPath(mDstAnimationPath,linePaint);

            // Marks that a reveal frame was drawn, which switches drawBrokenLine from white to the
            // line color.
            isruning = true;


        }else {

            drawBrokenLine(canvas);

        }


        // Erases the layer left of the Y axis, hiding curve parts scrolled past it.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgcolor);
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        canvas.drawRect(new RectF(0 ,0, xOri, height),linePaint);


        // Must be cleared, or the next drawing with linePaint would also erase pixels.
        linePaint.setXfermode(null);
        canvas.restoreToCount(count);

    }

    /**
     * 画折线点
     *
     * @param canvas
     */
    private void drawBrokenPoint(Canvas canvas) {
        int dp2 = dpToPx(2);
        float dp4 = dpToPx(4);


        int dp7 = dpToPx(7);
        float dp9 = dpToPx(9);


        int dp12 = dpToPx(12);


        for (int i = 0; i < xValue.size(); i++) {

            float x = xInit + interval*i;
            // Values map onto the lower 70 percent of yOri scaled by the last yValue; yOri 500,
            // last yValue 4 and a value of 2 give 500 - 350 * 2 / 4 = 325.
            float y = yOri - (yOri*0.7f * value.get(xValue.get(i))/yValue.get(yValue.size()-1));

            // The selected point gets a translucent 9 dp halo under its 4 dp white-filled,
            // line-colored ring.
            if (i == selectIndex-1) {
                linePaint.setStyle(Paint.Style.FILL);// 线条样式
                linePaint.setStrokeWidth(6);// 线条粗细
                linePaint.setColor(0x901adcbc);
                canvas.drawCircle(x,y,dp9,linePaint);
            }

            linePaint.setStyle(Paint.Style.FILL);// 线条样式
            linePaint.setStrokeWidth(6);// 线条粗细
            linePaint.setColor(0xffffffff);
            canvas.drawCircle(x,y,dp4,linePaint);

            linePaint.setStyle(Paint.Style.STROKE);// 线条样式
            linePaint.setColor(linecolor);
            canvas.drawCircle(x,y,dp4,linePaint);

        }
    }

    /**
     * 画浮动提醒
     */
    private void drawFloatTextBox(Canvas canvas, float x, float y, int heart) {
            // Draws a callout 80 dp wide and 40 dp tall whose bottom edge is 5 dp above (x, y),
            // with two lines of white text.
            int dp5 = dpToPx(5);
            int dp40 = dpToPx(40);
            int dp36 = dpToPx(36);
            int dp34 = dpToPx(34);
            linePaint.setColor(0xff1adcbc);

            Path path = new Path();

            // Traces the box outline, returns to its top-left corner and ends with a stroke down
            // to the point itself.
            path.moveTo(x - dp40,y - dp5 - dp40);
            path.lineTo(x - dp40, y - dp5);
            path.lineTo(x + dp40,y - dp5);
            path.lineTo(x + dp40,y - dp5 - dp40);
            path.lineTo(x - dp40,y - dp5 - dp40);
            path.lineTo(x,y);
            canvas.drawPath(path,linePaint);

            linePaint.setColor(0xffffffff);
            linePaint.setTextSize(spToPx(14));

        String text = "时间：07:18";
            Rect rect =getTextBounds(text, linePaint);
            // Text is centered on x using its measured width and placed by its height inside the
            // box.
            canvas.drawText(text, x - rect.width()/2
                    , y - dp5 - (dp36  - rect.height()),linePaint);

         text = heart+"次/分";
            rect =getTextBounds("80次/分", linePaint);
            canvas.drawText(text, x - rect.width()/2
                    , y - dp5 - (dp34 - rect.height()) +getTextBounds("时间：07:18", linePaint).height(),linePaint);

    }



    private void setDataDelay(List<String> data){

        // Builds the curve only when data is shown and non-empty; otherwise no reveal starts and
        // mPathMeasure keeps whatever path it had.
        if (isSucceess && xValue.size() > 0) {
            //平滑动画显示
            linePaint.setStyle(Paint.Style.STROKE);// 线条样式
            linePaint.setStrokeWidth(5);// 线条粗细
            linePaint.setColor(linecolor);

            // The path starts with a move to the first sample, then lineTo visits every sample
            // including that first one again.
            float zero = (float) (xInit + (interval/28.0)*0 )+longx;
            float zeroValue = yOri - (yOri*0.7f * value.get(xValue.get(0))/yValue.get(yValue.size()-1));
            mCurvePath.moveTo(zero,zeroValue);

            for (int i = 0; i < xValue.size(); i++) {

                // Samples are spaced interval / 28 apart, so sample 28 * i lines up with tick i;
                // with interval 108 each sample advances about 3.86 px.
                float x = (float) (xInit + (interval/28.0) *i )+longx;
                float y = yOri - (yOri*0.7f * value.get(xValue.get(i))/yValue.get(yValue.size()-1));

                mCurvePath.lineTo(x,y);
            }
            // Measured open so the reveal grows along the line rather than along a closing edge.
            mPathMeasure.setPath(mCurvePath,false);
            mValueAnimator.start();


        }

    }


    public void setStopData(List<ChartDataBean> mbeanList){
        this.beanList = mbeanList;
    }




    /**
     * 画折线
     * @see Path
     *
     * @param canvas
     */
    private void drawBrokenLine(Canvas canvas) {
        // Before any reveal frame the full line is white, which on the default white background
        // keeps it invisible until the reveal draws.
        if (isSucceess) {
            if (isruning) {
                linePaint.setStyle(Paint.Style.STROKE);// 线条样式
                linePaint.setStrokeWidth(5);// 线条粗细
                linePaint.setColor(linecolor);
            }else {
                linePaint.setStyle(Paint.Style.STROKE);// 线条样式
                linePaint.setStrokeWidth(5);// 线条粗细
                linePaint.setColor(Color.WHITE);
            }



            Path path = new Path();
            canvas.drawPath(path, linePaint);

            // Uses the same geometry as setDataDelay so the finished line matches the revealed
            // one.
            float zero = (float) (xInit + (interval/28.0)*0 )+longx;
            float zeroValue = yOri - (yOri*0.7f * value.get(xValue.get(0))/yValue.get(yValue.size()-1));
            path.moveTo(zero,zeroValue);


            for (int i = 0; i < xValue.size(); i++) {

                float x = (float) (xInit + (interval/28.0) *i) +longx ;
                float y = yOri - (yOri*0.7f * value.get(xValue.get(i))/yValue.get(yValue.size()-1));

                path.lineTo(x,y);
            }

            canvas.drawPath(path, linePaint);


            /**
             * 画阴影
             */
            if (IsShadow) {

                // Vertical gradient over the view height: solid light tint up to half the height,
                // fading to white at 85 percent, repeating beyond.
                LinearGradient mShader = new LinearGradient(
                        0,
                        0,
                        0,
                        getMeasuredHeight(),
                        new int[]{Color.parseColor("#FFB4F2EA"), Color.WHITE},
                        new float[]{0.5f, 0.85f},//和colors相应的位置，两者相互对应
                        Shader.TileMode.REPEAT);
                baseShadow.setShader(mShader);


                //闭合
                if (yValue.size() > 0) {

                    // Drops from the last sample to the X axis, runs back to the first sample's X
                    // and closes upward, so the fill covers the area under the curve.
                    path.lineTo((float) (xInit + (interval / 28.0) * (xValue.size() - 1)) + longx,  yOri  );
                    path.lineTo(xInit + longx,  yOri  );
                    path.close();
                    canvas.drawPath(path, baseShadow);
                }
            }

        }

    }


    /**
     * 画坐标系
     *
     * @param canvas
     */

    private void drawXY(Canvas canvas) {
        // Draws the title, Y labels and ticks, the X axis with its arrow, and, when data is shown,
        // grid lines and time labels.
        int tickLength = dpToPx(4); //刻度线长度
        Path path = new Path();

        // Vertical step between Y rows; yOri 500 with five yValues gives (int)(350 / 4) = 87, and
        // it assumes at least two entries.
        int pyInterval = (int) (yOri*0.7f / (yValue.size() - 1)); // 画y 轴时画每个步长的 距离
        xyTextPaint.setTextSize(spToPx(16));
        xyTextPaint2.setTextSize(spToPx(16));
        getTextBounds(tag, xyTextPaint);
        // The title uses 16 sp text; both text paints go back to xytextsize right after.
        canvas.drawText(tag, 0, tag.length(), xOri - dpToPx(16), yOri/6 - dpToPx(15), xyTextPaint2);
        xyPaint.setStrokeWidth(1);// 线条粗细
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint2.setTextSize(xytextsize);
        // Each row gets a short tick left of the axis, half a step below its label, and a
        // right-aligned label ending 2 dp before the axis.
        for (int i = 0; i < yValue.size(); i++) {

            //画出y 轴线上的步长
            canvas.drawLine(xOri - tickLength, (yOri - i * pyInterval
                            + xylinewidth / 2 ) + (1 * pyInterval + xylinewidth/2)/2, xOri - 2 * tickLength
                    , (yOri - i * pyInterval + xylinewidth / 2) + (1 * pyInterval + xylinewidth/2)/2, xyPaint);
            // y 数值
            xyTextPaint.setColor(xytextcolor);
            xyTextPaint2.setColor(xytextcolor);


            String str =  String.valueOf(yValue.get(i));
            String s = "" + str;
            // Rows 1 to 4 show fixed sleep-stage words and row 0 is blank; any further row shows
            // its numeric yValue.
            switch (i){
                case 0:
                    s = "";
                    break;
                case 1:
                    s = "深睡";
                    break;
                case 2:
                    s = "中睡";
                    break;
                case 3:
                    s = "浅睡";
                    break;
                case 4:
                    s = "清醒";
                    break;
            }
            Rect rect2 = getTextBounds(s, xyTextPaint2);
            canvas.drawText(s, 0, s.length(), xOri - xylinewidth - dpToPx(2) - rect2.width()
                    , (yOri - i * pyInterval + rect2.height() / 2), xyTextPaint2);
        }

        xyPaint.setStrokeWidth(dpToPx(1));// 线条粗细
        // The X axis runs from the Y axis to the right edge at the fixed view width.
        canvas.drawLine(xOri, yOri + xylinewidth/2, width, yOri + xylinewidth/2, xyPaint);// x轴

        xyPaint.setStyle(Paint.Style.STROKE);


        Path path2 = new Path();

        // The arrow's X follows the scrolled content end, 20 percent of the plot width past the
        // last tick.
        float endx = xInit + interval * (xValue.size()/28-1) + (width - xOri)*0.20f;



        xyPaint.setColor(0xffe2e2e2);
        // Grid lines skip row 0, which is the X axis itself.
        for (int j = 1; j < yValue.size(); j++) {
            if (isSucceess) {
                canvas.drawLine(xOri , (yOri - j * pyInterval
                        + xylinewidth / 2), width, (yOri - j * pyInterval
                        + xylinewidth / 2), xyPaint);// x轴
            }
        }


        xyPaint.setColor(xylinecolor);
        // The arrow never sits left of the right edge; when content extends past it, the arrow is
        // off screen until scrolled in.
        if (endx < width){
            endx = width;
        }


        // Two 12 dp strokes meeting at endx form an open arrowhead on the axis.
        path2.moveTo(endx - dpToPx(12),yOri+xylinewidth/2-dpToPx(5));
        path2.lineTo(endx -xylinewidth/2,yOri+xylinewidth/2);
        path2.lineTo(endx - dpToPx(12), yOri+xylinewidth/2 + dpToPx(5));
        canvas.drawPath(path2,xyPaint);


        if (isSucceess) {


            // One label per full group of 28 samples; a remainder of fewer than 28 samples gets no
            // label.
            for (int i = 0; i < xValue.size()/28; i++) { // 横坐标时间刻度点

                float x = xInit + interval * i;

                // Ticks scrolled left of the Y axis are not drawn.
                if (x < xOri) { // 控制显示距离与屏幕左边的距离

                } else {

                    // The color is reset on every pass because the selected label changes it; the
                    // label text is the first five characters of entry i * 28, so those entries
                    // need at least five characters.
                    xyTextPaint.setColor(xytextcolor);
                    // x 轴的步长
                    canvas.drawLine(x, yOri, x, yOri - tickLength, xyPaint);
                    // x 轴线上的文字 时间
                    String text = xValue.get(i * 28).substring(0, 5);
                    Rect rect = getTextBounds(text, xyTextPaint);
                    // The selected label is drawn in the line color and, on API 21 and later,
                    // outlined by a rounded rectangle sized from the widest label, outlined
                    // because xyTextPaint uses stroke style.
                    if (i == selectIndex - 1) {
                        xyTextPaint.setColor(linecolor);

                        canvas.drawText(text, 0, text.length(), x - rect.width() / 2,
                                yOri + xylinewidth + dpToPx(2) + rect.height(), xyTextPaint);

                        if (Build.VERSION.SDK_INT >= 21) {
                            canvas.drawRoundRect(x - xValueRect.width() / 2 - dpToPx(3),
                                    yOri + xylinewidth + dpToPx(1),
                                    x + xValueRect.width() / 2 + dpToPx(3),
                                    yOri + xylinewidth + dpToPx(2) + xValueRect.height() + dpToPx(2),
                                    dpToPx(2), dpToPx(2), xyTextPaint);
                        }
                    } else {
                        canvas.drawText(text, 0, text.length(), x - rect.width() / 2,
                                yOri + xylinewidth + dpToPx(2) + rect.height(), xyTextPaint);
                    }
                }
            }

        }



    }

    /**
     * 监听拦截父控件拦截滑动事件 防止横竖滑动冲突
     * @param event
     * @return
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {


            // During the reveal the view declines the event; declined DOWN events mean the rest of
            // that gesture does not arrive here.
            if (mValueAnimator.isRunning()){
                return false;
            }
            // During a fling, events go to the base View, so a new touch cannot drag until the
            // fling ends.
            if(isScrolling){
                return super.onTouchEvent(event);
            }
            // Records every event for fling velocity, but only when isScroll is set.
            obtainVelocityTracker(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = Math.abs(event.getX() - startX);
                    float moveY = Math.abs(event.getY() - startY);
                    // Only moves at least as horizontal as vertical scroll the chart and stop the
                    // parent from intercepting; others hand the gesture back to the parent.
                    if ((moveX > 0 || moveY > 0) && moveX >= moveY) {

                        getParent().requestDisallowInterceptTouchEvent(true);
                        // 滑动必须大于一屏
                        if (interval*(xValue.size()/28+1) > width-xOri) {
                            // Dragging works even without isScroll, but only when the labelled
                            // width exceeds the plot: interval 108 with 280 samples needs 108 * 11
                            // = 1188 > width - xOri.
                            float move = event.getX() - startX;
                            startX = event.getX();

                            // Clamps xInit into [minXInit, maxXInit]; with bounds -88 and 208,
                            // xInit 0 moved by -120 stops at -88.
                            if (xInit + move < minXInit) {//左
                                xInit = minXInit;
                            } else if (xInit + move > maxXInit) {//右
                                xInit = maxXInit;
                            } else {
                                xInit += move;
                            }
                            invalidate();
                        }

                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The fling reads the tracker before it is recycled below; reversing the order
                    // would always fling with zero velocity.
                    clickAction(event);
                    scrollAfterActionUp();
                    getParent().requestDisallowInterceptTouchEvent(false);
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    recycleVelocityTracker();
                    break;

            }

        return true;

    }

    /**
     * Turns the release velocity into a decelerating scroll of xInit; without isScroll no tracker
     * exists and nothing happens.
     */
    private void scrollAfterActionUp() {
        if (!isScroll) return;
        final float velocity = getVelocity();
        float v = maxXInit - minXInit;
        // Speeds of 10000 px/s or more travel the whole scroll range; slower ones travel
        // proportionally, so 5000 px/s over a 300 px range travels 150 px.
        if (Math.abs(velocity) < 10000) {
            v = (maxXInit - minXInit) * Math.abs(velocity) / 10000;
        }
        ValueAnimator scrollAnimator = ValueAnimator.ofFloat(0, v);
        // Duration is the traveled share of the range times one second: 150 of 300 px takes 500
        // ms.
        scrollAnimator.setDuration((long) (1000 * (v / (maxXInit - minXInit))));
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float lastValue = 0;
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Converts the cumulative animated distance into the step since the previous
                // frame.
                float animatedValues = (float) valueAnimator.getAnimatedValue() - lastValue;
                lastValue += animatedValues;
                //left
                if (velocity < 0 && xInit > minXInit) {
                    if (xInit - animatedValues <= minXInit) {
                        xInit = minXInit;
                    } else {
                        xInit = (xInit - animatedValues);
                    }

                } else if (velocity > 0 && xInit < maxXInit) {//right
                    if (xInit + animatedValues >= maxXInit) {
                        xInit = maxXInit;
                    } else {
                        xInit = (xInit + animatedValues);
                    }

                }
                invalidate();
            }
        });
        scrollAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Flag toggled by the fling lifecycle; both end and cancel clear it so touches
                // resume.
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
        scrollAnimator.start();
    }

    /**
     * Units are px/s; returns 0 when no tracker was obtained.
     */
    private float getVelocity() {
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);//初始化速率的单位  px/s
            return velocityTracker.getXVelocity();
        }
        return 0;
    }

    /**
     * Hit-tests each sample at interval * i from xInit, first within 8 dp of its point, then
     * within 8 dp of its label box below the axis, and selects the first hit that differs from the
     * current selection.
     */
    private void clickAction(MotionEvent event) {
        int dpToPx = dpToPx(8);
        float eventX = event.getX();
        float eventY = event.getY();
        for (int i = 0; i < xValue.size(); i++) {
            float x = xInit + interval*i;
            float y = yOri - (yOri*0.7f * value.get(xValue.get(i))/yValue.get(yValue.size()-1));


            if (eventX >= x - dpToPx && eventX <= x + dpToPx) {
                if (eventY >= y - dpToPx && eventY <= y + dpToPx) {
                    // A hit on the already selected item neither invalidates nor stops the search.
                    if (selectIndex != i + 1) {
                        selectIndex = i + 1;
                        invalidate();
                        break;
                    }

                }
            }

            // The label box starts 2 dp below the axis and spans the text's measured width and
            // height.
            Rect rect = getTextBounds(xValue.get(i),xyTextPaint);
            float x2 = xInit + interval*i;
            float y2 = yOri + xylinewidth + dpToPx(2);

            if (eventX >= x2 - rect.width()/2 - dpToPx && eventX <= x2 + rect.width()/2 + dpToPx) {
                if (eventY >= y2 - dpToPx && eventY <= y2 + rect.height() + dpToPx) {
                    if (selectIndex != i + 1) {
                        selectIndex = i + 1;
                        invalidate();
                        break;
                    }

                }
            }




        }
    }


    /**
     * Lazily obtains one tracker per gesture; it is released on UP or CANCEL.
     */
    private void obtainVelocityTracker(MotionEvent event) {
        if (!isScroll) return;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Nulling after recycle lets the next gesture obtain a fresh tracker.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * One-based, matching the comparison with loop index plus one in drawing.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        invalidate();
    }

    /**
     * Only stores the list; positions change at the next layout, and no redraw is requested here.
     */
    public void setxValue(List<String> xValue) {
        this.xValue = xValue;
    }

    public void setyValue(List<Integer> yValue) {
        this.yValue = yValue;
        invalidate();
    }


    public void setValue(Map<String,Integer> value) {
        this.value = value;
        invalidate();
    }

    /**
     * Replaces all chart data and restarts the reveal; the runnable reads geometry that the layout
     * requested at the end recomputes from these lists.
     */
    public void setValue(Map<String,Integer> value,List<String> xValue,List<Integer> yValue,Boolean IsShadow,Boolean Ishide,Boolean isSucceess,float longx) {
        this.value = value;
        this.xValue = xValue;
        this.yValue = yValue;
        this.IsShadow = IsShadow;
        this.Ishide = Ishide;
        this.isSucceess = isSucceess;
        this.longx = longx;
        isruning = false;
        // Drops any pending reveal from an earlier call before clearing the paths.
        removeCallbacks(mDelayRunnable);
        reset();
        if (mDelayRunnable == null){
            mDelayRunnable = new DelayRunnable();
        }
        mDelayRunnable.setData(xValue);
        // The path is built 150 ms later from xValue, value, yValue, xInit and yOri.
        postDelayed(mDelayRunnable,150);
        requestLayout();
    }

    public List<String> getxValue() {
        return xValue;
    }

    public List<Integer> getyValue() {
        return yValue;
    }

    public Map<String,Integer> getValue() {
        return value;
    }





    /**
     * 获取文字的边界
     *
     * @param text:文字
     * @param paint:画笔
     * @return
     */
    private Rect getTextBounds(String text, Paint paint) {
        // Measures with the paint's current text size, so callers set the size before measuring.
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    /**
     * dp to px
     *
     * @param value
     * @return
     */
    private int dpToPx(int value) {
        // Rounds half away from zero: density 2.75 and 10 dp give (int)(27.5 + 0.5) = 28 px.
        float v = getContext().getResources().getDisplayMetrics().density;
        return (int) (v * value + (value >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * sp to px
     *
     * @param value
     * @return
     */
    private int spToPx(int value) {
        // Same rounding as dpToPx but with scaledDensity, so text follows the user's font scale.
        float v = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (v * value + (value >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Posted by setValue; running it builds the curve path and starts the reveal on the UI thread.
     */
    private class DelayRunnable implements Runnable {
        private List<String> date;
        public void setData(List<String> mdata) {
            date = mdata;
        }

        @Override
        public void run() {
            setDataDelay(date);
        }
    }


}
