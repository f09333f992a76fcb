/*
 * Passes every tab call straight to one delegate TabsDataSource held in a process-wide instance,
 * with no callbacks: reads return the delegate's list as is and writes return nothing. getInstance
 * builds the instance once and then ignores its argument until destroyInstance clears it.
 */
package com.example.dev.myhandi.model.repository;

import com.example.dev.myhandi.model.entity.ExternalUserInfo;
import com.example.dev.myhandi.model.entity.GraduateUserInfo;
import com.example.dev.myhandi.model.entity.PublicUserInfo;
import com.example.dev.myhandi.model.entity.Tab;
import com.example.dev.myhandi.model.entity.Tabs;
import com.example.dev.myhandi.model.entity.UserInfo;

import java.util.List;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Singleton that forwards tab requests to the underlying data source.
 */
public class TabsRepository implements TabsDataSource {

    private static TabsRepository INSTANCE = null;

    private final TabsDataSource mTabsNetDataSource;

    // Prevent direct instantiation.
    private TabsRepository(TabsDataSource netDataSource) {
        // A null source throws NullPointerException here, leaving INSTANCE unset.
        mTabsNetDataSource = checkNotNull(netDataSource);
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param netDataSource  the backend data source
     * @return the {@link TabsRepository} instance
     */
    public static TabsRepository getInstance(TabsDataSource netDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new TabsRepository(netDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public List<Tab> getTabs() {
        return mTabsNetDataSource.getTabs();
    }

    @Override
    public void setPublicTabs(Tabs tabs, PublicUserInfo publicUserInfo) {
        // Unlike the other repositories, this class checks no argument for null; whatever the
        // delegate does with null is what callers get.
        mTabsNetDataSource.setPublicTabs(tabs, publicUserInfo);
    }

    @Override
    public void setGraduateTabs(Tabs tabs, GraduateUserInfo graduateUserInfo) {
        mTabsNetDataSource.setGraduateTabs(tabs, graduateUserInfo);
    }

    @Override
    public void setExternalTabs(Tabs tabs, ExternalUserInfo externalUserInfo) {
        mTabsNetDataSource.setExternalTabs(tabs, externalUserInfo);
    }

    @Override
    public void setTabs(int userType, Tabs tabs, UserInfo userInfo) {
        // userType is forwarded as a raw int; this class gives it no meaning and does no range
        // check.
        mTabsNetDataSource.setTabs(userType, tabs, userInfo);
    }

    @Override
    public void saveTabsSetting(Tabs tabs) {
        mTabsNetDataSource.saveTabsSetting(tabs);
    }

    @Override
    public List<Tab> getSettingTabs() {
        // Returns whatever list the delegate returns, so any caching or copying is up to the
        // delegate.
        return mTabsNetDataSource.getSettingTabs();
    }
}
