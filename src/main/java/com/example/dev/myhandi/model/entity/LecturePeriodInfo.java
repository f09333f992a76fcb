/*
 * Maps a period number to fixed start and end clock times held in two static lists, and formats
 * them as a range for display.
 */
package com.example.dev.myhandi.model.entity;

import java.util.Arrays;
import java.util.List;

public class LecturePeriodInfo {

    /**
     * Index 0 of each list is a placeholder so that period n sits at index n. For example,
     * getLecturePeriodTime(3) returns "13:30 - 15:00".
     */
    private static int maxPeriodNum = 6;
    private static List<String> lecturePeriodStartTimeString =
            Arrays.asList("", "08:50", "10:30", "13:30", "15:10", "16:50", "18:30");
    private static List<String> lecturePeriodEndTimeString =
            Arrays.asList("", "10:20", "12:00", "15:00", "16:40", "18:20", "20:00");

    /**
     * 指定したtimeSpanの講義開始時刻を取得します。
     * @param timeSpan 時限
     */
    public String getlecturePeriodStartTimeString(int timeSpan) {
        return lecturePeriodStartTimeString.get(timeSpan);
    }

    /**
     * 指定したtimeSpanの講義終了時刻を取得します。
     * @param timeSpan 時限
     */
    public String getlecturePeriodEndTimeString(int timeSpan){
        return lecturePeriodEndTimeString.get(timeSpan);
    }

    /**
     * 指定したtimeSpanの開始/終了時刻を表す文字列を取得します。
     *
     * timeSpanが範囲外の場合は空文字列を返します。
     *
     * @param timeSpan 時限
     */
    public String getLecturePeriodTime(int timeSpan) {

        // Period 0 passes this check and yields " - " from the placeholders. The two single-value
        // getters above have no such check and throw IndexOutOfBoundsException outside 0 to 6.
        if (timeSpan < 0 || timeSpan > maxPeriodNum)
            return "";

        return String.format(
                "%s - %s",
                lecturePeriodStartTimeString.get(timeSpan),
                lecturePeriodEndTimeString.get(timeSpan)
        );
    }


}
