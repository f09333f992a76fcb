/*
 * Holds one received notification: id, title, body, arrival time and an untyped data payload. It
 * also keeps a read flag, which setRead can change after construction; every other field stays as
 * given.
 */
package com.example.dev.myhandi.model.entity;

import java.util.Date;

/**
 * 通知を表すデータクラス
 */
public class NotificationItem {
    private String id;
    private String title;
    private String body;
    /**
     * The Date is kept and returned by reference, so a caller that mutates it through its setters
     * also changes this item's time.
     */
    private Date receivedAt;
    /**
     * data is typed Object, so readers must cast it to whatever type the creator stored.
     */
    private Object data;
    private boolean isRead;

    public NotificationItem(String id, String title, String body, Date receivedAt, Object data, boolean isRead) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.receivedAt = receivedAt;
        this.data = data;
        this.isRead = isRead;
    }

    // Getters
    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getBody() { return body; }
    public Date getReceivedAt() { return receivedAt; }
    public Object getData() { return data; }
    public boolean isRead() { return isRead; }

    // Setter
    public void setRead(boolean read) { isRead = read; }
}
