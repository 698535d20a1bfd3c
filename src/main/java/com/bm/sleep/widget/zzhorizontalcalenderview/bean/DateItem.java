/*
 * Holds one day's year, month, day of month and weekday, plus flags for belonging to the previous
 * or next month, being selected and being the current day. Only day and week have getters here;
 * the other fields can only be set.
 */
package com.bm.sleep.widget.zzhorizontalcalenderview.bean;

/**
 * One day in the date strip.
 */
public class DateItem {
    private int year;
    /**
     * The month is stored as given; no range is checked.
     */
    private int month;
    private int day;
    /** 0 Sunday … 6 Saturday. */
    private int week;
    private boolean isLastMonth;
    private boolean isNextMonth;
    private boolean isSelected;
    private boolean isCurrent;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setIsLastMonth(boolean isLastMonth) {
        this.isLastMonth = isLastMonth;
    }

    public void setIsNextMonth(boolean isNextMonth) {
        this.isNextMonth = isNextMonth;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }
}
