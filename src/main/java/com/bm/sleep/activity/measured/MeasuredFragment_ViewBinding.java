/*
 * Connects the views of a MeasuredFragment layout to the fragment's fields and click handler, and
 * undoes that connection on demand. The constructor finds each view by id under the given root,
 * casts it to the field's type and stores it in the fragment. Eleven of those views also get a
 * listener that forwards clicks to the fragment's single onViewClicked(View). Each clickable view
 * is also kept in a field of its own here, so that unbind can later detach its listener. unbind
 * may be called once after construction: it nulls the fragment's view fields and the listeners,
 * and a second call throws.
 */
package com.bm.sleep.activity.measured;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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

public class MeasuredFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It becomes null after unbind, and unbind uses that null to
   * detect a repeat call.
   */
  private MeasuredFragment target;

  /**
   * Holds the view behind text_time so that unbind can clear its click listener. Each of the other
   * view* fields below does the same for one clickable view, named by the lookup just before its
   * assignment in the constructor.
   */
  private View view2131231702;

  private View view2131231653;

  private View view2131231509;

  private View view2131231310;

  private View view2131231222;

  private View view2131231224;

  private View view2131230857;

  private View view2131231331;

  private View view2131231554;

  private View view2131231740;

  private View view2131231763;

  /**
   * source is the root to search. Every lookup is required, so a missing id or a view of the wrong
   * class fails here with an exception instead of leaving a null field. The exception message
   * carries the description string, for example "field 'text_time'". target is final because each
   * anonymous listener captures this parameter directly rather than reading the field.
   */
  public MeasuredFragment_ViewBinding(final MeasuredFragment target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click source is found once as a plain View. It is then
    // cast for the field, kept for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.text_time, "field 'text_time' and method 'onViewClicked'");
    target.text_time = Utils.castView(view, R.id.text_time, "field 'text_time'", TextView.class);
    view2131231702 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // delivered, then calls doClick. Every listener here forwards to the same onViewClicked, so
    // the fragment must tell the sources apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, for views that only need a
    // field. These direct assignments require the fragment's fields to be visible from this
    // package, so they cannot be private.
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
    // layTobind takes the same combined path as text_time: one lookup serves both the LinearLayout
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.lay_tobind, "field 'layTobind' and method 'onViewClicked'");
    target.layTobind = Utils.castView(view, R.id.lay_tobind, "field 'layTobind'", LinearLayout.class);
    view2131231653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layNa = Utils.findRequiredViewAsType(source, R.id.lay_na, "field 'layNa'", LinearLayout.class);
    target.lay_no_show = Utils.findRequiredViewAsType(source, R.id.lay_no_show, "field 'lay_no_show'", LinearLayout.class);
    target.lay_show = Utils.findRequiredViewAsType(source, R.id.lay_show, "field 'lay_show'", LinearLayout.class);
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
    // The small chart is a ChartViewStop, so its field must keep that type; declaring it as
    // ChartView would not accept this assignment.
    target.hear_chartview_small = Utils.findRequiredViewAsType(source, R.id.hear_chartview_small, "field 'hear_chartview_small'", ChartViewStop.class);
    target.icon_la2 = Utils.findRequiredViewAsType(source, R.id.icon_la2, "field 'icon_la2'", CheckBox.class);
    target.lay2 = Utils.findRequiredViewAsType(source, R.id.lay2, "field 'lay2'", LinearLayout.class);
    target.text_chartview2 = Utils.findRequiredViewAsType(source, R.id.text_chartview2, "field 'text_chartview2'", JustifyTextView.class);
    view = Utils.findRequiredView(source, R.id.text_toast, "field 'text_toast' and method 'onViewClicked'");
    target.text_toast = Utils.castView(view, R.id.text_toast, "field 'text_toast'", TextView.class);
    view2131231509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // hear_chartview_3 is cast to ChartViewSleep, unlike the two ChartView charts above, so its
    // layout entry must be that class or the cast fails.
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
    target.Btn_jiedu = Utils.findRequiredViewAsType(source, R.id.Btn_jiedu, "field 'Btn_jiedu'", LinearLayout.class);
    // statusBar is taken as a plain View with no cast, so any view class under the StatusBar id is
    // accepted.
    target.statusBar = Utils.findRequiredView(source, R.id.StatusBar, "field 'statusBar'");
    view = Utils.findRequiredView(source, R.id.img_kefu, "field 'img_kefu' and method 'onViewClicked'");
    target.img_kefu = Utils.castView(view, R.id.img_kefu, "field 'img_kefu'", ImageView.class);
    view2131231310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_jiedu, "field 'img_jiedu' and method 'onViewClicked'");
    target.img_jiedu = Utils.castView(view, R.id.img_jiedu, "field 'img_jiedu'", ImageView.class);
    view2131231222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name and the id differ here (swipeRefreshLayout and swipe_refresh), as they do for
    // statusBar and StatusBar. Renaming one does not rename the other.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    // From here on the views are click sources only. The description names just the method, and no
    // fragment field receives them, so the stored view* field is this class's only reference to
    // each one.
    view = Utils.findRequiredView(source, R.id.img_help, "method 'onViewClicked'");
    view2131231224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onViewClicked'");
    view2131231331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_heart, "method 'onViewClicked'");
    view2131231554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_breath, "method 'onViewClicked'");
    view2131231740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_sleep, "method 'onViewClicked'");
    view2131231763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rel_time_select is bound last even though its holder field is declared seventh. The order of
    // binding has no effect on which listener a view gets.
    view = Utils.findRequiredView(source, R.id.rel_time_select, "method 'onViewClicked'");
    view2131230857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local so that the field can be nulled before the views are cleared. A
    // second call finds null and throws IllegalStateException.
    MeasuredFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to every bound view, so the fragment no longer holds on to
    // the view tree.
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
    target.layNa = null;
    target.lay_no_show = null;
    target.lay_show = null;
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
    target.text_toast = null;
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
    target.Btn_jiedu = null;
    target.statusBar = null;
    target.img_kefu = null;
    target.img_jiedu = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners is needed because each anonymous listener still references the
    // fragment through its captured constructor argument, and nulling this.target does not clear
    // that. Each holder is then nulled as well. Every holder is dereferenced without a null check,
    // so these lines rely on the constructor having finished.
    view2131231702.setOnClickListener(null);
    view2131231702 = null;
    view2131231653.setOnClickListener(null);
    view2131231653 = null;
    view2131231509.setOnClickListener(null);
    view2131231509 = null;
    view2131231310.setOnClickListener(null);
    view2131231310 = null;
    view2131231222.setOnClickListener(null);
    view2131231222 = null;
    view2131231224.setOnClickListener(null);
    view2131231224 = null;
    view2131231331.setOnClickListener(null);
    view2131231331 = null;
    view2131231554.setOnClickListener(null);
    view2131231554 = null;
    view2131231740.setOnClickListener(null);
    view2131231740 = null;
    view2131231763.setOnClickListener(null);
    view2131231763 = null;
    // The rel_time_select holder is cleared last, matching the order in which it was bound.
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
  }
}
