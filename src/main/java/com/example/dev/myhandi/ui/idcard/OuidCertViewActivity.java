/*
 * Drives an in-app WebView through the ID portal's sign-in and certificate pages, and turns the
 * certificate list into calls back into this class. onCreate loads the portal, and onPageFinished
 * fills the login form from stored credentials. On the certificate list page it first hands the
 * page HTML to viewSource, which stores form fields and per-record serial numbers in
 * MyHandaiApplication, then rewires each download button to call download or downloadalert.
 * download posts those stored fields in the WebView's cookie session on a worker thread and saves
 * the reply as a PKCS12 file, whose import key onJsAlert later captures and checks with
 * chkCertificate.
 */
package com.example.dev.myhandi.ui.idcard;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.R;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OuidCertViewActivity extends AppCompatActivity {

    /**
     * Created with the activity on the main thread; viewSource posts its work here so the shared
     * MyHandaiApplication fields are written on the UI thread, and onDestroy drops anything still
     * pending.
     */
    private Handler handler = new Handler();
    /**
     * Form body built by download and read by its worker thread; reset to empty in onDestroy.
     */
    private String postparams= "";

    /**
     * Expires each cookie by rewriting it with an empty value and a 1970 expiry date; for example
     * "SID=abc; lang=ja" becomes "SID=; Expires=..." and "lang=; Expires=...". A null cookie
     * string means there is nothing stored for the domain, so nothing is done.
     */
    private void clearCookiesForDomain(String domain) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookiestring = cookieManager.getCookie(domain);
        if (cookiestring != null) {
            String[] cookies = cookiestring.split(";");
            for (String cookie : cookies) {
                String[] cookieParts = cookie.split("=");
                if (cookieParts.length > 0) {
                    String cookieName = cookieParts[0].trim();
                    String cookieString = cookieName + "=; Expires=Thu, 01 Jan 1970 00:00:01 GMT";
                    cookieManager.setCookie(domain, cookieString);
                }
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_auth_view);
        //アプリ開始時
        final WebView webView = findViewById(R.id.idcard_webview);
        if (savedInstanceState == null) {
            // The cache and the ID portal cookies are cleared only on a fresh start; a recreated
            // screen (e.g. after rotation) keeps its session.
            // WebView のキャッシュとClear
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();

            CookieManager cookieManager = CookieManager.getInstance();
            clearCookiesForDomain("https://web.idportal.example");
            clearCookiesForDomain("https://auth.idportal.example");

            // Writes the expired cookies to persistent storage before the first page load.
            cookieManager.flush();
        }

        webView.requestFocus();
        // JavaScript is needed both for the portal pages and for the scripts and bridge calls
        // injected below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Every page is fetched from the network, so the certificate list and its hidden fields
        // and CSRF token are always current.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A 100% start scale with a wide viewport and overview mode fits desktop-width portal
        // pages to the screen.
        webView.setInitialScale(100);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The login page is recognised by URL prefix. The script only sets field
                        // values and skips fields that are absent, so the user still presses the
                        // sign-in button; the username field receives the role ID.
                        if(url.startsWith("https://auth.idportal.example/idp/profile/SAML2/Redirect/SSO?execution=")){
                            // ID とパスワードは JavaScript の文字列リテラルとしてエスケープして埋め込む
                            view.loadUrl("javascript:(function() { " +
                                    "if (document.getElementById('username')) {" +
                                    "document.getElementById('username').value = " +
                                    JSONObject.quote(MyHandaiApplication.getOUIDRoleId()) + ";" +
                                    "}" +
                                    "if (document.getElementById('password')) {" +
                                    "document.getElementById('password').value = " +
                                    JSONObject.quote(MyHandaiApplication.getOuidPassword()) + ";" +
                                    "}" +
                                    "})()");
                        }
                        // Logs every finished URL.
                        Log.d("HTML出力",url);
                        // Exact match, fragment included. The first script sends the full HTML to
                        // viewSource so serial numbers and tokens are stored before any button is
                        // pressed. The second replaces each download button's onclick. The inner
                        // function is called per loop step so each handler keeps its own recordId
                        // rather than the last one. For button "sbmtDownload_3" it checks
                        // "status_3", and if that text has the invalid marker it calls
                        // downloadalert. preventDefault stops the page's own submit, so the
                        // download goes through download().
                        if(url.equals("https://web.idportal.example/saibed/Idmusercert#currentMenu")){
                            view.loadUrl("javascript:window.OuidCertViewActivity.viewSource(document.documentElement.outerHTML);");
                            view.loadUrl(
                                    "javascript:(function() { " +
                                            "var downloadButtons = document.querySelectorAll('input[id^=sbmtDownload_]');" +
                                            "for (var i = 0; i < downloadButtons.length; i++) {" +
                                            "  var button = downloadButtons[i];" +
                                            "  var recordId = button.id.replace('sbmtDownload_', '');" +
                                            "  button.onclick = function(recordId) {" +
                                            "    return function(event) {" +
                                            "      event.preventDefault();" +
                                            "      var statusElement = document.getElementById('status_' + recordId);" +
                                            "      if (statusElement && statusElement.textContent.trim().includes('無効')) {" +
                                            "        window.OuidCertViewActivity.downloadalert();" +
                                            "        return false;" +
                                            "      }" +
                                            "      window.OuidCertViewActivity.download(recordId);" +
                                            "      return false;" +
                                            "    };" +
                                            "  }(recordId);" +
                                            "}" + // forループの終了
                                            "})()"
                            );
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }
                    // Returning false lets this WebView load every navigation itself, keeping the
                    // portal inside the screen.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        return false;
                    }

                }
        );
        webView.setWebChromeClient(
                new WebChromeClient() {
                    // JavaScriptでのアラートの表示
                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                        // アラートの取得
                        if(message.contains("コピー")){
                            // Removes the fixed suffix to leave the key; for example
                            // "AbC123をコピーしました。" yields "AbC123".
                            String importKey = message.replace("をコピーしました。","");
                            // ダウンロードと同じく、ロールIDが空ならユーザーIDのファイルとキー
                            String roleId = MyHandaiApplication.getOUIDRoleId();
                            if(roleId == null || roleId.isEmpty()){
                                roleId = MyHandaiApplication.getOuidUserId();
                            }
                            MyHandaiApplication.setOuidImportKey(roleId,importKey);
                            // The key is kept only if it opens the saved file and yields a private
                            // key; otherwise the stored key is reset to empty and the user is
                            // asked to copy again.
                            if(chkCertificate(roleId + "_OuidCert.pfx",importKey))
                                new AlertDialog.Builder(OuidCertViewActivity.this)
                                        .setTitle("証明書")
                                        .setMessage(message + "画面を閉じて、再度、メニューの" + MyHandaiApplication.getOUIDImportKeyCopyMessage() + "をタップしてください。")
                                        .setPositiveButton("OK", null)
                                        .show();
                            else{
                                MyHandaiApplication.setOuidImportKey(roleId,"");
                                new AlertDialog.Builder(OuidCertViewActivity.this)
                                        .setTitle("証明書エラー")
                                        .setMessage("正しいインポートキーをコピーしてください。")
                                        .setPositiveButton("OK", null)
                                        .show();
                            }
                        }
                        // アラートを確認済みにしてtrueを返す
                        result.confirm();
                        // Confirming and returning true means the WebView shows no dialog of its
                        // own; alerts without the copy text are acknowledged silently.
                        return true;
                    }
                });

        // Downloads started by the page itself do nothing; certificate files are fetched only
        // through download().
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
        });
        // WebView に JavaScript Interface を追加（HTMLのソースコードを取得するため）
        webView.addJavascriptInterface(this, "OuidCertViewActivity");
        // WebViewにURL表示
        if (savedInstanceState == null) {
            webView.loadUrl("https://web.idportal.example");
        } else {
            // 再生成時（画面回転など）は表示中だったページを戻す
            webView.restoreState(savedInstanceState);
        }
    }

    /**
     * Opens the app-private file, loads it as PKCS12 using the import key as the password, and
     * reads the key under the first alias. Any exception gives false, including a missing file, a
     * wrong password, a null password or an empty store, whose nextElement throws.
     */
    private boolean chkCertificate(String filename,String password){
        try{
            KeyStore ks = KeyStore.getInstance("PKCS12");
            InputStream fis = MyHandaiApplication.getInstance().getApplicationContext().openFileInput(filename);
            char[] pass = password.toCharArray();
            ks.load(fis, pass);
            java.security.Key key = ks.getKey(ks.aliases().nextElement(),pass);
            return key instanceof PrivateKey;
        }catch (Exception e){
        }
        return false;
    }

    // 再生成（画面回転など）に備えて表示中のページを保存する
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the WebView's back/forward list so onCreate can call restoreState instead of
        // starting again from the portal top page.
        super.onSaveInstanceState(outState);
        ((WebView) findViewById(R.id.idcard_webview)).saveState(outState);
    }

    @Override
    protected void onDestroy() {
        // destroy comes last because the WebView cannot be used after it.
        WebView webView = findViewById(R.id.idcard_webview);
        if (webView != null) {
            webView.stopLoading(); // ロード中のページを停止
            webView.clearHistory(); // WebView の履歴をクリア
            webView.clearCache(true); // WebView のキャッシュをクリア
            webView.clearFormData(); // WebView のフォームデータをクリア
            webView.removeAllViews(); // WebView からすべてのView を削除
            webView.destroy(); // WebView オブジェクトを破棄
        }

        // handler に登録したすべての Runnable をキャンセル
        handler.removeCallbacksAndMessages(null);

        // PostDataをクリア
        postparams = "";

        // 親クラスの onDestroy() を呼び出す
        super.onDestroy();
    }


    // JavaScriptでのHTMLの取得
    @JavascriptInterface
    public void viewSource(String html) {
        // Bridge calls arrive on the WebView's background thread; posting moves the parsing and
        // the shared-state writes onto the main thread.
        handler.post(() -> {
            Document doc = Jsoup.parse(html);

            // Matches by id attribute; when an element is missing, an empty string is stored.
            Elements screenIdElements = doc.select("[id=screenId]");
            String screenId = screenIdElements.size() > 0 ? screenIdElements.get(0).val() : "";

            Elements actIdElements = doc.select("[id=actId]");
            String actId = actIdElements.size() > 0 ? actIdElements.get(0).val() : "";

            Elements csrfTokenElements = doc.select("[id=csrfToken]");
            String csrfToken = csrfTokenElements.size() > 0 ? csrfTokenElements.get(0).val() : "";

            // Maps record ID to serial number. Button "sbmtDownload_2" with hidden input
            // "hiddenserial_number_2" valued "ABC" gives {"2": "ABC"}. Buttons without a matching
            // hidden input are left out.
            Map<String, String> serialNumbersMap = new HashMap<>();
            Elements buttons = doc.select("input[id^=sbmtDownload_]");

            for (Element button : buttons) {
                String recordId = button.id().replace("sbmtDownload_", "");
                Element serialElement = doc.select("input[id=hiddenserial_number_" + recordId + "]").first();
                if (serialElement != null) {
                    String serialNumber = serialElement.val();
                    serialNumbersMap.put(recordId, serialNumber);
                }
            }

            // Each load of the list page clears the previous selection before storing the new
            // page's values.
            MyHandaiApplication.setSelectedRecordId("");
            MyHandaiApplication.setSerialNumbersMap(serialNumbersMap);
            MyHandaiApplication.setScreenId(screenId);
            MyHandaiApplication.setActId(actId);
            MyHandaiApplication.setCsrfToken(csrfToken);

            for (Map.Entry<String, String> entry : serialNumbersMap.entrySet()) {
                Log.d("レコード情報", "ID: " + entry.getKey() + ", Value: " + entry.getValue());
            }
        });
    }

    // JavaScriptでのアラート呼び出し
    @JavascriptInterface
    public void downloadalert() {
        runOnUiThread(() -> new AlertDialog.Builder(OuidCertViewActivity.this)
                .setTitle("証明書エラー")
                .setMessage("無効な証明書はダウンロードできません。")
                .setPositiveButton("OK", null)
                .show());
    }

    // サーバーに対して証明書のダウンロードリクエストを送信
    @JavascriptInterface
    public void download(String recordId) {
        // Runs on the bridge thread when a rewired button is pressed, reading the values
        // viewSource stored.
        Log.d("ダウンロード要求", "レコードID: " + recordId);
        MyHandaiApplication.setSelectedRecordId(recordId);
        // Null when the record had no hidden serial input; formEncode then sends the text "null".
        String serialNumber = MyHandaiApplication.getSerialNumbersMap().get(recordId);
        String screenId = MyHandaiApplication.getScreenId();
        String actId = MyHandaiApplication.getActId();
        String csrfToken = MyHandaiApplication.getCsrfToken();
        String hiddenSerialNumber = "hiddenserial_number_" + recordId;

        // For record "2" with serial "ABC" the body ends
        // "...&hiddenserial_number_2=ABC&recordSeq=2&sbmtDownload=" followed by the
        // percent-encoded UTF-8 button label.
        postparams = "screenId=" + formEncode(screenId) + "&actId=" + formEncode(actId) + "&csrfToken=" + formEncode(csrfToken) + "&" + formEncode(hiddenSerialNumber) + "=" + formEncode(serialNumber) + "&recordSeq=" + formEncode(recordId) + "&sbmtDownload=" + formEncode("ダウンロード");

        // Network access cannot run on the main thread, so the request runs on its own thread.
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://web.idportal.example/saibed/");
                conn = (HttpURLConnection) url.openConnection();

                // Copies the WebView's session cookies so the POST is made as the signed-in user.
                String cookiestring = CookieManager.getInstance().getCookie("https://web.idportal.example");
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Cookie", cookiestring);
                // Gives up after 15 s without a connection or 30 s without data.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setDoInput(true);

                // The writer is closed before the response is read, which completes the request
                // body.
                try (OutputStream os = conn.getOutputStream();
                     BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"))) {
                    writer.write(postparams);
                    writer.flush();
                }

                // Sends the request and waits for the status line.
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Same naming rule as onJsAlert: the role ID, or the user ID when it is empty,
                    // so a user ID "u123" gives "u123_OuidCert.pfx", the file chkCertificate later
                    // opens. MODE_PRIVATE replaces any earlier file.
                    String userId = MyHandaiApplication.getOUIDRoleId();
                    if(userId == null || userId.isEmpty()){
                        userId = MyHandaiApplication.getOuidUserId();
                    }
                    try (InputStream is = conn.getInputStream();
                         FileOutputStream fos = openFileOutput(userId + "_OuidCert.pfx", Context.MODE_PRIVATE)) {
                        // Copies the response body unchanged in 4 KB chunks.
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        while ((bytesRead = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, bytesRead);
                        }
                        runOnUiThread(() -> {
                            if (isFinishing() || isDestroyed()) return; // 閉じた画面には表示しない
                            new AlertDialog.Builder(OuidCertViewActivity.this)
                                .setTitle("証明書")
                                .setMessage("証明書をダウンロードしました。続けて、インポートキーの「コピー」ボタンをタップして、インポートキーをコピーしてください。")
                                .setPositiveButton("OK", null)
                                .show();
                        });
                    }
                } else {
                    runOnUiThread(() -> {
                        if (isFinishing() || isDestroyed()) return; // 閉じた画面には表示しない
                        new AlertDialog.Builder(OuidCertViewActivity.this)
                            .setTitle("エラー")
                            .setMessage("証明書のダウンロードに失敗しました。")
                            .setPositiveButton("OK", null)
                            .show();
                    });
                }
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    if (isFinishing() || isDestroyed()) return; // 閉じた画面には表示しない
                    new AlertDialog.Builder(OuidCertViewActivity.this)
                        .setTitle("エラー")
                        .setMessage("証明書のダウンロード中にエラーが発生しました。")
                        .setPositiveButton("OK", null)
                        .show();
                });
            }
        }).start();
    }

    /**
     * Applies form URL encoding, so "a b&c" becomes "a+b%26c". String.valueOf turns null into
     * "null". UTF-8 is supported on every Java platform, so the wrapped exception is not expected.
     */
    private static String formEncode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();
        // Fills the action bar from the azure_menu resource.
        inflater.inflate(R.menu.azure_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Selecting any menu item closes the screen, whichever item it is.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

}
