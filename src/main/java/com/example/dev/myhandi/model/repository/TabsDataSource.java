/*
 * Declares synchronous tab access: two reads that return lists of Tab, setters that take a Tabs
 * set with public, graduate, external or typed user info, and saveTabsSetting to store a Tabs set.
 */
package com.example.dev.myhandi.model.repository;

import com.example.dev.myhandi.model.entity.ExternalUserInfo;
import com.example.dev.myhandi.model.entity.GraduateUserInfo;
import com.example.dev.myhandi.model.entity.PublicUserInfo;
import com.example.dev.myhandi.model.entity.Tab;
import com.example.dev.myhandi.model.entity.Tabs;
import com.example.dev.myhandi.model.entity.UserInfo;

import java.util.List;

/**
 * Main entry point for accessing tab data.
 */
public interface TabsDataSource {

    List<Tab> getTabs();

    List<Tab> getSettingTabs();

    void setPublicTabs(Tabs tabs, PublicUserInfo publicUserInfo);

    void setGraduateTabs(Tabs tabs, GraduateUserInfo graduateUserInfo);

    void setExternalTabs(Tabs tabs, ExternalUserInfo externalUserInfo);

    void setTabs(int userType, Tabs tabs, UserInfo userInfo);

    void saveTabsSetting(Tabs tabs);
}
