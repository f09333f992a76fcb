package com.example.dev.myhandi.model.entity;

/**
 * Immutable: a timetable event of one day. The parser passes "" as the detail, which nothing reads.
 */
public final class Event {
    private final String mTitle;

    public Event(String title, String detail) {
        mTitle = title;
    }

    //Getter
    public String getTitle() { return mTitle; }
}
