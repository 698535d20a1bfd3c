/*
 * Builds a trend summary string for one health measure (heart, breathing or sleep, picked by
 * status 1, 2 or 3) from a list of daily score records. It first counts records with a positive
 * sleep score, and below ten such records it returns a fixed short message. Otherwise it sorts
 * each record's chosen score into a high, middle or low band, turns the band counts into fractions
 * of the whole list, and picks a message from string resources. The static counters are shared by
 * every call and reset at the start of each call.
 */
package com.bm.sleep.common.utils;

import android.content.Context;

import com.bm.sleep.R;
import com.bm.sleep.common.beans.HealthIndexBean;

import java.util.List;

/**
 * 健康指数解析
 */
public class TextClass {

    /**
     * Record counts for the heart bands: _1 is a score of 75 or more, _3 is below 50, and _2 is
     * from 50 up to but not including 75; the beat and sleep fields below use the same bands for
     * breathing and sleep scores.
     */
    private static double hearindex_1;
    private static double hearindex_2;
    private static double hearindex_3;
    private static double beatindex_1;
    private static double beatindex_2;
    private static double beatindex_3;
    private static double sleepindex_1;
    private static double sleepindex_2;
    private static double sleepindex_3;
    /**
     * Number of records whose sleep score is above zero; only used for the minimum-data check.
     */
    private static double lenth;
    /**
     * Returns a concatenation of localized strings chosen by status and the score distribution;
     * status values other than 1, 2 or 3 end up returning an empty string.
     */
    public static String textData(Context context, List<HealthIndexBean> dresslist, int status) {
        hearindex_1 = 0;
        hearindex_2 = 0;
        hearindex_3 = 0;
        beatindex_1 = 0;
        beatindex_2 = 0;
        beatindex_3 = 0;
        sleepindex_1 = 0;
        sleepindex_2 = 0;
        sleepindex_3 = 0;
        lenth = 0;
        lenth = 0;
        // Counts valid nights by sleep score alone, whatever the status, so a record with zero
        // sleep score is left out of this count even when heart or breathing is asked for.
        for (int i = 0; i < dresslist.size(); i++) {
            if (dresslist.get(i).getSleepRateScore()>0)
                lenth++;
        }
        // With fewer than ten valid nights, status 1, 2 or 3 returns a short fixed message; an
        // empty list always takes this path. Any other status falls through to the tally.
        if (lenth < 10)
            if (status == 1) {
                return context.getResources().getString(R.string.qushi_jiankang_one);
            } else if (status == 2) {
                return context.getResources().getString(R.string.qushi_jiankang_two);
            } else if (status == 3) {
                return context.getResources().getString(R.string.qushi_jiankang_three);
            }
        // Each record lands in exactly one band for the chosen measure, so the three counters of
        // that measure always add up to the list size.
        for (int i = 0; i < dresslist.size(); i++) {
            if (status == 1) {
                if (dresslist.get(i).getHeartBeatRateScore() >= 75) {
                    hearindex_1 = hearindex_1 + 1;
                } else if (dresslist.get(i).getHeartBeatRateScore() < 50) {
                    hearindex_3 = hearindex_3 + 1;
                } else {
                    hearindex_2 = hearindex_2 + 1;
                }
            } else if (status == 2) {
                if (dresslist.get(i).getBreathRateScore() >= 75) {
                    beatindex_1 = beatindex_1 + 1;
                } else if (dresslist.get(i).getBreathRateScore() < 50) {
                    beatindex_3 = beatindex_3 + 1;
                } else {
                    beatindex_2 = beatindex_2 + 1;
                }
            } else {
                if (dresslist.get(i).getSleepRateScore() >= 75) sleepindex_1 = sleepindex_1 + 1;
                else if (dresslist.get(i).getSleepRateScore() < 50) sleepindex_3 = sleepindex_3 + 1;
                else sleepindex_2 = sleepindex_2 + 1;
            }
        }
        switch (status) {
            case 1:
                // Fractions divide by the full list size, including records with zero sleep score,
                // not by the valid-night count. Example: 20 records with 17 heart scores of 75 or
                // more gives 17 / 20 = 0.85.
                double heart_1 = hearindex_1 / dresslist.size();
                double heart_2 = hearindex_2 / dresslist.size();
                double heart_3 = hearindex_3 / dresslist.size();
                // A band counts as dominant only above 80 percent, so 0.85 takes the excellent
                // text, while 16 of 20 (exactly 0.8) does not. The excellent message leaves out
                // the middle qushi_jiankang part that the other branches include.
                if (heart_1 > 0.8) {
                    return context.getResources().getString(R.string.qushi_heart_excellent) + context.getResources().getString(R.string.qushi_jiankang1) +
                            context.getResources().getString(R.string.html_heart);
                } else if (heart_2 > 0.8) {
                    return context.getResources().getString(R.string.qushi_heart_commonly1) + context.getResources().getString(R.string.qushi_jiankang) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_heart);
                } else if (heart_3 > 0.8) {
                    return context.getResources().getString(R.string.qushi_heart_difference) + context.getResources().getString(R.string.qushi_jiankang) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_heart);
                } else if (hearindex_1 != 0 && hearindex_3 != 0) {
                    return context.getResources().getString(R.string.qushi_heart_2) + context.getResources().getString(R.string.qushi_jiankang) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_heart);
                } else if (hearindex_1 != 0 && hearindex_2 != 0 && hearindex_3 == 0) {
                    return context.getResources().getString(R.string.qushi_heart_1) + context.getResources().getString(R.string.qushi_jiankang) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_heart);
                } else {
                    return context.getResources().getString(R.string.qushi_heart_3) + context.getResources().getString(R.string.qushi_jiankang) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_heart);
                }
            // Same decision order as the heart case, using the breathing counters,
            // qushi_jiankangtwo and html_beart.
            case 2:
                double beat_1 = beatindex_1 / dresslist.size();
                double beat_2 = beatindex_2 / dresslist.size();
                double beat_3 = beatindex_3 / dresslist.size();
                // Above 80 percent high breathing scores returns the excellent breathing text
                // without the middle qushi_jiankangtwo part.
                if (beat_1 > 0.8) {
                    return context.getResources().getString(R.string.qushi_breathing_excellent) + context.getResources().getString(R.string.qushi_jiankang1)
                            + context.getResources().getString(R.string.html_beart);
                } else if (beat_2 > 0.8) {
                    return context.getResources().getString(R.string.qushi_breathing_commonly1) + context.getResources().getString(R.string.qushi_jiankangtwo) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_beart);
                } else if (beat_3 > 0.8) {
                    return context.getResources().getString(R.string.qushi_breathing_difference) + context.getResources().getString(R.string.qushi_jiankangtwo) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_beart);
                } else if (beatindex_1 != 0 && beatindex_3 != 0) {
                    return context.getResources().getString(R.string.qushi_beart_2) + context.getResources().getString(R.string.qushi_jiankangtwo) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_beart);
                } else if (beatindex_1 != 0 && beatindex_2 != 0 && beatindex_3 == 0) {
                    return context.getResources().getString(R.string.qushi_beart_1) + context.getResources().getString(R.string.qushi_jiankangtwo) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_beart);
                } else {
                    return context.getResources().getString(R.string.qushi_beart_3) + context.getResources().getString(R.string.qushi_jiankangtwo) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_beart);
                }
            // Same decision order again for sleep scores, using qushi_jiankangthree and
            // html_sleep.
            case 3:
                double sleep_1 = sleepindex_1 / dresslist.size();
                double sleep_2 = sleepindex_2 / dresslist.size();
                double sleep_3 = sleepindex_3 / dresslist.size();
                // Here the sleep fraction still divides by the list size, so records with zero
                // sleep score count toward the low band and lower the high fraction.
                if (sleep_1 > 0.8) {
                    return context.getResources().getString(R.string.qushi_sleep_excellent) + context.getResources().getString(R.string.qushi_jiankang1) +
                            context.getResources().getString(R.string.html_sleep);
                } else if (sleep_2 > 0.8) {
                    return context.getResources().getString(R.string.qushi_sleep_commonly1) + context.getResources().getString(R.string.qushi_jiankangthree) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_sleep);
                } else if (sleep_3 > 0.8) {
                    return context.getResources().getString(R.string.qushi_sleep_difference) + context.getResources().getString(R.string.qushi_jiankangthree) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_sleep);
                } else if (sleepindex_1 != 0 && sleepindex_3 != 0) {
                    return context.getResources().getString(R.string.qushi_sleep_2) + context.getResources().getString(R.string.qushi_jiankangthree) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_sleep);
                } else if (sleepindex_1 != 0 && sleepindex_2 != 0 && sleepindex_3 == 0) {
                    return context.getResources().getString(R.string.qushi_sleep_1) + context.getResources().getString(R.string.qushi_jiankangthree) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_sleep);
                } else {
                    return context.getResources().getString(R.string.qushi_sleep_3) + context.getResources().getString(R.string.qushi_jiankangthree) +
                            context.getResources().getString(R.string.qushi_jiankang1) + context.getResources().getString(R.string.html_sleep);
                }
        }
        // Reached only when status is not 1, 2 or 3, because each case above returns in all its
        // branches.
        return "";
    }

}
