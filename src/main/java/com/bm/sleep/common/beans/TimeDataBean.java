/*
 * Holds a type code, a time number and a flag that marks whether the entry is a time option.
 */
package com.bm.sleep.common.beans;

public class TimeDataBean {

    private int Type;
    private int TimeNumber;  //时间
    /**
     * IsTime is a boxed Boolean, so getTime returns null until setTime is called.
     */
    private Boolean IsTime;  //是否是时间选项

    public int getTimeNumber() {
        return TimeNumber;
    }

    public void setTimeNumber(int timeNumber) {
        this.TimeNumber = timeNumber;
    }

    public Boolean getTime() {
        return IsTime;
    }

    public void setTime(Boolean time) {
        IsTime = time;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }
}
