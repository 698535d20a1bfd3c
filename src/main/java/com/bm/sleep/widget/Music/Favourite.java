/*
 * Holds one favourite track as a row of the FAVOURITE table, with its own key and a copy of the
 * track's text fields. The fields are filled through the full constructor or the setters. The
 * linked AudioBean object is kept apart from the row data and only updates audioId when it is set.
 * The session reference is injected by greenDAO and is not serialized.
 */
package com.bm.sleep.widget.Music;

/**
 * A favourite track (table FAVOURITE); AUDIO_ID refers to the ID in AUDIO_BEAN.
 */
public class Favourite {

    private Long favouriteId;
    private String audioId;
    private String mUrl;
    private String name;
    private String id;
    private String author;
    private String album;
    private String albumInfo;
    private String albumPic;
    private String totalTime;

    /**
     * Held only in memory; no getter is shown, so the relation is kept only through audioId.
     */
    private AudioBean audioBean;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Favourite() {
    }

    /**
     * The arguments follow the column order of the table, so positional callers must keep this
     * order when a column is added.
     */
    public Favourite(Long favouriteId, String audioId, String mUrl, String name, String id, String author, String album, String albumInfo, String albumPic, String totalTime) {
        this.favouriteId = favouriteId;
        this.audioId = audioId;
        this.mUrl = mUrl;
        this.name = name;
        this.id = id;
        this.author = author;
        this.album = album;
        this.albumInfo = albumInfo;
        this.albumPic = albumPic;
        this.totalTime = totalTime;
    }

    public Long getFavouriteId() {
        return favouriteId;
    }

    public void setFavouriteId(Long favouriteId) {
        this.favouriteId = favouriteId;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getMUrl() {
        return mUrl;
    }

    public void setMUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(String albumInfo) {
        this.albumInfo = albumInfo;
    }

    public String getAlbumPic() {
        return albumPic;
    }

    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    /** Sets the linked track; AUDIO_ID becomes its id. */
    public void setAudioBean(AudioBean audioBean) {
        this.audioBean = audioBean;
        // A null bean clears the link but leaves audioId as it was, so the row keeps pointing at
        // the previous track.
        if (audioBean != null) {
            audioId = audioBean.getId();
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Kept transient, so a deserialized Favourite has no session until greenDAO sets one
        // again.
        this.daoSession = daoSession;
    }
}
