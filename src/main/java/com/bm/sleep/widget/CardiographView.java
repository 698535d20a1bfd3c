/*
 * Draws a list of ViewData samples as a line around the view's vertical centre, plus an orange
 * vertical marker at a selected index. Each sample's absolute value is scaled so YMaxValue reaches
 * half the height and is capped at YDataValue. The point is drawn above the centre when isUp() is
 * true and below it otherwise. Callers set the list, index and scale values, then call
 * refreshView; onDraw recomputes maxRow from the width on each pass.
 */
package com.bm.sleep.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bm.sleep.common.beans.ViewData;

import java.util.List;

public class CardiographView extends View{
	
	private Context context;
	private List<ViewData> datalist;
	
	/**
	 * Used as a divisor in getMaxRow and onDraw, so zero throws an ArithmeticException.
	 */
	private int XCompRatio = 1;         //X轴跨度(每组点之间的像素个数(2个点看成一组))
	private float YMaxValue = 230f;     //Y轴刻度的最大的值
	private float YDataValue = 200f;    //数据源里的Y轴的最大值
	
	private int index ;             //选中的控制点的索引
	private int maxRow ;
	
	private Paint mLinePaint;
	private Paint mPaint;
	
	
	public CardiographView(Context context) {
		super(context);
		this.context = context;
		init();
	}


	public CardiographView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}


	public CardiographView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	
	private void init() {
		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStrokeWidth(3);
		mLinePaint.setColor(Color.rgb(54, 183, 173));
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(Color.rgb(255, 140, 0));
	}


	/**
	 * 获取X轴跨度
	 * @return
	 */
	public int getXCompRatio() {
		return XCompRatio;
	}
	
	/**
	 * 设置X轴跨度
	 * @param XCompRatio
	 */
	public void setXCompRatio(int XCompRatio) {
		this.XCompRatio = XCompRatio;
	}
	
	/**
	 * 获取Y轴刻度的最大的值
	 * @return
	 */
	public float getYMaxValue() {
		return YMaxValue;
	}
	
	/**
	 * 设置Y轴刻度的最大的值
	 * @param YMaxValue
	 */
	public void setYMaxValue(float YMaxValue) {
		this.YMaxValue = YMaxValue;
	}
	
	
	
	/**
	 * 获取数据源里的Y轴的最大值
	 * @return
	 */
	public float getYDataValue() {
		return YDataValue;
	}
	
	/**
	 * 设置数据源里的Y轴的最大值
	 * @param YDataValue
	 */
	public void setYDataValue(float YDataValue) {
		this.YDataValue = YDataValue;
	}
	
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * 获取当前view能显示的数据元素个数
	 * @return
	 */
	public int getMaxRow(){
		// Depends on the laid-out width, so it returns 0 before layout.
		return this.getWidth() / XCompRatio;
	}


	/**
	 * onDraw overwrites this value from the width before using it.
	 */
	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}


	public List<ViewData> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<ViewData> datalist) {
		this.datalist = datalist;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		// A width of 600 with XCompRatio 1 gives maxRow 600, and then xStep = 600/600f = 1 pixel
		// per sample.
		maxRow = this.getWidth() / XCompRatio ;
		
		//1. 根据Y轴刻度的最大的值和View的高度，计算Y的缩放比例
		float YScale = this.getHeight()/2/YMaxValue;
		
		//2. 根据可显示的数据个数计算每个点之间的X轴间距
		float xStep = this.getWidth()/(float)maxRow; 
        
        
		// With fewer than two samples nothing is drawn, not even the marker.
		if(datalist == null || datalist.size() < 2){
			return;
		}
		
		
		for(int i=0; i<datalist.size()-1; i++){
			
			// With index 5, segments 4, 5 and 6 are skipped, which leaves a gap from x = 4*xStep
			// to 7*xStep around the marker.
			if( i==index-1 || i==index || i==index+1 ){
            	// 选中控制点附近的线段不绘制
            }else{
            	ViewData startData = datalist.get(i);
            	ViewData endData = datalist.get(i+1);
            	
            	float startY = Math.abs(startData.getData())*YScale;
                float endY = Math.abs(endData.getData())*YScale;
                
                // 如果取值大于数据源Y轴最大值，则直接画到该最大值
                startY = startY > YDataValue*YScale ? YDataValue*YScale : startY;
                endY = endY > YDataValue*YScale ? YDataValue*YScale : endY;
                
                canvas.drawLine(i * xStep, startData.isUp() ? this.getHeight() / 2 - startY
                       : this.getHeight() / 2 + startY, (i + 1) * xStep, endData.isUp() ? this
                        .getHeight() / 2 - endY : this.getHeight() / 2 + endY, mLinePaint);
            }
			
			
			// Runs on every loop pass at the same x, whether or not index lies inside the list.
			canvas.drawLine(index * xStep, 0, index * xStep, this.getHeight(), mPaint);
			
		}
		
	}
	
	
	/**
	 * 刷新View
	 */
	public void refreshView(){
		// Only schedules a later onDraw, so changes to the list, index or scale show after the
		// next frame.
		this.invalidate();
	}
	
	
	

}
