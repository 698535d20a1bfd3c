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
    private int likeCount;
    private int clikeCount;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public String getArticleDescription() {
        return articleDescription;
    }

    public void setArticleDescription(String articleDescription) {
        this.articleDescription = articleDescription;
    }

    public String getArticleHeadimg() {
        return articleHeadimg;
    }

    public void setArticleHeadimg(String articleHeadimg) {
        this.articleHeadimg = articleHeadimg;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getClikeCount() {
        return clikeCount;
    }

    public void setClikeCount(int clikeCount) {
        this.clikeCount = clikeCount;
    }
}
