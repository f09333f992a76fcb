/*
 * Holds a date with English and Japanese weekday labels chosen once in the constructor, and
 * formats month and day as "MM.DD".
 */
package com.example.dev.myhandi.model.entity;

import java.util.Arrays;
import java.util.List;

public class ScheduleDateInfo {
    /**
     * Slot 0 is empty, so indexes 1 (SUN) to 7 (SAT) select labels.
     */
    private static List<String> weekdayEnglishString = Arrays.asList("", "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT");
    private static List<String> weekdayJapaneseString = Arrays.asList("", "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日");

    private int day;
    private int month;
    private int year;
    private String weekday_english = "";
    private String weekday_japanes = "";

    public ScheduleDateInfo(int year, int month, int day, int weekday) {
        this.year = year;
        this.month = month;
        this.day = day;

        // Out-of-range indexes, such as 9, give empty labels instead of an
        // IndexOutOfBoundsException.
        if (weekday < 0 || weekday > 7) {
            this.weekday_english = "";
            this.weekday_japanes = "";
        } else {
            this.weekday_english = ScheduleDateInfo.weekdayEnglishString.get(weekday);
            this.weekday_japanes = ScheduleDateInfo.weekdayJapaneseString.get(weekday);
        }
    }

    public String getweekdayJapanes() {
        return this.weekday_japanes;
    }


    public String getweekdayEnglish() {
        return this.weekday_english;
    }

    public String dispMonthDayString() {
        String returnString = "";
        // A -1 in any part yields ""; otherwise month 3, day 7 gives "03.07", and the year is
        // never printed.
        if (year != -1 && month != -1 && day != -1) {
            String monthStr = String.format("%02d", month);
            String dayStr = String.format("%02d", day);
            returnString = String.format("%s.%s", monthStr, dayStr);
        }
        return returnString;
    }
}
