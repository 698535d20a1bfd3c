/*
 * Holds one article or banner entry: id, title, description, header image, link and two counters.
 * It is read-only from outside and Serializable, so it can be passed whole wherever Java
 * serialization is used.
 */
package com.bm.sleep.common.beans;

import java.io.Serializable;

/**
 * An article / banner image.
 */
public class TextBean implements Serializable {

    private int articleId;
    private String articleName;
    private String articleDescription;
    private String articleHeadimg;
    private String articleUrl;
    /**
     * likeCount and clikeCount are two separate counters, each 0 until filled, and they have no
     * setters.
     */
    private int likeCount;
    private int clikeCount;

    public int getArticleId() {
        return articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getArticleDescription() {
        return articleDescription;
    }

    public String getArticleHeadimg() {
        return articleHeadimg;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getClikeCount() {
        return clikeCount;
    }
}
