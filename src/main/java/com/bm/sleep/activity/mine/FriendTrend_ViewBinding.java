/*
 * Connects a FriendTrend screen to its layout: the constructor finds each required view by id,
 * writes most of them into the target's fields, and routes eight clickable views to the target's
 * single onViewClicked handler. The clickable views are also kept in this object's own fields so
 * that unbind can detach their listeners later. unbind releases every reference it set and may run
 * only once. The object holds the target from construction until unbind.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.JustifyTextView;
import com.bm.sleep.widget.SuperSwipeRefreshLayout;
import com.bm.sleep.widget.listchart.ChartViewNotext;
import com.bm.sleep.widget.zzhorizontalcalenderview.adapter.AutoLocateHorizontalView;

public class FriendTrend_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and treats a null value as
   * proof that the bindings were already cleared.
   */
  private FriendTrend target;

  /**
   * These eight fields hold only the views that got a click listener, so unbind can remove it.
   * Views that are only written into the target are not kept here.
   */
  private View trendTextTimeView;
  private View relLayTobindView;
  private View trendImgShareView;
  private View imgHeartView;
  private View imgBreatView;
  private View imgSleepView;
  private View relTimeSelectView;
  private View imgBackView;

  public FriendTrend_ViewBinding(FriendTrend target) {
    // Uses the activity's decor view as the search root, so lookups cover the whole window. The
    // content view must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public FriendTrend_ViewBinding(final FriendTrend target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, when the id
    // is absent, and castView throws when the view has another type. A layout missing any of these
    // ids therefore fails at bind time, not later on first use.
    view = Utils.findRequiredView(source, R.id.trend_text_time, "field 'trend_text_time' and method 'onViewClicked'");
    target.trend_text_time = Utils.castView(view, R.id.trend_text_time, "field 'trend_text_time'", TextView.class);
    trendTextTimeView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. Every handler here forwards to the
    // same onViewClicked, which has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.trend_ar_rv = Utils.findRequiredViewAsType(source, R.id.trend_ar_rv, "field 'trend_ar_rv'", AutoLocateHorizontalView.class);
    target.rel_trend_up = Utils.findRequiredViewAsType(source, R.id.rel_trend_up, "field 'rel_trend_up'", RelativeLayout.class);
    target.text_hear = Utils.findRequiredViewAsType(source, R.id.text_hear, "field 'text_hear'", JustifyTextView.class);
    target.text_beat = Utils.findRequiredViewAsType(source, R.id.text_beat, "field 'text_beat'", JustifyTextView.class);
    target.text_sleep = Utils.findRequiredViewAsType(source, R.id.text_sleep, "field 'text_sleep'", JustifyTextView.class);
    target.lay_up = Utils.findRequiredViewAsType(source, R.id.lay_up, "field 'lay_up'", LinearLayout.class);
    target.trend_hear_chartview = Utils.findRequiredViewAsType(source, R.id.trend_hear_chartview, "field 'trend_hear_chartview'", ChartViewNotext.class);
    target.trend_beart_chartview = Utils.findRequiredViewAsType(source, R.id.trend_beart_chartview, "field 'trend_beart_chartview'", ChartViewNotext.class);
    target.trend_sleep_chartview = Utils.findRequiredViewAsType(source, R.id.trend_sleep_chartview, "field 'trend_sleep_chartview'", ChartViewNotext.class);
    target.lay_no_show = Utils.findRequiredViewAsType(source, R.id.lay_no_show, "field 'lay_no_show'", LinearLayout.class);
    target.lay_show = Utils.findRequiredViewAsType(source, R.id.lay_show, "field 'lay_show'", LinearLayout.class);
    target.scr = Utils.findRequiredViewAsType(source, R.id.scr, "field 'scr'", ScrollView.class);
    // This view is both written to target.layTobind and kept in relLayTobindView, because it is a
    // field and a click source at once.
    view = Utils.findRequiredView(source, R.id.lay_tobind, "field 'layTobind' and method 'onViewClicked'");
    target.layTobind = Utils.castView(view, R.id.lay_tobind, "field 'layTobind'", LinearLayout.class);
    relLayTobindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.icon_la1 = Utils.findRequiredViewAsType(source, R.id.icon_la1, "field 'icon_la1'", CheckBox.class);
    target.icon_la2 = Utils.findRequiredViewAsType(source, R.id.icon_la2, "field 'icon_la2'", CheckBox.class);
    target.icon_la3 = Utils.findRequiredViewAsType(source, R.id.icon_la3, "field 'icon_la3'", CheckBox.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    // From here on, the views are looked up only to attach click handling and are never written
    // into the target.
    view = Utils.findRequiredView(source, R.id.trend_img_share, "method 'onViewClicked'");
    trendImgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_heart, "method 'onViewClicked'");
    imgHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_breat, "method 'onViewClicked'");
    imgBreatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sleep, "method 'onViewClicked'");
    imgSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_time_select, "method 'onViewClicked'");
    relTimeSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FriendTrend target = this.target;
    // A second call throws. this.target is cleared before the views, so a repeated unbind fails at
    // this check instead of touching the view fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the target's view references so the activity stops pointing at views from this
    // layout once unbound.
    target.trend_text_time = null;
    target.trend_ar_rv = null;
    target.rel_trend_up = null;
    target.text_hear = null;
    target.text_beat = null;
    target.text_sleep = null;
    target.lay_up = null;
    target.trend_hear_chartview = null;
    target.trend_beart_chartview = null;
    target.trend_sleep_chartview = null;
    target.lay_no_show = null;
    target.lay_show = null;
    target.scr = null;
    target.layTobind = null;
    target.icon_la1 = null;
    target.icon_la2 = null;
    target.icon_la3 = null;
    target.swipeRefreshLayout = null;

    // These fields are non-null here, because the constructor either assigned each of them or
    // threw. Each listener is removed before its field is cleared.
    trendTextTimeView.setOnClickListener(null);
    trendTextTimeView = null;
    relLayTobindView.setOnClickListener(null);
    relLayTobindView = null;
    trendImgShareView.setOnClickListener(null);
    trendImgShareView = null;
    imgHeartView.setOnClickListener(null);
    imgHeartView = null;
    imgBreatView.setOnClickListener(null);
    imgBreatView = null;
    imgSleepView.setOnClickListener(null);
    imgSleepView = null;
    relTimeSelectView.setOnClickListener(null);
    relTimeSelectView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
