/*
 * Draws a month line chart: a Y scale with labels and grid lines, an X axis with day labels every
 * five points, and a smoothed curve through per-day values. Zero values split the curve into solid
 * runs, and each gap is bridged by a dashed curve. Data enters through setValue, which requests a
 * layout. onLayout then derives the axis origin (xOri, yOri), the first point's X (xInit) and the
 * drag limits. onDraw draws the axes and then the runs. Touch handling shifts xInit within those
 * limits, flings it when scrolling is enabled, and turns taps into a 1-based selectIndex.
 */
package com.bm.sleep.widget.listchart;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bm.sleep.R;
import com.bm.sleep.common.beans.XYAllBean;
import com.bm.sleep.common.beans.XYBean;
import com.bm.sleep.common.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every point is placed from shared state. X is xInit + interval * i, and Y is yOri - yOri * 0.9 *
 * value / last yValue entry, so value must hold a key for every xValue entry and yValue must not
 * be empty.
 */
public class ChartViewNotext extends View {
    /**
     * 页面绘制区域的宽高
     */
    private int width;
    private int height;
    /**
     * 坐标轴宽度
     */
    private int xylinewidth = dpToPx(1);
    /**
     * 坐标轴颜色
     */
    private int xylinecolor = 0xFFE2E2E2;
    /**
     * 折线颜色
     */
    private int linecolor = 0xFF1ADCBC;
    /**
     * 坐标轴文字颜色
     */
    private int xytextcolor = 0xFF7E7E7E;
    /**
     * 坐标轴文字大小
     */
    private int xytextsize = spToPx(12);
    /**
     * 页面背景颜色
     */
    private int bgcolor = 0xFFFFFFFF;
    /**
     *
     * X轴上点的间隔
     */
    private int interval = dpToPx(50);
    /**
     * 是否能滑动
     */
    private boolean isScroll = false;

    private boolean IsShadow =false;//是不是影子
    private boolean Ishide =false;//是不是隐藏


    /**
     * 坐标轴上画笔
     */
    private Paint xyPaint;
    /**
     * 坐标轴上文字画笔
     */
    private Paint xyTextPaint;
    /**
     * 折线画笔
     */
    private Paint linePaint;

    /**
     * 坐标轴起点坐标
     */
    private int xOri, yOri;
    /**
     * Position of the last touch event. startX moves forward on each horizontal move, so each drag
     * step applies only the change since the previous event.
     */
    private float startX, startY;

    /**
     * 默认最多能够显示X轴上的点数量
     */
    private static final int X_AXIS_POINT_COUNT = 10;
    /**
     * 第一个点的X坐标值
     */
    private float xInit;
    /**
     * x轴上能显示的最左边和最右边的X坐标值
     */
    private float minXInit, maxXInit;
    /**
     * x轴刻度值
     */
    private List<String> xValue = new ArrayList<>();
    private List<String> mdata =new ArrayList<>();

    /**
     * y轴刻度值
     */
    private List<Integer> yValue = new ArrayList<>();
    /**
     * 点的详细值
     */
    private Map<String, Integer> value = new HashMap<>();
    /**
     * Holder reused by drawBrokenLine for the solid run it is about to hand to WritData.
     */
    public XYAllBean XYAllBeanalone = new XYAllBean();
    /**
     * Holder reused by drawBrokenLine for the dashed pair it hands to WritXuData: the last point
     * before a gap and the first point after it.
     */
    public XYAllBean XYAllBeanXualone = new XYAllBean();


    public List<XYAllBean> XYAllBean = new ArrayList<>();
    /**
     * 1-based index of the selected point, so the point drawn as selected is xValue index
     * selectIndex - 1. With 0, no index matches.
     */
    private int selectIndex = 1;

    /**
     * Picks the stroke colour drawBrokenLine sets before drawing: linecolor when true, white when
     * false. setValue resets it to false.
     */
    private boolean isruning = false;

    /**
     * Set when a zero value closes a non-empty run and cleared by the next non-zero point after
     * it. Being a field, it keeps its value from one onDraw to the next.
     */
    private boolean  isZero = false;
    /**
     * Used by setDataDelay to record that the curve path has no start point yet, so the next point
     * must begin with moveTo.
     */
    private boolean  islast = false;


    /**
     * 速度跟踪器
     */
    private VelocityTracker velocityTracker;
    /**
     * 虚线
     */
    Paint paintxu;
    private Path pathxu;
    /**
     * 曲线
     */
    private Path mCurvePath;
    private Path mDstAnimationPath;
    private ValueAnimator mValueAnimator;
    private PathMeasure mPathMeasure;
    private float mPerPoint, lastX,lastY,dataX,dataY;
    private int mDrawPointNum;
    private float endX,endY;

    public static final int ANIMATION_DURATION = 2000;

    /**
     * 正在惯性滑动
     */
    private boolean isScrolling = false;

    private Paint baseShadow;//设置有颜色的的图层


    /**
     * ValueAnimator的结束值
     */
    public static final float ANIMATION_END_VALUE = 1.0f;

    private Rect xValueRect;

    public ChartViewNotext(Context context) {
        this(context, null);
    }

    public ChartViewNotext(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartViewNotext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // initPaint runs before init reads the XML attributes, so the paints start with the field
        // defaults. The drawing methods reapply linecolor, xytextcolor and xytextsize to their
        // paints on each draw.
        initPaint();
        init(context, attrs, defStyleAttr);
    }


    private void initPaint() {
        //初始化坐标画笔
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);
        xyPaint.setColor(xylinecolor);
        //初始化坐标轴文字画笔
        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setStrokeCap(Paint.Cap.ROUND);
        xyTextPaint.setColor(xytextcolor);
        xyTextPaint.setStyle(Paint.Style.STROKE);
        //初始化折线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(xylinewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(linecolor);
        linePaint.setStyle(Paint.Style.STROKE);


        //设置虚线的间隔和点的长度
        DashPathEffect effects =new DashPathEffect(new  float[]{8,8,5},0);
        paintxu = new Paint();
        paintxu.reset();
        //设置样式为Stroke描边
        paintxu.setStyle(Paint.Style.STROKE);
        //设置线条宽度
        paintxu.setStrokeWidth(5);
        //设置虚线的颜色
        paintxu.setColor(xytextcolor);
        //设置抗锯齿
        paintxu.setAntiAlias(true);
        //设置虚线效果
        paintxu.setPathEffect(effects);


        //给折线下变成辅助颜色
        baseShadow = new Paint();
        baseShadow.setAntiAlias(true);
        baseShadow.setColor(linecolor & 0x40ffffff | 0xffb4f2ea);
        baseShadow.setStyle(Paint.Style.FILL);



    }

    /**
     * Replaces linePaint and paintxu with plain stroke paints. The new paintxu has no dash effect,
     * so gap curves drawn afterwards are solid light grey at 10px instead of dashed.
     */
    public void resetS() {


        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(xylinewidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(linecolor);
        linePaint.setStyle(Paint.Style.STROKE);



        //重置数据
        paintxu = new Paint();
        paintxu.setAntiAlias(true);
        paintxu.setStrokeWidth(10);
        paintxu.setStrokeCap(Paint.Cap.ROUND);
        paintxu.setColor(0xFFE2E2E2);
        paintxu.setStyle(Paint.Style.STROKE);



    }



    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        //从自定义属性获得初始化数据
        TypedArray tyAry = context.obtainStyledAttributes(attrs, R.styleable.chartView, defStyleAttr, 0);
        // getIndexCount counts only the attributes actually set in XML, so each field keeps its
        // default unless its attribute is present. The styleable index chooses which field is
        // overwritten.
        final int count = tyAry.getIndexCount();
        for (int i = 0; i < count; i++) {
            final int index = tyAry.getIndex(i);
            switch (index) {
                case 4:
                    xylinecolor = tyAry.getColor(index, xylinecolor);
                    break;
                case 5:
                    xylinewidth = (int) tyAry.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xylinewidth, getResources().getDisplayMetrics()));
                    break;
                case 3:
                    linecolor = tyAry.getColor(index, linecolor);
                    break;
                case 6:
                    xytextcolor = tyAry.getColor(index, xytextcolor);
                    break;
                case 7:
                    xytextsize = (int) tyAry.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xytextsize, getResources().getDisplayMetrics()));
                    break;
                case 0:
                    bgcolor = tyAry.getColor(index, bgcolor);
                    break;
                case 2:
                    isScroll = tyAry.getBoolean(index, isScroll);
                    break;
                case 1:
                    // getWidth and getHeight are still 0 while the constructor runs, so this case
                    // only sizes the Y label column and the point spacing. onLayout sets the real
                    // size later.
                    width = getWidth();
                    height = getHeight();
                    //measure the length of the yAxis'words to initialize the starting point of the axis
                    float xLength = getTextBounds("000", xyTextPaint).width();
                    for (int i1 = 0; i1 < yValue.size(); i1++) {
                        float wordWidth = getTextBounds(yValue.get(i1) + "", xyTextPaint).width();
                        if (wordWidth > xLength) {
                            xLength = wordWidth;
                        }
                    }
                    int space = dpToPx(2);
                    int space1 = dpToPx(3);
                    // xOri is the widest Y label (at least as wide as "000") plus two 2dp gaps and
                    // the axis width. interval then splits the rest of the screen width into 31
                    // slots, minus 2px. Example: a 1080px screen with xOri 60 gives 1020 / 31 = 32
                    // in integer division, minus 2, so 30.
                    xOri = (int) (xLength + space + space + xylinewidth);
                    //按31天把屏幕宽度分成间隔
                    interval = (DisplayUtil.getScreenWidth(context) - xOri ) / 31 - 2;
                    break;
            }
        }
        tyAry.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //reset the width and height to the actual size
        width = getWidth();
        height = getHeight();
        // Recomputes the Y label width from the current yValue, because setValue may have changed
        // the labels since construction.
        float xLength = getTextBounds("000", xyTextPaint).width();
        int space = dpToPx(2);
        int space1 = dpToPx(3);
        //max width of yaxis words
        for (int i = 0; i < yValue.size(); i++) {
            float wordWidth = getTextBounds(yValue.get(i) + "", xyTextPaint).width();
            if (wordWidth > xLength) {
                xLength = wordWidth;
            }
        }
        xOri = (int) (xLength + space + space + xylinewidth);

        //算出x轴标值的文字高度
        Rect r1 = getTextBounds("000", xyTextPaint);
        float wordHeight = r1.height();
        xValueRect = r1;
        for (int i = 0; i < xValue.size(); i++) {
            Rect r = getTextBounds(xValue.get(i) + "", xyTextPaint);
            if (r.height() > wordHeight) {
                wordHeight = r.height();
            }
            if (r.width() > xValueRect.width()) {
                xValueRect = r;
            }
        }
        // Leaves room under the axis for the tallest X label and its gaps. Example at density 3:
        // height 600, label height 30, 2dp = 6, 3dp = 9, line width 3 gives yOri = 600 - 6 - 30 -
        // 9 - 3 = 552.
        yOri = (int) (height - space - wordHeight - space1 - xylinewidth);
        // Each layout puts the first point one interval right of the Y axis, which also resets any
        // earlier drag.
        xInit = interval + xOri;
        // minXInit is the leftmost xInit, where the last point sits 20% of the plot width in from
        // the right edge. Example: width 1080, xOri 60, interval 30, 31 values gives 1080 - 204 -
        // 900 = -24, with maxXInit = 90.
        minXInit = width - (width - xOri) * 0.2f - interval * (xValue.size() - 1);
        maxXInit = xInit;

        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted first and the axes next, so the curve layer is composited on
        // top of both.
        canvas.drawColor(bgcolor);
        drawXY(canvas);
        //画折线和点
        drawBrokenLineAndPoint(canvas);

    }

    private void drawBrokenLineAndPoint(Canvas canvas) {
        // With no X values there is nothing to plot, so this returns before any per-point lookup.
        if (xValue.size() <= 0) return;
        // An offscreen layer lets the CLEAR rectangle below erase only the curve pixels left of
        // the Y axis, leaving the labels already drawn on the canvas intact.
        final int sc = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        //画笔是折线
        drawBrokenLine(canvas);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgcolor);
        //清掉Y轴左侧区域，防止折线或点画到Y轴左边
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Clears the strip from 0 to xOri, so points dragged left of the axis are hidden.
        canvas.drawRect(new RectF(0, 0, xOri, height), linePaint);
        linePaint.setXfermode(null);
        // Composites the layer back onto the canvas and restores the canvas state saved by
        // saveLayer.
        canvas.restoreToCount(sc);
    }



    /**
     * 画点
     */
    private void drawBrokenPoint(Canvas canvas) {
        //点上的文字偏移
        int pointWordOffSet = dpToPx(2);
        //点的半径
        int pointRadius = dpToPx(4);
        //画点的实心圆的半径
        int innerPointRadius = dpToPx(7);
        //画点的空心圆的半径
        int circleRadius = dpToPx(9);
        //点上的文字大小
        int pointWordSize = dpToPx(12);
        // Draws a dot on every point. The selected point first gets a larger translucent disc, so
        // its dot is drawn on top of it.
        for (int i = 0; i < xValue.size(); i++) {
            //计算出x轴第i个刻度折点的X,Y值
            float pointX = xInit + interval * i;
            float pointY = yOri - yOri * 0.9f * value.get(xValue.get(i)) / yValue.get(yValue.size() - 1);
            //判断是不是被点击的点
            if (i == selectIndex - 1) {
                //画这个点的透明圆
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setStrokeWidth(6);
                linePaint.setColor(0x901ADCBC);
                canvas.drawCircle(pointX, pointY, circleRadius, linePaint);
            }
            //画点的实心，和空心透明圆
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(6);
            linePaint.setColor(0xFFFFFFFF);
            canvas.drawCircle(pointX, pointY, pointRadius, linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(linecolor);
            canvas.drawCircle(pointX, pointY, pointRadius, linePaint);


        }
    }

    /**
     * Draws a callout above (x, y): a 2 * 40dp wide, 40dp high box whose outline ends with a line
     * down to (x, y), holding a fixed time line and the num value with its unit.
     */
    private void drawFloatTextBox(Canvas canvas, float x, float y, int num) {
        int unit = dpToPx(5);
        int sWidth = dpToPx(40);
        int bWidth = dpToPx(36);
        int bWidth2 = dpToPx(34);
        linePaint.setColor(0xFF1ADCBC);
        // The path runs box corner by corner back to the top-left, then down to the anchor point.
        // This closes the rectangle and adds the pointer in one stroke.
        Path path = new Path();
        path.moveTo(x - sWidth, y - unit - sWidth);
        path.lineTo(x - sWidth, y - unit);
        path.lineTo(x + sWidth, y - unit);
        path.lineTo(x + sWidth, y - unit - sWidth);
        path.lineTo(x - sWidth, y - unit - sWidth);
        path.lineTo(x, y);
        canvas.drawPath(path, linePaint);
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setTextSize(spToPx(14));
        String content = "时间：07:18";
        Rect r = getTextBounds(content, linePaint);
        canvas.drawText(content, x - r.width() / 2, y - unit - (bWidth - r.height()), linePaint);
        String numStr = num + "次/分";
        //按固定的样例文字宽度居中
        Rect r2 = getTextBounds("80次/分", linePaint);
        // The second line is centred by the width of a fixed sample string, not numStr, so its
        // left edge stays put as the number's width changes.
        canvas.drawText(numStr, x - r2.width() / 2, y - unit - (bWidth2 - r2.height()) + r.height(), linePaint);
    }

    /**
     * 生成曲线路径并启动动画
     */
    private   void setDataDelay(List<String> data){
        // Sets up linePaint, then builds mCurvePath through the points and starts mValueAnimator
        // over it.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setColor(linecolor);
        //画笔是曲线
        float startX = xInit + interval * 0;
        float startyY = yOri - yOri * 0.9f * value.get(xValue.get(0)) / yValue.get(yValue.size() - 1);
        // A zero first value leaves the path without a start point. islast records this, so the
        // first point added later is preceded by moveTo.
        if (value.get(xValue.get(0))==0) {
            islast = true;
        } else {
            mCurvePath.moveTo(startX, startyY);
            islast = false;
        }
        for (int i = 0; i < xValue.size(); i++) {
            if (yValue.get(i) == 0) {//判断起始为0
                continue;
            }
            for (int j = i; j < xValue.size(); j++) {
                if (value.get(xValue.get(j)) == 0) {
                    //计算出x轴第j个刻度折点的(x,y)值
                    float pointX = xInit + interval * j;
                    float pointY = yOri - yOri * 0.9f * value.get(xValue.get(j)) / yValue.get(yValue.size() - 1);

                    //如果这个值是0
                    if (value.get(xValue.get(j))==0){
                        int oldVa = (int) value.get(xValue.get(j));
                        int oldmax = yValue.get(yValue.size() - 1);

                    }else{
                        if (islast){
                            mCurvePath.moveTo(pointX,pointY);
                            islast = false;
                        }
                        mCurvePath.setLastPoint(startX, startyY);
                        mCurvePath.cubicTo((startX + pointX) / 2, startyY, (startX + pointX) / 2, pointY, pointX, pointY);

                        startX  =  pointX;
                        startyY  =  pointY;
                    }
                }
            }

            break;
        }
        // mPathMeasure gets the finished path so the animator can measure it.
        mPathMeasure.setPath(mCurvePath, false);
        mValueAnimator.start();
    }

    /**
     * Splits the points into solid runs at zero values and draws each run with WritData. Each gap
     * is bridged with WritXuData from the last point before it to the first point after it.
     */
    private void drawBrokenLine(Canvas canvas) {
        if (isruning){
            //画笔是曲线
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(5);
            linePaint.setColor(linecolor);
        }else{
            //画笔是曲线
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(5);
            linePaint.setColor(0xFFFFFFFF);
        }




        // AllListxy collects the current run. LastlistXu holds the dashed pair for the gap being
        // crossed.
        List<XYBean> AllListxy = new ArrayList<>();//当前点集合
        List<XYBean> LastlistXu = new ArrayList<>();//上一组最后一个
        for (int i = 0; i < xValue.size(); i++) {
            //计算出x轴第i个刻度折点的(x,y)值
            float pointX = xInit + interval * i;
            // Example: yOri 500, largest Y label 100, value 50 gives 500 - 500 * 0.9 * 50 / 100 =
            // 275. The largest label therefore sits at 10% of yOri from the top.
            float pointY = yOri - yOri * 0.9f * value.get(xValue.get(i)) / yValue.get(yValue.size() - 1);


            //值为0时结束当前一段实线
            if (value.get(xValue.get(i))==0) {
                 // A zero ends the current run. An empty run, as after two zeros in a row, draws
                 // nothing and keeps the earlier pair start. Trace for 3,0,0,5,6: p0 drawn alone;
                 // p0 to p3 dashed; p3 and p4 drawn solid at the end.
                 XYAllBeanalone = new XYAllBean();
                XYAllBeanalone.setListxy(AllListxy);
                AllListxy = new ArrayList<>();
                // The last point of the closed run is kept as the start of the dashed bridge, and
                // isZero marks that a bridge is pending.
                if (XYAllBeanalone.getListxy().size()!=0){
                    LastlistXu = new ArrayList<>();//上一组最后一个
                    LastlistXu.add(XYAllBeanalone.getListxy().get(XYAllBeanalone.getListxy().size() - 1));//上一组最后一个
                    isZero = true;
                    WritData(XYAllBeanalone, canvas);
                }
            } else {
                XYBean xyBean = new XYBean();
                xyBean.setVaX(pointX);
                xyBean.setVaY(pointY);
                AllListxy.add(xyBean);
                // The first non-zero point after a gap completes the pair. It is drawn dashed
                // immediately, while the point also stays in the new run.
                if (isZero) {//画虚线  这个是刚结束的点
                    LastlistXu.add(xyBean);
                    XYAllBeanXualone.setListxy(LastlistXu);
                    WritXuData(XYAllBeanXualone,canvas);
                    isZero=false;
                }else if (i == xValue.size()-1){
                    // Only the final index flushes the run still open. When that index is itself
                    // the first point after a gap, only its dashed bridge and dot are drawn.
                    XYAllBeanalone = new XYAllBean();
                    XYAllBeanalone.setListxy(AllListxy);
                    WritData(XYAllBeanalone,canvas);
                }
            }

        }


    }

    /**
     * Draws one solid run as a smooth curve in linecolor, with a dot on the run's first point
     * only.
     */
    private void WritData(XYAllBean XYAllBeanalone, Canvas canvas) {

        //画笔是曲线
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6);
        linePaint.setColor(linecolor);
        Path pathll = new Path();//统计数据线路图
        canvas.drawPath(pathll, linePaint);

        // Reads element 0 before the size check, so the run must not be empty. drawBrokenLine only
        // calls this with a point just added or a run whose size it checked.
        float lastPointX =  XYAllBeanalone.getListxy().get(0).getVaX();
        float   lastPointy =  XYAllBeanalone.getListxy().get(0).getVaY();
        pathll.moveTo(lastPointX,lastPointy);
        if (XYAllBeanalone.getListxy().size() > 0) {
            for (int i = 0; i < XYAllBeanalone.getListxy().size(); i++) {
                if (i==0){
                    float pointX = XYAllBeanalone.getListxy().get(i).getVaX();
                    float pointy = XYAllBeanalone.getListxy().get(i).getVaY();
                }
                float pointX = XYAllBeanalone.getListxy().get(i).getVaX();
                float pointy = XYAllBeanalone.getListxy().get(i).getVaY();

                // setLastPoint pins the segment start to the previous point. Both control points
                // use the horizontal midpoint, so each segment leaves and enters its points level.
                // The i = 0 pass adds a zero-length segment on the first point.
                pathll.setLastPoint(lastPointX, lastPointy);
                pathll.cubicTo((lastPointX+pointX)/2,lastPointy,(lastPointX+pointX)/2,pointy,pointX,pointy);
                lastPointX=pointX;
                lastPointy= pointy;
            }

        }
        canvas.drawPath(pathll, linePaint);
        int pointWordOffSet = dpToPx(2);
        //点的半径
        int pointRadius = dpToPx(3);
        //画点的实心圆的半径
        int innerPointRadius = dpToPx(7);
        //画点的空心圆的半径
        int circleRadius = dpToPx(9);
        //点上的文字大小
        int pointWordSize = dpToPx(12);

        // Marks the run's first point with a white filled disc and a linecolor ring of 3dp radius.
        float pointX = XYAllBeanalone.getListxy().get(0).getVaX();
        float pointY = XYAllBeanalone.getListxy().get(0).getVaY();
        //画点的实心，和空心透明圆
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(pointX, pointY, pointRadius, linePaint);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(linecolor);
        canvas.drawCircle(pointX, pointY, pointRadius, linePaint);

    }

    /**
     * Draws a gap bridge with paintxu, dashed unless resetS replaced it, using the same midpoint
     * cubic as WritData. Every point in the list gets a dot.
     */
    private void WritXuData(XYAllBean XYAllBeanXualone, Canvas canvas) {
        Path pathb = new Path();//统计数据线路图
        canvas.drawPath(pathb, paintxu);

        float lastPointX =  XYAllBeanXualone.getListxy().get(0).getVaX();
        float   lastPointy =  XYAllBeanXualone.getListxy().get(0).getVaY();
        pathb.moveTo(lastPointX,lastPointy);
        if (XYAllBeanXualone.getListxy().size() > 0) {
            for (int i = 0; i < XYAllBeanXualone.getListxy().size(); i++) {
                float pointX = XYAllBeanXualone.getListxy().get(i).getVaX();
                float pointy = XYAllBeanXualone.getListxy().get(i).getVaY();

                // Normally the list holds two points, so this adds a zero-length segment and then
                // one S-shaped dashed segment across the gap.
                pathb.setLastPoint(lastPointX, lastPointy);
                pathb.cubicTo((lastPointX+pointX)/2,lastPointy,(lastPointX+pointX)/2,pointy,pointX,pointy);
                lastPointX=pointX;
                lastPointy= pointy;
            }

        }
        canvas.drawPath(pathb, paintxu);
        int pointWordOffSet = dpToPx(2);
        //点的半径
        int pointRadius = dpToPx(3);
        //画点的实心圆的半径
        int innerPointRadius = dpToPx(7);
        //画点的空心圆的半径
        int circleRadius = dpToPx(9);
        //点上的文字大小
        int pointWordSize = dpToPx(12);

        // Both ends of the bridge get dots, so the first point after a gap is marked even if its
        // run is never passed to WritData.
        for (int i = 0; i < XYAllBeanXualone.getListxy().size(); i++) {
            float pointX = XYAllBeanXualone.getListxy().get(i).getVaX();
            float pointY = XYAllBeanXualone.getListxy().get(i).getVaY();
            //画点的实心，和空心透明圆
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(4);
            linePaint.setColor(0xFFFFFFFF);
            canvas.drawCircle(pointX, pointY, pointRadius, linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(linecolor);
            canvas.drawCircle(pointX, pointY, pointRadius, linePaint);
        }
    }


    /**
     * 画坐标轴
     *
     * @param canvas
     */
    private void drawXY(Canvas canvas) {
        //刻度线长度
        int yDLineLong = dpToPx(4);
        // Draws the Y labels, tick marks and horizontal grid, then the X axis with an arrow and
        // day labels every fifth point.
        Path pathll = new Path();
        // The same 0.9 factor as in the point formula, so the top label lines up with a point
        // equal to the largest Y value.
        float yRealHeight = yOri  * 0.9f ;
        //y轴刻度间距
        int yXLineLong = (int) (yRealHeight / (yValue.size() - 1));
        xyTextPaint.setTextSize(spToPx(20));
        xyPaint.setStrokeWidth(1);
        xyTextPaint.setTextSize(xytextsize);
        //画y轴刻度值
        for (int i = 0; i < yValue.size(); i++) {
            // Example: yOri 500 with 6 labels gives 450 / 5 = 90px spacing, truncated to int. Each
            // short tick sits about half a spacing below its label's line.
            canvas.drawLine(xOri - yDLineLong, yOri - i * yXLineLong + xylinewidth / 2+(xylinewidth / 2+1 * yXLineLong)/2, xOri - yDLineLong * 2, yOri - i * yXLineLong + xylinewidth / 2+(xylinewidth / 2+1 * yXLineLong)/2, xyPaint);
            xyTextPaint.setColor(xytextcolor);
            String curValue = yValue.get(i) + "";
            Rect r = getTextBounds(curValue, xyTextPaint);
            // Labels end 2dp plus the axis width left of xOri and are centred vertically on their
            // grid line.
            canvas.drawText(curValue, 0, curValue.length(), xOri - xylinewidth - dpToPx(2) - r.width(), yOri - i * yXLineLong + r.height() / 2, xyTextPaint);

        }
        xyPaint.setStrokeWidth(dpToPx(1));
        //x坐标轴
        canvas.drawLine(xOri ,yOri +xylinewidth / 2, width, yOri+xylinewidth / 2, xyPaint);
        xyPaint.setStyle(Paint.Style.STROKE);

        Path pathr = new Path();//箭头
        // The X position 20% of the plot width past the last point. The arrow goes there when that
        // lies beyond the view width, otherwise at the right edge.
        float rightestX = xInit + interval * (xValue.size()-1) + (width - xOri) * 0.2f;
        xyPaint.setColor(0xFFE2E2E2);
        //横向网格线
        for (int i = 1; i < yValue.size(); i++) {
            canvas.drawLine(xOri, yOri - i * yXLineLong + xylinewidth / 2, width, yOri-i * yXLineLong  + xylinewidth / 2, xyPaint);


        }

        xyPaint.setColor(xylinecolor);

        // Draws the arrowhead as two strokes 12dp back and 5dp above and below the tip.
        pathr.moveTo(rightestX < width ? width - dpToPx(12) : rightestX - dpToPx(12), yOri + xylinewidth / 2-dpToPx(5));
        pathr.lineTo(rightestX < width ? width - xylinewidth / 2 : rightestX - xylinewidth / 2, yOri + xylinewidth / 2);
        pathr.lineTo(rightestX < width ? width - dpToPx(12) : rightestX - dpToPx(12), yOri + xylinewidth / 2+dpToPx(5));
        canvas.drawPath(pathr, xyPaint);
        //画x轴刻度值，影子模式下不显示最后一个
        String[] days = IsShadow ? new String[]{"1", "6", "11", "16", "21", "26", ""}
                : new String[]{"1", "6", "11", "16", "21", "26", "31"};
        // Seven labels for indices 0, 5, ..., 30, labelled 1 to 31 in steps of 5. In shadow mode
        // the last label is empty.
        for (int i = 0; i < 7; i++){
            // The label X comes from xInit, so the labels move with the drag.
            float pointX = xInit + interval * 5*i;
            // Labels dragged left of the Y axis are skipped rather than clipped.
            if (pointX < xOri) {
                continue;
            }
            xyTextPaint.setColor(xytextcolor);
            canvas.drawLine(pointX, yOri, pointX, yOri - yDLineLong, xyPaint);
            String curValue = days[i];

            Rect r = getTextBounds(curValue, xyTextPaint);

            canvas.drawText(curValue, 0, curValue.length(), pointX - r.width() / 2, yOri + xylinewidth + dpToPx(2) + r.height(), xyTextPaint);
        }
    }


    /**
     * Horizontal drags move the chart and block the parent from intercepting. Vertical drags
     * release it to the parent. Lifting the finger handles a tap, then a fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a fling animation runs, events go to the default View handling and do not move the
        // chart or select a point.
        if (isScrolling){
            return super.onTouchEvent(event);
        }
        obtainVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = Math.abs(event.getX() - startX);
                float moveY = Math.abs(event.getY() - startY);

                // Horizontal moves, including ties, keep the gesture in this view. Otherwise the
                // parent may take it.
                if ((moveX > 0 || moveY > 0) && moveX >= moveY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Dragging is only allowed when the points are wider than the plot area.
                    if (interval * xValue.size() > width - xOri) {
                        // dx is the change since the previous move, because startX is advanced
                        // right here. xInit is then clamped to minXInit..maxXInit.
                        float dx = event.getX() - startX;
                        startX = event.getX();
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
                    // A mostly vertical move lets the parent, such as a scrolling list, intercept
                    // the gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The velocity tracker must still exist when the fling reads it, so recycling
                // comes after scrollAfterActionUp.
                clickAction(event);
                scrollAfterActionUp();
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
            // A cancelled gesture releases the parent and frees the tracker without selecting or
            // flinging.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    /**
     * Fling after release. The travel is the full range scaled by speed, and the time is
     * proportional to the travel, up to 1s. Example: range 600, velocity -5000 px/s gives 300px to
     * the left over 500ms.
     */
    private void scrollAfterActionUp() {
        if (!isScroll) {
            return;
        }
        // Negative velocity means the finger moved left, which the update listener turns into
        // decreasing xInit.
        final float velocity = getVelocity();
        //一个大约的，用户手指抬起后，图表自动滚动的距离
        float destroyXDistance = maxXInit - minXInit;
        //按抬起瞬间的速度比例计算出destroyXDistance的结果
        if (Math.abs(velocity) < 10000) {
            // Speeds of 10000 px/s or more travel the whole range between minXInit and maxXInit.
            destroyXDistance = destroyXDistance * Math.abs(velocity) / 10000;
        }
        //配合DecelerateInterpolator，使滑动有一种减速的效果
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, destroyXDistance);
        //按destroyXDistance / (maxXInit - minXInit)的比例计算时长，最长1000毫秒
        valueAnimator.setDuration((long) (destroyXDistance / (maxXInit - minXInit) * 1000));
        // The decelerating interpolator puts most of the distance early, giving a slowing glide.
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float prevValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // The animated value is cumulative, so only the change since the last frame is
                // applied to xInit.
                float curX = animatedValue - prevValue;
                prevValue = animatedValue;
                // Movement is applied only while xInit is inside the bounds, and each step is
                // clamped to minXInit or maxXInit.
                if (velocity < 0 && xInit > minXInit) {
                    if (xInit - curX <= minXInit) {
                        xInit = minXInit;
                    } else {
                        xInit = xInit - curX;
                    }
                } else if (velocity > 0 && xInit < maxXInit) {
                    if (xInit + curX >= maxXInit) {
                        xInit = maxXInit;
                    } else {
                        xInit = xInit + curX;
                    }
                }
                invalidate();
            }
        });
        // isScrolling makes onTouchEvent ignore touches until the fling ends or is cancelled.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            //标记此时正在滑动，滑动期间不处理触摸事件
            @Override
            public void onAnimationStart(Animator animation) {
                isScrolling = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isScrolling = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isScrolling = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * 得到X方向的速度
     *
     * @return
     */
    private float getVelocity() {
        // Units of 1000 give velocity in pixels per second. Without a tracker, when isScroll is
        // false, this returns 0.
        final int unit0 = 1000;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(unit0);
            return velocityTracker.getXVelocity();
        }
        return 0;
    }

    /**
     * 用户手指单击点图表View，处理点的显示
     *
     * @param e
     */
    private void clickAction(MotionEvent e) {
        // Taps within 8dp horizontally and vertically of a point, or near the space under the axis
        // at that point's X, select that point.
        int circleRadius = dpToPx(8);
        //得到此时用户手指单击的位置坐标
        float upX = e.getX();
        float upY = e.getY();
        // The loop stops at the first hit that differs from the current selection. Tapping the
        // selected point checks its label box, then continues with later points.
        for (int i = 0; i < xValue.size(); i++) {
            //计算出x轴第i个刻度折点的(x,y)值
            float pointX = xInit + interval * i;
            float pointY = yOri - yOri * 0.9f * value.get(xValue.get(i)) / yValue.get(yValue.size() - 1);
            //用户单击的位置在这个点的有效单击范围内
            if (upX >= pointX - circleRadius && upX <= pointX + circleRadius && upY >= pointY - circleRadius && upY <= pointY + circleRadius) {
                //如果该点不是用户刚刚单击过的点
                if (selectIndex != i + 1) {
                    //记录该点被单击过
                    selectIndex = i + 1;
                    //重画页面
                    invalidate();
                    return;
                }
            }
            //用户单击的位置在x轴刻度文字范围内
            Rect r = getTextBounds(xValue.get(i), xyTextPaint);
            pointX = xInit + interval * i;
            pointY = yOri + xylinewidth + dpToPx(2);
            // The box under the axis uses the width and height of the xValue text at index i,
            // starting just below the axis line.
            if (upX >= pointX - r.width() / 2 - circleRadius && upX <= pointX + r.width() + circleRadius / 2 && upY >= pointY - circleRadius && upY <= pointY + r.height() + circleRadius) {
                if (selectIndex != i + 1) {
                    //记录该点被单击过
                    selectIndex = i + 1;
                    //重画页面
                    invalidate();
                    return;
                }
            }
        }
    }

    /**
     * 获取VelocityTracker的实例，并将当前的点击位置传入对该类实例
     *
     * @param event
     */
    private void obtainVelocityTracker(MotionEvent event) {
        // The tracker is only kept when scrolling is enabled. It is created on first use and fed
        // every event of the gesture.
        if (!isScroll) {
            return;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 处理完这次手势，回收缓存空间
     */
    private void recycleVelocityTracker() {
        // Nulling the field makes the next gesture obtain a fresh tracker and makes getVelocity
        // return 0 until then.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 1-based, so the selected xValue is at getSelectIndex() - 1.
     */
    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Takes a 1-based index and redraws. No range check; out-of-range values select nothing.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        invalidate();
    }


    /**
     * Does not redraw or relayout. xInit and the drag limits keep their old values until the next
     * layout.
     */
    public void setxValue(List<String> xValue) {
       this.xValue =xValue;
    }


    /**
     * Redraws without a layout, so the Y label column width and xOri stay as measured until the
     * next layout.
     */
    public void setyValue(List<Integer> yValue) {
        this.yValue =yValue;
        invalidate();
    }

    /**
     * Keys must cover every xValue entry. A missing key makes value.get return null, and unboxing
     * it throws NullPointerException.
     */
    public void setValue(Map<String, Integer> value) {
        this.value =value;
        invalidate();
    }

    /**
     * Replaces all chart data at once and requests a layout, so onLayout recomputes xOri, yOri,
     * xInit and the drag limits before the next draw.
     */
    public void setValue(Map<String, Integer> value, List<String> xValue, List<Integer> yValue, Boolean isshadow,Boolean ishide) {
        this.value =value;
        this.xValue = xValue;
        this.yValue = yValue;
        this.IsShadow = isshadow;
        this.Ishide = ishide;
        this.isruning = false;
        //重新布局
        requestLayout();
    }

    /**
     * Returns the list held by the view itself, so changes to it reach the next draw.
     */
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
     * 得到宽和高
     *
     * @param s
     * @return
     */
    private Rect getTextBounds(String s, Paint paint) {
        // The bounds are relative to the text baseline, and only their width and height are used
        // here.
        Rect r = new Rect();
        paint.getTextBounds(s, 0, s.length(), r);
        return r;
    }


    // Some helpers to convert dp to pixels.
    private int dpToPx(int dp) {
        // Rounds half away from zero. Example: 4dp at density 2.625 is 10.5 + 0.5 = 11.0, which
        // gives 11px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    private int spToPx(int sp) {
        // Same rounding as dpToPx, but it uses scaledDensity, so text sizes follow the user's font
        // scale.
        return (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity + (sp >= 0 ? 1 : -1) * 0.5f);
    }

}
