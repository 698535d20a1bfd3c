/*
 * Maps MusicListEntry objects to rows of MUSIC_LIST_ENTRY for greenDAO. The column index is 0 for
 * the _id key and 1 for AUDIO_ID. The same index is used by Properties, by the bind methods (as
 * index plus one) and by the cursor readers (as offset plus index). Inserts with a null key let
 * SQLite choose the id, which is then written back into the entity. GreenDaoHelper relies on this
 * to keep the recommended list in insertion order.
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
 * DAO for table "MUSIC_LIST_ENTRY".
*/
public class MusicListEntryDao extends AbstractDao<MusicListEntry, Long> {

    public static final String TABLENAME = "MUSIC_LIST_ENTRY";

    /**
     * Properties of entity MusicListEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must match the offsets used in readEntity;
         * true marks the primary key.
         */
        public final static Property EntryId = new Property(0, Long.class, "entryId", true, "_id");
        public final static Property AudioId = new Property(1, String.class, "audioId", false, "AUDIO_ID");
    }


    public MusicListEntryDao(DaoConfig config) {
        super(config);
    }

    public MusicListEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes each new _id larger than any used before, so sorting by _id gives
        // insertion order even after deleteAll. AUDIO_ID is NOT NULL, so every entry needs an
        // audioId.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_LIST_ENTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: entryId
                "\"AUDIO_ID\" TEXT NOT NULL );"); // 1: audioId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_LIST_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicListEntry entity) {
        // Statements are reused across inserts, so old values must be cleared or a null key would
        // reuse the previous row's id.
        stmt.clearBindings();

        Long entryId = entity.getEntryId();
        // A null entryId leaves slot 1 unbound (NULL), which makes SQLite assign the next id.
        if (entryId != null) {
            stmt.bindLong(1, entryId);
        }
        // audioId must be non-null here: the column is declared NOT NULL.
        stmt.bindString(2, entity.getAudioId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicListEntry entity) {
        stmt.clearBindings();

        Long entryId = entity.getEntryId();
        if (entryId != null) {
            stmt.bindLong(1, entryId);
        }
        stmt.bindString(2, entity.getAudioId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so column 0 is at offset plus
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MusicListEntry readEntity(Cursor cursor, int offset) {
        // A NULL _id becomes a null Long rather than 0, so hasKey reports it as unsaved.
        MusicListEntry entity = new MusicListEntry(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // entryId
            cursor.getString(offset + 1) // audioId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MusicListEntry entity, int offset) {
        entity.setEntryId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAudioId(cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(MusicListEntry entity, long rowId) {
        // Writes the id SQLite chose back into the entity, so later updates and deletes can find
        // the row.
        entity.setEntryId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MusicListEntry entity) {
        if(entity != null) {
            return entity.getEntryId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MusicListEntry entity) {
        // False for entries built with a null id, as GreenDaoHelper builds them, so they are
        // treated as new rows.
        return entity.getEntryId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run UPDATE on existing rows.
        return true;
    }

}
