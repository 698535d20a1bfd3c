/*
 * A WaveCircleView whose startAnim just calls the inherited start, so the search screen has a
 * named call to begin the animation.
 */
package com.bm.sleep.widget.DiffuseView;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.sleep.widget.WaveCircleView;

/**
 * Spreading animation shown while searching for devices.
 */
public class DiffuseView extends WaveCircleView {

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        start();
    }
}
