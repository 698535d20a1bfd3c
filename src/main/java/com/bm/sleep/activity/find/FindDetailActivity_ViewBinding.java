/*
 * Stores FindDetailActivity's five views in its fields. img_back and text_like, which are also
 * fields, are wired to onViewClicked through debouncing listeners, and the activity's switch on
 * view id tells them apart. unbind nulls the fields, detaches both listeners, and throws on a
 * second call.
 */
package com.bm.sleep.activity.find;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

/**
 * Binds FindDetailActivity's views; img_back and text_like go to onViewClicked.
 */
public class FindDetailActivity_ViewBinding implements Unbinder {
  private FindDetailActivity target;

  /**
   * Uncast copies of the two clickable views, kept because unbind clears the activity's fields
   * before detaching the listeners.
   */
  private View imgBackView;

  private View textLikeView;

  @UiThread
  public FindDetailActivity_ViewBinding(FindDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindDetailActivity_ViewBinding(final FindDetailActivity target, View source) {
    this.target = target;

    View view;
    // img_back is found as a plain View first, so the same instance serves both the LinearLayout
    // field and the listener. A missing id or a non-LinearLayout throws with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onViewClicked'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", LinearLayout.class);
    imgBackView = view;
    // The debouncing listener ignores a click that comes before the main thread has re-enabled
    // clicks after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.text_click = Utils.findRequiredViewAsType(source, R.id.text_click, "field 'text_click'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_like, "field 'text_like' and method 'onViewClicked'");
    target.text_like = Utils.castView(view, R.id.text_like, "field 'text_like'", TextView.class);
    textLikeView = view;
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
    FindDetailActivity target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.text_title = null;
    target.webView = null;
    target.text_click = null;
    target.text_like = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    textLikeView.setOnClickListener(null);
    textLikeView = null;
  }
}
