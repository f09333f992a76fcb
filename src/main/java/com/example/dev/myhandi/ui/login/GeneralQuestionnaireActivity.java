/*
 * Shows the questionnaire for general users in a WebView and turns the answers into stored user
 * info once the site moves on. When the confirm page finishes loading, injected JavaScript gives
 * its HTML to viewSource, which reads the uid, attribute, area and ouimagine form values into
 * fields. When a later page starts loading, onPageStarted chooses the attribute to store by URL.
 * The home page uses the attribute from the form, while the OB/OG page and the external sign-in
 * hosts use fixed labels. Each of these branches saves the uid and a PublicUserInfo, then closes.
 * One information page is opened in the external browser instead.
 */
package com.example.dev.myhandi.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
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

/*
 * 一般ユーザー向けアンケート 対応処理用
 **/

public class GeneralQuestionnaireActivity extends BaseActivity {

    // view-source対応
    private Handler handler = new Handler();
    /**
     * These start empty and are filled only on the confirm page. If a finishing URL arrives before
     * that, empty strings are what get stored.
     */
    private String uuid = "";
    private String position_attribute = "", postal_code ="", university_image ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_questionnaire_act); // general_questionnaire_act.xml に定義
        Log.d("WebViewFromTextView:", "https://portal.example/questionnaire/index2.php");
        WebView webView = (WebView) findViewById(R.id.general_questionnaire_webview);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true); // WebViewでのズームイン/アウト操作を有効化
        webView.setWebViewClient(new WebViewClient() {
            // 個人情報の案内ページは外部ブラウザで開く
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Exact match only: this one address goes to an ACTION_VIEW intent, and returning
                // true keeps it out of the WebView. Every other URL returns false and loads in
                // place.
                if(url.equals("https://www.university.example/ja/guide/information/kojinjoho")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                    return true;
                }
                else return false;
            }

            // ページロード時のイベントを処理するように設定
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The branches are tested in order on the starting URL. The first two need an
                // exact match, so a query string stops them matching. The third matches any URL
                // containing the ciamlogin host suffix or the auth address.
                super.onPageStarted(view, url, favicon);

                // URLが特定のURLか判断後に対応処理を行う
                // 登録完了時の画面表示遷移先
                if(url.equals("https://portal.example/home.html")) {
                    // ログイン成功後：
                    // Shared preferenceに格納
                    MyHandaiApplication.setSpUid(uuid); // shared preference にユーザーIDを保存
                    // 属性、郵便番号、大学イメージをPublicUserInfoクラスのメソッドにて登録
                    PublicUserInfo PublicUserInfo = new PublicUserInfo(position_attribute, postal_code, university_image);
                    PublicUserInfo.setSharedPreference();
                    // stopLoading keeps the target page from being shown after the values have
                    // been stored.
                    view.stopLoading();
                    finish();
                }
                else if(url.equals("https://portal.example/questionnaire/ob-og-azule_ad.php")) {
                    // ログイン成功後：
                    // Shared preferenceに格納
                    MyHandaiApplication.setSpUid(uuid); // shared preference にユーザーIDを保存
                    // 属性、郵便番号、大学イメージをPublicUserInfoクラスのメソッドにて登録
                    PublicUserInfo PublicUserInfo = new PublicUserInfo("阪大OB/OG(OUMailをお持ちの方)", postal_code, university_image);
                    // Here the form's attribute is replaced by a fixed label, while the postal
                    // code and university image from the form are kept.
                    PublicUserInfo.setSharedPreference();
                    view.stopLoading();
                    finish();                        
                }
                else if(url.contains(".ciamlogin.com/")
                        || url.contains("https://auth.example/auth")
                ) {
                    // ログイン成功後：
                    // Shared preferenceに格納
                    MyHandaiApplication.setSpUid(uuid); // shared preference にユーザーIDを保存
                    // 属性、郵便番号、大学イメージをPublicUserInfoクラスのメソッドにて登録
                    PublicUserInfo PublicUserInfo = new PublicUserInfo("一般及び阪大関係者", postal_code, university_image);
                    PublicUserInfo.setSharedPreference();
                    view.stopLoading();
                    finish();                        
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // view-source対応
                // 対象URLか判断後にJavaScriptを実行するように追加
                // アンケート入力内容の確認画面
                if(url.equals("https://portal.example/questionnaire/confirm.php")) {

                    // The script reaches viewSource through the interface named
                    // GeneralQuestionnaireActivity registered below. confirm.php is the only page
                    // whose HTML is sent.
                    view.loadUrl("javascript:window.GeneralQuestionnaireActivity.viewSource" +
                            "(document.documentElement.outerHTML);");

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
            }
        });
        // JaveScriptのインターフェースを追加
        webView.addJavascriptInterface(this, "GeneralQuestionnaireActivity");
        // On recreation, restoreState returns to the saved page. The form fields are not saved, so
        // they stay empty until the confirm page is shown again.
        if (savedInstanceState == null) {
            webView.loadUrl("https://portal.example/questionnaire/index2.php");
        } else {
            // 再生成時（画面回転など）は表示中だったページを戻す
            webView.restoreState(savedInstanceState);
        }
    }

    // 再生成（画面回転など）に備えて表示中のページを保存する
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((WebView) findViewById(R.id.general_questionnaire_webview)).saveState(outState);
    }

    // view-source対応
    @JavascriptInterface
    public void viewSource(final String html) {
        // Posted to the main-thread Handler, because bridge calls arrive on a background thread
        // while findViewById and getUrl need the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 対象URLを表示中の場合のみ処理する
                WebView sourceView = (WebView) findViewById(R.id.general_questionnaire_webview);
                String currentUrl = sourceView != null ? sourceView.getUrl() : null;
                // Putting the constant first also makes a null URL count as a mismatch.
                if(!"https://portal.example/questionnaire/confirm.php".equals(currentUrl)) return;

                Document document = Jsoup.parse(html);
                // name = uid を記録
                Elements elements_1 = document.select("[name=uid]");
                Element element_1 = elements_1.get(0);
                uuid = element_1.val();

                // name = attribute を記録
                Elements elements_2 = document.select("[name=attribute]");
                Element element_2 = elements_2.get(0);
                position_attribute = element_2.val();

                // name = area を記録
                Elements elements_3 = document.select("[name=area]");
                if(elements_3.size() > 0) {
                    Element element_3 = elements_3.get(0);
                    postal_code = element_3.val();
                }

                // name = ouimagine を記録
                Elements elements_4 = document.select("[name=ouimagine]");
                if(elements_4.size() > 0) {
                    Element element_4 = elements_4.get(0);
                    university_image = element_4.val();
                }

            }
        });

    }


}
