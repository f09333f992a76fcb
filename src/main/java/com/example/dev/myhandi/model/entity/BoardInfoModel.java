package com.example.dev.myhandi.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail of a notice: its body, inquiry, URL rows and attached files (its list entry is
 * held by the screen that shows it).
 */
public final class BoardInfoModel {
    private final String mContents;
    private final BoardInquiry mInquiry;
    private final List<Attachment> mUrls;
    private final List<Attachment> mAttachments;

    public BoardInfoModel(BoardListModel board, String contents, BoardInquiry inquiry,
                          ArrayList<Attachment> urls, ArrayList<Attachment> attachments) {
        mContents = contents;
        mInquiry = inquiry;
        mUrls = urls;
        mAttachments = attachments;
    }

    public String getContents() { return mContents; }
    public BoardInquiry getInquiries() { return mInquiry; }
    public List<Attachment> getUrls() { return mUrls; }
    public List<Attachment> getAttachments() { return mAttachments; }
}
