/*
 * Drives LoginActivity under Robolectric through the form, the campus sign-in variants and the
 * public, graduate and external web sign-ins. The variants covered are role choice, one-time
 * codes, authenticator registration, MFA requests and the update prompt. start builds the activity
 * and waits for the public button's label, and waitUntil, dialog and started poll by idling the
 * main looper every 10 ms for up to 30 seconds. Web sign-ins build the WebView activity from the
 * Intent the login launched and call its WebViewClient callbacks by hand. returnToLogin then
 * cycles the controller so the login screen's restart path picks up the result. controller and
 * login are usable only after start.
 */
package com.example.dev.myhandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dev.myhandi.googleotp.GoogleOTP;
import com.example.dev.myhandi.model.entity.Tab;
import com.example.dev.myhandi.model.net.TabsNetDataSource;
import com.example.dev.myhandi.model.repository.TabsRepository;
import com.example.dev.myhandi.ui.login.AzureAdWebViewActivity;
import com.example.dev.myhandi.ui.login.ExternalLoginWebViewActivity;
import com.example.dev.myhandi.ui.login.GeneralQuestionnaireActivity;
import com.example.dev.myhandi.ui.login.LoginActivity;
import com.example.dev.myhandi.ui.sidemenu.SideMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/** The login screen as a user works it, and every sign-in path, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    private void start() throws InterruptedException {
        // setup runs create, start and resume; the wait then lets the server's label for the
        // public button arrive.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        waitUntil(new Condition() {
            public boolean holds() { return text(R.id.publicLogin).length() > 0; }
        });
    }

    /**
     * The single check that waitUntil polls; the anonymous classes below capture arrays as
     * writable holders for their results.
     */
    interface Condition {
        boolean holds();
    }

    /**
     * The condition is checked before any time test, so it returns at once if it already holds.
     * Otherwise the assertion before each idle makes it fail with "timed out" after 30 seconds
     * rather than hang.
     */
    private static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private String text(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    /**
     * Opens the app's private preferences by file name, used to plant or read stored values
     * directly.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Fills both fields, then clicks; an empty password exercises the form's own check.
     */
    private void signIn(String id, String password) {
        ((EditText) login.findViewById(R.id.editTextUserId)).setText(id);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
    }

    /** Waits for the dialog with this title and returns it. */
    private static AlertDialog dialog(final String title) throws InterruptedException {
        // Skips ProgressDialog, which is a subclass of AlertDialog, and dialogs no longer showing.
        // String.valueOf turns a missing title into "null", which no lookup here matches. If
        // several dialogs share the title, the last one in the list wins.
        final AlertDialog[] found = new AlertDialog[1];
        waitUntil(new Condition() {
            public boolean holds() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                            && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                        found[0] = (AlertDialog) dialog;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static void press(AlertDialog dialog, int button) throws InterruptedException {
        // Idling after the click lets whatever the button's listener posts run before the next
        // dialog lookup.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(final Activity from, final Class<? extends Activity> activity) throws InterruptedException {
        final Intent[] found = new Intent[1];
        waitUntil(new Condition() {
            public boolean holds() {
                // getNextStartedActivity removes the intent from the queue, so intents for other
                // classes are dropped while searching and a later call cannot find them.
                Intent next = shadowOf(from).getNextStartedActivity();
                if (next != null && next.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = next;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static List<String> shellTabs() {
        List<String> titles = new ArrayList<>();
        // Reads the tabs from the repository singleton, so the list reflects the tabs set for the
        // kind of user who signed in.
        for (Tab tab : TabsRepository.getInstance(TabsNetDataSource.getInstance()).getTabs()) {
            titles.add(tab.getTitle());
        }
        return titles;
    }

    /** Back on the login screen, as after leaving the shell or a sign-in page. */
    private void returnToLogin() {
        // Moves the same activity through pause, stop, restart, start and resume, as when the user
        // comes back from another activity.
        controller.pause().stop().restart().start().resume();
    }

    // ------------------------------------------------------------ the form

    @Test
    public void theStartShowsTheSavedIdAndTheServersPublicButton() throws Exception {
        TestHost.auth().saveEncryptLoginInfo("u_campus", "", false, "");
        start();
        assertEquals("u_campus", text(R.id.editTextUserId));
        assertEquals("一般の方はこちら", text(R.id.publicLogin));
        // With no one-time key stored for the user, the code button stays invisible.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.mfa_code_btn).getVisibility());
    }

    @Test
    public void anIdSavedByAnEarlierVersionUnderItsFixedIvStillShows() throws Exception {
        // Saving an id through the app first is expected to place the key alias in the Android
        // keystore. The id under test is then encrypted under that key with AES/CBC and a constant
        // IV and written straight into LoginStore, and start must still decrypt and show it.
        TestHost.auth().saveEncryptLoginInfo("u_other", "", false, "");
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey("MyHandaiLoginKey2", null),
                new IvParameterSpec("hhk0zZToc6MGt76h".getBytes()));
        prefs("LoginStore").edit().putString("UserId",
                Base64.encodeToString(cipher.doFinal("u_campus".getBytes("UTF-8")), Base64.NO_WRAP)).commit();
        start();
        assertEquals("u_campus", text(R.id.editTextUserId));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowTheirMessages() throws Exception {
        start();
        // An empty password is refused without a server call, so its message is read at once; the
        // wrong password needs the server's answer and is waited for.
        signIn("u_campus", "");
        assertEquals("ユーザーIDとパスワードを入力してください。", text(R.id.textViewDescription));
        signIn("u_campus", "wrong");
        waitUntil(new Condition() {
            public boolean holds() { return text(R.id.textViewDescription).equals("ユーザーIDかパスワードに誤りがあります。"); }
        });
        assertEquals(View.VISIBLE, login.findViewById(R.id.textViewDescription).getVisibility());
    }

    @Test
    public void theOneTimeCodeButtonShowsTheCurrentCode() throws Exception {
        // Stores a user id and a one-time key for it, which makes the code button visible on
        // start.
        MyHandaiApplication.setSpUserId("u_otp");
        new GoogleOTP().createTOTP("u_otp", "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ");
        start();
        View button = login.findViewById(R.id.mfa_code_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The dialog is found by its title, which must equal the code GoogleOTP shows at that
        // moment.
        AlertDialog code = dialog(new GoogleOTP().showCode());
        press(code, Dialog.BUTTON_POSITIVE);
        // once closed, the dialog is no longer counted down
        String message = shadowOf(code).getMessage().toString();
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(message, shadowOf(code).getMessage().toString());
    }

    // ------------------------------------------------------------ campus sign-in paths

    @Test
    public void aCampusLoginReachesTheShellAndLogsInAgainOnReturn() throws Exception {
        start();
        signIn("u_campus", "campus-pass");
        // Waits only for the intent; the shell activity itself is not built here.
        started(login, SideMenuActivity.class);
        assertTrue(shellTabs().contains("学生向け情報"));
        assertFalse(shellTabs().contains("教職員向け情報"));
        assertTrue(TestHost.auth().getLoginInfo().getResult());
        // the id, saved both for the sign-in and for the ID card, is encrypted under a fresh IV each time
        assertNotEquals(prefs("LoginStore").getString("UserId", ""), prefs("OuidStore").getString("OuidUserId", ""));

        // After logout, the credentials are saved with the third argument true. Returning then
        // takes the login straight to the shell, with no click.
        TestHost.auth().logout();
        TestHost.auth().saveEncryptLoginInfo("u_campus", "campus-pass", true, "self_0");
        returnToLogin();
        started(login, SideMenuActivity.class);
    }

    @Test
    public void aTwoRoleLoginAsksForTheRole() throws Exception {
        start();
        signIn("u_tworole", "tworole-pass");
        AlertDialog roles = dialog("ロールを選択してください。");
        // Item 1 of the role list is the role that getmRoleId later reports, staff_1.
        shadowOf(roles).clickOnItem(1);
        // the shell stays open once its timetable has loaded
        final SideMenuActivity shell = Robolectric.buildActivity(SideMenuActivity.class, started(login, SideMenuActivity.class)).setup().get();
        waitUntil(new Condition() {
            public boolean holds() { return shell.isFinishing() || ((ViewGroup) shell.findViewById(R.id.frame)).getChildCount() > 0; }
        });
        assertFalse(shell.isFinishing());
        assertTrue(shellTabs().contains("教職員向け情報"));
        assertEquals("staff_1", TestHost.auth().getLoginInfo().getmRoleId());
    }

    @Test
    public void aCodeFromAnotherAuthenticatorLogsInAndAWrongOneIsRefused() throws Exception {
        start();
        signIn("u_otp", "otp-pass");
        // Declining registration here leads to the code input dialog.
        press(dialog("MFA登録の確認"), Dialog.BUTTON_NEGATIVE);
        AlertDialog input = dialog("MFA認証コード入力");
        // The wrong code is the right one shifted by half the range, so it always differs. For
        // example, 123456 becomes 623456 and 700000 becomes 200000, and %06d keeps leading zeros
        // such as 042000.
        String code = TestHost.otherAuthenticatorCode("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ");
        ((EditText) input.findViewById(R.id.input)).setText(String.format("%06d", (Integer.parseInt(code) + 500000) % 1000000));
        press(input, Dialog.BUTTON_POSITIVE);
        // Dismissing the error brings back the registration confirmation, so the second attempt
        // starts from the same dialog.
        press(dialog("エラー"), Dialog.BUTTON_POSITIVE);

        press(dialog("MFA登録の確認"), Dialog.BUTTON_NEGATIVE);
        input = dialog("MFA認証コード入力");
        ((EditText) input.findViewById(R.id.input)).setText(TestHost.otherAuthenticatorCode("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"));
        press(input, Dialog.BUTTON_POSITIVE);
        started(login, SideMenuActivity.class);
        // A code from another authenticator logs in without leaving a key of the app's own.
        assertFalse(new GoogleOTP().exitMyTOTP());
    }

    @Test
    public void theAppsOwnCodeLogsInWithoutAskingAndAKeyThatMakesNoCodeAsksForAnother() throws Exception {
        // The stored key yields no code, so the confirmation appears and its neutral button is
        // pressed. A valid key then replaces it, and the next sign-in reaches the shell without
        // any dialog.
        new GoogleOTP().createTOTP("u_otp", "GEZD-GNBV-1890");
        start();
        signIn("u_otp", "otp-pass");
        press(dialog("MFA登録の確認"), Dialog.BUTTON_NEUTRAL);

        new GoogleOTP().createTOTP("u_otp", "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ");
        signIn("u_otp", "otp-pass");
        started(login, SideMenuActivity.class);
    }

    @Test
    public void registeringTheAppAsAuthenticatorWithACancelCode() throws Exception {
        start();
        signIn("u_newapp", "newapp-pass");
        press(dialog("MFA登録のお願い"), Dialog.BUTTON_POSITIVE);
        AlertDialog cancelCode = dialog("MFA登録を行います");
        ((EditText) cancelCode.findViewById(R.id.input)).setText("24680");
        press(cancelCode, Dialog.BUTTON_POSITIVE);
        press(dialog("MFA登録完了"), Dialog.BUTTON_POSITIVE);
        started(login, SideMenuActivity.class);
        // Registration leaves a key of the app's own and turns on showing the code at login.
        assertTrue(new GoogleOTP().exitMyTOTP());
        assertTrue(MyHandaiApplication.getSpLoginShowMfaCode());
    }

    @Test
    public void unregisteredUsersLogInBeforeTheDeadlineOffAndOnCampusOrAreAskedToChangeTheirPassword() throws Exception {
        start();
        signIn("u_attribute", "attribute-pass");
        // For this user, declining registration leads to a request whose positive button opens the
        // password policy page through an ACTION_VIEW intent.
        press(dialog("MFA登録のお願い"), Dialog.BUTTON_NEGATIVE);
        press(dialog("お願い"), Dialog.BUTTON_POSITIVE);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://auth.university.example/portal/ja/pwdpolicy.html", page.getDataString());

        signIn("u_guide", "guide-pass");
        AlertDialog request = dialog("MFA登録のお願い");
        // The request's message ends with the pre-registration period label and its deadline; for
        // u_nodeadline it ends with the label alone.
        assertTrue(shadowOf(request).getMessage().toString().endsWith("事前登録期間: 2027/03/31"));
        press(request, Dialog.BUTTON_NEGATIVE);
        started(login, SideMenuActivity.class);
        assertFalse(new GoogleOTP().exitMyTOTP());

        // Logging out and returning puts the same login activity in front of the next user.
        TestHost.auth().logout();
        returnToLogin();
        signIn("u_oncampus", "oncampus-pass");
        AlertDialog onCampus = dialog("MFA登録のお願い");
        assertTrue(shadowOf(onCampus).getMessage().toString().endsWith("事前登録期間: 2027/06/30"));
        // The on-campus request gives its negative button a label of its own.
        assertEquals("今はMFA登録せずにログイン", onCampus.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
        press(onCampus, Dialog.BUTTON_NEGATIVE);
        started(login, SideMenuActivity.class);

        TestHost.auth().logout();
        returnToLogin();
        signIn("u_nodeadline", "nodeadline-pass");
        AlertDialog noDeadline = dialog("MFA登録のお願い");
        assertTrue(shadowOf(noDeadline).getMessage().toString().endsWith("事前登録期間: "));
        press(noDeadline, Dialog.BUTTON_NEGATIVE);
        started(login, SideMenuActivity.class);
    }

    @Test
    public void aNewerServerVersionAsksForTheUpdateAndLaterGoesOn() throws Exception {
        // With the installed versionCode set to 0, any server version counts as newer, so the
        // update dialog fragment is shown; it is polled until its view exists.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        start();
        signIn("u_campus", "campus-pass");
        final android.app.DialogFragment[] update = new android.app.DialogFragment[1];
        waitUntil(new Condition() {
            public boolean holds() {
                update[0] = (android.app.DialogFragment) login.getFragmentManager().findFragmentByTag("update_dialog");
                return update[0] != null && update[0].getView() != null;
            }
        });
        assertEquals("新しいバージョンがあります。アップデートしてください。",
                ((TextView) update[0].getView().findViewById(R.id.update_message)).getText().toString());
        // after_button postpones the update: sign-in goes on to the shell and the update-later
        // flag is stored.
        update[0].getView().findViewById(R.id.after_button).performClick();
        started(login, SideMenuActivity.class);
        assertTrue(MyHandaiApplication.getSpUpdateLater());
    }

    // ------------------------------------------------------------ public, graduate and external sign-ins

    /** Answers the public questionnaire and leaves it at the page that names the user's kind. */
    private void answerTheQuestionnaire(String leaveFor) throws Exception {
        // The questionnaire is built from the intent the public button started, then recreated to
        // check that it keeps working after a configuration change. Its confirm page is given HTML
        // with uid, attribute, area and ouimagine fields. Calling onPageStarted with leaveFor then
        // finishes it, and the address passed decides which sign-in follows.
        login.findViewById(R.id.publicLogin).performClick();
        Intent intent = started(login, GeneralQuestionnaireActivity.class);
        // turned while open, the questionnaire keeps working
        GeneralQuestionnaireActivity questionnaire = Robolectric.buildActivity(GeneralQuestionnaireActivity.class, intent).setup().recreate().get();
        WebView page = questionnaire.findViewById(R.id.general_questionnaire_webview);
        page.loadUrl("https://portal.example/questionnaire/confirm.php");
        questionnaire.viewSource("<html><body><form><input name=\"uid\" value=\"pub-001\">"
                + "<input name=\"attribute\" value=\"一般\"><input name=\"area\" value=\"5650871\">"
                + "<input name=\"ouimagine\" value=\"研究\"></form></body></html>");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).getWebViewClient().onPageStarted(page, leaveFor, null);
        assertTrue(questionnaire.isFinishing());
        returnToLogin();
    }

    @Test
    public void thePublicQuestionnaireLeadsToThePublicTabs() throws Exception {
        start();
        answerTheQuestionnaire("https://portal.example/home.html");
        started(login, SideMenuActivity.class);
        // The uid field read from the confirm page is what the app stores.
        assertEquals("pub-001", MyHandaiApplication.getSpUid());
        assertTrue(shellTabs().contains("一般向けニュース"));
    }

    /** Signs in on the mail page that the login opens, as this account, and returns to the login. */
    private void signInByMail(String account) throws Exception {
        // First, onPageStarted at the inbox with no known account keeps the page open and reloads
        // the mail address so the user signs in anew. Then the sign-in page is given HTML whose
        // displayName title is the account, and a second arrival at the inbox finishes the
        // activity.
        AzureAdWebViewActivity mail = Robolectric.buildActivity(AzureAdWebViewActivity.class,
                started(login, AzureAdWebViewActivity.class)).setup().recreate().get();
        WebView page = mail.findViewById(R.id.azure_ad_webview);
        // a session kept from before skips the sign-in page, so the account is unknown: the mail page signs in anew
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://outlook.office365.com/mail/#/inbox", null);
        assertFalse(mail.isFinishing());
        assertEquals("https://mail.office365.com", shadowOf(page).getLastLoadedUrl());
        page.loadUrl("https://login.microsoftonline.com/common/login");
        mail.viewSource("<html><body><div id=\"displayName\" title=\"" + account + "\"></div></body></html>");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://outlook.office365.com/mail/#/inbox", null);
        assertTrue(mail.isFinishing());
        returnToLogin();
    }

    @Test
    public void aGraduateSignsInWithTheirMailAccount() throws Exception {
        start();
        answerTheQuestionnaire("https://portal.example/questionnaire/ob-og-azule_ad.php");
        signInByMail("nobody@alumni.example");
        // An account the server does not know gives the user-info error on the login screen.
        waitUntil(new Condition() {
            public boolean holds() { return text(R.id.textViewDescription).equals("ユーザー情報を取得できませんでした。"); }
        });
        assertEquals(View.VISIBLE, login.findViewById(R.id.textViewDescription).getVisibility());
        returnToLogin();
        signInByMail("grad01@alumni.example");
        started(login, SideMenuActivity.class);
        assertTrue(shellTabs().contains("卒業生向け情報"));
        // a tab for a field the graduate never had is not theirs
        assertFalse(shellTabs().contains("旧姓の卒業生へ"));
        assertEquals("grad01", RuntimeEnvironment.getApplication().getSharedPreferences("UserInfoStore", 0).getString("alumni_id", ""));
    }

    @Test
    public void anExternalUserSignsInOnTheExternalPage() throws Exception {
        start();
        answerTheQuestionnaire("https://auth.example/auth");
        ExternalLoginWebViewActivity external = Robolectric.buildActivity(ExternalLoginWebViewActivity.class,
                started(login, ExternalLoginWebViewActivity.class)).setup().recreate().get();
        WebView page = external.findViewById(R.id.external_login_webview);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // an image that answers 403 leaves the session; the page itself is retried once without its cookies
        CookieManager.getInstance().setCookie("https://auth.example", "session=1");
        client.onReceivedHttpError(page, request("https://auth.example/logo.png", false), forbidden());
        assertEquals("session=1", CookieManager.getInstance().getCookie("https://auth.example"));
        client.onReceivedHttpError(page, request("https://auth.example/auth", true), forbidden());
        client.onReceivedHttpError(page, request("https://auth.example/auth", true), forbidden());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, shadowOf(page).getReloadInvocations());
        // a page elsewhere whose address carries the sign-in's is not taken for it
        page.loadUrl("https://partner.example/next?to=https://auth.example/auth/?code=stand-in");
        external.viewSource("<html><body><pre>{\"oudpf_userid\":\"other\"}</pre></body></html>");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(external.isFinishing());
        page.loadUrl("https://auth.example/auth/?code=stand-in");
        // Only JSON on the sign-in address itself finishes the activity; its user id and role then
        // shape the shell's tabs.
        external.viewSource("<html><body><pre>{\"oudpf_userid\":\"ext01\",\"role_id\":\"external_1\","
                + "\"username\":\"外部 利用者\",\"ou_dental_portal_flg\":\"1\"}</pre></body></html>");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(external.isFinishing());
        returnToLogin();
        started(login, SideMenuActivity.class);
        assertEquals("ext01", MyHandaiApplication.getSpExternalUserId());
        assertTrue(shellTabs().contains("学外利用者向け情報"));
    }

    /**
     * A minimal GET request with no headers, no gesture and no redirect, enough for
     * onReceivedHttpError to read its URL and main-frame flag.
     */
    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    private static WebResourceResponse forbidden() {
        // A 403 response with no headers and a null body.
        return new WebResourceResponse("text/html", "UTF-8", 403, "Forbidden", new HashMap<String, String>(), null);
    }
}
