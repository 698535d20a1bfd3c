/*
 * Binds FindFragment's ptrLV to the required R.id.ptr_lv view when constructed, and clears that
 * field on unbind.
 */
package com.bm.sleep.activity.find;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.pullrefreshview.PullToRefreshListView;

public class FindFragment_ViewBinding implements Unbinder {

  private FindFragment target;

  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;
    target.ptrLV = Utils.findRequiredViewAsType(source,
        R.id.ptr_lv, "field 'ptrLV'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // The first unbind sets target to null, so a second call throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ptrLV = null;
  }
}
