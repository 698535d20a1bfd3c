/*
 * Binds WifiConnectActivity's layout through ButterKnife. The constructor finds each required view
 * by id, stores twelve of them in the activity's fields and routes clicks on text_next, text_help
 * and img_back to onViewClicked. unbind, allowed once, clears those fields and detaches the three
 * listeners so the views stop holding the activity.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.WaveCircleView;

public class WifiConnectActivity_ViewBinding implements Unbinder {
  private WifiConnectActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the next two fields do the same for
   * text_help and img_back.
   */
  private View view2131231228;

  private View view2131231198;

  private View view2131230831;

  public WifiConnectActivity_ViewBinding(WifiConnectActivity target) {
    // The decor view is the search root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WifiConnectActivity_ViewBinding(final WifiConnectActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field when the id is missing
    // or, for castView and the typed lookups, when the view has another type.
    target.waveCircleView = Utils.findRequiredViewAsType(source, R.id.waveCircleView, "field 'waveCircleView'", WaveCircleView.class);
    view = Utils.findRequiredView(source, R.id.text_next, "field 'text_next' and method 'onViewClicked'");
    // text_next is stored as a LinearLayout, so in this layout that id must be a LinearLayout, not
    // a text view.
    target.text_next = Utils.castView(view, R.id.text_next, "field 'text_next'", LinearLayout.class);
    view2131231228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_help, "field 'text_help' and method 'onViewClicked'");
    target.text_help = Utils.castView(view, R.id.text_help, "field 'text_help'", TextView.class);
    view2131231198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lay_bootom1 = Utils.findRequiredViewAsType(source, R.id.lay_bootom1, "field 'lay_bootom1'", RelativeLayout.class);
    target.text_second = Utils.findRequiredViewAsType(source, R.id.text_second, "field 'text_second'", TextView.class);
    target.text_trend = Utils.findRequiredViewAsType(source, R.id.text_trend, "field 'text_trend'", TextView.class);
    target.text_four = Utils.findRequiredViewAsType(source, R.id.text_four, "field 'text_four'", TextView.class);
    target.lay_bootom2 = Utils.findRequiredViewAsType(source, R.id.lay_bootom2, "field 'lay_bootom2'", RelativeLayout.class);
    target.text_second1 = Utils.findRequiredViewAsType(source, R.id.text_second1, "field 'text_second1'", TextView.class);
    target.text_trend1 = Utils.findRequiredViewAsType(source, R.id.text_trend1, "field 'text_trend1'", TextView.class);
    target.text_four1 = Utils.findRequiredViewAsType(source, R.id.text_four1, "field 'text_four1'", TextView.class);
    target.img_wifi = Utils.findRequiredViewAsType(source, R.id.img_wifi, "field 'img_wifi'", ImageView.class);
    // img_back is only clicked, not stored on the activity.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WifiConnectActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waveCircleView = null;
    target.text_next = null;
    target.text_help = null;
    target.lay_bootom1 = null;
    target.text_second = null;
    target.text_trend = null;
    target.text_four = null;
    target.lay_bootom2 = null;
    target.text_second1 = null;
    target.text_trend1 = null;
    target.text_four1 = null;
    target.img_wifi = null;

    // Each listener holds the activity through target, so removing them lets the activity be
    // released.
    view2131231228.setOnClickListener(null);
    view2131231228 = null;
    view2131231198.setOnClickListener(null);
    view2131231198 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
