/*
 * Connects UpdateAppActivity's text_version and img_tishi fields to the layout. Debounced clicks
 * on img_back, rel_pingfen, rel_update and text1 are routed to onClickData, which branches on the
 * view id. The four click views are held so unbind can remove their listeners; unbind also nulls
 * the two fields and throws if it is called twice.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class UpdateAppActivity_ViewBinding implements Unbinder {
  private UpdateAppActivity target;

  /**
   * This field and the three that follow exist only so unbind can detach a listener from each
   * click view.
   */
  private View view2131296558;

  private View view2131296854;

  private View view2131296861;

  private View view2131297531;

  /**
   * Uses the decor view, so it must be built after the layout is set.
   */
  public UpdateAppActivity_ViewBinding(UpdateAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateAppActivity_ViewBinding(final UpdateAppActivity target, View source) {
    this.target = target;

    View view;
    // The version-check callback writes to these two fields, so they must be bound before a
    // response arrives.
    target.text_version = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'text_version'", TextView.class);
    target.img_tishi = Utils.findRequiredViewAsType(source, R.id.img_tishi, "field 'img_tishi'", ImageView.class);
    // The four click views get no activity field; onClickData tells them apart only by getId.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClickData'");
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickData(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_pingfen, "method 'onClickData'");
    view2131296861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickData(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_update, "method 'onClickData'");
    view2131296854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickData(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text1, "method 'onClickData'");
    view2131297531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickData(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateAppActivity target = this.target;
    // A null target means the bindings were already cleared, so a second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_version = null;
    target.img_tishi = null;

    // Detaching the listeners drops their references to the activity.
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
    view2131296854.setOnClickListener(null);
    view2131296854 = null;
    view2131297531.setOnClickListener(null);
    view2131297531 = null;
  }
}
