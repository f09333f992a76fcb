package com.example.dev.myhandi.model.entity;

import java.io.Serializable;

/**
 * A row of the board's category list. A count of "" marks a section header; any other row is a
 * category whose notices are at nextUrl.
 */
public final class BoardCategoryListModel implements Serializable {
    private final String mTitle;
    private final String mCount;
    private final String mNextUrl;

    public BoardCategoryListModel(String title, String count, String nextUrl) {
        mTitle = title;
        mCount = count;
        mNextUrl = nextUrl;
    }

    public String getTitle() { return mTitle; }
    public String getmCount() { return mCount; }
    public String getmNextUrl() { return mNextUrl; }
}
