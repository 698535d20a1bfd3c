/*
 * Wires the nickname EditText of EditParentNameActivity and sends clicks on the back image and the
 * next text to its one onViewClicked method. The constructor looks up each view in the given root
 * and throws if one is missing. unbind is called once afterwards: it clears the field and removes
 * both listeners, so the views no longer reach the activity.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class EditParentNameActivity_ViewBinding implements Unbinder {
  private EditParentNameActivity target;

  private View imgBackClick;
  private View textNextClick;

  /**
   * Uses the activity's window decor view as the search root, so any id in the window's hierarchy
   * resolves.
   */
  public EditParentNameActivity_ViewBinding(EditParentNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditParentNameActivity_ViewBinding(final EditParentNameActivity target, View source) {
    this.target = target;

    View view;
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackClick = view;
    // Both listeners pass the tapped view to the same method, so telling back from next is left to
    // the activity.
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
  }

  @Override
  public void unbind() {
    EditParentNameActivity target = this.target;
    // A second unbind fails here instead of dereferencing listener references that were already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickname = null;

    imgBackClick.setOnClickListener(null);
    imgBackClick = null;
    textNextClick.setOnClickListener(null);
    textNextClick = null;
  }
}
