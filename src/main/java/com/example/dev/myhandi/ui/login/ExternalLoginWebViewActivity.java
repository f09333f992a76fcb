/*
 * Runs an external sign-in for graduates in a WebView that starts from a wiped state, and reads
 * the result as JSON from the final page. onCreate first clears cookies, WebView databases and the
 * app cache, then configures the WebView and loads the auth page. The WebViewClient retries
 * network errors and retries once on a main-frame 401 or 403. When a page whose URL begins with
 * the auth callback carrying a code finishes, injected JavaScript passes its HTML to viewSource.
 * viewSource looks for a JSON object in pre or code elements, stores it along with a success
 * status, the user ID and cookies, then closes. The close menu item saves an empty PublicUserInfo
 * instead.
 */
package com.example.dev.myhandi.ui.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.R;
import com.example.dev.myhandi.model.entity.ExternalLoginResponseModel;
import com.example.dev.myhandi.model.entity.PublicUserInfo;
import com.example.dev.myhandi.ui.base.BaseActivity;
import com.example.dev.myhandi.utils.CookieHelper;
import com.google.gson.Gson;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

// 卒業生の外部向けアプリログイン対象
public class ExternalLoginWebViewActivity extends BaseActivity {

    // view-source対応
    private Handler handler = new Handler();
    /**
     * Set from a displayName element only when the result page carries no JSON. Nothing in this
     * class reads it except the early exit at the top of viewSource.
     */
    private String login_id = "";
    // ページ自体の認証エラーで再試行したか
    private boolean authErrorRetried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ExternalLoginWebView", "=== onCreate started ===");
        System.out.println("ExternalLoginWebView: === onCreate started ===");
        
        // ActionBarの存在確認
        if (getSupportActionBar() != null) {
            Log.d("ExternalLoginWebView", "ActionBar is available");
        } else {
            Log.d("ExternalLoginWebView", "ActionBar is null");
        }
        
        // 外部WebViewを表示する前に、全てのセッション、認証情報、キャッシュを確実に削除
        Log.d("ExternalLoginWebView", "Clearing all sessions and cookies before WebView creation");
        // Clearing runs before setContentView, so the WebView inflated from the layout starts
        // without earlier cache or databases. Cookie removal inside it completes asynchronously
        // through its callback.
        clearAllSessionsAndCookies();
        
        setContentView(R.layout.external_login_web_view_act); // external_login_web_view_act.xml に定義
        Log.d("ExternalLoginWebView", "Layout set successfully");
        
        Log.d("ExternalLoginWebView", "Initializing WebView");
        Log.d("WebViewFromTextView:", "https://auth.example/auth"); // 外部向け認証
        WebView webView = (WebView) findViewById(R.id.external_login_webview);
        
        // WebViewが見つからない場合のログ
        if (webView == null) {
            Log.e("ExternalLoginWebView", "WebView is null! Check layout file.");
            // Without the WebView nothing else is configured and no page is loaded, so the
            // activity stays open on the bare layout.
            return;
        }
        
        Log.d("ExternalLoginWebView", "WebView found successfully");
        
        // Cookie有効化
        CookieHelper.enableCookies(webView);
        
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        
        // 基本設定
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true); // WebViewでのズームイン/アウト操作を有効化
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // キャッシュを使用しない
        
        // 表示関連の追加設定
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // The default user agent is kept and a marker token is appended to it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " MyHandaiApp");
        
        // 追加の設定
        webSettings.setDatabaseEnabled(true);
        // With multiple windows off, links that ask for a new window load in this same WebView.
        webSettings.setSupportMultipleWindows(false);
        
        webView.setWebViewClient(new WebViewClient() {

            // ページロード時のイベントを処理するように設定
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // URLs are logged through withoutQuery, so the code parameter of the callback URL
                // never reaches the log.
                Log.d("ExternalLoginWebView", "Page loading started: " + withoutQuery(url));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("ExternalLoginWebView", "Page loading finished: " + withoutQuery(url));

                // view-source対応: 対象URLか判断後にJavaScriptを実行するように追加
                if (url.startsWith("https://auth.example/auth/?code")) {
                    Log.d("ExternalLoginWebView", "Success URL detected, executing JavaScript");
                    view.loadUrl("javascript:window.ExternalLoginWebViewActivity.viewSource" +
                            "(document.documentElement.outerHTML);");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
                Log.e("ExternalLoginWebView", "WebView error: " + errorCode + " - " + description + " for URL: " + withoutQuery(failingUrl));
                
                // ネットワークエラーの場合は再試行
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || 
                    errorCode == WebViewClient.ERROR_CONNECT || 
                    errorCode == WebViewClient.ERROR_TIMEOUT) {
                    Log.d("ExternalLoginWebView", "Network error detected, retrying page load...");
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.reload();
                        }
                    }, 2000); // 2秒後に再試行
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.e("ExternalLoginWebView", "HTTP error: " + errorResponse.getStatusCode() + " for URL: " + withoutQuery(String.valueOf(request.getUrl())));
                
                // ページ自体の認証エラーの場合はWebViewデータをクリア（再試行は一度だけ）
                if (request.isForMainFrame() && !authErrorRetried
                        && (errorResponse.getStatusCode() == 401 || errorResponse.getStatusCode() == 403)) {
                    authErrorRetried = true;
                    Log.d("ExternalLoginWebView", "Authentication error detected, clearing WebView data and reloading...");
                    // clearWebViewData drops cookies, cache, history and form data, so the reload
                    // goes out without the session that was refused.
                    clearWebViewData();
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.reload();
                        }
                    }, 1000); // 1秒後に再試行
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLの読み込みはWebView内で行う
                return false;
            }
        });
        // JavaScriptのインターフェースを追加
        webView.addJavascriptInterface(this, "ExternalLoginWebViewActivity");
        Log.d("ExternalLoginWebView", "JavaScript interface added");
        
        // A fresh start loads the auth page. After recreation, restoreState brings back the saved
        // page, but clearAllSessionsAndCookies has already run again in this onCreate, so earlier
        // cookies are gone.
        if (savedInstanceState == null) {
            Log.d("ExternalLoginWebView", "Loading URL: https://auth.example/auth");
            webView.loadUrl("https://auth.example/auth"); // 外部向け認証
        } else {
            Log.d("ExternalLoginWebView", "savedInstanceState is not null, restoring the page it showed");
            webView.restoreState(savedInstanceState);
        }
        Log.i("ExternalLoginWebView", "=== onCreate finished ===");
    }

    // ログ出力用にURLからクエリ(認可コード等)を除去
    private static String withoutQuery(String url) {
        // A null URL is passed through unchanged. Cutting at the first '?' turns, for example, a
        // URL ending in /auth/?code=xyz into one ending in /auth/.
        if (url == null) return null;
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }
    
    // 再生成（画面回転など）に備えて表示中のページを保存する
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((WebView) findViewById(R.id.external_login_webview)).saveState(outState);
    }

    @Override
    protected void onDestroy() {
        Log.d("ExternalLoginWebView", "onDestroy called, clearing WebView cache only");
        
        // WebView の履歴とキャッシュをクリア
        clearWebViewCacheOnly();
        // Cache, history, form data and WebView databases are cleared before super.onDestroy,
        // while the WebView can still be found. Cookies are not removed here, unlike in
        // clearWebViewData.
        super.onDestroy();
    }

    // JavaScript Interfaceを用いたview-source対応
    @JavascriptInterface
    public void viewSource(final String html) {
        // The bridge runs on a WebView background thread. The Handler, created with the activity,
        // moves parsing to the main thread, where findViewById, getUrl and finish are used.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (login_id != "") return; // 既にある場合は処理を抜ける

                // 対象URLを表示中の場合のみ処理する
                WebView sourceView = (WebView) findViewById(R.id.external_login_webview);
                String currentUrl = sourceView != null ? sourceView.getUrl() : null;
                // A null URL, or one not starting with the callback prefix, means the HTML belongs
                // to an earlier page and is ignored.
                if (currentUrl == null || !currentUrl.startsWith("https://auth.example/auth/?code")) return;

                try {
                    Document document = Jsoup.parse(html);

                    // pre タグや code タグ内のJSONテキストを取得
                    Elements preElements = document.select("pre, code");
                    String jsonText = "";
                    for (Element preElement : preElements) {
                        String text = preElement.text().trim();
                        if (text.startsWith("{") && text.endsWith("}")) {
                            jsonText = text;
                            break;
                        }
                    }

                    if (!jsonText.isEmpty()) {
                        // JSONテキストをパースして処理
                        Gson gson = new Gson();
                        // Gson maps the object onto ExternalLoginResponseModel by field name.
                        // Malformed JSON throws and falls into the catch, which then only looks
                        // for displayName.
                        ExternalLoginResponseModel externalLoginResponseModel = gson.fromJson(jsonText, ExternalLoginResponseModel.class);

                        // --- SharedPreferences に遷移先判定に必要な情報をまとめて保存 ---
                        externalLoginResponseModel.setSharedPreference(); // modelの値をspに保存
                        // Status and user ID are written after the model's own values have been
                        // stored.
                        MyHandaiApplication.setSpExternalLoginStatus("success");
                        MyHandaiApplication.setSpExternalUserId(externalLoginResponseModel.getOudpf_userid());

                        // --- Cookieを保存 ---
                        CookieHelper.saveCookies();

                        // --- WebView停止＆終了 ---
                        final WebView webView = (WebView) findViewById(R.id.external_login_webview);
                        if (webView != null) webView.stopLoading();

                        finish();
                        // return skips the displayName lookup, which only applies when no JSON was
                        // found.
                        return;
                    }

                    // プレーンHTMLの場合はID検索
                    Elements elements_1 = document.select("[id=displayName]");
                    if(elements_1.size() > 0) {
                        Element element_1 = elements_1.get(0);
                        login_id = element_1.attr("title");
                    }

                } catch (Exception e) {
                    // Any exception, from parsing or from the storing calls, ends up here. The
                    // HTML is parsed again and only the displayName lookup runs, so values already
                    // stored before the failure remain and finish is not called.
                    Log.e("ExternalLoginWebView", "JSON parsing error: " + e.getMessage());
                    // エラーが発生した場合はID検索にフォールバック
                    Document document = Jsoup.parse(html);
                    Elements elements_1 = document.select("[id=displayName]");
                    if(elements_1.size() > 0) {
                        Element element_1 = elements_1.get(0);
                        login_id = element_1.attr("title");
                    }
                }
            }
        });
    }

    // 画面右上にメニューを表示するため
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        Log.d("ExternalLoginWebView", "onCreateOptionsMenu called");
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.external_login_menu, menu);
        Log.d("ExternalLoginWebView", "Menu inflated, item count: " + menu.size());
        return super.onCreateOptionsMenu(menu);
    }

    // 画面右上のクローズが押されたときの処理
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        Log.d("ExternalLoginWebView", "onOptionsItemSelected called, item ID: " + item.getItemId());
        // IDをもとに、ボタン押下を判定
        if(item.getItemId() == R.id.external_login_view_close){
            Log.d("ExternalLoginWebView", "Close button clicked");
            PublicUserInfo PublicUserInfo = new PublicUserInfo("", "", "");
            PublicUserInfo.setSharedPreference();
            finish();
        }
        return true;
    }
    
    /**
     * WebView のキャッシュとデータをクリア
     */
    private void clearWebViewCacheOnly() {
        // Unlike clearWebViewData, this keeps cookies. The try catches any failure, so onDestroy
        // still reaches super.onDestroy.
        try {
            Log.d("ExternalLoginWebView", "Clearing WebView cache only...");
            
            // WebView の履歴とキャッシュをクリア
            WebView webView = (WebView) findViewById(R.id.external_login_webview);
        if (webView != null) {
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();
                Log.d("ExternalLoginWebView", "WebView cache cleared");
            }
            
            // WebView のデータベースを削除
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
            Log.d("ExternalLoginWebView", "WebView databases cleared");
            
        } catch (Exception e) {
            Log.e("ExternalLoginWebView", "Error clearing WebView cache: " + e.getMessage());
        }
    }
    
    /**
     * 全てのセッション、認証情報、キャッシュを確実に削除
     */
    private void clearAllSessionsAndCookies() {
        try {
            Log.d("ExternalLoginWebView", "Clearing all sessions and cookies...");
            
            // 1. CookieManager の全Cookie を削除
            CookieManager cookieManager = CookieManager.getInstance();
            // removeAllCookies finishes asynchronously and only logs its result. flush runs
            // straight after, and onCreate continues without waiting for the callback.
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean success) {
                    Log.d("ExternalLoginWebView", "All cookies removed: " + success);
                }
            });
            cookieManager.flush();
            
            // 2. WebView のデータベースを削除
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
            // webviewCookies.db is deleted only here, not in the other two clearing methods.
            deleteDatabase("webviewCookies.db");
            Log.d("ExternalLoginWebView", "WebView databases cleared");
            
            // 3. アプリケーションのキャッシュディレクトリをクリア
            try {
                // Cache directory errors are caught separately and logged on their own. The outer
                // catch covers the cookie and database steps.
                File cacheDir = getCacheDir();
                if (cacheDir != null && cacheDir.exists()) {
                    deleteRecursive(cacheDir);
                    Log.d("ExternalLoginWebView", "Cache directory cleared");
                }
        } catch (Exception e) {
                Log.e("ExternalLoginWebView", "Error clearing cache directory: " + e.getMessage());
            }
        
        } catch (Exception e) {
            Log.e("ExternalLoginWebView", "Error clearing all sessions and cookies: " + e.getMessage());
        }
    }
    
    /**
     * ディレクトリを再帰的に削除
     */
    private void deleteRecursive(File fileOrDirectory) {
        // Children are deleted depth first, so each directory is empty when its own delete runs.
        // The directory passed in, such as getCacheDir itself, is deleted last. The results of
        // delete are not checked.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
    
    /**
     * WebViewのデータをクリア
     */
    private void clearWebViewData() {
        try {
            Log.d("ExternalLoginWebView", "Clearing WebView data...");
            
            // CookieManager のCookieを削除
            CookieManager cookieManager = CookieManager.getInstance();
            // A null callback means the removal is not awaited. The reload in onReceivedHttpError
            // follows 1000 ms later.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
            Log.d("ExternalLoginWebView", "Cookies cleared");
            
            // WebView のキャッシュをクリア
            WebView webView = (WebView) findViewById(R.id.external_login_webview);
        if (webView != null) {
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();
                Log.d("ExternalLoginWebView", "WebView cache cleared");
            }
            
            // WebView のデータベースを削除
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
            Log.d("ExternalLoginWebView", "WebView databases cleared");
            
        } catch (Exception e) {
            Log.e("ExternalLoginWebView", "Error clearing WebView data: " + e.getMessage());
        }
    }
}
