/*
 * Runs the login screen. It first restores saved credentials into the view. Then it chooses a
 * sign-in route: campus accounts use ID, password and role selection; graduate, external and
 * general users load their own tab sets. Every route is a chain of asynchronous repository
 * callbacks, and each failure branch of those chains that the presenter itself starts hides the
 * loading indicator and shows a message or prompt. State moves between steps through static
 * MyHandaiApplication accessors and the "ScheduleAuth" and "UserInfoStore" SharedPreferences
 * files. View dialogs re-enter the chain through public methods such as selectRole,
 * checkAuthSelectRole, authOtpCodeUrl, authMfaRegist, getAppSettingsUrl and noMfaLogin.
 */
package com.example.dev.myhandi.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.CookieManager;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.googleotp.GoogleOTP;
import com.example.dev.myhandi.googleotp.OtpSourceException;
import com.example.dev.myhandi.model.entity.AppVersion;
import com.example.dev.myhandi.model.entity.ExternalUserInfo;
import com.example.dev.myhandi.model.entity.GraduateUserInfo;
import com.example.dev.myhandi.model.entity.Login;
import com.example.dev.myhandi.model.entity.PublicUserInfo;
import com.example.dev.myhandi.model.entity.Tabs;
import com.example.dev.myhandi.model.entity.UserInfo;
import com.example.dev.myhandi.model.net.AuthCookieNetDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieRepository;
import com.example.dev.myhandi.model.repository.SettingsDataSource;
import com.example.dev.myhandi.model.repository.SettingsRepository;
import com.example.dev.myhandi.model.repository.TabsRepository;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Listens to user actions from the login view, retrieves the data and updates the
 * UI as required.
 */
public class LoginPresenter implements LoginContract.Presenter {

    /**
     * Receives every UI update. It is also the source of the login ID and password that the later
     * campus steps read back, so the form fields must still hold them when those steps run.
     */
    private final LoginContract.View mLoginView;

    /**
     * Performs the campus login, MFA, role-select and KOAN network calls, and stores or returns
     * the saved login record.
     */
    private final AuthCookieRepository mAuthCookieRepository;

    /**
     * Supplies the app version, user info and tab definitions that each route loads before
     * completing.
     */
    private final SettingsRepository mSettingsRepository;

    /**
     * Receives the loaded tabs and user info at the end of each route; the view's loginComplete is
     * called only after it has been filled.
     */
    private final TabsRepository mTabsRepository;

    /**
     * コンストラクタ
     *
     * @param authCookieRepository[NonNull]
     * @param settingsRepository[NonNull]
     * @param tabsRepository[NonNull]
     * @param loginView[NonNull]
     */
    public LoginPresenter(AuthCookieRepository authCookieRepository,
                          SettingsRepository settingsRepository,
                          TabsRepository tabsRepository,
                          LoginContract.View loginView) {
        // checkNotNull returns its argument or throws NullPointerException with the given message,
        // so a missing dependency fails here and not later inside a callback.
        mAuthCookieRepository = Preconditions.checkNotNull(authCookieRepository,
                "AuthCookieRepository cannot be null!");
        mSettingsRepository = Preconditions.checkNotNull(settingsRepository,
                "SettingsRepository cannot be null!");
        mTabsRepository = Preconditions.checkNotNull(tabsRepository,
                "TabsRepository cannot be null!");
        // The view is checked last. setPresenter runs only after every field is assigned, so the
        // view can call back into a fully built presenter.
        mLoginView = Preconditions.checkNotNull(loginView, "LoginView cannot be null!");

        // ViewにPresenterを設定
        mLoginView.setPresenter(this);
    }

    /**
     * Entry point called by the view. It only prepares the form; automatic login is decided
     * separately in resume.
     */
    @Override
    public void start() {
        openLogin();
    }

    /**
     * ログインフォームを表示します。
     * 保存されたユーザーのログイン情報の取得を行います。
     */
    private void openLogin() {
        // Expected in the "yyyy/MM/dd HH:mm:ss" form parsed below. A value that does not match
        // throws ParseException, and the inactivity reset is skipped.
        String lastLoginDate_TimeStr = MyHandaiApplication.getSpLoginDateTime();
        // Uses the device's default locale and time zone, the same as the other formatters in this
        // class, so stored and current times are compared on one clock.
        SimpleDateFormat sdfSourceTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date lastLoginDateTime = sdfSourceTime.parse(lastLoginDate_TimeStr);
            // 現在の日時
            Calendar nowCalendar = Calendar.getInstance();
            // 現在の日時から3ヶ月前の日時を取得
            nowCalendar.add(Calendar.MONTH, -3);
            // Example: if the stored time is four months ago, it is before now minus three months,
            // so the schedule flag is reset and logout runs. If it is two months ago, nothing
            // happens.
            if (lastLoginDateTime.before(nowCalendar.getTime())) {
                // 3ヶ月ログインしていない→スケジュール系のAUTH設定を初期化する
                Context context = MyHandaiApplication.getInstance().getApplicationContext();
                // Same file and key that getMenuTabInfo reads with a default of true. Writing true
                // makes it equal to a fresh install, which lets students and teachers take the
                // KOAN path again.
                SharedPreferences scheduleAuthPreferences = context.getSharedPreferences("ScheduleAuth", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = scheduleAuthPreferences.edit();
                editor.putBoolean("ScheduleAuth", true);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so later reads in this process already see true.
                editor.apply();
                // ログアウト処理
                AuthCookieRepository authCookieRepository = AuthCookieRepository.getInstance(AuthCookieNetDataSource.getInstance());
                // Runs on a repository obtained through getInstance with the network data source,
                // not through the injected field.
                authCookieRepository.logout();
            }
        } catch (ParseException ignored) {
        }
        // Read after the inactivity block, so the form shows whatever saved state remains after a
        // possible logout.
        Login login = mAuthCookieRepository.getLoginInfo();
        String mId = login.getId();
        String mPw = login.getPassword();


        // The ID field is filled only for a non-null, non-empty saved ID; otherwise it is hidden.
        if (!Strings.isNullOrEmpty(mId)) {
            mLoginView.showUserId(mId);
        } else {
            mLoginView.hideUserId();
        }

        if (!Strings.isNullOrEmpty(mId)) {
            // The password field is filled only when a saved ID exists, and is hidden otherwise.
            mLoginView.showPassword(mPw);
        } else {
            mLoginView.hidePassword();
        }
        // Clears any earlier error text when the form is opened again.
        mLoginView.hideDescription();


        // Only the public-button label depends on the version data; if it cannot be loaded, the
        // button keeps its current text.
        mSettingsRepository.getAppVersion(new SettingsDataSource.LoadAppVersionCallback() {
            @Override
            public void onAppVersionLoaded(AppVersion appVersion) {
                mLoginView.setPublicBtnText(appVersion.getPublicBtnText());
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
    }

    /**
     * ログインフォームを表示します。
     * 保存されたユーザーのログイン情報の取得を行います。
     * ユーザーのログイン情報保存されていれば自動でログインを行います。
     * ログイン済みの場合、ユーザー情報の保存されたタブを表示します。
     */
    @Override
    public void resume() {
        // ユーザーのログイン情報取得
        Login login = mAuthCookieRepository.getLoginInfo();
        // These come from the saved login record; authLoginUrl reuses them as-is for automatic
        // login.
        String mId = login.getId();
        String mPw = login.getPassword();
        Boolean mResult = login.getResult();
        login.getmRoleId();

        // When the saved record's result is true, the campus login runs without user input.
        // Otherwise the route is chosen from the category stored in "UserInfoStore".
        if (mResult) {
            mLoginView.showLoading();
            authLoginUrl(mId, mPw);
        } else {
            Context context = MyHandaiApplication.getInstance().getApplicationContext();
            // Written by the setSharedPreference calls in the graduate, external and campus
            // routes, and read with an empty default so an unset category falls through to the
            // general route.
            SharedPreferences userInfoPreferences = context.getSharedPreferences("UserInfoStore", Context.MODE_PRIVATE);
            String category_name = userInfoPreferences.getString("position_attribute", "");
            // Graduate route: an empty stored graduate login status means the web sign-in has not
            // finished, so the web view is shown. Any other value goes straight to loading
            // graduate tabs.
            if (category_name.equals("阪大OB/OG(OUMailをお持ちの方)")) {
                if (MyHandaiApplication.getSpGraduateLoginStatus().equals("")) {
                    mLoginView.showAzureAdWebView();
                } else {
                    loginGraduateTab();
                }
            } else if (category_name.equals("一般及び阪大関係者")) {
                // External route, with the same rule: an empty external login status opens the
                // external web view, anything else loads the external tabs.
                if (MyHandaiApplication.getSpExternalLoginStatus().equals("")) {
                    mLoginView.showExternalWebView();
                } else {
                    loginExternalTab();
                }
            } else {
                String spUserId = MyHandaiApplication.getSpUid();
                // Any other category logs in as a general user only when a stored user ID exists.
                // With an empty ID, resume does nothing and the login form stays as it is.
                if (!spUserId.equals("")) {
                    loginGeneralTab();
                }
            }
        }
    }

    /**
     * 認証アカウントLOGIN
     */
    @Override
    public void loginAuth(String mId, String mPw) {
        // Rejects the attempt before any network call when either field is null or empty. An empty
        // error event is logged so the rejection is still tracked.
        if (Strings.isNullOrEmpty(mId) || Strings.isNullOrEmpty(mPw)) {
            mLoginView.showDescription("ユーザーIDとパスワードを入力してください。");
            mLoginView.faErrorLogEvent("loginAuth", "", "");
            return;
        }

        // The loading indicator is shown here, not inside authLoginUrl, because resume also shows
        // it before calling authLoginUrl.
        mLoginView.showLoading();

        // AUTHログイン
        authLoginUrl(mId, mPw);
    }

    /**
     * 一般アカウントLOGIN
     */
    @Override
    public void loginGeneral() {
        // Does not log in; it only opens the questionnaire, whose answers are then read from
        // "UserInfoStore" by loginGeneralTab.
        mLoginView.showGeneralQuestionnaire();
    }

    /**
     * 一般アカウントログイン処理
     */
    @Override
    public void loginGeneralTab() {
        // General login. It marks the session as general, clears the stored user ID, checks the
        // version, then loads the public tabs with a PublicUserInfo built from "UserInfoStore".
        mLoginView.showDefaultLoading();

        // The three non-campus routes set this flag to true; authLoginUrl and login set it to
        // false.
        MyHandaiApplication.setSpGeneral(true);

        // FireBaseAnalytics ユーザー属性登録
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyHandaiApplication.getInstance().getApplicationContext());
        mFirebaseAnalytics.setUserProperty("ユーザー属性", "一般");

        // Non-campus routes keep no campus user ID; authLoginUrl stores the typed ID instead.
        MyHandaiApplication.setSpUserId("");

        mSettingsRepository.getAppVersion(new SettingsDataSource.LoadAppVersionCallback() {
            // Field of the outer callback. The nested tabs callback can see it too, so only the
            // first failure, from either level, shows a message and logs an event.
            boolean chkReturn = false;

            @Override
            public void onAppVersionLoaded(AppVersion appVersion) {
                // バージョンチェック
                boolean update_later = MyHandaiApplication.getSpUpdateLater();
                // The version check is skipped once the user has chosen to update later. Example:
                // an installed code of 41 and a server value of "42" gives 41 < 42, so the update
                // dialog is shown and the route stops there.
                if (!update_later) {
                    int ret = getVersionCode();
                    // parseInt throws NumberFormatException if the server value is not a plain
                    // integer.
                    int ret2 = Integer.parseInt(appVersion.getVersionInternal());
                    if (ret < ret2) {
                        mLoginView.hideLoading();
                        mLoginView.showUpdateDialog(appVersion);
                        return;
                    }
                }

                mLoginView.faUserProperty("public");

                mSettingsRepository.getPublicTabs(new SettingsDataSource.LoadTabsCallback() {
                    @Override
                    public void onTabsLoaded(final Tabs tab) {
                        Context context = MyHandaiApplication.getInstance().getApplicationContext();
                        SharedPreferences userInfoPreferences = context.getSharedPreferences("UserInfoStore", Context.MODE_PRIVATE);
                        // Missing keys give empty strings, so PublicUserInfo is always built, even
                        // before the questionnaire has been saved.
                        String category_name = userInfoPreferences.getString("position_attribute", "");
                        String postal_code = userInfoPreferences.getString("postal_code", "");
                        String image_name = userInfoPreferences.getString("university_image", "");

                        PublicUserInfo userInfo = new PublicUserInfo(category_name,
                                postal_code, image_name);
                        // The tabs must be stored before loginComplete, because the next screen
                        // reads them from the repository.
                        mTabsRepository.setPublicTabs(tab, userInfo);
                        mLoginView.hideLoading();
                        mLoginView.loginComplete();
                    }

                    @Override
                    public void onDataNotAvailable() {
                        // A second failure after the first has been reported is ignored, so the
                        // message and the analytics event appear once.
                        if (chkReturn) return;
                        chkReturn = true;

                        mLoginView.hideLoading();
                        mLoginView.showDescription("タブ情報を取得できませんでした。");
                        mLoginView.faErrorLogEvent("loginGeneralTab", "getPublicTabs", "onDataNotAvailable");
                    }
                });
            }

            @Override
            public void onDataNotAvailable() {
                // Reached when the version could not be loaded; it shares the same one-time guard
                // as the nested tabs failure.
                if (chkReturn) return;
                chkReturn = true;

                mLoginView.hideLoading();
                mLoginView.showDescription("バージョン情報を取得できませんでした。");
                mLoginView.faErrorLogEvent("loginGeneralTab", "getAppVersion", "onDataNotAvailable");
            }
        });
    }

    /**
     * OBアカウントログイン処理
     */
    @Override
    public void loginGraduateTab() {
        // Graduate login. After the version check, graduate user info is loaded and saved to
        // preferences, then graduate tabs are loaded and stored together with that info.
        mLoginView.showDefaultLoading();

        MyHandaiApplication.setSpGeneral(true);

        // FireBaseAnalytics ユーザー属性登録
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyHandaiApplication.getInstance().getApplicationContext());
        mFirebaseAnalytics.setUserProperty("ユーザー属性", "OB");

        MyHandaiApplication.setSpUserId("");

        mSettingsRepository.getAppVersion(new SettingsDataSource.LoadAppVersionCallback() {
            // One flag shared by the version, user-info and tabs failure branches, so only the
            // first of them reports.
            boolean chkReturn = false;

            @Override
            public void onAppVersionLoaded(AppVersion appVersion) {
                // バージョンチェック
                boolean update_later = MyHandaiApplication.getSpUpdateLater();
                if (!update_later) {
                    int ret = getVersionCode();
                    int ret2 = Integer.parseInt(appVersion.getVersionInternal());
                    if (ret < ret2) {
                        mLoginView.hideLoading();
                        mLoginView.showUpdateDialog(appVersion);
                        return;
                    }
                }

                mSettingsRepository.getGraduateUserInfo(new SettingsDataSource.LoadGraduateUserInfoCallback() {
                    @Override
                    public void onGraduateUserInfoLoaded(final GraduateUserInfo userInfo) {
                        // Saved before the tabs are requested, so the category and other fields
                        // are stored even if tab loading then fails.
                        userInfo.setSharedPreference();

                        mLoginView.faUserProperty("alumni");

                        mSettingsRepository.getGraduateTabs(new SettingsDataSource.LoadTabsCallback() {
                            @Override
                            public void onTabsLoaded(Tabs tab) {
                                // userInfo is the final parameter captured from the enclosing
                                // callback and is stored together with the graduate tabs.
                                mTabsRepository.setGraduateTabs(tab, userInfo);
                                mLoginView.hideLoading();
                                mLoginView.loginComplete();
                            }

                            @Override
                            public void onDataNotAvailable() {
                                if (chkReturn) return;
                                chkReturn = true;

                                mLoginView.hideLoading();
                                mLoginView.showDescription("タブ情報を取得できませんでした。");
                                mLoginView.faErrorLogEvent("loginGraduateTab", "getGraduateUserInfo", "onDataNotAvailable");
                            }
                        });
                    }

                    @Override
                    public void onDataNotAvailable() {
                        // Returns early only when a failure has already been reported. Otherwise
                        // the graduate login status is cleared and all WebView cookies are
                        // removed, so the next resume shows the graduate web view again instead of
                        // retrying.
                        if (chkReturn) return;

                        // Azure AD 認証ステータス初期化
                        MyHandaiApplication.setSpGraduateLoginStatus("");

                        // WebView Cookie 削除
                        CookieManager cookieManager = CookieManager.getInstance();
                        // A null callback means removal runs without notice of when it finishes.
                        cookieManager.removeAllCookies(null);
                        chkReturn = true;

                        mLoginView.hideLoading();
                        mLoginView.showDescription("ユーザー情報を取得できませんでした。");
                        mLoginView.faErrorLogEvent("loginGraduateTab", "getGraduateUserInfo", "onDataNotAvailable");
                    }
                });
            }

            @Override
            public void onDataNotAvailable() {
                if (chkReturn) return;
                chkReturn = true;

                mLoginView.hideLoading();
                mLoginView.showDescription("バージョン情報を取得できませんでした。");
                mLoginView.faErrorLogEvent("loginGraduateTab", "getAppVersion", "onDataNotAvailable");
            }
        });
    }

    /**
     * 外部アカウントログイン処理
     */
    public void loginExternalTab() {
        // External login: the same steps as the graduate route, but with external user info,
        // external tabs and the external login status.
        mLoginView.showDefaultLoading();

        MyHandaiApplication.setSpGeneral(true);

        // FireBaseAnalytics ユーザー属性登録
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyHandaiApplication.getInstance().getApplicationContext());
        mFirebaseAnalytics.setUserProperty("ユーザー属性", "一般及び阪大関係者");

        MyHandaiApplication.setSpUserId("");

        mSettingsRepository.getAppVersion(new SettingsDataSource.LoadAppVersionCallback() {
            // Shared one-time failure flag for the external route's three nested callbacks.
            boolean chkReturn = false;

            @Override
            public void onAppVersionLoaded(AppVersion appVersion) {
                // バージョンチェック
                boolean update_later = MyHandaiApplication.getSpUpdateLater();
                if (!update_later) {
                    int ret = getVersionCode();
                    int ret2 = Integer.parseInt(appVersion.getVersionInternal());
                    if (ret < ret2) {
                        mLoginView.hideLoading();
                        mLoginView.showUpdateDialog(appVersion);
                        return;
                    }
                }

                mSettingsRepository.getExternalUserInfo(new SettingsDataSource.LoadExternalUserInfoCallback() {
                    @Override
                    public void onExternalUserInfoLoaded(final ExternalUserInfo userInfo) {

                        // Persisted before the tab request, as in the graduate route.
                        userInfo.setSharedPreference();

                        mLoginView.faUserProperty("external");

                        mSettingsRepository.getExternalTabs(new SettingsDataSource.LoadTabsCallback() {
                            @Override
                            public void onTabsLoaded(Tabs tab) {
                                mTabsRepository.setExternalTabs(tab, userInfo);
                                mLoginView.hideLoading();
                                mLoginView.loginComplete();
                            }

                            @Override
                            public void onDataNotAvailable() {
                                if (chkReturn) return;
                                chkReturn = true;

                                mLoginView.hideLoading();
                                mLoginView.showDescription("タブ情報を取得できませんでした。");
                                mLoginView.faErrorLogEvent("loginExternalTab", "getExternalUserInfo", "onDataNotAvailable");
                            }
                        });
                    }

                    @Override
                    public void onDataNotAvailable() {
                        // A first user-info failure clears the external login status and the
                        // WebView cookies, so resume opens the external web view next time.
                        if (chkReturn) return;

                        // 外部アカウント認証ステータス初期化
                        MyHandaiApplication.setSpExternalLoginStatus("");

                        // WebView Cookie 削除
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookies(null);
                        chkReturn = true;

                        mLoginView.hideLoading();
                        mLoginView.showDescription("ユーザー情報を取得できませんでした。");
                        mLoginView.faErrorLogEvent("loginExternalTab", "getExternalUserInfo", "onDataNotAvailable");
                    }
                });
            }

            @Override
            public void onDataNotAvailable() {
                if (chkReturn) return;
                chkReturn = true;

                mLoginView.hideLoading();
                mLoginView.showDescription("バージョン情報を取得できませんでした。");
                mLoginView.faErrorLogEvent("loginExternalTab", "getAppVersion", "onDataNotAvailable");
            }
        });
    }

    /**
     * ユーザーをアプリにログインさせます。
     * ログインに成功した場合、ユーザー情報の保存されたタブを表示させます。
     */
    private void login(String userId, String password, String role_id) {
        // Single-step campus login. It signs in with ID, password and role, then runs the version
        // check, loads user info and tabs, and may log in to KOAN, all inside nested callbacks.
        MyHandaiApplication.setSpGeneral(false);

        mAuthCookieRepository.loginMyHandai(userId, password, role_id, new AuthCookieDataSource.LoginCallback() {
            // Shared by every failure branch nested under this login call. onLoginUnknown sets it
            // without first checking it.
            boolean chkReturn = false;

            @Override
            public void onLoginComplete() {
                mSettingsRepository.getAppVersion(new SettingsDataSource.LoadAppVersionCallback() {
                    @Override
                    public void onAppVersionLoaded(AppVersion appVersion) {
                        // バージョンチェック
                        boolean update_later = MyHandaiApplication.getSpUpdateLater();
                        if (!update_later) {
                            int ret = getVersionCode();
                            int ret2 = Integer.parseInt(appVersion.getVersionInternal());
                            if (ret < ret2) {
                                mLoginView.hideLoading();
                                mLoginView.showUpdateDialog(appVersion);
                                return;
                            }
                        }

                        // A one-element array, so the anonymous callbacks can change a flag
                        // captured from this effectively final local. 1 means the user's category
                        // names a student or teacher.
                        final int[] USER_FLAG = {0};
                        mSettingsRepository.getUserInfo(new SettingsDataSource.LoadUserInfoCallback() {
                            @Override
                            public void onUserInfoLoaded(final UserInfo userInfo) {
                                userInfo.setSharedPreference();

                                // 学生・教員はKOANへもログインする
                                if (userInfo.getUserData().getCategoryName().contains("学生")
                                        || userInfo.getUserData().getCategoryName().contains("教員")
                                        ) {
                                    USER_FLAG[0] = 1;  // ユーザーが学生・教員の場合
                                }

                                mSettingsRepository.getTabs(new SettingsDataSource.LoadTabsCallback() {
                                    @Override
                                    public void onTabsLoaded(Tabs tab) {
                                        // AUTHログイン不可の場合、schedule AUTH BLOCKED 対応 設定（ユーザー区分初期化）
                                        Context context = MyHandaiApplication.getInstance().getApplicationContext();
                                        SharedPreferences scheduleAuthPreferences = context.getSharedPreferences("ScheduleAuth", Context.MODE_PRIVATE);
                                        // A stored false clears the KOAN flag for this login. A
                                        // missing key defaults to true, and openLogin writes true
                                        // after three months of inactivity.
                                        if (!scheduleAuthPreferences.getBoolean("ScheduleAuth", true)) {
                                            USER_FLAG[0] = 0;
                                        }

                                        // KOANログインを行うユーザーの場合
                                        if (USER_FLAG[0] == 1) {
                                            // KOANログイン前にKOAN以外のセットアップ
                                            mTabsRepository.setTabs(1, tab, userInfo);

                                            // 初回ログインか否かの判定
                                            String sp_pre_loginTime = MyHandaiApplication.getSpPrevLoginDateTime();
                                            // An empty previous-login time counts as a first
                                            // login, so KOAN login runs.
                                            if (sp_pre_loginTime.equals("")) {
                                                // 初期値の場合はKOANログインを実施する。
                                                MyHandaiApplication.setSpNotFirstLogin(false);
                                            } else {
                                                // 保存されていた場合当日の8時以降か判定する
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                                                Date dateNowTime = Calendar.getInstance().getTime();
                                                String dateNow = sdf.format(dateNowTime);
                                                Date sp_loginTime = null;
                                                Date dateNow8am = null;

                                                SimpleDateFormat sdfSourceTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                                try {
                                                    sp_loginTime = sdfSourceTime.parse(sp_pre_loginTime);
                                                    // Builds today's 08:00 from today's date string and
                                                    // the same pattern, so both values are parsed on the
                                                    // same clock.
                                                    dateNow8am = sdfSourceTime.parse(dateNow + " 08:00:00");
                                                    // Example: a previous login today at 09:15 is after
                                                    // today's 08:00, so KOAN is skipped. A previous
                                                    // login yesterday with the current time at 07:30 is
                                                    // before 08:00, so KOAN is skipped too. A previous
                                                    // login yesterday with the current time at 10:00
                                                    // runs KOAN.
                                                    if (dateNow8am.before(sp_loginTime)) {
                                                        // 前回ログインが当日8時以降の場合、KOANログインを実施しない。
                                                        MyHandaiApplication.setSpNotFirstLogin(true);
                                                    } else {
                                                        if (dateNowTime.before(dateNow8am)) {
                                                            // 現在が当日8時前の場合、KOANログインを実施しない。
                                                            MyHandaiApplication.setSpNotFirstLogin(true);
                                                        } else {
                                                            // 当日8時以降で初回のログインの場合、KOANログインを実施する。
                                                            MyHandaiApplication.setSpNotFirstLogin(false);
                                                        }
                                                    }
                                                } catch (ParseException e) {
                                                    // A stored time that cannot be parsed is treated as
                                                    // a first login, so KOAN runs rather than being
                                                    // skipped.
                                                    MyHandaiApplication.setSpNotFirstLogin(false);
                                                }
                                            }

                                            // ログイン可否の確認
                                            if (MyHandaiApplication.getSpNotFirstLogin()) {
                                                // KOANログインを省略する
                                                MyHandaiApplication.setSpLoginKOAN(false);
                                                // The previous-login time is updated on the skip
                                                // path too, which keeps later logins on the same day
                                                // skipping KOAN.
                                                MyHandaiApplication.setSpPrevLoginDateTime();
                                                // On the skip path the view is told the login is
                                                // complete before the loading indicator is hidden,
                                                // the reverse of the non-KOAN branch.
                                                mLoginView.loginComplete();
                                                mLoginView.hideLoading();
                                                return;
                                            }

                                            // KOANログイン
                                            mAuthCookieRepository.loginKoan(userId, password, role_id, new AuthCookieDataSource.LoginCallback() {
                                                @Override
                                                public void onLoginComplete() {
                                                    // The KOAN flag and previous-login time are recorded
                                                    // only after the KOAN login succeeds. The tabs were
                                                    // already stored with mode 1 before the attempt.
                                                    MyHandaiApplication.setSpLoginKOAN(true);
                                                    MyHandaiApplication.setSpPrevLoginDateTime();
                                                    mLoginView.loginComplete();
                                                    mLoginView.hideLoading();
                                                }

                                                @Override
                                                public void onLoginFailed() {
                                                    mLoginView.hideLoading();
                                                    mLoginView.showDescription("ユーザーIDかパスワードに誤りがあります。");
                                                }

                                                @Override
                                                public void onLoginUnknown() {
                                                    mLoginView.hideLoading();
                                                    mLoginView.showDescription("通信エラーが発生しました。しばらく経ってから再度お試しください。");
                                                }
                                            });
                                        } else {
                                            // KOANログインを行わないユーザーはKOAN以外のみセットアップ
                                            mTabsRepository.setTabs(0, tab, userInfo);
                                            mLoginView.hideLoading();
                                            mLoginView.loginComplete();
                                        }
                                    }

                                    @Override
                                    public void onDataNotAvailable() {
                                        if (chkReturn) return;
                                        chkReturn = true;

                                        mLoginView.hideLoading();
                                        mLoginView.showDescription("タブ情報を取得できませんでした。");
                                    }
                                });
                            }

                            @Override
                            public void onDataNotAvailable() {
                                if (chkReturn) return;
                                chkReturn = true;

                                mLoginView.hideLoading();
                                mLoginView.showDescription("ユーザ情報を取得できませんでした。");
                            }
                        });
                    }

                    @Override
                    public void onDataNotAvailable() {
                        if (chkReturn) return;
                        chkReturn = true;

                        mLoginView.hideLoading();
                        mLoginView.showDescription("バージョン情報を取得できませんでした。");
                    }
                });
            }


            @Override
            public void onLoginFailed() {
                if (chkReturn) return;
                chkReturn = true;

                mLoginView.hideLoading();
                mLoginView.showDescription("ユーザーIDかパスワードに誤りがあります。");
            }

            @Override
            public void onLoginUnknown() {
                // Sets the guard but does not check it first, so this message is shown even after
                // another branch has reported.
                chkReturn = true;

                mLoginView.hideLoading();
                mLoginView.showDescription("通信エラーが発生しました。しばらく経ってから再度お試しください。");
            }
        });
    }

    /**
     * バージョンコード取得
     *
     * @return int
     */
    private int getVersionCode() {
        // Returns the installed versionCode, or 0 when the package lookup fails. With 0, any
        // positive server version triggers the update dialog.
        Context context = MyHandaiApplication.getInstance().getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The integer build code, not the version name, is what the server's internal version
            // is compared against.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void authLoginUrl(String mId, String mPw) {
        // Marks a campus session. Unlike the non-campus routes, it stores the typed ID as the
        // app's user ID.
        MyHandaiApplication.setSpGeneral(false);
        // FireBaseAnalytics ユーザー属性登録
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyHandaiApplication.getInstance().getApplicationContext());
        mFirebaseAnalytics.setUserProperty("ユーザー属性", "学内");

        MyHandaiApplication.setSpUserId(mId);
        // The repository returns a role-select result string, and the branches below choose the
        // next step from it. The exact markers are checked before the mfaUnregistered substring
        // test.
        mAuthCookieRepository.loginMyHandaiAuthLoginUrl(mId, mPw, new AuthCookieDataSource.LoginRoleSelectCallback() {

            @Override
            public void onLoginRoleSelectComplete(String roleSelectResult) {
                // スケジューラなどAUTH継続する場合活動時間を初期化
                MyHandaiApplication.setSpLoginDateTime();
                if (roleSelectResult == "mfa") {
                    // MFAOTPコード入力
                    mLoginView.hideLoading();
                    // The user types a code from another device; the view is expected to send it
                    // back through authOtpCodeUrl.
                    mLoginView.showMFAOtpCodeInput();
                } else if (roleSelectResult == "mfaOwnKey") {
                    // MFAOTPコード入力(GoogleOTP)
                    GoogleOTP googleOtp = new GoogleOTP();
                    try {
                        // Generates the code on the device and submits it through the view with
                        // the "100" marker, which authOtpCodeUrl uses to show the MFA loading
                        // screen with the code.
                        String autoOpt = googleOtp.showCode();
                        mLoginView.authOtpCodeUrl(autoOpt, "100");
                    } catch (OtpSourceException e) {
                        e.printStackTrace();
                        // 端末でコードを作れない場合は、別の認証アプリのコード入力を案内する
                        mLoginView.hideLoading();
                        // When no code can be generated on the device, the registration prompt is
                        // shown, the same as for the other-key result.
                        mLoginView.showMFARegistConfirm();
                    }
                } else if (roleSelectResult == "mfaOtherKey") {
                    // MFA登録案内画面の表示
                    mLoginView.hideLoading();
                    mLoginView.showMFARegistConfirm();
                } else if (roleSelectResult.contains("mfaUnregistered")) {
                    // OTP未登録エラー
                    String[] retArr = roleSelectResult.split(",", -1);
                    // The value must be "mfaUnregistered,<user id>"; for example,
                    // "mfaUnregistered,abc" gives "abc". The limit -1 keeps a trailing empty
                    // string, so a value with nothing after the comma gives "".
                    String mfaUserId = retArr[1];
                    // The extracted user ID is passed to the registration request dialog.
                    mLoginView.hideLoading();
                    mLoginView.showMFARegistRequest(mfaUserId);
                } else if (roleSelectResult == "mfaRegistError") {
                    // MFA登録エラー
                    mLoginView.hideLoading();
                    mLoginView.showMFARegistError();
                } else if (roleSelectResult == "") {
                    // An empty result means no role choice is needed, so roles are cleared and the
                    // fixed role "self_0" goes through the MFA check.
                    MyHandaiApplication.setRoles("");
                    // OTPコード以外のAUTH(選択不要)
                    checkAuthRoleSelectUrl("self_0");
                } else {
                    // A non-marker result lists the roles. A saved login reuses its stored role ID
                    // without asking, and an unsaved one shows the role choice.
                    Login nLogin = mAuthCookieRepository.getLoginInfo();
                    Boolean isSaveLoginInfo = nLogin.getResult();
                    String selectedRole_id = nLogin.getmRoleId();
                    if (isSaveLoginInfo) {
                        checkAuthRoleSelectUrl(selectedRole_id);
                    } else {
                        mLoginView.hideLoading();
                        mLoginView.checkAuthShowMFARoleSelect(roleSelectResult);
                    }
                }
            }

            @Override
            public void onLoginRoleSelectFailed() {
                mLoginView.hideLoading();
                // Wrong credentials and communication errors get different messages. Both log an
                // error event naming this step and the callback.
                mLoginView.showDescription("ユーザーIDかパスワードに誤りがあります。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("authLoginUrl", "loginMyHandaiAuthLoginUrl", "onLoginRoleSelectFailed");
            }

            @Override
            public void onLoginRoleSelectUnknown() {
                mLoginView.hideLoading();
                mLoginView.showDescription("通信エラーが発生しました。しばらく経ってから再度お試しください。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("authLoginUrl", "loginMyHandaiAuthLoginUrl", "onLoginRoleSelectUnknown");
            }
        });
    }

    @Override
    public void authOtpCodeUrl(String mOtpCode, String tgt) {
        // The "100" marker from the device-generated-code branch shows the MFA loading screen with
        // the code and is replaced by an empty target before the request is sent. Any other target
        // shows the plain loading indicator.
        if (tgt == "100") {
            mLoginView.showMFALoginLoading(mOtpCode);
            tgt = "";
        } else {
            mLoginView.showLoading();
        }
        mAuthCookieRepository.loginMyHandaiAuthOtpCodeUrl(mOtpCode, tgt, new AuthCookieDataSource.LoginRoleSelectCallback() {

            @Override
            public void onLoginRoleSelectComplete(String roleSelectResult) {
                // An empty result goes straight to role login with "self_0"; any other result is
                // shown as a role list to choose from.
                if (roleSelectResult == "") {
                    MyHandaiApplication.setRoles("");
                    // OTPコード以外のAUTH(選択不要)
                    authRoleSelectUrl("self_0");
                } else {
                    // OTPコードAUTHの場合ロール選択画面
                    mLoginView.hideLoading();
                    mLoginView.showMFARoleSelect(roleSelectResult);
                }
            }

            @Override
            public void onLoginRoleSelectFailed() {
                mLoginView.hideLoading();
                // A rejected code gets its own message through the view, separate from the ID and
                // password error text.
                mLoginView.showBadOtpCode();
            }

            @Override
            public void onLoginRoleSelectUnknown() {
                mLoginView.hideLoading();
                mLoginView.showDescription("通信エラーが発生しました。しばらく経ってから再度お試しください。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("authOtpCodeUrl", "loginMyHandaiAuthOtpCodeUrl", "onLoginRoleSelectUnknown");
            }
        });
    }

    @Override
    public void selectRole(String id) {
        // Called from the role selection dialog shown after OTP entry or noMfaLogin. It goes
        // directly to the role-select login.
        mLoginView.showLoading();
        authRoleSelectUrl(id);
    }

    @Override
    public void checkAuthSelectRole(String id) {
        // Called from the role selection dialog shown after the ID and password step. It runs the
        // MFA registration check before logging in.
        mLoginView.showLoading();
        checkAuthRoleSelectUrl(id);
    }

    /**
     * Logs in with the chosen role. On success it saves the encrypted ID, password and role, read
     * back from the view, then continues on the older settings path or the newer MFA path
     * depending on getSpChangeAuthApp.
     */
    private void authRoleSelectUrl(String role_id) {
        mAuthCookieRepository.loginMyHandaiAuthRoleSelectUrl(role_id, new AuthCookieDataSource.LoginCallback() {
            @Override
            public void onLoginComplete() {
                final String role_id2 = role_id;
                String mId = mLoginView.getLoginId();
                String mPw = mLoginView.getLoginPassword();
                // Saving with true makes the record's result true, which resume treats as
                // permission to log in automatically with this role next time.
                mAuthCookieRepository.saveEncryptLoginInfo(mId, mPw, true, role_id2);
                // AUTHログイン成功時
                // 新AUTH-MFAアプリ変更判定
                if (MyHandaiApplication.getSpChangeAuthApp() == 0) {
                    // 旧AUTH
                    getAppSettingsUrl(role_id2);
                } else {
                    // 新AUTH
                    loginAuthMfaUrl(role_id2);
                }
            }

            @Override
            public void onLoginFailed() {
                mLoginView.hideLoading();
                mLoginView.showDescription("ユーザーIDかパスワードに誤りがあります。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("authRoleSelectUrl", "loginMyHandaiAuthRoleSelectUrl", "onLoginFailed");
            }

            @Override
            public void onLoginUnknown() {
                mLoginView.hideLoading();
                mLoginView.showDescription("通信エラーが発生しました。しばらく経ってから再度お試しください。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("authRoleSelectUrl", "loginMyHandaiAuthRoleSelectUrl", "onLoginUnknown");
            }
        });
    }

    /**
     * Asks the repository whether MFA is registered for this ID, password and role before the
     * campus login.
     */
    private void checkAuthRoleSelectUrl(String role_id) {
        String mId = mLoginView.getLoginId();
        String mPw = mLoginView.getLoginPassword();
        mAuthCookieRepository.checkAuthMfaUrl(mId, mPw, role_id, new AuthCookieDataSource.AuthMfaCallback() {
            @Override
            public void onComplete(String checkResult) {
                // An empty result or "mfaUnregistered," with nothing after the comma both continue
                // to the login. That value must be matched here because split without a limit
                // drops trailing empty strings, so it would give a one-element array.
                if (checkResult.equals("") || checkResult.equals("mfaUnregistered,")) {
                    login4Campus(role_id);
                } else {
                    // Example: "mfaUnregistered,abc" splits into two parts and "abc" is passed to
                    // the registration request, together with the role so login can resume
                    // afterwards.
                    String[] retArr = checkResult.split(",");
                    String mfaUserId = retArr[1];
                    mLoginView.hideLoading();
                    mLoginView.showMFARegistRequest4Campus(mfaUserId, role_id);
                }
            }

            @Override
            public void onLoginFaild() {
                mLoginView.hideLoading();
                mLoginView.showDescription("ユーザーIDかパスワードに誤りがあります。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("checkAuthRoleSelectUrl", "checkAuthMfaUrl", "onLoginFaild");
            }

            @Override
            public void onFailed() {
                mLoginView.hideLoading();
                mLoginView.showDescription("通信エラーが発生しました。しばらく経ってから再度お試しください。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("checkAuthRoleSelectUrl", "checkAuthMfaUrl", "onFailed");
            }
        });
    }

    @Override
    public void login4Campus(String role_id) {
        String mId = mLoginView.getLoginId();
        String mPw = mLoginView.getLoginPassword();
        // Logs in with the ID, password and role; on success it follows the same save-and-branch
        // steps as authRoleSelectUrl.
        mAuthCookieRepository.loginMyHandaiAuthLoginUrl4Campus(mId, mPw, role_id, new AuthCookieDataSource.LoginCallback() {
            @Override
            public void onLoginComplete() {
                final String role_id2 = role_id;
                String mId = mLoginView.getLoginId();
                String mPw = mLoginView.getLoginPassword();
                // Same encrypted save as authRoleSelectUrl, so later resumes log in automatically
                // through this role.
                mAuthCookieRepository.saveEncryptLoginInfo(mId, mPw, true, role_id2);
                // AUTHログイン成功時
                // 新AUTH-MFAアプリ変更判定
                if (MyHandaiApplication.getSpChangeAuthApp() == 0) {
                    // 旧AUTH
                    getAppSettingsUrl(role_id2);
                } else {
                    // 新AUTH
                    loginAuthMfaUrl(role_id2);
                }
            }

            @Override
            public void onLoginFailed() {
                mLoginView.hideLoading();
                mLoginView.showDescription("ユーザーIDかパスワードに誤りがあります。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("login4Campus", "loginMyHandaiAuthLoginUrl4Campus", "onLoginFailed");
            }

            @Override
            public void onLoginUnknown() {
                mLoginView.hideLoading();
                mLoginView.showDescription("通信エラーが発生しました。しばらく経ってから再度お試しください。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("login4Campus", "loginMyHandaiAuthLoginUrl4Campus", "onLoginUnknown");
            }
        });
    }

    private void loginAuthMfaUrl(String role_id) {
        String mId = mLoginView.getLoginId();
        String mPw = mLoginView.getLoginPassword();
        // Newer MFA path. On success the view asks for a cancel code, passing the role ID so the
        // flow can continue with it.
        mAuthCookieRepository.loginAuthMfaUrl(mId, mPw, role_id, new AuthCookieDataSource.LoginCallback() {
            @Override
            public void onLoginComplete() {
                // AUTHログイン成功時→新AUTH-MFA 取消キー入力受付アラート
                mLoginView.hideLoading();
                mLoginView.showCancelCodeInputAlert(role_id);
            }

            @Override
            public void onLoginFailed() {
                mLoginView.hideLoading();
                mLoginView.showDescription("ユーザーIDかパスワードに誤りがあります。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("loginAuthMfaUrl", "loginAuthMfaUrl", "onLoginFailed");
            }

            @Override
            public void onLoginUnknown() {
                mLoginView.hideLoading();
                mLoginView.showDescription("通信エラーが発生しました。しばらく経ってから再度お試しください。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("loginAuthMfaUrl", "loginAuthMfaUrl", "onLoginUnknown");
            }
        });
    }

    @Override
    public void authMfaRegist(String otpCode, String role_id) {
        mLoginView.showMFARegistLoading();
        String mId = mLoginView.getLoginId();
        // Registers the OTP code for the typed ID. The response string is not read; completion
        // alone shows the success alert.
        mAuthCookieRepository.authMfaRegist(mId, otpCode, new AuthCookieDataSource.AuthCallback() {
            @Override
            public void onComplete(String resMfaRegine) {
                mLoginView.hideLoading();
                // The role ID passes through to the alert, so login can continue with the same
                // role after registration.
                mLoginView.showMFARegistSuccessAlert(role_id);
            }

            @Override
            public void onFailed() {
                mLoginView.hideLoading();
                mLoginView.showDescription("通信エラーが発生しました。しばらく経ってから再度お試しください。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("authMfaRegist", "authMfaRegist", "onFailed");
            }
        });
    }

    @Override
    public void getAppSettingsUrl(final String role_id) {
        // The version check is the first step after a successful campus role login. Example: an
        // installed code of 41 and a server value of "42" stops at the update dialog unless
        // update-later is set.
        mLoginView.showLoading();

        mSettingsRepository.getAppVersion(new SettingsDataSource.LoadAppVersionCallback() {
            @Override
            public void onAppVersionLoaded(AppVersion appVersion) {
                // バージョンチェック
                boolean update_later = MyHandaiApplication.getSpUpdateLater();
                if (!update_later) {
                    int ret = getVersionCode();
                    int ret2 = Integer.parseInt(appVersion.getVersionInternal());
                    if (ret < ret2) {
                        mLoginView.hideLoading();
                        mLoginView.showUpdateDialog(appVersion);
                        return;
                    }
                }
                // Runs only when the version is current or the check is skipped.
                getUserInfo(role_id);
            }

            @Override
            public void onDataNotAvailable() {
                mLoginView.hideLoading();
                mLoginView.showDescription("バージョン情報を取得できませんでした。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("getAppSettingsUrl", "getAppVersion", "onDataNotAvailable");
            }
        });
    }

    @Override
    public void noMfaLogin() {
        mLoginView.showLoading();
        // Logs in without MFA. It can lead to the attribute-registration alert, role "self_0", or
        // a role list.
        mAuthCookieRepository.loginMyHandaiNoMfaLogin(new AuthCookieDataSource.AuthCallback() {
            @Override
            public void onComplete(String result) {
                // The attribute-registration result stops the flow at an alert; the user updates
                // details there before continuing.
                if (result == "AttributeRegistSite") {
                    // AttributeRegist画面から情報更新
                    mLoginView.hideLoading();
                    mLoginView.showAttributeRegistSiteAlert();
                } else if (result == "") {
                    MyHandaiApplication.setRoles("");
                    // OTPコード以外のAUTH(選択不要)
                    authRoleSelectUrl("self_0");
                } else {
                    // OTPコードAUTHの場合ロール選択画面
                    mLoginView.hideLoading();
                    mLoginView.showMFARoleSelect(result);
                }
            }

            @Override
            public void onFailed() {
                mLoginView.hideLoading();
                mLoginView.showDescription("通信エラーが発生しました。しばらく経ってから再度お試しください。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("noMfaLogin", "loginMyHandaiNoMfaLogin", "onFailed");
            }
        });
    }

    /**
     * Loads campus user info, saves it to preferences, and sets the KOAN flag for students and
     * teachers before loading the tabs.
     */
    private void getUserInfo(final String role_id) {
        // A one-element array, so the callbacks can pass a mutable flag into getMenuTabInfo, which
        // may clear it again.
        final int[] USER_FLAG = {0};
        mSettingsRepository.getUserInfo(new SettingsDataSource.LoadUserInfoCallback() {
            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                // Saved before the tabs are requested, so the stored category is available to
                // resume even if tab loading fails.
                userInfo.setSharedPreference();

                if (userInfo.getUserData().getCategoryName().contains("学生")
                        || userInfo.getUserData().getCategoryName().contains("教員")) {
                    USER_FLAG[0] = 1;  // ユーザーが学生・教員の場合
                }

                // FireBaseAnalytics ユーザー属性登録
                mLoginView.faUserProperty("user");

                // The flag array is passed, not copied, so the change made in getMenuTabInfo
                // affects this login only.
                getMenuTabInfo(role_id, userInfo, USER_FLAG);
            }

            @Override
            public void onDataNotAvailable() {
                mLoginView.hideLoading();
                mLoginView.showDescription("ユーザ情報を取得できませんでした。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("getUserInfo", "getUserInfo", "onDataNotAvailable");
            }
        });
    }

    /**
     * Stores the tabs and then decides whether to log in to KOAN, using the same 08:00 rule as the
     * login method.
     */
    private void getMenuTabInfo(final String role_id, final UserInfo userInfo, final int[] USER_FLAG) {
        mSettingsRepository.getTabs(new SettingsDataSource.LoadTabsCallback() {
            @Override
            public void onTabsLoaded(Tabs tab) {
                // AUTHログイン不可の場合、schedule AUTH BLOCKED 対応 設定（ユーザー区分初期化）
                Context context = MyHandaiApplication.getInstance().getApplicationContext();
                SharedPreferences scheduleAuthPreferences = context.getSharedPreferences("ScheduleAuth", Context.MODE_PRIVATE);
                // A stored false clears the KOAN flag; a missing key defaults to true, so it does
                // not.
                if (!scheduleAuthPreferences.getBoolean("ScheduleAuth", true)) {
                    USER_FLAG[0] = 0;
                }

                // KOANログインを行うユーザーの場合
                if (USER_FLAG[0] == 1) {
                    // KOANログイン前にKOAN以外のセットアップ
                    mTabsRepository.setTabs(1, tab, userInfo);

                    // 初回ログインか否かの判定
                    String sp_pre_loginTime = MyHandaiApplication.getSpPrevLoginDateTime();
                    // An empty stored previous-login time means KOAN runs.
                    if (sp_pre_loginTime.equals("")) {
                        // 初期値の場合はKOANログインを実施する。
                        MyHandaiApplication.setSpNotFirstLogin(false);
                    } else {
                        // 保存されていた場合当日の8時以降か判定する
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        Date dateNowTime = Calendar.getInstance().getTime();
                        String dateNow = sdf.format(dateNowTime);
                        Date sp_loginTime = null;
                        Date dateNow8am = null;

                        SimpleDateFormat sdfSourceTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        try {
                            sp_loginTime = sdfSourceTime.parse(sp_pre_loginTime);
                            dateNow8am = sdfSourceTime.parse(dateNow + " 08:00:00");
                            // Example: a previous login at 09:15 today is after 08:00, so KOAN is
                            // skipped. A previous login yesterday with the current time at 07:30
                            // skips KOAN. A previous login yesterday with the current time at
                            // 10:00 runs it.
                            if (dateNow8am.before(sp_loginTime)) {
                                // 前回ログインが当日8時以降の場合、KOANログインを実施しない。
                                MyHandaiApplication.setSpNotFirstLogin(true);
                            } else {
                                if (dateNowTime.before(dateNow8am)) {
                                    // 現在が当日8時前の場合、KOANログインを実施しない。
                                    MyHandaiApplication.setSpNotFirstLogin(true);
                                } else {
                                    // 当日8時以降で初回のログインの場合、KOANログインを実施する。
                                    MyHandaiApplication.setSpNotFirstLogin(false);
                                }
                            }
                        } catch (ParseException e) {
                            // A stored time that cannot be parsed counts as a first login, so KOAN
                            // runs.
                            MyHandaiApplication.setSpNotFirstLogin(false);
                        }
                    }

                    // ログイン可否の確認
                    if (MyHandaiApplication.getSpNotFirstLogin()) {
                        // KOANログインを省略する
                        MyHandaiApplication.setSpLoginKOAN(false);
                        // The previous-login time is updated even when KOAN is skipped, so the
                        // 08:00 rule keeps skipping for the rest of the day.
                        MyHandaiApplication.setSpPrevLoginDateTime();
                        mLoginView.loginComplete();
                        mLoginView.hideLoading();
                        return;
                    }

                    // Runs only for students and teachers with schedule auth enabled who have not
                    // already logged in today after 08:00.
                    loginKoan(role_id);
                } else {
                    // KOANログインを行わないユーザーはKOAN以外のみセットアップ
                    mTabsRepository.setTabs(0, tab, userInfo);
                    mLoginView.hideLoading();
                    mLoginView.loginComplete();
                }
            }

            @Override
            public void onDataNotAvailable() {
                mLoginView.hideLoading();
                mLoginView.showDescription("タブ情報を取得できませんでした。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("getMenuTabInfo", "getTabs", "onDataNotAvailable");
            }
        });
    }

    private void loginKoan(String role_id) {
        String mId = mLoginView.getLoginId();
        String mPw = mLoginView.getLoginPassword();
        // The ID and password come from the view, so its fields must still hold the values used
        // for the campus login.
        mAuthCookieRepository.loginKoan(mId, mPw, role_id, new AuthCookieDataSource.LoginCallback() {
            @Override
            public void onLoginComplete() {
                // Setting the KOAN flag and stamping the previous-login time only on success means
                // a failed attempt leaves the 08:00 rule unchanged, so KOAN is tried again next
                // login.
                MyHandaiApplication.setSpLoginKOAN(true);
                MyHandaiApplication.setSpPrevLoginDateTime();
                mLoginView.loginComplete();
                mLoginView.hideLoading();
            }

            @Override
            public void onLoginFailed() {
                mLoginView.hideLoading();
                mLoginView.showDescription("ユーザーIDかパスワードに誤りがあります。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("loginKoan", "loginKoan", "onLoginFailed");
            }

            @Override
            public void onLoginUnknown() {
                mLoginView.hideLoading();
                mLoginView.showDescription("通信エラーが発生しました。しばらく経ってから再度お試しください。");
                // Firebase logError イベントの発行
                mLoginView.faErrorLogEvent("loginKoan", "loginKoan", "onLoginUnknown");
            }
        });
    }
}
