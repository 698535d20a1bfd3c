/*
 * Finds gaps in a heart-rate series. From the first positive reading on, each run of zero readings
 * becomes a SleepData whose start and end offsets are measured from that first reading, scaled by
 * 2/2.13 and truncated to int. Results go into the shared static sleepDatalist, which each call
 * clears and refills, so a list returned earlier changes as well.
 */
package com.bm.sleep.common.utils;

import com.bm.sleep.common.beans.ChartDataBean;
import com.bm.sleep.common.beans.SleepData;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {
    public static List<SleepData> sleepDatalist = new ArrayList<>();
    private static int num;
    private static boolean isStart;
    private static int startindex;
    private static int heatNum=50;
    private static int beatNum=20;
    /**
     * Minimum number of consecutive zeros a run needs before it is recorded; it is public and
     * mutable.
     */
    public static int index=1;

   public static  List<SleepData> setDataChart(List<ChartDataBean> mbeanList){
       sleepDatalist.clear();
       isStart=false;
       num=0;
       startindex=0;
        for (int i = 0; i <  mbeanList.size(); i++) {
            if (mbeanList.get(i).getHeartBeatRate() > 0) {
                if (!isStart) {
                    startindex = i;
                }
                isStart=true;
            }
            // Zero readings before the first positive one are ignored.
            if (isStart ) {
                if (mbeanList.get(i).getHeartBeatRate() == 0) {
                    num++;
                    if (i == mbeanList.size() - 1) {
                        SleepData data=new SleepData();
                        // A zero run that reaches the last element is closed with the fixed end
                        // value 10000.
                        data.setStartData((int) ((i - startindex- num) *2/2.13));
                        data.setEndData(10000);
                        sleepDatalist.add(data);
                    }
                } else {
                    if (num >= index) {
                        SleepData data=new SleepData();
                        // Example: rates 0,70,0,0,72 give startindex 1; at i=4 num is 2, so start
                        // is (int)(0*2/2.13)=0 and end is (int)(2*2/2.13)=1.
                        data.setStartData((int) ((i - startindex-num-1) *2/2.13));
                        data.setEndData( (int)((i - startindex-1) *2/2.13));
                        sleepDatalist.add(data);
                        num=0;
                    } else {
                        num=0;
                    }
                }
            }
        }
       return sleepDatalist;
    }

   public static List<ChartDataBean> updateNum( List<ChartDataBean> mlist){
       return new ArrayList<>();
    }
}
