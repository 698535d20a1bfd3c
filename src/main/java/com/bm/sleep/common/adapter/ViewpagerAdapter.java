package com.bm.sleep.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bm.sleep.activity.entry.ViewpagerFragment;

import java.util.List;

/**
 * ViewPager adapter of the help page. The ViewPager sits in a PopupWindow, outside the Activity's
 * view tree, so FragmentManager cannot find it as a container; this takes each page Fragment's view
 * directly.
 */
public class ViewpagerAdapter extends PagerAdapter {
    private Activity context;
    private List<ViewpagerFragment> list;

    public ViewpagerAdapter(Activity context, List<ViewpagerFragment> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = list.get(position).onCreateView(context.getLayoutInflater(), container, null);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
