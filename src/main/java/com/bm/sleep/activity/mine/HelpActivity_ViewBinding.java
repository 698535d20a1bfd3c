/*
 * Wires the help screen's views to its activity: the activity's web view field is filled from the
 * layout, and a click on the back image is forwarded to the activity's setoncliked handler along
 * with the clicked view. The bindings must be built after the layout is set, and unbind clears
 * them once.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View imgBackView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // The decor view is searched as the root, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails with an exception naming "field 'webview'".
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'setoncliked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setoncliked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // The target is nulled first, so any second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
