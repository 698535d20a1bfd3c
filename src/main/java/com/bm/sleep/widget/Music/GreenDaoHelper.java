package com.bm.sleep.widget.Music;

import android.content.Context;

import java.util.ArrayList;

/**
 * 音乐数据库（AUDIO_BEAN、FAVOURITE、MUSIC_LIST_ENTRY）的入口，由 AudioHelper.init 初始化。
 */
public class GreenDaoHelper {

    private static final String DB_NAME = "music_db";
    private static DaoSession mDaoSession;

    public static void initDatabase(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return mDaoSession;
    }

    /** 保存推荐列表：音乐存入 AUDIO_BEAN，列表按顺序替换 MUSIC_LIST_ENTRY。 */
    public static void addMusicListEntry(ArrayList<AudioBean> list) {
        mDaoSession.getAudioBeanDao().insertOrReplaceInTx(list);
        MusicListEntryDao entryDao = mDaoSession.getMusicListEntryDao();
        entryDao.deleteAll();
        for (AudioBean bean : list) {
            entryDao.insert(new MusicListEntry(null, bean.getId()));
        }
    }
}
