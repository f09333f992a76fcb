/*
 * Holds one notice row of a category list. The period cell is split into start and end text once,
 * at construction, and importance is derived from the read flag on each call.
 */
package com.example.dev.myhandi.model.entity;

import java.io.Serializable;

/**
 * A notice in a category's list. The period cell reads "start から end"; a read flag that holds
 * "重要" marks an important notice.
 */
public final class BoardListModel implements Serializable {
    private final String mReadFlag;
    private final String mTitle;
    private final String mNextUrl;
    private final String mGenre;
    private final String mCreateDate;
    private final String mStartDate;
    private final String mEndDate;

    public BoardListModel(String readFlag, String title, String nextUrl, String genre, String createDate, String period) {
        mReadFlag = readFlag;
        mTitle = title;
        mNextUrl = nextUrl;
        mGenre = genre;
        mCreateDate = createDate;
        // Both readFlag and period must be non-null. Period "A から B" gives start "A" and end "B";
        // a period with no separator, such as "A", gives start "A" and end "".
        int index = period.indexOf("から");
        mStartDate = index < 0 ? period.trim() : period.substring(0, index).trim();
        mEndDate = index < 0 ? "" : period.substring(index + "から".length()).trim();
    }

    public String getTitle() { return mTitle; }
    public String getNextUrl() { return mNextUrl; }
    public String getGenre() { return mGenre; }
    public String getCreateDate() { return mCreateDate; }
    public String getStartDate() { return mStartDate; }
    public String getEndDate() { return mEndDate; }
    public boolean getIsImportant() { return mReadFlag.contains("重要"); }
}
