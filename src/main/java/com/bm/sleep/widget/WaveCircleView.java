/*
 * Animates three filled circles that grow from the centre and fade out, spaced a third of a cycle
 * apart. start() runs an endless three-second linear animator that writes progress and redraws,
 * and onDraw turns progress into each circle's radius and alpha. stop(), also called on detach,
 * cancels the animator and resets progress.
 */
package com.bm.sleep.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round ripples spreading out from the centre; start() starts them, stop() stops them.
 */
public class WaveCircleView extends View {
    private static final int WAVES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public WaveCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff36b7ad);
        paint.setStyle(Paint.Style.FILL);
    }

    public void start() {
        // Cancels any running animator first, so repeated calls never leave two of them updating
        // progress.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // At progress 0, onDraw still paints rings at a third and two thirds of the radius, so a
        // stopped view shows a still frame.
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the endless animator from running on after the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < WAVES; i++) {
            // Example: progress 0.5 gives phases 0.5, 0.833 and 0.167; alpha falls from 153 at
            // phase 0 to 0 at phase 1 as the radius grows.
            float phase = (progress + (float) i / WAVES) % 1f;
            paint.setAlpha((int) (255 * (1 - phase) * 0.6f));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * phase, paint);
        }
    }
}
