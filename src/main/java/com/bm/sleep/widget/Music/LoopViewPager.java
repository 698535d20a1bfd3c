/*
 * Shows a list of AudioBean album images in a swipeable pager whose centred page is drawn at 1.1
 * scale and side pages at 0.9, blending the scales while scrolling. setDates or UpdateDates copies
 * the list into a new adapter, marks and moves to the index AudioController reports as playing,
 * and installs the page listener. Swiping to another page asks AudioController to play that bean.
 * autoLoop drives a handler that advances one page every 3000 ms and wraps at the end. The
 * listener reads page views from the adapter's position-indexed array, which fills as pages are
 * created.
 */
package com.bm.sleep.widget.Music;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.sleep.widget.PicassoImageViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 自动循环的viewpager
 */
public class LoopViewPager extends ViewPager {
    private static final int HANDLE_LOOP_MSG = 101;

    /**
     * Read by the handler after each tick to decide whether to schedule the next one.
     */
    private AtomicBoolean isAutoLoop = new AtomicBoolean();

    private MyHandler mHandler;

    /**
     * Page position i shows imgIds.get(i), and the selection listener maps positions back to beans
     * through this list.
     */
    private ArrayList<AudioBean> imgIds = new ArrayList<>();
    private int oldPostion = 0;

    private LoopViewPagerAdapter loopViewPagerAdapter;
    /**
     * Scale runs from BASE_SCALE (0.9) for side pages to BASE_SCALE + BASE_INCREMENT (1.1) for the
     * centred page.
     */
    private static final float BASE_SCALE = 0.9f;
    private static final float BASE_INCREMENT = 0.2f;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否自动循环
     */
    public void autoLoop(boolean isAuto) {
        if (mHandler == null)
            mHandler = new MyHandler(getContext());

        // Removing pending messages first stops repeated calls from running several loops at once;
        // when enabled, the first advance comes after 3000 ms.
        mHandler.removeCallbacksAndMessages(null);
        if (isAuto)
            mHandler.sendEmptyMessageDelayed(HANDLE_LOOP_MSG, 3000);
        else mHandler.removeCallbacksAndMessages(null);
        isAutoLoop.set(isAuto);
    }

    private OnPageChangeListener onPageChangeListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            AudioBean nowPlaying = AudioController.getInstance().getNowPlaying();
            // indexOf relies on AudioBean equality and gives -1 when the playing bean is not in
            // the list, so any selected page then starts playback; selecting the already playing
            // page does nothing.
            int index = imgIds.indexOf(nowPlaying);

            if (position != index) {
                AudioController.getInstance().addAudio(imgIds.get(position));
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Worked values: offset 0 gives the current page 1.1; offset 0.5 gives both pages 1.0;
            // as the offset nears 1, the current page shrinks toward 0.9 and the next page grows
            // toward 1.1.
            float increment = positionOffset * BASE_INCREMENT;
            float scale   = BASE_SCALE + (BASE_INCREMENT - Math.abs(increment));
            loopViewPagerAdapter.getViews(position).setScaleX(scale);
            loopViewPagerAdapter.getViews(position).setScaleY(scale);

            if(positionOffset>0){

                if (loopViewPagerAdapter.getViews(position+1)!=null){
                    float scale2=BASE_SCALE + Math.abs(increment);
                    loopViewPagerAdapter.getViews(position+1).setScaleX(scale2);
                    loopViewPagerAdapter.getViews(position+1).setScaleY(scale2);

                }
            }
            if(positionOffset<0){
                if (position!=0&&loopViewPagerAdapter.getViews(position-1)!=null){
                    float scale2=BASE_SCALE + Math.abs(increment);
                    loopViewPagerAdapter.getViews(position-1).setScaleX(scale2);
                    loopViewPagerAdapter.getViews(position-1).setScaleY(scale2);

                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, every existing page snaps to 1.1 for the current item and
            // 0.9 for the others, clearing any in-between scale left by the last scroll frame.
            if(state==ViewPager.SCROLL_STATE_IDLE){
                int current = getCurrentItem();
                for (int i = 0; i < loopViewPagerAdapter.getViews().length; i++) {
                    if (loopViewPagerAdapter.getViews(i) != null) {
                        if (i == current) {
                            loopViewPagerAdapter.getViews(i).setScaleX(1.1f);
                            loopViewPagerAdapter.getViews(i).setScaleY(1.1f);
                        } else {
                            loopViewPagerAdapter.getViews(i).setScaleX(0.9f);
                            loopViewPagerAdapter.getViews(i).setScaleY(0.9f);
                        }
                    }
                }
            }
        }
    };


    public void setDates(ArrayList<AudioBean> mimgIds) {
        imgIds = mimgIds;
        // Keeping every page alive means each position's view is created and stays in the
        // adapter's views array, which the scroll listener reads by position.
        setOffscreenPageLimit(imgIds.size());

        if (loopViewPagerAdapter != null) loopViewPagerAdapter = null;
        // The adapter copies the list into its own, so later changes to the passed list do not
        // reach it without another call.
        loopViewPagerAdapter = new LoopViewPagerAdapter(getContext(), this.imgIds);

        if (mimgIds != null) {
            // A return of -1 from queryBean is treated as not found. Otherwise that index is
            // marked so its page is first created at the enlarged scale, and initItem must run
            // before setAdapter, which triggers page creation.
            int queryBean=AudioController.getInstance().queryBean(AudioController.getInstance().getNowPlaying());
            if(queryBean==-1){

            }else {
                loopViewPagerAdapter.initItem(queryBean);
            }
        }
       
        setAdapter(loopViewPagerAdapter);
        int playingIndex = AudioController.getInstance().queryBean(AudioController.getInstance().getNowPlaying());
        // Moving to the playing page does not re-send it to AudioController, since onPageSelected
        // skips the index of the now-playing bean.
        if (playingIndex != -1) setCurrentItem(playingIndex);
        setOnPageChangeListener(onPageChangeListener);

    }

    /**
     * Rebuilds the adapter as setDates does, but moves to the playing index while the previous
     * adapter is still attached, then installs the new one.
     */
    public void UpdateDates(ArrayList<AudioBean> mimgIds) {
        imgIds = mimgIds;
        setOffscreenPageLimit(imgIds.size());
        loopViewPagerAdapter = new LoopViewPagerAdapter(getContext(), this.imgIds);
        if (mimgIds != null) {
            int queryBean=AudioController.getInstance().queryBean(AudioController.getInstance().getNowPlaying());
            if(queryBean==-1){

            }else {
                setCurrentItem(queryBean);
                loopViewPagerAdapter.initItem(queryBean);
            }
        }
       
        setAdapter(loopViewPagerAdapter);
        setOnPageChangeListener(onPageChangeListener);

    }


    @Override
    public LoopViewPagerAdapter getAdapter() {
        return loopViewPagerAdapter;
    }

    private class MyHandler extends Handler {
        WeakReference<Context> mWeakReference;

        MyHandler(Context context) {
            mWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the context be collected; once it is, ticks stop without
            // rescheduling.
            Context context = mWeakReference.get();
            if (context == null) return;

            if (msg.what == HANDLE_LOOP_MSG) {
                // Example with 5 pages: item 4 becomes 5, which is >= 5, so it wraps to 0. The
                // page change fires onPageSelected, so each tick also switches playback to the
                // bean now shown.
                int currItem = getCurrentItem();
                ++currItem;
                // Past the last page, the index wraps to the first.
                if (loopViewPagerAdapter != null && currItem >= loopViewPagerAdapter.getCount()) currItem = 0;
                setCurrentItem(currItem);
            }
            if (isAutoLoop.get()) {
                mHandler.sendEmptyMessageDelayed(HANDLE_LOOP_MSG, 3000);
            }
        }
    }


    public static class LoopViewPagerAdapter extends PagerAdapter {
        private ArrayList<AudioBean> ids = new ArrayList<>();
        private Context context;
        /**
         * One-shot index of the page to create enlarged; it is reset to -1 after use, so later
         * re-creations of that page start at 0.9.
         */
        private int currItem = -1;

        LoopViewPagerAdapter(Context context, ArrayList<AudioBean> imgIds) {
            this.context = context;
            this.ids.addAll(imgIds);
            // One slot per page, filled in instantiateItem; a slot stays null until its page is
            // created.
            views=new View[ids.size()];
        }

        private View[] views;
        View getViews(int position){
            Log.d("posstion",""+position);
            return views[position];
        }

        View[] getViews(){
            return views;
        }



        void initItem(int postion) {
            this.currItem = postion;
        }

        @Override
        public int getCount() {
            return ids.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page,
            // which refills the views array.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            PicassoImageViewUtil.loaderyuanjiaoImage(context,ids.get(position).albumPic,imageView,300,300);
            if (position == currItem) {
                imageView.setScaleX(1.1f);
                imageView.setScaleY(1.1f);
                currItem = -1;
            } else {
                imageView.setScaleX(0.9f);
                imageView.setScaleY(0.9f);
            }
            container.addView(imageView);
            // After addData or addDataList the list can outgrow the array, so the array is
            // enlarged to the new list size before the view is stored.
            if (position >= views.length) views = Arrays.copyOf(views, ids.size());
            views[position]=imageView;

            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View)
                container.removeView((View) object);
        }

        /**
         * 刷新 新增
         */
        public void refreshData(List<AudioBean> dataList) {
            // Replaces only the adapter's own copy; the pager's imgIds is not changed.
            ids.clear();
            ids.addAll(dataList);
            notifyDataSetChanged();
        }

        public void addDataList(List<AudioBean> dataList) {
            ids.addAll(dataList);
            notifyDataSetChanged();
        }

        public void addData(AudioBean data) {
            ids.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the screen width in pixels; when no WindowManager is available, the empty
     * DisplayMetrics gives 0.
     */
    public int getWidth(Context mContext) {
        int width = 0;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        return width;
    }
}
