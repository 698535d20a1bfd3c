/*
 * Binds an UpdateActivity's progress bar, text views and layouts from a root view into the
 * activity's fields. Debounced clicks on text_update_ota and img_back both call finished(View)
 * with the tapped view. Both click views are held so unbind can detach their listeners. A second
 * unbind throws.
 */
package com.bm.sleep.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  /**
   * Holds img_back after binding; view2131296607 below holds text_update_ota. Both exist only for
   * listener removal.
   */
  private View view2131296558;

  private View view2131296607;

  /**
   * Looks up views in the decor view, so it must run after the activity's layout is set.
   */
  public UpdateActivity_ViewBinding(UpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    View view;
    target.progress_bar_h = Utils.findRequiredViewAsType(source, R.id.progress_bar_h, "field 'progress_bar_h'", ProgressBar.class);
    target.text_update_jindu = Utils.findRequiredViewAsType(source, R.id.text_update_jindu, "field 'text_update_jindu'", TextView.class);
    // One lookup feeds both the text_update_ota field and the click listener, so the view is cast
    // and also kept.
    view = Utils.findRequiredView(source, R.id.text_update_ota, "field 'text_update_ota' and method 'finished'");
    target.text_update_ota = Utils.castView(view, R.id.text_update_ota, "field 'text_update_ota'", TextView.class);
    view2131296607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finished(p0);
      }
    });
    target.text_now = Utils.findRequiredViewAsType(source, R.id.text_now, "field 'text_now'", TextView.class);
    target.text_new = Utils.findRequiredViewAsType(source, R.id.text_new, "field 'text_new'", TextView.class);
    target.tv_update_list = Utils.findRequiredViewAsType(source, R.id.tv_update_list, "field 'tv_update_list'", TextView.class);
    target.rel_start_ota = Utils.findRequiredViewAsType(source, R.id.rel_start_ota, "field 'rel_start_ota'", RelativeLayout.class);
    target.lay_no_update = Utils.findRequiredViewAsType(source, R.id.lay_no_update, "field 'lay_no_update'", LinearLayout.class);
    target.show = Utils.findRequiredViewAsType(source, R.id.show, "field 'show'", LinearLayout.class);
    // img_back shares finished with text_update_ota, so that method receives whichever view was
    // tapped.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'finished'");
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finished(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateActivity target = this.target;
    // Cleared target means unbind already ran; calling it again is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress_bar_h = null;
    target.text_update_jindu = null;
    target.text_update_ota = null;
    target.text_now = null;
    target.text_new = null;
    target.tv_update_list = null;
    target.rel_start_ota = null;
    target.lay_no_update = null;
    target.show = null;

    // Clearing the listeners releases the anonymous classes' hold on the activity.
    view2131296607.setOnClickListener(null);
    view2131296607 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
  }
}
