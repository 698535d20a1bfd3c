/*
 * Maps Favourite entities to the FAVOURITE SQLite table through greenDAO. It creates and drops the
 * table, binds an entity's fields to insert and update statements, and reads rows back into new or
 * existing entities by column position. The deep-load methods join each favourite to AUDIO_BEAN on
 * its audio id and attach the matching AudioBean, using the AudioBean DAO from the session. That
 * session, the cached join SQL and the identity scope are shared across these methods, so deep
 * loading needs a DAO built with a session.
 */
package com.bm.sleep.widget.Music;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "FAVOURITE".
*/ 
public class FavouriteDao extends AbstractDao<Favourite, Long> {

    public static final String TABLENAME = "FAVOURITE";

    /**
     * Properties of entity Favourite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0–9 match the cursor column order read by readEntity and, plus one, the 1-based
         * bind indexes used in bindValues; only FavouriteId is the primary key, stored in the _id
         * column.
         */
        public final static Property FavouriteId = new Property(0, Long.class, "favouriteId", true, "_id");
        public final static Property AudioId = new Property(1, String.class, "audioId", false, "AUDIO_ID");
        public final static Property MUrl = new Property(2, String.class, "mUrl", false, "M_URL");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Id = new Property(4, String.class, "id", false, "ID");
        public final static Property Author = new Property(5, String.class, "author", false, "AUTHOR");
        public final static Property Album = new Property(6, String.class, "album", false, "ALBUM");
        public final static Property AlbumInfo = new Property(7, String.class, "albumInfo", false, "ALBUM_INFO");
        public final static Property AlbumPic = new Property(8, String.class, "albumPic", false, "ALBUM_PIC");
        public final static Property TotalTime = new Property(9, String.class, "totalTime", false, "TOTAL_TIME");
    }

    /**
     * Set only by the two-argument constructor; attachEntity hands it to each entity and the
     * deep-load methods use it to reach the AudioBean DAO.
     */
    private DaoSession daoSession;


    public FavouriteDao(DaoConfig config) {
        super(config);
    }
    
    public FavouriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is the SQLite rowid alias, so an insert without a key gets one assigned.
        // M_URL is UNIQUE, so a plain insert of a second favourite with the same mUrl violates the
        // constraint, and every other column rejects null.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVOURITE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: favouriteId
                "\"AUDIO_ID\" TEXT NOT NULL ," + // 1: audioId
                "\"M_URL\" TEXT NOT NULL UNIQUE ," + // 2: mUrl
                "\"NAME\" TEXT NOT NULL ," + // 3: name
                "\"ID\" TEXT NOT NULL ," + // 4: id
                "\"AUTHOR\" TEXT NOT NULL ," + // 5: author
                "\"ALBUM\" TEXT NOT NULL ," + // 6: album
                "\"ALBUM_INFO\" TEXT NOT NULL ," + // 7: albumInfo
                "\"ALBUM_PIC\" TEXT NOT NULL ," + // 8: albumPic
                "\"TOTAL_TIME\" TEXT NOT NULL );"); // 9: totalTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVOURITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Favourite entity) {
        // Clearing first matters because the statement is reused: when favouriteId is null, index
        // 1 stays unbound (NULL) and SQLite assigns a new key instead of reusing the previous
        // entity's id.
        stmt.clearBindings();
 
        Long favouriteId = entity.getFavouriteId();
        if (favouriteId != null) {
            stmt.bindLong(1, favouriteId);
        }
        // Indexes 2–10 follow the table's column order; the schema marks each as NOT NULL, so each
        // getter is expected to return a value.
        stmt.bindString(2, entity.getAudioId());
        stmt.bindString(3, entity.getMUrl());
        stmt.bindString(4, entity.getName());
        stmt.bindString(5, entity.getId());
        stmt.bindString(6, entity.getAuthor());
        stmt.bindString(7, entity.getAlbum());
        stmt.bindString(8, entity.getAlbumInfo());
        stmt.bindString(9, entity.getAlbumPic());
        stmt.bindString(10, entity.getTotalTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Favourite entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android statement type;
        // both must change together when columns change.
        stmt.clearBindings();
 
        Long favouriteId = entity.getFavouriteId();
        if (favouriteId != null) {
            stmt.bindLong(1, favouriteId);
        }
        stmt.bindString(2, entity.getAudioId());
        stmt.bindString(3, entity.getMUrl());
        stmt.bindString(4, entity.getName());
        stmt.bindString(5, entity.getId());
        stmt.bindString(6, entity.getAuthor());
        stmt.bindString(7, entity.getAlbum());
        stmt.bindString(8, entity.getAlbumInfo());
        stmt.bindString(9, entity.getAlbumPic());
        stmt.bindString(10, entity.getTotalTime());
    }

    @Override
    protected final void attachEntity(Favourite entity) {
        super.attachEntity(entity);
        // Gives each attached entity the session this DAO was built with; it is null when the
        // one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this read a Favourite key from a joined cursor whose Favourite columns
        // do not start at index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Favourite readEntity(Cursor cursor, int offset) {
        // Column offset+k holds the property with ordinal k; only the key is null-checked, since
        // every other column is NOT NULL.
        Favourite entity = new Favourite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // favouriteId
            cursor.getString(offset + 1), // audioId
            cursor.getString(offset + 2), // mUrl
            cursor.getString(offset + 3), // name
            cursor.getString(offset + 4), // id
            cursor.getString(offset + 5), // author
            cursor.getString(offset + 6), // album
            cursor.getString(offset + 7), // albumInfo
            cursor.getString(offset + 8), // albumPic
            cursor.getString(offset + 9) // totalTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Favourite entity, int offset) {
        // Refreshes an existing instance in place, in the same column order as the
        // constructor-based overload.
        entity.setFavouriteId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAudioId(cursor.getString(offset + 1));
        entity.setMUrl(cursor.getString(offset + 2));
        entity.setName(cursor.getString(offset + 3));
        entity.setId(cursor.getString(offset + 4));
        entity.setAuthor(cursor.getString(offset + 5));
        entity.setAlbum(cursor.getString(offset + 6));
        entity.setAlbumInfo(cursor.getString(offset + 7));
        entity.setAlbumPic(cursor.getString(offset + 8));
        entity.setTotalTime(cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Favourite entity, long rowId) {
        // With INTEGER PRIMARY KEY the SQLite rowid is the _id value, so copying it back gives a
        // freshly inserted entity its key.
        entity.setFavouriteId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Favourite entity) {
        if(entity != null) {
            return entity.getFavouriteId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Favourite entity) {
        // A null favouriteId marks an entity that has not been inserted yet.
        return entity.getFavouriteId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Join SQL cached after the first getSelectDeep call.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Builds SELECT T.<Favourite columns>,T0.<AudioBean columns> FROM FAVOURITE T LEFT
            // JOIN AUDIO_BEAN T0 ON T.AUDIO_ID=T0.ID, ending in a space so a WHERE clause can be
            // appended directly. The LEFT JOIN keeps favourites that have no matching AUDIO_BEAN
            // row. This needs daoSession to be set.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAudioBeanDao().getAllColumns());
            builder.append(" FROM FAVOURITE T");
            builder.append(" LEFT JOIN AUDIO_BEAN T0 ON T.\"AUDIO_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Favourite loadCurrentDeep(Cursor cursor, boolean lock) {
        // Favourite columns come first in the joined row, so they are read at offset 0. The
        // AudioBean columns start right after them, at offset 10 for this table's ten columns.
        Favourite entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        AudioBean audioBean = loadCurrentOther(daoSession.getAudioBeanDao(), cursor, offset);
        // When no AudioBean is read from the joined columns, the relation is left unchanged.
        if(audioBean != null) {
            entity.setAudioBean(audioBean);
        }

        return entity;    
    }

    public Favourite loadDeep(Long key) {
        // Guards the single-column key that the WHERE clause assumes; a null key returns null
        // without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? and passes the key as the only string argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows give null and more than one row throws IllegalStateException with the row
            // count. Exactly one row is loaded with locking, and the cursor is closed on every
            // path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Favourite objects. */
    public List<Favourite> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Favourite> list = new ArrayList<Favourite>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, with room reserved for count
            // entries, so loadCurrentDeep runs with lock false. The finally block unlocks even if
            // loading throws, and an empty cursor returns an empty list without locking.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Favourite> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Favourite> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the join SQL, so it must begin with a clause
        // such as WHERE and name Favourite columns through the T alias, e.g. queryDeep("WHERE
        // T.NAME=?", name). The cursor is closed afterwards.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
