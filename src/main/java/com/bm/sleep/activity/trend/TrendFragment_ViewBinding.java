/*
 * Binds TrendFragment's chart, text, layout, check box and refresh views from a source view, and
 * hooks nine click targets up to the single onViewClicked(View). Three of those targets are also
 * stored as fields, so they are found once, cast to their type and then given a listener. Only the
 * two-argument constructor exists, so the caller has to supply the fragment's inflated view.
 * Unbind nulls all 21 fragment fields, then detaches each of the nine listeners, and throws if it
 * is called again.
 */
package com.bm.sleep.activity.trend;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.JustifyTextView;
import com.bm.sleep.widget.SuperSwipeRefreshLayout;
import com.bm.sleep.widget.listchart.ChartViewNotext;
import com.bm.sleep.widget.zzhorizontalcalenderview.adapter.AutoLocateHorizontalView;

public class TrendFragment_ViewBinding implements Unbinder {
  private TrendFragment target;

  /**
   * This field and the eight after it hold each clicked view only so that unbind can remove its
   * listener, including the views that are not kept on the fragment.
   */
  private View viewTrendTextTime;

  private View viewImgJiedu;

  private View viewLayTobind;

  private View viewImgKefu;

  private View viewTrendImgShare;

  private View viewRelTimeSelect;

  private View viewImgHeart;

  private View viewImgBreat;

  private View viewImgSleep;

  /**
   * Binding runs in declaration order, so if a required id is missing the constructor throws
   * partway through and leaves the fields before it already set.
   */
  @UiThread
  public TrendFragment_ViewBinding(final TrendFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the listener; the description names both so that a
    // missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.trend_text_time, "field 'trend_text_time' and method 'onViewClicked'");
    // castView checks that the found view is a TextView and reports the field name if it is not.
    target.trend_text_time = Utils.castView(view, R.id.trend_text_time, "field 'trend_text_time'", TextView.class);
    viewTrendTextTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click handler passes the clicked view, so onViewClicked must tell the sources
        // apart, for example by view id.
        target.onViewClicked(p0);
      }
    });
    // From here on, plain field bindings use findRequiredViewAsType, which finds and type-checks
    // the view in one call.
    target.rel_trend_up = Utils.findRequiredViewAsType(source, R.id.rel_trend_up, "field 'rel_trend_up'", RelativeLayout.class);
    target.trend_ar_rv = Utils.findRequiredViewAsType(source, R.id.trend_ar_rv, "field 'trend_ar_rv'", AutoLocateHorizontalView.class);
    target.trend_hear_chartview = Utils.findRequiredViewAsType(source, R.id.trend_hear_chartview, "field 'trend_hear_chartview'", ChartViewNotext.class);
    target.Btn_jiedu = Utils.findRequiredViewAsType(source, R.id.btn_jiedu, "field 'Btn_jiedu'", LinearLayout.class);
    target.trend_beart_chartview = Utils.findRequiredViewAsType(source, R.id.trend_beart_chartview, "field 'trend_beart_chartview'", ChartViewNotext.class);
    target.trend_sleep_chartview = Utils.findRequiredViewAsType(source, R.id.trend_sleep_chartview, "field 'trend_sleep_chartview'", ChartViewNotext.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    // The same find, cast and listen pattern as trend_text_time is used for the interpretation
    // image.
    view = Utils.findRequiredView(source, R.id.img_jiedu, "field 'img_jiedu' and method 'onViewClicked'");
    target.img_jiedu = Utils.castView(view, R.id.img_jiedu, "field 'img_jiedu'", ImageView.class);
    viewImgJiedu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scr = Utils.findRequiredViewAsType(source, R.id.scr, "field 'scr'", ScrollView.class);
    target.lay_show = Utils.findRequiredViewAsType(source, R.id.lay_show, "field 'lay_show'", LinearLayout.class);
    target.lay_up = Utils.findRequiredViewAsType(source, R.id.lay_up, "field 'lay_up'", LinearLayout.class);
    // statusBar is bound as a plain View with no type check, so any kind of view under that id is
    // accepted.
    target.statusBar = Utils.findRequiredView(source, R.id.view_statusBar_trend, "field 'statusBar'");
    target.text_hear = Utils.findRequiredViewAsType(source, R.id.text_hear, "field 'text_hear'", JustifyTextView.class);
    target.text_beat = Utils.findRequiredViewAsType(source, R.id.text_beat, "field 'text_beat'", JustifyTextView.class);
    target.text_sleep = Utils.findRequiredViewAsType(source, R.id.text_sleep, "field 'text_sleep'", JustifyTextView.class);
    // The three check boxes are only bound here; their checked state is not touched by this
    // binding.
    target.icon_la1 = Utils.findRequiredViewAsType(source, R.id.icon_la1, "field 'icon_la1'", CheckBox.class);
    target.icon_la2 = Utils.findRequiredViewAsType(source, R.id.icon_la2, "field 'icon_la2'", CheckBox.class);
    target.icon_la3 = Utils.findRequiredViewAsType(source, R.id.icon_la3, "field 'icon_la3'", CheckBox.class);
    target.lay_no_show = Utils.findRequiredViewAsType(source, R.id.lay_no_show, "field 'lay_no_show'", LinearLayout.class);
    // The field name layTobind differs from the id lay_tobind, so the description carries the
    // field name used in errors.
    view = Utils.findRequiredView(source, R.id.lay_tobind, "field 'layTobind' and method 'onViewClicked'");
    target.layTobind = Utils.castView(view, R.id.lay_tobind, "field 'layTobind'", LinearLayout.class);
    viewLayTobind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining six targets have listeners but no fragment field, and only the private fields
    // below keep them.
    view = Utils.findRequiredView(source, R.id.img_kefu, "method 'onViewClicked'");
    viewImgKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trend_img_share, "method 'onViewClicked'");
    viewTrendImgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The time selector row, like the other targets, routes to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.rel_time_select, "method 'onViewClicked'");
    viewRelTimeSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_heart, "method 'onViewClicked'");
    viewImgHeart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_breat, "method 'onViewClicked'");
    viewImgBreat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sleep, "method 'onViewClicked'");
    viewImgSleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run at most once per binding, and typically when the fragment's view is torn down, so the
   * fragment keeps no views afterward.
   */
  @Override
  @CallSuper
  public void unbind() {
    TrendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the other steps makes a repeated call fail at the check above
    // rather than clear things twice.
    this.target = null;

    // The fragment fields are cleared first, in the same order in which they were bound.
    target.trend_text_time = null;
    target.rel_trend_up = null;
    target.trend_ar_rv = null;
    target.trend_hear_chartview = null;
    target.Btn_jiedu = null;
    target.trend_beart_chartview = null;
    target.trend_sleep_chartview = null;
    target.swipeRefreshLayout = null;
    target.img_jiedu = null;
    target.scr = null;
    target.lay_show = null;
    target.lay_up = null;
    target.statusBar = null;
    target.text_hear = null;
    target.text_beat = null;
    target.text_sleep = null;
    target.icon_la1 = null;
    target.icon_la2 = null;
    target.icon_la3 = null;
    target.lay_no_show = null;
    target.layTobind = null;

    // Each listener is removed before its holder field is nulled, since the holder is the only
    // reference this binding has to the view.
    viewTrendTextTime.setOnClickListener(null);
    viewTrendTextTime = null;
    viewImgJiedu.setOnClickListener(null);
    viewImgJiedu = null;
    viewLayTobind.setOnClickListener(null);
    viewLayTobind = null;
    viewImgKefu.setOnClickListener(null);
    viewImgKefu = null;
    viewTrendImgShare.setOnClickListener(null);
    viewTrendImgShare = null;
    viewRelTimeSelect.setOnClickListener(null);
    viewRelTimeSelect = null;
    viewImgHeart.setOnClickListener(null);
    viewImgHeart = null;
    viewImgBreat.setOnClickListener(null);
    viewImgBreat = null;
    viewImgSleep.setOnClickListener(null);
    viewImgSleep = null;
  }
}
