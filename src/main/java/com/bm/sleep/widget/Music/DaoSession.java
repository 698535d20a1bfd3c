/*
 * Builds and holds one DAO each for AudioBean, Favourite and MusicListEntry over a shared greenDAO
 * database. The constructor clones each DAO's config from the supplied map, sets its identity
 * scope to the requested type, then creates the DAO and registers it against its entity class.
 * clear() empties the three identity-scope caches without touching stored rows.
 */
package com.bm.sleep.widget.Music;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig audioBeanDaoConfig;
    private final DaoConfig favouriteDaoConfig;
    private final DaoConfig musicListEntryDaoConfig;

    private final AudioBeanDao audioBeanDao;
    private final FavouriteDao favouriteDao;
    private final MusicListEntryDao musicListEntryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?  >>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope apart from the shared map entry; if
        // the map lacks a DAO class, get() returns null and clone() throws.
        audioBeanDaoConfig = daoConfigMap.get(AudioBeanDao.class).clone();
        audioBeanDaoConfig.initIdentityScope(type);

        favouriteDaoConfig = daoConfigMap.get(FavouriteDao.class).clone();
        favouriteDaoConfig.initIdentityScope(type);

        musicListEntryDaoConfig = daoConfigMap.get(MusicListEntryDao.class).clone();
        musicListEntryDaoConfig.initIdentityScope(type);

        audioBeanDao = new AudioBeanDao(audioBeanDaoConfig, this);
        favouriteDao = new FavouriteDao(favouriteDaoConfig, this);
        musicListEntryDao = new MusicListEntryDao(musicListEntryDaoConfig, this);

        // Registration lets the inherited generic methods find the right DAO from an entity's
        // class.
        registerDao(AudioBean.class, audioBeanDao);
        registerDao(Favourite.class, favouriteDao);
        registerDao(MusicListEntry.class, musicListEntryDao);
    }

    public void clear() {
        audioBeanDaoConfig.clearIdentityScope();
        favouriteDaoConfig.clearIdentityScope();
        musicListEntryDaoConfig.clearIdentityScope();
    }

    public AudioBeanDao getAudioBeanDao() {
        return audioBeanDao;
    }

    public FavouriteDao getFavouriteDao() {
        return favouriteDao;
    }

    public MusicListEntryDao getMusicListEntryDao() {
        return musicListEntryDao;
    }

}
