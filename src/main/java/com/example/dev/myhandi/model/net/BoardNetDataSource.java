/*
 * Fetches bulletin-board data with Retrofit and OkHttp, scrapes the returned HTML tables with
 * Jsoup into category, list and detail model objects, and saves attachment downloads to the public
 * Downloads directory. The category rows from getBoardCategoryList carry the next URL that
 * getBoardList requests, whose rows carry the URL that getBoardInfo requests, whose attachment
 * links can be passed to downloadFile. Each request builds its own OkHttp client whose cookie jar
 * wraps a PersistentCookieStore, so cookies saved by one call are seen by the next. State shared
 * through MyHandaiApplication (login flags and cached category HTML) decides whether categories
 * come from cache or the network. Results go to the caller's callback, with onExpiredCookie
 * reported instead of parsing when the final request URL matches the one checked.
 */
package com.example.dev.myhandi.model.net;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.model.entity.Attachment;
import com.example.dev.myhandi.model.entity.BoardCategoryListModel;
import com.example.dev.myhandi.model.entity.BoardInfoModel;
import com.example.dev.myhandi.model.entity.BoardInquiry;
import com.example.dev.myhandi.model.entity.BoardListModel;
import com.example.dev.myhandi.model.entity.Login;
import com.example.dev.myhandi.model.net.api.KoanApi;
import com.example.dev.myhandi.model.net.cookie.PersistentCookieStore;
import com.example.dev.myhandi.model.repository.AuthCookieDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieRepository;
import com.example.dev.myhandi.model.repository.BoardDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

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
 * Single network-backed implementation of BoardDataSource; callers reach it only through
 * getInstance because the constructor is private.
 */
public class BoardNetDataSource implements BoardDataSource {

    /**
     * Log tag for the download and file-save messages; the board fetch methods log under their own
     * literal tags instead.
     */
    private static final String TAG = "ContentValues";

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static BoardNetDataSource INSTANCE;
    /**
     * Cookie manager for the most recent request, replaced at the start of every network call.
     * Each OkHttp client captures the manager current when it is built, so replacing the field
     * does not affect a request already in flight.
     */
    private CookieManager mCookieManager;

    private BoardNetDataSource() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * there is no locking around the null check.
     */
    public static BoardNetDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BoardNetDataSource();
        }
        return INSTANCE;
    }

    /**
     * Small AsyncTask wrapper whose result string is passed to a registered CallBackTask on the UI
     * thread; downloadFile subclasses it to run saveToDisk in the background.
     */
    public static class AsyncTaskClass extends AsyncTask<Void, Void, String> {
        /**
         * Receiver for the task's result; the base CallBack does nothing, so callers override it
         * to act on the string.
         */
        public static class CallBackTask {

            public void CallBack(String result) {

            }

        }

        /**
         * Set only through setOnCallBack and read in onPostExecute.
         */
        private CallBackTask callbacktask;

        @Override

        protected void onPreExecute() {

            super.onPreExecute();

        }

        /**
         * The base version returns null; downloadFile overrides it to return "0" or "1", which is
         * what the registered CallBack then compares.
         */
        @Override
        protected String doInBackground(Void... params) {

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // setOnCallBack must be called before execute; otherwise callbacktask is still null
            // here and this call throws on the UI thread.
            callbacktask.CallBack(result);

        }

        /**
         * Replaces any previously registered receiver; only the last one set before the task
         * finishes is called.
         */
        public void setOnCallBack(CallBackTask _cbj) {

            callbacktask = _cbj;

        }

    }

    /**
     * Chooses between three sources: a fresh network fetch, the HTML cached from the last fetch,
     * or a login followed by a fetch. Every successful parse, cached or fresh, yields one
     * BoardCategoryListModel per two-cell table row, and failures go to onDataNotAvailable.
     */
    @Override
    public void getBoardCategoryList(final LoadBoardCategoryListCallback callback) {
        // isFlag stays true only when both stored flags are already true. If either is false, both
        // are set to true and isFlag becomes false, so a call with the reload flag cleared fetches
        // from the network once, and the next call with no flag cleared reads the cached HTML.
        boolean isFlag = true;
        if (!MyHandaiApplication.getSpNotFirstLogin() || !MyHandaiApplication.getSpNotReloadBoard()) {
            MyHandaiApplication.setSpNotFirstLogin(true);
            MyHandaiApplication.setSpNotReloadBoard(true);
            isFlag = false;
        }

        // Cached path, used when neither a first login nor a reload is pending.
        if (isFlag) {
            //最初ではなく、かつ通信更新でもない場合
            ArrayList<BoardCategoryListModel> boardCategoryListModels = new ArrayList<BoardCategoryListModel>();
            // A recorded successful login means the cached HTML from an earlier fetch is parsed
            // without any network traffic.
            if (MyHandaiApplication.getSpLoginKOAN() == true) {
                //ログイン成功事実がある場合
                try {
                    // Any failure while parsing the cached HTML, including a missing cache, falls
                    // through to the catch below and becomes onDataNotAvailable.
                    Document doc = Jsoup.parse(MyHandaiApplication.getSpBoardCategoryList());
                    Elements elements = doc.select("tr");//行を取得
                    for (Element element : elements) {
                        Elements tds = element.select("td");//セル取得
                        // Only rows with exactly two td cells are data rows; a header row made of
                        // th cells has zero td cells and is skipped, as is any row with another
                        // cell count.
                        if (tds.size() == 2) {
                            //列名の行以外
                            Element boardCategoryName = tds.get(0);//掲示板カテゴリートレイ
                            // Name and link come from the anchor in the first cell, and the read
                            // text from the font element in the second; an absent anchor or font
                            // gives empty strings rather than an exception.
                            String boardCategoryNameText = boardCategoryName.select("a").text();
                            String boardCategoryNextUrl = boardCategoryName.select("a").attr("href");
                            String boardCategoryReadText = tds.get(1).select("font").text();
                            boardCategoryListModels.add(new BoardCategoryListModel(boardCategoryNameText, boardCategoryReadText, boardCategoryNextUrl));

                        }
                    }
                    Log.d("高速掲示板 -> ", "成功");
                    // Called even when no rows matched, so the caller can receive an empty list as
                    // a success.
                    callback.onBoardCategoryListLoaded(boardCategoryListModels);
                } catch (Exception e) {
                    Log.d("高速掲示板 -> ", "onDataNotAvailable");
                    callback.onDataNotAvailable();
                }
            } else {
                //ログイン成功事実がない場合
                //State:　学生・教員 KOAN ログイン機能
                Log.d("v2.0.0 掲示板バックグラウンド -> ", "callback");
                // Without a recorded login the caller first receives an empty list immediately,
                // and may receive a second onBoardCategoryListLoaded call later if the login and
                // fetch below both succeed.
                callback.onBoardCategoryListLoaded(boardCategoryListModels);
                // Login credentials come from the stored login info and the outcome arrives
                // asynchronously; only onLoginComplete continues to fetch, while the failed and
                // unknown outcomes do nothing further.
                AuthCookieRepository authCookieRepository = AuthCookieRepository.getInstance(AuthCookieNetDataSource.getInstance());
                Login loginParam = authCookieRepository.getLoginInfo();
                authCookieRepository.loginKoan(loginParam.getId(), loginParam.getPassword(), loginParam.getmRoleId(), new AuthCookieDataSource.LoginCallback() {
                    @Override
                    public void onLoginComplete() {
                        //State:　学生・教員 ログイン認証
                        Log.d("v2.0.0 掲示板バックグラウンド -> ", "学生・教員KOANログイン");
                        //ログイン成功
                        MyHandaiApplication.setSpLoginKOAN(true);
                        // The cookie store is created after login completes, so the fetch below
                        // reads whatever cookies the login stored.
                        PersistentCookieStore cookieStore = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
                        mCookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
                        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                        // Connects and writes time out after 10 seconds and reads after 30; the
                        // User-Agent interceptor is added as a network interceptor, so it also
                        // applies to redirected requests.
                        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                                .addNetworkInterceptor(new UserAgentInterceptor("MyHandai/" + MyHandaiApplication.getVersionName()))
                                .cookieJar(new JavaNetCookieJar(mCookieManager))
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .writeTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(30, TimeUnit.SECONDS)
                                .build();
                        // The Gson converter and RxJava adapter are registered, but the board
                        // endpoints return raw ResponseBody values that are parsed here as HTML.
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(KoanApi.KOAN_DOCUMENT_ROOT_URL)
                                .client(okHttpClient)
                                .addConverterFactory(GsonConverterFactory.create())
                                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                .build();
                        KoanApi koanApi = retrofit.create(KoanApi.class);
                        // The request runs on a new thread and its result is delivered on the
                        // Android main thread, so callback methods are called from the UI thread.
                        koanApi.getKoanBBSTop()
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Response<ResponseBody>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    // A network error becomes onDataNotAvailable; an exception
                                    // thrown by that callback is caught and only logged, so it
                                    // does not escape into RxJava.
                                    @Override
                                    public void onError(Throwable e) {
                                        try {
                                            callback.onDataNotAvailable();
                                        } catch (Exception ex) {
                                            Log.d("v2.0.0 掲示板取得エラー -> ", ex.toString());
                                        }
                                    }

                                    @Override
                                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                                        // OkHttp follows redirects, so the raw response's request
                                        // holds the URL that was finally fetched rather than the
                                        // one asked for.
                                        String final_url = responseBodyResponse.raw().request().url().toString();
                                        Log.d("v2.0.0 通信掲示版1 -> ", "成功");
                                        Log.d("v2.0.0 結果掲示版1 -> ", final_url);
                                        // If that final URL equals the root URL joined with
                                        // KOAN_BBS_TOP_URL, the page is reported through
                                        // onExpiredCookie and nothing is parsed or cached.
                                        if (final_url.equals(KoanApi.KOAN_DOCUMENT_ROOT_URL + KoanApi.KOAN_BBS_TOP_URL)) {
                                            Log.d("v2.0.0 通信掲示版1 -> ", "onExpiredCookie");
                                            callback.onExpiredCookie();
                                        } else {
                                            ArrayList<BoardCategoryListModel> boardCategoryListModels = new ArrayList<BoardCategoryListModel>();
                                            try {
                                                String htmlText = "";
                                                // A missing body leaves htmlText empty, which parses
                                                // to a document with no rows and so reaches the
                                                // caller as an empty list.
                                                if (responseBodyResponse.body() != null)
                                                    htmlText = responseBodyResponse.body().string();
                                                // The raw HTML is stored before parsing so the
                                                // cached branch of a later call can parse the same
                                                // page without a request.
                                                MyHandaiApplication.setSpBoardCategoryList(htmlText);
                                                Document doc = Jsoup.parse(htmlText);
                                                Elements elements = doc.select("tr");//行を取得
                                                for (Element element : elements) {
                                                    Elements tds = element.select("td");//セル取得
                                                    if (tds.size() == 2) {
                                                        //列名の行以外
                                                        Element boardCategoryName = tds.get(0);//掲示板カテゴリートレイ
                                                        String boardCategoryNameText = boardCategoryName.select("a").text();
                                                        String boardCategoryNextUrl = boardCategoryName.select("a").attr("href");
                                                        String boardCategoryReadText = tds.get(1).select("font").text();
                                                        boardCategoryListModels.add(new BoardCategoryListModel(boardCategoryNameText, boardCategoryReadText, boardCategoryNextUrl));
                                                    }
                                                }
                                                Log.d("v2.0.0 通信掲示版1 -> ", "boardCategoryListModels");
                                                callback.onBoardCategoryListLoaded(boardCategoryListModels);
                                            } catch (Exception e) {
                                                Log.d("通信掲示版1 -> ", "onDataNotAvailable");
                                                callback.onDataNotAvailable();
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onLoginFailed() {

                    }

                    @Override
                    public void onLoginUnknown() {

                    }
                });
            }

        } else {
            //最初、又は通信更新の場合はKOANから記事をロードさせる
            PersistentCookieStore cookieStore = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
            // Network path for the first login or a pending reload; it does the same fetch,
            // expired-cookie check, caching and parsing as the login path above, without logging
            // in first.
            mCookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new UserAgentInterceptor("MyHandai/" + MyHandaiApplication.getVersionName()))
                    .cookieJar(new JavaNetCookieJar(mCookieManager))
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(KoanApi.KOAN_DOCUMENT_ROOT_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            KoanApi koanApi = retrofit.create(KoanApi.class);
            // Same scheduling as above: the fetch runs on a new thread and the callbacks run on
            // the main thread.
            koanApi.getKoanBBSTop()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                callback.onDataNotAvailable();
                            } catch (Exception ex) {
                                Log.d("掲示板取得エラー", ex.toString());
                            }
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            String final_url = responseBodyResponse.raw().request().url().toString();
                            Log.d("通信掲示版1 -> ", "成功");
                            Log.d("結果掲示版1 -> ", final_url);
                            // Same final-URL check as the login path; a match means
                            // onExpiredCookie and the stored HTML is left unchanged.
                            if (final_url.equals(KoanApi.KOAN_DOCUMENT_ROOT_URL + KoanApi.KOAN_BBS_TOP_URL)) {
                                Log.d("通信掲示版1 -> ", "onExpiredCookie");
                                callback.onExpiredCookie();
                            } else {
                                ArrayList<BoardCategoryListModel> boardCategoryListModels = new ArrayList<BoardCategoryListModel>();
                                try {
                                    String htmlText = "";
                                    if (responseBodyResponse.body() != null)
                                        htmlText = responseBodyResponse.body().string();
                                    // Overwrites the cache that the cached branch reads on later
                                    // calls.
                                    MyHandaiApplication.setSpBoardCategoryList(htmlText);
                                    Document doc = Jsoup.parse(htmlText);
                                    Elements elements = doc.select("tr");//行を取得
                                    for (Element element : elements) {
                                        Elements tds = element.select("td");//セル取得
                                        if (tds.size() == 2) {
                                            //列名の行以外
                                            Element boardCategoryName = tds.get(0);//掲示板カテゴリートレイ
                                            String boardCategoryNameText = boardCategoryName.select("a").text();
                                            String boardCategoryNextUrl = boardCategoryName.select("a").attr("href");
                                            String boardCategoryReadText = tds.get(1).select("font").text();
                                            boardCategoryListModels.add(new BoardCategoryListModel(boardCategoryNameText, boardCategoryReadText, boardCategoryNextUrl));
                                        }
                                    }
                                    callback.onBoardCategoryListLoaded(boardCategoryListModels);
                                } catch (Exception e) {
                                    Log.d("通信掲示版1 -> ", "onDataNotAvailable");
                                    callback.onDataNotAvailable();
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Fetches one page of a category's list and turns each table row into a BoardListModel. Which
     * cells become title, author and dates is chosen by the row's cell count (5, 6, 8 or 9), and
     * rows with any other count are dropped.
     */
    @Override
    public void getBoardList(Integer pageCount, Integer displayCount, final BoardCategoryListModel boardCategoryListModel, final LoadBoardListCallback callback) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
        mCookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // Paging parameters are appended as query text after the category link. For a next URL
        // ending in "?id=1", displayCount 20 and pageCount 2, uri becomes
        // "?id=1&_displayCount=20&_pageCount=2"; the link must already contain a query string for
        // the "&" to follow it correctly.
        String uri = boardCategoryListModel.getmNextUrl() + "&_displayCount=" + displayCount.toString() + "&_pageCount=" + pageCount.toString();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new UserAgentInterceptor("MyHandai/" + MyHandaiApplication.getVersionName()))
                .cookieJar(new JavaNetCookieJar(mCookieManager))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(KoanApi.KOAN_DOCUMENT_ROOT_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        KoanApi koanApi = retrofit.create(KoanApi.class);
        // The uri is passed whole to getKoanBBSList, and the client's base URL is the same
        // KOAN_DOCUMENT_ROOT_URL used by the other calls.
        koanApi.getKoanBBSList(uri)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Any transport failure is reported as onDataNotAvailable and never as an
                    // expired cookie.
                    @Override
                    public void onError(Throwable e) {

                        callback.onDataNotAvailable();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {


                        String final_url = responseBodyResponse.raw().request().url().toString();
                        Log.d("通信掲示版2 -> ", "成功");
                        Log.d("結果掲示版2 -> ", final_url);
                        // The expired-cookie case here is a final URL exactly equal to the uri
                        // string that was built, not a comparison against the top page.
                        if (final_url.equals(uri)) {
                            callback.onExpiredCookie();
                        } else {
                            ArrayList<BoardListModel> boardListModels = new ArrayList<BoardListModel>();
                            try {
                                String htmlText = "";
                                if (responseBodyResponse.body() != null)
                                    htmlText = responseBodyResponse.body().string();
                                Document doc = Jsoup.parse(htmlText);
                                Elements elements = doc.select("tr");//行を取得
                                for (Element element : elements) {
                                    Elements tds = element.select("td");//セル取得
                                    // Five cells: read flag, linked title, author, and the date
                                    // text from the fifth cell; the third cell is read and the
                                    // fourth is ignored.
                                    if (tds.size() == 5) {
                                        //通常 list →　5
                                        String readFlag = tds.get(0).text();
                                        String boardListTitle = tds.get(1).text();
                                        String boardListTitleUrl = tds.get(1).select("a").attr("href");
                                        String authorTitle = tds.get(2).text();
                                        String dateTitle = tds.get(4).text();
                                        String updateDate = "";
                                        //「から」より前の日付を取り出す
                                        if (dateTitle != null) {
                                            if (dateTitle.contains("から")) {
                                                int italicIndex = dateTitle.indexOf("から");
                                                if (italicIndex > 0) {
                                                    updateDate = dateTitle.substring(0, italicIndex).trim();
                                                }
                                            }
                                        }
                                        boardListModels.add(new BoardListModel(readFlag, boardListTitle, boardListTitleUrl, authorTitle, updateDate, dateTitle));
                                    }
                                    // Six cells: same first three cells as the five-cell case, but
                                    // the sixth cell's text is stored where the five-cell case
                                    // stores the update date, with no "から" split.
                                    if (tds.size() == 6) {
                                        //セル数を考慮し→　6　＋　英語最後
                                        String readFlag = tds.get(0).text();
                                        String boardListTitle = tds.get(1).text();
                                        String boardListTitleUrl = tds.get(1).select("a").attr("href");
                                        String authorTitle = tds.get(2).text();
                                        String englistTitle = tds.get(5).text();
                                        String dateTitle = tds.get(4).text();
                                        boardListModels.add(new BoardListModel(readFlag, boardListTitle, boardListTitleUrl, authorTitle, englistTitle, dateTitle));
                                    }
                                    // Eight cells: the title, link and author move to cells 4 and
                                    // 5, and cell 6 supplies both the full text and the part
                                    // before "から".
                                    if (tds.size() == 8) {
                                        //4・5・6に違う文字列　入った場合
                                        String readFlag = tds.get(0).text();
                                        String boardListTitle = tds.get(4).text();
                                        String boardListTitleUrl = tds.get(4).select("a").attr("href");
                                        String authorTitle = tds.get(5).text();
                                        String englistTitle = tds.get(6).text();
                                        String dateTitle = "";
                                        // Same split as the five-cell case, applied to cell 6:
                                        // "abc から def" stores "abc" and keeps "abc から def" as the
                                        // last argument.
                                        if (englistTitle != null) {
                                            if (englistTitle.contains("から")) {
                                                int italicIndex = englistTitle.indexOf("から");
                                                if (italicIndex > 0) {
                                                    dateTitle = englistTitle.substring(0, italicIndex).trim();
                                                }
                                            }
                                        }


                                        boardListModels.add(new BoardListModel(readFlag, boardListTitle, boardListTitleUrl, authorTitle, dateTitle, englistTitle));
                                    }
                                    // Nine cells: title and author come from cells 4 and 5 as in
                                    // the eight-cell case, and the last two constructor arguments
                                    // are cell 8 then cell 7.
                                    if (tds.size() == 9) {
                                        //4・5・6が違う文字列　入った場合
                                        String readFlag = tds.get(0).text();
                                        String boardListTitle = tds.get(4).text();
                                        String boardListTitleUrl = tds.get(4).select("a").attr("href");
                                        String authorTitle = tds.get(5).text();
                                        String dateTitle = tds.get(8).text();
                                        String updateDate = tds.get(7).text();
                                        boardListModels.add(new BoardListModel(readFlag, boardListTitle, boardListTitleUrl, authorTitle, dateTitle, updateDate));
                                    }
                                }
                                // An empty list is still reported as loaded; only an exception
                                // while reading or parsing becomes onDataNotAvailable.
                                callback.onBoardListLoaded(boardListModels);
                            } catch (Exception e) {
                                callback.onDataNotAvailable();
                            }
                        }

                    }
                });
    }

    /**
     * Fetches one post and assembles its body text, inquiry contact, related links and attachments
     * into a BoardInfoModel; an empty body counts as no data.
     */
    @Override
    public void getBoardInfo(final BoardListModel boardListModel, final LoadBoardInfoCallback callback) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
        mCookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // The row's own link is requested as is, with no paging parameters added.
        String uri = boardListModel.getNextUrl();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new UserAgentInterceptor("MyHandai/" + MyHandaiApplication.getVersionName()))
                .cookieJar(new JavaNetCookieJar(mCookieManager))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(KoanApi.KOAN_DOCUMENT_ROOT_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        KoanApi koanApi = retrofit.create(KoanApi.class);
        // The detail page is fetched through the same getKoanBBSList endpoint as the list page,
        // with the post's URL in place of a list URL.
        koanApi.getKoanBBSList(uri)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onDataNotAvailable();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        String final_url = responseBodyResponse.raw().request().url().toString();
                        Log.d("通信掲示版3 -> ", "成功");
                        Log.d("結果掲示版3 -> ", final_url);
                        // As in getBoardList, a final URL identical to the requested uri is
                        // reported as an expired cookie.
                        if (final_url.equals(uri)) {
                            //クッキー切れた時
                            callback.onExpiredCookie();
                        } else {
                            try {
                                String htmlText = "";
                                if (responseBodyResponse.body() != null)
                                    htmlText = responseBodyResponse.body().string();
                                Document doc = Jsoup.parse(htmlText);
                                //本文 クラス keiji-naiyo
                                String keijiDivHtml = doc.getElementsByClass("keiji-naiyo").select("div").html().replace("<br>", "@#@@@@@MyHandai@@@@#@");
                                Document keijiDivDoc = Jsoup.parse(keijiDivHtml);
                                String keijiText = keijiDivDoc.text().replace("@#@@@@@MyHandai@@@@#@", System.lineSeparator());
                                //テーブル要素　keiji-normal
                                Elements elements = doc.getElementsByClass("keiji-normal").select("table");
                                // Defaults used when a section is absent: an inquiry with two
                                // empty strings and two empty lists.
                                BoardInquiry boardInquiry = new BoardInquiry("", "");
                                ArrayList<Attachment> boardInfoModels = new ArrayList<Attachment>();
                                ArrayList<Attachment> boardInfoModels2 = new ArrayList<Attachment>();

                                for (Element element : elements) {
                                    Elements trs = element.select("tr");//行を取得
                                    // A table with no rows makes trs.get(0) throw, which ends the
                                    // whole parse in the catch below as onDataNotAvailable.
                                    switch (trs.get(0).text()) {
                                        // Header meaning "for inquiries about this content, please
                                        // contact below": the second row gives the contact text
                                        // and its link. A table with only the header row throws
                                        // here and also ends as onDataNotAvailable.
                                        case "この内容に関するお問い合わせは下記までお願いします":
                                            trs = element.select("tr");//行を取得
                                            boardInquiry = new BoardInquiry(element.select("tr").get(1).text(), element.select("tr").get(1).select("a").attr("href"));
                                            break;
                                        // Header meaning "details about the above can be reached
                                        // from the URL below": each row after the header becomes
                                        // one link entry in the first list.
                                        case "上記に関する詳細は下記のＵＲＬからアクセスできます":
                                            trs = element.select("tr");//行を取得
                                            for (int i = 1; i < trs.size(); i++) {
                                                //1行目は見出しなのでスキップ
                                                boardInfoModels.add(new Attachment(trs.get(i).text(), trs.get(i).select("a").attr("href")));
                                            }
                                            break;
                                        // Header meaning "attached files": each row after the
                                        // header becomes one entry in the second list, and its
                                        // href is what downloadFile later receives as url.
                                        case "添付ファイル":
                                            trs = element.select("tr");//行を取得
                                            for (int i = 1; i < trs.size(); i++) {
                                                //1行目は見出しなのでスキップ
                                                boardInfoModels2.add(new Attachment(trs.get(i).text(), trs.get(i).select("a").attr("href")));
                                            }
                                            break;
                                        // Tables with any other header text are ignored.
                                        default:
                                            break;
                                    }
                                }
                                //空白チェック　ここで判断　nullは受け付けるため対策
                                if ((keijiText==null ? "" : keijiText).equals("")) {
                                    callback.onDataNotAvailable();
                                } else {
                                    // The original list row is carried into the detail model
                                    // together with the parsed body and sections.
                                    BoardInfoModel boardInfoModel = new BoardInfoModel(boardListModel, keijiText, boardInquiry, boardInfoModels, boardInfoModels2);
                                    callback.onBoardInfoLoaded(boardInfoModel);
                                }
                            } catch (Exception e) {
                                callback.onDataNotAvailable();
                            }
                        }
                    }
                });
    }

    /**
     * Downloads one file with the stored cookies and writes it under fileName in the public
     * Downloads directory, reporting onDonwloaded or onFailed. The response arrives through
     * Retrofit's enqueue, and the file writing then runs in an AsyncTask.
     */
    @Override
    public void downloadFile(final String fileName, String url, DownloadFileCallback callback) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
        mCookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // The relative link is joined under "/campusweb/", so url "a/b" becomes
        // KOAN_DOCUMENT_ROOT_URL + "/campusweb/a/b".
        String uri = KoanApi.KOAN_DOCUMENT_ROOT_URL + "/campusweb/" + url;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new UserAgentInterceptor("MyHandai/" + MyHandaiApplication.getVersionName()))
                .cookieJar(new JavaNetCookieJar(mCookieManager))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(KoanApi.KOAN_DOCUMENT_ROOT_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        KoanApi koanApi = retrofit.create(KoanApi.class);
        // This endpoint returns a plain Retrofit Call rather than an Observable, so enqueue
        // supplies the asynchronous execution.
        Call<ResponseBody> call = koanApi.downloadFile(uri);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Non-2xx responses are reported as onFailed without touching the disk.
                if (response.isSuccessful()) {

                    // The body is streamed to disk inside doInBackground so the write does not
                    // happen on the thread that delivered the response. saveToDisk's 0 becomes
                    // "0", and any other value becomes "1".
                    AsyncTaskClass atc = new AsyncTaskClass() {
                        @Override
                        protected String doInBackground(Void... param) {
                            //ダウンロード中
                            switch (saveToDisk(response.body(), fileName)) {
                                case 0:
                                    return "0";
                                default:
                                    return "1";
                            }

                        }
                    };
                    // コールバックをセットします

                    atc.setOnCallBack(new AsyncTaskClass.CallBackTask() {
                        @Override
                        public void CallBack(String _params) {
                            // 呼び出し元のコールバックメソッドを実行します
                            super.CallBack(_params);
                            Log.i(TAG, "非同期処理が終了しました。");
                            // The callback runs from onPostExecute on the UI thread; only "0"
                            // counts as a completed download.
                            if (_params.equals("0")) {
                                //ファイルダウンロード
                                callback.onDonwloaded();
                            } else {
                                callback.onFailed();
                            }
                        }
                    });
                    // 非同期処理を実行します
                    atc.execute();

                } else {
                    // Both HTTP error statuses and transport failures end in onFailed with no
                    // further detail.
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailed();
                //ダウンロード失敗
            }
        });
    }

    /**
     * Writes the response body to the public Downloads directory and returns 0 on success or 1 on
     * any failure. It reads the stream to the end, so it must run off the main thread, as the
     * AsyncTask in downloadFile does.
     */
    private int saveToDisk(ResponseBody body, String filename) {

            try {

                // The target is the Downloads path plus "/" plus the given name, compared after
                // canonicalisation. For a name such as "../x" the canonical path leaves the
                // Downloads directory, does not start with basePath plus a separator, and the
                // method returns 1 before opening any stream.
                String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                File file = new File(downloadPath + "/" + filename);
                String basePath = new File(downloadPath).getCanonicalPath();
                if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
                    Log.d(TAG, "Failed to save the file!");
                    return 1;
                }

                InputStream inputStream = null;
                OutputStream outputStream = null;

                try {
                    // The body is copied in chunks of up to 4096 bytes rather than loaded into
                    // memory at once.
                    byte[] fileReader = new byte[4096];

                    // contentLength is -1 when the response does not state a length, so the logged
                    // ratio is then negative; the value is only logged and never limits the copy.
                    long fileSize = body.contentLength();
                    long fileSizeDownloaded = 0;
                    Log.d(TAG, "File Size=" + fileSize);
                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(file);

                    while (true) {
                        // read returns -1 only at end of stream; each positive count is written
                        // and added to the running total.
                        int read = inputStream.read(fileReader);
                        if (read == -1) {
                            break;
                        }

                        outputStream.write(fileReader, 0, read);

                        fileSizeDownloaded += read;

                        // For a 10000-byte file after three full chunks the log shows 12288/10000
                        // cannot happen because the last read is short: it ends at 10000/10000
                        // >>>> 1.0.
                        Log.d(TAG, "Progress: " + fileSizeDownloaded + "/" + fileSize + " >>>> " + (float) fileSizeDownloaded / fileSize);
                    }

                    // Success is returned only after the flush; a write or read error in the loop
                    // returns 1 instead.
                    outputStream.flush();
                    Log.d(TAG, "File saved successfully!");
                    return 0;
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "Failed to save the file!");
                    return 1;
                } finally {
                    // Each stream is closed only if it was opened; an IOException thrown while
                    // closing reaches the outer catch and turns the result into 1.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            } catch (IOException e) {
                // Outer handler for canonical-path errors and close failures, reported the same
                // way as a failed write.
                e.printStackTrace();
                Log.d(TAG, "Failed to save the file!");
                return 1;
            }


    }

}
