package com.bm.sleep.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * 可拦截切换的底部导航TabHost
 */
public class InterceptedFragmentTabHost extends FragmentTabHost {
    private TabChangeInterceptor interceptor;

    public InterceptedFragmentTabHost(Context context) {
        super(context);
    }

    public InterceptedFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabChangeInterceptor(TabChangeInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void setCurrentTab(int index) {
        if (interceptor != null && !interceptor.canTab(String.valueOf(index))) {
            interceptor.onTabIntercepted(String.valueOf(index));
            return;
        }
        super.setCurrentTab(index);
    }
}
