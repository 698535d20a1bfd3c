/*
 * Connects the two clickable views of StartUserActivity to its onViewClicked through debouncing
 * listeners, and keeps references to them so unbind can detach them. Utils.findRequiredView throws
 * when a view id is not present in the layout.
 */
package com.bm.sleep.activity.entry;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class StartUserActivity_ViewBinding implements Unbinder {
  private StartUserActivity target;

  private View tvGo;
  private View tvAddDevice;

  public StartUserActivity_ViewBinding(StartUserActivity target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public StartUserActivity_ViewBinding(final StartUserActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_go, "method 'onViewClicked'");
    tvGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addDevice, "method 'onViewClicked'");
    tvAddDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of passing quietly, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvGo.setOnClickListener(null);
    tvGo = null;
    tvAddDevice.setOnClickListener(null);
    tvAddDevice = null;
  }
}
