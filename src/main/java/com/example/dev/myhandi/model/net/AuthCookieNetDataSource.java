package com.example.dev.myhandi.model.net;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.googleotp.GoogleOTP;
import com.example.dev.myhandi.googleotp.OtpSourceException;
import com.example.dev.myhandi.model.entity.Login;
import com.example.dev.myhandi.model.net.api.AuthApi;
import com.example.dev.myhandi.model.net.api.KoanApi;
import com.example.dev.myhandi.model.net.api.MyHandaiApi;
import com.example.dev.myhandi.model.net.api.TabApi;
import com.example.dev.myhandi.model.net.cookie.PersistentCookieStore;
import com.example.dev.myhandi.model.repository.AuthCookieDataSource;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Singleton implementing AuthCookieDataSource. Its client and cookie-manager fields are replaced
 * by the login entry points and read by every request method that runs after them.
 */
public class AuthCookieNetDataSource implements AuthCookieDataSource {

    //LoginStoreという名前のSharedPreferences
    private static final String SP_LOGIN_STORE = "LoginStore";
    /**
     * LoginStore preferences opened in the constructor. saveLoginInfo writes the four encrypted
     * keys UserId, Password, Result and RoleId here, and getLoginInfo reads them back.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Cookie manager with an ACCEPT_ALL policy on top of a PersistentCookieStore. It is replaced
     * together with mOkHttpClient whenever an entry point builds a new client, and getKoanSSOLogin
     * also shares it.
     */
    private CookieManager mCookieManager;
    /**
     * Shared HTTP client holding the User-Agent interceptor and the cookie jar. It stays null
     * until loginKoan or a rebuilding entry point creates it. Methods that do not build it use
     * whatever instance the last builder left.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Set once by getInstance and returned on every later call.
     */
    private static AuthCookieNetDataSource INSTANCE;

    /**
     * AndroidKeyStoreのエイリアス
     */
    private static final String KEY_ALIAS = "MyHandaiLoginKey2";

    /**
     * プロバイダ
     */
    private static final String KEY_PROVIDER = "AndroidKeyStore";

    /**
     * KeyStore
     */
    private KeyStore mKeyStore = null;

    /**
     * AndroidKeyStoreManager
     */
    private AndroidKeyStoreManager mKeyStoreManager;

    //暗号化
    /**
     * アルゴリズム
     */
    private static final String ALGORITHM = "AES/CBC/PKCS7Padding";

    /**
     * 初期化ベクターキー
     * 以前のバージョンがIVを含めずに保存した値の復号に使う（暗号化は毎回ランダムなIVを使い、暗号文の前に保存する）
     */
    private static final String IVKEY = "hhk0zZToc6MGt76h";

    /**
     * Result of postMfaInfoServlet. onComplete gives the final response URL plus the sign form
     * value and the TOTP secret read from the MFA info page. onFailed covers a transport error, an
     * exception while parsing, or either value being empty.
     */
    interface PostMfaInfoServletCallback {
        void onComplete(String outputUrl, String sign, String secret);
        void onFailed();
    }

    /**
     * Result of postAuthRoleSelect. onComplete gives the final response URL and a non-empty
     * SAMLResponse value. onLoginFailed means the page carried no SAMLResponse. onFailed means the
     * request failed or reading the body threw.
     */
    interface AuthRoleCallback {
        void onComplete(String saml_url, String saml_response);
        void onFailed();
        void onLoginFailed();
    }

    /**
     * Like AuthRoleCallback, but it also returns RelayState. postAuthRoleSelectForTab and
     * postAuthRoleSelect2 call onLoginFailed when either SAMLResponse or RelayState comes back
     * empty.
     */
    interface AuthRoleForTabCallback {
        void onComplete(String saml_url, String saml_response, String relay_state);
        void onFailed();
        void onLoginFailed();
    }

    /**
     * Opens the LoginStore preferences in private mode and fetches the AndroidKeyStoreManager used
     * below API 23. No HTTP client is built here, so mOkHttpClient stays null until a login method
     * runs.
     */
    private AuthCookieNetDataSource() {
        Context context = MyHandaiApplication.getInstance().getApplicationContext();
        sharedPreferences = context.getSharedPreferences(SP_LOGIN_STORE, Context.MODE_PRIVATE);

        //キーストアのセットアップ
        mKeyStoreManager = AndroidKeyStoreManager.getInstance(context);

    }

    /**
     * The instance is created on the first call, so the constructor's preference and keystore
     * setup happen once per process; every later call returns that same object.
     */
    public static AuthCookieNetDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AuthCookieNetDataSource();
        }
        return INSTANCE;
    }

    /**
     * Signs in to KOAN using the IdP session already held in the cookies: a portal GET, a role
     * select with role_id at the URL where that GET ended, then the SAML POST to KOAN's Shibboleth
     * endpoint. userid and password are never sent in this chain. They are only stored, with
     * result false, when a step after the portal GET fails. A missing SAMLResponse reports
     * onLoginFailed and logs a login_error event. Other failures report onLoginUnknown.
     */
    @Override
    public void loginKoan(String userid, String password, String role_id, final LoginCallback callback) {

        // Copied into final locals so the nested anonymous callbacks can capture them.
        final String userID = userid;
        final String Password = password;
        final String Role_id = role_id;

        // 別プロセスからの再ログイン（掲示板のバックグラウンド）では、保存済みのCookieでクライアントを作る
        if (mOkHttpClient == null) {
            // The cookie store is not cleared here, unlike in the MyHandai entry points. This
            // chain posts no credentials, so it works only with whatever IdP session cookies are
            // already stored. An existing client is reused as it is.
            mCookieManager = new CookieManager(new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext()), CookiePolicy.ACCEPT_ALL);
            // Same settings as the other entry points: the User-Agent "MyHandai/<version name>" is
            // applied as a network interceptor, connect and write timeouts are 10 seconds, and the
            // read timeout is 30 seconds.
            mOkHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new UserAgentInterceptor("MyHandai/" + MyHandaiApplication.getVersionName()))
                    .cookieJar(new JavaNetCookieJar(mCookieManager))
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }

        // 初期処理:KOANPORTALをリクエスト
        // 成功フロー: ROLE確認ページ
        // 失敗フロー:callback.onLoginUnknown()
        getKoanPortalBase(new AuthCallback(){
            @Override
            public void onComplete(String previous_url) {

                // ROLE確認ページをリクエスト
                // 成功フロー: Idp ID,PW入力ページ
                // 失敗フロー:callback.onLoginUnknown()
                postAuthRoleSelect(previous_url, Role_id, new AuthRoleCallback() {
                    @Override
                    public void onComplete(String saml_url, String saml_response) {
                        // SAMLRESPONSEを含むhtmlをKOANーShibbolethに送信
                        // 成功フロー: callback.onLoginComplete()
                        // 失敗フロー:callback.onLoginUnknown()
                        postKoanShibboleth(saml_url, saml_response, new AuthCallback(){
                            @Override
                            public void onComplete(String url) {
                                callback.onLoginComplete();
                            }

                            @Override
                            public void onFailed() {
                                // Storing the credentials with result false means getLoginInfo
                                // reports a false result until a later successful save.
                                saveLoginInfo(userID, Password, false, Role_id);
                                callback.onLoginUnknown();
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        saveLoginInfo(userID, Password, false, Role_id);
                        callback.onLoginUnknown();
                    }

                    @Override
                    public void onLoginFailed() {
                        saveLoginInfo(userID, Password, false, Role_id);
                        // The bundle records which step failed (method1 and method2) and the
                        // reason "saml is empty". It is logged under the same login_error event
                        // that the portal GET failures use.
                        Bundle bundle = new Bundle();
                        bundle.putString("method1","postAuthRoleSelect");
                        bundle.putString("method2","onLoginFailed");
                        bundle.putString("callback","saml is empty");
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyHandaiApplication.getInstance().getApplicationContext());
                        mFirebaseAnalytics.logEvent("login_error", bundle );
                        callback.onLoginFailed();
                    }

                });
            }

            @Override
            public void onFailed() {
                // The portal GET failed before any IdP step, so nothing is saved on this path.
                callback.onLoginUnknown();
            }
        });
    }

    // KoanにGetリクエスト
    //成功フロー: KOANからリダイレクト
    //失敗フロー: onFailure
    private void getKoanPortalBase(final AuthCallback callback) {

        // No converter is registered because the call returns Call<Void>. Only the status and the
        // final URL are used.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(KoanApi.KOAN_DOCUMENT_ROOT_URL)
                .client(mOkHttpClient)
                .build();

        KoanApi api = retrofit.create(KoanApi.class);

        Call<Void> call1 = api.getKoanPortalBase();
        // enqueue runs the request off the caller's thread. On Android, Retrofit delivers
        // onResponse and onFailure on the main thread.
        call1.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call1, Response<Void> response) {
                // raw().request() is the request that produced the final response. After redirects
                // it points at the page where the chain ended, and that URL is handed to the next
                // step. onResponse fires for any HTTP status, so an error page still counts as
                // success here.
                okhttp3.Response raw = response.raw();
                String url = raw.request().url().toString();
                Log.d("通信1 -> ", "成功");
                Log.d("結果1 -> ", url);
                callback.onComplete(url);
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Only transport-level failures reach this path, with no response at all. The
                // throwable's message goes into the analytics bundle as "callback".
                Log.d("通信1 -> ", "失敗");
                Bundle bundle = new Bundle();
                bundle.putString("method1","getKoanPortalBase");
                bundle.putString("method2","onFailure");
                bundle.putString("callback",t.getMessage());
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyHandaiApplication.getInstance().getApplicationContext());
                mFirebaseAnalytics.logEvent("login_error", bundle );
                callback.onFailed();
            }
        });

    }

    //ID,PW入力ページにPOST、さらにcookieを保存し、その後に遷移されるUrlを返す。
    //成功フロー: SAML検証ページ
    //失敗フロー: onFailure
    private void postAuthLogin(String previous_url, String UserId, String Password, final AuthCallback callback) {
        String previousurl = previous_url;
        String userId = UserId;
        String password = Password;

        // RxJavaCallAdapterFactory lets AuthApi methods return rx Observables of Response. Gson is
        // registered as well, though the Void body needs no conversion.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();


        AuthApi api = retrofit.create(AuthApi.class);
        // Sends the previous URL, the ID, the password, an empty string and the label "ログイン" to
        // AuthApi.postAuthLogin. The work subscribes on a new thread and is observed on the main
        // thread, so the callbacks below may touch UI-bound state.
        api.postAuthLogin(previousurl, userId, password, "", "ログイン")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Void>>() {
                    // onCompleted only logs. The result is delivered in onNext, which runs before
                    // it.
                    @Override
                    public void onCompleted() {
                        Log.d("通信2 -> ", "完了");
                    }

                    // Transport or adapter errors end the step with onFailed, and onNext is not
                    // called in that case.
                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("通信2 -> ", "失敗");
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        // Any HTTP status counts as success. The URL passed on is where the POST's
                        // redirects ended, and loginMyHandai uses it as the previous URL for role
                        // select.
                        okhttp3.Response raw = response.raw();
                        String url = raw.request().url().toString();
                        Log.d("通信2 -> ", "成功");
                        Log.d("結果2 -> ", url);
                        callback.onComplete(url);
                    }
                });
    }

    //ID,PW入力ページにPOST、さらにcookieを保存し、その後に選択Roleをreturnする。
    private void postAuthLoginRoleSelect(String previous_url, String UserId, String Password, final AuthCallback callback) {
        String previousurl = previous_url;
        String userId = UserId;
        String password = Password;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();


        AuthApi api = retrofit.create(AuthApi.class);
        // Same arguments as postAuthLogin, but AuthApi's postAuthLoginRoleSelect returns the
        // response body so the role table can be read from it.
        api.postAuthLoginRoleSelect(previousurl, userId, password, "", "ログイン")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("通信2 -> ", "完了");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("通信2 -> ", "失敗");
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        Log.d("通信2 -> ", "成功");
                        // res stays empty when there is no body. Jsoup then parses an empty
                        // document, and the result is an empty role list rather than onFailed.
                        String res = "";
                        try {
                            if(response.body() != null) {
                                MediaType contentType = response.body().contentType();
                                res = response.body().string();
                            }

                            Document doc = Jsoup.parse(res);
                            String value = "";
                            String roleid = "";
                            String personid = "";
                            String organetype = "";
                            String role = "";
                            // Scans every table row. Only rows with exactly five cells count as
                            // role rows, and such a row is kept only when the input in its first
                            // cell has a non-empty value attribute.
                            Elements elements = doc.select("tr");
                            for(Element tr : elements){
                                Elements tds = tr.select("td");
                                if(tds.size() == 5){
                                    roleid = tds.get(0).select("input").attr("value");
                                    personid = tds.get(1).text();
                                    organetype = tds.get(2).text();
                                    role = tds.get(3).text();
                                    if(!roleid.equals("")){
                                        // Each kept role is appended as
                                        // roleid:personid:organetype:role followed by a comma. For
                                        // example, an input value R1 with cell texts P1, T1 and
                                        // Staff gives "R1:P1:T1:Staff,", and a second role adds
                                        // another comma-terminated entry. The fifth cell is not
                                        // read.
                                        value = value + roleid + ":" + personid + ":" + organetype + ":" + role + ",";
                                    }

                                }
                            }
                            // An empty value, meaning no qualifying rows, is still reported
                            // through onComplete, so callers must treat an empty string as "no
                            // roles".
                            callback.onComplete(value);
                        } catch ( Exception e ){
                            // Reading the body or parsing can throw, and any exception here
                            // becomes onFailed.
                            callback.onFailed();
                        }
                    }
                });
    }

    //ROLE確認ページをリクエストし、SAMLRESPONSE, SHIBBOLETHのURLを返す。
    //成功フロー: IDP ID,PW入力ページ
    //失敗フロー: onFailure
    private void postAuthRoleSelect(String previous_url, String role_id, final AuthRoleCallback callback) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        AuthApi api = retrofit.create(AuthApi.class);
        // Posts previous_url and role_id to the role select endpoint.
        // loginMyHandaiAuthRoleSelectUrl and loginMyHandaiAuthLoginUrl4Campus pass an empty
        // previous_url, so for them only the session cookies tie this request to the earlier
        // login.
        api.postAuthRoleSelect(previous_url, role_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("通信3 -> ", "完了");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("通信3 -> ", "失敗");
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        Log.d("通信3 -> ", "成功");
                        String res = "";
                        try {
                            if(response.body() != null) {
                                MediaType contentType = response.body().contentType();
                                res = response.body().string();
                            }
                            Document doc = Jsoup.parse(res);
                            String value = "";
                            // Takes the value attribute of the first element whose name is
                            // SAMLResponse. Any later matches are ignored.
                            Elements elms = doc.select("[name=SAMLResponse]");
                            Iterator<Element> iterator = elms.iterator();
                            if (iterator.hasNext()) {
                                value = iterator.next().attr("value");
                            }
                            // Only the length of the SAMLResponse goes to the log, not its
                            // content.
                            Log.d("結果3:saml ->", String.valueOf(value.length()));
                            // A missing or empty SAMLResponse goes to onLoginFailed. Callers map
                            // that to a login failure, which keeps it separate from onFailed (a
                            // transport or parse error).
                            if (value.equals("")) {
                                callback.onLoginFailed();
                                return;
                            }
                            okhttp3.Response raw = response.raw();
                            //サーバーのレスポンスURLを返す
                            String url = raw.request().url().toString();
                            Log.d("結果3:url ->", url);
                            // The URL of the page that carried the form is passed on as saml_url,
                            // together with the SAMLResponse value.
                            callback.onComplete(url, value);
                        } catch ( Exception e ){
                            callback.onFailed();
                        }
                    }
                });
    }

    //SAMLResponseとRelayStateを埋め込んだPOSTの内容を、KOAN-Shibbolethに投げる。
    //成功フロー: callback.onLoginComplete()
    //失敗フロー: onFailure
    private void postKoanShibboleth(String koan_shibboleth_url, String sAMLResponse, final AuthCallback callback) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(KoanApi.KOAN_DOCUMENT_ROOT_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // The RelayState sent is KoanApi's document root joined with its portal path.
        String relay_state = KoanApi.KOAN_DOCUMENT_ROOT_URL + KoanApi.KOAN_PORTAL_BASE_URL;
        KoanApi api = retrofit.create(KoanApi.class);
        api.postKoanShibboleth(koan_shibboleth_url , sAMLResponse, relay_state)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Void>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("通信4 -> ", "完了");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("通信4 -> ", "失敗");
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        // Any response counts as a completed login. The URL passed on is an empty
                        // string, and loginKoan does not read it.
                        Log.d("通信4 -> ", "成功");
                        callback.onComplete("");
                    }
                });
    }

    //koan-ssoのurlにgetリクエスト：リダイレクトだがokhttpだと、リダイレクトをたどるので
    //IdPのroleselectのgetリクエストを行う
    //成功フロー: 確認ページ
    //失敗フロー: onFailure
    private void getKoanSSOLogin(final AuthCallback callback) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // Separate client that shares mCookieManager, so cookies set by this request are visible
        // to later mOkHttpClient requests. It has the same timeouts but no User-Agent interceptor.
        OkHttpClient newClient = new OkHttpClient.Builder()
        .cookieJar(new JavaNetCookieJar(mCookieManager))
        .connectTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(KoanApi.KOAN_DOCUMENT_ROOT_URL)
                .client(newClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        KoanApi api = retrofit.create(KoanApi.class);
        // The target is the IdP role select URL, built from AuthApi's base URL and role select
        // path constants.
        Call<Void> res = api.getKoanSSOLogin(AuthApi.AUTH_BASE_URL + AuthApi.AUTH_ROLE_SELECT_URL);
        res.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d("通信5 -> ", "成功");
                // Success is reported with an empty string whatever the status.
                callback.onComplete("");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.d("通信5 -> ", "失敗");
                callback.onFailed();
            }
        });
    }

    //MyHandaiのIDおよびPWが正しいかをチェックするために、IDおよびPWで認証を行う
    @Override
    public void loginMyHandaiRoleChk(String userid, String password, final LoginRoleSelectCallback callback) {

        // Checks an ID and password by logging in and reading the role list: a portal GET, then
        // the ID/password POST that returns the role table. The credentials are saved first with
        // an empty role and result false, and nothing in this chain saves a true result.
        final String userID = userid;
        final String Password = password;
        final String Role_id = "";
        saveLoginInfo(userID, Password, false, Role_id);
        // Removes every persisted cookie before building a fresh manager on the same store, so the
        // check starts with no earlier IdP or portal session.
        CookieStore store = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
        store.removeAll();
        // ACCEPT_ALL keeps every cookie the portal and the IdP set during the redirects.
        mCookieManager = new CookieManager(store, CookiePolicy.ACCEPT_ALL);

        //OkhttpclientにCookieManagerを登録
        //ネットワークインターセプター は、ネットワークにデータが送信されるときに、カスタムヘッダーを付加するために使用される。
        //今回は「User-Agent」の情報を書き換え
        mOkHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new UserAgentInterceptor("MyHandai/" + MyHandaiApplication.getVersionName()))
                .cookieJar(new JavaNetCookieJar(mCookieManager))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // 初期処理:MyHandaiPORTALをリクエスト
        // 成功フロー:ID,PW入力ページ
        // 失敗フロー:callback.onLoginRoleSelectUnknown()
        getMyHandaiPortalBase(new AuthCallback(){
            @Override
            public void onComplete(String previous_url) {
                // ID,PW入力ページ
                // IDおよびPWを埋め込んでPOSTし、ロール一覧を取得
                // 失敗フロー:callback.onLoginRoleSelectFailed()
                postAuthLoginRoleSelect(previous_url, userID, Password, new AuthCallback(){
                    @Override
                    public void onComplete(String value) {
                        // value is the comma-terminated role list from postAuthLoginRoleSelect,
                        // and it may be empty.
                        callback.onLoginRoleSelectComplete(value);
                    }

                    @Override
                    public void onFailed() {
                        // A failure of the login POST or of parsing reports
                        // onLoginRoleSelectFailed, while a failure of the portal GET below reports
                        // onLoginRoleSelectUnknown.
                        callback.onLoginRoleSelectFailed();
                    }
                });
            }

            @Override
            public void onFailed() {
                callback.onLoginRoleSelectUnknown();
            }

        });
    }

    //userid,passwordで認証し、roleselectする。
    //成功フロー: callback.onLoginComplete()
    //失敗フロー: 各種callbackが呼ばれてログイン不能となる
    @Override
    public void loginMyHandai(String userid, String password, String role_id, final LoginCallback callback) {

        final String userID = userid;
        final String Password = password;
        final String Role_id = role_id;
        // Stored with result false at the start. Only the final Shibboleth success below
        // overwrites it with result true.
        saveLoginInfo(userID, Password, false, Role_id);
        //cookie管理用データストア
        CookieStore store = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
        // Clearing the store and building a new manager and client means every request in this
        // chain starts from an empty cookie jar.
        store.removeAll();
        mCookieManager = new CookieManager(store, CookiePolicy.ACCEPT_ALL);

        //OkhttpclientにCookieManagerを登録
        //ネットワークインターセプター は、ネットワークにデータが送信されるときに、カスタムヘッダーを付加するために使用される。
        //今回は「User-Agent」の情報を書き換え
        mOkHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new UserAgentInterceptor("MyHandai/" + MyHandaiApplication.getVersionName()))
                .cookieJar(new JavaNetCookieJar(mCookieManager))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // 初期処理:MyHandaiPORTALをリクエスト
        // 成功フロー:ID,PW入力ページ
        // 失敗フロー:callback.onLoginUnknown()
        getMyHandaiPortalBase(new AuthCallback(){
            @Override
            public void onComplete(String previous_url) {
                // ID,PW入力ページ
                // IDおよびPWを埋め込んでPOST
                // 成功フロー:ROLE確認ページのurl
                // 失敗フロー:onFailure
                postAuthLogin(previous_url, userID, Password, new AuthCallback(){
                    @Override
                    public void onComplete(String url) {
                        // ROLE確認ページから、SAMLRESPONSE,MyHandai-SHIBBOLETH URLを抜き出す
                        // 成功フロー:MyHandai-SHIBBOLETH
                        // 失敗フロー:callback.onLoginUnknown()
                        postAuthRoleSelect(url, Role_id, new AuthRoleCallback() {
                            @Override
                            public void onComplete(String saml_url, String saml_response) {
                                // SAMLResponseを含むhtmlをMyHandaiーShibbolethに送信
                                // 成功フロー: callback.onLoginComplete
                                // 失敗フロー:callback.onLoginUnknown()

                                postMyHandaiShibboleth(saml_url, saml_response, new AuthCallback(){
                                    @Override
                                    public void onComplete(String url) {
                                        // Marks the saved login as successful, so getLoginInfo
                                        // reports result true until the next save.
                                        saveLoginInfo(userID, Password, true, Role_id);
                                        callback.onLoginComplete();
                                    }

                                    @Override
                                    public void onFailed() {
                                        callback.onLoginUnknown();
                                    }
                                });
                            }

                            @Override
                            public void onFailed() {
                                callback.onLoginUnknown();
                            }

                            @Override
                            public void onLoginFailed() {
                                // onLoginFailed is used only for a role select page without a
                                // SAMLResponse. Every other failure in this chain reports
                                // onLoginUnknown.
                                callback.onLoginFailed();
                            }

                        });

                    }

                    @Override
                    public void onFailed() {
                        callback.onLoginUnknown();
                    }
                });
            }

            @Override
            public void onFailed() {
                callback.onLoginUnknown();
            }

        });
    }

    //MyHandaiにGetリクエスト
    //成功フロー: MyHandaiからのリダイレクト
    //失敗フロー: onFailure
    private void getMyHandaiPortalBase(final AuthCallback callback) {

        // Mirrors getKoanPortalBase against the MyHandai document root. The final URL after
        // redirects becomes previous_url for postAuthLogin, postAuthLoginRoleSelect or
        // postAuthLoginMFA.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyHandaiApi.MYHANDAI_DOCUMENT_ROOT_URL)
                .client(mOkHttpClient)
                .build();

        MyHandaiApi api = retrofit.create(MyHandaiApi.class);

        Call<Void> call1 = api.getMyHandaiPortalBase();
        call1.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call1, Response<Void> response) {
                okhttp3.Response raw = response.raw();
                String url = raw.request().url().toString();
                Log.d("通信1 -> ", "成功");
                Log.d("結果1 -> ", url);
                callback.onComplete(url);
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.d("通信1 -> ", "失敗");
                Bundle bundle = new Bundle();
                bundle.putString("method1","getMyHandaiPortalBase");
                bundle.putString("method2","onFailure");
                bundle.putString("callback",t.getMessage());
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyHandaiApplication.getInstance().getApplicationContext());
                mFirebaseAnalytics.logEvent("login_error", bundle );
                callback.onFailed();
            }
        });

    }


    //SAMLResponseとRelayStateを埋め込んだPOSTの内容を、MyHandai-Shibbolethに投げる。
    //成功フロー: callback.onLoginComplete()
    //失敗フロー: onFailure
    private void postMyHandaiShibboleth(String myhandai_shibboleth_url, String sAMLResponse, final AuthCallback callback) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyHandaiApi.MYHANDAI_DOCUMENT_ROOT_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // The RelayState sent here is the MyHandai document root itself.
        String relay_state = MyHandaiApi.MYHANDAI_DOCUMENT_ROOT_URL;
        MyHandaiApi api = retrofit.create(MyHandaiApi.class);
        api.postMyHandaiShibboleth(myhandai_shibboleth_url , sAMLResponse, relay_state)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Void>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("通信4 -> ", "完了");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("通信4 -> ", "失敗");
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        Log.d("通信4 -> ", "成功");
                        // Any response counts as success, and the caller receives an empty string.
                        callback.onComplete("");
                    }
                });
    }

    //MyHandai-ssoのurlにgetリクエスト：リダイレクトだがokhttpだと、リダイレクトをたどるので
    //IdPのroleselectのgetリクエストを行う
    //成功フロー: 確認ページ
    //失敗フロー: onFailure
    private void getMyHandaiSSOLogin(final AuthCallback callback) {

        // Unlike getKoanSSOLogin, this uses mOkHttpClient, so the User-Agent interceptor applies.
        // The target is again the IdP role select URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyHandaiApi.MYHANDAI_DOCUMENT_ROOT_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        MyHandaiApi api = retrofit.create(MyHandaiApi.class);
        Call<Void> res = api.getMyHandaiSSOLogin(AuthApi.AUTH_BASE_URL + AuthApi.AUTH_ROLE_SELECT_URL);
        res.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d("通信5 -> ", "成功");
                callback.onComplete("");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.d("通信5 -> ", "失敗");
                callback.onFailed();
            }
        });
    }

    /**
     * Tabにログイン
     */
    @Override
    public void loginTab(String tabUrl, final LoginCallback callback) {

        // Reads the role saved by the last saveLoginInfo, which is empty if none was stored or
        // decryption failed. The chain uses mOkHttpClient as an earlier login left it.
        String role_id = getLoginInfo().getmRoleId();
        // 初期処理:TabのURLをリクエスト
        // 成功フロー: ROLE確認ページ
        // 失敗フロー:callback.onLoginUnknown()
        getTabPortalBase(tabUrl, new AuthCallback(){
            @Override
            public void onComplete(String previous_url) {
                // If the tab GET ended at a URL that does not contain AUTH_BASE_URL, the stored
                // cookies were enough and no SAML exchange is done. Otherwise role select runs at
                // that IdP URL.
                if (previous_url.contains(AuthApi.AUTH_BASE_URL) == false) {
                    // IdPに遷移しなかった場合は、すでに認証済み
                    callback.onLoginComplete();
                } else {
                    // ROLE確認ページをリクエスト
                    // 成功フロー: Idp ID,PW入力ページ
                    // 失敗フロー:callback.onLoginUnknown()
                    postAuthRoleSelectForTab(previous_url, role_id, new AuthRoleForTabCallback() {
                        @Override
                        public void onComplete(String saml_url, String saml_response, String relay_state) {
                            // SAMLRESPONSE, RelayStateを含むhtmlをTab-Shibbolethに送信
                            // 成功フロー: callback.onLoginComplete()
                            // 失敗フロー:callback.onLoginFailed()
                            postTabShibboleth(tabUrl, saml_url, saml_response, relay_state, new AuthCallback(){
                                @Override
                                public void onComplete(String url) {
                                    callback.onLoginComplete();
                                }

                                @Override
                                public void onFailed() {
                                    // In the tab chain a failed Shibboleth POST counts as a login
                                    // failure, whereas loginKoan reports it as onLoginUnknown.
                                    callback.onLoginFailed();
                                }
                            });
                        }

                        @Override
                        public void onFailed() {
                            callback.onLoginUnknown();
                        }

                        @Override
                        public void onLoginFailed() {
                            callback.onLoginFailed();
                        }

                    });

                }

            }
            @Override
            public void onFailed() {
                callback.onLoginUnknown();
            }
        });

    }

    /**
     * TabのURLにGetリクエスト
     * 成功フロー: リダイレクト後のURL
     * 失敗フロー: onFailure
     */
    private void getTabPortalBase(String tabUrl, final AuthCallback callback) {

        URL urltab = null;
        try {
            urltab = new URL(tabUrl); //引数で指定した文字列をurlとするURLオブジェクトを作成
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String host = urltab.getHost(); //URLからホストを抽出

        // The Retrofit base is only scheme, "://" and host, so the port, path and query of tabUrl
        // do not appear in it.
        String tabbase = urltab.getProtocol() + "://" + host;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(tabbase) //host/
                .client(mOkHttpClient)
                .build();

        TabApi api = retrofit.create(TabApi.class);
        // The full tabUrl is passed to TabApi.getTabPortalBase, separate from the base URL built
        // above.
        Call<Void> call1 = api.getTabPortalBase(tabUrl);
        call1.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call1, Response<Void> response) {
                okhttp3.Response raw = response.raw();
                // The URL where redirects ended. loginTab checks it for the IdP base URL to decide
                // whether authentication is needed.
                String responseurl = raw.request().url().toString();
                Log.d("通信1 -> ", "成功");
                Log.d("結果1 -> ", responseurl);
                callback.onComplete(responseurl);
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.d("通信1 -> ", "失敗");
                callback.onFailed();
            }
        });

    }

    //ROLE確認ページをリクエストし、SAMLRESPONSE, RelayState, TAB-SHIBBOLETHURLを返す。
    //成功フロー: IDP ID,PW入力ページ
    //失敗フロー: onFailure
    private void postAuthRoleSelectForTab(String previous_url, String role_id, final AuthRoleForTabCallback callback) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        AuthApi api = retrofit.create(AuthApi.class);
        // Same role select POST as postAuthRoleSelect, but RelayState must also be present in the
        // reply.
        api.postAuthRoleSelect(previous_url, role_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("通信3 -> ", "完了");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("通信3 -> ", "失敗");
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        Log.d("通信3 -> ", "成功");
                        String res = "";
                        try {
                            if(response.body() != null) {
                                MediaType contentType = response.body().contentType();
                                res = response.body().string();
                            }
                            Document doc = Jsoup.parse(res);
                            Elements elms = doc.select("[name=SAMLResponse]");
                            Iterator<Element> iterator = elms.iterator();
                            String samlresponse = "";
                            if (iterator.hasNext()) {
                                samlresponse = iterator.next().attr("value");
                            }
                            Log.d("結果3:saml ->", String.valueOf(samlresponse.length()));
                            if (samlresponse.equals("")) {
                                callback.onLoginFailed();
                                return;
                            }

                            // Value of the first element named RelayState. It is passed unchanged
                            // to postTabShibboleth.
                            Elements elms2 = doc.select("[name=RelayState]");
                            Iterator<Element> iterator2 = elms2.iterator();
                            String relay_state = "";
                            if (iterator2.hasNext()) {
                                relay_state = iterator2.next().attr("value");
                            }
                            Log.d("結果3:relayState ->", relay_state);
                            // An empty RelayState is treated like a missing SAMLResponse and
                            // reports onLoginFailed.
                            if (relay_state.equals("")) {
                                callback.onLoginFailed();
                                return;
                            }
                            okhttp3.Response raw = response.raw();
                            //サーバーのレスポンスURLを返す:TABにPOST
                            String url = raw.request().url().toString();
                            Log.d("結果3:url ->", url);
                            callback.onComplete(url, samlresponse, relay_state);
                        } catch ( Exception e ){
                            callback.onFailed();
                        }
                    }
                });
    }


    //SAMLResponseとRelayStateを埋め込んだPOSTの内容を、Tab-Shibbolethに投げる。
    //成功フロー: callback.onLoginComplete()
    //失敗フロー: onFailure
    private void postTabShibboleth(String tabUrl, String tab_shibboleth_url, String sAMLResponse, String relay_state, final AuthCallback callback) {

        URL urltab = null;
        try {
            urltab = new URL(tabUrl); //引数で指定した文字列をurlとするURLオブジェクトを作成
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String host = urltab.getHost(); //URLからホストを抽出

        String tabbase = urltab.getProtocol() + "://" + host;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(tabbase) //host/
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // toShib is scheme, "://", host and this fixed path. A tab page on host h at any path
        // therefore posts to h's /Shibboleth.sso/SAML2/POST, and any port in tabUrl is dropped.
        String path = "/Shibboleth.sso/SAML2/POST";
        String toShib = tabbase + path;

        TabApi api = retrofit.create(TabApi.class);
        // Sends toShib, the role select page URL received as tab_shibboleth_url, the SAMLResponse
        // and the RelayState.
        api.postTabShibboleth(toShib , tab_shibboleth_url, sAMLResponse, relay_state)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Void>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("通信4 -> ", "完了");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("通信4 -> ", "失敗");
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        // The final URL is only logged. Completion passes an empty string, which
                        // loginTab ignores.
                        okhttp3.Response raw = response.raw();
                        String url = raw.request().url().toString();
                        Log.d("通信4 -> ", "成功");
                        Log.d("結果4 -> ", url);
                        callback.onComplete("");
                    }
                });
    }

    //以前のcookieをすべて確認・ログ出力する

    private void logCookie(){
        // Opens a new PersistentCookieStore on the application context and logs each cookie with
        // its index.
        PersistentCookieStore store = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
        List<HttpCookie> cookies = store.getCookies();
        for (int i = 0; i < cookies.size(); i++) {
            HttpCookie cookie = cookies.get(i);
            Log.d("Cookie -> ", "Cookie[" + i + "]: " + cookie);
        }
    }
    /*
     * cookieからShibSessionキーを取得し、ログインによるものかの判定をする。
     * -ログイン時にCookieを保存しているはずなので、それが保存されているか確認して存在したらonAuthを呼ぶ。
     */
    @Override
    public void getAuth(GetAuthCallback callback) {
        PersistentCookieStore store = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());

        List<HttpCookie> cookies = store.getCookies();
        for (int i = 0; i < cookies.size(); i++) {
            HttpCookie cookie = cookies.get(i);
            // Matches on the cookie's string form, so a cookie counts if its name or value
            // includes "_shibsession". The first match stops the scan with onAuth. The check is
            // local only, and no request confirms the session with a server.
            if (cookie.toString().contains("_shibsession")) {
                callback.onAuth();
                return;
            }
        }
        // Reached when the store is empty or no cookie matches.
        callback.onNotAuth();
    }

    @Override
    public void reset() {
        // Clears the persisted cookies only. mCookieManager and mOkHttpClient stay as they are.
        PersistentCookieStore store = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
        store.removeAll();
    }

    /*
     * ユーザ情報の保存
     * AndroidKeyStore + AES +SharedPreferences
     */
    private void saveLoginInfo(String userid, String password, Boolean result, String role_id) {
        String Id = userid;
        String Password = password;
        String strIdEnc = "";
        String strPasswordEnc = "";
        String strResultEnc = "";
        String strRoleIdEnc = "";
        // The plain ID and password are handed to MyHandaiApplication on every call, at every API
        // level, before any encryption.
        MyHandaiApplication.setOuidUserId(Id);
        MyHandaiApplication.setOuidPassword(Password);
        // On API 23 and above, encrypt returns finished "IV:ciphertext" Base64 text. Below that,
        // AndroidKeyStoreManager returns bytes that are Base64-encoded here with DEFAULT flags,
        // which may insert line breaks. getLoginInfo must use the same branch to read them back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            strIdEnc = encrypt(userid);
            strPasswordEnc = encrypt(password);

            // result is stored as the encrypted text "true" or "false". Comparing the Boolean
            // unboxes it, so passing null throws here.
            if (result == true) {
                strResultEnc = encrypt("true");
            } else {
                strResultEnc = encrypt("false");
            }

            strRoleIdEnc = encrypt(role_id);
        } else {
            // getBytes() without a charset uses the platform default, which is UTF-8 on Android.
            // getLoginInfo decodes with new String(bytes) the same way.
            byte[] encodedIdBytes = mKeyStoreManager.encrypt(userid.getBytes());
            byte[] encodedPasswordBytes = mKeyStoreManager.encrypt(password.getBytes());

            strIdEnc = Base64.encodeToString(encodedIdBytes, Base64.DEFAULT);
            strPasswordEnc = Base64.encodeToString(encodedPasswordBytes, Base64.DEFAULT);

            if (result == true) {
                byte[] encodedResultBytes = mKeyStoreManager.encrypt("true".getBytes());
                strResultEnc = Base64.encodeToString(encodedResultBytes, Base64.DEFAULT);
            } else {
                byte[] encodedResultBytes = mKeyStoreManager.encrypt("false".getBytes());
                strResultEnc = Base64.encodeToString(encodedResultBytes, Base64.DEFAULT);
            }

            byte[] encodedRoleIdBytes = mKeyStoreManager.encrypt(role_id.getBytes());
            strRoleIdEnc = Base64.encodeToString(encodedRoleIdBytes, Base64.DEFAULT);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("UserId", strIdEnc);
        editor.putString("Password", strPasswordEnc);
        editor.putString("Result", strResultEnc);
        editor.putString("RoleId", strRoleIdEnc);
        // commit writes synchronously before returning, unlike the apply calls in logout.
        editor.commit();
    }

    /*
     * ユーザ情報の復元
     * AndroidKeyStore + AES +SharedPreferences
     */
    @Override
    public Login getLoginInfo() {
        //Base64でエンコードされた暗号文を持つSharedPreferenceを取得
        String strIdEnc = sharedPreferences.getString("UserId", "");
        // Keys that were never saved read as empty strings and still go through decryption.
        String strPasswordEnc = sharedPreferences.getString("Password", "");
        String strResultEnc = sharedPreferences.getString("Result", "");
        String strRoleIdEnc = sharedPreferences.getString("RoleId", "");

        String strIdDec = "";
        String strPasswordDec = "";
        Boolean result = false;
        String strResultDec = "";
        String strRoleIdDec = "";

        //暗号文を復号化
        try{
            // This branch on the API level mirrors saveLoginInfo: keystore AES text on API 23 and
            // above, AndroidKeyStoreManager bytes after Base64 decoding below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                strIdDec = decrypt(strIdEnc);
                strPasswordDec = decrypt(strPasswordEnc);

                strResultDec = decrypt(strResultEnc);

                strRoleIdDec = decrypt(strRoleIdEnc);
            } else {
                byte[] decodedIdBytes = Base64.decode(strIdEnc.getBytes(), Base64.DEFAULT);
                byte[] decryptedIdBytes = mKeyStoreManager.decrypt(decodedIdBytes);
                strIdDec = new String(decryptedIdBytes);

                byte[] decodedPasswordBytes = Base64.decode(strPasswordEnc.getBytes(), Base64.DEFAULT);
                byte[] decryptedPasswordBytes = mKeyStoreManager.decrypt(decodedPasswordBytes);
                strPasswordDec = new String(decryptedPasswordBytes);

                byte[] decodedResultBytes = Base64.decode(strResultEnc.getBytes(), Base64.DEFAULT);
                byte[] decryptedResultBytes = mKeyStoreManager.decrypt(decodedResultBytes);
                strResultDec = new String(decryptedResultBytes);

                byte[] decodedRoleIdBytes = Base64.decode(strRoleIdEnc.getBytes(), Base64.DEFAULT);
                byte[] decryptedRoleIdBytes = mKeyStoreManager.decrypt(decodedRoleIdBytes);
                strRoleIdDec = new String(decryptedRoleIdBytes);
            }

            // decrypt returns null when it catches a keystore or cipher exception. Each such field
            // falls back to an empty string here, so a Login never holds null strings.
            if (strIdDec == null) {
                strIdDec = "";
            }

            if (strPasswordDec == null) {
                strPasswordDec = "";
            }

            // The result is true only when it decrypts to exactly "true". Null, "false" or any
            // other text leaves it false.
            if (strResultDec != null && strResultDec.equals("true")) {
                result = true;
            }

            if (strRoleIdDec == null) {
                strRoleIdDec = "";
            }
        }
        catch (Exception e){
            // Any exception that escapes the calls above, such as a Base64 decoding error, blanks
            // all four fields, so one bad value empties the whole Login.
            strIdDec = "";
            strPasswordDec = "";
            result = false;
            strRoleIdDec = "";
        }
        return new Login(strIdDec, strPasswordDec, result, strRoleIdDec);
    }

    /*
     * ログアウト処理
     */
    @Override
    public void logout() {

        // Removes the persisted cookies first, so no portal or IdP session stays in the store.
        reset();

        Context context = MyHandaiApplication.getInstance().getApplicationContext();
        // Four other preference files are cleared completely with apply, which writes
        // asynchronously.
        SharedPreferences sp = context.getSharedPreferences("UserInfoStore", Context.MODE_PRIVATE);
        sp.edit().clear().apply();

        SharedPreferences sp2 = context.getSharedPreferences("myhandai_sharedprefences", Context.MODE_PRIVATE);
        sp2.edit().clear().apply();

        //授業予定の認証情報も削除
        SharedPreferences sp3 = context.getSharedPreferences("ScheduleAuth", Context.MODE_PRIVATE);
        sp3.edit().clear().apply();

        SharedPreferences sp4 = context.getSharedPreferences("MyHandai", Context.MODE_PRIVATE);
        sp4.edit().clear().apply();

        //LoginStoreはログイン情報を持っているのでclearはしない
        //IDのみ残し、それ以外のログイン情報を消去する
        Login login = getLoginInfo();
        // The ID has to be read before the overwrite below. Saving it with an empty password, an
        // empty role and result false leaves only the ID in LoginStore.
        String Id = login.getId();
        saveLoginInfo(Id, "", false, "");
    }


    /**
     * AESの鍵情報を生成
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void createAESKey() {
        // Creates the keystore AES key under KEY_ALIAS. Failures are only printed, so no key
        // exists afterwards and the next encrypt sees the missing alias again.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //AES暗号鍵を暗号鍵専用の保管場所 ”AndroidKeyStore”に作成
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_PROVIDER);
                //AES暗号鍵を作成するときの条件指定
                KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                        KEY_ALIAS, //暗号鍵の名前
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT //暗号、復号の両方に使える
                )
                        .setCertificateSubject(new X500Principal("CN=" + KEY_ALIAS))
                        .setCertificateSerialNumber(BigInteger.ONE) //証明書シリアル番号
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC) //ブロックモード
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7) //パディング
                        .setRandomizedEncryptionRequired(true) //暗号化ごとにランダムな初期ベクトル（IV）を必須にする
                        .build();
                // The spec limits the key to CBC with PKCS7 padding, matching ALGORITHM, and
                // requires randomized encryption. When encrypting, the keystore therefore rejects
                // an IV supplied by the caller, and encrypt lets the cipher pick one and stores
                // it. Decryption may still pass an IV.
                generator.init(spec);
                //AES暗号鍵を生成
                generator.generateKey();
            } else {

                KeyGenerator generator;
                generator = KeyGenerator.getInstance("AES", KEY_PROVIDER);
                generator.init(1024);
                generator.generateKey();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

    }


    /**
     * 平文をAESで暗号化し、Base64の文字列にする
     *
     * @param plnText 暗号化する平文
     * @return 暗号文
     */
    private String encrypt(String plnText) {
        // Returns Base64(IV), a colon and Base64(ciphertext), with both parts encoded NO_WRAP. The
        // key is created on first use when the alias is missing.
        try {
            //KeyStore Java Cryptography Architecture (JCA)における鍵や証明書を保持したディレクトリのオブジェクト
            KeyStore keyStore = KeyStore.getInstance(KEY_PROVIDER);
            // An AndroidKeyStore instance must be loaded, here with a null parameter, before it
            // can be queried.
            keyStore.load(null);

            //指定したエイリアス名で保存された鍵がなければ新しく鍵を作成して保存する
            if (!keyStore.containsAlias(KEY_ALIAS)) createAESKey();

            //キーストアからエイリアスに関連付けられたキーを返す
            SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
            //指定した変換を含むCipherオブジェクトを作成
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            //暗号を暗号化モードで初期化（初期ベクトル（IV）は毎回ランダムに作られる）
            cipher.init(Cipher.ENCRYPT_MODE, key);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            CipherOutputStream cos = new CipherOutputStream(os, cipher);
            cos.write(plnText.getBytes("UTF-8"));
            // Closing the CipherOutputStream runs the final cipher step, which writes the last
            // padded block. Without it the output would be incomplete. For example, a 5-byte
            // plaintext pads to one 16-byte block, so the IV and ciphertext are 24 Base64
            // characters each and the stored text is 49 characters with the colon in the middle.
            cos.close();
            //IVと暗号文をBase64に変換して":"でつなぐ
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // Null is returned only after one of the listed exceptions. Other runtime exceptions, such
        // as a null plaintext, propagate to the caller.
        return null;
    }

    /**
     * 暗号文を平文に戻す
     *
     * @param cipherText AES暗号化のデータ
     * @return 復号化した文字(平文)
     */
    private String decrypt(String cipherText) {
        try {
            //KeyStore Java Cryptography Architecture (JCA)における鍵や証明書を保持したディレクトリのオブジェクト
            KeyStore keyStore = KeyStore.getInstance(KEY_PROVIDER);
            keyStore.load(null);

            //キーストアからエイリアスに関連付けられたキーを返す
            SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);

            //指定した変換を含むCipherオブジェクトを作成
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            //初期ベクトル（IV）を指定（"IV:暗号文"。以前のバージョンが保存した暗号文だけの値は固定のIV）
            String[] parts = cipherText.split(":");
            // Base64 text never contains ':', so text written by encrypt splits into exactly two
            // parts, IV then ciphertext, and parts[0] decodes to the 16-byte IV. Text without a
            // colon is a single part, and its IV is the bytes of IVKEY.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(parts.length > 1 ? Base64.decode(parts[0], Base64.NO_WRAP) : IVKEY.getBytes());
            //Cipher.DECRYPT_MODE : 復号化モード
            cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);

            // The last part is the ciphertext in both layouts, whether the text has one part or
            // two.
            ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(parts[parts.length - 1], Base64.NO_WRAP));
            CipherInputStream cipherInputStream = new CipherInputStream(bais, cipher);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int b;
            // Reads byte by byte until the stream ends. CipherInputStream runs the final step at
            // the end, which removes the PKCS7 padding.
            while ((b = cipherInputStream.read()) != -1) {
                os.write(b);
            }
            os.close();
            //復号したデータをStringに変換
            return os.toString("UTF-8");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // Null tells getLoginInfo that this field could not be decrypted, and it is then replaced
        // with an empty string.
        return null;
    }

    /**
     * Interceptor that logs the request line, headers and body, then the response body, all under
     * ContentValues.TAG.
     */
    public class RequestInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            okhttp3.Response response = null;
            try {
                Log.i(ContentValues.TAG, "request is: \n" + request.toString());
                Log.i(ContentValues.TAG, "request headers are: \n" + request.headers().toString());

                // The request body is copied into a buffer only for logging. The request sent on
                // is the original one.
                final Buffer buffer = new Buffer();
                if (request.body() != null)
                    request.body().writeTo(buffer);
                Log.i(ContentValues.TAG, "REQUEST body is: \n" + buffer.readUtf8());

                MediaType contentType = null;
                response = chain.proceed(request);
                String bodyString = "";
                if (response.body() != null) {
                    contentType = response.body().contentType();
                    bodyString = response.body().string();
                }
                // A ResponseBody can be read only once, so after string() consumes it, the
                // response is rebuilt with a new body holding the same bytes and content type for
                // the code that reads it next.
                response = response.newBuilder()
                        .body( ResponseBody.create(contentType, bodyString.getBytes()) )
                        .build();

                Log.i(ContentValues.TAG, "RESPONSE body is \n" + bodyString);

            } catch (Exception e) {
                Log.e(ContentValues.TAG, "RequestInterceptor: intercept", e);
            }
            return response;
        }

    }

    /**
     * Adds one fixed header to each request, then proceeds with the chain.
     */
    public class RequestHeaderInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {

            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("HEADER", "VALUE");
            return chain.proceed(builder.build());
        }

    }

    /**
     * ID,PWでログインし、その結果からMFAの状態やロール一覧を判定する
     *
     * @param userId ユーザーID
     * @param password パスワード
     * @param callback 成功、ログイン不可などに対するコールバック
     */
    @Override
    public void loginMyHandaiAuthLoginUrl(final String userId, final String password, final LoginRoleSelectCallback callback) {
        // Logs in with ID and password and sorts the IdP's reply page into one result string for
        // the caller: "mfaOtherKey", "mfaOwnKey", a role list, "mfaUnregistered,<date>", or
        // "mfaRegistError". Anything else reports onLoginRoleSelectFailed.
        final String userID = userId;
        final String Password = password;
        final String Role_id = "";
        // Saves the credentials with an empty role and result false before any request. Nothing in
        // this method saves a true result.
        saveLoginInfo(userID, Password, false, Role_id);
        //cookie管理用データストア
        CookieStore store = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
        store.removeAll();
        mCookieManager = new CookieManager(store, CookiePolicy.ACCEPT_ALL);

        //OkhttpclientにCookieManagerを登録
        //ネットワークインターセプター は、ネットワークにデータが送信されるときに、カスタムヘッダーを付加するために使用される。
        //今回は「User-Agent」の情報を書き換え
        mOkHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new UserAgentInterceptor("MyHandai/" + MyHandaiApplication.getVersionName()))
                .cookieJar(new JavaNetCookieJar(mCookieManager))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // 初期処理:MyHandaiPORTALをリクエスト
        // 成功フロー:ID,PW入力ページ
        // 失敗フロー:callback.onLoginRoleSelectUnknown()
        getMyHandaiPortalBase(new AuthCallback(){
            @Override
            public void onComplete(String previous_url) {
                // ID,PW入力ページ
                // IDおよびPWを埋め込んでPOST
                // 失敗フロー:onFailure
                postAuthLoginMFA(previous_url, userID, Password, new AuthCallback(){
                    @Override
                    public void onComplete(String value) {
                        // ログイン結果返却ページのhtml文字列から取得情報判断
                        // 成功フロー:ロールセレクトページ、GoogleOtpKey要求ページ、登録ガイドページ、登録エラー
                        if (value.contains("/idp/otpAuth")) {
                            // 「GoogleOtpKey要求ページ」遷移の場合
                            // 保存したGoogleOtpKeyがあるかチェック
                            GoogleOTP otp = new GoogleOTP();
                            // When exitMyTOTP() returns false, the caller gets "mfaOtherKey";
                            // otherwise it gets "mfaOwnKey". No OTP code is sent at this point.
                            if (!otp.exitMyTOTP()) {
                                // GoogleOtpKeyがない場合
                                // 別OtpKey入力をさせる画面に遷移
                                callback.onLoginRoleSelectComplete("mfaOtherKey");
                                return;
                            }
                            // GoogleOtpKeyありの場合
                            callback.onLoginRoleSelectComplete("mfaOwnKey");
                        } else if (value.contains("/idp/roleselect")) {
                            // ロールセレクトページ表示
                                String roleList = findRole(value);
                                // The checks run in this order: otpAuth, roleselect,
                                // mfaRegisterGuide, then the registration error text. A page
                                // matching several takes the first. A role select page yields
                                // findRole's list, which may be empty.
                                callback.onLoginRoleSelectComplete(roleList);
                            } else if (value.contains("/idp/mfaRegisterGuide")) {
                                // 登録ガイド画面の場合
                                String limitDate = findLimitDate(value);
                                // For example, if the fifth span reads X, the result is
                                // "mfaUnregistered,X". With fewer than five spans it is
                                // "mfaUnregistered," with nothing after the comma.
                                callback.onLoginRoleSelectComplete("mfaUnregistered," + limitDate);
                            } else if (value.contains("MFA登録エラー") || value.contains("MFA registration error")) {
                                // 登録エラー
                                callback.onLoginRoleSelectComplete("mfaRegistError");
                            } else {
                                // Any page matching none of the markers, including an empty body,
                                // reports onLoginRoleSelectFailed.
                                callback.onLoginRoleSelectFailed();
                            }
                    }

                    @Override
                    public void onFailed() {
                        // A failure of the login POST or of reading its body reports
                        // onLoginRoleSelectUnknown, the same as a portal GET failure.
                        callback.onLoginRoleSelectUnknown();
                    }
                });
            }

            @Override
            public void onFailed() {
                callback.onLoginRoleSelectUnknown();
            }
        });
    }

    /**
     * OTP認証コードを送信し、成功したらロール一覧を返す
     *
     * @param sessionId MFAセッションID
     * @param otpCode MFA認証コード
     * @param callback 成功、ログイン不可などに対するコールバック
     */
    @Override
    public void loginMyHandaiAuthOtpCodeUrl(String sessionId, String otpCode, @Nonnull final LoginRoleSelectCallback callback) {
        // Sends an empty referer with the session ID and code. The request runs on mOkHttpClient
        // as the preceding login left it, so that login must have built the client.
        postAuthOtpCodeMFA("", sessionId, otpCode, new AuthCallback(){
            @Override
            public void onComplete(String value) {
                // 認証コード誤りの場合
                if (value.contains("認証コードが正しくありません。")) {
                    // The wrong-code message is matched only in its Japanese wording. Any other
                    // page is passed to findRole, so a page without role rows yields an empty list
                    // reported through onLoginRoleSelectComplete.
                    callback.onLoginRoleSelectFailed();
                    return;
                }
                String roleList = findRole(value);
                callback.onLoginRoleSelectComplete(roleList);
            }

            @Override
            public void onFailed() {
                callback.onLoginRoleSelectUnknown();
            }
        });
    }

    /**
     * ID,PW入力ページにPOSTし、レスポンスのhtmlを返す
     *
     * @param previous_url 遷移前のURL
     * @param UserId ユーザーID
     * @param Password パスワード
     * @param callback 結果のコールバック
     */
    private void postAuthLoginMFA(String previous_url, String UserId, String Password, final AuthCallback callback) {
        // Unlike postAuthLogin, this returns the whole HTML body, so the caller can classify the
        // page.
        String previousurl = previous_url;
        String userId = UserId;
        String password = Password;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();


        AuthApi api = retrofit.create(AuthApi.class);
        // Same arguments as postAuthLogin: previous URL, ID, password, an empty string and the
        // label "ログイン".
        api.postAuthLoginMFA(previousurl, userId, password, "", "ログイン")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("通信postAuthLoginMFA -> ", "完了");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("通信postAuthLoginMFA -> ", "失敗");
                        // Only this step and the two portal GETs log a login_error analytics
                        // event, with the throwable's message.
                        Bundle bundle = new Bundle();
                        bundle.putString("method1","postAuthLoginMFA");
                        bundle.putString("method2","onFailure");
                        bundle.putString("callback",throwable.getMessage());
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyHandaiApplication.getInstance().getApplicationContext());
                        mFirebaseAnalytics.logEvent("login_error", bundle );
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        Log.d("通信postAuthLoginMFA -> ", "成功");
                        String res = "";
                        try {
                            if(response.body() != null) {
                                MediaType contentType = response.body().contentType();
                                res = response.body().string();
                            }
                            // An empty body is passed on as an empty string.
                            // loginMyHandaiAuthLoginUrl then reports onLoginRoleSelectFailed, and
                            // loginMyHandaiAuthLoginUrl4Campus reports onLoginFailed.
                            callback.onComplete(res);
                        } catch ( Exception e ){
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * 登録ガイドページのhtmlから登録期限を取得する
     *
     * @param htmlString 登録ガイドページのhtml
     * @return 登録期限の文字列
     */
    private String findLimitDate(String htmlString) {
        Document doc = Jsoup.parse(htmlString);
        int index = 0;
        Elements elements = doc.select("span");
        String limitDate = "";
        for(Element innerTag : elements){
            // Returns the text of the fifth span in document order (index 4), so spans A, B, C, D
            // and E give E. With fewer than five spans the result stays empty.
            if (index == 4) {
                limitDate = innerTag.text();
                break;
            }
            index++;
        }
        return limitDate;
    }

    /**
     * ロールセレクトページに配列されているロールを取得する。
     *
     * @param htmlString ロールセレクトページのhtml
     * @return 取得したロール一覧の文字列
     */
    private String findRole(String htmlString) {
        Document doc = Jsoup.parse(htmlString);
        String role = "";
        String roleid = "";
        String personid = "";
        String organetype = "";
        String roleName = "";
        Elements elements = doc.select("tr");
        for(Element tr : elements){
            Elements tds = tr.select("td");
            if(tds.size() == 5){
                roleid = tds.get(0).select("input").attr("value");
                personid = tds.get(1).text();
                organetype = tds.get(2).text();
                roleName = tds.get(3).text();
                if(!roleid.equals("")){
                    // Same row rules as postAuthLoginRoleSelect. For example, role rows
                    // R1/P1/T1/Student and R2/P1/T2/Staff give "R1:P1:T1:Student,R2:P1:T2:Staff,",
                    // and a page with no such rows gives an empty string.
                    role = role + roleid + ":" + personid + ":" + organetype + ":" + roleName + ",";
                }

            }
        }
        return role;
    }

    /**
     * MFAのOTP認証コードを送信し、レスポンスのhtmlを返す。
     *
     * @param referer Referer値
     * @param sessionId MFAセッションID
     * @param otpCode MFA認証コード
     * @param callback 結果のコールバック
     */
    private void postAuthOtpCodeMFA(String referer, String sessionId, String otpCode, final AuthCallback callback) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();


        AuthApi api = retrofit.create(AuthApi.class);
        // Posts the referer, the MFA session ID and the code. The raw HTML of the reply goes to
        // the callback unparsed.
        api.postAuthOtpCodeMFA(referer, sessionId, otpCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("通信postAuthOtpCode -> ", "完了");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("通信postAuthOtpCode -> ", "失敗");
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        Log.d("通信postAuthOtpCode -> ", "成功");
                        String res = "";
                        try {
                            if(response.body() != null) {
                                MediaType contentType = response.body().contentType();
                                res = response.body().string();
                            }
                            callback.onComplete(res);
                        } catch ( Exception e ){
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * ロールセレクト（画面から選択後）
     * 選択したロールでロールセレクトを行い、MyHandai-Shibbolethに送信する
     *
     * @param roleId 選択したロールID
     * @param callback 成功、ログイン不可などに対するコールバック
     */
    @Override
    public void loginMyHandaiAuthRoleSelectUrl(@Nonnull String roleId, @Nonnull final LoginCallback callback) {

        // Runs role select with an empty previous URL, so it depends on the session cookies from
        // the earlier login, then posts to the MyHandai Shibboleth endpoint. A failed Shibboleth
        // POST and a missing SAMLResponse both report onLoginFailed, and only a role select
        // transport or parse error reports onLoginUnknown. No saved result is updated here.
        postAuthRoleSelect("", roleId, new AuthRoleCallback() {
            @Override
            public void onComplete(String saml_url, String saml_response) {
                postMyHandaiShibboleth(saml_url, saml_response, new AuthCallback(){
                    @Override
                    public void onComplete(String url) {
                        callback.onLoginComplete();
                    }

                    @Override
                    public void onFailed() {
                        callback.onLoginFailed();
                    }
                });
            }

            @Override
            public void onFailed() {
                callback.onLoginUnknown();
            }

            @Override
            public void onLoginFailed() {
                callback.onLoginFailed();
            }
        });
    }

    /**
     * 保存済みユーザ情報
     * 外部からユーザ情報を暗号化して保存する
     *
     *
     * @param userid ユーザID
     * @param password パスワード
     * @param result Auth認証結果
     * @param role_id 選択したロールID
     */
    @Override
    public void saveEncryptLoginInfo(String userid, String password, Boolean result, String role_id) {
        // Public entry to saveLoginInfo. The MFA chains and the role-select-only chains in this
        // class never save a true result themselves.
        saveLoginInfo(userid, password, result, role_id);
    }

    /**
     * MFA情報ページを経由してロールセレクトを行い、MFA-Shibbolethに送信する
     *
     * @param userId ユーザーID
     * @param password パスワード
     * @param role_id 選択したロールID
     * @param callback 成功、ログイン不可などに対するコールバック
     */
    @Override
    public void loginAuthMfaUrl(String userId, String password, @Nonnull final String role_id, @Nonnull final LoginCallback callback) {
        // Chain: a GET of the MFA info page, role select with role_id at the URL where that GET
        // ended, then SAMLResponse and RelayState posted to the MFA Shibboleth endpoint. Every
        // failure, including transport errors, reports onLoginFailed.
        getMfaInfoServlet("", new AuthCallback(){
            @Override
            public void onComplete(String previous_url) {
                postAuthRoleSelect2(previous_url, role_id, new AuthRoleForTabCallback() {
                    @Override
                    public void onComplete(String saml_url, String saml_response, String relay_state) {
                        postMFAShibboleth(saml_url, saml_response, relay_state, new AuthCallback(){
                            @Override
                            public void onComplete(String url) {
                                callback.onLoginComplete();
                            }

                            @Override
                            public void onFailed() {
                                callback.onLoginFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        callback.onLoginFailed();
                    }

                    @Override
                    public void onLoginFailed() {
                        callback.onLoginFailed();
                    }
                });
            }

            @Override
            public void onFailed() {
                callback.onLoginFailed();
            }
        });
    }

    /**
     * MFA情報ページにGetリクエストし、遷移後のURLを返す
     *
     * @param referer Referer値
     * @param callback 結果のコールバック
     */
    private void getMfaInfoServlet(String referer, final AuthCallback callback) {

        // Uses AUTH_MFA_BASE_URL as the base. The final URL after redirects is passed on as
        // previous_url for postAuthRoleSelect2, and any HTTP status counts as success.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_MFA_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        AuthApi api = retrofit.create(AuthApi.class);
        Call<Void> call1 = api.getMfaInfoServlet(referer);
        call1.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call1, Response<Void> response) {
                okhttp3.Response raw = response.raw();
                String url = raw.request().url().toString();
                callback.onComplete(url);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFailed();
            }
        });
    }

    /**
     * ロールセレクトを行い、SAMLResponse, RelayState, 送信先URLを返す
     *
     * @param previous_url 遷移前のURL
     * @param role_id ロールID
     * @param callback 結果のコールバック
     */
    private void postAuthRoleSelect2(String previous_url, String role_id, final AuthRoleForTabCallback callback) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        AuthApi api = retrofit.create(AuthApi.class);
        // Parses the reply exactly as postAuthRoleSelectForTab does. loginAuthMfaUrl and
        // checkAuthMfaUrl both use it, and both need SAMLResponse and RelayState to be non-empty.
        api.postAuthRoleSelect(previous_url, role_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("通信3 -> ", "完了");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("通信3 -> ", "失敗");
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        Log.d("通信3 -> ", "成功");
                        String res = "";
                        try {
                            if(response.body() != null) {
                                MediaType contentType = response.body().contentType();
                                res = response.body().string();
                            }
                            Document doc = Jsoup.parse(res);
                            Elements elms = doc.select("[name=SAMLResponse]");
                            Iterator<Element> iterator = elms.iterator();
                            String samlresponse = "";
                            if (iterator.hasNext()) {
                                samlresponse = iterator.next().attr("value");
                            }
                            Log.d("結果3:saml ->", String.valueOf(samlresponse.length()));
                            if (samlresponse.equals("")) {
                                callback.onLoginFailed();
                                return;
                            }

                            Elements elms2 = doc.select("[name=RelayState]");
                            Iterator<Element> iterator2 = elms2.iterator();
                            String relay_state = "";
                            if (iterator2.hasNext()) {
                                relay_state = iterator2.next().attr("value");
                            }
                            Log.d("結果3:relayState ->", relay_state);
                            if (relay_state.equals("")) {
                                callback.onLoginFailed();
                                return;
                            }
                            okhttp3.Response raw = response.raw();
                            String url = raw.request().url().toString();
                            Log.d("結果3:url ->", url);
                            callback.onComplete(url, samlresponse, relay_state);
                        } catch ( Exception e ){
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * SAMLResponseとRelayStateを埋め込んだPOSTの内容を、MFA-Shibbolethに投げる。
     *
     * @param url 送信先URL
     * @param sAMLResponse sAMLResponse
     * @param relayState relayState
     * @param callback 結果のコールバック
     */
    private void postMFAShibboleth(String url, String sAMLResponse, String relayState, final AuthCallback callback) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_MFA_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        AuthApi api = retrofit.create(AuthApi.class);
        api.postMFAShibboleth(url , sAMLResponse, relayState)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Void>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("通信2 -> ", "完了");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("通信2 -> ", "失敗");
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        okhttp3.Response raw = response.raw();
                        String outputUrl = raw.request().url().toString();
                        // Completes with the final URL after redirects, which loginAuthMfaUrl does
                        // not read.
                        callback.onComplete(outputUrl);
                    }
                });
    }

    /**
     * 登録ガイド
     * 登録ガイドを通すリクエストを投げる
     *
     *
     * @param referer Referer値
     * @param callback 結果のコールバック
     */
    private void postRegisterGuidMFA(String referer, final AuthCallback callback) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        AuthApi api = retrofit.create(AuthApi.class);
        // Posts the referer and an empty second argument through AuthApi.postRegisterGuideMFA, and
        // the reply body is read in full.
        api.postRegisterGuideMFA(referer, "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        String res = "";
                        try {
                            if(response.body() != null) {
                                MediaType contentType = response.body().contentType();
                                res = response.body().string();
                            }
                            // A reply containing the attribute registration servlet URL is
                            // reported as the marker "AttributeRegistSite". Anything else is read
                            // as a role select page, so a page without role rows yields an empty
                            // string.
                            if (res.contains("https://registration.example/AttributeRegistSite/RequestServlet")) {
                                callback.onComplete("AttributeRegistSite");
                            } else {
                                String roleList = findRole(res);
                                callback.onComplete(roleList);
                            }
                        } catch ( Exception e ){
                            callback.onFailed();
                        }
                    }
                });

    }

    /**
     * ユーザのMFA登録状況のチェック
     * MFA情報ページを経由してロールセレクトし、登録済みかどうかを判定する
     *
     *
     * @param userId ユーザーID
     * @param password パスワード
     * @param Role_id 選択したロールID
     * @param callback 成功、ログイン不可などに対するコールバック
     */
    @Override
    public void checkAuthMfaUrl(String userId, String password, final String Role_id, final AuthMfaCallback callback) {

        // 初期処理:MFA情報ページをリクエスト
        // 失敗フロー:callback.onFailed()
        getMfaInfoServlet("", new AuthCallback(){
            @Override
            public void onComplete(String previous_url) {
                // ロールセレクトを行い、SAMLRESPONSE, RelayStateを取得
                postAuthRoleSelect2(previous_url, Role_id, new AuthRoleForTabCallback() {
                    @Override
                    public void onComplete(String saml_url, String saml_response, String relay_state) {
                        // SAMLRESPONSE, RelayStateを含むhtmlをMFA-Shibbolethに送信
                        postMFAShibboleth2(saml_url, saml_response, relay_state, new AuthCallback() {
                            @Override
                            public void onComplete(String url) {
                                // The value passed here is postMFAShibboleth2's verdict rather
                                // than a URL: an empty string when registered,
                                // "mfaUnregistered,<deadline>" otherwise.
                                callback.onComplete(url);
                            }

                            @Override
                            public void onFailed() {
                                callback.onFailed();
                            }
                        });

                    }

                    @Override
                    public void onFailed() {
                        callback.onFailed();
                    }

                    @Override
                    public void onLoginFailed() {
                        // A missing SAMLResponse or RelayState maps to onLoginFaild. Every other
                        // failure in this chain maps to onFailed.
                        callback.onLoginFaild();
                    }

                });

            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }

        });
    }

    /**
     * ID,PWでログインし、指定したロールでロールセレクトしてMyHandai-Shibbolethに送信する
     *
     * @param userId ユーザーID
     * @param password パスワード
     * @param role_id 選択したロールID
     * @param callback 成功、ログイン不可などに対するコールバック
     */
    @Override
    public void loginMyHandaiAuthLoginUrl4Campus(final String userId, final String password, final String role_id, final LoginCallback callback) {
        // Saves the credentials with an empty role and result false, even though role_id is given.
        // role_id goes to role select but is not stored.
        saveLoginInfo(userId, password, false, "");
        //cookie管理用データストア
        CookieStore store = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
        store.removeAll();
        mCookieManager = new CookieManager(store, CookiePolicy.ACCEPT_ALL);

        //OkhttpclientにCookieManagerを登録し、「User-Agent」の情報を書き換え
        mOkHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new UserAgentInterceptor("MyHandai/" + MyHandaiApplication.getVersionName()))
                .cookieJar(new JavaNetCookieJar(mCookieManager))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        getMyHandaiPortalBase(new AuthCallback(){
            @Override
            public void onComplete(String previous_url) {
                postAuthLoginMFA(previous_url, userId, password, new AuthCallback(){
                    @Override
                    public void onComplete(String value) {
                        // ロールセレクトページの場合のみログインを続ける
                        if (value.contains("/idp/roleselect")) {
                            // The empty previous URL leaves role select dependent on the cookies
                            // the login POST just set.
                            postAuthRoleSelect("", role_id, new AuthRoleCallback() {
                                @Override
                                public void onComplete(String saml_url, String saml_response) {
                                    postMyHandaiShibboleth(saml_url, saml_response, new AuthCallback(){
                                        @Override
                                        public void onComplete(String url) {
                                            callback.onLoginComplete();
                                        }

                                        @Override
                                        public void onFailed() {
                                            callback.onLoginFailed();
                                        }
                                    });
                                }

                                @Override
                                public void onFailed() {
                                    callback.onLoginUnknown();
                                }

                                @Override
                                public void onLoginFailed() {
                                    callback.onLoginFailed();
                                }
                            });
                        } else {
                            // OTP pages, registration guide pages and any other page that is not
                            // role select end the chain with onLoginFailed.
                            callback.onLoginFailed();
                        }
                    }

                    @Override
                    public void onFailed() {
                        callback.onLoginUnknown();
                    }
                });
            }

            @Override
            public void onFailed() {
                callback.onLoginUnknown();
            }
        });
    }

    /**
     * SAMLResponseとRelayStateを埋め込んだPOSTの内容を、MFA-Shibbolethに投げ、
     * MFA登録済みかどうかを判定する。
     *
     *
     * @param url 送信先URL
     * @param sAMLResponse sAMLResponse
     * @param relayState relayState
     * @param callback 登録済みなら空文字、未登録なら"mfaUnregistered,[登録期限]"を返すコールバック
     */
    private void postMFAShibboleth2(String url, String sAMLResponse, String relayState, final AuthCallback callback) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_MFA_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        AuthApi api = retrofit.create(AuthApi.class);
        // The reply body is read in full so the registration state can be found in its text.
        api.postMFAShibboleth2(url , sAMLResponse, relayState)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        String res = "";
                        try {
                            if(response.body() != null) {
                                MediaType contentType = response.body().contentType();
                                res = response.body().string();
                            }
                            // "登録済" or "Registered" anywhere in the page counts as registered.
                            // Otherwise the deadline comes from findLimitDate2, so data cells A,
                            // B, C and D give "mfaUnregistered,D", and a page without them gives
                            // "mfaUnregistered,".
                            if (res.contains("登録済") || res.contains("Registered")) {
                                callback.onComplete("");
                            } else {
                                String mfaUnregistered = findLimitDate2(res);
                                callback.onComplete("mfaUnregistered," + mfaUnregistered);
                            }
                        } catch ( Exception e ){
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * MFA情報画面から登録期限を取得する
     *
     *
     * @param html MFA画面
     * @return MFA登録期限日時情報の文字列
     */
    private String findLimitDate2(String html) {

        int index = 0;
        String mfaUnregistered = "";

        Document doc = Jsoup.parse(html);
        // These attribute selectors compare the whole class value, so a table whose class is
        // "style_table mfa_width" is not matched here.
        Elements elms = doc.select("table[class=\"style_table\"] tr");
        Iterator<Element> iterator = elms.iterator();
        while (iterator.hasNext()) {
            Elements elms2 = iterator.next().select("td[class=\"style_td_data\"]");
            for (Element td : elms2) {
                // The count runs across all rows in document order, and the fourth data cell
                // (index 3) is returned. With fewer than four cells the result is empty.
                if (index == 3) {
                    return td.text();
                }
                index++;
            }
        }
        return mfaUnregistered;
    }

    /**
     * 登録ガイドページを通すリクエストを投げる
     *
     *
     * @param callback ロール一覧などを返すコールバック
     */
    @Override
    public void loginMyHandaiNoMfaLogin(@Nonnull final AuthCallback callback) {
        // Passes postRegisterGuidMFA's result on unchanged: "AttributeRegistSite" or a role list
        // that may be empty.
        postRegisterGuidMFA("", new AuthCallback(){
            @Override
            public void onComplete(String value) {
                callback.onComplete(value);
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }

        });
    }



    /**
     * TOTPを生成してMFA(GoogleAuthトークン)の登録を行う
     *
     *
     * @param userId ユーザーID
     * @param cancel_code 登録時に送信するキャンセルコード
     * @param callback 成功、失敗に対するコールバック
     */
    @Override
    public void authMfaRegist(String userId, String cancel_code, @Nonnull final AuthCallback callback) {
        // Registers an authenticator in three requests: fetch the sign value and the secret,
        // test-send a TOTP code generated from that secret for userId, then register with the same
        // code, the cancel code and the sign value.
        postMfaInfoServlet("", new PostMfaInfoServletCallback(){
            @Override
            public void onComplete(String outputUrl, String sign, String secret) {
                GoogleOTP otp = new GoogleOTP();
                otp.createTOTP(userId, secret);
                String otpCode = "";
                try {
                    otpCode = otp.showCode();
                } catch (OtpSourceException e) {
                    e.printStackTrace();
                }
                // If showCode throws, the code stays empty, and the chain ends with onFailed
                // before any further request.
                if ("".equals(otpCode)) {
                    callback.onFailed();
                    return;
                }

                // otpCode is reassigned above, so a final copy is needed for the nested callback
                // to capture it.
                final String finalOtpCode = otpCode;
                postMfaInfoAsyncServlet(outputUrl, otpCode, new AuthCallback(){
                    @Override
                    public void onComplete(String outputUrl) {
                        // The URL where the test POST ended is passed as the url argument of the
                        // register POST.
                        postMfaInfoServletRegist(outputUrl, finalOtpCode, cancel_code, sign, new AuthCallback(){
                            @Override
                            public void onComplete(String outputUrl) {
                                callback.onComplete(outputUrl);
                            }

                            @Override
                            public void onFailed() {
                                callback.onFailed();
                            }

                        });
                    }

                    @Override
                    public void onFailed() {
                        callback.onFailed();
                    }

                });

            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }

        });
    }

    /**
     * GoogleAuthトークン登録準備
     * MFA情報ページにPOSTし、署名とシークレットキーを取得する
     *
     *
     * @param referer Referer値
     * @param callback [レスポンスURL、署名キー、シークレットキー]を返すコールバック
     */
    private void postMfaInfoServlet(String referer, final PostMfaInfoServletCallback callback) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_MFA_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        AuthApi api = retrofit.create(AuthApi.class);
        // Posts the referer, the fixed values "register" and "MfaInfoDisplay.jsp", and an empty
        // fourth argument.
        api.postMfaInfoServlet(referer, "register", "MfaInfoDisplay.jsp", "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {

                    @Override
                    public void onError(Throwable throwable) {
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        String res = "";
                        try {
                            if(response.body() != null) {
                                MediaType contentType = response.body().contentType();
                                res = response.body().string();
                            }
                            Document doc = Jsoup.parse(res);

                            String sign = "";
                            Elements elms = doc.select("[name=sign]");
                            Iterator<Element> iterator = elms.iterator();
                            if (iterator.hasNext()) {
                                sign = iterator.next().attr("value");
                            }
                            // Without a sign value nothing can be registered, so the step fails at
                            // once.
                            if (sign.equals("")) {
                                callback.onFailed();
                                return;
                            }

                            int index = 0;
                            String secret = "";
                            elms = doc.select("table[class=\"style_table mfa_width\"] tr");
                            iterator = elms.iterator();
                            rows:
                            while (iterator.hasNext()) {
                                Elements elms2 = iterator.next().select("td[class=\"style_td_data\"]");
                                for (Element td : elms2) {
                                    // Counts the data cells across the rows of the table whose
                                    // class is exactly "style_table mfa_width" and takes the
                                    // seventh (index 6) as the secret. The labeled break leaves
                                    // both loops at once. Cells c0 to c6 give c6, and six or fewer
                                    // cells leave the secret empty, which leads to onFailed.
                                    if (index == 6) {
                                        secret = td.text();
                                        break rows;
                                    }
                                    index++;
                                }
                            }
                            if (secret.equals("")) {
                                callback.onFailed();
                                return;
                            }

                            okhttp3.Response raw = response.raw();
                            //サーバーのレスポンスURLを返す
                            String url = raw.request().url().toString();
                            Log.d("結果3:url ->", url);
                            // The final URL after redirects, the sign value and the secret all go
                            // to authMfaRegist in one callback.
                            callback.onComplete(url, sign, secret);
                        } catch ( Exception e ){
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * GoogleAuthトークン登録準備
     * OTPコードのテスト送信を行う
     *
     *
     * @param url URL
     * @param otpCode OTPコード
     * @param callback レスポンスURLを返すコールバック
     */
    private void postMfaInfoAsyncServlet(String url, String otpCode, final AuthCallback callback) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_MFA_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        AuthApi api = retrofit.create(AuthApi.class);
        // Sends the code with the fixed action "authTest". Any response counts as success, and the
        // final URL is passed on.
        api.postMfaInfoAsyncServlet(url, "authTest", otpCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Void>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("通信2 -> ", "完了");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("通信2 -> ", "失敗");
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        okhttp3.Response raw = response.raw();
                        String outputUrl = raw.request().url().toString();
                        callback.onComplete(outputUrl);
                    }
                });
    }

    /**
     * GoogleAuthトークン登録
     *
     *
     * @param url URL
     * @param otpCode OTPコード
     * @param cancelCode キャンセルコード
     * @param sign 署名キー
     */
    private void postMfaInfoServletRegist(String url, String otpCode, String cancelCode, String sign, final AuthCallback callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AuthApi.AUTH_MFA_BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        AuthApi api = retrofit.create(AuthApi.class);
        // Passes cancelCode as both the third and the fourth argument, together with the fixed
        // values "register" and "MfaInfoRegister.jsp" and the sign value from postMfaInfoServlet.
        api.postMfaInfoServletRegist(url, otpCode, cancelCode, cancelCode, "register", "MfaInfoRegister.jsp", sign)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Void>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callback.onFailed();
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        okhttp3.Response raw = response.raw();
                        String outputUrl = raw.request().url().toString();
                        // Completes with the final URL after redirects whatever the HTTP status.
                        // authMfaRegist passes that URL straight to its caller.
                        callback.onComplete(outputUrl);
                    }
                });
    }
}
