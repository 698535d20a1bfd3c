package com.bm.sleep.widget.Music;

/**
 * 推荐列表里的一项（表 MUSIC_LIST_ENTRY），按插入顺序排列，AUDIO_ID 指向 AUDIO_BEAN 的 ID。
 */
public class MusicListEntry {

    private Long entryId;
    private String audioId;

    public MusicListEntry() {
    }

    public MusicListEntry(Long entryId, String audioId) {
        this.entryId = entryId;
        this.audioId = audioId;
    }

    public Long getEntryId() {
        return entryId;
    }

    public void setEntryId(Long entryId) {
        this.entryId = entryId;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }
}
