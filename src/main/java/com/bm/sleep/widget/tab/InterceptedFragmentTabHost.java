/*
 * Adds no behaviour to FragmentTabHost: both constructors pass straight to the superclass, so it
 * is set up and filled as TabNavigator.setup does.
 */
package com.bm.sleep.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * TabHost of the bottom navigation.
 */
public class InterceptedFragmentTabHost extends FragmentTabHost {

    public InterceptedFragmentTabHost(Context context) {
        super(context);
    }

    public InterceptedFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
