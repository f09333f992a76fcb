/*
 * Declares the settings requests: the app version, user info in three variants (plain, graduate,
 * external), and four tab sets. Each request reports through a callback that has one success
 * method plus onDataNotAvailable.
 */
package com.example.dev.myhandi.model.repository;

import com.example.dev.myhandi.model.entity.AppVersion;
import com.example.dev.myhandi.model.entity.ExternalUserInfo;
import com.example.dev.myhandi.model.entity.GraduateUserInfo;
import com.example.dev.myhandi.model.entity.Tabs;
import com.example.dev.myhandi.model.entity.UserInfo;

/**
 * Main entry point for accessing settings data.
 */
public interface SettingsDataSource {

    /**
     * Unlike the schedule and board callbacks, none of these callbacks has an expired-cookie or
     * auth-error method, so every failure comes back only as onDataNotAvailable.
     */
    interface LoadUserInfoCallback {
        void onUserInfoLoaded(UserInfo userInfo);

        void onDataNotAvailable();
    }

    interface LoadAppVersionCallback {
        void onAppVersionLoaded(AppVersion appVersion);

        void onDataNotAvailable();
    }

    interface LoadTabsCallback {
        void onTabsLoaded(Tabs tabs);

        void onDataNotAvailable();
    }

    interface LoadGraduateUserInfoCallback {
        void onGraduateUserInfoLoaded(GraduateUserInfo graduateUserInfo);

        void onDataNotAvailable();
    }

    interface LoadExternalUserInfoCallback {
        void onExternalUserInfoLoaded(ExternalUserInfo externalUserInfo);

        void onDataNotAvailable();
    }

    void getAppVersion(LoadAppVersionCallback callback);

    void getUserInfo(LoadUserInfoCallback callback);

    /**
     * getTabs, getPublicTabs, getGraduateTabs and getExternalTabs all take LoadTabsCallback, so
     * one callback implementation can serve any of the four.
     */
    void getTabs(LoadTabsCallback callback);

    void getPublicTabs(LoadTabsCallback callback);

    void getGraduateUserInfo(LoadGraduateUserInfoCallback callback);

    void getGraduateTabs(LoadTabsCallback callback);

    void getExternalUserInfo(LoadExternalUserInfoCallback callback);

    void getExternalTabs(LoadTabsCallback callback);
}
