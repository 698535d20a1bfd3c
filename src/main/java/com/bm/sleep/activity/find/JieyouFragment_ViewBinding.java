/*
 * Wires the JieyouFragment's layout to its fields and click handling. The constructor looks up
 * each required view inside the given root, casts it and stores it in the fragment's fields. It
 * also attaches a debounced click listener to eleven views, and every one of those listeners
 * forwards to the fragment's single onViewClicked method, which must tell the clicked views apart
 * by id. The views that get a listener are also kept in this object's own fields so unbind can
 * detach them later. unbind may run only once: it clears the fragment's view fields and the
 * listeners, and drops the reference to the fragment.
 */
package com.bm.sleep.activity.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class JieyouFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats that null as the sign that the binding was already
   * released.
   */
  private JieyouFragment target;

  /**
   * Each ...ClickView field keeps the exact view that received a click listener, because unbind
   * needs that same view to remove the listener. The fragment's fields are nulled before the
   * listeners are removed, and some clickable views have no fragment field at all, so these copies
   * are the only way back to those views.
   */
  private View relMusic1ClickView;

  private View relMusic2ClickView;

  private View relMusic3ClickView;

  private View doctorNextClickView;

  private View relInclude3ClickView;

  private View relGood1ClickView;

  private View relGood2ClickView;

  private View relGood4ClickView;

  private View relYiyuanClickView;

  private View textMoreClickView;

  private View relDoctorClickView;

  /**
   * source is the root view to search, and every lookup below is made inside it. A required lookup
   * throws an exception whose message includes the quoted description when the id is absent or the
   * view has another type. A layout change that drops or retypes one of these ids therefore fails
   * here at once instead of leaving a null field.
   */
  public JieyouFragment_ViewBinding(final JieyouFragment target, View source) {
    this.target = target;

    View view;
    target.pagerLy = Utils.findRequiredViewAsType(source, R.id.top_news_viewpager, "field 'pagerLy'", LinearLayout.class);
    target.dotsView = Utils.findRequiredViewAsType(source, R.id.dots_ll, "field 'dotsView'", LinearLayout.class);
    target.Good_img1 = Utils.findRequiredViewAsType(source, R.id.Good_img1, "field 'Good_img1'", ImageView.class);
    target.text_Good_title1 = Utils.findRequiredViewAsType(source, R.id.text_Good_title1, "field 'text_Good_title1'", TextView.class);
    target.text_Good_price1 = Utils.findRequiredViewAsType(source, R.id.text_Good_price1, "field 'text_Good_price1'", TextView.class);
    target.text_Good_price1_old = Utils.findRequiredViewAsType(source, R.id.text_Good_price1_old, "field 'text_Good_price1_old'", TextView.class);
    target.Good_img2 = Utils.findRequiredViewAsType(source, R.id.Good_img2, "field 'Good_img2'", ImageView.class);
    target.text_Good_title2 = Utils.findRequiredViewAsType(source, R.id.text_Good_title2, "field 'text_Good_title2'", TextView.class);
    target.text_Good_price2 = Utils.findRequiredViewAsType(source, R.id.text_Good_price2, "field 'text_Good_price2'", TextView.class);
    target.text_Good_price2_old = Utils.findRequiredViewAsType(source, R.id.text_Good_price2_old, "field 'text_Good_price2_old'", TextView.class);
    target.Good_img3 = Utils.findRequiredViewAsType(source, R.id.Good_img3, "field 'Good_img3'", ImageView.class);
    target.text_Good_title3 = Utils.findRequiredViewAsType(source, R.id.text_Good_title3, "field 'text_Good_title3'", TextView.class);
    target.text_Good_price3 = Utils.findRequiredViewAsType(source, R.id.text_Good_price3, "field 'text_Good_price3'", TextView.class);
    target.text_Good_price3_old = Utils.findRequiredViewAsType(source, R.id.text_Good_price3_old, "field 'text_Good_price3_old'", TextView.class);
    // A view that is both stored and clickable is fetched once untyped and then cast to the
    // field's type. The same instance therefore goes into the field, into the click-view copy and
    // to the listener.
    view = Utils.findRequiredView(source, R.id.rel_music1, "field 'rel_music1' and method 'onViewClicked'");
    target.rel_music1 = Utils.castView(view, R.id.rel_music1, "field 'rel_music1'", RelativeLayout.class);
    relMusic1ClickView = view;
    // The debouncing listener lets one click through and then ignores further clicks on any
    // debounced view until a runnable posted to the main thread re-enables them. A quick double
    // tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_music2, "field 'rel_music2' and method 'onViewClicked'");
    target.rel_music2 = Utils.castView(view, R.id.rel_music2, "field 'rel_music2'", RelativeLayout.class);
    relMusic2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_music3, "field 'rel_music3' and method 'onViewClicked'");
    target.rel_music3 = Utils.castView(view, R.id.rel_music3, "field 'rel_music3'", RelativeLayout.class);
    relMusic3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doctor_next, "field 'doctor_next' and method 'onViewClicked'");
    target.doctor_next = Utils.castView(view, R.id.doctor_next, "field 'doctor_next'", TextView.class);
    doctorNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_include3, "field 'rel_include3' and method 'onViewClicked'");
    target.rel_include3 = Utils.castView(view, R.id.rel_include3, "field 'rel_include3'", RelativeLayout.class);
    relInclude3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_good1, "field 'rel_good1' and method 'onViewClicked'");
    target.rel_good1 = Utils.castView(view, R.id.rel_good1, "field 'rel_good1'", RelativeLayout.class);
    relGood1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_good2, "field 'rel_good2' and method 'onViewClicked'");
    target.rel_good2 = Utils.castView(view, R.id.rel_good2, "field 'rel_good2'", RelativeLayout.class);
    relGood2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id looked up here is rel_good3, but the view goes into the field rel_good4 and
    // the click view into relGood4ClickView. Fragment code that uses rel_good4 is working with the
    // rel_good3 view.
    view = Utils.findRequiredView(source, R.id.rel_good3, "field 'rel_good4' and method 'onViewClicked'");
    target.rel_good4 = Utils.castView(view, R.id.rel_good3, "field 'rel_good4'", RelativeLayout.class);
    relGood4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lay_music is only stored and gets no click listener.
    target.lay_music = Utils.findRequiredViewAsType(source, R.id.lay_music, "field 'lay_music'", LinearLayout.class);
    // rel_yiyuan, text_more and rel_doctor are bound for clicks only. The fragment gets no field
    // for them, so their views live only in this object's click-view fields.
    view = Utils.findRequiredView(source, R.id.rel_yiyuan, "method 'onViewClicked'");
    relYiyuanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_more, "method 'onViewClicked'");
    textMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_doctor, "method 'onViewClicked'");
    relDoctorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws, because the first call set target to null. The fragment is read into a
   * local and the field is cleared before anything else is done. Each of the fragment's view
   * fields is then reset to null. After that, each stored click view has its listener set to null
   * before its reference is dropped, so no view keeps a path back to the fragment through a
   * listener.
   */
  @Override
  public void unbind() {
    JieyouFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerLy = null;
    target.dotsView = null;
    target.Good_img1 = null;
    target.text_Good_title1 = null;
    target.text_Good_price1 = null;
    target.text_Good_price1_old = null;
    target.Good_img2 = null;
    target.text_Good_title2 = null;
    target.text_Good_price2 = null;
    target.text_Good_price2_old = null;
    target.Good_img3 = null;
    target.text_Good_title3 = null;
    target.text_Good_price3 = null;
    target.text_Good_price3_old = null;
    target.rel_music1 = null;
    target.rel_music2 = null;
    target.rel_music3 = null;
    target.doctor_next = null;
    target.rel_include3 = null;
    target.rel_good1 = null;
    target.rel_good2 = null;
    target.rel_good4 = null;
    target.lay_music = null;

    relMusic1ClickView.setOnClickListener(null);
    relMusic1ClickView = null;
    relMusic2ClickView.setOnClickListener(null);
    relMusic2ClickView = null;
    relMusic3ClickView.setOnClickListener(null);
    relMusic3ClickView = null;
    doctorNextClickView.setOnClickListener(null);
    doctorNextClickView = null;
    relInclude3ClickView.setOnClickListener(null);
    relInclude3ClickView = null;
    relGood1ClickView.setOnClickListener(null);
    relGood1ClickView = null;
    relGood2ClickView.setOnClickListener(null);
    relGood2ClickView = null;
    relGood4ClickView.setOnClickListener(null);
    relGood4ClickView = null;
    relYiyuanClickView.setOnClickListener(null);
    relYiyuanClickView = null;
    textMoreClickView.setOnClickListener(null);
    textMoreClickView = null;
    relDoctorClickView.setOnClickListener(null);
    relDoctorClickView = null;
  }
}
