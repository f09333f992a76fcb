/*
 * Wraps one GraduateUserInfo record with url, title and last_modified strings; only the record is
 * exposed, through getData.
 */
package com.example.dev.myhandi.model.entity;

public class GraduateUserInfoJson {
    String url;
    String last_modified;
    GraduateUserInfo data;
    String title;
    public   GraduateUserInfo getData(){
        return this.data;
    }
}
