/*
 * Shows a pager of network images, one page per TextBean, that advances one page every ROLL_DELAY
 * milliseconds and wraps back to the first page. A page-change listener resizes and recolours the
 * caller's dot views, so the dot at the selected index is wide and uses the selected resource.
 * setResImageIds replaces the data and installs a fresh adapter. startRoll then schedules the
 * repeating task on the view's own message queue, and detaching from the window cancels it.
 */
package com.bm.sleep.widget.pullrefreshview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.sleep.common.beans.TextBean;
import com.bm.sleep.widget.PicassoImageViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-rotating banner, one articleHeadimg per page, with dots below following the current page.
 */
public class RollViewPager extends ViewPager {
    /**
     * Milliseconds between automatic page advances, also used as the first delay after startRoll.
     */
    private static final int ROLL_DELAY = 3000;

    private List<TextBean> beans = new ArrayList<>();
    private ArrayList<View> dots;
    private int selectedDotRes;
    private int normalDotRes;
    private OnPagerClickCallback callback;

    /**
     * The task reposts itself at the end of each run, so once started it keeps going until
     * removeCallbacks cancels it.
     */
    private Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            if (beans.size() > 1) {
                // The page wraps by modulo: with 3 beans, page 2 advances to (2 + 1) % 3 = 0. With
                // one bean or none the page stays put, but the task still reschedules itself.
                setCurrentItem((getCurrentItem() + 1) % beans.size());
            }
            postDelayed(this, ROLL_DELAY);
        }
    };

    public RollViewPager(Context context, ArrayList<View> dots, int selectedDotRes, int normalDotRes, OnPagerClickCallback callback) {
        super(context);
        this.dots = dots;
        this.selectedDotRes = selectedDotRes;
        this.normalDotRes = normalDotRes;
        this.callback = callback;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selected dot 50x20, the others 20x20 (as in initDot)
                for (int i = 0; i < RollViewPager.this.dots.size(); i++) {
                    View dot = RollViewPager.this.dots.get(i);
                    ViewGroup.LayoutParams params = dot.getLayoutParams();
                    // Only the dot whose index equals the page position is widened and marked. If
                    // there are fewer dots than pages, the extra pages leave every dot normal.
                    params.width = i == position ? 50 : 20;
                    dot.setLayoutParams(params);
                    dot.setBackgroundResource(i == position ? RollViewPager.this.selectedDotRes : RollViewPager.this.normalDotRes);
                }
            }
        });
    }

    public void setResImageIds(List<TextBean> list) {
        // The entries are copied into beans, so later changes to the caller's list don't reach the
        // pager until this is called again. A new adapter is set so the pager rebuilds its pages.
        beans.clear();
        beans.addAll(list);
        setAdapter(new RollAdapter());
    }

    public void startRoll() {
        // Removing the task first stops repeated calls from stacking several copies of it, which
        // would make the pages advance more often.
        removeCallbacks(rollTask);
        postDelayed(rollTask, ROLL_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the task so it no longer reposts itself once the view has left the window.
        removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }

    private class RollAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the ImageView itself, because instantiateItem returns the view
            // it adds.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Background shown until the image loads (or if it fails)
            imageView.setBackgroundColor(0xFFE0E0E0);
            PicassoImageViewUtil.loaderNetImage(getContext(), beans.get(position).getArticleHeadimg(), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Reports the adapter position captured when the page was created, which
                        // is also the index into the list given to setResImageIds.
                        callback.onPagerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added and returned for this page.
            container.removeView((View) object);
        }
    }

    public interface OnPagerClickCallback {
        void onPagerClick(int position);
    }
}
