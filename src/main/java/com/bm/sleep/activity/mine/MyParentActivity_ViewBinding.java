/*
 * Connects MyParentActivity to its layout: the constructor finds three required views by id and
 * stores them in the activity's fields, and hooks the back and add buttons to onViewClicked
 * through debouncing click listeners. unbind undoes this by clearing the fields and detaching both
 * listeners, and throws if the bindings were already cleared.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.listDelete.ListViewCompat;

public class MyParentActivity_ViewBinding implements Unbinder {
  private MyParentActivity target;

  private View view7f080144;

  private View view7f080143;

  public MyParentActivity_ViewBinding(MyParentActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public MyParentActivity_ViewBinding(final MyParentActivity target, View source) {
    this.target = target;

    View view;
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", ListViewCompat.class);
    target.viewYuan = Utils.findRequiredViewAsType(source, R.id.view_yuan, "field 'viewYuan'", LinearLayout.class);
    target.text_num = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'text_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    // Kept so unbind can remove this button's listener.
    view7f080144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "method 'onViewClicked'");
    view7f080143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyParentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first lets a second unbind call detect that the bindings are already cleared.
    this.target = null;

    target.mRecycler = null;
    target.viewYuan = null;
    target.text_num = null;

    view7f080144.setOnClickListener(null);
    view7f080144 = null;
    view7f080143.setOnClickListener(null);
    view7f080143 = null;
  }
}
