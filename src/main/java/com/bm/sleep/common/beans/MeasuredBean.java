package com.bm.sleep.common.beans;

import java.util.List;
import java.util.Map;

/**
 * One month of calendar data: date labels, each day's value, and where the month lies in the
 * calendar.
 */
public class MeasuredBean {

    private List<String> xValue;
    private List<Integer> yValue;
    private Map<String, Integer> value;
    private String text;
    /** Day of the week of the 1st of the month. */
    private int dayweek;
    /** 0 past month, 1 this month, 2 future month. */
    private int monthType;
    private int nowDay;

    public List<String> getxValue() {
        return xValue;
    }

    public void setxValue(List<String> xValue) {
        this.xValue = xValue;
    }

    public List<Integer> getyValue() {
        return yValue;
    }

    public void setyValue(List<Integer> yValue) {
        this.yValue = yValue;
    }

    public Map<String, Integer> getValue() {
        return value;
    }

    public void setValue(Map<String, Integer> value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDayweek() {
        return dayweek;
    }

    public void setDayweek(int dayweek) {
        this.dayweek = dayweek;
    }

    public void setMonthType(int monthType) {
        this.monthType = monthType;
    }

    public void setNowDay(int nowDay) {
        this.nowDay = nowDay;
    }
}
