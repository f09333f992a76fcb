package com.example.dev.myhandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.dev.myhandi.googleotp.GoogleOTP;
import com.example.dev.myhandi.model.entity.AppVersion;
import com.example.dev.myhandi.model.entity.ExternalUserInfo;
import com.example.dev.myhandi.model.entity.GraduateUserInfo;
import com.example.dev.myhandi.model.entity.Login;
import com.example.dev.myhandi.model.entity.Tabs;
import com.example.dev.myhandi.model.entity.UserInfo;
import com.example.dev.myhandi.model.net.AuthCookieNetDataSource;
import com.example.dev.myhandi.model.net.SettingsNetDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieRepository;
import com.example.dev.myhandi.model.repository.SettingsDataSource;
import com.example.dev.myhandi.model.repository.SettingsRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The sign-in and session core, through the repositories as the login presenter calls them, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SessionCoreTest {

    private AuthCookieRepository auth;
    private SettingsRepository settings;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        auth = TestHost.auth();
        settings = SettingsRepository.getInstance(SettingsNetDataSource.getInstance());
    }

    // ------------------------------------------------------------ callbacks as recorded strings

    private static AuthCookieDataSource.AuthCallback authCallback(final AtomicReference<String> r) {
        return new AuthCookieDataSource.AuthCallback() {
            public void onComplete(String value) { r.set("complete:" + value); }
            public void onFailed() { r.set("failed"); }
        };
    }

    private static AuthCookieDataSource.AuthMfaCallback mfa(final AtomicReference<String> r) {
        return new AuthCookieDataSource.AuthMfaCallback() {
            public void onComplete(String checkResult) { r.set("complete:" + checkResult); }
            public void onLoginFaild() { r.set("loginFailed"); }
            public void onFailed() { r.set("failed"); }
        };
    }

    private String authState() throws InterruptedException {
        final AtomicReference<String> r = new AtomicReference<>();
        auth.getAuth(new AuthCookieDataSource.GetAuthCallback() {
            public void onAuth() { r.set("auth"); }
            public void onNotAuth() { r.set("notAuth"); }
        });
        return r.get();
    }

    // ------------------------------------------------------------ sign-in paths

    @Test
    public void passwordLoginWithoutMfaReachesThePortalSession() throws Exception {
        assertEquals("notAuth", authState());
        TestHost.portalSignIn("u_campus", "campus-pass", "self_0");
        assertEquals("auth", authState());
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        assertEquals("failed", TestHost.passwordStep("u_campus", "wrong"));
    }

    @Test
    public void twoRoleUserGetsTheRoleListAndTheMfaCheckUsesTheChosenRole() throws Exception {
        assertEquals("complete:self_0:10000002:学生:学生,staff_1:20000002:教職員:教員,",
                TestHost.passwordStep("u_tworole", "tworole-pass"));
        AtomicReference<String> r = new AtomicReference<>();
        auth.checkAuthMfaUrl("u_tworole", "tworole-pass", "no_such_role", TestHost.mfa(r));
        assertEquals("loginFailed", TestHost.await(r));
        TestHost.portalSignIn("u_tworole", "tworole-pass", "staff_1");
        assertEquals("auth", authState());
    }

    @Test
    public void codeFromAnotherAuthenticatorPassesAndAWrongOneFails() throws Exception {
        assertEquals("complete:mfaOtherKey", TestHost.passwordStep("u_otp", "otp-pass"));
        String code = TestHost.otherAuthenticatorCode("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ");
        String wrong = String.format("%06d", (Integer.parseInt(code) + 500000) % 1000000);
        AtomicReference<String> r = new AtomicReference<>();
        auth.loginMyHandaiAuthOtpCodeUrl(wrong, "", TestHost.roleSelect(r));
        assertEquals("failed", TestHost.await(r));
        r = new AtomicReference<>();
        auth.loginMyHandaiAuthOtpCodeUrl(code, "1", TestHost.roleSelect(r));
        assertEquals("complete:", TestHost.await(r));
        r = new AtomicReference<>();
        auth.loginMyHandaiAuthRoleSelectUrl("self_0", TestHost.login(r));
        assertEquals("complete", TestHost.await(r));
        assertEquals("auth", authState());
    }

    @Test
    public void registeringTheAppAsAuthenticatorStoresASecretTheServerAccepts() throws Exception {
        assertEquals("complete:mfaUnregistered,2027/03/31", TestHost.passwordStep("u_register", "register-pass"));
        AtomicReference<String> r = new AtomicReference<>();
        auth.loginMyHandaiNoMfaLogin(authCallback(r));
        assertEquals("complete:", TestHost.await(r));
        r = new AtomicReference<>();
        auth.checkAuthMfaUrl("u_register", "register-pass", "self_0", TestHost.mfa(r));
        assertEquals("complete:mfaUnregistered,2027/03/31", TestHost.await(r));
        r = new AtomicReference<>();
        auth.loginAuthMfaUrl("u_register", "register-pass", "self_0", TestHost.login(r));
        assertEquals("complete", TestHost.await(r));
        r = new AtomicReference<>();
        auth.authMfaRegist("u_register", "1234", authCallback(r));
        assertTrue(TestHost.await(r).startsWith("complete:"));
        assertTrue(new GoogleOTP().exitMyTOTP());

        assertEquals("complete:mfaOwnKey", TestHost.passwordStep("u_register", "register-pass"));
        r = new AtomicReference<>();
        auth.loginMyHandaiAuthOtpCodeUrl(new GoogleOTP().showCode(), "", TestHost.roleSelect(r));
        assertEquals("complete:", TestHost.await(r));
    }

    @Test
    public void mfaRegistrationErrorIsReported() throws Exception {
        assertEquals("complete:mfaRegistError", TestHost.passwordStep("u_error", "error-pass"));
    }

    // ------------------------------------------------------------ saved credentials and logout

    @Test
    public void savedCredentialsComeBackAndLogoutClearsTheSession() throws Exception {
        TestHost.portalSignIn("u_campus", "campus-pass", "self_0");
        auth.saveEncryptLoginInfo("u_campus", "campus-pass", true, "self_0");
        Login saved = auth.getLoginInfo();
        assertEquals("u_campus", saved.getId());
        assertEquals("campus-pass", saved.getPassword());
        assertTrue(saved.getResult());
        assertEquals("self_0", saved.getmRoleId());

        auth.logout();
        assertEquals("notAuth", authState());
        Login kept = auth.getLoginInfo();
        assertEquals("u_campus", kept.getId());
        assertEquals("", kept.getPassword());
        assertFalse(kept.getResult());
    }

    // ------------------------------------------------------------ settings from the portal

    private static SharedPreferences userInfoStore() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfoStore", Context.MODE_PRIVATE);
    }

    private static SettingsDataSource.LoadTabsCallback tabs(final AtomicReference<Object> r) {
        return new SettingsDataSource.LoadTabsCallback() {
            public void onTabsLoaded(Tabs tabs) { r.set(tabs); }
            public void onDataNotAvailable() { r.set("notAvailable"); }
        };
    }

    private static SettingsDataSource.LoadUserInfoCallback userInfo(final AtomicReference<Object> r) {
        return new SettingsDataSource.LoadUserInfoCallback() {
            public void onUserInfoLoaded(UserInfo userInfo) { r.set(userInfo); }
            public void onDataNotAvailable() { r.set("notAvailable"); }
        };
    }

    @Test
    public void versionUserInfoAndTabListsLoad() throws Exception {
        final AtomicReference<Object> r = new AtomicReference<>();
        settings.getAppVersion(new SettingsDataSource.LoadAppVersionCallback() {
            public void onAppVersionLoaded(AppVersion appVersion) { r.set(appVersion); }
            public void onDataNotAvailable() { r.set("notAvailable"); }
        });
        AppVersion version = (AppVersion) TestHost.await(r);
        assertEquals("1", version.getVersionInternal());
        assertEquals("一般の方はこちら", version.getPublicBtnText());

        TestHost.portalSignIn("u_campus", "campus-pass", "self_0");
        AtomicReference<Object> user = new AtomicReference<>();
        settings.getUserInfo(userInfo(user));
        assertEquals("学生", ((UserInfo) TestHost.await(user)).getUserData().getCategoryName());
        AtomicReference<Object> campusTabs = new AtomicReference<>();
        settings.getTabs(tabs(campusTabs));
        assertEquals(7, ((Tabs) TestHost.await(campusTabs)).getTabs().size());

        AtomicReference<Object> publicTabs = new AtomicReference<>();
        settings.getPublicTabs(tabs(publicTabs));
        assertEquals("public-news", ((Tabs) TestHost.await(publicTabs)).getTabs().get(0).getId());
        AtomicReference<Object> graduateTabs = new AtomicReference<>();
        settings.getGraduateTabs(tabs(graduateTabs));
        assertEquals("alumni-news", ((Tabs) TestHost.await(graduateTabs)).getTabs().get(0).getId());
        AtomicReference<Object> externalTabs = new AtomicReference<>();
        settings.getExternalTabs(tabs(externalTabs));
        assertEquals("external-news", ((Tabs) TestHost.await(externalTabs)).getTabs().get(0).getId());
    }

    @Test
    public void graduateAndExternalUserInfoLoad() throws Exception {
        MyHandaiApplication.setSpGraduateLoginId("grad01@alumni.example");
        final AtomicReference<Object> graduate = new AtomicReference<>();
        settings.getGraduateUserInfo(new SettingsDataSource.LoadGraduateUserInfoCallback() {
            public void onGraduateUserInfoLoaded(GraduateUserInfo info) { graduate.set(info); }
            public void onDataNotAvailable() { graduate.set("notAvailable"); }
        });
        ((GraduateUserInfo) TestHost.await(graduate)).setSharedPreference();
        assertEquals("grad01", userInfoStore().getString("alumni_id", ""));

        MyHandaiApplication.setSpExternalUserId("ext01");
        final AtomicReference<Object> external = new AtomicReference<>();
        settings.getExternalUserInfo(new SettingsDataSource.LoadExternalUserInfoCallback() {
            public void onExternalUserInfoLoaded(ExternalUserInfo info) { external.set(info); }
            public void onDataNotAvailable() { external.set("notAvailable"); }
        });
        ExternalUserInfo info = (ExternalUserInfo) TestHost.await(external);
        info.setSharedPreference();
        assertEquals("external_1", userInfoStore().getString("external_role_id", ""));
    }

    @Test
    public void userInfoWithoutASessionIsNotAvailable() throws Exception {
        AtomicReference<Object> r = new AtomicReference<>();
        settings.getUserInfo(userInfo(r));
        assertEquals("notAvailable", TestHost.await(r));
        MyHandaiApplication.setSpExternalUserId("nobody");
        final AtomicReference<Object> external = new AtomicReference<>();
        settings.getExternalUserInfo(new SettingsDataSource.LoadExternalUserInfoCallback() {
            public void onExternalUserInfoLoaded(ExternalUserInfo info) { external.set(info); }
            public void onDataNotAvailable() { external.set("notAvailable"); }
        });
        assertEquals("notAvailable", TestHost.await(external));
    }
}
