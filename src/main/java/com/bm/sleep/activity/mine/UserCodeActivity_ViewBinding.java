/*
 * Fills the user code screen's avatar, name, phone and QR code image fields from the layout, and
 * routes back-image clicks to the activity's onViewClicked. The four display fields are bound
 * before the click target, and unbind clears them in the same order before it detaches the
 * listener. Unbind may run only once per binding.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.RoundImageView;

public class UserCodeActivity_ViewBinding implements Unbinder {
  private UserCodeActivity target;

  private View imgBackView;

  @UiThread
  public UserCodeActivity_ViewBinding(UserCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCodeActivity_ViewBinding(final UserCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup checks the view's type against the class given, so the layout views must be
    // these exact kinds or subclasses of them.
    target.roundImageView = Utils.findRequiredViewAsType(source, R.id.roundImageView, "field 'roundImageView'", RoundImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
    target.imgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'imgQrcode'", ImageView.class);
    // The back image is only a click target and is not stored on the activity, so only this
    // binding keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // The debouncing listener ignores a repeat click that arrives before the earlier click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCodeActivity target = this.target;
    // Calling unbind a second time fails here, because the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roundImageView = null;
    target.textName = null;
    target.textPhone = null;
    target.imgQrcode = null;

    // Removing the listener keeps the back image from holding the activity through the anonymous
    // class.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
