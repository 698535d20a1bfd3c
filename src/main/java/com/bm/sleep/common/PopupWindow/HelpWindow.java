/*
 * Builds a full-screen dimmed popup holding a five-page ViewPager, where each page is a fragment
 * told its position through an "index" argument. The left and right arrows and the back control
 * only forward clicks to the caller's listener; arrow paging happens only when doShowLast or
 * doShowNext is called. A page-change listener keeps newIndex equal to the selected page, and both
 * methods step from that value, so swipes and arrow steps stay in sync.
 */
package com.bm.sleep.common.PopupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.bm.sleep.R;
import com.bm.sleep.activity.entry.ViewpagerFragment;
import com.bm.sleep.common.adapter.ViewpagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpWindow extends PopupWindow {
    private ImageView image_left, image_right;
    private LinearLayout img_back;
    private List<ViewpagerFragment> list = new ArrayList<>();
    private ViewPager tab_viewpager;
    /**
     * Holds the index of the page last reported as selected; it starts at 0, the first page.
     */
    private int newIndex = 0;

    public HelpWindow(Activity context, View.OnClickListener mOnClickListener) {
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.window_help, null);
        RelativeLayout relooot = view.findViewById(R.id.rel_root);
        tab_viewpager = view.findViewById(R.id.tab_viewpager);

        // Creates five pages with indices 0 to 4; the bound 5 here must match the upper bound
        // checked in doShowNext.
        for (int i = 0; i < 5; i++) {
            ViewpagerFragment viewFragment = new ViewpagerFragment();
            Bundle args = new Bundle();
            args.putInt("index", i);
            viewFragment.setArguments(args);
            list.add(viewFragment);
        }
        ViewpagerAdapter adapter = new ViewpagerAdapter(context, list);
        tab_viewpager.setAdapter(adapter);

        // Pins the root's children to the bottom of the full-screen popup.
        relooot.setGravity(Gravity.BOTTOM);

        image_left = view.findViewById(R.id.image_left);
        image_right = view.findViewById(R.id.image_right);

        img_back = view.findViewById(R.id.img_back1);
        img_back.setOnClickListener(mOnClickListener);
        image_right.setOnClickListener(mOnClickListener);
        image_left.setOnClickListener(mOnClickListener);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x60000000));
        // Updates newIndex whenever the page changes, whether by a swipe or by setCurrentItem from
        // the step methods.
        tab_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                newIndex = position;
                System.out.println("onPageSelected position=" + position);
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Steps back one page. On the first page newIndex is 0, so nextIndex is -1 and nothing
     * happens.
     */
    public void doShowLast() {
        int nextIndex = newIndex-1;
        if (nextIndex>=0){//还有上一页
            tab_viewpager.setCurrentItem(nextIndex);
            return;
        }
    }
    /**
     * Steps forward one page. On the last page newIndex is 4, so nextIndex is 5, fails the bound,
     * and nothing happens.
     */
    public void doShowNext() {
        int nextIndex = newIndex+1;
        if (nextIndex>=0&&nextIndex<5){//还有下一页
            tab_viewpager.setCurrentItem(nextIndex);
            return;
        }
    }
}
