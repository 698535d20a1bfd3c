/*
 * Builds a screen with a rolling banner, three product tiles and several music and service tiles,
 * and sends taps either to in-app activities or, through the WeChat SDK, to mini programs. init
 * registers the IWXAPI handle, builds the banner from the "head_text_list" cache, squares the
 * image tiles after layout and strikes through the old prices. Each onResume asks the presenter
 * for goods, and ViewDataSucceed stores them in mData and fills the product tiles. The click
 * handler reads both mData and api, so product taps only act after init and at least one goods
 * load.
 */
package com.bm.sleep.activity.find;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.sleep.R;
import com.bm.sleep.common.PopupWindow.JieduWindow;
import com.bm.sleep.common.beans.JieGoodBean;
import com.bm.sleep.common.beans.TextBean;
import com.bm.sleep.common.mvp.BaseFragment;
import com.bm.sleep.common.utils.DisplayUtil;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.presenter.JieyouPresenter;
import com.bm.sleep.view.JieyouView;
import com.bm.sleep.widget.PicassoImageViewUtil;
import com.bm.sleep.widget.pullrefreshview.RollViewPager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class JieyouFragment extends BaseFragment<JieyouView,JieyouPresenter> implements JieyouView {
    @Override
    protected JieyouPresenter createPresenter() {
        return new JieyouPresenter();
    }

    /**
     * Banner entries from the cache; when a page is tapped, that entry's articleUrl is parsed as
     * an integer action code.
     */
    private List<TextBean> infos = new ArrayList<>();

    protected View baseView;

    private RollViewPager viewPager;
    LinearLayout pagerLy;
    /**
     * 点点父类
     */
    LinearLayout dotsView;
    /**
     * Dot views handed to the pager so it can switch the selected drawable as pages roll.
     */
    private ArrayList<View> dotList;//存放点的集合
    private JieduWindow jieduWindow;

    @BindView(R.id.rel_good1)
    RelativeLayout rel_good1;
    @BindView(R.id.rel_good2)
    RelativeLayout rel_good2;
    @BindView(R.id.rel_good4)
    RelativeLayout rel_good4;

    @BindView(R.id.Good_img1)
    ImageView Good_img1;
    @BindView(R.id.Good_img2)
    ImageView Good_img2;
    @BindView(R.id.Good_img3)
    ImageView Good_img3;

    @BindView(R.id.text_Good_title1)
    TextView text_Good_title1;
    @BindView(R.id.text_Good_title2)
    TextView text_Good_title2;
    @BindView(R.id.text_Good_title3)
    TextView text_Good_title3;

    @BindView(R.id.text_Good_price1)
    TextView text_Good_price1;
    @BindView(R.id.text_Good_price2)
    TextView text_Good_price2;
    @BindView(R.id.text_Good_price3)
    TextView text_Good_price3;

    @BindView(R.id.text_Good_price1_old)
    TextView text_Good_price1_old;
    @BindView(R.id.text_Good_price2_old)
    TextView text_Good_price2_old;
    @BindView(R.id.text_Good_price3_old)
    TextView text_Good_price3_old;


    @BindView(R.id.doctor_next)
    TextView doctor_next;//下一位医生


    /**
     * Goods from the last ViewDataSucceed, read at indexes 0 to 2 by the product tile clicks; null
     * until the first load.
     */
    List<JieGoodBean> mData;
    @BindView(R.id.rel_music1)
    RelativeLayout rel_music1;
    @BindView(R.id.rel_music2)
    RelativeLayout rel_music2;
    @BindView(R.id.rel_music3)
    RelativeLayout rel_music3;
    @BindView(R.id.rel_include3)
    RelativeLayout rel_include3;

    LinearLayout lay_music;

    /**
     * WeChat API handle created and registered in init; every mini program launch in this class
     * goes through it.
     */
    IWXAPI api;


    @Override
    protected void init(View view) {
        // The handle is created and registered with the same app id string before any sendReq call
        // below uses it.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Here the banner container and the dot row sit directly in this fragment's layout, so
        // they are looked up from view rather than from an inflated header.
        pagerLy = view.findViewById(R.id.top_news_viewpager);
        dotsView = view.findViewById(R.id.dots_ll);
        jieduWindow = new JieduWindow(getActivity());
        initData();
        // initData runs first so that initDot gets one dot per cached banner entry.
        initDot(infos.size());
        // The dots and both jieyou dot drawables are passed so the pager can mark the current
        // page.
        viewPager = new RollViewPager(getActivity(), dotList, R.drawable.jieyou_dot_selected, R.drawable.jieyou_dot_normal, new RollViewPager.OnPagerClickCallback() {
            @Override
            public void onPagerClick(int position) {
                // articleUrl holds a numeric action code: 1 opens MusicActivity, 2 and 3 launch
                // two different mini programs in release form, and any other number does nothing.
                // A non-numeric value makes parseInt throw NumberFormatException.
                switch (Integer.parseInt(infos.get(position).getArticleUrl())){
                    case 1://跳转到音乐播放页
                        startActivity(MusicActivity.getLaunchIntent(getActivity(), true));
                        break;
                    case 2://跳转到小程序
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID_A"; // 填小程序原始id
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                        break;
                    case 3://跳转到小程序
                        WXLaunchMiniProgram.Req req1 = new WXLaunchMiniProgram.Req();
                        req1.userName = "YOUR_MINI_PROGRAM_ID_B"; // 填小程序原始id
                        req1.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req1);
                        break;
                }
            }
        });
        viewPager.setResImageIds(infos);
        List<String> info = new ArrayList<>();
        for (TextBean bean : infos) {
            info.add(bean.getArticleName());
        }

        viewPager.startRoll();

        // The banner is the screen width by half of it, so a 720 px wide screen gives a 360 px
        // high banner.
        int width = DisplayUtil.getScreenWidth(getActivity());// 图片宽度
        int height = width / 2;
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) pagerLy.getLayoutParams();
        params1.width = width;
        params1.height = height;
        pagerLy.setLayoutParams(params1);
        pagerLy.removeAllViews();
        pagerLy.addView(viewPager);

        // Posted so that it runs after the first layout pass, when getMeasuredWidth returns real
        // sizes; run directly here, the widths would still be 0 and the tiles would collapse.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Each of the three product images and three music tiles gets a height equal to
                // its own measured width, which makes it square: a 300 px wide tile becomes
                // 300x300.
                ViewGroup.LayoutParams params1 = Good_img1.getLayoutParams();
                // 获取宽度
                int width1 = Good_img1.getMeasuredWidth();
                // 根据宽度来计算高度
                params1.width = width1;
                params1.height = width1;
                Good_img1.setLayoutParams(params1);

                ViewGroup.LayoutParams params2 = Good_img2.getLayoutParams();
                // 获取宽度
                int width2 = Good_img2.getMeasuredWidth();
                // 根据宽度来计算高度
                params2.width = width2;
                params2.height = width2;
                Good_img2.setLayoutParams(params2);

                ViewGroup.LayoutParams params3 = Good_img3.getLayoutParams();
                // 获取宽度
                int width3 = Good_img3.getMeasuredWidth();
                // 根据宽度来计算高度
                params3.width = width3;
                params3.height = width3;
                Good_img3.setLayoutParams(params3);

                ViewGroup.LayoutParams params11 = rel_music1.getLayoutParams();
                // 获取宽度
                int width11 = rel_music1.getMeasuredWidth();
                // 根据宽度来计算高度
                params11.width = width11;
                params11.height = width11;
                rel_music1.setLayoutParams(params11);

                ViewGroup.LayoutParams params22 = rel_music2.getLayoutParams();
                // 获取宽度
                int width22 = rel_music2.getMeasuredWidth();
                // 根据宽度来计算高度
                params22.width = width22;
                params22.height = width22;
                rel_music2.setLayoutParams(params22);

                ViewGroup.LayoutParams params33 = rel_music3.getLayoutParams();
                // 获取宽度
                int width33 = rel_music3.getMeasuredWidth();
                // 根据宽度来计算高度
                params33.width = width33;
                params33.height = width33;
                rel_music3.setLayoutParams(params33);

            }
        });
        // The old prices are drawn with a line through them, next to the current price.
        text_Good_price1_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        text_Good_price2_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        text_Good_price3_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//为控件加横线

    }

    /**
     * 初始数据
     */
    private void initData() {
        // Cleared first so that a repeated init does not duplicate the banner entries.
        infos.clear();
        List<TextBean> list = (List<TextBean>) SharedPreferencesHelper.getObject(getActivity(), "head_text_list");
        if (list != null && list.size() > 0) {
            infos.addAll(list);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Goods are fetched again on every resume, page 1 with 10 items; the results arrive in
        // ViewDataSucceed.
        presenter.getGoodData(getActivity(),1,10);
    }

    /**
     * 创建滚动点
     */
    private void initDot(int length) {
        // Same dot scheme as the article list but with this screen's drawables: the first dot is
        // 50x20 px, the rest are 20x20 px, each with 5 px side margins.
        dotList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            View v = new View(getActivity());
            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        50, 20);
                params.setMargins(5, 0, 5, 0);
                v.setBackgroundResource(R.drawable.jieyou_dot_selected);
                v.setLayoutParams(params);
            } else {
                // 创建点
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        20, 20);
                params.setMargins(5, 0, 5, 0);
                v.setBackgroundResource(R.drawable.jieyou_dot_normal);
                v.setLayoutParams(params);
            }
            dotList.add(v);
            dotsView.addView(v);
        }

    }

    @OnClick({R.id.rel_include3, R.id.rel_music1, R.id.rel_music2,
            R.id.rel_music3, R.id.rel_doctor, R.id.rel_good1, R.id.rel_good2, R.id.rel_good3,R.id.rel_yiyuan,R.id.text_more,R.id.doctor_next})
    public void onViewClicked(View view) {


        // Product tiles open the first mini program at a goods path, the music tiles open
        // MusicActivity, and rel_doctor, rel_yiyuan and text_more open mini programs with no path
        // set.
        switch (view.getId()) {
            case R.id.rel_good1:

                // Taps before the first goods load do nothing; after it, tile n uses the goods
                // link of mData entry n-1 as the page path.
                if (mData!=null) {
                    String goodUrl = mData.get(0).getGoodsLink();//这是拉起小程序的路径（a/b/c.html），和商品连接地址
                    WXLaunchMiniProgram.Req req1 = new WXLaunchMiniProgram.Req();
                    req1.userName = "YOUR_MINI_PROGRAM_ID_A"; // 填小程序原始id
                    req1.path = goodUrl; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req1.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req1);
                }

                break;

            case R.id.rel_good2:

                if (mData!=null) {
                    String goodUrl = mData.get(1).getGoodsLink();//这是拉起小程序的路径（a/b/c.html），和商品连接地址
                    WXLaunchMiniProgram.Req req1 = new WXLaunchMiniProgram.Req();
                    req1.userName = "YOUR_MINI_PROGRAM_ID_A"; // 填小程序原始id
                    req1.path = goodUrl; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req1.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req1);
                }

                break;


            case R.id.rel_good3:

                if (mData!=null) {
                    String goodUrl = mData.get(2).getGoodsLink();//这是拉起小程序的路径（a/b/c.html），和商品连接地址
                    WXLaunchMiniProgram.Req req1 = new WXLaunchMiniProgram.Req();
                    req1.userName = "YOUR_MINI_PROGRAM_ID_A"; // 填小程序原始id
                    req1.path = goodUrl; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req1.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req1);
                }

                break;

            case R.id.rel_music1:
                startActivity(MusicActivity.getLaunchIntent(getActivity(), true));

                break;

            case R.id.rel_include3:
                startActivity(MusicActivity.getLaunchIntent(getActivity(), true));
                break;

            case R.id.rel_music2:

                startActivity(MusicActivity.getLaunchIntent(getActivity(), true));

                break;
            case R.id.rel_music3:
                startActivity(MusicActivity.getLaunchIntent(getActivity(), true));

                break;

            case R.id.rel_doctor:
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID_B"; // 填小程序原始id
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;

            case R.id.rel_yiyuan:
                WXLaunchMiniProgram.Req req3 = new WXLaunchMiniProgram.Req();
                req3.userName = "YOUR_MINI_PROGRAM_ID_C"; // 填小程序原始id
                req3.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req3);
                break;
            case R.id.text_more:
                WXLaunchMiniProgram.Req req4 = new WXLaunchMiniProgram.Req();
                req4.userName = "YOUR_MINI_PROGRAM_ID_A"; // 填小程序原始id
                req4.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req4);
                break;

            // This text view opens DoctorActivity inside the app instead of a mini program.
            case R.id.doctor_next:
                startActivity(DoctorActivity.getLaunchIntent(getActivity(),true));
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fr_jieyou;
    }

    @Override
    protected void doDestroy() {

    }


    /**
     * Keeps the list for the click handler, then fills up to three product tiles in list order.
     */
    @Override
    public void ViewDataSucceed(List<JieGoodBean> data) {
        // Tiles beyond the size of the list keep their current content.
        // The null checks also skip null entries.
        mData=data;
        //一共有3个商品
        if (data.size()>0 && data.get(0)!=null){
            PicassoImageViewUtil.loaderNetImage(getActivity(), mData.get(0).getGoodsImage(), Good_img1);
            text_Good_title1.setText(mData.get(0).getGoodsName());
            // Prices arrive as strings in hundredths: "2000" parses to 2000.0, divided by 100
            // gives 20.0 and is shown as "￥20.0". A non-numeric string makes parseDouble throw
            // NumberFormatException.
            text_Good_price1.setText("￥"+Double.parseDouble(mData.get(0).getGoodsCostPrice())/100);
            text_Good_price1_old.setText("￥"+Double.parseDouble(mData.get(0).getGoodsPrice())/100);
        }
        if (mData.size()>1 && mData.get(1)!=null){
            PicassoImageViewUtil.loaderNetImage(getActivity(), mData.get(1).getGoodsImage(), Good_img2);
            text_Good_title2.setText(mData.get(1).getGoodsName());
            text_Good_price2.setText("￥"+Double.parseDouble(mData.get(1).getGoodsCostPrice())/100);
            text_Good_price2_old.setText("￥"+Double.parseDouble(mData.get(1).getGoodsPrice())/100);
        }

        if (mData.size()>2 && mData.get(2)!=null){
            PicassoImageViewUtil.loaderNetImage(getActivity(), mData.get(2).getGoodsImage(), Good_img3);
            text_Good_title3.setText(mData.get(2).getGoodsName());
            text_Good_price3.setText("￥"+Double.parseDouble(mData.get(2).getGoodsCostPrice())/100);
            text_Good_price3_old.setText("￥"+Double.parseDouble(mData.get(2).getGoodsPrice())/100);
        }
    }
}
