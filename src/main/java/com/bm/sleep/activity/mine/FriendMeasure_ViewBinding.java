/*
 * Connects 43 view fields of FriendMeasure and sends clicks on nine views to its single
 * onViewClicked. The fields include an AutoLocateHorizontalView, three CircleBar views, ChartView,
 * ChartViewStop and ChartViewSleep charts, CheckBoxes, JustifyTextView labels and a
 * SuperSwipeRefreshLayout. Lookups run in a fixed order against one root, and the first missing or
 * mistyped id throws, leaving earlier fields set and earlier listeners installed. Two views,
 * text_time and lay_tobind, are both a field and a click source. unbind undoes everything once,
 * clearing fields before listeners, and a second call throws.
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
import com.bm.sleep.widget.circleBar.CircleBar;
import com.bm.sleep.widget.listchart.ChartView;
import com.bm.sleep.widget.listchart.ChartViewSleep;
import com.bm.sleep.widget.listchart.ChartViewStop;
import com.bm.sleep.widget.zzhorizontalcalenderview.adapter.AutoLocateHorizontalView;

public class FriendMeasure_ViewBinding implements Unbinder {
  private FriendMeasure target;

  /**
   * One reference for each view given a listener, kept apart from the target's fields so unbind
   * can detach listeners even on views the target holds no field for, such as img_help or
   * rel_heart.
   */
  private View textTimeClick;
  private View layTobindClick;
  private View imgHelpClick;
  private View imgShareClick;
  private View relHeartClick;
  private View relBreathClick;
  private View relSleepClick;
  private View relTimeSelectClick;
  private View imgBackClick;

  /**
   * Uses the target's window decor view as the root, so every id is searched across the whole
   * window.
   */
  public FriendMeasure_ViewBinding(FriendMeasure target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendMeasure_ViewBinding(final FriendMeasure target, View source) {
    this.target = target;

    View view;
    // For a view that is both a field and a click source, it is found once and then cast, so the
    // field and the listener refer to the same object. The description names both uses so a
    // failure message points at either.
    view = Utils.findRequiredView(source, R.id.text_time, "field 'text_time' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView, and the listener below is attached only
    // after the cast succeeds.
    target.text_time = Utils.castView(view, R.id.text_time, "field 'text_time'", TextView.class);
    textTimeClick = view;
    // Every listener passes the tapped view to the same onViewClicked, so the target has to tell
    // the nine sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here down to lay, each field is found and cast in one call and gets no listener.
    target.ar_rv = Utils.findRequiredViewAsType(source, R.id.ar_rv, "field 'ar_rv'", AutoLocateHorizontalView.class);
    target.circle_heartbeat = Utils.findRequiredViewAsType(source, R.id.circle_heartbeat, "field 'circle_heartbeat'", CircleBar.class);
    target.circle_breathing = Utils.findRequiredViewAsType(source, R.id.circle_breathing, "field 'circle_breathing'", CircleBar.class);
    target.circle_sleep = Utils.findRequiredViewAsType(source, R.id.circle_sleep, "field 'circle_sleep'", CircleBar.class);
    target.text_code = Utils.findRequiredViewAsType(source, R.id.text_code, "field 'text_code'", TextView.class);
    target.text_hearnumber = Utils.findRequiredViewAsType(source, R.id.text_hearnumber, "field 'text_hearnumber'", TextView.class);
    target.text_breathingcode = Utils.findRequiredViewAsType(source, R.id.text_breathingcode, "field 'text_breathingcode'", TextView.class);
    target.text_breathingNumber = Utils.findRequiredViewAsType(source, R.id.text_breathingNumber, "field 'text_breathingNumber'", TextView.class);
    target.text_sleepcode = Utils.findRequiredViewAsType(source, R.id.text_sleepcode, "field 'text_sleepcode'", TextView.class);
    target.text_sleepnumber = Utils.findRequiredViewAsType(source, R.id.text_sleepnumber, "field 'text_sleepnumber'", TextView.class);
    target.rel_up = Utils.findRequiredViewAsType(source, R.id.rel_up, "field 'rel_up'", RelativeLayout.class);
    target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", LinearLayout.class);
    // Same pattern as text_time: found once, cast into layTobind, then given a listener.
    view = Utils.findRequiredView(source, R.id.lay_tobind, "field 'layTobind' and method 'onViewClicked'");
    target.layTobind = Utils.castView(view, R.id.lay_tobind, "field 'layTobind'", LinearLayout.class);
    layTobindClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.heart_d = Utils.findRequiredViewAsType(source, R.id.heart_d, "field 'heart_d'", TextView.class);
    target.beart_d = Utils.findRequiredViewAsType(source, R.id.beart_d, "field 'beart_d'", TextView.class);
    target.sleep_d = Utils.findRequiredViewAsType(source, R.id.sleep_d, "field 'sleep_d'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.hear_chartview_1 = Utils.findRequiredViewAsType(source, R.id.hear_chartview_1, "field 'hear_chartview_1'", ChartView.class);
    target.icon_la1 = Utils.findRequiredViewAsType(source, R.id.icon_la1, "field 'icon_la1'", CheckBox.class);
    target.lay1 = Utils.findRequiredViewAsType(source, R.id.lay1, "field 'lay1'", LinearLayout.class);
    target.text_chartview1 = Utils.findRequiredViewAsType(source, R.id.text_chartview1, "field 'text_chartview1'", JustifyTextView.class);
    target.lay_height = Utils.findRequiredViewAsType(source, R.id.lay_height, "field 'lay_height'", LinearLayout.class);
    target.hear_chartview_2 = Utils.findRequiredViewAsType(source, R.id.hear_chartview_2, "field 'hear_chartview_2'", ChartView.class);
    target.hear_chartview_small = Utils.findRequiredViewAsType(source, R.id.hear_chartview_small, "field 'hear_chartview_small'", ChartViewStop.class);
    target.icon_la2 = Utils.findRequiredViewAsType(source, R.id.icon_la2, "field 'icon_la2'", CheckBox.class);
    target.lay2 = Utils.findRequiredViewAsType(source, R.id.lay2, "field 'lay2'", LinearLayout.class);
    target.text_chartview2 = Utils.findRequiredViewAsType(source, R.id.text_chartview2, "field 'text_chartview2'", JustifyTextView.class);
    target.hear_chartview_3 = Utils.findRequiredViewAsType(source, R.id.hear_chartview_3, "field 'hear_chartview_3'", ChartViewSleep.class);
    target.icon_la3 = Utils.findRequiredViewAsType(source, R.id.icon_la3, "field 'icon_la3'", CheckBox.class);
    target.lay_3 = Utils.findRequiredViewAsType(source, R.id.lay_3, "field 'lay_3'", LinearLayout.class);
    target.text_chartview3 = Utils.findRequiredViewAsType(source, R.id.text_chartview3, "field 'text_chartview3'", JustifyTextView.class);
    target.lin_lenth = Utils.findRequiredViewAsType(source, R.id.lin_lenth, "field 'lin_lenth'", LinearLayout.class);
    target.text_color1 = Utils.findRequiredViewAsType(source, R.id.text_color1, "field 'text_color1'", TextView.class);
    target.text_color2 = Utils.findRequiredViewAsType(source, R.id.text_color2, "field 'text_color2'", TextView.class);
    target.text_color3 = Utils.findRequiredViewAsType(source, R.id.text_color3, "field 'text_color3'", TextView.class);
    target.text_color1_number = Utils.findRequiredViewAsType(source, R.id.text_color1_number, "field 'text_color1_number'", TextView.class);
    target.text_color2_number = Utils.findRequiredViewAsType(source, R.id.text_color2_number, "field 'text_color2_number'", TextView.class);
    target.text_color3_number = Utils.findRequiredViewAsType(source, R.id.text_color3_number, "field 'text_color3_number'", TextView.class);
    target.lay_sleep_number = Utils.findRequiredViewAsType(source, R.id.lay_sleep_number, "field 'lay_sleep_number'", LinearLayout.class);
    target.lay_no_show = Utils.findRequiredViewAsType(source, R.id.lay_no_show, "field 'lay_no_show'", LinearLayout.class);
    target.lay_show = Utils.findRequiredViewAsType(source, R.id.lay_show, "field 'lay_show'", LinearLayout.class);
    // The field name differs from the id: swipeRefreshLayout is bound to R.id.swipe_refresh, so a
    // search for the field name in the layout will not find it.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    // The remaining seven listeners go on views the target has no field for, so each found view is
    // held only in its matching Click reference.
    view = Utils.findRequiredView(source, R.id.img_help, "method 'onViewClicked'");
    imgHelpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onViewClicked'");
    imgShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_heart, "method 'onViewClicked'");
    relHeartClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_breath, "method 'onViewClicked'");
    relBreathClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_sleep, "method 'onViewClicked'");
    relSleepClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_time_select, "method 'onViewClicked'");
    relTimeSelectClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_back is looked up last, so a missing back button shows up only after every field lookup
    // has already succeeded.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Valid only after a constructor that returned normally. The nine Click references are used
   * without null checks, and the constructor either assigns all nine or throws before returning.
   */
  @Override
  public void unbind() {
    FriendMeasure target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a repeated call throws at the check above even
    // if this call failed partway.
    this.target = null;

    // Fields are cleared in the order they were bound. This drops the target's references to the
    // views; the views themselves stay in the hierarchy.
    target.text_time = null;
    target.ar_rv = null;
    target.circle_heartbeat = null;
    target.circle_breathing = null;
    target.circle_sleep = null;
    target.text_code = null;
    target.text_hearnumber = null;
    target.text_breathingcode = null;
    target.text_breathingNumber = null;
    target.text_sleepcode = null;
    target.text_sleepnumber = null;
    target.rel_up = null;
    target.lay = null;
    target.layTobind = null;
    target.heart_d = null;
    target.beart_d = null;
    target.sleep_d = null;
    target.scrollview = null;
    target.hear_chartview_1 = null;
    target.icon_la1 = null;
    target.lay1 = null;
    target.text_chartview1 = null;
    target.lay_height = null;
    target.hear_chartview_2 = null;
    target.hear_chartview_small = null;
    target.icon_la2 = null;
    target.lay2 = null;
    target.text_chartview2 = null;
    target.hear_chartview_3 = null;
    target.icon_la3 = null;
    target.lay_3 = null;
    target.text_chartview3 = null;
    target.lin_lenth = null;
    target.text_color1 = null;
    target.text_color2 = null;
    target.text_color3 = null;
    target.text_color1_number = null;
    target.text_color2_number = null;
    target.text_color3_number = null;
    target.lay_sleep_number = null;
    target.lay_no_show = null;
    target.lay_show = null;
    target.swipeRefreshLayout = null;

    // The anonymous listeners capture the final target parameter, so removing them stops each view
    // from keeping the FriendMeasure instance reachable.
    textTimeClick.setOnClickListener(null);
    textTimeClick = null;
    layTobindClick.setOnClickListener(null);
    layTobindClick = null;
    imgHelpClick.setOnClickListener(null);
    imgHelpClick = null;
    imgShareClick.setOnClickListener(null);
    imgShareClick = null;
    relHeartClick.setOnClickListener(null);
    relHeartClick = null;
    relBreathClick.setOnClickListener(null);
    relBreathClick = null;
    relSleepClick.setOnClickListener(null);
    relSleepClick = null;
    relTimeSelectClick.setOnClickListener(null);
    relTimeSelectClick = null;
    // Nulling each reference after removing its listener releases the views from this binding
    // object as well.
    imgBackClick.setOnClickListener(null);
    imgBackClick = null;
  }
}
