/*
 * Runs a sign-in inside a WebView and pulls the signed-in user's ID out of the login page's HTML.
 * When the login page finishes loading, injected JavaScript hands the page's outer HTML to
 * viewSource through the JavaScript bridge. viewSource parses it with Jsoup and keeps the title of
 * the displayName element in login_id. When the mail inbox URL then starts loading, that ID and a
 * success status are saved to shared preferences and the activity closes. The menu either opens
 * help or cancels by saving an empty PublicUserInfo.
 */
package com.example.dev.myhandi.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.R;
import com.example.dev.myhandi.model.entity.PublicUserInfo;
import com.example.dev.myhandi.ui.base.BaseActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

// ロード先サイトよりview-sourceでHTMLを取得しJsoupで解析して必要な情報を抽出する
public class AzureAdWebViewActivity extends BaseActivity {

    // view-source対応
    private Handler handler = new Handler();
    /**
     * Filled by viewSource on the main thread from the displayName element's title. It stays empty
     * until the login page has been parsed, and onPageStarted reads it once the inbox URL appears.
     */
    private String login_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.azure_ad_web_view_act); // azure_ad_web_view_act.xml に定義
        Log.d("WebViewFromTextView:", "https://mail.office365.com");
        WebView webView = (WebView) findViewById(R.id.azure_ad_webview);
        webView.requestFocus();
        // JavaScript must be on for the injected javascript: call in onPageFinished to reach
        // viewSource.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true); // WebViewでのズームイン/アウト操作を有効化
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // キャッシュを使用しない
        webView.setWebViewClient(new WebViewClient() {

            // ページロード時のイベントを処理するように設定
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // URLが特定のURLか判断後に対応処理を行う
                if(url.contains("https://outlook.office365.com/mail/#")) {
                    if(login_id.equals("")) {
                        // 残っていたセッションでサインイン画面を通らずIDが取れなかった: Cookieを消してサインインからやり直す
                        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                            @Override
                            public void onReceiveValue(Boolean removed) {
                                // The reload waits for the removal callback, so the next load no
                                // longer carries the old session cookies.
                                view.loadUrl("https://mail.office365.com");
                            }
                        });
                        // Returning here saves neither status nor ID, so nothing is stored until a
                        // later inbox load arrives with an ID.
                        return;
                    }
                    // ログイン成功後：
                    // Shared Preferenceにログイン状態を「成功：success」と記録
                    MyHandaiApplication.setSpGraduateLoginStatus("success");
                    MyHandaiApplication.setSpGraduateLoginId(login_id); // login_id を保存
                    // stopLoading halts the inbox page so it is not rendered while the activity
                    // closes.
                    view.stopLoading();
                    finish();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // view-source対応: 対象URLか判断後にJavaScriptを実行するように追加
                if(url.equals("https://login.microsoftonline.com/common/login")) {

                    // The javascript: URL runs inside the loaded page and passes
                    // document.documentElement.outerHTML to viewSource. The object name in the
                    // string must match the name used with addJavascriptInterface below.
                    view.loadUrl("javascript:window.AzureAdWebViewActivity.viewSource" +
                            "(document.documentElement.outerHTML);");

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
            }

            /*URLの読み込みはWebView内で行う*/
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // JaveScriptのインターフェースを追加
        webView.addJavascriptInterface(this, "AzureAdWebViewActivity");
        // A fresh start loads the mail start page. After recreation, restoreState brings back the
        // page and history saved by onSaveInstanceState. login_id is not saved, so it starts empty
        // again.
        if (savedInstanceState == null) {
            webView.loadUrl("https://mail.office365.com"); // ログイン画面を読み込む
        } else {
            // 再生成時（画面回転など）は表示中だったページを戻す
            webView.restoreState(savedInstanceState);
        }
    }


    // 再生成（画面回転など）に備えて表示中のページを保存する
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((WebView) findViewById(R.id.azure_ad_webview)).saveState(outState);
    }

    // view-source対応
    @JavascriptInterface
    public void viewSource(final String html) {
        // Bridge calls arrive on a WebView background thread. The work is posted to the Handler,
        // which was created with the activity on the main thread, where findViewById and getUrl
        // may be called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(login_id != "") return; // 既にある場合は処理を抜ける

                // 対象URLを表示中の場合のみ処理する
                WebView sourceView = (WebView) findViewById(R.id.azure_ad_webview);
                String currentUrl = sourceView != null ? sourceView.getUrl() : null;
                // Checking the URL at run time drops HTML that arrives after the WebView has
                // already moved to another page.
                if(!"https://login.microsoftonline.com/common/login".equals(currentUrl)) return;

                // idを検索
                Document document = Jsoup.parse(html);
                // Only the first element with id displayName is used, and its title attribute
                // becomes the ID. With no match, login_id stays empty, and reaching the inbox will
                // then clear cookies and restart the sign-in.
                Elements elements_1 = document.select("[id=displayName]");
                if(elements_1.size() > 0) {
                    Element element_1 = elements_1.get(0);
                    login_id = element_1.attr("title");
                }
            }
        });
    }


    // 画面右上にメニューを表示するため
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.azure_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // 画面右上に表示されたメニューが押されたときの処理の実装
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // IDをもとに、ボタン押下を判定
        if(item.getItemId() == R.id.azure_menu_view_help){
            // ヘルプ画面へ
            Intent intent = new Intent(this, AzureLoginHelpWebViewActivity.class);
            startActivity(intent);
        }else{
            // Any item other than help cancels: an empty PublicUserInfo is written through
            // setSharedPreference and the activity closes without saving a login status.
            PublicUserInfo PublicUserInfo = new PublicUserInfo("", "", "");
            PublicUserInfo.setSharedPreference();
            finish();
        }
        // Returning true reports every item as handled, the help item included.
        return true;
    }


}
