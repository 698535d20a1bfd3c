/*
 * Shows the user's favourite music as a paged list. Pull-up loads the next page, pull-down reloads
 * from page one, the track that is playing is highlighted, and each row can be played or have its
 * favourite mark toggled. init registers for event-bus messages, sets up the list and then
 * requests page one. Each successful response appends its beans to mList, which the adapter reads
 * directly, and the counters presentPage and totalPage decide whether a pull-up fetches another
 * page. Playback events arriving on the main thread re-mark which row is playing, and doDestroy
 * unregisters from the event bus.
 */
package com.bm.sleep.activity.find;

import android.graphics.Color;
import android.os.Bundle;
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
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.widget.Music.AudioBean;
import com.bm.sleep.widget.Music.AudioController;
import com.bm.sleep.widget.Music.AudioLoadEvent;
import com.bm.sleep.widget.pullrefreshview.PullToRefreshBase;
import com.bm.sleep.widget.pullrefreshview.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicFavourite extends BaseActivity {

    /**
     * Nothing in this class assigns these views, yet initView uses them, so they have to be filled
     * in before init runs.
     */
    LinearLayout img_back;
    LinearLayout lay_playall;
    PullToRefreshListView ptrLV;
    TextView text_num;
    LinearLayout lay_no;
    LinearLayout lay_yes;

    private MyAdapter mAdapter;
    private AudioBean mCurBean;
    /**
     * Shared by the adapter, both refresh handlers, the play-all button and the event handler.
     * Every page fetched is appended to it, and only pull-down clears it.
     */
    List<AudioBean> mList = new ArrayList<>();
    /**
     * The 1-based page last requested. totalPage starts at 1 and is replaced by each successful
     * response, so pull-up fetches nothing until a response reports more than one page.
     */
    private int presentPage = 1;
    private int totalPage = 1;
    /**
     * Page size sent with every request; the value 20 is also written out separately in the check
     * that switches scroll loading off.
     */
    private int MAX_SIZE = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_favourite;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    /**
     * Registration comes first so playback events that arrive while the first page is loading
     * still reach onAudioLoadEvent. initView creates mAdapter, which the response handler in
     * initData calls.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initView();
        initData(1, MAX_SIZE);
    }


    /**
     * Unregistering stops the event bus from keeping this activity and calling onAudioLoadEvent
     * after it is destroyed.
     */
    @Override
    protected void doDestroy() {
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        ptrLV.setPullRefreshEnabled(true);
        ptrLV.setPullLoadEnabled(true);
        ptrLV.setScrollLoadEnabled(true);
        ptrLV.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        ptrLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // Resets to page one and empties mList, then notifies the adapter before the request
            // so the list shows no rows whose data has been removed. The response then appends the
            // fresh first page.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presentPage = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                initData(presentPage, MAX_SIZE);
            }

            // Asks for another page only while more exist. With totalPage 3 and presentPage 2 it
            // requests page 3; at presentPage 3 it just ends the pull-up indicator. presentPage is
            // advanced before the request, and endFailedRequest steps it back if that page fails.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (presentPage < totalPage) {
                    presentPage++;
                    initData(presentPage, MAX_SIZE);
                } else {
                    ptrLV.onPullUpRefreshComplete();

                }
            }
        });
        mAdapter = new MyAdapter();
        ptrLV.getRefreshableView().setAdapter(mAdapter);
        // mList is still empty here, because the first page is requested only after initView
        // returns, so the footer always starts hidden.
        if (mList.size() < 10) {
            ptrLV.getFooterLoadingLayout().show(false);
        }
        lay_playall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole loaded list to the controller's queue and starts from index 0,
                // whichever row is highlighted.
                AudioController.getInstance().setmQueue1(mList);
                AudioController.getInstance().setPlayIndex(0);
            }
        });
    }

    /**
     * Requests one page of favourites and, on success, appends it to mList without clearing it.
     * page decides which indicator is ended: page 1 ends pull-down, and any other page ends
     * pull-up.
     */
    private void initData(final int page, int length) {
        String url = InwiseOkHttpUtil.GET_FAVOURITE(MusicFavourite.this.getApplication(), page, length);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFailedRequest(page);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // codeId 1 means success. The items are in the content array under dataObject
                    // and then listObject, and totalPages sits beside that array.
                    int codeId = object.getInt("codeId");
                    if (codeId == 1) {
                        JSONObject jsonObject = object.getJSONObject("dataObject");
                        jsonObject = jsonObject.getJSONObject("listObject");
                        JSONArray jsonArray = jsonObject.getJSONArray("content");
                        totalPage = jsonObject.getInt("totalPages");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws when a key is absent, which stops the loop and
                            // jumps to the catch; beans already added from this page stay in
                            // mList.
                            AudioBean bean = new AudioBean();
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            bean.setId(object1.getString("id"));
                            bean.setName(object1.getString("musicName"));
                            bean.setTotalTime(object1.getString("musicDuration"));
                            bean.setMUrl(object1.getString("musicUrl"));
                            bean.setAuthor(object1.getString("musicSinger"));
                            bean.setAlbum(object1.getString("musicTypeName"));
                            bean.setAlbumInfo(object1.getString("musicInfo"));
                            bean.setAlbumPic(object1.getString("musicImage"));
                            bean.setMusicType(object1.getString("musicType"));
                            bean.setMusicTypeName(object1.getString("musicTypeName"));
                            bean.setMusicID(object1.getString("musicId"));
                            // The request returns favourites only, so each bean starts marked as
                            // favourite.
                            bean.setIsFavourite(true);
                            mList.add(bean);

                        }
                        // Marks as playing each row, including rows from earlier pages, whose name
                        // and URL both equal the controller's current track; every other row is
                        // cleared.
                        AudioBean b = AudioController.getInstance().getNowPlaying();
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getName().equals(b.getName()) && mList.get(i).getMUrl().equals(b.getMUrl()))
                                mList.get(i).setIsPlay(true);
                            else
                                mList.get(i).setIsPlay(false);
                        }
                        mAdapter.notifyDataSetChanged();
                        text_num.setText("" + mList.size());
                        // Compares the whole list with 20, not just this page. A first page of 15
                        // rows turns scroll loading off, while a first page of 20 leaves it on.
                        if (mList.size() < 20)
                            ptrLV.setScrollLoadEnabled(false);

                        if (page == 1)
                            ptrLV.onPullDownRefreshComplete();
                        else
                            ptrLV.onPullUpRefreshComplete();
                    }else if(object.getInt("page") == 1){
                        // This branch runs when the response is not a success and its page field
                        // is 1: the list area is hidden and the empty-state layout is shown.
                        // Reading page throws when the field is absent, which ends in the catch.
                        lay_yes.setVisibility(View.GONE);
                        lay_no.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    endFailedRequest(page);
                }
            }
        });
    }

    /**
     * Ends whichever indicator the failed request belongs to. For a later page it also undoes the
     * pull-up's advance, but only while presentPage still equals that page. With presentPage 3 and
     * page 3 failing, presentPage drops to 2, so the next pull-up asks for page 3 again. If a
     * pull-down has meanwhile reset presentPage to 1, nothing changes.
     */
    private void endFailedRequest(int page) {
        if (page == 1) {
            ptrLV.onPullDownRefreshComplete();
        } else {
            if (presentPage == page)
                presentPage--;
            ptrLV.onPullUpRefreshComplete();
        }
    }

    /**
     * Closes the screen when the view passed in is the back button; any other id is ignored.
     */
    public void setoncliked(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }


    /**
     * Delivered on the main thread, so it can touch mList and the adapter directly. It repeats the
     * name-and-URL match used after loading, this time against the track just loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioLoadEvent(AudioLoadEvent event) {
        AudioBean mAudioBean = event.mAudioBean;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getName().equals(mAudioBean.getName()) && mList.get(i).getMUrl().equals(mAudioBean.getMUrl()))
                mList.get(i).setIsPlay(true);
            else
                mList.get(i).setIsPlay(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Holds one row's views. It is set as the row's tag, but getView builds a new holder on every
     * call instead of reading one back.
     */
    public final class ViewHolder {
        private ImageView tip;
        private TextView tip_code;

        private TextView name;
        private RelativeLayout mLayout;
        private ImageView img_favourite;
        private ImageView img_play;
    }

    class MyAdapter extends BaseAdapter {

        private AudioBean mCurrentBean;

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
            return position;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores contentView, so no row view is
            // reused. The listeners below capture this position and this bean.
            ViewHolder holder = new ViewHolder();
            final AudioBean bean = mList.get(position);

            View convertView = getLayoutInflater().inflate(R.layout.item_favourite, null);
            convertView.setTag(holder);

            holder.mLayout = convertView.findViewById(R.id.item_layout);
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping a row passes that row's bean to the controller's addAudio.
                    AudioController.getInstance().addAudio(bean);
                }
            });
            holder.tip = convertView.findViewById(R.id.tip_view);
            holder.tip_code = convertView.findViewById(R.id.tip_code);
            holder.name = convertView.findViewById(R.id.item_name);
            holder.img_play = convertView.findViewById(R.id.img_play);
            holder.img_favourite = convertView.findViewById(R.id.img_favourite);
            // The icon follows the bean's favourite flag, which requestFavourite changes only
            // after a successful server reply.
            if (mList.get(position).getIsFavourite())
                holder.img_favourite.setBackgroundResource(R.mipmap.audio_aeh);
            else
                holder.img_favourite.setBackgroundResource(R.mipmap.img_quxiao);
            holder.img_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestFavourite(position);
                }
            });
            // Numbers rows from 1, so position 0 is labelled 1.
            holder.tip_code.setText("" + (position + 1));
            holder.name.setText(mList.get(position).getName());
            // The playing row swaps its number for the tip image and uses the highlight colour and
            // play icon; other rows show their number in black with the stop icon.
            if (bean.getIsPlay()) {
                holder.tip.setVisibility(View.VISIBLE);
                holder.tip_code.setVisibility(View.GONE);

                holder.name.setTextColor(Color.parseColor("#36B7AD"));
                holder.img_play.setBackgroundResource(R.mipmap.icon_play);
            } else {
                holder.tip.setVisibility(View.GONE);
                holder.tip_code.setVisibility(View.VISIBLE);
                holder.name.setTextColor(Color.parseColor("#000000"));
                holder.img_play.setBackgroundResource(R.mipmap.icon_stop);
            }
            return convertView;
        }
    }

    /**
     * 切换音乐的收藏状态
     */
    private void requestFavourite(final int position) {
        // Toggling takes two requests: a check request first, then either an add request or a
        // delete request chosen by the check's reply. The bean's flag changes and the adapter
        // refreshes only after that second request reports codeId 1. Network errors and failed
        // replies leave the icon as it was, and a row that loses its mark stays in the list with
        // the other icon. The bean is captured at tap time, so a refresh before the reply does not
        // redirect the update. musicID must be a decimal integer string, or parseInt throws before
        // any request is sent.
        final AudioBean target = mList.get(position);
        final int musicId = Integer.parseInt(target.getMusicID());
        String url = InwiseOkHttpUtil.collectionCheck(MusicFavourite.this.getApplication(), musicId);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    int codeId = object.getInt("codeId");
                    if (codeId == 1) {
                        int dataObject = object.getInt("dataObject");
                        //返回0表示未收藏，否则用作删除收藏的id
                        if (dataObject == 0) {
                            String url = InwiseOkHttpUtil.collectionMusic(MusicFavourite.this.getApplication(), musicId);
                            OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int codeId = jsonObject.getInt("codeId");
                                        if (codeId == 1) {
                                            target.setIsFavourite(true);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            String url = InwiseOkHttpUtil.deleteCollectedMusic(MusicFavourite.this.getApplication(), dataObject);
                            OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int codeId = jsonObject.getInt("codeId");
                                        if (codeId == 1) {
                                            target.setIsFavourite(false);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
