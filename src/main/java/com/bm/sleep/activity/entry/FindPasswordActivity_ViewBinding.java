/*
 * Fills FindPasswordActivity's seven view fields: four EditTexts, the tv_get_code TextView and the
 * VerifyCode widget, plus et_password_again. Clicks on tv_get_code, img_back and tv_enter go to
 * its onViewClicked. Every lookup is required and throws if an id is absent, so construction must
 * follow setting the layout. unbind clears the fields and listeners and works only once.
 */
package com.bm.sleep.activity.entry;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.VerifyCode;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  private View tvGetCodeView;

  private View imgBackView;

  private View tvEnterView;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etIvCode = Utils.findRequiredViewAsType(source, R.id.et_ivCode, "field 'etIvCode'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // tv_get_code is the only view here that is both a field and a click target. It is found once,
    // cast for the field, and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.ivCode, "field 'ivCode'", VerifyCode.class);
    // The field et_password_again is read from the id et_passwordagin, so this screen's layout has
    // to keep that spelling.
    target.et_password_again = Utils.findRequiredViewAsType(source, R.id.et_passwordagin, "field 'et_password_again'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enter, "method 'onViewClicked'");
    tvEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordActivity target = this.target;
    // Guards against a second unbind; target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etIvCode = null;
    target.etCode = null;
    target.etPassword = null;
    target.tvGetCode = null;
    target.ivCode = null;
    target.et_password_again = null;

    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvEnterView.setOnClickListener(null);
    tvEnterView = null;
  }
}
