/*
 * Finds the recycler, the back control, the Next control, the scan label and the hint layout of
 * WifiListActivity inside a root view and assigns them to its fields. Clicks on the first three
 * are sent to onViewClicked, which tells them apart by view id. unbind clears the fields and
 * removes the listeners, and a second call throws IllegalStateException.
 */
package com.bm.sleep.activity.entry;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class WifiListActivity_ViewBinding implements Unbinder {
  private WifiListActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View imgBackView;

  private View textNextView;

  private View tvScanView;

  /**
   * Searches from the decor view, so the layout must be set before this runs.
   */
  public WifiListActivity_ViewBinding(WifiListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiListActivity_ViewBinding(final WifiListActivity target, View source) {
    this.target = target;

    target.device_recycler = Utils.findRequiredViewAsType(source, R.id.device_recycler, "field 'device_recycler'", RecyclerView.class);
    View view;
    // A missing id throws, and the quoted description names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", LinearLayout.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_next, "field 'textNext' and method 'onViewClicked'");
    target.textNext = Utils.castView(view, R.id.text_next, "field 'textNext'", TextView.class);
    textNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tv_scan' and method 'onViewClicked'");
    target.tv_scan = Utils.castView(view, R.id.tv_scan, "field 'tv_scan'", TextView.class);
    tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The hint layout is bound as a field only, without a click listener.
    target.lay_tishi = Utils.findRequiredViewAsType(source, R.id.lay_tishi, "field 'lay_tishi'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WifiListActivity target = this.target;
    // Clearing target first makes this binding one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_recycler = null;
    target.imgBack = null;
    target.textNext = null;
    target.tv_scan = null;
    target.lay_tishi = null;

    // Removing the listeners releases the anonymous classes that hold the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    textNextView.setOnClickListener(null);
    textNextView = null;
    tvScanView.setOnClickListener(null);
    tvScanView = null;
  }
}
