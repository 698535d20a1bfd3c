/*
 * Holds one track: URL, names, album details, duration text, type fields, and flags for playing
 * and favourite. It crosses process boundaries as a Parcelable, where the Parcel constructor reads
 * fields in exactly the order writeToParcel writes them. It can also be stored with Java
 * serialization. Equality and hash use id alone, so a lookup such as indexOf finds a track even
 * when its flags differ. Two distinct beans with null ids are never equal.
 */
package com.bm.sleep.widget.Music;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One track. A greenDAO entity (table AUDIO_BEAN, see AudioBeanDao); Parcelable when passed through
 * AudioProvider, Serializable when cached in SharedPreferences. Tracks are equal by id; the play
 * and favourite flags do not count.
 */
public class AudioBean implements Parcelable, Serializable {

    /**
     * Fixed so stored serialized copies stay readable after compatible changes to the class.
     * Changing it makes earlier stored bytes fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String mUrl;
    private String name;
    private String author;
    private String album;
    private String albumInfo;
    /**
     * Package-private, so code in this package can read it directly as well as through
     * getAlbumPic.
     */
    String albumPic;
    private String totalTime;
    private String musicType;
    private String musicTypeName;
    private String musicID;
    private boolean isPlay;
    private boolean isFavourite;

    public AudioBean() {
    }

    public AudioBean(String id, String mUrl, String name, String author, String album, String albumInfo,
                     String albumPic, String totalTime, String musicType, String musicTypeName, String musicID,
                     boolean isPlay, boolean isFavourite) {
        this.id = id;
        this.mUrl = mUrl;
        this.name = name;
        this.author = author;
        this.album = album;
        this.albumInfo = albumInfo;
        this.albumPic = albumPic;
        this.totalTime = totalTime;
        this.musicType = musicType;
        this.musicTypeName = musicTypeName;
        this.musicID = musicID;
        this.isPlay = isPlay;
        this.isFavourite = isFavourite;
    }

    /**
     * Reads the eleven strings and then the two flag bytes in the same order writeToParcel writes
     * them. Any new field must go at the same position in both methods, or every later field is
     * read shifted.
     */
    protected AudioBean(Parcel in) {
        id = in.readString();
        mUrl = in.readString();
        name = in.readString();
        author = in.readString();
        album = in.readString();
        albumInfo = in.readString();
        albumPic = in.readString();
        totalTime = in.readString();
        musicType = in.readString();
        musicTypeName = in.readString();
        musicID = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        isPlay = in.readByte() != 0;
        isFavourite = in.readByte() != 0;
    }

    /**
     * The static Creator that Parcelable requires; the platform uses it to rebuild single beans
     * and arrays from a Parcel.
     */
    public static final Creator<AudioBean> CREATOR = new Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel in) {
            return new AudioBean(in);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(mUrl);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeString(album);
        dest.writeString(albumInfo);
        dest.writeString(albumPic);
        dest.writeString(totalTime);
        dest.writeString(musicType);
        dest.writeString(musicTypeName);
        dest.writeString(musicID);
        // Each flag goes out as one byte, 1 for true and 0 for false, and the Parcel constructor
        // turns it back into a boolean.
        dest.writeByte((byte) (isPlay ? 1 : 0));
        dest.writeByte((byte) (isFavourite ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioBean)) return false;
        AudioBean other = (AudioBean) o;
        // Only id is compared, so the same id with different flags or URL counts as the same
        // track. A null id never equals another instance.
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMUrl() {
        return this.mUrl;
    }

    public void setMUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumInfo() {
        return this.albumInfo;
    }

    public void setAlbumInfo(String albumInfo) {
        this.albumInfo = albumInfo;
    }

    public String getAlbumPic() {
        return this.albumPic;
    }

    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public String getTotalTime() {
        return this.totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getMusicType() {
        return this.musicType;
    }

    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }

    public String getMusicTypeName() {
        return this.musicTypeName;
    }

    public void setMusicTypeName(String musicTypeName) {
        this.musicTypeName = musicTypeName;
    }

    public String getMusicID() {
        return this.musicID;
    }

    public void setMusicID(String musicID) {
        this.musicID = musicID;
    }

    public boolean getIsPlay() {
        return this.isPlay;
    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean getIsFavourite() {
        return this.isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }
}
