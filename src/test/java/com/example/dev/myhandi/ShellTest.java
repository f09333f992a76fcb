/*
 * Drives SideMenuActivity, the drawer shell, under Robolectric after a campus sign-in with the
 * campus tabs stored. It covers opening tabs from the drawer, the URLs and cookies the web tabs
 * load, in-page deep links and pop-up windows, the file chooser, settings, the notification list
 * and the ID card certificate flow. setUp builds a fresh shell for each test, and tests that
 * change the stored tabs or the mode rebuild it so the drawer reflects the change. Navigation
 * always goes through open, which taps a drawer row, idles, and reads the fragment container.
 */
package com.example.dev.myhandi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.util.Pair;

import com.example.dev.myhandi.googleotp.GoogleOTP;
import com.example.dev.myhandi.model.entity.PublicUserInfo;
import com.example.dev.myhandi.model.entity.Tab;
import com.example.dev.myhandi.model.entity.Tabs;
import com.example.dev.myhandi.model.net.SettingsNetDataSource;
import com.example.dev.myhandi.model.net.TabsNetDataSource;
import com.example.dev.myhandi.model.repository.SettingsDataSource;
import com.example.dev.myhandi.model.repository.SettingsRepository;
import com.example.dev.myhandi.model.repository.TabsRepository;
import com.example.dev.myhandi.ui.board.BoardRootFragment;
import com.example.dev.myhandi.ui.idcard.IdCardAuthViewActivity;
import com.example.dev.myhandi.ui.idcard.OuidCertViewActivity;
import com.example.dev.myhandi.ui.notificationList.NotificationListFragment;
import com.example.dev.myhandi.ui.schedule.ScheduleFragment;
import com.example.dev.myhandi.ui.setting.SettingFragment;
import com.example.dev.myhandi.ui.sidemenu.SideMenuActivity;
import com.example.dev.myhandi.ui.web.WebFragment;
import com.woxthebox.draglistview.DragListView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The side-menu shell after a campus sign-in, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Reassigned by tests that rebuild the activity. The helpers always read the current instance.
     */
    private SideMenuActivity shell;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // Both the sign-in and the tab list must exist before the activity is built. An activity
        // built without a session finishes, as withoutASessionTheShellCloses shows.
        TestHost.campusSignIn("u_campus", "campus-pass", "self_0");
        TestHost.storeCampusTabs();
        shell = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
    }

    /**
     * Runs twenty rounds of a looper idle plus a 10 ms sleep, about 200 ms in all. This gives
     * other threads time to post results. It has no exit condition, unlike the timetable test's
     * wait.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private ListView drawer() {
        return shell.findViewById(R.id.task_list_view_inside_nav);
    }

    /**
     * Each adapter item is the row's title string, so the list order is the drawer order.
     */
    private List<String> drawerTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer().getAdapter().getCount(); i++) {
            titles.add((String) drawer().getAdapter().getItem(i));
        }
        return titles;
    }

    /** Taps the drawer row with this title and returns the screen then shown. */
    private Fragment open(String title) throws InterruptedException {
        // The title must match a drawer entry exactly, because the tap uses its index as both
        // position and id.
        int position = drawerTitles().indexOf(title);
        drawer().performItemClick(drawer().getAdapter().getView(position, null, drawer()), position, position);
        idle();
        // Returns whatever the container holds after idling. That is the previous screen when a
        // tap opens nothing new, as the certificate page row does.
        return shell.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
    }

    private WebView webView() {
        return shell.findViewById(R.id.web_webview);
    }

    @Test
    public void theDrawerListsTheUsersTabsAndEachOpensItsScreen() throws Exception {
        // Ten rows, in the order the stored campus tabs give them. Schedule is the screen shown at
        // start.
        assertEquals(Arrays.asList("Schedule", "ニュース", "学生向け情報", "証明書ページ", "掲示板", "図書館", "食堂", "身分証表示", "お知らせ一覧", "設定"),
                drawerTitles());
        assertTrue(shell.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView) instanceof ScheduleFragment);
        assertTrue(open("ニュース") instanceof WebFragment);
        assertTrue(open("掲示板") instanceof BoardRootFragment);
        assertTrue(open("お知らせ一覧") instanceof NotificationListFragment);
        assertTrue(open("設定") instanceof SettingFragment);
        assertTrue(open("Schedule") instanceof ScheduleFragment);
        assertNotNull(shell.findViewById(R.id.iv_drawer_handler));
        // without its certificate a certificate page asks for the download, naming the tapped row
        assertTrue(open("証明書ページ") instanceof ScheduleFragment);
        assertEquals("証明書ページ", MyHandaiApplication.getOUIDImportKeyCopyMessage());
    }

    @Test
    public void aWebTabLoadsItsUrlWithTheUsersValuesAndTheSessionCookies() throws Exception {
        // Location permissions are granted before opening. This is why the URL below carries
        // lat=0.0 and lng=0.0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        open("学生向け情報");
        // The user id is substituted with the signed-in id, and the category name is
        // percent-encoded as UTF-8.
        assertEquals("https://my.university.example/students/?user_id=u_campus&categoryname=%E5%AD%A6%E7%94%9F&lat=0.0&lng=0.0",
                shadowOf(webView()).getLastLoadedUrl());
        open("ニュース");
        assertEquals("https://campus-news.example/news/?_loginflg_=LOGIN_FLAG_PLACEHOLDER", shadowOf(webView()).getLastLoadedUrl());
        // Opening the tabs must leave the portal and campus session cookies in the WebView cookie
        // store for their hosts.
        assertTrue(CookieManager.getInstance().getCookie("https://my.university.example/").contains("_shibsession_portal="));
        assertTrue(CookieManager.getInstance().getCookie("https://campus.university.example/").contains("_shibsession_campus="));
        // a tab with no internal site keeps its links in the app, but the user's values go to its own site only
        open("食堂");
        // Calls the WebView client directly. The last loaded URL shows the page stayed in the app
        // with its query untouched.
        shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "https://elsewhere.example/form?email=email");
        assertEquals("https://elsewhere.example/form?email=email", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void aDeepLinkInAPageSwitchesToItsTab() throws Exception {
        open("ニュース");
        WebView view = webView();
        // An intent link whose fallback URL points at another tab. The shell must switch to that
        // tab and load the fallback with the user id filled in.
        boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "intent://app.links.example/students-1#Intent;S.browser_fallback_url=https://my.university.example/students/event?user_id=user_id;end");
        idle();
        assertTrue(handled);
        assertEquals("https://my.university.example/students/event?user_id=u_campus", shadowOf(webView()).getLastLoadedUrl());
        // Once handled, the stored deep link is cleared to an empty string and the page marker is
        // reset to -1, so the link does not fire again.
        assertEquals("", MyHandaiApplication.getSpDynamicLink());
        assertEquals(-1, shell.chkDynamicLinkPage);
    }

    @Test
    public void aPopUpWindowOpensOverThePageFollowsTheLinkRulesAndCloses() throws Exception {
        open("学生向け情報");
        WebView page = webView();
        // Built the way WebView itself calls onCreateWindow: a Message whose obj is a transport
        // that the client must fill with the new WebView.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = page.new WebViewTransport();
        assertTrue(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, message));
        // The pop-up container is added as the page's first child. Its first child is the pop-up
        // WebView and its second is the close control.
        ViewGroup window = (ViewGroup) page.getChildAt(0);
        WebView popUp = (WebView) window.getChildAt(0);
        assertEquals(popUp, ((WebView.WebViewTransport) message.obj).getWebView());
        WebViewClient links = shadowOf(popUp).getWebViewClient();
        // A link to the portal's own site returns false, yet the client has already loaded it with
        // the user id filled in.
        assertFalse(links.shouldOverrideUrlLoading(popUp, "https://my.university.example/students/event?user_id=user_id"));
        assertEquals("https://my.university.example/students/event?user_id=u_campus", shadowOf(popUp).getLastLoadedUrl());
        // A foreign link is consumed with true and nothing loads, so the last URL stays the portal
        // one.
        assertTrue(links.shouldOverrideUrlLoading(popUp, "https://elsewhere.example/page"));
        assertEquals("https://my.university.example/students/event?user_id=u_campus", shadowOf(popUp).getLastLoadedUrl());
        // Closing removes the whole container, which leaves the page with no children.
        window.getChildAt(1).performClick();
        assertEquals(0, page.getChildCount());
    }

    @Test
    public void aPhotoForAnUploadInGeneralModeAsksForTheCameraThenTheChooser() throws Exception {
        // General mode with the public tabs stored under a public user. The shell is then rebuilt
        // so the drawer lists those tabs.
        MyHandaiApplication.setSpGeneral(true);
        final AtomicReference<Tabs> tabs = new AtomicReference<>();
        SettingsRepository.getInstance(SettingsNetDataSource.getInstance()).getPublicTabs(new SettingsDataSource.LoadTabsCallback() {
            public void onTabsLoaded(Tabs loaded) { tabs.set(loaded); }
            public void onDataNotAvailable() { }
        });
        TabsRepository.getInstance(TabsNetDataSource.getInstance()).setPublicTabs(TestHost.await(tabs), new PublicUserInfo("一般", "5650871", ""));
        shell = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        open("一般向けニュース");
        WebView page = webView();
        // Hand-built parameters for one image pick, with an ACTION_GET_CONTENT intent as the
        // page's own chooser intent.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        final List<Uri[]> picked = new ArrayList<>();
        ValueCallback<Uri[]> toThePage = new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) { picked.add(value); }
        };
        // Without camera permission the chooser asks for CAMERA and answers the page at once with
        // null. The page's callback is therefore not left waiting.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, toThePage, params);
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(shell).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, picked.size());
        assertEquals(null, picked.get(0));

        // With the permission granted, the same call starts an ACTION_CHOOSER for a result
        // instead. Returning RESULT_OK with a content Uri hands the page a one-element array, the
        // second value it receives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, toThePage, params);
        Intent chooser = shadowOf(shell).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/1");
        shadowOf(shell).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, picked.get(1));
    }

    @Test
    public void withoutASessionTheShellCloses() throws Exception {
        // A shell built after logout has no session and finishes during setup.
        TestHost.auth().logout();
        SideMenuActivity closed = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        assertTrue(closed.isFinishing());
    }

    // ------------------------------------------------------------ settings

    @SuppressWarnings("unchecked")
    private static List<Pair<Long, Tab>> settingRows(DragListView list) {
        return (List<Pair<Long, Tab>>) list.getAdapter().getItemList();
    }

    private static List<String> titles(List<Tab> tabs) {
        List<String> titles = new ArrayList<>();
        for (Tab tab : tabs) {
            titles.add(tab.getTitle());
        }
        return titles;
    }

    @Test
    public void settingsHideATabAndReorderByDragForTheNextLogin() throws Exception {
        open("設定");
        DragListView list = shell.findViewById(R.id.drag_list_view);
        // Robolectric does not lay the RecyclerView out by itself. Measuring and laying it out
        // binds the rows, so findViewHolderForAdapterPosition returns a holder.
        list.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.getRecyclerView().layout(0, 0, 720, 2000);
        // Relies on the repository's setting tabs having the same order as the adapter rows.
        int students = titles(TabsRepository.getInstance(TabsNetDataSource.getInstance()).getSettingTabs()).indexOf("学生向け情報");
        list.getRecyclerView().findViewHolderForAdapterPosition(students).itemView.performClick();
        idle();

        // the server's order groups are sorted again at each sign-in; its other tabs keep the user's order
        int cafeteria = titles(TabsRepository.getInstance(TabsNetDataSource.getInstance()).getSettingTabs()).indexOf("食堂");
        // Moves the row in the adapter, then calls the drag listener by reflection as a finished
        // drag would. That call is what saves the new order.
        list.getAdapter().changeItemPosition(cafeteria, cafeteria - 1);
        Field listener = DragListView.class.getDeclaredField("mDragListListener");
        listener.setAccessible(true);
        ((DragListView.DragListListener) listener.get(list)).onItemDragEnded(cafeteria, cafeteria - 1);

        List<String> saved = titles(TabsRepository.getInstance(TabsNetDataSource.getInstance()).getSettingTabs());
        // For example, with the library at 5 and the cafeteria at 6, the move leaves the cafeteria
        // at 5 and the library at 6 in the saved list.
        assertEquals(Arrays.asList("食堂", "図書館"), saved.subList(cafeteria - 1, cafeteria + 1));
        // Stores the campus tabs again as the next sign-in would, then rebuilds the shell. The
        // hidden tab must be gone and the cafeteria must sit just above the library.
        TestHost.storeCampusTabs();
        shell = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        assertFalse(drawerTitles().contains("学生向け情報"));
        assertEquals(drawerTitles().indexOf("図書館") - 1, drawerTitles().indexOf("食堂"));
    }

    @Test
    public void settingsShowTheOneTimeCodeWhenASecretIsStored() throws Exception {
        // With no stored secret, the one-time code button is hidden.
        assertEquals(View.GONE, ((View) open("設定").getView().findViewById(R.id.buttonOtpCode)).getVisibility());
        // Stores a secret for u_campus. Switching to another tab and back builds the settings view
        // again, now with the secret present.
        new GoogleOTP().createTOTP("u_campus", "JBSWY3DPEHPK3PXPJBSWY3DPEHPK3PXP");
        open("Schedule");
        View settings = open("設定").getView();
        View button = settings.findViewById(R.id.buttonOtpCode);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog title is the current code, as GoogleOTP computes it for the stored secret.
        assertEquals(new GoogleOTP().showCode(), shadowOf(dialog).getTitle().toString());
        // once closed, the dialog is no longer counted down
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The message is read after closing. One second of real and looper time then passes, and
        // an unchanged message shows the countdown stopped.
        String message = shadowOf(dialog).getMessage().toString();
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(message, shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheLogin() throws Exception {
        // Logging out finishes the shell and ends the session. The login id stays stored for the
        // next sign-in.
        open("設定").getView().findViewById(R.id.buttonLogout).performClick();
        idle();
        assertTrue(shell.isFinishing());
        final AtomicReference<String> state = new AtomicReference<>();
        TestHost.auth().getAuth(new com.example.dev.myhandi.model.repository.AuthCookieDataSource.GetAuthCallback() {
            public void onAuth() { state.set("auth"); }
            public void onNotAuth() { state.set("notAuth"); }
        });
        assertEquals("notAuth", state.get());
        assertEquals("u_campus", TestHost.auth().getLoginInfo().getId());
    }

    // ------------------------------------------------------------ notifications

    @Test
    public void theNotificationListShowsPostedNotificationsOrItsEmptyView() throws Exception {
        // With nothing stored, the list shows its empty view.
        View empty = open("お知らせ一覧").getView();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyView).getVisibility());

        Context context = RuntimeEnvironment.getApplication();
        // The same notification is posted twice, once as this app and once as another package. The
        // list must show exactly one row, so only the app's own notifications are kept.
        Notification notification = new Notification.Builder(context, "info")
                .setContentTitle("休講のお知らせ").setContentText("明日の2限は休講です。").setSmallIcon(R.drawable.icon_dispday).build();
        MyNotificationListener listener = Robolectric.buildService(MyNotificationListener.class).create().get();
        listener.onNotificationPosted(new StatusBarNotification(context.getPackageName(), context.getPackageName(), 1, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        listener.onNotificationPosted(new StatusBarNotification("other.app", "other.app", 2, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));

        // Opening settings and then the list again builds the list anew, so it reads the stored
        // notifications.
        open("設定");
        View list = open("お知らせ一覧").getView();
        assertEquals(View.GONE, list.findViewById(R.id.emptyView).getVisibility());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1000);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("休講のお知らせ", ((TextView) row.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("明日の2限は休講です。", ((TextView) row.findViewById(R.id.notification_body)).getText().toString());
        // Tapping a row marks it read in storage, as loadItems shows.
        row.performClick();
        assertTrue(MyNotificationListener.loadItems(context).get(0).isRead());
    }

    // ------------------------------------------------------------ ID card

    /** Signs in to the ID portal as a browser would, and returns its certificate page. */
    private static Document signInToTheIdPortal(OkHttpClient browser) throws Exception {
        String portal = "https://web.idportal.example";
        try (Response login = browser.newCall(new Request.Builder().url(portal + "/").build()).execute()) {
            String form = login.request().url().toString();
            try (Response list = browser.newCall(new Request.Builder().url(form).post(new FormBody.Builder()
                    .add("username", MyHandaiApplication.getOUIDRoleId())
                    .add("password", MyHandaiApplication.getOuidPassword()).build()).build()).execute()) {
                return Jsoup.parse(list.body().string());
            }
        }
    }

    @Test
    public void theCertificateDownloadLetsTheIdCardAnswerAClientCertificateRequest() throws Exception {
        // Without a certificate the ID card asks first. Accepting the prompt starts the
        // certificate screen.
        open("身分証表示");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent started = shadowOf(shell).getNextStartedActivity();
        assertEquals(OuidCertViewActivity.class.getName(), started.getComponent().getClassName());
        // turned while open, the certificate screen keeps working
        OuidCertViewActivity certScreen = Robolectric.buildActivity(OuidCertViewActivity.class, started).setup().recreate().get();

        java.net.CookieManager cookies = new java.net.CookieManager();
        Document page = signInToTheIdPortal(new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(cookies)).build());
        // The session cookies from the OkHttp sign-in are copied into the WebView cookie store for
        // the portal host. The page source is handed to the screen after that.
        for (java.net.HttpCookie cookie : cookies.getCookieStore().getCookies()) {
            CookieManager.getInstance().setCookie("https://web.idportal.example", cookie.getName() + "=" + cookie.getValue());
        }
        certScreen.viewSource(page.outerHtml());
        idle();
        certScreen.download("1");
        String roleId = MyHandaiApplication.getOUIDRoleId();
        // The file name is the role id followed by _OuidCert.pfx, in the screen's files directory.
        // The loop polls up to 300 rounds of idle (about 60 seconds), and one more idle runs the
        // work that follows the write.
        File saved = new File(certScreen.getFilesDir(), roleId + "_OuidCert.pfx");
        for (int i = 0; i < 300 && !saved.exists(); i++) {
            idle();
        }
        idle();
        assertTrue(saved.exists());
        // The import key as the portal page shows it. It is later used to open the saved PKCS12
        // file.
        String key = page.getElementById("importKey").text();
        WebView certView = certScreen.findViewById(R.id.idcard_webview);
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult result) { }
        });
        // a wrong key is refused and stored empty: the card still asks for the download
        shadowOf(certView).getWebChromeClient().onJsAlert(certView, "https://web.idportal.example/saibed/Idmusercert",
                "wrongをコピーしました。", result);
        assertEquals("", MyHandaiApplication.getOuidImportKey(roleId));
        open("身分証表示");
        // With no key stored, opening the ID card starts no activity.
        assertEquals(null, shadowOf(shell).getNextStartedActivity());

        // The correct key is stored under the role id.
        shadowOf(certView).getWebChromeClient().onJsAlert(certView, "https://web.idportal.example/saibed/Idmusercert",
                key + "をコピーしました。", result);
        assertEquals(key, MyHandaiApplication.getOuidImportKey(roleId));
        // with no role id the download names the file after the user id, and the copied key is checked against it
        MyHandaiApplication.setOUIDRoleId("");
        shadowOf(certView).getWebChromeClient().onJsAlert(certView, "https://web.idportal.example/saibed/Idmusercert",
                key + "をコピーしました。", result);
        // With an empty role id, the same alert ends in a dialog titled with the certificate
        // wording.
        assertEquals("証明書", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        open("身分証表示");
        started = shadowOf(shell).getNextStartedActivity();
        assertEquals(IdCardAuthViewActivity.class.getName(), started.getComponent().getClassName());
        IdCardAuthViewActivity idCard = Robolectric.buildActivity(IdCardAuthViewActivity.class, started).setup().get();
        WebView cardView = idCard.findViewById(R.id.idcard_webview);
        final AtomicReference<X509Certificate[]> answered = new AtomicReference<>();
        // A request from the portal host on port 443. proceed records the certificate chain the
        // card answers with.
        shadowOf(cardView).getWebViewClient().onReceivedClientCertRequest(cardView, new ClientCertRequest() {
            public String[] getKeyTypes() { return null; }
            public Principal[] getPrincipals() { return null; }
            public String getHost() { return "web.idportal.example"; }
            public int getPort() { return 443; }
            public void proceed(PrivateKey privateKey, X509Certificate[] chain) { answered.set(chain); }
            public void ignore() { }
            public void cancel() { }
        });
        // Opens the saved file with the stored key. The card must answer with the certificate
        // under the idcard alias as the first entry of its chain.
        KeyStore expected = KeyStore.getInstance("PKCS12");
        try (java.io.FileInputStream in = new java.io.FileInputStream(saved)) {
            expected.load(in, key.toCharArray());
        }
        assertEquals(expected.getCertificate("idcard"), answered.get()[0]);
    }
}
