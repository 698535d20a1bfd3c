/*
 * Serializable music category with a string id, type id and type name, plus its list of AudioBean
 * entries.
 */
package com.bm.sleep.common.beans;

import com.bm.sleep.widget.Music.AudioBean;

import java.io.Serializable;
import java.util.List;

public class musicTypeBean implements Serializable {
    String id;
    String musicTypeId;
    String musicTypeName;
    /**
     * audiobean stays null until set, and serializing a musicTypeBean also writes every AudioBean
     * in it, so those must be serializable too.
     */
    List<AudioBean>audiobean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMusicTypeId() {
        return musicTypeId;
    }

    public void setMusicTypeId(String musicTypeId) {
        this.musicTypeId = musicTypeId;
    }

    public String getMusicTypeName() {
        return musicTypeName;
    }

    public void setMusicTypeName(String musicTypeName) {
        this.musicTypeName = musicTypeName;
    }

    public List<AudioBean> getAudiobean() {
        return audiobean;
    }

    public void setAudiobean(List<AudioBean> audiobean) {
        this.audiobean = audiobean;
    }
}
