/*
 * Turns health records and raw sample lists into MeasuredBean chart data, and supplies calendar
 * helpers for the same screens. Each chart method builds fresh local lists, fills xValue with axis
 * labels, keys value by those same labels, and sets yValue to fixed tick marks. The monthly
 * methods also record the weekday of the 1st and where the month lies relative to the device
 * clock. Month length comes from getDaysOfMonth, which relies on isLeap, and getDayOfMonthFormat
 * and getLastDaysOfMonth build on it too. getMeasured and getMeasuredbert also rewrite coded rates
 * inside the list they receive, so callers see the substituted values afterwards.
 */
package com.bm.sleep.widget;

import com.bm.sleep.common.beans.ChartDataBean;
import com.bm.sleep.common.beans.HealthIndexBean;
import com.bm.sleep.common.beans.MeasuredBean;
import com.bm.sleep.widget.zzhorizontalcalenderview.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 日期处理工具类
 */

public class DateUtils {

    public static List<String> xValue = new ArrayList<String>();
    public static List<Integer> yValue = new ArrayList<Integer>();
    public static Map<String, Integer> value = new HashMap<>();


    /**
     * @param year       年
     * @param month      月
     * @param totalbeans 每日健康指数
     * @return 该月每天心率评分的柱状图数据
     */
    public static MeasuredBean getTrend(int year, int month, List<HealthIndexBean> totalbeans) {
        List<String> xValue = new ArrayList<String>();
        List<Integer> yValue = new ArrayList<Integer>();
        Map<String, Integer> value = new HashMap<>();
        MeasuredBean bean = new MeasuredBean();
        Calendar a = Calendar.getInstance();
        // Months are 1-based here and 0-based in Calendar, hence month - 1. DAY_OF_WEEK of the 1st
        // then gives 1 for Sunday through 7 for Saturday.
        a.set(year, month - 1, 1);
        int dayweek = a.get(Calendar.DAY_OF_WEEK);
        // For a month outside 1..12 this is -1, so the loop below never runs and the bean carries
        // empty labels and values.
        int days = getDaysOfMonth(year, month);
        int i = 0;
        // One label per day, "1" up to days. i is incremented before use, so labels and map keys
        // are 1-based.
        while (i < days) {
            xValue.add("" + ++i);
            if (totalbeans.size() != 0) {
                for (int j = 0; j < totalbeans.size(); j++) {
                    // Characters 8 and 9 of timestampOfDay are read as the day of month; the year
                    // and month parts are not compared. A match writes the score and sets j to the
                    // size to end the scan, so the first matching bean wins. Non-matching beans
                    // before it write 0, which the match then overwrites. Example: for day 5,
                    // beans for days 3 and 5 write 0, then the day-5 score.
                    if (i == Integer.parseInt(totalbeans.get(j).getTimestampOfDay().substring(8, 10))) {
                        // A score of -1 is plotted as 0, the same as a day with no bean.
                        if (totalbeans.get(j).getHeartBeatRateScore() == -1) {
                            value.put("" + i, 0);
                        } else {
                            value.put("" + i, totalbeans.get(j).getHeartBeatRateScore());
                        }
                        j = totalbeans.size();
                    } else {
                        value.put("" + i, 0);
                    }
                }
            } else {
                value.put("" + i, 0);
            }
        }
        // Fixed axis ticks 0, 20, 40, 60, 80, 100.
        for (int m = 0; m < 6; m++) {
            yValue.add(m * 20);
        }
        bean.setxValue(xValue);
        bean.setyValue(yValue);
        bean.setValue(value);
        bean.setDayweek(dayweek);
        Calendar now = Calendar.getInstance();
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowYear = now.get(Calendar.YEAR);

        // monthType and nowDay place the month against today. A past month gets 0 with nowDay 32,
        // so every day 1..31 is below nowDay. The current month gets 1 with today's day of month.
        // A future month gets 2 with nowDay 0. Example: asking for month 3 while the clock is in
        // month 5 of the same year gives 0 and 32.
        if (nowYear > year) {
            bean.setMonthType(0);
            bean.setNowDay(32);
        } else if (nowYear == year) {
            if (nowMonth > month) {
                bean.setMonthType(0);
                bean.setNowDay(32);
            } else if (nowMonth == month) {
                bean.setMonthType(1);
                bean.setNowDay(now.get(Calendar.DATE));
            } else {
                bean.setMonthType(2);
                bean.setNowDay(0);
            }
        } else {
            bean.setMonthType(2);
            bean.setNowDay(0);
        }

        return bean;
    }

    /**
     * @return 该月每天呼吸评分的柱状图数据
     */
    public static MeasuredBean getTrendhuxi(int year, int month, List<HealthIndexBean> totalbeans) {
        // Same algorithm as getTrend, reading breath scores instead of heart-beat scores; a -1
        // breath score also plots as 0.
        List<String> xValue = new ArrayList<String>();
        List<Integer> yValue = new ArrayList<Integer>();
        Map<String, Integer> value = new HashMap<>();
        MeasuredBean bean = new MeasuredBean();
        Calendar a = Calendar.getInstance();
        a.set(year, month - 1, 1);
        int dayweek = a.get(Calendar.DAY_OF_WEEK);
        int days = getDaysOfMonth(year, month);
        int i = 0;
        while (i < days) {
            xValue.add("" + ++i);
            if (totalbeans.size() != 0) {
                for (int j = 0; j < totalbeans.size(); j++) {
                    if (i == Integer.parseInt(totalbeans.get(j).getTimestampOfDay().substring(8, 10))) {
                        if (totalbeans.get(j).getBreathRateScore() == -1) {
                            value.put("" + i, 0);
                        } else {
                            value.put("" + i, totalbeans.get(j).getBreathRateScore());
                        }
                        j = totalbeans.size();
                    } else {
                        value.put("" + i, 0);
                    }
                }
            } else {
                value.put("" + i, 0);
            }
        }
        for (int m = 0; m < 6; m++) {
            yValue.add(m * 20);
        }
        bean.setxValue(xValue);
        bean.setyValue(yValue);
        bean.setValue(value);
        bean.setDayweek(dayweek);
        Calendar now = Calendar.getInstance();
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowYear = now.get(Calendar.YEAR);

        if (nowYear > year) {
            bean.setMonthType(0);
            bean.setNowDay(32);
        } else if (nowYear == year) {
            if (nowMonth > month) {
                bean.setMonthType(0);
                bean.setNowDay(32);
            } else if (nowMonth == month) {
                bean.setMonthType(1);
                bean.setNowDay(now.get(Calendar.DATE));
            } else {
                bean.setMonthType(2);
                bean.setNowDay(0);
            }
        } else {
            bean.setMonthType(2);
            bean.setNowDay(0);
        }

        return bean;
    }

    /**
     * @return 该月每天睡眠评分的柱状图数据
     */
    public static MeasuredBean getTrendshuimian(int year, int month, List<HealthIndexBean> totalbeans) {
        // Same algorithm as getTrend, reading sleep scores; a -1 sleep score also plots as 0.
        List<String> xValue = new ArrayList<String>();
        List<Integer> yValue = new ArrayList<Integer>();
        Map<String, Integer> value = new HashMap<>();
        MeasuredBean bean = new MeasuredBean();
        Calendar a = Calendar.getInstance();
        a.set(year, month - 1, 1);
        int dayweek = a.get(Calendar.DAY_OF_WEEK);
        int days = getDaysOfMonth(year, month);
        int i = 0;
        while (i < days) {
            xValue.add("" + ++i);
            if (totalbeans.size() != 0) {
                for (int j = 0; j < totalbeans.size(); j++) {
                    if (i == Integer.parseInt(totalbeans.get(j).getTimestampOfDay().substring(8, 10))) {
                        if (totalbeans.get(j).getSleepRateScore() == -1) {
                            value.put("" + i, 0);
                        } else {
                            value.put("" + i, totalbeans.get(j).getSleepRateScore());
                        }
                        j = totalbeans.size();
                    } else {
                        value.put("" + i, 0);
                    }
                }
            } else {
                value.put("" + i, 0);
            }
        }
        for (int m = 0; m < 6; m++) {
            yValue.add(m * 20);
        }
        bean.setxValue(xValue);
        bean.setyValue(yValue);
        bean.setValue(value);
        bean.setDayweek(dayweek);
        Calendar now = Calendar.getInstance();
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowYear = now.get(Calendar.YEAR);

        if (nowYear > year) {
            bean.setMonthType(0);
            bean.setNowDay(32);
        } else if (nowYear == year) {
            if (nowMonth > month) {
                bean.setMonthType(0);
                bean.setNowDay(32);
            } else if (nowMonth == month) {
                bean.setMonthType(1);
                bean.setNowDay(now.get(Calendar.DATE));
            } else {
                bean.setMonthType(2);
                bean.setNowDay(0);
            }
        } else {
            bean.setMonthType(2);
            bean.setNowDay(0);
        }

        return bean;
    }


    /**
     * 获得测量数据的时间坐标轴
     */
    public static MeasuredBean getMeasured(List<ChartDataBean> beans) {
        List<ChartDataBean> beans1 = new ArrayList<>();
        List<String> xValue = new ArrayList<String>();
        List<Integer> yValue = new ArrayList<Integer>();
        Map<String, Integer> value = new HashMap<>();
        MeasuredBean bean = new MeasuredBean();
        for (int i = 0; i < beans.size(); i++) {
            // The five characters at offsets 11 to 15 become the label, e.g. 23:45 when the
            // timestamp is written as a ten-character date, a space and the time. Two samples in
            // the same minute add two labels but share one map key, so the later rate replaces the
            // earlier one in value.
            String x = beans.get(i).getTimestamp().substring(11, 16);
            int y = beans.get(i).getHeartBeatRate();
            if (y == 1001 && i > 0) {
                // Code 1001 takes the previous sample's rate, which has already been substituted,
                // so a run of 1001 carries the last real value forward. Code 1002, and 1001 on the
                // first sample, become 0. Both changes are written back into the caller's beans.
                beans.get(i).setHeartBeatRate(beans.get(i - 1).getHeartBeatRate());
            } else if (y == 1002 || y == 1001) {
                beans.get(i).setHeartBeatRate(0);
            }
            // Re-read after substitution so the chart gets the rewritten rate, not the raw code.
            y = beans.get(i).getHeartBeatRate();
            xValue.add(x);
            value.put(x, y);
        }
        // Heart-rate ticks 0 to 140 in steps of 20.
        for (int i = 0; i < 8; i++) {
            yValue.add(i * 20);
        }
        bean.setxValue(xValue);
        bean.setyValue(yValue);
        bean.setValue(value);
        return bean;
    }

    /**
     * 获得呼吸测量数据的时间坐标轴
     */
    public static MeasuredBean getMeasuredbert(List<ChartDataBean> beans) {
        List<ChartDataBean> beans1 = new ArrayList<>();
        List<String> xValue = new ArrayList<String>();
        List<Integer> yValue = new ArrayList<Integer>();
        Map<String, Integer> value = new HashMap<>();
        MeasuredBean bean = new MeasuredBean();
        for (int i = 0; i < beans.size(); i++) {
            String x = beans.get(i).getTimestamp().substring(11, 16);
            // Breath rates get the same 1001/1002 rewriting as in getMeasured, again written back
            // into the caller's beans.
            int y = beans.get(i).getBreathRate();
            if (y == 1001 && i > 0) {
                beans.get(i).setBreathRate(beans.get(i - 1).getBreathRate());
            } else if (y == 1002 || y == 1001) {
                beans.get(i).setBreathRate(0);
            }
            y = beans.get(i).getBreathRate();
            xValue.add(x);
            value.put(x, y);
        }
        // Breath ticks 0 to 40 in steps of 10.
        for (int i = 0; i < 5; i++) {
            yValue.add(i * 10);
        }
        bean.setxValue(xValue);
        bean.setyValue(yValue);
        bean.setValue(value);
        return bean;
    }

    /**
     * 获得测量数据的时间坐标轴
     */
    public static MeasuredBean getMeasuredsleep() {
        List<String> xValue = new ArrayList<String>();
        List<Integer> yValue = new ArrayList<Integer>();
        Map<String, Integer> value = new HashMap<>();
        // Eleven hourly labels running across midnight, from 21:00 to 07:00.
        String[] a = new String[]{"21:00", "22:00", "23:00", "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00"};
        MeasuredBean bean = new MeasuredBean();
        for (int i = 0; i < 11; i++) {
            xValue.add(a[i]);
            // Math.random() * 12 + 4 lies in [4, 16), so each truncated value is 4 to 15.
            value.put(a[i], (int) (Math.random() * 12 + 4));
        }
        int n = 0;
        // HashMap key order is unspecified, so which labels get raised is not tied to clock order.
        // The first two values at or below 5 met in that order stay, and each later one becomes 6,
        // leaving at most two such low bars. Example: if 4, 5 and 3 are met in that order, 3
        // becomes 6.
        for (String k : value.keySet()) {
            if (value.get(k) <= 5) {
                n++;
                if (n > 2) {
                    value.put(k, 6);
                }
            }
        }
        // Ticks 0, 5, 10, 15.
        for (int i = 0; i < 4; i++) {
            yValue.add(i * 5);
        }
        bean.setxValue(xValue);
        bean.setyValue(yValue);
        bean.setValue(value);
        return bean;
    }

    /**
     * 获得测量数据的时间坐标轴
     */
    public static MeasuredBean getMeasuredsleepStop(List<String> huxi, List<String> huxiList) {
        List<String> xValue = new ArrayList<String>();
        List<Integer> yValue = new ArrayList<Integer>();
        Map<String, Integer> value = new HashMap<>();
        MeasuredBean bean = new MeasuredBean();
        int alllong = huxi.size() / 30;
        // huxi is read in blocks of 30 and huxiList in blocks of 28. Block i takes its label from
        // huxi[i*30] and its 28 readings from huxiList[i*28] to huxiList[i*28+27]. Integer
        // division drops a trailing partial block; example: 95 labels give 3 blocks and 84 points.
        for (int i = 0; i < huxi.size() / 30; i++) {
            xValue.add(huxi.get(i * 30));
            if (i * 28 < huxiList.size()) {
                // A reading of exactly "0" plots as 0; any other non-null string, including a
                // non-numeric one, plots as 2.
                if (huxiList.get(i * 28).equals("0")) {
                    value.put(huxi.get(i * 30), 0);
                } else {
                    value.put(huxi.get(i * 30), 2);
                }
                for (int k = 1; k < 28; k++) {
                    // Sub-point labels are the block label with k appended as text, e.g. "01:00"
                    // with k = 5 becomes "01:005", so the 28 keys of a block differ from each
                    // other.
                    xValue.add(huxi.get(i * 30) + k);
                    if (i * 28 + k < huxiList.size()) {
                        if (huxiList.get(i * 28 + k).equals("0")) {
                            value.put(huxi.get(i * 30) + k, 0);
                        } else {
                            value.put(huxi.get(i * 30) + k, 2);
                        }
                    } else {
                        // Readings past the end of huxiList plot as 0.
                        value.put(huxi.get(i * 30) + k, 0);
                    }
                }
            } else {
                // A block that starts beyond huxiList still emits all 28 labels, each with 0, so
                // the axis length depends only on huxi.
                value.put(huxi.get(i * 30), 0);
                for (int k = 1; k < 28; k++) {
                    xValue.add(huxi.get(i * 30) + k);
                    value.put(huxi.get(i * 30) + k, 0);
                }
            }
        }

        // Two ticks, 0 and 2, matching the two plotted levels.
        for (int i = 0; i < 2; i++) {
            yValue.add(i * 2);
        }
        bean.setxValue(xValue);
        bean.setyValue(yValue);
        bean.setValue(value);
        return bean;
    }

    /**
     * 获得测量数据的时间坐标轴
     */
    public static MeasuredBean getMeasuredsleep(List<String> huxi, List<String> huxiList) {
        List<String> xValue = new ArrayList<String>();
        List<Integer> yValue = new ArrayList<Integer>();
        Map<String, Integer> value = new HashMap<>();
        MeasuredBean bean = new MeasuredBean();
        int alllong = huxi.size() / 6;
        // Here huxi is stepped by 6 per block while huxiList is still stepped by 28, so block i
        // reads huxiList[i*28] onward under the label huxi[i*6]. Example: 13 labels give 2 blocks
        // and 56 points.
        for (int i = 0; i < huxi.size() / 6; i++) {
            xValue.add(huxi.get(i * 6));
            if (i * 28 < huxiList.size()) {
                // Readings are recoded: a value above 10 and below 100000 gains 100000, exactly
                // 300000 becomes 400000, and anything else is kept. Example: 25 gives 100025, 5
                // stays 5, 100000 stays 100000, and 300000 gives 400000. Each reading must parse
                // as an int, or NumberFormatException escapes.
                if (Integer.parseInt(huxiList.get(i * 28)) > 10 && Integer.parseInt(huxiList.get(i * 28)) < 100000) {
                    value.put(huxi.get(i * 6), 100000 + Integer.parseInt(huxiList.get(i * 28)));
                } else if (Integer.parseInt(huxiList.get(i * 28)) == 300000) {
                    value.put(huxi.get(i * 6), 100000 + Integer.parseInt(huxiList.get(i * 28)));
                } else {
                    value.put(huxi.get(i * 6), Integer.parseInt(huxiList.get(i * 28)));
                }
                for (int k = 1; k < 28; k++) {
                    xValue.add(huxi.get(i * 6) + k);
                    if (i * 28 + k < huxiList.size()) {
                        if (Integer.parseInt(huxiList.get(i * 28 + k)) > 10 && Integer.parseInt(huxiList.get(i * 28 + k)) < 100000) {
                            value.put(huxi.get(i * 6) + k, 100000 + Integer.parseInt(huxiList.get(i * 28 + k)));
                        } else if (Integer.parseInt(huxiList.get(i * 28 + k)) == 300000) {
                            value.put(huxi.get(i * 6) + k, 100000 + Integer.parseInt(huxiList.get(i * 28 + k)));
                        } else {
                            value.put(huxi.get(i * 6) + k, Integer.parseInt(huxiList.get(i * 28 + k)));
                        }
                    } else {
                        // Readings past the end of huxiList plot as 400000, the same value a
                        // 300000 reading is given; whole blocks beyond the list do too.
                        value.put(huxi.get(i * 6) + k, 400000);
                    }
                }
            } else {
                value.put(huxi.get(i * 6), 400000);
                for (int k = 1; k < 28; k++) {
                    xValue.add(huxi.get(i * 6) + k);
                    value.put(huxi.get(i * 6) + k, 400000);
                }
            }
        }

        for (int i = 0; i < 5; i++) {
            yValue.add(i * 100000);
        }
        bean.setxValue(xValue);
        bean.setyValue(yValue);
        bean.setValue(value);
        return bean;
    }

    /**
     * 获得测量数据的时间坐标轴
     */
    public static MeasuredBean getMeasuredsleep1(List<String> huxi, List<String> huxiList) {
        List<String> xValue = new ArrayList<String>();
        List<Integer> yValue = new ArrayList<Integer>();
        Map<String, Integer> value = new HashMap<>();
        MeasuredBean bean = new MeasuredBean();
        int alllong = huxi.size() / 30;
        // Uses the same 30-label, 28-reading blocking as getMeasuredsleepStop, but plots readings
        // as parsed integers with no recoding. Missing readings and blocks beyond huxiList plot as
        // 0, and a non-integer reading throws NumberFormatException.
        for (int i = 0; i < huxi.size() / 30; i++) {
            xValue.add(huxi.get(i * 30));
            if (i * 28 < huxiList.size()) {
                value.put(huxi.get(i * 30), Integer.parseInt(huxiList.get(i * 28)));
                for (int k = 1; k < 28; k++) {
                    xValue.add(huxi.get(i * 30) + k);
                    if (i * 28 + k < huxiList.size()) {
                        value.put(huxi.get(i * 30) + k, Integer.parseInt(huxiList.get(i * 28 + k)));
                    } else {
                        value.put(huxi.get(i * 30) + k, 0);
                    }
                }
            } else {
                value.put(huxi.get(i * 30), 0);
                for (int k = 1; k < 28; k++) {
                    xValue.add(huxi.get(i * 30) + k);
                    value.put(huxi.get(i * 30) + k, 0);
                }
            }
        }
        // Ticks 0 to 40000 in steps of 10000.
        for (int i = 0; i < 5; i++) {
            yValue.add(i * 10000);
        }
        bean.setxValue(xValue);
        bean.setyValue(yValue);
        bean.setValue(value);
        return bean;
    }

    /**
     * 模拟生成的假数据（72~94）
     */
    public static int getMeasureds1() {
        // Math.random() lies in [0, 1), so the sum lies in [72, 95) and the cast truncates it to
        // 72..94.
        return (int) (Math.random() * 23 + 72);
    }


    /**
     * 模拟生成的假数据（40~59）
     */
    public static int getMeasureds2() {
        return (int) (Math.random() * 20 + 40);
    }

    /**
     * 模拟生成的假数据（70~89）
     */

    public static int getMeasureds3() {
        return (int) (Math.random() * 20 + 70);
    }

    /**
     * 根据时间选择日定数据的选择情况
     */
    public static int TimeSelect(int year, int month, int day) {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 0);
        // Formatting today as a date string and parsing it back drops the time of day, so the
        // comparison below is by calendar date only. The trailing space in this pattern is ignored
        // on parse, since parse(String) stops once the pattern is matched.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
        String oldTime = df.format(c.getTime());
        // The target is built without zero padding, e.g. year-3-5, and the default lenient parser
        // accepts single digits. It rolls out-of-range days forward, so day 32 of a 31-day month
        // compares as the 1st of the following month.
        String NewTime = year + "-" + month + "-" + day;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date setTime = sdf.parse(oldTime);
            Date newTime = sdf.parse(NewTime);
            // Gives -1 when the target is after today and 1 when it is today or earlier; 0 comes
            // back only if parsing fails.
            if (setTime.getTime() < newTime.getTime()) {
                //未来的时间
                return -1;
            } else if (setTime.getTime() >= newTime.getTime()) {//今天或之前的时间
                return 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * @param year
     * @param month
     * @return 模拟随日期加大数据的变化
     */
    public static MeasuredBean getTrendCeshi(int year, int month) {
        List<String> xValue = new ArrayList<String>();
        List<Integer> yValue = new ArrayList<Integer>();
        Map<String, Integer> value = new HashMap<>();
        MeasuredBean bean = new MeasuredBean();
        Calendar a = Calendar.getInstance();
        a.set(year, month - 1, 1);
        int dayweek = a.get(Calendar.DAY_OF_WEEK);
        int i = 0;
        // The day count comes from DateUtil.getCurrentDay(), not from the month's length, so the
        // number of bars follows that call whatever year and month are passed. Year and month only
        // set dayweek.
        while (i < DateUtil.getCurrentDay()) {
            xValue.add("" + ++i);
            // Math.random() * 7 + 2 lies in [2, 9), so it falls below 4 with probability 2/7,
            // about 29%, and those days get 0. Other days draw again: Math.random() * 15 + 80
            // truncates to 80..94.
            if ((Math.random() * 7 + 2) < 4) {
                value.put("" + i, 0);
            } else {
                value.put("" + i, (int) (Math.random() * 15 + 80));
            }
        }
        for (int m = 0; m < 6; m++) {
            yValue.add(m * 20);
        }
        bean.setxValue(xValue);
        bean.setyValue(yValue);
        bean.setValue(value);
        bean.setDayweek(dayweek);
        return bean;
    }

    /**
     * @param year
     * @param month
     * @return 模拟随日期加大数据的变化
     */
    public static MeasuredBean getTrendCeshihuxi(int year, int month) {
        List<String> xValue = new ArrayList<String>();
        List<Integer> yValue = new ArrayList<Integer>();
        Map<String, Integer> value = new HashMap<>();
        MeasuredBean bean = new MeasuredBean();
        Calendar a = Calendar.getInstance();
        a.set(year, month - 1, 1);
        int dayweek = a.get(Calendar.DAY_OF_WEEK);
        int i = 0;
        while (i < DateUtil.getCurrentDay()) {
            xValue.add("" + ++i);
            if ((Math.random() * 7 + 2) < 4) {
                value.put("" + i, 0);
            } else {
                // Same 2/7 chance of 0; other days get 40..54.
                value.put("" + i, (int) (Math.random() * 15 + 40));
            }
        }
        for (int m = 0; m < 6; m++) {
            yValue.add(m * 20);
        }
        bean.setxValue(xValue);
        bean.setyValue(yValue);
        bean.setValue(value);
        bean.setDayweek(dayweek);
        return bean;
    }

    /**
     * @param year
     * @param month
     * @return 模拟随日期加大数据的变化
     */
    public static MeasuredBean getTrendCeshishuimian(int year, int month) {
        List<String> xValue = new ArrayList<String>();
        List<Integer> yValue = new ArrayList<Integer>();
        Map<String, Integer> value = new HashMap<>();
        MeasuredBean bean = new MeasuredBean();
        Calendar a = Calendar.getInstance();
        a.set(year, month - 1, 1);
        int dayweek = a.get(Calendar.DAY_OF_WEEK);
        int i = 0;
        while (i < DateUtil.getCurrentDay()) {
            xValue.add("" + ++i);
            if ((Math.random() * 7 + 2) < 4) {
                value.put("" + i, 0);
            } else {
                // Same 2/7 chance of 0; other days get 70..84.
                value.put("" + i, (int) (Math.random() * 15 + 70));
            }
        }
        for (int m = 0; m < 6; m++) {
            yValue.add(m * 20);
        }
        bean.setxValue(xValue);
        bean.setyValue(yValue);
        bean.setValue(value);
        bean.setDayweek(dayweek);
        return bean;
    }

    /**
     * @param year
     * @param month
     * @return 模拟随日期加大数据的变化
     */
    public static MeasuredBean getTrendCeshiweilai(int year, int month) {
        List<String> xValue = new ArrayList<String>();
        List<Integer> yValue = new ArrayList<Integer>();
        Map<String, Integer> value = new HashMap<>();
        MeasuredBean bean = new MeasuredBean();
        Calendar a = Calendar.getInstance();
        a.set(year, month - 1, 1);
        int dayweek = a.get(Calendar.DAY_OF_WEEK);
        int i = 0;
        // Covers the full month length with every value 0. For a month outside 1..12 the bound is
        // -1 and nothing is added.
        while (i < DateUtils.getDaysOfMonth(year, month)) {
            xValue.add("" + ++i);
            value.put("" + i, 0);
        }
        for (int m = 0; m < 6; m++) {
            yValue.add(m * 20);
        }
        bean.setxValue(xValue);
        bean.setyValue(yValue);
        bean.setValue(value);
        bean.setDayweek(dayweek);
        return bean;
    }


    /**
     * 根据时间选择日定数据的选择情况
     */
    public static int TimeMonthSelect(int year, int month) {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 0);
        // Today and the target are both reduced to year and month through the same pattern, so any
        // two days in one month compare equal.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        String oldTime = df.format(c.getTime());
        // Built unpadded. Lenient parsing reads month 13 as month 1 of the next year.
        String NewTime = year + "-" + month;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

        try {
            Date setTime = sdf.parse(oldTime);
            Date newTime = sdf.parse(NewTime);
            // Gives 1 for an earlier month and -1 for a later one; the same month, or a parse
            // failure, falls through to 0.
            if (setTime.getTime() > newTime.getTime()) {
                //本月之前的时间
                return 1;
            } else if (setTime.getTime() < newTime.getTime()) { //未来的时间
                return -1;
            }
        } catch (
                ParseException e) {
            e.printStackTrace();
        }
        //本月
        return 0;
    }

    /**
     * 获取当前年份
     */
    public static int getYear() {
        Calendar cd = Calendar.getInstance();
        return cd.get(Calendar.YEAR);
    }


    /**
     * 获取当前月份
     */
    public static int getMonth() {
        Calendar cd = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so 1 is added to give 1..12, matching the month arguments
        // elsewhere in this class.
        return cd.get(Calendar.MONTH) + 1;
    }


    /**
     * 获取当前天在每月的第几天
     */
    public static int getCurrentDayOfMonth() {
        Calendar cd = Calendar.getInstance();
        return cd.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * 获取当前天在每周的第几天
     */
    public static int getCurrentDayOfWeek() {
        Calendar cd = Calendar.getInstance();
        // 1 is Sunday and 7 is Saturday.
        return cd.get(Calendar.DAY_OF_WEEK);
    }


    /**
     * 获取当前时
     */
    public static int getHour() {
        Calendar cd = Calendar.getInstance();
        // 24-hour clock, 0..23.
        return cd.get(Calendar.HOUR_OF_DAY);
    }


    /**
     * 获取当前分
     */
    public static int getMinute() {
        Calendar cd = Calendar.getInstance();
        return cd.get(Calendar.MINUTE);
    }


    /**
     * 获取当前秒
     */
    public static int getSecond() {
        Calendar cd = Calendar.getInstance();
        return cd.get(Calendar.SECOND);
    }


    /**
     * 根据给定的年月获取该月份每一天的情况
     *
     * @param year  年
     * @param month 月
     * @return 二维表示的每天时间的安排
     */
    public static int[][] getDayOfMonthFormat(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(year, month - 1, 1);
        // Six rows of seven columns, Sunday first, give 42 cells, enough for any month. A 31-day
        // month starting on Saturday needs 6 leading cells plus 31, which is 37.
        int[][] format = new int[6][7];
        // 该月1号为星期几
        int dayweek = a.get(Calendar.DAY_OF_WEEK);
        // 该月有多少天
        int days = getDaysOfMonth(year, month);
        // 上个月多少天
        int lastdays = getLastDaysOfMonth(year, month);
        // day counts this month's dates and index counts the next month's, both from 1. Row 0
        // cells before the 1st get the previous month's last days, and cells after this month's
        // last day continue 1, 2, 3 and so on. Values alone do not tell the months apart; only
        // position does.
        for (int i = 0, day = 1, index = 1; i < format.length; i++) {
            for (int j = 0; j < format[i].length; j++) {
                if (i == 0 && j < dayweek - 1) {
                    // The leading run ends at lastdays. Example: a 1st on Wednesday gives dayweek
                    // 4; with a 30-day previous month, cells 0..2 get 30 - 4 + 2 + j, which is 28,
                    // 29, 30.
                    format[i][j] = lastdays - dayweek + 2 + j;
                } else if (day <= days) {
                    format[i][j] = (day++);
                } else {
                    format[i][j] = (index++);
                }
            }
        }
        return format;
    }


    /**
     * @param year  年
     * @param month 月
     * @return 上个月有多少天
     */
    public static int getLastDaysOfMonth(int year, int month) {

        // January wraps to December of the previous year, so month 1 of year Y reads December of
        // Y-1 and gives 31. Month 3 in a leap year gives 29.
        if (month == 1) {
            month = 12;
            year--;
        } else {
            month--;
        }
        return getDaysOfMonth(year, month);
    }

    /**
     * 根据给定的年份月判读有多少天
     *
     * @param year
     * @param month
     * @return 该月天数，月份无效时返回-1
     */
    public static int getDaysOfMonth(int year, int month) {
        int days = -1;
        // February alone depends on the year; any month outside 1..12 matches no case and keeps
        // -1.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                if (isLeap(year)) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
        }
        return days;
    }

    /**
     * 判断year是否是闰年
     *
     * @param year 给定的年份
     * @return 闰年返回true, 否则返回false
     */
    public static boolean isLeap(int year) {
        // A year is leap if divisible by 4 but not by 100, or if divisible by 400: year 100 is not
        // a leap year, and year 400 is.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }
}
