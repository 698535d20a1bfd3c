/*
 * Finds the text and image views of UserMessageActivity inside a root view and assigns them to the
 * activity's fields. It sends clicks on the four images and on text_sure to the activity's single
 * onViewClicked method, which can tell them apart by view id. Each clicked view is also kept here
 * so that unbind can remove its listener after the activity's fields have been cleared. unbind
 * works only once: a second call throws IllegalStateException because the target is already null.
 */
package com.bm.sleep.activity.entry;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class UserMessageActivity_ViewBinding implements Unbinder {
  private UserMessageActivity target;

  /**
   * Raw references to the views that got click listeners. The text_sure view has only this
   * reference and no matching field on the activity.
   */
  private View imgGenderView;

  private View imgWeightView;

  private View imgHeightView;

  private View imgBirthView;

  private View textSureView;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set, or the
   * required lookups below throw.
   */
  public UserMessageActivity_ViewBinding(UserMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserMessageActivity_ViewBinding(final UserMessageActivity target, View source) {
    this.target = target;

    target.text_gender = Utils.findRequiredViewAsType(source, R.id.text_gender, "field 'text_gender'", TextView.class);
    target.text_weight = Utils.findRequiredViewAsType(source, R.id.text_weight, "field 'text_weight'", TextView.class);
    target.text_height = Utils.findRequiredViewAsType(source, R.id.text_height, "field 'text_height'", TextView.class);
    target.text_birth = Utils.findRequiredViewAsType(source, R.id.text_birth, "field 'text_birth'", TextView.class);
    View view;
    // findRequiredView throws if the id is not under source, and the quoted description goes into
    // that error message.
    view = Utils.findRequiredView(source, R.id.img_gender, "field 'imgGender' and method 'onViewClicked'");
    target.imgGender = Utils.castView(view, R.id.img_gender, "field 'imgGender'", ImageView.class);
    imgGenderView = view;
    // Butter Knife's debouncing listener ignores a repeat click that comes before the previous one
    // has been handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_weight, "field 'imgWeight' and method 'onViewClicked'");
    target.imgWeight = Utils.castView(view, R.id.img_weight, "field 'imgWeight'", ImageView.class);
    imgWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_height, "field 'imgHeight' and method 'onViewClicked'");
    target.imgHeight = Utils.castView(view, R.id.img_height, "field 'imgHeight'", ImageView.class);
    imgHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_birth, "field 'imgBirth' and method 'onViewClicked'");
    target.imgBirth = Utils.castView(view, R.id.img_birth, "field 'imgBirth'", ImageView.class);
    imgBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // text_sure is looked up only to attach the click handler; no field on the activity receives
    // it.
    view = Utils.findRequiredView(source, R.id.text_sure, "method 'onViewClicked'");
    textSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserMessageActivity target = this.target;
    // Clearing target first makes every later call fail fast here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_gender = null;
    target.text_weight = null;
    target.text_height = null;
    target.text_birth = null;
    target.imgGender = null;
    target.imgWeight = null;
    target.imgHeight = null;
    target.imgBirth = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    imgGenderView.setOnClickListener(null);
    imgGenderView = null;
    imgWeightView.setOnClickListener(null);
    imgWeightView = null;
    imgHeightView.setOnClickListener(null);
    imgHeightView = null;
    imgBirthView.setOnClickListener(null);
    imgBirthView = null;
    textSureView.setOnClickListener(null);
    textSureView = null;
  }
}
