/*
 * Connects the parent invitation screen's list field to its layout and sends back-image clicks to
 * the activity's no-argument onViewClicked. Binding looks views up under the decor view. Unbinding
 * clears the list field and the click listener, and it may be called only once.
 */
package com.bm.sleep.activity.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.listDelete.ListViewCompat;

public class ParentInvitationActivity_ViewBinding implements Unbinder {
  private ParentInvitationActivity target;

  /**
   * Holds the back image so that unbind can detach its listener.
   */
  private View view7f080144;

  public ParentInvitationActivity_ViewBinding(ParentInvitationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParentInvitationActivity_ViewBinding(final ParentInvitationActivity target, View source) {
    this.target = target;

    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", ListViewCompat.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f080144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the handler takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ParentInvitationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field stops the activity from keeping the list after unbind.
    target.recycler = null;

    // Detaching the listener drops the anonymous listener, and with it that listener's captured
    // reference to the activity.
    view7f080144.setOnClickListener(null);
    view7f080144 = null;
  }
}
