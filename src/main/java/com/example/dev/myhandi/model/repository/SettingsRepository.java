/*
 * Relays each of the eight settings requests to one delegate SettingsDataSource kept in a
 * process-wide instance. getInstance builds that instance on its first call and afterwards returns
 * it whatever argument is passed. destroyInstance clears it, so a later getInstance can wrap a
 * different source. Every request method rejects a null callback. It then passes the delegate a
 * wrapper whose methods forward the success value or onDataNotAvailable unchanged to the caller's
 * callback.
 */
package com.example.dev.myhandi.model.repository;

import com.example.dev.myhandi.model.entity.AppVersion;
import com.example.dev.myhandi.model.entity.ExternalUserInfo;
import com.example.dev.myhandi.model.entity.GraduateUserInfo;
import com.example.dev.myhandi.model.entity.Tabs;
import com.example.dev.myhandi.model.entity.UserInfo;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Singleton that forwards settings requests to the network data source.
 */
public class SettingsRepository implements SettingsDataSource {

    /**
     * Null before the first getInstance call and after destroyInstance; otherwise the one shared
     * repository.
     */
    private static SettingsRepository INSTANCE = null;

    /**
     * Delegate for all eight requests, set once in the constructor and never replaced on this
     * instance.
     */
    private final SettingsDataSource mSettingNetDataSource;

    // Prevent direct instantiation.
    private SettingsRepository(SettingsDataSource netDataSource) {
        // checkNotNull throws NullPointerException on a null source before INSTANCE is assigned,
        // so the field stays null and a later getInstance call can try again.
        mSettingNetDataSource = checkNotNull(netDataSource);
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param netDataSource the backend data source
     * @return the {@link SettingsRepository} instance
     */
    public static SettingsRepository getInstance(SettingsDataSource netDataSource) {
        // A source passed after the instance exists is dropped; to switch sources, call
        // destroyInstance before getInstance.
        if (INSTANCE == null) {
            INSTANCE = new SettingsRepository(netDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public void getAppVersion(final LoadAppVersionCallback callback) {
        // Rejecting a null callback here makes the call fail at once, rather than later when the
        // delegate tries to report a result.
        checkNotNull(callback);
        // appVersion is handed on exactly as received, null included, because nothing in the
        // wrapper inspects it.
        mSettingNetDataSource.getAppVersion(new LoadAppVersionCallback() {
            @Override
            public void onAppVersionLoaded(AppVersion appVersion) {

                callback.onAppVersionLoaded(appVersion);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getUserInfo(final LoadUserInfoCallback callback) {
        checkNotNull(callback);
        // The user-info wrapper has only two paths, success and onDataNotAvailable, so the caller
        // learns nothing more about why a load failed.
        mSettingNetDataSource.getUserInfo(new LoadUserInfoCallback() {
            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                callback.onUserInfoLoaded(userInfo);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getTabs(final LoadTabsCallback callback) {
        checkNotNull(callback);
        // The four tab requests share this wrapper shape and differ only in which delegate method
        // receives it.
        mSettingNetDataSource.getTabs(new LoadTabsCallback() {
            @Override
            public void onTabsLoaded(Tabs tabs) {
                callback.onTabsLoaded(tabs);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getPublicTabs(final LoadTabsCallback callback) {
        checkNotNull(callback);
        mSettingNetDataSource.getPublicTabs(new LoadTabsCallback() {
            @Override
            public void onTabsLoaded(Tabs tabs) {
                callback.onTabsLoaded(tabs);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }


    @Override
    public void getGraduateUserInfo(final LoadGraduateUserInfoCallback callback) {
        checkNotNull(callback);
        // Graduate and external user info each have their own callback type, so their results stay
        // typed as GraduateUserInfo and ExternalUserInfo rather than UserInfo.
        mSettingNetDataSource.getGraduateUserInfo(new LoadGraduateUserInfoCallback() {
            @Override
            public void onGraduateUserInfoLoaded(GraduateUserInfo graduateUserInfo) {
                callback.onGraduateUserInfoLoaded(graduateUserInfo);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getGraduateTabs(final LoadTabsCallback callback) {
        checkNotNull(callback);
        mSettingNetDataSource.getGraduateTabs(new LoadTabsCallback() {
            @Override
            public void onTabsLoaded(Tabs tabs) {
                callback.onTabsLoaded(tabs);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getExternalUserInfo(final LoadExternalUserInfoCallback callback) {
        checkNotNull(callback);
        mSettingNetDataSource.getExternalUserInfo(new LoadExternalUserInfoCallback() {
            @Override
            public void onExternalUserInfoLoaded(ExternalUserInfo externalUserInfo) {
                callback.onExternalUserInfoLoaded(externalUserInfo);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getExternalTabs(final LoadTabsCallback callback) {
        checkNotNull(callback);
        mSettingNetDataSource.getExternalTabs(new LoadTabsCallback() {
            @Override
            public void onTabsLoaded(Tabs tabs) {
                callback.onTabsLoaded(tabs);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }
}
