package com.bm.sleep.common.beans;

import java.util.List;
import java.util.Map;

/**
 * 一个月的日历数据：日期标签、每天的数值，以及月份在日历中的位置
 */
public class MeasuredBean {

    private List<String> xValue;
    private List<Integer> yValue;
    private Map<String, Integer> value;
    private String text;
    /** 本月 1 号是星期几 */
    private int dayweek;
    /** 0 过去的月份，1 本月，2 未来的月份 */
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

    public int getMonthType() {
        return monthType;
    }

    public void setMonthType(int monthType) {
        this.monthType = monthType;
    }

    public int getNowDay() {
        return nowDay;
    }

    public void setNowDay(int nowDay) {
        this.nowDay = nowDay;
    }
}
