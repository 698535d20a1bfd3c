/*
 * Builds a music browsing screen with two parts: a header strip of recommended tracks, and below
 * it one row per music category, each with its own horizontal track strip. Startup runs initView
 * and then getData, which sends HTTP requests whose callbacks fill musicHeadData (paged
 * recommendations) and musicData (categories, then each category's tracks) and redraw the
 * adapters. Playback goes through the AudioController singleton: the activity hands it a queue and
 * a start index. EventBus events from the player then decide which track and which row show as
 * playing. The category list is also saved to and restored from shared preferences under the key
 * DEV_MUSIC.
 */
package com.bm.sleep.activity.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bm.sleep.R;
import com.bm.sleep.common.beans.musicTypeBean;
import com.bm.sleep.common.mvp.BaseActivity;
import com.bm.sleep.common.mvp.BasePresenter;
import com.bm.sleep.common.utils.GsonUtil;
import com.bm.sleep.common.utils.InwiseOkHttpUtil;
import com.bm.sleep.common.utils.SharedPreferencesHelper;
import com.bm.sleep.widget.Music.AudioBean;
import com.bm.sleep.widget.Music.AudioController;
import com.bm.sleep.widget.Music.AudioDeleteEvent;
import com.bm.sleep.widget.Music.AudioFavouriteEvent;
import com.bm.sleep.widget.Music.AudioHelper;
import com.bm.sleep.widget.Music.AudioLoadEvent;
import com.bm.sleep.widget.Music.AudioPauseEvent;
import com.bm.sleep.widget.Music.AudioPlayModeEvent;
import com.bm.sleep.widget.Music.AudioProgressEvent;
import com.bm.sleep.widget.Music.AudioStartEvent;
import com.bm.sleep.widget.Music.AudioTimeClickEvent;
import com.bm.sleep.widget.Music.GreenDaoHelper;
import com.bm.sleep.widget.Music.MusicClockDialog;
import com.bm.sleep.widget.pullrefreshview.PullToRefreshBase;
import com.bm.sleep.widget.pullrefreshview.PullToRefreshListView;
import com.bm.sleep.widget.zzhorizontalcalenderview.adapter.MusicDownAdapter;
import com.bm.sleep.widget.zzhorizontalcalenderview.adapter.MusicHeadAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Its pull, load and scroll-load modes are all turned off in initView, so it acts as a plain
     * list whose inner ListView carries topView as a header and MyAdapter's category rows.
     */
    PullToRefreshListView ptrLV;
    private ViewGroup topView;
    private ViewGroup footView;
    private int[] musicColors = new int[]{0xFFFA6CC7, 0xFFFF5C5D, 0xFFFF5C5D, 0xFFFF5C5D, 0xFFFF5C5D, 0xFFFF5C5D, 0xFFFF5C5D};
    Boolean isPlay = false;

    private MyAdapter mAdapter;

    private ArrayList<AudioBean> mList = new ArrayList<>();
    /**
     * Recommended tracks gathered across every page by getTuijian. It backs the header strip, is
     * the queue the header play button gives the player, and is the list searched by indexOf in
     * the start and load event handlers.
     */
    private ArrayList<AudioBean> musicHeadData = new ArrayList<>();
    private RecyclerView pagerLy;
    private TextView text_favourite;
    /**
     * Page number for the next getTuijian request. It starts at 1 and goes up by one per page
     * until it reaches the server's totalPages.
     */
    private int totalPages = 1;
    /**
     * Page number sent by getType and by every getTypeMusic request, each with a page size of 10.
     * It stays at 1 here, so only the first ten types and the first ten tracks per type are
     * requested.
     */
    private int typeTotalPages = 1;
    /**
     * Overwritten from the totalPages field of each type-list and per-type response, so the last
     * response to arrive decides its value.
     */
    private int AlltypeTotalPages = 1;
    private MusicHeadAdapter musicHeadAdapter;
    /**
     * Categories shown by MyAdapter, one row each. Each entry's audiobean list is filled later by
     * its own getTypeMusic response, and initView may replace the whole list with the cached copy.
     */
    public List<musicTypeBean> musicData = new ArrayList<>();


    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        getData();

    }


    /**
     * Clearing here discards whatever initView restored from the cache, so category rows come back
     * only as responses arrive. The recommendation and type requests run asynchronously, and their
     * callbacks refill musicHeadData and musicData.
     */
    private void getData() {
        musicData.clear();
        mAdapter.notifyDataSetChanged();
        getTuijian();
        getType();
        ArrayList<AudioBean> list = new ArrayList<>();
        list.add(new AudioBean("100001", "https://media.example/images/music/%E6%A3%AE%E6%9E%97%E9%B8%9F%E9%B8%A3.m4a", "一直很安静", "小咪", "一直很安静", "为梦想打拼的每一个个体都是闪光的,为梦想打拼的每一个个体都是闪光的,为梦想打拼的每一个个体都是闪光的。",
                "https://img2.baidu.com/it/u=1969968235,4288354655&fm=253&fmt=auto&app=120&f=JPEG?w=1422&h=800", "4:30", "1", "lala", "101L", false, false));
        list.add(new AudioBean("100002", "http://music.163.com/song/media/outer/url?id=569213220", "勇气", "1", "消愁", "电影《不能说的秘密》主题曲,尤其以最美的不是下雨天,是与你一起躲过雨的屋檐最为经典", "https://lmg.jj20.com/up/allimg/1113/031920120534/200319120534-7-1200.jpg",
                "4:40", "1", "lala", "101L", false, false));
        list.add(new AudioBean("100003", "http://music.163.com/song/media/outer/url?id=569213220", "灿烂如你", "2", "永不失联的爱", "电影《不能说的秘密》主题曲,尤其以最美的不是下雨天,是与你一起躲过雨的屋檐最为经典", "https://img2.baidu.com/it/u=3038223445,2416689412&fm=253&fmt=auto&app=120&f=JPEG?w=1280&h=800",
                "3:20", "1", "lala", "101L", false, false));
        list.add(new AudioBean("100004", "http://music.163.com/song/media/outer/url?id=569213220", "小情歌", "3", "像我这样的人", "电影《不能说的秘密》主题曲,尤其以最美的不是下雨天,是与你一起躲过雨的屋檐最为经典", "https://lmg.jj20.com/up/allimg/tp05/19100122553C210-0-lp.jpg", "2:45", "1", "lala", "101L", false, false));


    }

    private void getType() {
        // Requests page typeTotalPages of the type list, ten per page. The response nests the page
        // under dataObject.listObject, with the types in content.
        String url = InwiseOkHttpUtil.GET_listMusicTypeName(this, typeTotalPages, 10);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject data = new JSONObject(response);
                    JSONObject dataObject = data.getJSONObject("dataObject");
                    JSONObject listObject = dataObject.getJSONObject("listObject");
                    JSONArray jsonArray = listObject.getJSONArray("content");
                    // The nested objects are read before codeId is checked. A missing key raises
                    // JSONException, which the catch only prints, so no types are added.
                    AlltypeTotalPages = listObject.getInt("totalPages");
                    if (data.getInt("codeId") == 1) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each content item is converted into a musicTypeBean through
                            // GsonUtil. Its musicTypeId must parse as an int, or the
                            // NumberFormatException is not caught by the JSONException handler.
                            musicTypeBean musicTypeBean = GsonUtil.fromJson(jsonArray.getJSONObject(i).toString(), musicTypeBean.class);
                            // The per-type request starts before the type is added to musicData.
                            // Its callback runs later, by which time the entry is present. A
                            // failed request finds its row by type id.
                            getTypeMusic(i, Integer.parseInt(musicTypeBean.getMusicTypeId()));
                            musicData.add(musicTypeBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }


    /**
     * Balances the register call in initView so the bus stops delivering events to this activity
     * once it is destroyed.
     */
    @Override
    protected void doDestroy() {
        EventBus.getDefault().unregister(this);
    }

    private void getTypeMusic(int position, int typeId) {
        // Fetches one page of tracks for one type. When the response arrives, the target row is
        // found by type id, not by position.
        String url = InwiseOkHttpUtil.GET_listMusicByTypeAndPage(this, typeId, typeTotalPages, 10);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject data = new JSONObject(response);

                    // On success every content item becomes an AudioBean; both album and
                    // musicTypeName are taken from the musicTypeName field.
                    if (data.getInt("codeId") == 1) {
                        JSONObject dataObject = data.getJSONObject("dataObject");
                        JSONObject listObject = dataObject.getJSONObject("listObject");
                        JSONArray jsonArray = listObject.getJSONArray("content");
                        AlltypeTotalPages = listObject.getInt("totalPages");
                        ArrayList<AudioBean> musicMap = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AudioBean audioBean = new AudioBean();
                            JSONObject object = jsonArray.getJSONObject(i);
                            audioBean.setId(object.getString("id"));
                            audioBean.setName(object.getString("musicName"));
                            audioBean.setTotalTime(object.getString("musicDuration"));
                            audioBean.setMUrl(object.getString("musicUrl"));
                            audioBean.setAuthor(object.getString("musicSinger"));//作者
                            audioBean.setAlbum(object.getString("musicTypeName"));
                            audioBean.setAlbumInfo(object.getString("musicInfo"));
                            audioBean.setAlbumPic(object.getString("musicImage"));
                            audioBean.setMusicType(object.getString("musicType"));
                            audioBean.setMusicTypeName(object.getString("musicTypeName"));
                            audioBean.setMusicID(object.getString("musicId"));

                            musicMap.add(audioBean);
                        }

                        // The target row is the first musicData entry whose musicTypeId string
                        // equals the musicType of the first returned track. For example, tracks
                        // carrying musicType "7" fill the row whose id is "7". An empty page skips
                        // the loop and leaves the row's tracks unchanged.
                        for (int i = 0; i < musicData.size() && !musicMap.isEmpty(); i++) {
                            if (musicData.get(i).getMusicTypeId().equals(musicMap.get(0).getMusicType())) {
                                musicData.get(i).setAudiobean(musicMap);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }

                    } else {
                        // When codeId is not 1, the type row with this type id is dropped.
                        for (int i = 0; i < musicData.size(); i++) {
                            // This comparison is numeric, so an id of "07" matches typeId 7, while
                            // the success branch above compares strings.
                            if (Integer.parseInt(musicData.get(i).getMusicTypeId()) == typeId) {
                                musicData.remove(i);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();

                    }
                    // Saves the whole category list, tracks included, after every per-type
                    // response, whether it succeeded or not; initView reads the same key back on a
                    // later launch.
                    SharedPreferencesHelper.putObject(getApplicationContext(), (Serializable) musicData, "DEV_MUSIC");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private void getTuijian() {
        // Requests page totalPages of the recommended list, ten per page, and appends each page's
        // tracks to musicHeadData.
        String url = InwiseOkHttpUtil.GET_MusicByPage(this, totalPages, 10);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject data = new JSONObject(response);
                    if (data.getInt("codeId") == 1) {
                        JSONObject dataObject = data.getJSONObject("dataObject");
                        JSONObject listObject = dataObject.getJSONObject("listObject");
                        JSONArray jsonArray = listObject.getJSONArray("content");
                        // The server's page count, compared with totalPages below to decide
                        // whether another page is needed.
                        int cTotalPages = listObject.getInt("totalPages");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            AudioBean audioBean = new AudioBean();
                            JSONObject object = jsonArray.getJSONObject(i);
                            audioBean.setId(object.getString("id"));
                            audioBean.setName(object.getString("musicName"));
                            audioBean.setTotalTime(object.getString("musicDuration"));
                            audioBean.setMUrl(object.getString("musicUrl"));
                            audioBean.setAuthor(object.getString("musicSinger"));//作者
                            audioBean.setAlbum(object.getString("musicTypeName"));
                            audioBean.setAlbumInfo(object.getString("musicInfo"));
                            audioBean.setAlbumPic(object.getString("musicImage"));
                            audioBean.setMusicType(object.getString("musicType"));
                            audioBean.setMusicTypeName(object.getString("musicTypeName"));
                            audioBean.setMusicID(object.getString("musicId"));

                            musicHeadData.add(audioBean);
                        }

                        // load the remaining pages one after another
                        if (totalPages < cTotalPages) {
                            // With cTotalPages of 3, pages 1, 2 and 3 are fetched in turn, each
                            // response starting the next request. Only the third response reaches
                            // the branch that refreshes the header. If cTotalPages is 0, neither
                            // branch runs and the header is not refreshed.
                            totalPages += 1;
                            getTuijian();
                        } else if (totalPages == cTotalPages) {
                            musicHeadAdapter.notifyDataSetChanged();
                            // Runs after the last page. The header strip is redrawn with all pages
                            // and the tracks are stored through GreenDaoHelper. They become the
                            // player's queue only if the controller's queue is still empty, so an
                            // existing queue is left alone.
                            ArrayList<AudioBean> mQueue = AudioController.getInstance().getmQueue();
                            GreenDaoHelper.addMusicListEntry(musicHeadData);
                            if (mQueue.size() == 0) {
                                try {
                                    // setQueue declares RemoteException; when it is thrown, the
                                    // exception is printed and the queue is not set.
                                    AudioHelper.provider.setQueue(musicHeadData);
                                } catch (RemoteException e) {
                                    e.printStackTrace();

                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Parses a JSON array into a list of clazz with fastjson. Any exception, including one from
     * malformed text, yields the immutable empty list from Collections instead.
     */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        try {
            return JSON.parseArray(text, clazz);
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    /**
     * Closes the screen, whichever view was clicked.
     */
    public void onViewClicked(View view) {
        finish();
    }

    private Activity activity;

    /**
     * Registers for EventBus and sets up the list and its adapter, then restores cached
     * categories. It also inflates the header with its recommendation strip, play, stop and
     * favourites controls, and wires the clock dialog.
     */
    private void initView() {
        activity = this;
        EventBus.getDefault().register(this);


        // All three refresh modes are disabled and both listener methods are empty, so the list
        // never triggers a reload.
        ptrLV.setPullRefreshEnabled(false);
        ptrLV.setPullLoadEnabled(false);
        ptrLV.setScrollLoadEnabled(false);
        ptrLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mAdapter = new MyAdapter();
        ptrLV.getRefreshableView().setAdapter(mAdapter);

        // mList has no entries at this point, so the footer loading layout is hidden.
        if (mList.size() < 5) {
            ptrLV.getFooterLoadingLayout().show(false);
        }

        // Restores the category list saved by getTypeMusic on an earlier run. When nothing is
        // stored, the empty list from the field stays.
        ArrayList<musicTypeBean> object = (ArrayList<musicTypeBean>) SharedPreferencesHelper.getObject(getApplicationContext(), "DEV_MUSIC");
        if (object != null) {
            musicData = (List<musicTypeBean>) object;
        }
        mAdapter.notifyDataSetChanged();

        topView = (ViewGroup) getLayoutInflater().inflate(R.layout.item_music_code, null);
        pagerLy = topView.findViewById(R.id.ar_rv);
        text_favourite = topView.findViewById(R.id.text_favourite);
        text_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, MusicFavourite.class));
            }
        });
        LinearLayoutManager discListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pagerLy.setLayoutManager(discListLayoutManager);
        ptrLV.getRefreshableView().addHeaderView(topView);
        musicHeadAdapter = new MusicHeadAdapter(this, musicHeadData);
        pagerLy.setAdapter(musicHeadAdapter);

        lay_head_play = topView.findViewById(R.id.lay_head_play);
        lay_head_stop = topView.findViewById(R.id.lay_head_stop);
        // Header play gives the recommendation list to the player, starting at index 0. It sets
        // the category marker to 999 so that no category row shows its stop button.
        lay_head_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lay_head_play.setVisibility(View.GONE);
                lay_head_stop.setVisibility(View.VISIBLE);
                AudioController.getInstance().setmQueue1(musicHeadData);
                AudioController.getInstance().setPlayIndex(0);

                mAdapter.setDatas(999);
                mAdapter.notifyDataSetChanged();
            }
        });

        // Header stop swaps the buttons back and calls playOrPause on the controller; the category
        // marker is left as it was.
        lay_head_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lay_head_play.setVisibility(View.VISIBLE);
                lay_head_stop.setVisibility(View.GONE);
                AudioController.getInstance().playOrPause();
            }
        });

        // The controller is given this activity for time clicks. The clock layout opens a
        // MusicClockDialog whose window background is made transparent.
        AudioController.getInstance().setTimeClick(this);
        lay_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicClockDialog musicClockDialog = new MusicClockDialog(MusicActivity.this);
                musicClockDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                musicClockDialog.show();
            }
        });


    }

    /**
     * Builds an intent for this screen, with the boolean stored under the extra key "type".
     */
    public static Intent getLaunchIntent(Context context, boolean needStartDemo) {
        Intent intent = new Intent(context, MusicActivity.class);
        intent.putExtra("type", needStartDemo);
        return intent;
    }


    /**
     * On pause, every track in the header and in every category is flagged as not playing, and
     * both lists are redrawn. Every category's audiobean list must be non-null here, since its
     * size is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPauseEvent(AudioPauseEvent event) {
        for (int i = 0; i < musicHeadData.size(); i++) {
            musicHeadData.get(i).setIsPlay(false);
        }
        musicHeadAdapter.notifyDataSetChanged();
        for (int i = 0; i < musicData.size(); i++) {
            for (int j = 0; j < musicData.get(i).getAudiobean().size(); j++) {
                musicData.get(i).getAudiobean().get(j).setIsPlay(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * On start, the track now playing is flagged in the header if it is there. If it is not one of
     * the recommendations, restart puts the header buttons back to their play state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStartEvent(AudioStartEvent event) {
        Log.d("music1", "111");
        AudioBean mAudioBean = AudioController.getInstance().getNowPlaying();
        // indexOf relies on AudioBean's equals, so the match depends on how that class compares
        // beans.
        int nowLocation = musicHeadData.indexOf(mAudioBean);
        if (nowLocation != -1) {
            for (int i = 0; i < musicHeadData.size(); i++) {
                if (i == nowLocation) {
                    musicHeadData.get(i).setIsPlay(true);
                } else {
                    musicHeadData.get(i).setIsPlay(false);
                }

            }
            musicHeadAdapter.notifyDataSetChanged();

        } else {
            restart();

        }

        // A category becomes the playing row when the controller's queue and that category's
        // tracks have the same toString text. The first match sets the marker and returns, which
        // skips the per-track flags below. With no match the marker ends as 999, and it is not
        // redrawn here, so rows show the change at the next redraw.
        for (int i = 0; i < musicData.size(); i++) {
            if (AudioController.getInstance().getmQueue().toString().equals(musicData.get(i).getAudiobean().toString())) {
                mAdapter.setDatas(i);
                return;
            } else {
                mAdapter.setDatas(999);
            }
        }
        // Flags the playing track in every category that contains it and clears the other tracks
        // in those categories; categories without it keep their flags.
        for (int i = 0; i < musicData.size(); i++) {
            ArrayList<AudioBean> mQueue1 = AudioController.getInstance().getmQueue();
            int nowLocation2 = musicData.get(i).getAudiobean().indexOf(mAudioBean);
            if (nowLocation2 != -1) {

                for (int j = 0; j < musicData.get(i).getAudiobean().size(); j++) {
                    if (j == nowLocation2) {
                        musicData.get(i).getAudiobean().get(j).setIsPlay(true);
                    } else {
                        musicData.get(i).getAudiobean().get(j).setIsPlay(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }


            }
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioNext(AudioPauseEvent event) {

    }


    /**
     * Load events carry the bean directly. It is flagged in the header as in onAudioStartEvent,
     * but when it is absent the header flags are left as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioLoadEvent(AudioLoadEvent event) {
        AudioBean mAudioBean = event.mAudioBean;
        int nowLocation = musicHeadData.indexOf(mAudioBean);
        if (nowLocation != -1) {
            for (int i = 0; i < musicHeadData.size(); i++) {
                if (i == nowLocation) {
                    musicHeadData.get(i).setIsPlay(true);
                } else {
                    musicHeadData.get(i).setIsPlay(false);
                }

            }
            musicHeadAdapter.notifyDataSetChanged();

        }
        // Each category either gets the loaded track flagged and the rest cleared, or has all its
        // flags cleared, so at most one track per category stays flagged.
        for (int i = 0; i < musicData.size(); i++) {
            int nowLocation2 = musicData.get(i).getAudiobean().indexOf(mAudioBean);
            if (nowLocation2 != -1) {

                for (int j = 0; j < musicData.get(i).getAudiobean().size(); j++) {
                    if (j == nowLocation2) {
                        musicData.get(i).getAudiobean().get(j).setIsPlay(true);
                    } else {
                        musicData.get(i).getAudiobean().get(j).setIsPlay(false);
                    }
                }
                mAdapter.notifyDataSetChanged();


            } else {
                for (int t = 0; t < musicData.get(i).getAudiobean().size(); t++) {
                    musicData.get(i).getAudiobean().get(t).setIsPlay(false);

                }
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioDeleteEvent(AudioDeleteEvent event) {
        ArrayList<AudioBean> mbean = event.mbean;
        // Duplicates in the deleted list are collapsed with a LinkedHashSet, which keeps
        // first-seen order; a null list is treated as empty.
        LinkedHashSet<AudioBean> set = new LinkedHashSet<AudioBean>(mbean == null ? new ArrayList<AudioBean>() : mbean);
        ArrayList<AudioBean> newList = new ArrayList<>();
        newList.clear();
        newList.addAll(set);

        // Only a null or empty list clears the play flags in the header and the categories; a
        // non-empty list changes nothing on screen.
        if (mbean == null || mbean.size() == 0) {
            for (int i = 0; i < musicHeadData.size(); i++) {
                musicHeadData.get(i).setIsPlay(false);
            }
            musicHeadAdapter.notifyDataSetChanged();
            for (int j = 0; j < musicData.size(); j++) {
                for (int i = 0; i < musicData.get(j).getAudiobean().size(); i++) {
                    musicData.get(j).getAudiobean().get(i).setIsPlay(false);
                }
                mAdapter.notifyDataSetChanged();
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioProgessEvent(AudioProgressEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayModeEvent(AudioPlayModeEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioFavouriteEvent(AudioFavouriteEvent event) {


    }

    /**
     * Adapter for the category rows. It reads musicData directly, so its count and items follow
     * that list, and nowposstion records which row shows its stop button.
     */
    class MyAdapter extends BaseAdapter {
        // 999 means no category is currently playing
        private int nowposstion = 999;

        @Override
        public int getCount() {
            return musicData.size();
        }

        @Override
        public Object getItem(int position) {
            return musicData.get(position);
        }

        /**
         * Sets the marker without redrawing, so callers notify the adapter themselves when the
         * change must show.
         */
        public void setDatas(int datas) {
            this.nowposstion = datas;
        }

        public int getposstion() {
            return nowposstion;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call inflates a fresh row and builds a new MusicDownAdapter, without using
         * convertView, so every row starts from the layout's default views.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.item_music_down, null);
            convertView.setTag(holder);
            holder.ar_rv = convertView.findViewById(R.id.ar_rv);
            holder.textType = convertView.findViewById(R.id.textType);
            holder.foot_view = convertView.findViewById(R.id.foot_view);
            holder.lay_head_play = convertView.findViewById(R.id.lay_head_play);
            holder.lay_head_stop = convertView.findViewById(R.id.lay_head_stop);
            holder.foot_view.setVisibility(View.GONE);
            holder.textType.setText(musicData.get(position).getMusicTypeName());
            LinearLayoutManager discListLayoutManager = new LinearLayoutManager(convertView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            holder.ar_rv.setLayoutManager(discListLayoutManager);
            MusicDownAdapter musicDownAdapter = new MusicDownAdapter(convertView.getContext(), musicData.get(position).getAudiobean());
            holder.ar_rv.setAdapter(musicDownAdapter);

            // Only the row whose position equals nowposstion shows stop. The value 999 matches no
            // row as long as there are fewer than 1000 categories.
            if (position == nowposstion) {
                holder.lay_head_play.setVisibility(View.GONE);
                holder.lay_head_stop.setVisibility(View.VISIBLE);
            } else {
                holder.lay_head_play.setVisibility(View.VISIBLE);
                holder.lay_head_stop.setVisibility(View.GONE);
            }
            holder.lay_head_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.lay_head_play.setVisibility(View.GONE);
                    holder.lay_head_stop.setVisibility(View.VISIBLE);
                    // Row play makes this row's tracks the player's queue from index 0. It then
                    // calls restart to reset the header buttons, so the header and this row do not
                    // both show stop.
                    nowposstion = position;

                    AudioController.getInstance().setmQueue1(musicData.get(position).getAudiobean());
                    AudioController.getInstance().setPlayIndex(0);
                    restart();



                }
            });

            // Row stop sets the marker back to 999 and calls playOrPause on the controller.
            holder.lay_head_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.lay_head_play.setVisibility(View.VISIBLE);
                    holder.lay_head_stop.setVisibility(View.GONE);
                    nowposstion = 999;
                    AudioController.getInstance().playOrPause();
                }
            });
            // foot_view was hidden above for every row; only the last row shows it again.
            if (position == musicData.size() - 1) {
                holder.foot_view.setVisibility(View.VISIBLE);
            }


            return convertView;
        }
    }

    /**
     * Puts the header controls back in their play state. It is called when a category row starts
     * playing, or when the started track is not in the recommendation list.
     */
    private void restart() {
        lay_head_play.setVisibility(View.VISIBLE);
        lay_head_stop.setVisibility(View.GONE);
    }


    /**
     * Holds the views looked up for one category row; the click listeners capture it to swap that
     * row's play and stop buttons.
     */
    public final class ViewHolder {
        RecyclerView ar_rv;
        TextView textType;
        View foot_view;
        LinearLayout lay_head_play;
        LinearLayout lay_head_stop;
    }

    ImageView img_time;
    TextView timeClock;
    LinearLayout lay_clock;
    LinearLayout lay_head_play;
    LinearLayout lay_head_stop;

    /**
     * A time of "00:00" sets the label to a fixed text in grey with the clock_no icon. Any other
     * value is shown as the label, in teal, with clock_yes. event.time must be non-null because
     * equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AudioTimeClickEvent(AudioTimeClickEvent event) {
        boolean isPlayed = event.isPlayed;
        if (event.time.equals("00:00")) {
            timeClock.setText("定时关闭");
            timeClock.setTextColor(Color.parseColor("#BCBBBF"));
            img_time.setBackgroundResource(R.mipmap.clock_no);
        } else {
            timeClock.setText(event.time);
            timeClock.setTextColor(Color.parseColor("#36B7AD"));
            img_time.setBackgroundResource(R.mipmap.clock_yes);


        }
    }
}
