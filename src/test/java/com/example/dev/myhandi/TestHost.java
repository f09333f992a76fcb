/*
 * Shared set-up and sign-in helpers for Robolectric tests of the app. setUp runs first in each
 * test: it registers the key-store provider and WebView engine, then resets the app's singletons.
 * Statics that have no reset method are nulled by reflection, and each repository is reset with
 * destroyInstance. Each sign-in helper makes the repository call a login would make and passes a
 * callback that writes a word into an AtomicReference. await pumps the main looper until that word
 * appears, and portalSignIn and campusSignIn chain these steps, asserting each outcome before
 * starting the next.
 */
package com.example.dev.myhandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.dev.myhandi.googleotp.GoogleOTP;
import com.example.dev.myhandi.googleotp.testability.DependencyInjector;
import com.example.dev.myhandi.model.entity.Tabs;
import com.example.dev.myhandi.model.entity.UserInfo;
import com.example.dev.myhandi.model.net.AuthCookieNetDataSource;
import com.example.dev.myhandi.model.net.SettingsNetDataSource;
import com.example.dev.myhandi.model.net.TabsNetDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieRepository;
import com.example.dev.myhandi.model.repository.BoardRepository;
import com.example.dev.myhandi.model.repository.SettingsDataSource;
import com.example.dev.myhandi.model.repository.SettingsRepository;
import com.example.dev.myhandi.model.repository.TabsRepository;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.Security;
import java.util.concurrent.atomic.AtomicReference;

import standin.AndroidKeyStoreProvider;
import standin.WebViewEngine;

/**
 * The host side of the tests: registers the device stand-ins (key store, WebView engine), and gives
 * each test a process as the app would start it (singletons made anew for this test's Application).
 */
public final class TestHost {

    private TestHost() {
    }

    public static void setUp() throws Exception {
        // Security.addProvider returns -1 and changes nothing when a provider of the same name is
        // already installed, so repeating setUp for each test adds no second copy.
        Security.addProvider(new AndroidKeyStoreProvider());
        WebViewEngine.install();
        // AuthCookieNetDataSource and DependencyInjector are cleared by reflection. sContext is
        // nulled before configureForProductionIfNotConfigured runs with this test's Application,
        // so a value left by an earlier test is not still in place.
        clearStatic(AuthCookieNetDataSource.class, "INSTANCE");
        clearStatic(DependencyInjector.class, "sContext");
        DependencyInjector.configureForProductionIfNotConfigured(RuntimeEnvironment.getApplication());
        // Each repository's shared instance is destroyed here, before any helper below calls
        // getInstance for this test.
        AuthCookieRepository.destroyInstance();
        SettingsRepository.destroyInstance();
        TabsRepository.destroyInstance();
        BoardRepository.destroyInstance();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the name is not declared on that exact
        // class, and set(null, null) succeeds only for a static field that is not final.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until a callback has set the value (network calls answer on it). */
    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Polls for at most 30 seconds: each round runs the main looper's queued tasks, then
        // sleeps 10 ms so other threads can post more. The value is read again after the loop, so
        // a callback that lands in the last round still counts, while a still-null value fails the
        // assertion.
        long end = System.currentTimeMillis() + 30000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback in time", result.get());
        return result.get();
    }

    // ------------------------------------------------------------ sign-in, as the login presenter calls it

    public static AuthCookieRepository auth() {
        // The repository is looked up on every call rather than held in a field, so it follows the
        // reset done in setUp.
        return AuthCookieRepository.getInstance(AuthCookieNetDataSource.getInstance());
    }

    /**
     * Each callback writes a distinct word, prefixed with complete: plus the result where one is
     * passed. The first callback makes await return, and callers compare against literal strings.
     */
    public static AuthCookieDataSource.LoginRoleSelectCallback roleSelect(final AtomicReference<String> r) {
        return new AuthCookieDataSource.LoginRoleSelectCallback() {
            public void onLoginRoleSelectComplete(String result) { r.set("complete:" + result); }
            public void onLoginRoleSelectFailed() { r.set("failed"); }
            public void onLoginRoleSelectUnknown() { r.set("unknown"); }
        };
    }

    public static AuthCookieDataSource.LoginCallback login(final AtomicReference<String> r) {
        return new AuthCookieDataSource.LoginCallback() {
            public void onLoginComplete() { r.set("complete"); }
            public void onLoginFailed() { r.set("failed"); }
            public void onLoginUnknown() { r.set("unknown"); }
        };
    }

    public static AuthCookieDataSource.AuthMfaCallback mfa(final AtomicReference<String> r) {
        return new AuthCookieDataSource.AuthMfaCallback() {
            public void onComplete(String checkResult) { r.set("complete:" + checkResult); }
            public void onLoginFaild() { r.set("loginFailed"); }
            public void onFailed() { r.set("failed"); }
        };
    }

    /** The password step: the IdP's answer as the presenter classifies it. */
    public static String passwordStep(String id, String password) throws InterruptedException {
        MyHandaiApplication.setSpUserId(id);
        AtomicReference<String> r = new AtomicReference<>();
        auth().loginMyHandaiAuthLoginUrl(id, password, roleSelect(r));
        return await(r);
    }

    /** The on-campus sign-in to the portal: password, MFA status check, portal session. */
    public static void portalSignIn(String id, String password, String role) throws InterruptedException {
        // Fails at once unless the password step answers complete with any result; unknown or
        // failed stops the sign-in here instead of letting a later step time out.
        assertTrue(passwordStep(id, password).startsWith("complete:"));
        AtomicReference<String> r = new AtomicReference<>();
        // The MFA check must answer complete with an empty result: a check result of null would
        // give complete:null and fail the assertion, like any non-empty text.
        auth().checkAuthMfaUrl(id, password, role, mfa(r));
        assertEquals("complete:", await(r));
        // A fresh reference is needed because await returns as soon as its reference is non-null;
        // reusing r would hand back the MFA answer at once.
        r = new AtomicReference<>();
        auth().loginMyHandaiAuthLoginUrl4Campus(id, password, role, login(r));
        assertEquals("complete", await(r));
        // The login info is saved last, so a failed step above leaves nothing stored.
        auth().saveEncryptLoginInfo(id, password, true, role);
    }

    /** The portal sign-in, then the campus system's, as the login does for students and teachers. */
    public static void campusSignIn(String id, String password, String role) throws InterruptedException {
        portalSignIn(id, password, role);
        AtomicReference<String> r = new AtomicReference<>();
        auth().loginKoan(id, password, role, login(r));
        assertEquals("complete", await(r));
        // The campus flag is set only after the campus login has reported complete.
        MyHandaiApplication.setSpLoginKOAN(true);
    }

    /** The tab list and user record of the signed-in user, stored as the login does before it opens the shell. */
    public static void storeCampusTabs() throws InterruptedException {
        SettingsRepository settings = SettingsRepository.getInstance(SettingsNetDataSource.getInstance());
        final AtomicReference<UserInfo> user = new AtomicReference<>();
        // onDataNotAvailable leaves the reference null, so await fails after 30 seconds instead of
        // continuing with no user.
        settings.getUserInfo(new SettingsDataSource.LoadUserInfoCallback() {
            public void onUserInfoLoaded(UserInfo userInfo) { user.set(userInfo); }
            public void onDataNotAvailable() { }
        });
        // The user record is written to preferences before the tabs are requested.
        await(user).setSharedPreference();
        final AtomicReference<Tabs> tabs = new AtomicReference<>();
        settings.getTabs(new SettingsDataSource.LoadTabsCallback() {
            public void onTabsLoaded(Tabs loaded) { tabs.set(loaded); }
            public void onDataNotAvailable() { }
        });
        // user.get() is non-null here because await(user) returned it above.
        TabsRepository.getInstance(TabsNetDataSource.getInstance()).setTabs(1, await(tabs), user.get());
    }

    /** The code that another authenticator holding this secret shows now. */
    public static String otherAuthenticatorCode(String secret) throws Exception {
        // Both GoogleOTP calls run with the preference user id set to other-authenticator, the
        // same id passed to createTOTP. The previous id is put back afterwards, but not if either
        // call throws.
        String user = MyHandaiApplication.getSpUserId();
        MyHandaiApplication.setSpUserId("other-authenticator");
        new GoogleOTP().createTOTP("other-authenticator", secret);
        String code = new GoogleOTP().showCode();
        MyHandaiApplication.setSpUserId(user);
        return code;
    }
}
