/*
 * Binds MusicActivity's views: the constructor stores four typed views into the activity's fields
 * and sends debounced clicks on img_back to onViewClicked. unbind may run only once; it nulls
 * those fields and removes the listener.
 */
package com.bm.sleep.activity.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.pullrefreshview.PullToRefreshListView;

public class MusicActivity_ViewBinding implements Unbinder {
  private MusicActivity target;

  private View imgBackClickView;

  /**
   * This form searches the window's decor view, so the activity's content must already be set when
   * it runs; otherwise the required lookups throw.
   */
  public MusicActivity_ViewBinding(MusicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MusicActivity_ViewBinding(final MusicActivity target, View source) {
    this.target = target;

    View view;
    target.ptrLV = Utils.findRequiredViewAsType(source, R.id.ptr_lv, "field 'ptrLV'", PullToRefreshListView.class);
    target.timeClock = Utils.findRequiredViewAsType(source, R.id.timeClock, "field 'timeClock'", TextView.class);
    target.img_time = Utils.findRequiredViewAsType(source, R.id.img_time, "field 'img_time'", ImageView.class);
    target.lay_clock = Utils.findRequiredViewAsType(source, R.id.lay_clock, "field 'lay_clock'", LinearLayout.class);
    // img_back is bound for its click only, and the view is kept so that unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MusicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrLV = null;
    target.timeClock = null;
    target.img_time = null;
    target.lay_clock = null;

    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
  }
}
