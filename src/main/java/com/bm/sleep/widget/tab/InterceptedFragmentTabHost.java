package com.bm.sleep.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * 底部导航的TabHost
 */
public class InterceptedFragmentTabHost extends FragmentTabHost {

    public InterceptedFragmentTabHost(Context context) {
        super(context);
    }

    public InterceptedFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
