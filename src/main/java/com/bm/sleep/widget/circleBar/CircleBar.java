/*
 * Draws a faint full ring and, over it, a round-capped gradient arc that starts at the top and
 * runs clockwise. update() sets the arc colours and animates sweepAngle from 0 to the score's
 * angle, redrawing on each step. onDraw fits both rings in the largest centred square of the view.
 * Until update is first called, sweepAngle is 0 and only the base ring shows.
 */
package com.bm.sleep.widget.circleBar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Score ring: a gradient arc on a light base ring, as long as the score's (0 to 100) share of the
 * circle, drawn clockwise from the top.
 */
public class CircleBar extends View {
    private Paint trackPaint;
    private Paint arcPaint;
    private RectF oval = new RectF();
    private int[] colors = new int[]{0xFF00E1FF, 0xFF00FFB7};
    /**
     * Angle drawn now.
     */
    private float sweepAngle;
    private ValueAnimator animator;

    public CircleBar(Context context) {
        this(context, null);
    }

    public CircleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both rings are 8 dp thick, held in pixels, for example 16 at density 2.
        float strokeWidth = 8 * getResources().getDisplayMetrics().density;
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x33FFFFFF);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param value    score, 0 to 100
     * @param duration how long the arc takes to open (milliseconds)
     * @param colors   gradient colours of the arc
     */
    public void update(int value, int duration, int[] colors) {
        this.colors = colors;
        if (animator != null) {
            animator.cancel();
        }
        // A score of 75 gives 270 degrees. Each call restarts from 0 rather than from the angle
        // now shown, and any running animation is cancelled first so only one writes sweepAngle.
        animator = ValueAnimator.ofFloat(0, 360f * value / 100);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke is inset so the stroke stays inside the view: for 200 x 100 px with a 16
        // px stroke, size is 100 and the oval spans 58..142 by 8..92.
        float inset = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.save();
        // Turning the canvas by -90 degrees puts angle 0 at the top. The gradient is built inside
        // the turned canvas, so its first colour also starts at the top and the colours spread
        // over the full circle, not just over the arc.
        canvas.rotate(-90, cx, cy);
        arcPaint.setShader(new SweepGradient(cx, cy, colors, null));
        canvas.drawArc(oval, 0, sweepAngle, false, arcPaint);
        canvas.restore();
    }
}
