/*
 * Connects a UserInfoActivity to its layout through ButterKnife's Unbinder contract. The
 * constructor looks up each required view by id under a root view and writes nine of them into the
 * activity's fields. It gives ten views a debouncing click listener that forwards to the
 * activity's single onViewClicked, which must tell them apart by id. The clickable views are kept
 * in fields so that unbind, allowed once, can detach their listeners and drop every reference.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.RoundImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view; the other view fields below
   * serve the same purpose for the other clickable views.
   */
  private View view2131230831;

  private View view2131230932;

  private View view2131230935;

  private View view2131231024;

  private View view2131231228;

  private View view2131231168;

  private View view2131231237;

  private View view2131231132;

  private View view2131231106;

  private View view2131231090;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // With just the activity, the window's decor view is the search root, so every id below must
    // already be in the activity's content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException quoting this text when the id is absent, so
    // a layout missing any of these ids fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.text_next, "field 'textNext' and method 'onViewClicked'");
    // castView fails if the view found is not a TextView, instead of leaving a wrongly typed
    // field.
    target.textNext = Utils.castView(view, R.id.text_next, "field 'textNext'", TextView.class);
    view2131231228 = view;
    // The debouncing listener ignores clicks on bound views until a re-enable step it posts to the
    // main thread has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get fields but no listener, so unbind has nothing to detach for them.
    target.imagHread = Utils.findRequiredViewAsType(source, R.id.imag_hread, "field 'imagHread'", RoundImageView.class);
    target.editNickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'editNickname'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", TextView.class);
    target.editSex = Utils.findRequiredViewAsType(source, R.id.edit_sex, "field 'editSex'", TextView.class);
    target.editAge = Utils.findRequiredViewAsType(source, R.id.edit_age, "field 'editAge'", TextView.class);
    target.editHeight = Utils.findRequiredViewAsType(source, R.id.edit_height, "field 'editHeight'", TextView.class);
    target.editWeight = Utils.findRequiredViewAsType(source, R.id.edit_weight, "field 'editWeight'", TextView.class);

    view = Utils.findRequiredView(source, R.id.rel_delete, "field 'rel_delete' and method 'onViewClicked'");
    target.rel_delete = Utils.castView(view, R.id.rel_delete, "field 'rel_delete'", RelativeLayout.class);
    view2131231024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_back, like the views after it, is only clicked, not stored on the activity, so this
    // field alone keeps it reachable for unbind.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_password_edit, "method 'onViewClicked'");
    view2131231168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_heard, "method 'onViewClicked'");
    view2131231132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_qrcode, "method 'onViewClicked'");
    view2131231237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_sex, "method 'onViewClicked'");
    view2131231106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_age, "method 'onViewClicked'");
    view2131231090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_height, "method 'onViewClicked'");
    view2131230932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_weight, "method 'onViewClicked'");
    view2131230935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target once and clearing it first makes a second unbind throw instead of running
    // over nulled fields.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNext = null;
    target.imagHread = null;
    target.editNickname = null;
    target.editPhone = null;
    target.editSex = null;
    target.editAge = null;
    target.editHeight = null;
    target.editWeight = null;
    target.rel_delete = null;

    // Each listener holds the activity, so a view that outlives the binding would otherwise keep
    // the activity reachable.
    view2131231228.setOnClickListener(null);
    view2131231228 = null;
    view2131231024.setOnClickListener(null);
    view2131231024 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
    view2131231168.setOnClickListener(null);
    view2131231168 = null;
    view2131231132.setOnClickListener(null);
    view2131231132 = null;
    view2131231237.setOnClickListener(null);
    view2131231237 = null;
    view2131231106.setOnClickListener(null);
    view2131231106 = null;
    view2131231090.setOnClickListener(null);
    view2131231090 = null;
    view2131230932.setOnClickListener(null);
    view2131230932 = null;
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
  }
}
