/*
 * Acts as a process-wide singleton between callers and one auth data source, passing each login,
 * one-time-code, role, logout and saved-credential call to it unchanged, with results returned
 * through the same callbacks. It keeps no cache or state of its own, so any cookie or login state
 * lives only in the wrapped source. getInstance must run before use: the first argument given
 * wins, and later arguments are ignored until destroyInstance clears the instance.
 */
package com.example.dev.myhandi.model.repository;

import com.example.dev.myhandi.model.entity.Login;

import static com.google.common.base.Preconditions.checkNotNull;

public class AuthCookieRepository implements AuthCookieDataSource {

    /**
     * Set lazily by getInstance and cleared only by destroyInstance; no locking guards it.
     */
    private static AuthCookieRepository INSTANCE = null;

    /**
     * The wrapped source: every public method below delegates to it, so the repository behaves
     * exactly as this source does.
     */
    private final AuthCookieDataSource mAuthCookieNetDataSource;

    // Prevent direct instantiation.
    private AuthCookieRepository(AuthCookieDataSource netDataSource) {
        // checkNotNull throws NullPointerException right here, so a null source fails inside the
        // first getInstance call rather than at the first login.
        mAuthCookieNetDataSource = checkNotNull(netDataSource);
    }

    public static AuthCookieRepository getInstance(AuthCookieDataSource netDataSource) {
        // Only the first call's argument is used: a later getInstance(otherSource) still returns
        // the repository wrapping the original source until destroyInstance runs.
        if (INSTANCE == null) {
            INSTANCE = new AuthCookieRepository(netDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        // The next getInstance then builds a new repository around the source it is given, while
        // references callers already hold keep pointing at the old one.
        INSTANCE = null;
    }

    @Override
    public void loginKoan(String userId, String password, String roleId, LoginCallback callback) {
        mAuthCookieNetDataSource.loginKoan(userId, password, roleId, callback);
    }

    @Override
    public void loginMyHandaiRoleChk(String userId, String password, LoginRoleSelectCallback callback) {
        mAuthCookieNetDataSource.loginMyHandaiRoleChk(userId, password, callback);
    }

    @Override
    public void loginMyHandai(String userId, String password, String roleId, LoginCallback callback) {
        mAuthCookieNetDataSource.loginMyHandai(userId, password, roleId, callback);
    }

    @Override
    public void loginTab(String tabUrl, LoginCallback callback) {
        mAuthCookieNetDataSource.loginTab(tabUrl, callback);
    }

    @Override
    public void getAuth(GetAuthCallback callback) {
        mAuthCookieNetDataSource.getAuth(callback);
    }

    @Override
    public void reset() {
        mAuthCookieNetDataSource.reset();
    }

    @Override
    public Login getLoginInfo() {
        return mAuthCookieNetDataSource.getLoginInfo();
    }

    @Override
    public void logout() {
        mAuthCookieNetDataSource.logout();
    }

    @Override
    public void loginMyHandaiAuthLoginUrl(String userId, String password, LoginRoleSelectCallback callback) {
        mAuthCookieNetDataSource.loginMyHandaiAuthLoginUrl(userId, password, callback);
    }

    @Override
    public void loginMyHandaiAuthOtpCodeUrl(String otpCode, String storeOtpAuthResult, LoginRoleSelectCallback callback) {
        mAuthCookieNetDataSource.loginMyHandaiAuthOtpCodeUrl(otpCode, storeOtpAuthResult, callback);
    }

    @Override
    public void loginMyHandaiAuthRoleSelectUrl(String roleId, LoginCallback callback) {
        mAuthCookieNetDataSource.loginMyHandaiAuthRoleSelectUrl(roleId, callback);
    }

    @Override
    public void saveEncryptLoginInfo(String userId, String password, Boolean result, String roleId) {
        // The boxed result may be null and is passed on as it is, along with the plain userId and
        // password.
        mAuthCookieNetDataSource.saveEncryptLoginInfo(userId, password, result, roleId);
    }

    @Override
    public void loginAuthMfaUrl(String userId, String password, String roleId, LoginCallback callback) {
        mAuthCookieNetDataSource.loginAuthMfaUrl(userId, password, roleId, callback);
    }

    @Override
    public void checkAuthMfaUrl(String userId, String password, String roleId, AuthMfaCallback callback) {
        mAuthCookieNetDataSource.checkAuthMfaUrl(userId, password, roleId, callback);
    }

    @Override
    public void loginMyHandaiAuthLoginUrl4Campus(String userId, String password, String roleId, LoginCallback callback) {
        mAuthCookieNetDataSource.loginMyHandaiAuthLoginUrl4Campus(userId, password, roleId, callback);
    }

    @Override
    public void loginMyHandaiNoMfaLogin(AuthCallback callback) {
        mAuthCookieNetDataSource.loginMyHandaiNoMfaLogin(callback);
    }

    @Override
    public void authMfaRegist(String userId, String cancelCode, AuthCallback callback) {
        mAuthCookieNetDataSource.authMfaRegist(userId, cancelCode, callback);
    }
}
