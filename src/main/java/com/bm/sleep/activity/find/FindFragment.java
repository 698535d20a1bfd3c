/*
 * Shows a paged, pull-to-refresh list of articles under a rolling banner header, and opens the
 * article detail screen when a row or a banner page is tapped. init loads banner entries from the
 * "head_text_list" cache, builds the list view, adapter and header, then asks the presenter for
 * page 1; onResume swaps the list contents for the "text_list" cache. The presenter answers
 * through the FindView callbacks: the two-argument success replaces the list and the one-argument
 * success appends to it, and both advance presentPage. presentPage, totalPage and mList are shared
 * by the refresh listener, the adapter and these callbacks.
 */
package com.bm.sleep.activity.find;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.sleep.R;
import com.bm.sleep.common.beans.TextBean;
import com.bm.sleep.common.mvp.BaseFragment;
import com.bm.sleep.common.utils.DisplayUtil;
import com.bm.sleep.common.utils.LogUtils;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.presenter.FindPresenter;
import com.bm.sleep.view.FindView;
import com.bm.sleep.widget.PicassoImageViewUtil;
import com.bm.sleep.widget.pullrefreshview.PullToRefreshBase;
import com.bm.sleep.widget.pullrefreshview.PullToRefreshListView;
import com.bm.sleep.widget.pullrefreshview.RollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment<FindView, FindPresenter> implements FindView {
    @Override
    protected FindPresenter createPresenter() {
        return new FindPresenter();
    }

    /**
     * Set by FindFragment_ViewBinding from R.id.ptr_lv; initView uses it at once, so it must
     * already be bound when init is called.
     */
    PullToRefreshListView ptrLV;

    /**
     * Banner entries, filled only from the "head_text_list" cache in initData; banner page
     * positions index straight into this list.
     */
    private List<TextBean> infos = new ArrayList<>();
    /**
     * Rows shown by MyAdapter; list position i maps to mList.get(i - 1) because the banner header
     * takes position 0.
     */
    private List<TextBean> mList = new ArrayList<>();
    private LinearLayout pagerLy;

    /**
     * Next page to request, starting at 1; each non-null success raises it by one, so after page 1
     * loads it is 2 and the next scroll load asks for page 2.
     */
    private int presentPage = 1;
    /**
     * Page count from the last replacing load; scroll loading stops requesting once presentPage
     * goes past it.
     */
    private int totalPage = 1;
    private int MAX_SIZE = 10;
    /**
     * 中间轮播广告图
     */
    private RollViewPager viewPager;
    /**
     * 点点父类
     */
    private LinearLayout dotsView;
    private ArrayList<View> dotList;

    private ViewGroup topView;

    @Override
    protected void init(View view) {
        LogUtils.d("FindFragment", "FindFragment init ...");
        initData();
        initView();
        presenter.onGetTextList(presentPage, MAX_SIZE);
    }

    /**
     * 初始数据
     */
    private void initData() {
        infos.clear();
        mList.clear();
        // The cached object is cast unchecked; a missing or empty entry leaves infos empty, which
        // gives a banner with no pages and no dots.
        List<TextBean> list = (List<TextBean>) SharedPreferencesHelper.getObject(getActivity(), "head_text_list");
        if (list != null && list.size() > 0) {
            infos.addAll(list);
        }
    }

    @Override
    public void onResume() {
        // Replaces the list with the "text_list" cache, or leaves it empty when the cache is
        // missing or empty; it relies on initView having already created mAdapter.
        super.onResume();
        mList.clear();
        List<TextBean> list = (List<TextBean>) SharedPreferencesHelper.getObject(getActivity(), "text_list");
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    private MyAdapter mAdapter;

    /**
     * 初始化控件
     */
    private void initView() {

        // Pull-down refresh and auto-loading on scrolling to the end are on; the pull-up gesture
        // is off, so later pages come from scrolling.
        ptrLV.setPullRefreshEnabled(true);
        ptrLV.setPullLoadEnabled(false);
        ptrLV.setScrollLoadEnabled(true);

        ptrLV.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the banner header, so it is ignored and later positions shift down
                // by one: tapping position 3 opens mList.get(2).
                if (position < 1) {
                    return;
                }
                TextBean bean = mList.get(position - 1);
                startActivity(FindDetailActivity.getLaunchIntent(getActivity(), bean.getArticleName(), bean.getArticleDescription(), bean.getArticleHeadimg(), bean.getArticleId(), bean.getArticleUrl(), bean.getLikeCount(), bean.getClikeCount()));
            }
        });
        ptrLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts at page 1, and the two-argument getTextListSucceed then
                // replaces the list instead of appending to it.
                presentPage = 1;
                presenter.onGetTextList(presentPage, MAX_SIZE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPage 3, presentPage is 4 after three loads, so no request is
                // sent and only the footer indicator is closed.
                if (presentPage <= totalPage) {
                    presenter.onGetTextList(presentPage, MAX_SIZE);
                } else {
                    ptrLV.onPullUpRefreshComplete();
                }
            }
        });
        mAdapter = new MyAdapter();
        ptrLV.getRefreshableView().setAdapter(mAdapter);
        // initData has just cleared mList and nothing has refilled it yet, so on this path the
        // count is 0 and the footer loading layout starts hidden.
        if (mList.size() < 5){
            ptrLV.getFooterLoadingLayout().show(false);
        }
        topView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_roll_view, null);
        dotsView = (LinearLayout) topView.findViewById(R.id.dots_ll);
        initDot(infos.size());
        // The pager receives the dot views and both dot drawables so it can mark the current page;
        // its click callback passes the page index into infos.
        viewPager = new RollViewPager(getActivity(), dotList, R.drawable.dot_selected, R.drawable.dot_normal, new RollViewPager.OnPagerClickCallback() {
            @Override
            public void onPagerClick(int position) {
                TextBean bean = infos.get(position);
                startActivity(FindDetailActivity.getLaunchIntent(getActivity(), bean.getArticleName(), bean.getArticleDescription(), bean.getArticleHeadimg(), bean.getArticleId(), bean.getArticleUrl(), bean.getLikeCount(), bean.getClikeCount()));
            }
        });
        viewPager.setResImageIds(infos);
        List<String> info = new ArrayList<>();
        for (TextBean bean : infos) {
            info.add(bean.getArticleName());
        }

        viewPager.startRoll();
        pagerLy = (LinearLayout) topView.findViewById(R.id.top_news_viewpager);
        // The banner is the full screen width at a 2:1 ratio, so a 1080 px wide screen gives a 540
        // px high banner.
        int width = DisplayUtil.getScreenWidth(getActivity());// 图片宽度
        int height = width / 2;
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) pagerLy.getLayoutParams();
        params1.width = width;
        params1.height = height;
        pagerLy.setLayoutParams(params1);
        // Emptied first so the container holds only the one new pager.
        pagerLy.removeAllViews();
        pagerLy.addView(viewPager);
        // The header is added only when none exists, so running initView again does not stack a
        // second banner.
        if (ptrLV.getRefreshableView().getHeaderViewsCount() < 1) {
            ptrLV.getRefreshableView().addHeaderView(topView);
        }
    }

    /**
     * 创建滚动点
     */
    private void initDot(int length) {
        // One dot per banner entry, sized in pixels: the first, selected dot is 50x20 and the rest
        // are 20x20, each with 5 px side margins, so 3 entries give one wide dot and two small
        // ones. Dots are appended to dotsView without clearing it first.
        dotList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            View v = new View(getActivity());
            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        50, 20);
                params.setMargins(5, 0, 5, 0);
                v.setBackgroundResource(R.drawable.dot_selected);
                v.setLayoutParams(params);
            } else {
                // 创建点
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        20, 20);
                params.setMargins(5, 0, 5, 0);
                v.setBackgroundResource(R.drawable.dot_normal);
                v.setLayoutParams(params);
            }
            dotList.add(v);
            dotsView.addView(v);
        }

    }

    public final class ViewHolder {
        public ImageView user_image;
        public TextView text_title;
        public TextView text_word;
        public TextView text_number;
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item_find row is inflated on every call and filled from mList.get(position),
            // with the like count shown as text.
            ViewHolder holder = new ViewHolder();
            convertView = getActivity().getLayoutInflater().inflate(R.layout.item_find, null);
            convertView.setTag(holder);
            holder.user_image = (ImageView) convertView.findViewById(R.id.image);
            holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
            holder.text_word = (TextView) convertView.findViewById(R.id.text_word);
            holder.text_number = (TextView) convertView.findViewById(R.id.text_number);
            TextBean bean = mList.get(position);
            PicassoImageViewUtil.loaderNetImage(getActivity(), bean.getArticleHeadimg(), holder.user_image);
            holder.text_title.setText(bean.getArticleName());
            holder.text_word.setText(bean.getArticleDescription());
            holder.text_number.setText(String.valueOf(bean.getLikeCount()));
            return convertView;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_find;
    }

    @Override
    protected void doDestroy() {

    }

    @Override
    public void getTextListSucceed(List<TextBean> data, int totalPage) {
        // Closes the pull-down indicator, then replaces the list with this page and advances
        // presentPage, so loading page 1 leaves presentPage at 2.
        ptrLV.onPullDownRefreshComplete();
        if (data != null) {
            this.totalPage = totalPage;
            presentPage++;
            mList.clear();
            mList.addAll(data);
            mAdapter.notifyDataSetChanged();
        }else {
            // Null data resets to page 1, empties the list and removes the "text_list" cache so
            // that onResume cannot restore the old rows.
            this.totalPage = totalPage;
            presentPage = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            SharedPreferencesHelper.remove(getActivity(), "text_list");
        }

    }

    @Override
    public void getTextListSucceed(List<TextBean> data) {
        // Closes the scroll-load indicator and appends the page; null data leaves both the list
        // and presentPage as they were, so the next scroll asks for the same page.
        ptrLV.onPullUpRefreshComplete();
        if (data != null) {
            presentPage++;
            mList.addAll(data);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void getTextListError(int page) {
        // A page-1 error comes from the first load or a pull-down, and any other page from scroll
        // loading, so the matching indicator is closed.
        if (page == 1) {
            ptrLV.onPullDownRefreshComplete();
        } else {
            ptrLV.onPullUpRefreshComplete();
        }
    }

    @Override
    public void getTextHeadSucceed(List<TextBean> data) {

    }



}
