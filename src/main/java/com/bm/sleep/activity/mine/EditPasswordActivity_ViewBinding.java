/*
 * Binds the current, new and confirmation password fields of EditPasswordActivity and forwards
 * clicks on the back, next and forgot-password views to its onViewClicked, which picks the action
 * by view id. Each lookup throws if the id is missing from the root or has the wrong type, and the
 * message names the field or method. unbind undoes the work once: it clears the three fields and
 * removes the three listeners, and a second call throws.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class EditPasswordActivity_ViewBinding implements Unbinder {
  private EditPasswordActivity target;

  /**
   * These references are kept only so unbind can detach the listeners it installed.
   */
  private View imgBackClick;
  private View textNextClick;
  private View tvForgetpasswordClick;

  public EditPasswordActivity_ViewBinding(EditPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditPasswordActivity_ViewBinding(final EditPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etQuerenPassword = Utils.findRequiredViewAsType(source, R.id.et_queren_password, "field 'etQuerenPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackClick = view;
    // DebouncingOnClickListener drops any click that arrives before the re-enable posted by the
    // previous click has run. This keeps a quick double tap on next from reaching the presenter
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_next, "method 'onViewClicked'");
    textNextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetpassword, "method 'onViewClicked'");
    tvForgetpasswordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeat call is rejected even if this one
    // throws further down.
    this.target = null;

    target.etPassword = null;
    target.etNewPassword = null;
    target.etQuerenPassword = null;

    // Each anonymous listener captures the activity, so removing them stops the views from holding
    // it.
    imgBackClick.setOnClickListener(null);
    imgBackClick = null;
    textNextClick.setOnClickListener(null);
    textNextClick = null;
    tvForgetpasswordClick.setOnClickListener(null);
    tvForgetpasswordClick = null;
  }
}
