/*
 * Binds AddParentActivity's six view fields and sends clicks on img_back, text_find and text_add
 * to onViewClicked. The three clickable views are not fields of the activity, so this class keeps
 * them itself for unbind. Lookups are required, and unbind can run only once.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class AddParentActivity_ViewBinding implements Unbinder {
  private AddParentActivity target;

  /**
   * view7f080144 holds img_back, view7f0802a1 holds text_find and view7f0802a0 holds text_add, as
   * assigned in the constructor.
   */
  private View view7f080144;

  private View view7f0802a1;

  private View view7f0802a0;

  public AddParentActivity_ViewBinding(AddParentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddParentActivity_ViewBinding(final AddParentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all of them.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.textNoFind = Utils.findRequiredViewAsType(source, R.id.text_no_find, "field 'textNoFind'", TextView.class);
    target.layUser = Utils.findRequiredViewAsType(source, R.id.lay_user, "field 'layUser'", LinearLayout.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f080144 = view;
    // Each click view gets its own debouncing listener, but all of them call the same
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_find, "method 'onViewClicked'");
    view7f0802a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_add, "method 'onViewClicked'");
    view7f0802a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddParentActivity target = this.target;
    // Throws on a second call, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.textNoFind = null;
    target.layUser = null;
    target.textName = null;
    target.textPhone = null;
    target.etRemark = null;

    // Listeners are removed and references dropped, so the views keep nothing that points at the
    // activity.
    view7f080144.setOnClickListener(null);
    view7f080144 = null;
    view7f0802a1.setOnClickListener(null);
    view7f0802a1 = null;
    view7f0802a0.setOnClickListener(null);
    view7f0802a0 = null;
  }
}
