/*
 * Immutable value for one lecture slot: a period number with title, place and kubun strings, fixed
 * at construction and read through getters.
 */
package com.example.dev.myhandi.model.entity;

public final class Lecture {
    private final int mPeriod;
    private final String mTitle;
    private final String mPlace;
    private final String mKubun;

    /**
     * Values are stored as given; nothing checks the period range or whether the strings are null.
     */
    public Lecture(int period, String title, String place,String kubun){
        mPeriod = period;
        mTitle = title;
        mPlace = place;
        mKubun = kubun;
    }


    //Getter
    public int getPeriod() { return mPeriod; }
    public String getTitle() { return mTitle; }
    public String getmPlace(){return mPlace;}
    public String getmKubun(){return mKubun;}
}
