/*
 * Looks up WifiHelpActivity's web view and back image under a root view, which is the decor view
 * when only the activity is given. Unbind nulls the activity's field, removes the back-image
 * listener and can run only once.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

/**
 * Binds WifiHelpActivity's web view; img_back calls setoncliked.
 */
public class WifiHelpActivity_ViewBinding implements Unbinder {
  private WifiHelpActivity target;

  /**
   * Kept only so unbind can clear this view's listener.
   */
  private View viewImgBack;

  public WifiHelpActivity_ViewBinding(WifiHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiHelpActivity_ViewBinding(final WifiHelpActivity target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'setoncliked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other help screen, the handler here takes no view, so the clicked view is
        // discarded.
        target.setoncliked();
      }
    });
  }

  @Override
  public void unbind() {
    WifiHelpActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
