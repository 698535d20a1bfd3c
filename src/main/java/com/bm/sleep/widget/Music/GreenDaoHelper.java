package com.bm.sleep.widget.Music;

import android.content.Context;

import java.util.ArrayList;

/**
 * Entry to the music database (AUDIO_BEAN, FAVOURITE, MUSIC_LIST_ENTRY); AudioHelper.init sets it
 * up.
 */
public class GreenDaoHelper {

    private static final String DB_NAME = "music_db";
    private static DaoSession mDaoSession;

    public static void initDatabase(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /** Saves the recommended list: tracks into AUDIO_BEAN, its order into MUSIC_LIST_ENTRY. */
    public static void addMusicListEntry(ArrayList<AudioBean> list) {
        mDaoSession.getAudioBeanDao().insertOrReplaceInTx(list);
        MusicListEntryDao entryDao = mDaoSession.getMusicListEntryDao();
        entryDao.deleteAll();
        for (AudioBean bean : list) {
            entryDao.insert(new MusicListEntry(null, bean.getId()));
        }
    }
}
