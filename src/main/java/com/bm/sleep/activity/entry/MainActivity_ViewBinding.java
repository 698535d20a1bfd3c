/*
 * Binds MainActivity's single tabHost field to the framework's android.R.id.tabhost view. The view
 * must be an InterceptedFragmentTabHost or the lookup throws. unbind clears the field and throws
 * if called twice.
 */
package com.bm.sleep.activity.entry;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.sleep.widget.tab.InterceptedFragmentTabHost;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The id comes from android.R, not the app's R, so the layout has to use the framework tabhost
    // id.
    target.tabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabHost'", InterceptedFragmentTabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHost = null;
  }
}
