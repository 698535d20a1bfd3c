/*
 * Binds SetActivity's version text field and wires eight settings rows to its onViewClicked with
 * debouncing listeners, using the Butter Knife runtime. The constructor finds each view under a
 * root view, and the listener-only views are kept in this class's fields. unbind clears the target
 * field, detaches every listener and drops the stored views, and a second call throws.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  /**
   * Only text_version is a field on the target. The clickable rows are held here alone, so unbind
   * can still remove their listeners.
   */
  private View relHelpView;
  private View imgBackView;
  private View relPasswordEditView;
  private View relVerUpgradeView;
  private View relAboutUsView;
  private View textSignOutView;
  private View relUpdateView;
  private View relSaveView;

  /**
   * Searches the whole window through its decor view. The layout must already be set, or the
   * required lookups throw.
   */
  public SetActivity_ViewBinding(SetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextView throws, with the message naming text_version.
    target.text_version = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'text_version'", TextView.class);
    // Each row forwards to onViewClicked, which chooses its action by the view id. Every id wired
    // here has a case in that switch, so a new row needs both a listener and a case. Debouncing
    // drops a click that comes right after another, so a double tap does not open a screen twice.
    View view = Utils.findRequiredView(source, R.id.rel_help, "method 'onViewClicked'");
    relHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_password_edit, "method 'onViewClicked'");
    relPasswordEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_ver_upgrade, "method 'onViewClicked'");
    relVerUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_about_us, "method 'onViewClicked'");
    relAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_sign_out, "method 'onViewClicked'");
    textSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_update, "method 'onViewClicked'");
    relUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_save, "method 'onViewClicked'");
    relSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulls the target before clearing, so a repeated call hits the throw.
    SetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_version = null;

    // The listeners capture the activity. Removing them and dropping the views releases the
    // activity from these rows.
    relHelpView.setOnClickListener(null);
    relHelpView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    relPasswordEditView.setOnClickListener(null);
    relPasswordEditView = null;
    relVerUpgradeView.setOnClickListener(null);
    relVerUpgradeView = null;
    relAboutUsView.setOnClickListener(null);
    relAboutUsView = null;
    textSignOutView.setOnClickListener(null);
    textSignOutView = null;
    relUpdateView.setOnClickListener(null);
    relUpdateView = null;
    relSaveView.setOnClickListener(null);
    relSaveView = null;
  }
}
