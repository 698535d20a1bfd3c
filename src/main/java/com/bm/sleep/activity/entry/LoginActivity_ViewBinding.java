/*
 * Connects LoginActivity to its layout. It stores the phone and password fields, the clear icon,
 * both checkboxes and the agreement text in the activity, forwards password edits to
 * onTextChanged, and routes clicks on five views to the shared onViewClicked. Every view that gets
 * a listener is also kept here, including the forgot-password, login and register texts that have
 * no field in the activity. This lets unbind remove each listener and clear every reference.
 */
package com.bm.sleep.activity.entry;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View etPasswordView;

  private TextWatcher etPasswordTextWatcher;

  private View imgClearView;

  private View textXieyiView;

  private View tvForgetpasswordView;

  private View tvLoginView;

  private View tvRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so every id in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    View view;
    // Throws if et_password is missing, and the quoted text describes the field and method for
    // that error.
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'onTextChanged'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    etPasswordView = view;
    // Only onTextChanged forwards, and it passes just the new text. The watcher instance is kept
    // because removing it in unbind needs the same object.
    etPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        target.onTextChanged(p1);
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    };
    ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'img_clear' and method 'onViewClicked'");
    target.img_clear = Utils.castView(view, R.id.img_clear, "field 'img_clear'", ImageView.class);
    imgClearView = view;
    // Each clickable view gets its own debounced listener, but all of them call onViewClicked with
    // the clicked view, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbDisplayPassword = Utils.findRequiredViewAsType(source, R.id.cbDisplayPassword, "field 'cbDisplayPassword'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.text_xieyi, "field 'text_xieyi' and method 'onViewClicked'");
    target.text_xieyi = Utils.castView(view, R.id.text_xieyi, "field 'text_xieyi'", TextView.class);
    textXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkB = Utils.findRequiredViewAsType(source, R.id.checkB, "field 'checkB'", CheckBox.class);
    // The activity has no field for this view, so this reference exists only for unbind.
    view = Utils.findRequiredView(source, R.id.tv_forgetpassword, "method 'onViewClicked'");
    tvForgetpasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    tvRegisterView = view;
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
    LoginActivity target = this.target;
    // Calling unbind twice throws here before any reference is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first, then each listener is detached from the view it was set on, using
    // the stored references.
    target.etPhone = null;
    target.etPassword = null;
    target.img_clear = null;
    target.cbDisplayPassword = null;
    target.text_xieyi = null;
    target.checkB = null;

    ((TextView) etPasswordView).removeTextChangedListener(etPasswordTextWatcher);
    etPasswordTextWatcher = null;
    etPasswordView = null;
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    textXieyiView.setOnClickListener(null);
    textXieyiView = null;
    tvForgetpasswordView.setOnClickListener(null);
    tvForgetpasswordView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
  }
}
