/*
 * Pairs a text and an image URL, both set in the constructor, with a number and a public SlideView
 * reference.
 */
package com.bm.sleep.common.beans;

import com.bm.sleep.widget.listDelete.SlideView;

public class FindBean {
    private String TextWords;
    private String  ImageUrl;
    /**
     * The constructor does not set Number, so it stays 0 until setNumber is called.
     */
    private int Number;
    /**
     * slideView has no accessor; callers assign and read it directly.
     */
    public SlideView slideView;


    public FindBean(String TextWords,String ImageUrl){
        this.TextWords=TextWords;
        this.ImageUrl=ImageUrl;
    }
    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.ImageUrl = imageUrl;
    }

    public String getTextWords() {
        return TextWords;
    }

    public void setTextWords(String textWords) {
        this.TextWords = textWords;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        this.Number = number;
    }
}
