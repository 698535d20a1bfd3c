package com.bm.sleep.widget.Music;

/**
 * One item of the recommended list (table MUSIC_LIST_ENTRY), in insertion order; AUDIO_ID refers to
 * the ID in AUDIO_BEAN.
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
