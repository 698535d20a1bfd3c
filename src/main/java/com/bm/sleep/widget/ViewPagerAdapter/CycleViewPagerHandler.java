/*
 * Android Handler subclass that does nothing beyond holding the Context given at construction.
 */
package com.bm.sleep.widget.ViewPagerAdapter;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;
	public CycleViewPagerHandler(Context context){
		this.context = context;
	}
}
