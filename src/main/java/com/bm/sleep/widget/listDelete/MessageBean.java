/*
 * Plain data holder for one list row: icon resource, three texts, and the row's SlideView.
 */
package com.bm.sleep.widget.listDelete;

public class MessageBean {

    public int iconRes;
    public String title;
    public String msg;
    public String time;
    public SlideView slideView;
}
