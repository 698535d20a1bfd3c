/*
 * Connects MineFragment to its inflated layout. The constructor writes four header views into the
 * fragment and routes six clickable views to its onViewClicked. The clickable views are also kept
 * here so that unbind can detach their listeners and then drop every reference exactly once.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.RoundImageView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View layUsersView;
  private View relMydevicesView;
  private View relMeasuredView;
  private View relMyfriendView;
  private View relSetView;
  private View relYinsiView;

  /**
   * The caller supplies source as the fragment's root view, and all lookups search below it. Any
   * missing id throws IllegalStateException at bind time.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.roundImageView = Utils.findRequiredViewAsType(source, R.id.roundImageView, "field 'roundImageView'", RoundImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
    // Bound as a plain View with no type cast, since the fragment only resizes it.
    target.statusBar = Utils.findRequiredView(source, R.id.StatusBar, "field 'statusBar'");
    // Each of the six clickable views forwards to the same onViewClicked, which tells them apart
    // by id. Each view is also stored so that unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.lay_users, "method 'onViewClicked'");
    layUsersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_mydevices, "method 'onViewClicked'");
    relMydevicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_measured, "method 'onViewClicked'");
    relMeasuredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_myfriend, "method 'onViewClicked'");
    relMyfriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_set, "method 'onViewClicked'");
    relSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_yinsi, "method 'onViewClicked'");
    relYinsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws here, because the first call already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roundImageView = null;
    target.textName = null;
    target.textPhone = null;
    target.statusBar = null;

    // Every field here is non-null, since the constructor assigned each of them or threw. Each
    // listener is removed before its field is cleared.
    layUsersView.setOnClickListener(null);
    layUsersView = null;
    relMydevicesView.setOnClickListener(null);
    relMydevicesView = null;
    relMeasuredView.setOnClickListener(null);
    relMeasuredView = null;
    relMyfriendView.setOnClickListener(null);
    relMyfriendView = null;
    relSetView.setOnClickListener(null);
    relSetView = null;
    relYinsiView.setOnClickListener(null);
    relYinsiView = null;
  }
}
