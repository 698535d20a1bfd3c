/*
 * Connects DeviceSearchActivity to its layout. It looks up the diffuse view, the schedule text and
 * the next image, stores them in the activity's fields, and routes clicks on the latter two to
 * setText and setIntent. The two clickable views are also kept here, so unbind can detach their
 * listeners and clear every reference this class set.
 */
package com.bm.sleep.activity.entry;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;
import com.bm.sleep.widget.DiffuseView.DiffuseView;

public class DeviceSearchActivity_ViewBinding implements Unbinder {
  private DeviceSearchActivity target;

  private View textScheduleView;

  private View imgNextView;

  @UiThread
  public DeviceSearchActivity_ViewBinding(DeviceSearchActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSearchActivity_ViewBinding(final DeviceSearchActivity target, View source) {
    this.target = target;

    target.mDiffuseView = Utils.findRequiredViewAsType(source, R.id.diffuseView, "field 'mDiffuseView'", DiffuseView.class);
    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.text_schedule, "field 'text_schedule' and method 'setText'");
    target.text_schedule = Utils.castView(view, R.id.text_schedule, "field 'text_schedule'", TextView.class);
    textScheduleView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setText();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next, "field 'imageView_next' and method 'setIntent'");
    target.imageView_next = Utils.castView(view, R.id.img_next, "field 'imageView_next'", ImageView.class);
    imgNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIntent();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSearchActivity target = this.target;
    // A second unbind fails here instead of touching references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiffuseView = null;
    target.text_schedule = null;
    target.imageView_next = null;

    textScheduleView.setOnClickListener(null);
    textScheduleView = null;
    imgNextView.setOnClickListener(null);
    imgNextView = null;
  }
}
