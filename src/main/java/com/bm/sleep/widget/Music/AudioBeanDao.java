/*
 * Maps AudioBean entities to rows of the AUDIO_BEAN SQLite table through greenDAO's AbstractDao,
 * keyed by a String id. createTable and dropTable manage the schema, bindValues writes an entity's
 * thirteen fields into statement slots 1 to 13, and both readEntity methods read them back from
 * cursor columns offset through offset+12 in the same order. The Properties ordinals, the CREATE
 * TABLE column order, the bind slots (ordinal plus one) and the cursor offsets must stay aligned,
 * or values land in the wrong columns. Keys come from the entity's own id, not from the SQLite row
 * id.
 */
package com.bm.sleep.widget.Music;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AUDIO_BEAN".
*/
public class AudioBeanDao extends AbstractDao<AudioBean, String> {

    public static final String TABLENAME = "AUDIO_BEAN";

    /**
     * Properties of entity AudioBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal equals the cursor offset readEntity uses, and Id is the only property flagged as
         * primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property MUrl = new Property(1, String.class, "mUrl", false, "M_URL");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property Album = new Property(4, String.class, "album", false, "ALBUM");
        public final static Property AlbumInfo = new Property(5, String.class, "albumInfo", false, "ALBUM_INFO");
        public final static Property AlbumPic = new Property(6, String.class, "albumPic", false, "ALBUM_PIC");
        public final static Property TotalTime = new Property(7, String.class, "totalTime", false, "TOTAL_TIME");
        public final static Property MusicType = new Property(8, String.class, "musicType", false, "MUSIC_TYPE");
        public final static Property MusicTypeName = new Property(9, String.class, "musicTypeName", false, "MUSIC_TYPE_NAME");
        public final static Property MusicID = new Property(10, String.class, "musicID", false, "MUSIC_ID");
        /**
         * Booleans are stored as INTEGER 0 or 1, matching the bindLong and getShort conversions
         * below.
         */
        public final static Property IsPlay = new Property(11, boolean.class, "isPlay", false, "IS_PLAY");
        public final static Property IsFavourite = new Property(12, boolean.class, "isFavourite", false, "IS_FAVOURITE");
    }


    public AudioBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AudioBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "AUDIO_BEAN" (...),
        // so calling it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL and M_URL is UNIQUE, so SQLite rejects a row with any null
        // field or a URL already stored.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_BEAN\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"M_URL\" TEXT NOT NULL UNIQUE ," + // 1: mUrl
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"AUTHOR\" TEXT NOT NULL ," + // 3: author
                "\"ALBUM\" TEXT NOT NULL ," + // 4: album
                "\"ALBUM_INFO\" TEXT NOT NULL ," + // 5: albumInfo
                "\"ALBUM_PIC\" TEXT NOT NULL ," + // 6: albumPic
                "\"TOTAL_TIME\" TEXT NOT NULL ," + // 7: totalTime
                "\"MUSIC_TYPE\" TEXT NOT NULL ," + // 8: musicType
                "\"MUSIC_TYPE_NAME\" TEXT NOT NULL ," + // 9: musicTypeName
                "\"MUSIC_ID\" TEXT NOT NULL ," + // 10: musicID
                "\"IS_PLAY\" INTEGER NOT NULL ," + // 11: isPlay
                "\"IS_FAVOURITE\" INTEGER NOT NULL );"); // 12: isFavourite
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioBean entity) {
        // Compiled statements are reused, so clearing first keeps a previous entity's id from
        // staying in slot 1 when this entity's id is null; slot 1 is then NULL, which the NOT NULL
        // primary key rejects.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // The remaining getters must return non-null strings, since Android's bindString throws
        // IllegalArgumentException on null.
        stmt.bindString(2, entity.getMUrl());
        stmt.bindString(3, entity.getName());
        stmt.bindString(4, entity.getAuthor());
        stmt.bindString(5, entity.getAlbum());
        stmt.bindString(6, entity.getAlbumInfo());
        stmt.bindString(7, entity.getAlbumPic());
        stmt.bindString(8, entity.getTotalTime());
        stmt.bindString(9, entity.getMusicType());
        stmt.bindString(10, entity.getMusicTypeName());
        stmt.bindString(11, entity.getMusicID());
        // true binds 1 and false binds 0.
        stmt.bindLong(12, entity.getIsPlay() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsFavourite() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioBean entity) {
        // Same slot layout as the DatabaseStatement overload; both must change together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindString(2, entity.getMUrl());
        stmt.bindString(3, entity.getName());
        stmt.bindString(4, entity.getAuthor());
        stmt.bindString(5, entity.getAlbum());
        stmt.bindString(6, entity.getAlbumInfo());
        stmt.bindString(7, entity.getAlbumPic());
        stmt.bindString(8, entity.getTotalTime());
        stmt.bindString(9, entity.getMusicType());
        stmt.bindString(10, entity.getMusicTypeName());
        stmt.bindString(11, entity.getMusicID());
        stmt.bindLong(12, entity.getIsPlay() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsFavourite() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; SQL NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AudioBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, for example 0 for a plain
        // query on this table, so id is column 0 and isFavourite column 12.
        AudioBean entity = new AudioBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getString(offset + 1), // mUrl
            cursor.getString(offset + 2), // name
            cursor.getString(offset + 3), // author
            cursor.getString(offset + 4), // album
            cursor.getString(offset + 5), // albumInfo
            cursor.getString(offset + 6), // albumPic
            cursor.getString(offset + 7), // totalTime
            cursor.getString(offset + 8), // musicType
            cursor.getString(offset + 9), // musicTypeName
            cursor.getString(offset + 10), // musicID
            cursor.getShort(offset + 11) != 0, // isPlay
            cursor.getShort(offset + 12) != 0 // isFavourite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AudioBean entity, int offset) {
        // Refreshes an existing instance in place, using the same column layout as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMUrl(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setAuthor(cursor.getString(offset + 3));
        entity.setAlbum(cursor.getString(offset + 4));
        entity.setAlbumInfo(cursor.getString(offset + 5));
        entity.setAlbumPic(cursor.getString(offset + 6));
        entity.setTotalTime(cursor.getString(offset + 7));
        entity.setMusicType(cursor.getString(offset + 8));
        entity.setMusicTypeName(cursor.getString(offset + 9));
        entity.setMusicID(cursor.getString(offset + 10));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setIsPlay(cursor.getShort(offset + 11) != 0);
        entity.setIsFavourite(cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AudioBean entity, long rowId) {
        // rowId is ignored because the key is the entity's TEXT id, which the insert already used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AudioBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AudioBean entity) {
        // Unlike getKey, entity is dereferenced directly and must not be null; an entity with a
        // null id counts as unsaved.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods rewrite existing rows by key.
        return true;
    }
    
}
