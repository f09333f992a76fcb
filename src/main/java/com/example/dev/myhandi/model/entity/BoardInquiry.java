package com.example.dev.myhandi.model.entity;

/**
 * The inquiry line of a notice: its text and the href of its link (a mailto: address).
 */
public final class BoardInquiry {
    private final String mContents;
    private final String mEmail;

    public BoardInquiry(String contents, String email) {
        mContents = contents;
        mEmail = email;
    }

    public String getContents() { return mContents; }
    public String getEmail() { return mEmail; }
}
