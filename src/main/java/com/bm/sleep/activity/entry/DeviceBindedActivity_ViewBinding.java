/*
 * Connects DeviceBindedActivity's layout to its fields. The constructor looks up eleven views by
 * id and stores them in the activity. It also wires four clickable views (rel_config_wifi,
 * img_back, tv_unbind, add_date) to the activity's onViewClicked through debouncing listeners. The
 * one-argument constructor searches the window's decor view, so it must run after the activity's
 * content view is set. unbind reverses both steps and works only once per binding.
 */
package com.bm.sleep.activity.entry;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

/**
 * Binds DeviceBindedActivity's views; img_back, tv_unbind, add_date and rel_config_wifi call
 * onViewClicked.
 */
public class DeviceBindedActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private DeviceBindedActivity target;

  /**
   * The click-wired views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared; img_back, tv_unbind and add_date have no activity field at all.
   */
  private View viewRelConfigWifi;

  private View viewImgBack;

  private View viewTvUnbind;

  private View viewAddDate;

  @UiThread
  public DeviceBindedActivity_ViewBinding(DeviceBindedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceBindedActivity_ViewBinding(final DeviceBindedActivity target, View source) {
    this.target = target;

    View view;
    target.textDeviceName = Utils.findRequiredViewAsType(source, R.id.textDeviceName, "field 'textDeviceName'", TextView.class);
    target.textOnline = Utils.findRequiredViewAsType(source, R.id.textOnline, "field 'textOnline'", TextView.class);
    target.text_id = Utils.findRequiredViewAsType(source, R.id.text_id, "field 'text_id'", TextView.class);
    target.text_date = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'text_date'", TextView.class);
    target.rel_date = Utils.findRequiredViewAsType(source, R.id.rel_date, "field 'rel_date'", RelativeLayout.class);
    target.imgOnline = Utils.findRequiredViewAsType(source, R.id.imgOnline, "field 'imgOnline'", ImageView.class);
    // rel_config_wifi is both stored and clickable. It is found once as a plain View and cast to
    // LinearLayout for the field, while the uncast view gets the listener. A missing id or a wrong
    // type throws, with this quoted description in the message.
    view = Utils.findRequiredView(source, R.id.rel_config_wifi, "field 'rel_config_wifi' and method 'onViewClicked'");
    target.rel_config_wifi = Utils.castView(view, R.id.rel_config_wifi, "field 'rel_config_wifi'", LinearLayout.class);
    viewRelConfigWifi = view;
    // All four clickable views reach the same onViewClicked, which has to tell them apart by the
    // passed view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lay_wifi = Utils.findRequiredViewAsType(source, R.id.lay_wifi, "field 'lay_wifi'", LinearLayout.class);
    target.text_wifi_online = Utils.findRequiredViewAsType(source, R.id.text_wifi_online, "field 'text_wifi_online'", TextView.class);
    target.img_wifi_online = Utils.findRequiredViewAsType(source, R.id.img_wifi_online, "field 'img_wifi_online'", ImageView.class);
    target.text_wifi = Utils.findRequiredViewAsType(source, R.id.text_wifi, "field 'text_wifi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unbind, "method 'onViewClicked'");
    viewTvUnbind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_date, "method 'onViewClicked'");
    viewAddDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceBindedActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled just below on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDeviceName = null;
    target.textOnline = null;
    target.text_id = null;
    target.text_date = null;
    target.rel_date = null;
    target.imgOnline = null;
    target.rel_config_wifi = null;
    target.lay_wifi = null;
    target.text_wifi_online = null;
    target.img_wifi_online = null;
    target.text_wifi = null;

    // Removing the listeners means the views no longer hold an inner object that refers to the
    // activity.
    viewRelConfigWifi.setOnClickListener(null);
    viewRelConfigWifi = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvUnbind.setOnClickListener(null);
    viewTvUnbind = null;
    viewAddDate.setOnClickListener(null);
    viewAddDate = null;
  }
}
