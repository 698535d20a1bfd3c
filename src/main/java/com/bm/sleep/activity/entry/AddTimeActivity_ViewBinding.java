/*
 * Connects AddTimeActivity's annotated fields and its click handler to views found under a root
 * view, and undoes this in unbind. The constructor assigns text_time, image180 and image365, then
 * attaches a debouncing listener that forwards to onViewClicked on each of five layout ids. unbind
 * clears the fields and listeners, and a second unbind throws because target is already null.
 */
package com.bm.sleep.activity.entry;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.sleep.R;

public class AddTimeActivity_ViewBinding implements Unbinder {
    private AddTimeActivity target;

    private View viewImgBack;

    private View viewLayTop;

    private View viewLayEnter;

    private View viewLay3;

    private View viewLay1;

    /**
     * Uses the window's decor view as the root. The activity's layout must already be set, or the
     * required lookups throw.
     */
    public AddTimeActivity_ViewBinding(AddTimeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddTimeActivity_ViewBinding(final AddTimeActivity target, View source) {
        this.target = target;

        View view;
        target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
        target.image180 = Utils.findRequiredViewAsType(source, R.id.image180, "field 'image180'", ImageView.class);
        target.image365 = Utils.findRequiredViewAsType(source, R.id.image365, "field 'image365'", ImageView.class);
        // The string names the method in the error message that is thrown when the id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        viewImgBack = view;
        // The debouncing listener ignores a rapid repeat tap, so one tap runs onViewClicked at
        // most once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_top, "method 'onViewClicked'");
        viewLayTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_enter, "method 'onViewClicked'");
        viewLayEnter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_3, "method 'onViewClicked'");
        viewLay3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_1, "method 'onViewClicked'");
        viewLay1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The views are kept in fields only so their listeners can be removed here. text_code is
        // left alone, because the activity sets it with findViewById rather than through this
        // binding.
        AddTimeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text_time = null;
        target.image180 = null;
        target.image365 = null;

        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewLayTop.setOnClickListener(null);
        viewLayTop = null;
        viewLayEnter.setOnClickListener(null);
        viewLayEnter = null;
        viewLay3.setOnClickListener(null);
        viewLay3 = null;
        viewLay1.setOnClickListener(null);
        viewLay1 = null;
    }
}
