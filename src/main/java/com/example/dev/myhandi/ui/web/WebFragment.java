/*
 * Shows one tab's web page in a WebView and decides, for each navigation, whether to load it in
 * place, let the WebView continue, open another app, or ask SideMenuActivity to switch tabs for a
 * dynamic link. The owner first sets the tab id, URL, internal address and no-redirect list.
 * onCreateView binds the WebView, restores cookies and starts location updates, and onResume then
 * installs settings, cookies and clients and loads the page. getSpGeneral() selects one of two
 * client setups, and only the false one answers client-certificate requests with a PKCS12 key read
 * from internal storage. Most in-place loads pass through getParameterUrl, which fills user-data
 * placeholders for the tab's own host or the internal host.
 */
package com.example.dev.myhandi.ui.web;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Preconditions;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.R;
import com.example.dev.myhandi.model.net.cookie.PersistentCookieStore;
import com.example.dev.myhandi.ui.base.BaseFragment;
import com.example.dev.myhandi.ui.sidemenu.SideMenuActivity;
import com.example.dev.myhandi.ui.main.OnBackKeyPressedListener;
import com.example.dev.myhandi.util.CameraPermission;
import com.example.dev.myhandi.utils.CookieHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Serves as the WebContract view, as its own location listener and as the back-key handler; the
 * latitude and longitude it receives are written into URLs only while the static chkPermission
 * flag is true.
 */
public class WebFragment extends BaseFragment implements WebContract.View, ActivityCompat.OnRequestPermissionsResultCallback, LocationListener , OnBackKeyPressedListener {

    /**
     * Request code matched in onRequestPermissionsResult; the camera request uses
     * REQUEST_PERMISSIONS (1000) instead, so the two results are told apart.
     */
    private static final int REQUEST_FINE_LOCATION_CODE = 2;
    /**
     * Static, so shared by every WebFragment instance; only verifyLocationPermissions writes it,
     * and it gates location substitution in getParameterUrl, locationStart in onCreateView and
     * locationStop in onStop. A grant that arrives through onRequestPermissionsResult starts
     * updates without setting it.
     */
    private static boolean chkPermission = false;
    /**
     * Order matters: verifyLocationPermissions reads index 0 as fine and index 1 as coarse
     * location, and the whole array is what the permission dialog asks for.
     */
    private static String[] mPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    private WebContract.Presenter mPresenter;

    /**
     * Tab identifier; navigation code compares only the part before its first dot with a dynamic
     * link's tab id, so "12.3" matches link id "12". It must be set before any dynamic link is
     * handled, since split is called on it directly.
     */
    private String mTabId;
    /**
     * Current page URL: it starts equal to mTopUrl, is replaced by the WebView's URL on each
     * resume and may gain login query parameters; it is what onResume loads and what
     * restoreCookies binds cookies to.
     */
    private String mUrl;
    /**
     * Home URL of the tab, changed only by setUrl; loadTop returns to it and getParameterUrl
     * accepts its host for placeholder filling.
     */
    private String mTopUrl;
    /**
     * Address that marks in-app pages: while it is null every ordinary link loads in place;
     * otherwise a URL containing it (with the scheme cut to "://") stays in the WebView and most
     * others open in an external app.
     */
    private String mInternal;
    /**
     * Substrings of URLs that the WebView is left to load by itself, not passed through
     * getParameterUrl and not handed to another app; checked only when mInternal is set.
     */
    private List<String> mNoRedirects;

    private WebView mWebView;
    /**
     * Last latitude received, 0.0 until the first location update; it goes into "lat=lat"
     * placeholders while chkPermission is true.
     */
    private double lat;
    private double lng;
    /**
     * Pull-to-refresh wrapper; onPageFinished clears its spinner after a reload or any other page
     * load.
     */
    private SwipeRefreshLayout pullToRefresh;

    /**
     * Request code passed to CameraPermission when the file chooser needs camera permissions.
     */
    private static final int REQUEST_PERMISSIONS = 1000;
    /**
     * Request code under which onActivityResult recognises the chooser's answer.
     */
    private static final int REQUEST_SELECT_FILE_CODE = 1001;
    /**
     * The WebView's pending file-input callback; at most one is held, and it is set back to null
     * once answered so it is not answered twice.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Content URI the camera writes a capture to; in the getSpGeneral() true setup a non-null
     * value also makes onResume skip reloading, so returning from the chooser keeps the page that
     * asked for the file.
     */
    private Uri mImageUri;

    /**
     * Assigned only in locationStart and used by getProvider and locationStop.
     */
    private LocationManager mLocationManager;
    /**
     * Client certificate paired with privateKey; both are set together in
     * loadCertificateAndKeyFromInternalStorage and stay null until a keystore has been read.
     */
    private X509Certificate certificate;

    /**
     * Private key offered together with certificate to servers that request a client certificate.
     */
    private PrivateKey privateKey;

    @Override
    public void setPresenter(WebContract.Presenter presenter) {
        // checkNotNull throws on null, so a missing presenter fails here rather than at first use.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    public void setTabId(String tabId) {
        mTabId = tabId;
    }

    public void setUrl(String url) {
        // Both fields take the same value; later resumes and navigations change mUrl but leave
        // mTopUrl as the home page for loadTop.
        mUrl = url;
        mTopUrl = url;
    }
    public String getUrl() {
        // Returns mUrl, which after a resume is the WebView's current address and may include
        // appended login parameters.
        return mUrl;
    }

    public void setInternal(String internal) {
        mInternal = internal;
    }

    public void setNoRedirects(List<String> noRedirects) {
        mNoRedirects = noRedirects;
    }

    /**
     * Returns the tab to mTopUrl, but only once the WebView has loaded something; before that it
     * just clears the stored dynamic link. The URL gets the same login parameters onResume would
     * add, a pending dynamic link for this tab replaces it, and placeholders are filled before
     * loading.
     */
    public void loadTop(){
        // getUrl() is null before the first page load; this call also needs onCreateView to have
        // set mWebView.
        if(mWebView.getUrl()!=null) {
            mUrl = mTopUrl;
            // With getSpGeneral() false, the news host gets the login flag appended: "…/top"
            // becomes "…/top?_loginflg_=…" and "…/top?a=1" becomes "…/top?a=1&_loginflg_=…".
            if(!MyHandaiApplication.getSpGeneral())
            {
                if (mUrl.contains("https://campus-news.example")) {
                    // The marker check stops repeated calls from appending the flag a second time.
                    if (!mUrl.contains("_loginflg_")) {
                        mUrl += (mUrl.contains("?") ? "&" : "?") + "_loginflg_=LOGIN_FLAG_PLACEHOLDER";
                    }
                }
            }else {
                // Graduate parameters are added only when both the stored graduate login id and
                // its status are non-empty.
                if (!MyHandaiApplication.getSpGraduateLoginId().equals("") && !MyHandaiApplication.getSpGraduateLoginStatus().equals("")) {
                    if (mUrl.contains("https://campus-news.example") ||
                            mUrl.contains("https://www2.vendor-a.example/") ||
                            mUrl.contains("db.graduates.example") ||
                            mUrl.contains("sns.graduates.example") ||
                            mUrl.contains("grad-sns.vendor-a.example") ||
                            mUrl.contains("grad-sns-tst.vendor-a.example")) {

                        if (!mUrl.contains("?_KEY_")) {
                            // The id sent is the part of the login id before the first "@":
                            // "abc@host" gives "abc", and an id without "@" is sent whole.
                            String id = MyHandaiApplication.getSpGraduateLoginId().split("@")[0];
                            try {
                                // The key is URL-encoded as UTF-8, a charset every Java platform
                                // supports, so the catch only satisfies the checked exception.
                                mUrl += "?_KEY_=" + URLEncoder.encode("KEY_PLACEHOLDER", "UTF-8") +
                                        "&_OID_=" + id;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // getDynamicLinkUrl swaps in the stored link URL when the stored link targets this
            // tab; both stored values are cleared right after, so one load consumes a link.
            String tempUrl = getDynamicLinkUrl(mUrl);
            // Clearing must follow getDynamicLinkUrl, which reads these same values.
            MyHandaiApplication.setSpDynamicLink("");
            MyHandaiApplication.setSpDynamicLinkUrl("");
            tempUrl = getParameterUrl(tempUrl);
            // A direct loadUrl does not pass through shouldOverrideUrlLoading, so the routing
            // rules installed in onResume do not apply to this load.
            mWebView.loadUrl(tempUrl);
        }else{
            // Before any page has loaded, the stored link is discarded rather than applied.
            MyHandaiApplication.setSpDynamicLink("");
            MyHandaiApplication.setSpDynamicLinkUrl("");
        }
    }


    /**
     * Runs on every resume: it reloads the client key pair, adopts the WebView's current address
     * as mUrl, and rebuilds the settings, stored cookies and both clients for the setup chosen by
     * getSpGeneral(). The true setup loads mUrl only when no camera capture is pending. The false
     * setup loads every time and may load a pending dynamic link for this tab instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The keystore file is named after the role id plus "_OuidCert.pfx" and is opened with
        // that role's import key; an empty key leaves any previously loaded pair in place.
        loadCertificateAndKeyFromInternalStorage(MyHandaiApplication.getOUIDRoleId() + "_OuidCert.pfx", MyHandaiApplication.getOuidImportKey(MyHandaiApplication.getOUIDRoleId()));
        // Keeping the WebView's address means a resume reloads the page the user was on, not the
        // top page.
        if(mWebView.getUrl()!=null)
        {
            mUrl = mWebView.getUrl();
        }

        // The true setup: graduate parameters, cookies through CookieHelper, a file chooser, and
        // no client-certificate handling.
        if(MyHandaiApplication.getSpGeneral())
        {
            if (!MyHandaiApplication.getSpGraduateLoginId().equals("") && !MyHandaiApplication.getSpGraduateLoginStatus().equals("")) {
                if (mUrl.contains("https://campus-news.example") ||
                        mUrl.contains("https://www2.vendor-a.example/") ||
                        mUrl.contains("db.graduates.example") ||
                        mUrl.contains("sns.graduates.example") ||
                        mUrl.contains("grad-sns.vendor-a.example") ||
                        mUrl.contains("grad-sns-tst.vendor-a.example")) {

                    if (!mUrl.contains("?_KEY_")) {
                        String id = MyHandaiApplication.getSpGraduateLoginId().split("@")[0];
                        try {
                            mUrl += "?_KEY_=" + URLEncoder.encode("KEY_PLACEHOLDER", "UTF-8") +
                                    "&_OID_=" + id;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // WebViewの設定
            WebSettings webSettings = mWebView.getSettings();
            // Multiple-window support is what routes a page's request for a new window through
            // onCreateWindow below; JavaScript, DOM storage and databases are switched on for the
            // pages too.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setDatabaseEnabled(true);

            // Cookieを有効にする
            CookieHelper.enableCookies(mWebView);

            // 保存されたCookieを読み込む
            PersistentCookieStore cookieStore = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
            // Each stored cookie is pushed into the WebView under its own domain as "name=value;
            // Domain=d"; a cookie sid with value 1 and domain d becomes "sid=1; Domain=d". Path,
            // expiry and secure flags are not carried over.
            List<HttpCookie> cookies = cookieStore.getCookies();
            for (int i = 0; i < cookies.size(); i++) {
                HttpCookie cookie = cookies.get(i);
                String cookieUrl = cookie.getName() + "=" + cookie.getValue() + "; Domain=" + cookie.getDomain();
                CookieHelper.setCookie(cookie.getDomain(), cookieUrl);
                // Only the name and domain are logged, not the value.
                Log.d("CookieUrl", cookie.getName() + "; Domain=" + cookie.getDomain() + " ");
            }

            // Routing rules for the main WebView in this setup; the first matching rule wins, so
            // their order decides the outcome.
            mWebView.setWebViewClient(new WebViewClient() {
                // Returning false lets the WebView go on loading the URL itself; returning true
                // means the app handled it. Branches that first call view.loadUrl load the
                // placeholder-filled URL in place.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A non-empty external user id overrides every later rule: all navigations
                    // load in place with placeholders filled.
                    if(!MyHandaiApplication.getSpExternalUserId().equals(""))
                    {
                        // リダイレクトをさせないようにする
                        view.loadUrl(getParameterUrl(url));
                        return false;
                    }
                    // Share links for the two social sites go to whatever app handles ACTION_VIEW,
                    // and returning true keeps the WebView from loading them.
                    if (url.contains("https://twitter.com/share?") || url.contains("https://www.facebook.com/share")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else if(url.contains(".pdf")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else if(url.contains("intent://app.links.example/")){
                        boolean chkTabId = false;
                        String[] urlAry = url.split(";");
                        String tabId = "";
                        String fallbackUrl = "";
                        for (String str : urlAry) {
                            if(str.contains("intent://app.links.example")) {
                                String checkUrl = str.replace("intent://app.links.example/", "");
                                checkUrl = checkUrl.replace("#Intent", "");
                                tabId = checkUrl.split("-")[0];
                                // Same-tab test: mTabId "12.3" reduced to "12" matches link id
                                // "12". Pattern.quote is needed because split takes a regex, in
                                // which "." matches any character.
                                if(mTabId.split(Pattern.quote("."))[0].equals(tabId)){
                                    chkTabId = true;
                                }
                            }else if(str.contains("S.browser_fallback_url=")){
                                fallbackUrl = str.replace("S.browser_fallback_url=", "");
                            }
                        }
                        // Link for this tab: its fallback URL loads directly here, without
                        // placeholder filling.
                        if(chkTabId==true){
                            view.loadUrl(fallbackUrl);
                            return false;
                        }else {
                            // Link for another tab: the id and fallback are stored, and
                            // pageChangeForDynamicLink asks the activity to switch; the target
                            // tab's getDynamicLinkUrl later picks up the stored URL.
                            MyHandaiApplication.setSpDynamicLink(tabId);
                            MyHandaiApplication.setSpDynamicLinkUrl(fallbackUrl);
                            pageChangeForDynamicLink();
                            return true;
                        }
                    } else if(url.contains("https://app.links.example/")){
                        view.loadUrl(url);
                        return false;
                    } else {
                        // Without mInternal every remaining URL loads in place with placeholders
                        // filled, and none is sent to an external app.
                        if(mInternal==null){
                            if (!MyHandaiApplication.getSpGraduateLoginId().equals("") && !MyHandaiApplication.getSpGraduateLoginStatus().equals("")) {
                                if (mUrl.contains("https://campus-news.example") ||
                                        mUrl.contains("https://www2.vendor-a.example/") ||
                                        mUrl.contains("db.graduates.example") ||
                                        mUrl.contains("sns.graduates.example") ||
                                        mUrl.contains("grad-sns.vendor-a.example") ||
                                        mUrl.contains("grad-sns-tst.vendor-a.example")) {

                                    if (!mUrl.contains("?_KEY_")) {
                                        String id = MyHandaiApplication.getSpGraduateLoginId().split("@")[0];
                                    }
                                }
                            }
                            // リダイレクトをさせないようにする
                            view.loadUrl(getParameterUrl(url));
                            return false;
                        }else{
                            // 内部処理のみでアプリ継続
                            if(mNoRedirects!=null) {
                                // A URL containing any no-redirect entry returns false at once, so
                                // the WebView loads it unchanged and the later rules never apply.
                                for (String str : mNoRedirects) {
                                    if (url.contains(str)) {
                                        // 遷移させない
                                        return false;
                                    }
                                }
                            }
                            // Sign-in, identity and console hosts stay in the WebView unchanged;
                            // "google.com/" is a bare substring and matches any URL that contains
                            // it.
                            if (url.contains("https://idp.auth.university.example/") ||
                                    url.contains("https://app.pep.work/") ||
                                    url.contains("https://idpcrt.uid.university.example/") ||
                                    url.contains("google.com/") ||
                                    url.contains("https://ap-northeast-1.quicksight.aws.amazon.com/sn/") ||
                                    url.contains("https://oidc.ap-northeast-1.amazonaws.com/") ||
                                    url.contains("https://d-0000000000.awsapps.com/") ||
                                    url.contains("https://ap-northeast-1.signin.aws.amazon.com/")) {
                                // 遷移させない
                                return false;
                            }else if (url.contains(mInternal.replace("https://","://").replace("http://","://"))) {
                                if(!MyHandaiApplication.getSpGraduateLoginId().equals("") && !MyHandaiApplication.getSpGraduateLoginStatus().equals("")) {
                                    if (mUrl.contains("https://campus-news.example") ||
                                            mUrl.contains("https://www2.vendor-a.example/") ||
                                            mUrl.contains("db.graduates.example") ||
                                            mUrl.contains("sns.graduates.example") ||
                                            mUrl.contains("grad-sns.vendor-a.example") ||
                                            mUrl.contains("grad-sns-tst.vendor-a.example")) {

                                        if (!mUrl.contains("?_KEY_")) {
                                            String id = MyHandaiApplication.getSpGraduateLoginId().split("@")[0];
                                        }
                                    }
                                }
                                // この場合のみ継続させるようにする
                                mImageUri = null;
                                // mImageUri was set to null just before, so the next resume in
                                // this setup reloads mUrl even if a file was chosen earlier.
                                view.loadUrl(getParameterUrl(url));
                                return false;
                            }else if(!MyHandaiApplication.getSpGraduateLoginId().equals("") && !MyHandaiApplication.getSpGraduateLoginStatus().equals("") && url.contains("grad-sns-tst.vendor-a.example/")){
                                // リダイレクトをさせないようにする
                                view.loadUrl(getParameterUrl(url));
                                // The graduate test host, when a graduate login id and status are
                                // present, loads in place even though it is not internal.
                                return false;
                            }else {
                                // Everything else leaves the app through ACTION_VIEW, and
                                // returning true keeps the WebView on the current page.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                return true;
                            }
                        }
                    }
                }

                // After each page load the refresh spinner stops, a stored dynamic link for
                // another tab is acted on, and the matching cookies for the URL are saved.
                @Override
                public void onPageFinished(WebView view, String url) {
                    pullToRefresh.setRefreshing(false);
                    pageChangeForDynamicLink();
                    saveCookies(url);
                }

            });

            // Chrome client for the true setup: it takes over file inputs and new-window requests.
            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // Returning true promises the WebView that the callback will be answered;
                    // showFileChooser or onActivityResult answers it, with null on cancel or
                    // refused permission.
                    showFileChooser(filePathCallback, fileChooserParams);
                    return true;
                }

                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    super.onProgressChanged(webView, progress);
                }

                // Builds a popup: a full-size FrameLayout holding a new WebView and a close
                // button, added on top of the requesting WebView. The new WebView is handed back
                // through the WebViewTransport in resultMsg, and returning true tells the WebView
                // the window was created.
                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    // 新しいWebViewと閉じるボタンを載せる親ビュー
                    FrameLayout frameLayout = new FrameLayout(getActivity());
                    FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    frameLayout.setLayoutParams(flParams);

                    // 新しいWebViewを作成
                    WebView newWebView = new WebView(getActivity());

                    // WebViewの設定
                    WebSettings webSettings = newWebView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setSupportZoom(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setSupportMultipleWindows(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setDatabaseEnabled(true);

                    // The popup copies the main view's user agent, which onCreateView extended
                    // with the app version, so requests from both views identify themselves the
                    // same way.
                    String userAgent = mWebView.getSettings().getUserAgentString();
                    if (userAgent != null) {
                        webSettings.setUserAgentString(userAgent);
                        Log.d(TAG, "Set User Agent for newWebView: " + userAgent);
                    }

                    // Cookieの設定
                    CookieManager cookieManager = CookieManager.getInstance();
                    // Cookies, third-party ones included, are accepted for the popup;
                    // CookieManager is a process-wide singleton, so the popup shares the main
                    // view's cookie store.
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setAcceptThirdPartyCookies(newWebView, true);

                    // 新しいWebViewを親ビューに追加
                    frameLayout.addView(newWebView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));


                    // 閉じるボタンを作成
                    ImageButton closeButton = new ImageButton(getActivity());
                    closeButton.setImageResource(R.drawable.close_black_44px);
                    closeButton.setBackgroundColor(Color.TRANSPARENT); // 背景を透明に
                    // 幅は80dp
                    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
                    // 高さを幅と同じ 80dp (正方形) にする
                    int height = width;

                    // Sizes are converted from dp to pixels: at density 2.0 the button is 160 ×
                    // 160 px, with a bottom margin of 80 px and no right margin.
                    int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                    int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()); // 40dp

                    // The same pixel value serves as width and height, which keeps the button
                    // square.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

                    // 右下に配置
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

                    // マージンを設定
                    layoutParams.rightMargin = right;
                    layoutParams.bottomMargin = bottom;

                    // 親ビュー (frameLayout) にボタンを追加
                    frameLayout.addView(closeButton, layoutParams);

                    // 閉じるボタンで新しいWebViewを破棄して画面を閉じる
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        // Tear-down order: clients and JavaScript are detached and loading stops
                        // before the overlay is removed from the WebView that asked for the
                        // window, so the popup has no clients attached when destroy() runs.
                        @Override
                        public void onClick(View v) {
                            newWebView.setWebViewClient(null);
                            newWebView.setWebChromeClient(null);
                            newWebView.getSettings().setJavaScriptEnabled(false);
                            newWebView.stopLoading();
                            newWebView.clearHistory();
                            newWebView.clearCache(true);

                            // WebViewをレイアウトから削除し、破棄
                            view.removeView(frameLayout);
                            // destroy() comes after removal from the layout; the popup WebView
                            // must not be used after this.
                            newWebView.destroy();
                            // Multiple-window support on the main view is switched off and then on
                            // again, ending enabled as it started.
                            mWebView.getSettings().setSupportMultipleWindows(false);
                            mWebView.getSettings().setSupportMultipleWindows(true);
                        }
                    });

                    // frameLayout を本体の WebView の上に被せて表示
                    view.addView(frameLayout, flParams);

                    // WebViewTransportに新しいWebViewを設定
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    // Setting the transport's WebView and sending the message completes the window
                    // request the page started.
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();

                    // 新しいWebViewのページ遷移の制御
                    newWebView.setWebViewClient(new WebViewClient() {
                        // Navigation rules for the popup follow the main view's order, except that
                        // the graduate test-host rule is absent and mImageUri is left alone.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if(!MyHandaiApplication.getSpExternalUserId().equals(""))
                            {
                                // リダイレクトをさせないようにする
                                view.loadUrl(getParameterUrl(url));
                                return false;
                            }
                            // Twitter/Facebookの制御
                            if (url.contains("https://twitter.com/share?") || url.contains("https://www.facebook.com/share")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                return true;
                            }
                            // PDFの制御
                            else if(url.contains(".pdf")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                return true;
                            }
                            // dynamic linkの制御
                            else if(url.contains("intent://app.links.example/")){
                                boolean chkTabId = false;
                                String[] urlAry = url.split(";");
                                String tabId = "";
                                String fallbackUrl = "";
                                for (String str : urlAry) {
                                    if(str.contains("intent://app.links.example")) {
                                        String checkUrl = str.replace("intent://app.links.example/", "");
                                        checkUrl = checkUrl.replace("#Intent", "");
                                        tabId = checkUrl.split("-")[0];
                                        if(mTabId.split(Pattern.quote("."))[0].equals(tabId)){
                                            chkTabId = true;
                                        }
                                    }else if(str.contains("S.browser_fallback_url=")){
                                        fallbackUrl = str.replace("S.browser_fallback_url=", "");
                                    }
                                }
                                if(chkTabId==true){
                                    view.loadUrl(fallbackUrl);
                                    return false;
                                }else {
                                    MyHandaiApplication.setSpDynamicLink(tabId);
                                    MyHandaiApplication.setSpDynamicLinkUrl(fallbackUrl);
                                    pageChangeForDynamicLink();
                                    return true;
                                }
                            }
                            else if(url.contains("https://app.links.example/")){
                                view.loadUrl(url);
                                return false;
                            }
                            // 通常の制御
                            else {
                                // With no mInternal, every remaining popup URL loads in the popup
                                // with placeholders filled.
                                if(mInternal==null){
                                    // リダイレクトをさせないようにする
                                    view.loadUrl(getParameterUrl(url));
                                    return false;
                                }
                                else{
                                    // 内部処理のみでアプリ継続
                                    if(mNoRedirects!=null) {
                                        for (String str : mNoRedirects) {
                                            if (url.contains(str)) {
                                                // 遷移させない
                                                return false;
                                            }
                                        }
                                    }
                                    // Sign-in hosts, like the no-redirect entries checked just
                                    // above, let the popup load the URL itself, unchanged.
                                    if (url.contains("https://idp.auth.university.example/") ||
                                            url.contains("https://app.pep.work/") ||
                                            url.contains("https://idpcrt.uid.university.example/") ||
                                            url.contains("google.com/") ||
                                            url.contains("https://ap-northeast-1.quicksight.aws.amazon.com/sn/") ||
                                            url.contains("https://oidc.ap-northeast-1.amazonaws.com/") ||
                                            url.contains("https://d-0000000000.awsapps.com/") ||
                                            url.contains("https://ap-northeast-1.signin.aws.amazon.com/")) {
                                        // 遷移させない
                                        return false;
                                    }

                                    // 内部URLは新しいWebView内で読み込む
                                    else if (url.contains(mInternal.replace("https://","://").replace("http://","://"))) {
                                        // Internal URLs stay in the popup; the address test cuts
                                        // the scheme the same way as in the main view.
                                        view.loadUrl(getParameterUrl(url));
                                        return false;
                                    }
                                    // それ以外は外部ブラウザで開く
                                    else {
                                        // Other URLs open in an external app, and the popup stays
                                        // where it is.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                        return true;
                                    }
                                }
                            }
                        }
                    });

                    // Returning true signals that a new window was supplied through the transport.
                    return true;
                }
            });

            // A non-null mImageUri means a file chooser with a camera option was opened; skipping
            // the load keeps the page that waits for the chosen file when the chooser returns.
            if(mImageUri ==null)
            {
                // mUrl here already carries any graduate parameters added above; this setup does
                // not apply a stored dynamic link when loading.
                String url = mUrl;
                mWebView.loadUrl(getParameterUrl(url));
            }
        } else {
            // The false setup: a news-host URL without the flag gets only the flag, and graduate
            // parameters are considered only when that first test fails.
            if (mUrl.contains("https://campus-news.example") && !mUrl.contains("_loginflg_")) {
                mUrl += (mUrl.contains("?") ? "&" : "?") + "_loginflg_=LOGIN_FLAG_PLACEHOLDER";
                // 卒業生ログイン＋IDが取得できている場合
            } else if(!MyHandaiApplication.getSpGraduateLoginId().equals("") && !MyHandaiApplication.getSpGraduateLoginStatus().equals("")) {
                if (mUrl.contains("https://campus-news.example") ||
                        mUrl.contains("https://www2.vendor-a.example/") ||
                        mUrl.contains("db.graduates.example") ||
                        mUrl.contains("sns.graduates.example") ||
                        mUrl.contains("grad-sns.vendor-a.example") ||
                        mUrl.contains("grad-sns-tst.vendor-a.example")) {

                    if (!mUrl.contains("?_KEY_")) {
                        String id = MyHandaiApplication.getSpGraduateLoginId().split("@")[0];
                        try {
                            mUrl += "?_KEY_=" + URLEncoder.encode("KEY_PLACEHOLDER", "UTF-8") +
                                    "&_OID_=" + id;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // getDynamicLinkUrl may return the stored link URL for this tab; unlike loadTop, this
            // path does not clear the stored values.
            String tempUrl = getDynamicLinkUrl(mUrl);
            // WebViewの設定
            WebSettings webSettings = mWebView.getSettings();
            // The same settings as in the true setup.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);

            // Cookieを有効にする
            CookieManager cookieManager = CookieManager.getInstance();
            // Cookies are enabled directly on CookieManager here, third-party cookies included.
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);

            // 保存されたCookieを読み込む
            PersistentCookieStore cookieStore = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
            // Stored cookies are replayed as in the true setup, but straight through
            // CookieManager.setCookie with the domain as the URL.
            List<HttpCookie> cookies = cookieStore.getCookies();
            for (int i = 0; i < cookies.size(); i++) {
                HttpCookie cookie = cookies.get(i);
                String cookieUrl = cookie.getName() + "=" + cookie.getValue() + "; Domain=" + cookie.getDomain();
                cookieManager.setCookie(cookie.getDomain(), cookieUrl);
                Log.d("CookieUrl", cookie.getName() + "; Domain=" + cookie.getDomain() + " ");
            }
            // Main-view client for the false setup: it answers client-certificate requests, adds
            // the SSO-redirect exit and the login flag on in-place loads, and prefills the
            // username after each page.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                    // When loadCertificateAndKeyFromInternalStorage found a key pair, it is
                    // offered as a one-element chain; otherwise the base WebViewClient's default
                    // handling applies.
                    if (privateKey != null && certificate != null) {
                        request.proceed(privateKey, new X509Certificate[]{certificate});
                    } else {
                        super.onReceivedClientCertRequest(view, request);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // returnUrl is the URL that gets loaded and may gain the login flag; url stays
                    // untouched for all the tests.
                    String returnUrl = url;
                    if(!MyHandaiApplication.getSpExternalUserId().equals(""))
                    {
                        // リダイレクトをさせないようにする
                        view.loadUrl(getParameterUrl(url));
                        return false;
                    }
                    // Reaching the identity provider's SSO redirect while mUrl is on the listed
                    // portal host finishes the hosting activity instead of loading anything.
                    if (url.contains("https://idp.auth.university.example/idp/sso_redirect") &&
                            mUrl.contains("https://my.university.example")) {
                        // SSOリダイレクトに飛んだ場合は画面を閉じる
                        getActivity().finish();
                        return false;
                    } else if (url.contains("https://twitter.com/share?") || url.contains("https://www.facebook.com/share")) {
                        // Share links, PDFs and dynamic links are handled exactly as in the true
                        // setup.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else if(url.contains(".pdf")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else if(url.contains("intent://app.links.example/")){
                        boolean chkTabId = false;
                        String[] urlAry = url.split(";");
                        String tabId = "";
                        String fallbackUrl = "";
                        for (String str : urlAry) {
                            if(str.contains("intent://app.links.example")) {
                                String checkUrl = str.replace("intent://app.links.example/", "");
                                checkUrl = checkUrl.replace("#Intent", "");
                                tabId = checkUrl.split("-")[0];
                                if(mTabId.split(Pattern.quote("."))[0].equals(tabId)){
                                    chkTabId = true;
                                }
                            }else if(str.contains("S.browser_fallback_url=")){
                                 fallbackUrl = str.replace("S.browser_fallback_url=", "");
                            }
                        }
                        if(chkTabId==true){
                            view.loadUrl(fallbackUrl);
                            return false;
                        }else {
                            MyHandaiApplication.setSpDynamicLink(tabId);
                            MyHandaiApplication.setSpDynamicLinkUrl(fallbackUrl);
                            pageChangeForDynamicLink();
                            return true;
                        }
                    } else if(url.contains("https://app.links.example/")){
                        view.loadUrl(url);
                        return false;
                    } else {
                        // Without mInternal every remaining URL loads in place. A news URL gains
                        // the login flag, tested against url itself so the separator fits:
                        // "…/n?id=5" becomes "…/n?id=5&_loginflg_=…".
                        if(mInternal==null){
                            // リダイレクトをさせないようにする
                            if (url.contains("https://campus-news.example") && !url.contains("_loginflg_")) {
                                returnUrl += (url.contains("?") ? "&" : "?") + "_loginflg_=LOGIN_FLAG_PLACEHOLDER";
                                // 卒業生ログイン＋IDが取得できている場合
                            } else if(!MyHandaiApplication.getSpGraduateLoginId().equals("") && !MyHandaiApplication.getSpGraduateLoginStatus().equals("")) {
                                if (mUrl.contains("https://campus-news.example") ||
                                        mUrl.contains("https://www2.vendor-a.example/") ||
                                        mUrl.contains("db.graduates.example") ||
                                        mUrl.contains("sns.graduates.example") ||
                                        mUrl.contains("grad-sns.vendor-a.example") ||
                                        mUrl.contains("grad-sns-tst.vendor-a.example")) {

                                    if (!mUrl.contains("?_KEY_")) {
                                        String id = MyHandaiApplication.getSpGraduateLoginId().split("@")[0];
                                        try {
                                            // In the graduate case the key pair is appended to
                                            // mUrl, which later resumes load, while returnUrl is
                                            // loaded as it is.
                                            mUrl += "?_KEY_=" + URLEncoder.encode("KEY_PLACEHOLDER", "UTF-8") +
                                                    "&_OID_=" + id;
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // リダイレクトをさせないようにする
                            view.loadUrl(getParameterUrl(returnUrl));
                            return false;
                        }else{
                            // 内部処理のみでアプリ継続
                            if(mNoRedirects!=null) {
                                // No-redirect entries let the WebView load the URL itself, before
                                // any other rule is checked.
                                for (String str : mNoRedirects) {
                                    if (url.contains(str)) {
                                        // 遷移させない
                                        return false;
                                    }
                                }
                            }
                            // This list has one host more than the true setup's; matching URLs
                            // stay in the WebView unchanged.
                            if (url.contains("https://idp.auth.university.example/") ||
                                    url.contains("https://app.pep.work/") ||
                                    url.contains("https://idpcrt.uid.university.example/") ||
                                    url.contains("google.com/") ||
                                    url.contains("https://ap-northeast-1.quicksight.aws.amazon.com/sn/") ||
                                    url.contains("https://oidc.ap-northeast-1.amazonaws.com/") ||
                                    url.contains("https://d-0000000000.awsapps.com/") ||
                                    url.contains("https://ap-northeast-1.signin.aws.amazon.com/") ||
                                    url.contains("https://slicsportal.dpf.university.example")) {
                                // 遷移させない
                                return false;
                            }else if (!url.contains(mInternal.replace("https://","://").replace("http://","://"))) {
                                // The test is inverted here: URLs that do not contain the internal
                                // address leave the app, and internal ones fall through to the
                                // in-place load below.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                return true;
                            }else {
                                // リダイレクトをさせないようにする
                                if (url.contains("https://campus-news.example") && !url.contains("_loginflg_")) {
                                    returnUrl += (url.contains("?") ? "&" : "?") + "_loginflg_=LOGIN_FLAG_PLACEHOLDER";
                                    // 卒業生ログイン＋IDが取得できている場合
                                } else if(!MyHandaiApplication.getSpGraduateLoginId().equals("") && !MyHandaiApplication.getSpGraduateLoginStatus().equals("")) {
                                    if (mUrl.contains("https://campus-news.example") ||
                                            mUrl.contains("https://www2.vendor-a.example/") ||
                                            mUrl.contains("db.graduates.example") ||
                                            mUrl.contains("sns.graduates.example") ||
                                            mUrl.contains("grad-sns.vendor-a.example") ||
                                            mUrl.contains("grad-sns-tst.vendor-a.example")) {

                                        if (!mUrl.contains("?_KEY_")) {
                                            String id = MyHandaiApplication.getSpGraduateLoginId().split("@")[0];
                                            try {
                                                mUrl += "?_KEY_=" + URLEncoder.encode("KEY_PLACEHOLDER", "UTF-8") +
                                                        "&_OID_=" + id;
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // Internal URLs load in place after the same login-flag and
                                // graduate steps as in the no-mInternal branch.
                                view.loadUrl(getParameterUrl(returnUrl));
                                return false;
                            }
                        }
                    }
                }

                // After each load this setup also fills an input with id "username" with the role
                // id, if the page has such an input.
                @Override
                public void onPageFinished(WebView view, String url) {
                    pullToRefresh.setRefreshing(false);
                    pageChangeForDynamicLink();
                    saveCookies(url);
                    // JavaScript の文字列リテラルに埋め込むためエスケープする
                    String roleId = String.valueOf(MyHandaiApplication.getOUIDRoleId()).replace("\\", "\\\\").replace("'", "\\'");
                    // The role id was escaped for a single-quoted literal, backslashes first so
                    // that the backslashes added before quotes are not doubled: a'b becomes a\'b.
                    // String.valueOf turns a null role id into "null".
                    String js = "javascript:(function() { var element = document.getElementById('username');if(element != null) {element.value = '" + roleId + "';}})()";
                    // Loading a javascript: URL runs the script in the current page without
                    // navigating away.
                    view.loadUrl(js);
                }

            });

            // This setup's chrome client has no onShowFileChooser, so file inputs get the base
            // class behaviour rather than the camera chooser.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    super.onProgressChanged(webView, progress);
                }

                // The popup is built as in the true setup, but its client adds certificate
                // handling, error logging and an exception fallback.
                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    // 新しいWebViewと閉じるボタンを載せる親ビュー
                    FrameLayout frameLayout = new FrameLayout(getActivity());
                    FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    frameLayout.setLayoutParams(flParams);

                    // 新しいWebViewを作成
                    WebView newWebView = new WebView(getActivity());

                    // WebViewの設定
                    WebSettings webSettings = newWebView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setSupportZoom(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setSupportMultipleWindows(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setDatabaseEnabled(true);

                    String userAgent = mWebView.getSettings().getUserAgentString();
                    if (userAgent != null) {
                        webSettings.setUserAgentString(userAgent);
                        Log.d(TAG, "Set User Agent for newWebView: " + userAgent);
                    }

                    // Cookieの設定
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setAcceptThirdPartyCookies(newWebView, true);

                    frameLayout.addView(newWebView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));


                    // 閉じるボタンを作成
                    ImageButton closeButton = new ImageButton(getActivity());
                    closeButton.setImageResource(R.drawable.close_black_44px);
                    closeButton.setBackgroundColor(Color.TRANSPARENT); // 背景を透明に
                    // 幅は80dp
                    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
                    // 高さを幅と同じ 80dp (正方形) にする
                    int height = width;

                    int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                    int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()); // 40dp

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

                    // 右下に配置
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

                    // マージンを設定
                    layoutParams.rightMargin = right;
                    layoutParams.bottomMargin = bottom;

                    frameLayout.addView(closeButton, layoutParams);

                    // 閉じるボタンで新しいWebViewを破棄して画面を閉じる
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newWebView.setWebViewClient(null);
                            newWebView.setWebChromeClient(null);
                            newWebView.getSettings().setJavaScriptEnabled(false);
                            newWebView.stopLoading();
                            newWebView.clearHistory();
                            newWebView.clearCache(true);

                            // WebViewをレイアウトから削除し、破棄
                            view.removeView(frameLayout);
                            newWebView.destroy();
                            mWebView.getSettings().setSupportMultipleWindows(false);
                            mWebView.getSettings().setSupportMultipleWindows(true);
                        }
                    });

                    // frameLayout を本体の WebView の上に被せて表示
                    view.addView(frameLayout, flParams);

                    // WebViewTransportに新しいWebViewを設定
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();


                    // 新しいWebViewのページ遷移の制御
                    newWebView.setWebViewClient(new WebViewClient() {

                        // Unlike the main view, the popup cancels a certificate request when no
                        // key pair is loaded.
                        @Override
                        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                            Log.d(TAG, "onReceivedClientCertRequest in newWebView for host: " + request.getHost());

                            if (privateKey != null && certificate != null) {
                                Log.d(TAG, "Proceeding with client certificate in newWebView.");
                                request.proceed(privateKey, new X509Certificate[]{certificate});
                            } else {
                                Log.w(TAG, "No client certificate available in newWebView. Cancelling request.");
                                request.cancel(); // 証明書がない場合はキャンセル
                            }
                        }

                        // This is the older error callback; it only logs after the base handling.
                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            Log.e(TAG, "onReceivedError in newWebView: Error Code=" + errorCode + " Description=" + description + " URL=" + failingUrl);
                        }

                        // Sub-resource HTTP errors are left out, so the log shows only page-level
                        // failures.
                        @Override
                        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                            super.onReceivedHttpError(view, request, errorResponse);
                            // メインフレームのエラーのみをログ出力する
                            if (request.isForMainFrame()) {
                                Log.e(TAG, "onReceivedHttpError in newWebView: StatusCode=" + errorResponse.getStatusCode() + " URL=" + request.getUrl());
                            }
                        }

                        // All routing sits inside a try: any exception is logged, an external app
                        // is tried, and true is returned so the popup does not load the URL.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Log.d(TAG, "shouldOverrideUrlLoading in newWebView for URL: " + url);

                            try {
                                // A non-empty external user id loads the URL in place with
                                // placeholders filled, as in the main view.
                                if (!MyHandaiApplication.getSpExternalUserId().equals("")) {
                                    view.loadUrl(getParameterUrl(url));
                                    return false;
                                }

                                if (url.contains("https://twitter.com/share?") || url.contains("https://www.facebook.com/share")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    return true; // 処理済み
                                } else if (url.contains(".pdf")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    return true; // 処理済み
                                } else if (url.contains("intent://app.links.example/")) {
                                    // The dynamic-link parsing and same-tab test are the same as
                                    // in the main view.
                                    boolean chkTabId = false;
                                    String[] urlAry = url.split(";");
                                    String tabId = "";
                                    String fallbackUrl = "";
                                    for (String str : urlAry) {
                                        if (str.contains("intent://app.links.example")) {
                                            String checkUrl = str.replace("intent://app.links.example/", "");
                                            checkUrl = checkUrl.replace("#Intent", "");
                                            tabId = checkUrl.split("-")[0];
                                            if (mTabId.split(Pattern.quote("."))[0].equals(tabId)) {
                                                chkTabId = true;
                                            }
                                        } else if (str.contains("S.browser_fallback_url=")) {
                                            fallbackUrl = str.replace("S.browser_fallback_url=", "");
                                        }
                                    }
                                    if (chkTabId == true) {
                                        view.loadUrl(fallbackUrl);
                                        return false;
                                    } else {
                                        MyHandaiApplication.setSpDynamicLink(tabId);
                                        MyHandaiApplication.setSpDynamicLinkUrl(fallbackUrl);
                                        pageChangeForDynamicLink();
                                        return true;
                                    }
                                } else if (url.contains("https://app.links.example/")) {
                                    // Unlike the main view, the https link form is not loaded
                                    // explicitly; returning false lets the popup load it itself.
                                    return false;
                                } else {
                                    // No mInternal: the URL loads in place with placeholders
                                    // filled, and false is returned because the load was started
                                    // here.
                                    if (mInternal == null) {
                                        view.loadUrl(getParameterUrl(url));
                                        return false; // 自分でloadUrlするためfalse
                                    } else {
                                        if (mNoRedirects != null) {
                                            for (String str : mNoRedirects) {
                                                if (url.contains(str)) {
                                                    return false;
                                                }
                                            }
                                        }

                                        // This list adds one host to the main view's list;
                                        // matching URLs load unchanged in the popup.
                                        if (url.contains("https://idp.auth.university.example/") ||
                                                url.contains("https://app.pep.work/") ||
                                                url.contains("https://idpcrt.uid.university.example/") ||
                                                url.contains("google.com/") ||
                                                url.contains("chega.university.example") ||
                                                url.contains("https://ap-northeast-1.quicksight.aws.amazon.com/sn/") ||
                                                url.contains("https://oidc.ap-northeast-1.amazonaws.com/") ||
                                                url.contains("https://d-0000000000.awsapps.com/") ||
                                                url.contains("https://ap-northeast-1.signin.aws.amazon.com/")) {
                                            Log.d(TAG, "Handling specific URL within newWebView: " + url);
                                            return false;
                                        }

                                        // mInternalのURLを含む内部URLの処理
                                        if (url.contains(mInternal.replace("https://", "://").replace("http://", "://"))) {
                                            // Internal URLs load in the popup with placeholders
                                            // filled.
                                            Log.d(TAG, "Handling internal URL within newWebView: " + url);
                                            view.loadUrl(getParameterUrl(url));
                                            return false;
                                        }
                                        // それ以外は外部ブラウザで開く
                                        else {
                                            Log.w(TAG, "Opening unhandled URL in external browser from newWebView: " + url);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            Activity activity = getActivity();
                                            // getActivity() is null once the fragment is detached,
                                            // and resolveActivity checks that some app can show
                                            // the URL before startActivity, which would otherwise
                                            // throw ActivityNotFoundException. When no app can,
                                            // the URL is only logged and still not loaded.
                                            if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                                                startActivity(intent);
                                            } else {
                                                Log.e(TAG, "No activity found or Package Manager issue for unhandled external URL: " + url);
                                            }
                                            return true; // 処理済み
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Exception in newWebView.shouldOverrideUrlLoading for URL: " + url, e);
                                // 予期せぬ例外時は外部ブラウザで開く
                                try {
                                    // The exception fallback uses the same resolve-first launch,
                                    // and its own catch keeps a second failure inside the
                                    // callback.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    Activity activity = getActivity();
                                    if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                                        startActivity(intent);
                                    } else {
                                        Log.e(TAG, "No activity found or Package Manager issue for fallback external URL after exception: " + url);
                                    }
                                } catch (Exception subException) {
                                    Log.e(TAG, "Failed to open URL in external browser after exception: " + url, subException);
                                }
                                return true;
                            }
                        }
                    });

                    return true; // このメソッドは新しいWebViewを作成するためtrue
                }
            });

            mWebView.loadUrl(getParameterUrl(tempUrl));
        }
    }

    // CookieをSharedPreferencesに保存
    private void saveCookies(String url) {
        // getCookie returns every cookie for the URL as one "a=1; b=2" string, or null when there
        // are none.
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(url); // URLに関連付けられたCookieを取得

        if (cookies != null) {
            // Cookies go into the "CookiePrefs" file that restoreCookies reads in onCreateView;
            // getActivity() must be non-null at this point.
            SharedPreferences prefs = getActivity().getSharedPreferences("CookiePrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // Cookieを解析してSharedPreferencesに保存
            String[] cookieArray = cookies.split(";");
            for (String cookie : cookieArray) {
                // Cookieをキーと値に分割
                String[] keyValue = cookie.trim().split("=", 2);
                // The split limit of 2 keeps "=" inside values: "rated_7=a=b" gives key "rated_7"
                // and value "a=b"; pieces without "=" are skipped.
                if (keyValue.length == 2) {
                    String key = keyValue[0];
                    String value = keyValue[1];

                    // "rated_" + 数字 のキーのみ保存
                    if (key.matches("rated_\\d+")) {
                        // Only keys made of rated_ plus digits are kept: "rated_12" is stored,
                        // while "rated_x" and "rated_" are not. Existing keys are overwritten, and
                        // this method removes none.
                        editor.putString(key, value);
                        Log.d("Cookies", "永続化したCookie: " + key + "=" + value);
                    }
                }
            }

            // 保存を適用
            editor.apply();
        }
    }

    // SharedPreferencesからCookieを復元
    private void restoreCookies() {
        // Every entry in "CookiePrefs" is set as "key=value" against mUrl, so the cookies attach
        // to whatever host mUrl holds when onCreateView runs; values are turned to text with
        // toString.
        SharedPreferences prefs = getActivity().getSharedPreferences("CookiePrefs", Context.MODE_PRIVATE);
        CookieManager cookieManager = CookieManager.getInstance();

        // SharedPreferencesから保存されたCookieを復元
        Map<String, ?> allCookies = prefs.getAll();
        for (Map.Entry<String, ?> entry : allCookies.entrySet()) {
            String cookie = entry.getKey() + "=" + entry.getValue().toString();
            cookieManager.setCookie(mUrl, cookie); // 復元したCookieを設定
            Log.d("Cookies", "復元したCookie: " + cookie);
        }
    }
    /**
     * Answers the WebView's file-input request. Any older pending callback is first closed with
     * null. The new one is then answered with null at once when permissions are missing, or else
     * handed to a chooser that offers the page's own picker, plus a camera capture when an image
     * file URI can be made.
     */
    private void showFileChooser(ValueCallback<Uri[]> filePathCallback,
                                 WebChromeClient.FileChooserParams fileChooserParams) {
        // The WebView expects each callback to be answered once, so an unanswered older one is
        // closed with null before it is replaced.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }

        this.filePathCallback = filePathCallback;

        // CameraPermission both checks and requests; when it returns false the input is cancelled
        // now, and a new attempt is needed after granting.
        if (!CameraPermission.checkAndRequestPermissions(getActivity(), REQUEST_PERMISSIONS)) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
            return;
        }

        // createIntent builds the picker intent from the input's accept types and options; the
        // chooser title is shown to the user.
        Intent galleryIntent = fileChooserParams.createIntent();
        Intent chooserIntent = Intent.createChooser(galleryIntent, "写真の選択");

        try {
            // The camera intent writes to mImageUri and is added as an extra entry in the chooser;
            // if the file URI cannot be made, the chooser offers only the picker and mImageUri is
            // null.
            mImageUri = createImageFile();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
        } catch (IOException e) {
            mImageUri = null;
        }
        startActivityForResult(chooserIntent, REQUEST_SELECT_FILE_CODE);
    }

    /**
     * Only a content URI is produced; the camera app writes the JPEG itself. Names follow
     * MyApp_yyyyMMdd_HHmmss.jpg, so two captures in the same second share a name.
     */
    private Uri createImageFile() throws IOException {
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = String.format("MyApp_%s.jpg", timeStamp);
        File file = new File(storageDir, imageFileName);
        // FileProvider maps the file to a content URI under the authority made of the package name
        // plus ".fileprovider"; getUriForFile throws IllegalArgumentException for a file outside
        // the provider's configured paths.
        return FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".fileprovider", file);
    }

    /**
     * Completes a chooser request: on success it passes a picked file, or else the camera URI; on
     * cancel it passes null. The callback is cleared afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SELECT_FILE_CODE) {
            if (filePathCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // parseResult returns null when the result carries no data URI, as is typical
                    // for a camera capture written to EXTRA_OUTPUT, so the prepared camera URI is
                    // used instead; if that is null too, the array holds one null element.
                    Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);

                    if (results == null) {
                        results = new Uri[]{mImageUri};
                    }
                    filePathCallback.onReceiveValue(results);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                // Clearing it means the same callback is not answered a second time.
                filePathCallback = null;
            }
        }
    }


    //URL取得(Dynamic)
    private String getDynamicLinkUrl(String intentUrl) {
        // Returns the stored dynamic-link URL instead of intentUrl when one is stored and its tab
        // id matches this tab's id before the first dot. With mTabId "4.1", stored id "4" swaps in
        // the stored URL, while stored id "5" returns intentUrl unchanged. Nothing is cleared
        // here.
        String tempUrl = intentUrl;
        if(!MyHandaiApplication.getSpDynamicLinkUrl().equals("") &&
                mTabId.split(Pattern.quote("."))[0].equals(MyHandaiApplication.getSpDynamicLink())){
            tempUrl = MyHandaiApplication.getSpDynamicLinkUrl();


            // With getSpGeneral() false, a news-host link gets the login flag the same way loadTop
            // adds it.
            if(!MyHandaiApplication.getSpGeneral())
            {
                if (tempUrl.contains("https://campus-news.example")) {
                    if (!tempUrl.contains("_loginflg_")) {
                        tempUrl += (tempUrl.contains("?") ? "&" : "?") + "_loginflg_=LOGIN_FLAG_PLACEHOLDER";
                    }
                }
            }else {
                if (!MyHandaiApplication.getSpGraduateLoginId().equals("") && !MyHandaiApplication.getSpGraduateLoginStatus().equals("")) {
                    if (mUrl.contains("https://campus-news.example") ||
                            mUrl.contains("https://www2.vendor-a.example/") ||
                            mUrl.contains("db.graduates.example") ||
                            mUrl.contains("sns.graduates.example") ||
                            mUrl.contains("grad-sns.vendor-a.example") ||
                            mUrl.contains("grad-sns-tst.vendor-a.example")) {

                        if (!mUrl.contains("?_KEY_")) {
                            String id = MyHandaiApplication.getSpGraduateLoginId().split("@")[0];
                        }
                    }
                }
            }
        }
        return tempUrl;
    }

    /**
     * Asks SideMenuActivity to show the tab for a stored dynamic link, but only when a link is
     * stored and the activity's chkDynamicLinkPage is negative; the cast throws ClassCastException
     * if another activity hosts this fragment.
     */
    private void pageChangeForDynamicLink(){
        if(!MyHandaiApplication.getSpDynamicLink().equals("") && ((SideMenuActivity)getActivity()).chkDynamicLinkPage <0){
            String id = MyHandaiApplication.getSpDynamicLink();
            ((SideMenuActivity)getActivity()).pageChangeForDynamicLink(id);
        }
    }

    /**
     * Fills "name=name" placeholders in a query with stored user values, but only for URLs whose
     * host equals the host of mTopUrl or mInternal; other URLs come back unchanged. For example,
     * "…?user_id=user_id&lat=lat" with stored id "u1" and location permission becomes
     * "…?user_id=u1&lat=34.8".
     */
    private String getParameterUrl(String url) {
        SharedPreferences mPref = null;

        // 利用者の情報は、タブのサイトと内部扱いのサイトのURLにだけ埋め込む
        String host = Uri.parse(url).getHost();
        // URLs without a host, such as javascript: or data: URLs, and URLs on any other host
        // return here before any user data is read.
        if (host == null || !(host.equals(Uri.parse(mTopUrl).getHost())
                || (mInternal != null && host.equals(Uri.parse(mInternal).getHost())))) {
            return url;
        }

        // User data is read only when at least one placeholder pair appears; otherwise the URL is
        // returned without touching preferences.
        if (url.contains("user_id=user_id")
                || url.contains("fullname=fullname")
                || url.contains("dateofbirth=dateofbirth")
                || url.contains("sexname=sexname")
                || url.contains("sexcode=sexcode")
                || url.contains("email=email")
                || url.contains("majorfieldname=majorfieldname")
                || url.contains("majorfieldnumber=majorfieldnumber")
                || url.contains("schoolyear=schoolyear")
                || url.contains("categoryname=categoryname")
                || url.contains("categorynumber=categorynumber")
                || url.contains("jobtitlename=jobtitlename")
                || url.contains("jobtitlenumber=jobtitlenumber")
                || url.contains("locationname=locationname")
                || url.contains("locationnumber=locationnumber")
                || url.contains("studentpersonnelnumber=studentpersonnelnumber")
                || url.contains("uid=uid")
                || url.contains("lat=lat")
                || url.contains("lng=lng")){
            // Values come from the "UserInfoStore" preferences, with "" when a key is missing, so
            // an absent value turns "email=email" into "email=".
            mPref = MyHandaiApplication.getInstance().getApplicationContext().getSharedPreferences("UserInfoStore", Context.MODE_PRIVATE);
            String user_id = mPref.getString("user_id", "");
            String fullname = mPref.getString("fullname", "");
            String dateofbirth = mPref.getString("dateofbirth", "");
            String sexname = mPref.getString("sexname", "");
            String sexcode = mPref.getString("sexcode", "");
            String email = mPref.getString("email", "");
            String majorfieldname = mPref.getString("majorfieldname", "");
            String majorfieldnumber = mPref.getString("majorfieldnumber", "");
            String schoolyear = mPref.getString("schoolyear", "");
            String categoryname = mPref.getString("categoryname", "");
            String categorynumber = mPref.getString("categorynumber", "");
            String jobtitlename = mPref.getString("jobtitlename", "");
            String jobtitlenumber = mPref.getString("jobtitlenumber", "");
            String locationname = mPref.getString("locationname", "");
            String locationnumber = mPref.getString("locationnumber", "");
            String studentpersonnelnumber = mPref.getString("studentpersonnelnumber", "");
            String uid = MyHandaiApplication.getSpUid();

            // Kept so that a failed encoding returns the input URL rather than a partly filled
            // one.
            String originalUrl = url;
            try {
                // replace swaps every occurrence, and URLEncoder uses form encoding: a space
                // becomes "+" and "@" becomes "%40".
                url = url.replace("user_id=user_id", "user_id=" + URLEncoder.encode(user_id, "utf-8"));
                url = url.replace("fullname=fullname", "fullname=" + URLEncoder.encode(fullname, "utf-8"));
                url = url.replace("dateofbirth=dateofbirth", "dateofbirth=" + URLEncoder.encode(dateofbirth, "utf-8"));
                url = url.replace("sexname=sexname", "sexname=" + URLEncoder.encode(sexname, "utf-8"));
                url = url.replace("sexcode=sexcode", "sexcode=" + URLEncoder.encode(sexcode, "utf-8"));
                url = url.replace("email=email", "email=" + URLEncoder.encode(email, "utf-8"));
                url = url.replace("majorfieldname=majorfieldname", "majorfieldname=" + URLEncoder.encode(majorfieldname, "utf-8"));
                url = url.replace("majorfieldnumber=majorfieldnumber", "majorfieldnumber=" + URLEncoder.encode(majorfieldnumber, "utf-8"));
                url = url.replace("schoolyear=schoolyear", "schoolyear=" + URLEncoder.encode(schoolyear, "utf-8"));
                url = url.replace("categoryname=categoryname", "categoryname=" + URLEncoder.encode(categoryname, "utf-8"));
                url = url.replace("categorynumber=categorynumber", "categorynumber=" + URLEncoder.encode(categorynumber, "utf-8"));
                url = url.replace("jobtitlename=jobtitlename", "jobtitlename=" + URLEncoder.encode(jobtitlename, "utf-8"));
                url = url.replace("jobtitlenumber=jobtitlenumber", "jobtitlenumber=" + URLEncoder.encode(jobtitlenumber, "utf-8"));
                url = url.replace("locationname=locationname", "locationname=" + URLEncoder.encode(locationname, "utf-8"));
                url = url.replace("locationnumber=locationnumber", "locationnumber=" + URLEncoder.encode(locationnumber, "utf-8"));
                url = url.replace("studentpersonnelnumber=studentpersonnelnumber", "studentpersonnelnumber=" + URLEncoder.encode(studentpersonnelnumber, "utf-8"));
                // The uid comes from MyHandaiApplication rather than from the preference file.
                url = url.replace("uid=uid", "uid=" + URLEncoder.encode(uid, "utf-8"));

                // Coordinates are added only while chkPermission is true, as Double text such as
                // "34.8", or "0.0" before any update; otherwise the literal "lat=lat" and
                // "lng=lng" remain.
                if(chkPermission==true){
                    url = url.replace("lat=lat", "lat=" + lat);
                    url = url.replace("lng=lng", "lng=" + lng);
                }

            } catch (UnsupportedEncodingException e) {
                // Puts back the unfilled URL.
                url = originalUrl;
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Inflates the layout and binds mWebView, which loadTop, onResume and onBackPressed rely on.
     * It then restores saved cookies, appends the app version to the user agent, wires
     * pull-to-refresh, and starts location updates when permission is already held.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web, container, false);
        mWebView = (WebView) root.findViewById(R.id.web_webview);
        //Cookie を復元
        restoreCookies();

        //userAgent にバージョン情報を付ける
        String useraregent = mWebView.getSettings().getUserAgentString();
        // The agent becomes "<default agent> MyHandai/<version name>"; popups copy this value.
        String version = "MyHandai/" + MyHandaiApplication.getVersionName();
        useraregent = useraregent + " " + version;
        mWebView.getSettings().setUserAgentString(useraregent);

        //プルダウンリフレッシュの設定
        pullToRefresh = root.findViewById(R.id.pullToRefresh);
        //更新時の処理
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reload repeats the current page, and onPageFinished stops the spinner.
                mWebView.reload();//Webの再読み込み
            }
        });

        // Coordinates reset to 0.0, so a new view starts from zero until a location update
        // arrives.
        lat = 0.0;
        lng = 0.0;
        // If both permissions are already granted, chkPermission becomes true and updates start
        // now; otherwise a permission dialog is requested and onRequestPermissionsResult starts
        // updates later.
        verifyLocationPermissions(getActivity());
        if(chkPermission==true){
            locationStart();
        }

        return root;
    }


    /**
     * Hides the soft keyboard and clears focus, then stops location updates when they were started
     * under chkPermission.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (getView() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            getView().clearFocus();
        }

        if(chkPermission==true) {
            locationStop();
        }
    }


    /**
     * Static because it touches only static state; it sets chkPermission to true only when both
     * fine and coarse location are granted, and otherwise requests both.
     */
    private static void verifyLocationPermissions(Activity activity) {
        // 現在のロケーションの権限を取得する
        int permission = ContextCompat.checkSelfPermission(activity, mPermissions[0]);
        int permission2 = ContextCompat.checkSelfPermission(activity, mPermissions[1]);
        if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            chkPermission = false;
            ActivityCompat.requestPermissions(activity, mPermissions, REQUEST_FINE_LOCATION_CODE);
            // ここではコールバックが発行されるため、location start処理は不要
        } else {
            chkPermission = true;
        }
    }

    /**
     * Only grantResults[0], the fine-location result, is checked, so a coarse-only grant does not
     * start updates.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_FINE_LOCATION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationStart();
            }
        }
    }

    /**
     * Starts updates when at least one of the two permissions is granted; it returns early only if
     * both are missing.
     */
    private void locationStart(){
        if (ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLocationManager = (LocationManager) this.getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Updates come from getProvider's choice at most every 1000 ms and every 1 m of movement,
        // and are delivered to this fragment's onLocationChanged.
        mLocationManager.requestLocationUpdates(getProvider(), 1000, 1, this);
    }

    // 位置情報プロバイダの取得
    private String getProvider(){
        //位置情報の利用条件
        Criteria criteria = new Criteria();
        //精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //電力使用量
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        //速度
        criteria.setSpeedRequired(false);
        //高度
        criteria.setAltitudeRequired(false);
        //方角
        criteria.setBearingRequired(false);
        //金銭的な費用
        criteria.setCostAllowed(true);
        //水平方向の精度の要求を設定
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        //垂直方向の精度の要求を設定
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);

        // enabledOnly set to true limits the choice to providers that are currently enabled; the
        // result can be null when none is.
        return mLocationManager.getBestProvider(criteria, true);
    }

    /**
     * Needs locationStart to have assigned mLocationManager first.
     */
    private void locationStop(){
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Stores the newest position; URLs loaded later pick it up through getParameterUrl.
     */
    @Override
    public void onLocationChanged(Location location) {
        lat = location.getLatitude();
        lng = location.getLongitude();
        Log.d("DEBUG", "called onLocationChanged");
        Log.d("DEBUG", "lat : " + lat);
        Log.d("DEBUG", "len : " + lng);
    }

    /**
     * Steps back in the WebView's history; with no history the key does nothing here.
     */
    @Override
    public void onBackPressed() {

        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    /**
     * Reads a PKCS12 keystore from the app's internal files and keeps the first alias's private
     * key and certificate for client-certificate requests. An empty password returns before
     * anything is read. Any failure, such as a missing file, a wrong password or an empty store,
     * is printed, and earlier values stay.
     */
    private void loadCertificateAndKeyFromInternalStorage(String fileName, String password) {
        try {
            // パスワードが空の場合何もしない
            if (password.equals(""))
            {
                return;
            }

            // PKCS12形式のKeyStoreを取得
            KeyStore keyStore = KeyStore.getInstance("PKCS12");

            // 内部ストレージから.pfxファイルを開く
            FileInputStream fis = MyHandaiApplication.getInstance().getApplicationContext().openFileInput(fileName);

            // KeyStoreを読み込む
            keyStore.load(fis, password.toCharArray());

            // KeyStoreのエイリアスを取得
            String alias = keyStore.aliases().nextElement();

            // 証明書と秘密鍵を取得
            Key key = keyStore.getKey(alias, password.toCharArray());
            // The pair is replaced only when the alias holds a private key; a certificate-only
            // entry leaves both fields unchanged.
            if (key instanceof PrivateKey) {
                privateKey = (PrivateKey) key;
                certificate = (X509Certificate) keyStore.getCertificate(alias);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
