/*
 * Looks up the MusicFavourite screen's views by resource id under a root view and stores them in
 * the target's fields. The back view also gets a debounced click listener that forwards to
 * target.setoncliked. unbind reverses this by nulling those fields and detaching the listener, and
 * may be called only once.
 */
package com.bm.sleep.activity.find;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.pullrefreshview.PullToRefreshListView;

public class MusicFavourite_ViewBinding implements Unbinder {
  private MusicFavourite target;

  private View imgBackView;

  /**
   * Uses the activity window's decor view as the lookup root, so the content view must already be
   * set.
   */
  public MusicFavourite_ViewBinding(MusicFavourite target) {
    this(target, target.getWindow().getDecorView());
  }

  public MusicFavourite_ViewBinding(final MusicFavourite target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the description string goes into that error message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'setoncliked'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", LinearLayout.class);
    // Kept so unbind can detach the click listener later.
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setoncliked(p0);
      }
    });
    target.lay_no = Utils.findRequiredViewAsType(source, R.id.lay_no, "field 'lay_no'", LinearLayout.class);
    target.lay_yes = Utils.findRequiredViewAsType(source, R.id.lay_yes, "field 'lay_yes'", LinearLayout.class);
    target.ptrLV = Utils.findRequiredViewAsType(source, R.id.ptr_lv, "field 'ptrLV'", PullToRefreshListView.class);
    target.text_num = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'text_num'", TextView.class);
    target.lay_playall = Utils.findRequiredViewAsType(source, R.id.lay_playall, "field 'lay_playall'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MusicFavourite target = this.target;
    // Because target is nulled next, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.lay_no = null;
    target.lay_yes = null;
    target.ptrLV = null;
    target.text_num = null;
    target.lay_playall = null;

    // Removing the listener drops its reference to the cleared target.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
