/*
 * Declares the sign-in operations as calls that report their results through nested callback
 * interfaces instead of return values. Only reset, getLoginInfo, logout and saveEncryptLoginInfo
 * take no callback.
 */
package com.example.dev.myhandi.model.repository;

import com.example.dev.myhandi.model.entity.Login;

/**
 * Main entry point for the campus sign-in and its session cookies.
 */
public interface AuthCookieDataSource {

    /**
     * Used by loginKoan, loginMyHandai, loginTab, loginMyHandaiAuthRoleSelectUrl, loginAuthMfaUrl
     * and loginMyHandaiAuthLoginUrl4Campus. It carries no data, and onLoginUnknown is a third
     * outcome apart from complete and failed.
     */
    interface LoginCallback {
        void onLoginComplete();

        void onLoginFailed();

        void onLoginUnknown();
    }

    /**
     * Used by loginMyHandaiRoleChk, loginMyHandaiAuthLoginUrl and loginMyHandaiAuthOtpCodeUrl.
     * Success carries a result string, and onLoginRoleSelectUnknown is a third outcome.
     */
    interface LoginRoleSelectCallback {
        void onLoginRoleSelectComplete(String result);

        void onLoginRoleSelectFailed();

        void onLoginRoleSelectUnknown();
    }

    /**
     * Used by loginMyHandaiNoMfaLogin and authMfaRegist; success carries one string value.
     */
    interface AuthCallback {
        void onComplete(String value);

        void onFailed();
    }

    /**
     * Only checkAuthMfaUrl uses it, and it has two separate failure methods, onLoginFaild and
     * onFailed.
     */
    interface AuthMfaCallback {
        void onComplete(String checkResult);

        void onLoginFaild();

        void onFailed();
    }

    interface GetAuthCallback {
        void onAuth();

        void onNotAuth();
    }

    void loginKoan(String userId, String password, String roleId, LoginCallback callback);

    void loginMyHandaiRoleChk(String userId, String password, LoginRoleSelectCallback callback);

    void loginMyHandai(String userId, String password, String roleId, LoginCallback callback);

    void loginTab(String tabUrl, LoginCallback callback);

    void getAuth(GetAuthCallback callback);

    void reset();

    Login getLoginInfo();

    void logout();

    void loginMyHandaiAuthLoginUrl(String userId, String password, LoginRoleSelectCallback callback);

    void loginMyHandaiAuthOtpCodeUrl(String otpCode, String storeOtpAuthResult, LoginRoleSelectCallback callback);

    void loginMyHandaiAuthRoleSelectUrl(String roleId, LoginCallback callback);

    /**
     * result is a boxed Boolean, so null is a legal argument.
     */
    void saveEncryptLoginInfo(String userId, String password, Boolean result, String roleId);

    void loginAuthMfaUrl(String userId, String password, String roleId, LoginCallback callback);

    void checkAuthMfaUrl(String userId, String password, String roleId, AuthMfaCallback callback);

    void loginMyHandaiAuthLoginUrl4Campus(String userId, String password, String roleId, LoginCallback callback);

    void loginMyHandaiNoMfaLogin(AuthCallback callback);

    void authMfaRegist(String userId, String cancelCode, AuthCallback callback);
}
