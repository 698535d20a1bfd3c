package com.bm.sleep.widget.DiffuseView;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.sleep.widget.WaveCircleView;

/**
 * 搜索设备时的扩散动画
 */
public class DiffuseView extends WaveCircleView {

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        start();
    }
}
