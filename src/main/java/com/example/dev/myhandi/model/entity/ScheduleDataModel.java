/*
 * Stores lectures and events for a calendar in two nested maps keyed year → month → day, each leaf
 * holding the array for that date. The setters build any missing year or month level before
 * storing, and a later set for the same date replaces the earlier array. The getters return null
 * for a date with no entry, and the per-period helpers filter or copy a stored day's array.
 */
package com.example.dev.myhandi.model.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScheduleDataModel {

    /**
     * Month and day are used exactly as passed, so callers must use the same numbering (for
     * example 1-based months) when setting and getting.
     */
    private Map<Integer,Map<Integer,Map<Integer,Lecture[]>>> lecturesPerDay;
    private Map<Integer,Map<Integer,Map<Integer,Event[]>>> eventsPerDay;

    /**
     * Set only by setLecturesPerDay to the date of its latest call; setEventsPerDay leaves them
     * unchanged, and they stay 0 until lectures are first set.
     */
    int year;
    int month;
    int day;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Returns the live nested map, so changes made through it change this model.
     */
    public Map<Integer,Map<Integer,Map<Integer,Lecture[]>>> getlecturesPerDay2(){
        return lecturesPerDay;
    }

    public ScheduleDataModel() {
        this.lecturesPerDay = new HashMap<Integer,Map<Integer,Map<Integer,Lecture[]>>>();
        this.eventsPerDay = new HashMap<Integer,Map<Integer,Map<Integer,Event[]>>>();
    }

    /**
     * 授業のセッター
     */
    public void setLecturesPerDay(int year,int month,int day,Lecture[] lectures){
        this.year = year;
        this.month = month;
        this.day = day;
        // The three branches create a missing year level, a missing month level, or neither;
        // setting 2024/4/10 on an empty model builds both levels, and a second date in April
        // reuses the April map.
        if(lecturesPerDay.get(year) == null) {
            Map<Integer, Lecture[]> Daymap = new HashMap<>();
            Daymap.put(day, lectures);
            Map<Integer, Map<Integer, Lecture[]>> DayOfMonthMap = new HashMap<>();
            DayOfMonthMap.put(month, Daymap);
            lecturesPerDay.put(year, DayOfMonthMap);
        }
        else if(lecturesPerDay.get(year).get(month) == null){
            Map<Integer, Lecture[]> Daymap = new HashMap<>();
            Daymap.put(day,lectures);
            lecturesPerDay.get(year).put(month,Daymap);
        }
        else{
            // Putting an existing day replaces its array instead of merging with it.
            lecturesPerDay.get(year).get(month).put(day,lectures);
        }
    }

    /**
     * 特定の日の授業配列のゲッター
     * 登録が無いときは null を返す
     */
    public Lecture[] getLecturesPerDay(int year,int month,int day){
        // Each level is checked with containsKey before get, so a missing year or month returns
        // null instead of failing on a null inner map.
        if(lecturesPerDay.containsKey(year) == true && lecturesPerDay.get(year).containsKey(month) == true && lecturesPerDay.get(year).get(month).containsKey(day) == true) {
            return lecturesPerDay.get(year).get(month).get(day);
        }
        else{
            return null;
        }
    }


    /**
     * Returns the number of days with entries in the month, not the number of lectures. It returns
     * 0 for a month with no entries.
     */
    public int getLecturesPerCount(int year,int month) {
        if (lecturesPerDay.containsKey(year) == true && lecturesPerDay.get(year).containsKey(month) == true) {
            return lecturesPerDay.get(year).get(month).size();
        }
        else{
                return 0;
        }
    }

    /**
     * 特定の日、特定の時限の授業配列のゲッター
     */
    public Lecture[] getLecturesPerDayPeriod(int year,int month,int day,int period){
        // The day must already have lectures set, because the array from getLecturesPerDay is read
        // without a null check.
        List<Lecture> tmp = new ArrayList<Lecture>();

        Lecture[] array_t = getLecturesPerDay(year,month,day);
        // Keeps lectures whose period equals the argument; periods 1, 2, 2 with period 2 give an
        // array of two, and a period none has gives an empty array.
        for(int i = 0; i < array_t.length;i++){
            if(array_t[i].getPeriod() == period){
                tmp.add(array_t[i]);
            }
        }
        // A new array of the exact size is returned, while the Lecture objects in it are the same
        // ones stored in the map.
        Lecture[] array = tmp.toArray(new Lecture[tmp.size()]);
        return  array;
    }

    /**
     * イベントのセッター
     */
    public void setEventsPerDay(int year,int month,int day,Event[] events){
        // Builds missing levels the same way as setLecturesPerDay but does not update the year,
        // month and day fields.
        if(eventsPerDay.get(year) == null){
            Map<Integer,Event[]> Daymap = new HashMap<>();
            Daymap.put(day,events);
            Map<Integer,Map<Integer,Event[]>> DayOfMonthMap = new HashMap<>();
            DayOfMonthMap.put(month,Daymap);
            eventsPerDay.put(year,DayOfMonthMap);
        }
        else if(eventsPerDay.get(year).get(month) == null){
            Map<Integer,Event[]> Daymap = new HashMap<>();
            Daymap.put(day,events);
            eventsPerDay.get(year).put(month,Daymap);
        }
        else{
            eventsPerDay.get(year).get(month).put(day,events);
        }
    }

    /**
     * 特定の日のイベント配列のゲッター
     * 登録が無いときは null を返す
     */
    public Event[] getEventsPerDay(int year,int month,int day){
        // Returns null instead of an empty array when the date has no entry.
        if(eventsPerDay.containsKey(year) == true && eventsPerDay.get(year).containsKey(month) == true && eventsPerDay.get(year).get(month).containsKey(day) == true){
            return eventsPerDay.get(year).get(month).get(day);
        }
        else{
            return null;
        }
    }

    /**
     * 特定の日のイベント配列のコピーを返す
     */
    public Event[] getEventPerDayPeriod(int year,int month,int day){
        List<Event> tmp = new ArrayList<Event>();
        // The day must already have events set, because the array is read without a null check;
        // the copy is shallow, so its Event objects are the stored ones.
        Event[] array_t = getEventsPerDay(year,month,day);
        for(int i = 0; i < array_t.length;i++){
            tmp.add(array_t[i]);

        }
        Event[] array = tmp.toArray(new Event[tmp.size()]);
        return  array;
    }

    /**
     * Builds only the two section headings, each followed by two platform line separators; no
     * lecture or event data is included.
     */
    public String description() {
        String newline = System.getProperty("line.separator");
        String s = "";
        s += "[Lectures]:" + newline + newline;
        s += "[Events]:" + newline + newline;
        return s;
    }
}
