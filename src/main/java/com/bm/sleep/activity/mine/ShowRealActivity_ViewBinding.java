/*
 * Wires a ShowRealActivity to its layout by finding each required view under a root view and
 * storing it in the matching activity field. Clicks on text_test, img_back and text_shape all go
 * through debounced listeners to the activity's onViewClicked, which must tell them apart by the
 * view it receives. Those three views are kept in fields so unbind can detach their listeners
 * later. unbind may run only once; afterwards the activity's bound fields and the held views are
 * all null.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.CardiographView;

public class ShowRealActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where setting it to null also marks the binding as cleared.
   */
  private ShowRealActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view2131296605;

  private View view2131297486;

  private View view2131297509;

  /**
   * Searches the whole window through the decor view, so it finds the views only once the
   * activity's content view has been set.
   */
  public ShowRealActivity_ViewBinding(ShowRealActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowRealActivity_ViewBinding(final ShowRealActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different type; the quoted text
    // names the field in that error.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.tvHeartrate = Utils.findRequiredViewAsType(source, R.id.tv_heartrate, "field 'tvHeartrate'", TextView.class);
    target.tvAvHeartrate = Utils.findRequiredViewAsType(source, R.id.tv_av_heartrate, "field 'tvAvHeartrate'", TextView.class);
    target.cardHeartrate = Utils.findRequiredViewAsType(source, R.id.card_heartrate, "field 'cardHeartrate'", CardiographView.class);
    target.tvBreath = Utils.findRequiredViewAsType(source, R.id.tv_breath, "field 'tvBreath'", TextView.class);
    target.tvAvBreath = Utils.findRequiredViewAsType(source, R.id.tv_av_breath, "field 'tvAvBreath'", TextView.class);
    target.cardBreath = Utils.findRequiredViewAsType(source, R.id.card_breath, "field 'cardBreath'", CardiographView.class);
    target.tvTidong = Utils.findRequiredViewAsType(source, R.id.tv_tidong, "field 'tvTidong'", TextView.class);
    target.tvAvTidong = Utils.findRequiredViewAsType(source, R.id.tv_av_tidong, "field 'tvAvTidong'", TextView.class);
    // text_test is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.text_test, "field 'text_test' and method 'onViewClicked'");
    target.text_test = Utils.castView(view, R.id.text_test, "field 'text_test'", TextView.class);
    view2131296605 = view;
    // The debouncing listener ignores taps that come before it re-enables itself, so a fast double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cardTidong = Utils.findRequiredViewAsType(source, R.id.card_tidong, "field 'cardTidong'", CardiographView.class);
    target.lay_view = Utils.findRequiredViewAsType(source, R.id.lay_view, "field 'lay_view'", LinearLayout.class);
    // img_back and text_shape are bound only for clicks, so no activity field receives them.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131297486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shape, "method 'onViewClicked'");
    view2131297509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShowRealActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the views be collected even if the activity object stays alive
    // longer than its layout.
    target.textTitle = null;
    target.tvHeartrate = null;
    target.tvAvHeartrate = null;
    target.cardHeartrate = null;
    target.tvBreath = null;
    target.tvAvBreath = null;
    target.cardBreath = null;
    target.tvTidong = null;
    target.tvAvTidong = null;
    target.text_test = null;
    target.cardTidong = null;
    target.lay_view = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
    view2131297486.setOnClickListener(null);
    view2131297486 = null;
    view2131297509.setOnClickListener(null);
    view2131297509 = null;
  }
}
