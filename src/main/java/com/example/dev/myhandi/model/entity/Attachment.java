package com.example.dev.myhandi.model.entity;

/**
 * A named link of a notice: a URL row or an attached file.
 */
public final class Attachment {
    private final String mName;
    private final String mUrl;

    public Attachment(String name, String url) {
        mName = name;
        mUrl = url;
    }

    public String getName() { return mName; }
    public String getUrl() { return mUrl; }
}
