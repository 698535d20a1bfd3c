/*
 * Looks up the activity's views by id, stores them in its package-private fields, and sends clicks
 * on text_next, tv_scan and img_back to onViewClicked through debouncing listeners. unbind undoes
 * all of this and may run only once.
 */
package com.bm.sleep.activity.entry;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View textNextView;

  private View tvScanView;

  private View imgBackView;

  @UiThread
  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.device_recycler = Utils.findRequiredViewAsType(source, R.id.device_recycler, "field 'device_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_next, "field 'text_next' and method 'onViewClicked'");
    target.text_next = Utils.castView(view, R.id.text_next, "field 'text_next'", LinearLayout.class);
    textNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tv_scan' and method 'onViewClicked'");
    target.tv_scan = Utils.castView(view, R.id.tv_scan, "field 'tv_scan'", TextView.class);
    tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onViewClicked'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", LinearLayout.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lay_tishi = Utils.findRequiredViewAsType(source, R.id.lay_tishi, "field 'lay_tishi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListActivity target = this.target;
    // A second call throws, because target is cleared right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_recycler = null;
    target.text_next = null;
    target.bottom = null;
    target.tv_scan = null;
    target.img_back = null;
    target.lay_tishi = null;

    // Removing the listeners means the views no longer hold the activity through them.
    textNextView.setOnClickListener(null);
    textNextView = null;
    tvScanView.setOnClickListener(null);
    tvScanView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
