/*
 * Loads timetable and event data for the displayed month and the month after from the HTML
 * schedule pages behind KoanApi, and reports the outcome through a LoadScheduleCallback.
 * getSchedule either reparses two cached pages on the calling thread, or builds an OkHttp client
 * with a persistent cookie jar and runs two requests in a fixed order. getKoanScheduleTop fetches
 * the current month first, then getNextMonthSchedule posts that page's ScheduleListForm to get the
 * next month. Every page, cached or fetched, goes through parseScheduleData, which walks the
 * calendar cells and fills one ScheduleDataModel shared across both months. Both request methods
 * use the client that the network path of getSchedule stores in mOkHttpClient, so they must not
 * run before that path has built it.
 */
package com.example.dev.myhandi.model.net;

import android.util.Log;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.model.entity.Event;
import com.example.dev.myhandi.model.entity.Lecture;
import com.example.dev.myhandi.model.entity.ScheduleDataModel;
import com.example.dev.myhandi.model.net.api.AuthApi;
import com.example.dev.myhandi.model.net.api.KoanApi;
import com.example.dev.myhandi.model.net.cookie.PersistentCookieStore;
import com.example.dev.myhandi.model.repository.ScheduleDataSource;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observer;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Singleton ScheduleDataSource. Results reach the caller through one of four LoadScheduleCallback
 * methods: onScheduleLoaded with a single model holding both months, onDataNotAvailable for
 * network or parse failures, onExpiredCookie when a request ends on a URL taken to mean a lapsed
 * session, and onAuthError when the current-month page has the authentication-error title. Network
 * callbacks arrive on the Android main thread. The cached path calls back on whatever thread
 * called getSchedule.
 */
public class ScheduleNetDataSource implements ScheduleDataSource {
    /**
     * Created lazily by getInstance. Every caller gets this same object, so all callers share the
     * client and cookie manager fields below, and each network load replaces them for all callers.
     */
    private static ScheduleNetDataSource INSTANCE;

    /**
     * Replaced on each network load in getSchedule and read by getKoanScheduleTop and
     * getNextMonthSchedule. Both of those methods wrap this one client in their Retrofit instance.
     * That way the second request sends the cookies the first one received and uses the same
     * timeouts and user agent.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Cookie manager over a PersistentCookieStore with an accept-all policy. JavaNetCookieJar
     * bridges it into OkHttp, so cookies set on any response in a redirect chain are stored in
     * that store and offered on later requests, including the next-month POST.
     */
    private CookieManager mCookieManager;

    private static String AUTH_BASE_URL = AuthApi.AUTH_BASE_URL;
    /**
     * Base URL of both Retrofit instances. It is also the prefix that getNextMonthSchedule puts in
     * front of the form action before comparing it with the final URL of the POST.
     */
    private static String KOAN_DOCUMENT_ROOT_URL = KoanApi.KOAN_DOCUMENT_ROOT_URL;
    /**
     * Start URL of the schedule flow. getKoanScheduleTop compares its response's final URL with
     * this string character for character, and a match is reported as an expired cookie, not as
     * success.
     */
    private static String KOAN_SCHEDULE_TOP_URL = KOAN_DOCUMENT_ROOT_URL + "/campusweb/campussquare.do?_flowId=PTW0001200-flow";


    /**
     * Returns the shared instance and creates it on the first call. Construction does no work: the
     * cookie manager and client are built only when getSchedule takes its network path.
     */
    public static ScheduleNetDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ScheduleNetDataSource();
        }
        return INSTANCE;
    }

    // 禁止
    private ScheduleNetDataSource() {

    }

    /**
     * Picks one of two paths from two stored flags. With both flags true, it reparses the cached
     * current-month and next-month HTML into a new model, without network access. Otherwise it
     * sets the reload flag to true before any request is sent, so the flag is set whatever the
     * fetch's outcome. It then rebuilds the cookie manager and client, and fetches the current
     * month followed by the next month. Either path ends with one onScheduleLoaded call carrying
     * both months in the same model, or with one failure callback.
     */
    @Override
    public void getSchedule(final LoadScheduleCallback callback) {

        // ------------------- メイン処理 ------------------

        //　高速スケジュール分岐（スケジュール取得済の場合）
        if (MyHandaiApplication.getSpNotFirstLogin() == true
                && MyHandaiApplication.getSpNotReloadSchedule() == true) {

            // Both cached pages are parsed into this one model, so the current month's days and
            // the next month's days end up side by side. If the second parse fails, the entries
            // already written from the first page stay in the object, but the object is then
            // dropped and onDataNotAvailable is sent instead.
            final ScheduleDataModel scheduleData = new ScheduleDataModel();

            // Jsoup.parse accepts any text, so a cache holding something other than a schedule
            // page is not rejected here. It fails later inside parseScheduleData, when the header
            // or calendar element is missing, and so reaches onDataNotAvailable.
            Document document = Jsoup.parse(MyHandaiApplication.getSpSchedule());

            // 当月スケジュール取得
            parseScheduleData(scheduleData, document, new ParseScheduleDataCallback() {
                // Runs synchronously from inside parseScheduleData's try block. The next-month
                // parse below therefore starts before the outer parse call has returned, and an
                // exception thrown in it is caught by the outer parse as well.
                @Override
                public void onComplete(ScheduleDataModel scheduleData, Document document) {

                    // The stored next-month page is read only after the current month parsed
                    // successfully. A broken current-month cache means this second cache is never
                    // looked at.
                    Document nextDocument = Jsoup.parse(MyHandaiApplication.getSpScheduleNextMonth());

                    //　次月スケジュール取得
                    parseScheduleData(scheduleData, nextDocument, new ParseScheduleDataCallback() {
                        // Receives the same model instance that was passed in, now holding entries
                        // from both cached pages, plus the next-month Document, which this path
                        // does not need.
                        @Override
                        public void onComplete(ScheduleDataModel scheduleData, Document document) {
                            Log.d("高速スケジュール -> ", "成功");

                            // Only success exit of the cached path. No network request and no
                            // cache write happen on this path.
                            callback.onScheduleLoaded(scheduleData);

                        }

                        // Reached when the next-month cache fails to parse. The current month's
                        // entries, already in the model, are not delivered to the caller.
                        @Override
                        public void onFailed() {
                            Log.d("高速スケジュール -> ", "onFailed");
                            callback.onDataNotAvailable();
                        }

                    });

                }

                // Reached when the current-month cache fails to parse. The next-month cache is
                // then not read at all.
                @Override
                public void onFailed() {
                    Log.d("高速スケジュール -> ", "onFailed");
                    callback.onDataNotAvailable();
                }
            });

        } else {

            // スケジュール取得済フラグを設定
            MyHandaiApplication.setSpNotReloadSchedule(true);

            // Cookie初期化
            PersistentCookieStore cookieStore = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
            // A new CookieManager is made over a PersistentCookieStore built from the application
            // context on every network load. Cookies therefore come from that store, not from a
            // manager object kept from an earlier load. The client built just after sends a user
            // agent made of a fixed prefix and the app's version name through a network
            // interceptor, so redirected requests carry it too. It allows 10 s to connect, 10 s
            // per write and 30 s per read.
            mCookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);

            // 通常のOkHttpの親玉。Networkに関する設定やCookieManagerとの受け渡しを行う
            mOkHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(
                            new UserAgentInterceptor(
                                    "MyHandai/" + MyHandaiApplication.getVersionName()
                            )
                    )
                    .cookieJar(new JavaNetCookieJar(mCookieManager))
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // koanのスケジュールトップページ取得
            getKoanScheduleTop(new GetScheduleCallback() {
                // Starts the request chain. On success, the current-month Document goes straight
                // to getNextMonthSchedule, because the second request needs the form action and
                // flow key from that page. Any failure of the first step ends the load without a
                // second request.
                @Override
                public void onComplete(ScheduleDataModel scheduleData, Document document) {

                    // 次月のスケジュール取得
                    getNextMonthSchedule(scheduleData, document, new GetScheduleCallback() {
                        // The model received here is the one created in getKoanScheduleTop, now
                        // filled with both months by the two parses.
                        @Override
                        public void onComplete(ScheduleDataModel scheduleData, Document document) {

                            // Success exit of the network path. By this point both pages have
                            // already been stored, through setSpSchedule and
                            // setSpScheduleNextMonth, so the next cached load sees the same two
                            // pages.
                            callback.onScheduleLoaded(scheduleData);
                        }

                        // Reached on a failed POST, an unreadable body, or a next-month page that
                        // does not parse. This is the only failure handler that wraps
                        // onDataNotAvailable in a try, so an exception thrown by the caller's
                        // handler here is logged, not passed on.
                        @Override
                        public void onFailed() {
                                try {
                                    callback.onDataNotAvailable();
                                } catch (Exception e) {
                                    Log.d("スケジュール取得エラー", e.toString());
                                }
                        }

                        // The POST ended on the URL it was sent to, which getNextMonthSchedule
                        // reports as a lapsed session. The current month, already parsed and
                        // cached, is not delivered.
                        @Override
                        public void onExpiredCookie() {
                            Log.d("次月スケジュール取得エラー", "onExpiredCookie");
                            callback.onExpiredCookie();
                        }

                        @Override
                        public void onAuthError() {
                            Log.d("次月スケジュール取得エラー", "onAuthError");
                            callback.onAuthError();
                        }
                    });
                }

                // Reached on a network error, an unreadable or unparsable current-month page, or
                // any exception thrown synchronously while getNextMonthSchedule sets up its
                // request. A missing ScheduleListForm is one such case. All of these pass back
                // through the current-month parse callback before arriving here.
                @Override
                public void onFailed() {
                    Log.d("当月スケジュール取得エラー", "onFailed");
                    callback.onDataNotAvailable();
                }

                // Reached when the first request's final URL is KOAN_SCHEDULE_TOP_URL itself. No
                // page is cached in that case.
                @Override
                public void onExpiredCookie() {
                    Log.d("当月スケジュール取得エラー", "onExpiredCookie");
                    callback.onExpiredCookie();
                }

                // Reached when the current-month page has the authentication-error title. The
                // stored page is left unchanged and no next-month request is made.
                @Override
                public void onAuthError() {
                    Log.d("当月スケジュール取得エラー", "onAuthError");
                    callback.onAuthError();
                }
            });
        }


    }

    /**
     * Fetches the current month's schedule page and settles on one outcome, checked in this order.
     * First, a title reading as an authentication error gives onAuthError. Next, a final URL equal
     * to the flow start URL gives onExpiredCookie. Otherwise the page is parsed, and on success it
     * is cached and returned with its Document. Failures before any response exists, such as
     * connection errors, go straight to onFailed. Handlers and parsing run on the main thread.
     */
    private void getKoanScheduleTop(final GetScheduleCallback callback) {

        // A new Retrofit instance is built on every call around the shared client, so the cookie
        // jar, interceptor and timeouts from getSchedule apply to this request. The body is taken
        // as a raw ResponseBody, which Retrofit hands over without using the Gson converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(KOAN_DOCUMENT_ROOT_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        KoanApi koanApi = retrofit.create(KoanApi.class);

        // Wrapping the body in Response keeps HTTP error statuses out of onError. Those responses
        // arrive in onNext, where body() is null and the page text stays empty.
        Single<Response<ResponseBody>> koanScheduleTopObservable = koanApi.getKoanScheduleTop();

        // The request runs on a newly created thread. Each handler below is delivered on the
        // Android main thread, so parseScheduleData, the cache write and the caller's callbacks
        // all run there as well.
        koanScheduleTopObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    // A Single emits at most one value, so all the work happens in onNext and
                    // nothing is left to do on completion.
                    @Override
                    public void onCompleted() {

                    }

                    // Covers failures where no response exists, such as connection errors and the
                    // client's timeouts.
                    @Override
                    public void onError(Throwable e) {
                        callback.onFailed();
                    }

                    // Handles every HTTP response, successful or not. It reads the body once,
                    // checks for the authentication title, checks the final URL, and only then
                    // parses for data.
                    @Override
                    public void onNext(Response<ResponseBody> response) {

                        // @Bodyとしてstringの受け取り方
                        String htmlString = "";
                        // Exceptions in this block are swallowed, so a failed read or parse here
                        // only skips the title check. The URL check and the parse below still run,
                        // using whatever htmlString holds at that point, which may still be empty.
                        try {
                            // ResponseBody.string() consumes the stream, so it is read exactly
                            // once here. Both the title check and the data parse work from this
                            // one string.
                            htmlString = response.body() != null ? response.body().string() : "";

                            // --------- koan部分の認証切れチェック ---------
                            Document document = Jsoup.parse(htmlString);

                            // select()の結果はElementsで受け取る
                            Elements htmlTitle = document.select("title");
                            // Every title element in the page is checked, not just the first one.
                            // The comparison is exact after Jsoup's whitespace normalisation, so
                            // any other text in the title defeats it.
                            for (Element title : htmlTitle) {
                                // 認証エラータイトルの場合は認証切れ
                                if (title.text().equals("認証エラー")) {
                                    // Sent before the URL test and before anything is cached, so
                                    // an authentication-error page never overwrites the stored
                                    // current-month HTML.
                                    callback.onAuthError();
                                    return;
                                }
                            }
                            // --------- koan部分の認証切れチェック おわり ---------

                        } catch (Exception e) {
                        }

                        // The Request attached to the raw OkHttp response is the one that produced
                        // the final response. After redirects have been followed, its URL shows
                        // where the chain ended, not the path Retrofit first asked for.
                        Request originRequest = response.raw().request();
                        HttpUrl originUrl = originRequest.url();
                        // The URL is compared as a string, so HttpUrl's normalised form has to
                        // equal KOAN_SCHEDULE_TOP_URL character for character. A difference in
                        // parameter order or encoding counts as no match.
                        String s = originUrl.toString();

                        Log.d("通信1 -> ", "成功");
                        Log.d("結果1 -> ", s);

                        // Checked after the title test. A page that has the authentication-error
                        // title and also ends on this URL therefore reports onAuthError, not
                        // onExpiredCookie.
                        if (s.equals(KOAN_SCHEDULE_TOP_URL)) {
                            // Returns before the data parse, so the cached current-month page
                            // stays as it was and no next-month request follows.
                            callback.onExpiredCookie();
                            return;
                        }

                        // Success
                        try {
                            // The page is cached only once it has parsed, so a page that fails
                            // (an error status leaves it empty) keeps the earlier cached month.
                            final String page = htmlString;
                            // The same string is parsed a second time, because the Document from
                            // the title check existed only inside the earlier try. The copy in
                            // page exists because htmlString is reassigned above, so the anonymous
                            // callback cannot capture htmlString itself.
                            Document document = Jsoup.parse(htmlString);

                            // A fresh model for each network load. getNextMonthSchedule later adds
                            // the next month's days to this same object.
                            ScheduleDataModel scheduleData = new ScheduleDataModel();

                            // 当月のスケジュール情報を取得
                            parseScheduleData(scheduleData, document, new ParseScheduleDataCallback() {
                                // Called synchronously inside parseScheduleData's try. The page is
                                // stored before the success callback, so it stays cached even if
                                // the next-month step, which starts from the callback below, fails
                                // afterwards.
                                @Override
                                public void onComplete(ScheduleDataModel scheduleData, Document document) {
                                    // 当月スケジュールのhtmlを保存
                                    MyHandaiApplication.setSpSchedule(page);
                                    // 解析結果を返す
                                    callback.onComplete(scheduleData, document);
                                }

                                // Receives parse errors, and also exceptions thrown synchronously
                                // by the success handler above, including those raised while the
                                // next-month request is being set up.
                                @Override
                                public void onFailed() {
                                    // スケジュールのパースエラー
                                    callback.onFailed();
                                }
                            });

                        } catch (Exception e) {
                            // This is reached when parsing throws outside parseScheduleData's own
                            // catch.
                            callback.onFailed();
                        }
                    }

                });

    }


    /**
     * Posts the current page's ScheduleListForm with the event value setNextMonth, then parses the
     * reply into the model that already holds the current month. The form action and the hidden
     * _flowExecutionKey come from the Document returned by getKoanScheduleTop, so this method only
     * works on that page and after that request. Unlike the first step, it makes no title check.
     */
    private void getNextMonthSchedule(final ScheduleDataModel scheduleData, Document document, final GetScheduleCallback callback) {

        // If the page has no element with this id, the next line throws a NullPointerException.
        // That exception unwinds through the callers into the current month's parseScheduleData
        // catch, so getSchedule reports onDataNotAvailable after the current page has already been
        // cached.
        Element scheduleListFormTag = document.getElementById("ScheduleListForm");

        // Kept final so that the onNext handler can compare the final URL with the root URL plus
        // this action.
        final String actionUrl = scheduleListFormTag.attr("action");
        // Elements.val() gives an empty string when nothing matches, so a missing hidden field
        // sends an empty key instead of throwing.
        String flowExecutionKey = scheduleListFormTag.select("[name=_flowExecutionKey]").val();

        // Built around the same client as the first request, so the session cookies that request
        // received are sent with this POST.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(KOAN_DOCUMENT_ROOT_URL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        KoanApi koanApi = retrofit.create(KoanApi.class);

        // The third argument is the same _eventId value that the page's own loadNextMonth script
        // writes into the form before submitting it. The action string is passed on exactly as it
        // was read from the page.
        Single<Response<ResponseBody>> koanScheduleNextObservable = koanApi.postKoanScheduleNext(actionUrl, flowExecutionKey, "setNextMonth");

        // Same threading as the first request: the network call runs on a new thread and the
        // handlers run on the main thread, so the second parse also happens on the main thread.
        koanScheduleNextObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Connection errors and timeouts of the POST end here, and getSchedule turns
                    // them into onDataNotAvailable.
                    @Override
                    public void onError(Throwable e) {
                        callback.onFailed();
                    }

                    // No title check is made here. A reply without the schedule header and
                    // calendar fails in the parse and surfaces as onFailed, whatever its title.
                    @Override
                    public void onNext(Response<ResponseBody> response) {

                        // As in the first request, this is the request behind the final response,
                        // so its URL reflects any redirects that were followed.
                        Request originRequest = response.raw().request();
                        HttpUrl originUrl = originRequest.url();
                        String s = originUrl.toString();

                        Log.d("通信2 -> ", "成功");
                        Log.d("結果2 -> ", s);

                        // A final URL exactly equal to the root plus the form action is taken as
                        // an expired session. The URL is checked before the body is read, so in
                        // that case nothing reaches the parser or the cache.
                        if (s.equals(KOAN_DOCUMENT_ROOT_URL + actionUrl)) {
                            callback.onExpiredCookie();
                            return;
                        }

                        try {

                            // @Bodyとしてstringの受け取り方
                            String htmlString = "";
                            // A null body, as with an HTTP error status, leaves htmlString empty.
                            // Parsing that empty page ends in onFailed, and the cache keeps the
                            // earlier month.
                            if (response.body() != null) {
                                // string() consumes the body, so the page text is read exactly
                                // once, here.
                                htmlString = response.body().string();
                            }
                            // Copy held in a variable that is never reassigned, because htmlString
                            // is reassigned above and so cannot be captured by the anonymous
                            // callback below.
                            final String page = htmlString;

                            // As for the current month, the page is cached only once it has parsed.
                            Document document = Jsoup.parse(htmlString);

                            // 次月のスケジュール情報を取得
                            parseScheduleData(scheduleData, document, new ParseScheduleDataCallback() {
                                // The reply is cached before the success callback, so the stored
                                // next-month page is always the one that was just parsed
                                // successfully.
                                @Override
                                public void onComplete(ScheduleDataModel scheduleData, Document document) {
                                    // 次月スケジュールのhtmlを保存
                                    MyHandaiApplication.setSpScheduleNextMonth(page);
                                    // 解析結果を返す
                                    callback.onComplete(scheduleData, document);
                                }

                                // Receives an empty or non-schedule page, and exceptions thrown by
                                // the success handler above, including exceptions thrown by the
                                // caller's onScheduleLoaded.
                                @Override
                                public void onFailed() {
                                    // スケジュールのパースエラー
                                    callback.onFailed();
                                }
                            });

                        } catch (Exception e) {
                            // This covers a failed body read. Parse and cache-write errors are
                            // reported through the parse callback above.
                            callback.onFailed();
                        }
                    }
                });
    }


    /**
     * Displayed year and month parsed from the page header, plus the neighbouring months used for
     * cells that fall outside the displayed month. All six fields start at -1 and stay -1 if the
     * header does not match, in which case every day is filed under -1.
     */
    private class DispYearMonthInfo {
        /**
         * Year number taken from the text before 年 in the header.
         */
        int year;
        /**
         * Month number taken from the text between 年 and 月. It is not range-checked.
         */
        int month;
        /**
         * Differs from year only when month is 1. It is then year minus 1.
         */
        int prevYear;
        /**
         * 12 when month is 1, otherwise month minus 1.
         */
        int prevMonth;
        /**
         * Differs from year only when month is 12. It is then year plus 1.
         */
        int nextYear;
        /**
         * 1 when month is 12, otherwise month plus 1.
         */
        int nextMonth;
    }

    /**
     * Outcome of one network step. The expired-cookie and authentication-error cases are kept
     * apart from general failure, so getSchedule can forward each one to the matching
     * LoadScheduleCallback method.
     */
    interface GetScheduleCallback {
        /**
         * Passes back the filled model and the parsed page. getNextMonthSchedule reads
         * ScheduleListForm from the current month's Document.
         */
        void onComplete(ScheduleDataModel scheduleData, Document document);

        /**
         * Network errors, unreadable bodies and pages that fail to parse.
         */
        void onFailed();

        /**
         * The request ended on a URL that the step treats as a lapsed session.
         */
        void onExpiredCookie();

        /**
         * The page title reads as an authentication error. Only getKoanScheduleTop tests for it.
         */
        void onAuthError();
    }

    /**
     * Outcome of parseScheduleData, which calls it synchronously, before it returns.
     */
    interface ParseScheduleDataCallback {
        /**
         * Receives the same model and Document that were passed into parseScheduleData.
         */
        void onComplete(ScheduleDataModel scheduleData, Document document);

        /**
         * Any exception raised during parsing, including one thrown by the onComplete handler.
         */
        void onFailed();
    }


    // ドキュメントから必要なデータを取り出す
    private void parseScheduleData(ScheduleDataModel scheduleData, Document document, ParseScheduleDataCallback callback) {

        // Everything, including the success callback, sits in one try. Any exception ends in
        // onFailed: a missing element, a non-numeric day, or an error thrown by the caller's
        // onComplete. The model is written cell by cell, so entries filed before the exception
        // stay in it.
        try {
        // Element.getElementById searches below schedule-title. If either element is missing, the
        // chained call or the text() call below throws a NullPointerException, which the catch
        // turns into onFailed.
        Element headerTitleElement = document.getElementById("schedule-title").getElementById("header-title");
        // text() returns the trimmed text with its whitespace normalised, so the line breaks and
        // indentation inside the header cell never reach the regex.
        String yearMonthString = headerTitleElement.text();

        // 例「2019年1月」
        // 正規表現で「年」「月」の数値を取り出す
        final String regexYearMonth = "^(.+)年(.+)月";

        // Group 1 is the text before 年 and group 2 is the text between 年 and 月, both greedy. A
        // header made of a year number N, then 年, then 12, then 月 gives year N and month 12. Any
        // non-digit left in a group makes parseInt throw, which ends the parse in onFailed.
        Pattern patternYearMonth = Pattern.compile(regexYearMonth);
        Matcher matchYearMonth = patternYearMonth.matcher(yearMonthString);
        // Starting at -1 marks "not found". If the header does not match, parsing still continues,
        // and every day is stored under year -1 and month -1.
        DispYearMonthInfo dispYearMonth = new DispYearMonthInfo();
        dispYearMonth.year = -1;
        dispYearMonth.month = -1;
        dispYearMonth.prevYear = -1;
        dispYearMonth.prevMonth = -1;
        dispYearMonth.nextYear = -1;
        dispYearMonth.nextMonth = -1;
        // Because of the ^ anchor, find() succeeds only when the pattern matches from the start of
        // the header text.
        if (matchYearMonth.find()) {
            // The raw groups are logged before parseInt, so a header that fails to parse still
            // leaves its pieces in the log.
            Log.d("年 -> ", matchYearMonth.group(1));
            Log.d("月 -> ", matchYearMonth.group(2));
            // Throws NumberFormatException for text such as a space or a full-width digit. The
            // exception is caught by the method's catch and ends in onFailed.
            dispYearMonth.year = Integer.parseInt(matchYearMonth.group(1));
            dispYearMonth.month = Integer.parseInt(matchYearMonth.group(2));

            // Month 1 wraps back into the year before: for year N, prevYear is N-1 and prevMonth
            // is 12.
            if (dispYearMonth.month == 1) {
                dispYearMonth.prevYear = dispYearMonth.year - 1;
                dispYearMonth.prevMonth = 12;
            } else {
                // For month 2 to 12, the previous month is in the same year: month 5 gives
                // prevMonth 4.
                dispYearMonth.prevYear = dispYearMonth.year;
                dispYearMonth.prevMonth = dispYearMonth.month - 1;
            }

            // Month 12 wraps forward: for year N, nextYear is N+1 and nextMonth is 1. Any other
            // value, even one outside 1 to 12, just gets one added in the same year.
            if (dispYearMonth.month == 12) {
                dispYearMonth.nextYear = dispYearMonth.year + 1;
                dispYearMonth.nextMonth = 1;
            } else {
                // For month 1 to 11, the next month is in the same year: month 5 gives nextMonth
                // 6.
                dispYearMonth.nextYear = dispYearMonth.year;
                dispYearMonth.nextMonth = dispYearMonth.month + 1;
            }
        }

        // -------------------- スケジュール部分抜き取り ------------------------

        // 日にち部分を全て取り出す
        Element scheduleCalenderElement = document.getElementById("schedule-calender");
        // Every day-number div of the calendar, in document order, which is row by row and left to
        // right. The order matters because the flags below assign months by counting. A missing
        // schedule-calender table throws here and ends in onFailed.
        Elements dateElements = scheduleCalenderElement.select("div.cal-head-number");

        // 「1日」が現れた回数で前月・当月・次月のどれに属するかを判定する
        boolean fUnder15 = false;
        // The flags count cells showing day 1. Before the first one, a cell belongs to the
        // previous month; from the first up to the second, to the displayed month; from the second
        // on, to the next month. Cells 30, 31, 1, ..., 31, 1, 2 are filed previous, previous,
        // current, ..., current, next, next. The cal-head-oth class is never consulted, and a
        // third 1 changes nothing.
        boolean fUnder0 = false;
        // The number div's grandparent is the day cell, whose cal-content div holds that day's
        // lectures and events.
        for (Element element : dateElements) {    // 日にち毎にループ

            // --------------- 日にち情報 ----------------------------
            Element parentDate = element.parent().parent();
            // parseInt of the trimmed day text. A cell whose number is not plain digits throws,
            // and the whole page fails, including the days already filed.
            int date = Integer.parseInt(element.text());
            // The counting happens before the cell's entries are filed, so the cell that shows day
            // 1 itself belongs to the new month.
            if (date == 1) {
                // The first 1 moves filing from the previous month to the displayed one.
                if (fUnder15 == false) {
                    fUnder15 = true;
                } else {
                    // Any later 1 moves filing to the next month, and it stays there for the rest
                    // of the calendar.
                    fUnder0 = true;
                }
            }

            // --------------- 授業情報 ----------------------------
            Elements parentSpanKaiko = parentDate.select("div.cal-content").select("span.kaiko");
            // Each class is selected separately, and each class has its own loop below, so a span
            // is matched only by the patterns for its class. Cancellations are picked out by the
            // kyuko class on this line.
            Elements parentSpanKyuko = parentDate.select("div.cal-content").select("span.kyuko");
            // The class name here is kyoshitsu, even though the variable is named Kyoshitu. A span
            // is selected only if its class matches exactly.
            Elements parentSpanKyoshitu = parentDate.select("div.cal-content").select("span.kyoshitsu");
            // Make-up entries are picked out by the hoko class.
            Elements parentSpanHoko = parentDate.select("div.cal-content").select("span.hoko");
            // Links inside any span, whatever its class. The links inside kyuko, hoko and
            // kyoshitsu spans are visited here too, but their lecture text fails the event pattern
            // and is skipped.
            Elements parentSpanEvent = parentDate.select("div.cal-content").select("span").select("a");

            // Both lists are rebuilt for each cell, so entries never carry over from one day to
            // the next.
            ArrayList<Lecture> lectureList = new ArrayList<>();
            ArrayList<Event> eventList = new ArrayList<>();

            // --------------- 開講情報 ----------------------------
            for (Element elementLecturetData : parentSpanKaiko) {

                // The span's text includes the text of any nested link, so a span wrapping an
                // anchor is matched on that anchor's text.
                String lectureDataSrc = elementLecturetData.text();

                // 1)正規表現パターンを用いて、textからperiod、title、placeを抜き取り
                final String regex2 = "^([1-6])限:(.+)@(.*)";
                // Plain lecture in the form "period 限: title @ place". Only the half-width digits
                // 1 to 6 are accepted. The title group is greedy, so with several @ signs the
                // place starts after the last one: 2限:A@B@C gives title A@B and place C.
                Pattern pattern2 = Pattern.compile(regex2);
                Matcher match2 = pattern2.matcher(lectureDataSrc);
                // With the ^ anchor and no MULTILINE flag, find() matches only from the start of
                // the span text.
                if (match2.find()) {
                    // Logs the period, title and place in plain text for each matched lecture.
                    Log.d("period -> ", match2.group(1));
                    Log.d("title -> ", match2.group(2));
                    Log.d("place -> ", match2.group(3));
                    // The period is already known to be a single digit from 1 to 6, so parseInt
                    // cannot fail here. A plain lecture gets an empty change label as its fourth
                    // argument.
                    lectureList.add(new Lecture(
                            Integer.parseInt(match2.group(1)),
                            match2.group(2),
                            match2.group(3),
                            "")
                    );
                    // Moves on to the next span as soon as one pattern has produced an entry.
                    continue;
                }

                // 2)kaikoの場所なしのパターン
                final String regex2_1 = "^([1-6])限:(.+)";
                // Same lecture form without an @ sign; the place becomes a single space. No
                // continue follows, but the remaining patterns can never match a text that starts
                // with a digit and 限:, so nothing is added twice.
                Pattern pattern2_1 = Pattern.compile(regex2_1);
                Matcher match2_1 = pattern2_1.matcher(lectureDataSrc);
                // Also matches texts that contain @, but those were already taken by pattern 1,
                // which ends with continue.
                if (match2_1.find()) {
                    lectureList.add(new Lecture(
                            Integer.parseInt(match2_1.group(1)),
                            match2_1.group(2),
                            " ",
                            "")
                    );
                }

                // 3) 補講、休講、教室変更パターン
                final String regex3 = "^(【補講】|【休講】|【教室変更】)([1-6])限:(.+)@(.*)";
                // A change label first (make-up, cancellation or room change), then the lecture
                // form. Group 1 is the label, kept with its brackets as the Lecture's fourth
                // argument, and the period moves to group 2. Kaiko spans are tried against these
                // patterns too, because change entries can appear in them.
                Pattern pattern3 = Pattern.compile(regex3);
                Matcher match3 = pattern3.matcher(lectureDataSrc);
                if (match3.find()) {
                    Log.d("kubun -> ", match3.group(1));
                    Log.d("period -> ", match3.group(2));
                    Log.d("title -> ", match3.group(3));
                    Log.d("place -> ", match3.group(4));
                    // Period, title and place come from groups 2 to 4. The place split uses the
                    // last @, as in pattern 1.
                    lectureList.add(new Lecture(
                            Integer.parseInt(match3.group(2)),
                            match3.group(3),
                            match3.group(4),
                            match3.group(1))
                    );

                    // A labelled lecture with a place never reaches the event pattern.
                    continue;
                }

                // 4)補講などの場所なしのパターン
                final String regex4 = "^(【補講】|【休講】|【教室変更】)([1-6])限:(.+)";
                // Labelled lecture without an @ sign; the place becomes a single space. As with
                // pattern 2, no continue is needed, because the event pattern rejects any text
                // that contains a label.
                Pattern pattern4 = Pattern.compile(regex4);
                Matcher match4 = pattern4.matcher(lectureDataSrc);
                if (match4.find()) {
                    lectureList.add(new Lecture(
                            Integer.parseInt(match4.group(2)),
                            match4.group(3),
                            " ",
                            match4.group(1))
                    );
                }

                // 5)イベント系? （1-6限、補講、休講、教室変更　以外）
                final String regex5 = "^(?!.*([1-6]限:|【補講】|【休講】|【教室変更】))(.+)";
                // A negative lookahead at the start lets a text count as an event only if no part
                // of it contains a period number 1 to 6 followed by 限:, or any of the three
                // labels. group(0) is then the whole text, so a notice such as "[note] text"
                // becomes an Event titled with exactly that text.
                Pattern pattern5 = Pattern.compile(regex5);
                Matcher match5 = pattern5.matcher(lectureDataSrc);
                // Fails for an empty span, because .+ needs at least one character, so empty spans
                // add nothing.
                if (match5.find()) {
                    Log.d("title -> ", match5.group(0));
                    // The event's second argument is left empty on this path.
                    eventList.add(new Event(
                            match5.group(0),
                            "")
                    );
                    continue;
                }

            }

            // --------------- 休講情報 ----------------------------
            for (Element elementLecturetData : parentSpanKyuko) {


                // Cancellation spans are tried only against the two labelled patterns, so a kyuko
                // span whose text does not start with a label is dropped, not stored.
                String lectureDataSrc = elementLecturetData.text();

                // 3) 補講、休講、教室変更パターン
                final String regex3 = "^(【補講】|【休講】|【教室変更】)([1-6])限:(.+)@(.*)";
                // The stored label comes from the text, not from the span class. A kyuko span
                // whose text starts with a different label keeps that label.
                Pattern pattern3 = Pattern.compile(regex3);
                Matcher match3 = pattern3.matcher(lectureDataSrc);
                if (match3.find()) {
                    Log.d("kubun -> ", match3.group(1));
                    Log.d("period -> ", match3.group(2));
                    Log.d("title -> ", match3.group(3));
                    Log.d("place -> ", match3.group(4));
                    // A cancellation is still stored as a Lecture, and the label in its fourth
                    // argument is what tells it apart from a normal class.
                    lectureList.add(new Lecture(
                            Integer.parseInt(match3.group(2)),
                            match3.group(3),
                            match3.group(4),
                            match3.group(1))
                    );
                    continue;
                }

                // 4)補講などの場所なしのパターン
                final String regex4 = "^(【補講】|【休講】|【教室変更】)([1-6])限:(.+)";
                // Without an @ sign the place becomes a single space, exactly as for kaiko spans.
                Pattern pattern4 = Pattern.compile(regex4);
                Matcher match4 = pattern4.matcher(lectureDataSrc);
                if (match4.find()) {
                    lectureList.add(new Lecture(
                            Integer.parseInt(match4.group(2)),
                            match4.group(3),
                            " ",
                            match4.group(1))
                    );
                }

            }

            // --------------- 教室変更情報 ----------------------------
            for (Element elementLecturetData : parentSpanKyoshitu) {

                // Room-change spans use the same two labelled patterns as the kyuko loop. A
                // kyoshitsu span without a leading label yields nothing.
                String lectureDataSrc = elementLecturetData.text();

                // 3) 補講、休講、教室変更パターン
                final String regex3 = "^(【補講】|【休講】|【教室変更】)([1-6])限:(.+)@(.*)";
                Pattern pattern3 = Pattern.compile(regex3);
                Matcher match3 = pattern3.matcher(lectureDataSrc);
                // As in the other loops, the label stored is the one written in the text, whatever
                // the span's class.
                if (match3.find()) {
                    Log.d("kubun -> ", match3.group(1));
                    Log.d("period -> ", match3.group(2));
                    Log.d("title -> ", match3.group(3));
                    Log.d("place -> ", match3.group(4));
                    // Period from group 2, title from group 3, place after the last @ from group
                    // 4, and the label from group 1.
                    lectureList.add(new Lecture(
                            Integer.parseInt(match3.group(2)),
                            match3.group(3),
                            match3.group(4),
                            match3.group(1))
                    );
                    continue;
                }

                // 4)補講などの場所なしのパターン
                final String regex4 = "^(【補講】|【休講】|【教室変更】)([1-6])限:(.+)";
                // Fallback for a room change with no @ sign; its place is stored as a single
                // space.
                Pattern pattern4 = Pattern.compile(regex4);
                Matcher match4 = pattern4.matcher(lectureDataSrc);
                if (match4.find()) {
                    lectureList.add(new Lecture(
                            Integer.parseInt(match4.group(2)),
                            match4.group(3),
                            " ",
                            match4.group(1))
                    );
                }

            }

            // --------------- 補講情報 ----------------------------
            for (Element elementLecturetData : parentSpanHoko) {

                // Make-up spans use the same two labelled patterns, and text without a leading
                // label is ignored.
                String lectureDataSrc = elementLecturetData.text();

                // 3) 補講、休講、教室変更パターン
                final String regex3 = "^(【補講】|【休講】|【教室変更】)([1-6])限:(.+)@(.*)";
                Pattern pattern3 = Pattern.compile(regex3);
                Matcher match3 = pattern3.matcher(lectureDataSrc);
                // A match here stores the make-up class as a Lecture, with its label, in the same
                // day list as regular classes.
                if (match3.find()) {
                    Log.d("kubun -> ", match3.group(1));
                    Log.d("period -> ", match3.group(2));
                    Log.d("title -> ", match3.group(3));
                    Log.d("place -> ", match3.group(4));
                    lectureList.add(new Lecture(
                            Integer.parseInt(match3.group(2)),
                            match3.group(3),
                            match3.group(4),
                            match3.group(1))
                    );
                    continue;
                }

                // 4)補講などの場所なしのパターン
                final String regex4 = "^(【補講】|【休講】|【教室変更】)([1-6])限:(.+)";
                // Without an @ sign, the make-up lecture is stored with a single-space place.
                Pattern pattern4 = Pattern.compile(regex4);
                Matcher match4 = pattern4.matcher(lectureDataSrc);
                if (match4.find()) {
                    lectureList.add(new Lecture(
                            Integer.parseInt(match4.group(2)),
                            match4.group(3),
                            " ",
                            match4.group(1))
                    );
                }

            }

            // --------------- イベント情報 ----------------------------
            for (Element elementLecturetData : parentSpanEvent) {

                // Visits the text of each link inside the cell's spans. Only links whose text
                // passes the event pattern become events.
                String lectureDataSrc = elementLecturetData.text();

                // 5)イベント系? （1-6限、補講、休講、教室変更　以外）
                final String regex5 = "^(?!.*([1-6]限:|【補講】|【休講】|【教室変更】))(.+)";
                // Same lookahead as in the kaiko loop: link text containing a period number
                // followed by 限:, or any label, is skipped.
                Pattern pattern5 = Pattern.compile(regex5);
                Matcher match5 = pattern5.matcher(lectureDataSrc);
                if (match5.find()) {
                    Log.d("title -> ", match5.group(0));
                    // Link-based events get an empty second argument, the same as events found in
                    // kaiko spans.
                    eventList.add(new Event(
                            match5.group(0),
                            "")
                    );
                    continue;
                }

            }

            // Days without lectures are not written at all, so an existing entry for that date is
            // not cleared. The list is in loop order, not period order: kaiko entries first, then
            // kyuko, kyoshitsu and hoko.
            if (lectureList.size() > 0) {
                Lecture[] lecturesPerDay =
                        lectureList.toArray(new Lecture[lectureList.size()]);

                // No 1 seen yet means the day is filed under the previous month; one 1 means the
                // displayed month; two or more mean the next month. For month 12 of year N, a cell
                // after the second 1 is filed under year N+1, month 1.
                if (fUnder15 == false) {
                    scheduleData.setLecturesPerDay(dispYearMonth.prevYear, dispYearMonth.prevMonth, date, lecturesPerDay);
                } else if (fUnder0 == false) {
                    scheduleData.setLecturesPerDay(dispYearMonth.year, dispYearMonth.month, date, lecturesPerDay);
                } else {
                    scheduleData.setLecturesPerDay(dispYearMonth.nextYear, dispYearMonth.nextMonth, date, lecturesPerDay);
                }
            }
            // Events are filed separately from lectures, so a day can receive only one of the two
            // kinds of entry.
            if (eventList.size() > 0) {
                Event[] eventsPerDay =
                        eventList.toArray(new Event[eventList.size()]);
                // Uses the same three-way month choice as the lecture filing above, so a day's
                // lectures and events always land under the same year and month.
                if (fUnder15 == false) {
                    scheduleData.setEventsPerDay(dispYearMonth.prevYear, dispYearMonth.prevMonth, date, eventsPerDay);
                } else if (fUnder0 == false) {
                    scheduleData.setEventsPerDay(dispYearMonth.year, dispYearMonth.month, date, eventsPerDay);
                } else {
                    scheduleData.setEventsPerDay(dispYearMonth.nextYear, dispYearMonth.nextMonth, date, eventsPerDay);
                }
            }


        }
        // Reached only after every cell has been processed. The caller gets back the model it
        // passed in, now holding this page's days. Because the call sits inside the try, an
        // exception from the caller's handler lands in the catch below, and the same callback then
        // also receives onFailed.
        callback.onComplete(scheduleData, document);
    }catch(Exception e){
        // Every exception is reported the same way, with no detail passed on: missing elements,
        // unparsable numbers, and errors thrown from the caller's onComplete all look alike to the
        // caller.
        callback.onFailed();
    }

    }

    /**
     * Lists the cookies of a new PersistentCookieStore, built from the application context in the
     * same way as the one in getSchedule, and logs each cookie's index and name. The values are
     * not logged.
     */
    private void logCookie() {
        PersistentCookieStore cookieStore = new PersistentCookieStore(MyHandaiApplication.getInstance().getApplicationContext());
        List<HttpCookie> cookies = cookieStore.getCookies();
        // Walks the list by index. A null entry is logged as the word null, not dereferenced.
        for (int i = 0; i < cookies.size(); i++) {
            // 値はセッション情報を含むため名前のみ出力する
            Log.d("Cookie -> ", "Cookie[" + i + "]: " + (cookies.get(i) != null ? cookies.get(i).getName() : null));
        }
    }


    /**
     * Returns a fixed schedule page in the layout parseScheduleData reads. It has a header-title
     * cell holding the year and month, a ScheduleListForm with an action and a hidden
     * _flowExecutionKey, and a schedule-calender table whose day cells hold cal-head-number divs
     * and kaiko and kyuko spans. Cells from neighbouring months also carry cal-head-oth, a class
     * the parser ignores.
     */
    private String getMonthHtml() {
        // The page includes its own loadNextMonth script, which sets _eventId to setNextMonth and
        // submits ScheduleListForm. That is the same event value that getNextMonthSchedule posts.
        return "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">\n" +
                "<!-- saved from url=(0147)https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F -->\n" +
                "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
                "        <meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        <meta http-equiv=\"Cache-Control\" content=\"no-cache\">\n" +
                "<meta http-equiv=\"Pragma\" content=\"no-cache\">\n" +
                "<meta http-equiv=\"Expires\" content=\"Thu, 01 Dec 1994 16:00:00 GMT\">\n" +
                "\n" +
                "        \n" +
                "        \n" +
                "        <link rel=\"SHORTCUT ICON\" href=\"https://koan.osaka-u.ac.jp/campusweb/theme/default/image/favicon.ico\">\n" +
                "        \n" +
                "        \n" +
                "        <meta name=\"format-detection\" content=\"telephone=no\">\n" +
                "        \n" +
                "        \n" +
                "    \n" +
                "         \n" +
                "        <title>スケジュール管理</title>\n" +
                "        \n" +
                "      \n" +
                "      \n" +
                "        <link rel=\"stylesheet\" href=\"./StyleSheet.css\" type=\"text/css\">\n" +
                "        \n" +
                "        <script type=\"text/javascript\" src=\"./ScriptColor.js\"></script>\n" +
                "        <script type=\"text/javascript\" src=\"./Script.js\"></script>\n" +
                "        \n" +
                "        \n" +
                "        <link rel=\"stylesheet\" type=\"text/css\" href=\"./jquery.cleditor.css\">\n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        <link rel=\"stylesheet\" type=\"text/css\" href=\"./jquery-ui-1.8.19.custom.css\">\n" +
                "        \n" +
                "        \n" +
                "        <link rel=\"stylesheet\" type=\"text/css\" href=\"./portal_body.css\">\n" +
                "        <link rel=\"stylesheet\" type=\"text/css\" href=\"./portal_table.css\">\n" +
                "        <link rel=\"stylesheet\" type=\"text/css\" href=\"./wrapperStyleSheet.css\">\n" +
                "        <script type=\"text/javascript\" src=\"./jquery.min.js\"></script>\n" +
                "        <script type=\"text/javascript\" src=\"./jquery-ui-1.8.19.custom.min.js\"></script>\n" +
                "        <script type=\"text/javascript\" src=\"./jquery.cleditor.js\"></script>\n" +
                "        <script type=\"text/javascript\" src=\"./portal_common.js\"></script>\n" +
                "      \n" +
                "        \n" +
                "        <script type=\"text/javascript\" src=\"./main_portlet.js\"></script>\n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        <style type=\"text/css\">\n" +
                "body.logout { background-color: #eeddaa; }\n" +
                "body {  background: none; background-image: none; background-color: #ffffff; }\n" +
                ".portlet-title { display: block; }\n" +
                ".portlet-title-linker { display: block; }\n" +
                ".portlet-title {  background: none; background-image: none; background-color: #dddddd; }\n" +
                ".portlet-title { border-radius: 10px 10px 10px 10px; }\n" +
                ".portlet-title { -webkit-border-radius: 10px 10px 10px 10px; }  /* for Webkit */\n" +
                ".portlet-title { color: black; }\n" +
                "</style>\n" +
                "\n" +
                "    <script language=\"JavaScript\" type=\"text/javascript\">\n" +
                "$(function(){\n" +
                "  obiDisplay();\n" +
                "  setTimeout(function(){obiDisplay();}, 600);\n" +
                "});\n" +
                "function obiDisplay(){\n" +
                "  \n" +
                "  $(\"#obi-list div.obi\").each(function(){  \n" +
                "\n" +
                "    \n" +
                "    var max = 0;\n" +
                "    $(\"div.\" + $(this).attr(\"id\")).each(function(){\n" +
                "      if($(this).position().top > max){\n" +
                "        max = $(this).position().top;\n" +
                "      }\n" +
                "    });\n" +
                "\n" +
                "    \n" +
                "    $(this).css(\"top\", max);\n" +
                "  });\n" +
                "}\n" +
                "function loadNextMonth() {\n" +
                "  $(\"#ScheduleListForm input:hidden[name=_eventId]\").val(\"setNextMonth\");\n" +
                "  document.ScheduleListForm.submit();\n" +
                "}\n" +
                "function loadBeforeMonth() {\n" +
                "  $(\"#ScheduleListForm input:hidden[name=_eventId]\").val(\"setPrevMonth\");\n" +
                "  document.ScheduleListForm.submit();\n" +
                "}\n" +
                "function loadNextWeek() {\n" +
                "  $(\"#ScheduleListForm input:hidden[name=_eventId]\").val(\"setNextWeek\");\n" +
                "  document.ScheduleListForm.submit();\n" +
                "}\n" +
                "function loadBeforeWeek() {\n" +
                "  $(\"#ScheduleListForm input:hidden[name=_eventId]\").val(\"setPrevWeek\");\n" +
                "  document.ScheduleListForm.submit();\n" +
                "}\n" +
                "function changeCalUnitMonth() {\n" +
                "  $(\"#ScheduleListForm input:hidden[name=_eventId]\").val(\"setDisplayUnitMonth\");\n" +
                "  document.ScheduleListForm.submit();\n" +
                "}\n" +
                "function changeCalUnitWeek() {\n" +
                "  $(\"#ScheduleListForm input:hidden[name=_eventId]\").val(\"setDisplayUnitWeek\");\n" +
                "  document.ScheduleListForm.submit();\n" +
                "}\n" +
                "function modal(url, titles) {\n" +
                "  if($(\"#cs_modal\").size() < 1) {\n" +
                "    $(\"body\").append(\"<div id='cs_modal' title='\" + titles + \"'></div>\");\n" +
                "  }\n" +
                "  $(\"#cs_modal\").empty();\n" +
                "  var d = $(\"#cs_modal\").html(\"<iframe src='\"+url+\"' frameborder='0' hspace='0' width='100%' height='100%' id='cs_iframeContent' name='cs_iframeContent'></iframe>\");\n" +
                "  d.dialog({\n" +
                "    autoOpen: true,\n" +
                "    width: 600,\n" +
                "    height: 450,\n" +
                "    resizable: false,\n" +
                "    modal: true\n" +
                "  });\n" +
                "  $('div#cs_modal').bind('dialogclose', function(event) {\n" +
                "    document.ScheduleListForm._eventId.value = 'reload';\n" +
                "    document.ScheduleListForm.submit();\n" +
                "  });\n" +
                "}\n" +
                "function addSchedule(selectedDate){\n" +
                "  \n" +
                "  var url = \"/campusweb/campussquare.do?_flowExecutionKey=\"\n" +
                "        + document.ScheduleListForm._flowExecutionKey.value\n" +
                "        + \"&_eventId=insert\"\n" +
                "        + \"&selectedDate=\" + selectedDate\n" +
                "        ;\n" +
                "  modal(url, \"<img src=\\\"/campusweb/theme/default/newportal/image/icon/schedule.png\\\"><span>スケジュール登録</span>\");\n" +
                "}\n" +
                "function updateSchedule(renban, sakuseisyaId){\n" +
                "  \n" +
                "  var url = \"/campusweb/campussquare.do?_flowExecutionKey=\"\n" +
                "        + document.ScheduleListForm._flowExecutionKey.value\n" +
                "        + \"&_eventId=update\"\n" +
                "        + \"&renban=\" + renban\n" +
                "        + \"&sakuseisyaId=\" + sakuseisyaId\n" +
                "        ;\n" +
                "  modal(url, \"<img src=\\\"/campusweb/theme/default/newportal/image/icon/schedule.png\\\"><span>スケジュール更新</span>\");\n" +
                "}\n" +
                "function openKyukohokoInfo(jigen, taishoymd, nendo, jikanwariShozokuCd, jikanwaricd){\n" +
                "  \n" +
                "  var url = \"/campusweb/campussquare.do?_flowExecutionKey=\"\n" +
                "        + document.ScheduleListForm._flowExecutionKey.value\n" +
                "        + \"&_eventId=kyukohokoInfo\"\n" +
                "        + \"&jigen=\" + jigen\n" +
                "        + \"&taishoymd=\" + taishoymd\n" +
                "        + \"&nendo=\" + nendo\n" +
                "        + \"&jikanwariShozokucd=\" + jikanwariShozokuCd\n" +
                "        + \"&jikanwaricd=\" + jikanwaricd\n" +
                "        ;\n" +
                "  var subWin = window.open(url, \"scheKyukohokoDetail\",\n" +
                "    \"width=500,height=380,location=0,menubar=0,scrollbars=1,resizable=1,toolbar=0\");\n" +
                "}\n" +
                "function openTeikishikenInfo(nendo, gakkiKbnCd, shikenKbnCd, jikanwariNendo, jikanwariShozokucd, jikanwaricd, shikenymd, jigen, shikenJisshiKbnCd){\n" +
                "  \n" +
                "  var url = \"/campusweb/campussquare.do?_flowExecutionKey=\"\n" +
                "        + document.ScheduleListForm._flowExecutionKey.value\n" +
                "        + \"&_eventId=teikishikenInfo\"\n" +
                "        + \"&nendo=\" + nendo\n" +
                "        + \"&gakkiKbnCd=\" + gakkiKbnCd\n" +
                "        + \"&shikenKbnCd=\" + shikenKbnCd\n" +
                "        + \"&jikanwariNendo=\" + jikanwariNendo\n" +
                "        + \"&jikanwariShozokucd=\" + jikanwariShozokucd\n" +
                "        + \"&jikanwaricd=\" + jikanwaricd\n" +
                "        + \"&shikenymd=\" + shikenymd\n" +
                "        + \"&jigen=\" + jigen\n" +
                "        + \"&shikenJisshiKbnCd=\" + shikenJisshiKbnCd\n" +
                "        ;\n" +
                "  var subWin = window.open(url, \"scheTeikiDetail\",\n" +
                "    \"width=500,height=450,location=0,menubar=0,scrollbars=1,resizable=1,toolbar=0\");\n" +
                "}\n" +
                "function openTeikishikenInfoReport(nendo, gakkiKbnCd, shikenKbnCd, jikanwariNendo, jikanwariShozokucd, jikanwaricd, teishutsuymd, jigen, shikenJisshiKbnCd){\n" +
                "  \n" +
                "  var url = \"/campusweb/campussquare.do?_flowExecutionKey=\"\n" +
                "        + document.ScheduleListForm._flowExecutionKey.value\n" +
                "        + \"&_eventId=teikishikenInfoReport\"\n" +
                "        + \"&nendo=\" + nendo\n" +
                "        + \"&gakkiKbnCd=\" + gakkiKbnCd\n" +
                "        + \"&shikenKbnCd=\" + shikenKbnCd\n" +
                "        + \"&jikanwariNendo=\" + jikanwariNendo\n" +
                "        + \"&jikanwariShozokucd=\" + jikanwariShozokucd\n" +
                "        + \"&jikanwaricd=\" + jikanwaricd\n" +
                "        + \"&shikenymd=\" + teishutsuymd\n" +
                "        + \"&shikenJisshiKbnCd=\" + shikenJisshiKbnCd\n" +
                "        ;\n" +
                "  var subWin = window.open(url, \"scheTeikiDetail\",\n" +
                "    \"width=500,height=450,location=0,menubar=0,scrollbars=1,resizable=1,toolbar=0\");\n" +
                "}\n" +
                "function openGuidance(id){\n" +
                "    \n" +
                "    var url = \"/campusweb/campussquare.do?_flowExecutionKey=\"\n" +
                "          + document.ScheduleListForm._flowExecutionKey.value\n" +
                "          + \"&_eventId=shushokuGuidanceInfo\"\n" +
                "          + \"&id=\" + id\n" +
                "          ;\n" +
                "    var subWin = window.open(url, \"scheGuidanceDetail\",\n" +
                "      \"width=500,height=450,location=0,menubar=0,scrollbars=1,resizable=1,toolbar=0\");\n" +
                "}\n" +
                "\n" +
                "function openMendanYoyaku(ymdStr){\n" +
                "\n" +
                "    \n" +
                "    var url = \"/campusweb/campussquare.do\"\n" +
                "          + \"?_flowId=MYW0001100-flow\"\n" +
                "          + \"&_eventId=mendanyoyaku\"\n" +
                "          + \"&inputYmdSt=\" + ymdStr\n" +
                "          + \"&inputYmdEnd=\" + ymdStr ;\n" +
                "\n" +
                "    var subWin = window.open(url, \"mendanYoyaku\",\n" +
                "      \"width=700,height=500,location=0,menubar=0,scrollbars=1,resizable=1,toolbar=1\");\n" +
                "}\n" +
                "\n" +
                "</script><style type=\"text/css\">\n" +
                "#gakunai-event table {\n" +
                "  width: 840px;\n" +
                "\n" +
                "  text-align: left;\n" +
                "  border: none;\n" +
                "}\n" +
                "#gakunai-event table th {\n" +
                "\n" +
                "  border: none;\n" +
                "}\n" +
                "#gakunai-event table td {\n" +
                "  vertical-align: top;\n" +
                "\n" +
                "  border: none;\n" +
                "}\n" +
                "pre {\n" +
                "  white-space: pre-line;\n" +
                "  word-wrap: break-word;\n" +
                "}\n" +
                "\n" +
                ".ui-dialog-titlebar img {\n" +
                "  width: 16px;\n" +
                "  height: 16px;\n" +
                "  border: none;\n" +
                "  margin-left: 8px;\n" +
                "  margin-right: 8px;\n" +
                "  vertical-align: top;\n" +
                "}\n" +
                "#schedule-body {\n" +
                "  border: none;\n" +
                "  padding: 0px;\n" +
                "  margin: 0px;\n" +
                "  text-align: left;\n" +
                "}\n" +
                "#schedule-display-calendar {\n" +
                "  border: none;\n" +
                "  padding: 0px;\n" +
                "  margin: 0px;\n" +
                "  text-align: left;\n" +
                "}\n" +
                "#schedule-title {\n" +
                "  margin-top: 10px;\n" +
                "  margin-bottom: 20px;\n" +
                "}\n" +
                "#header-title {\n" +
                "  width: 160px;\n" +
                "  min-height: 60px;\n" +
                "  font-size: 200%;\n" +
                "  font-weight: bold;\n" +
                "  text-align: left;\n" +
                "  font-family: \"Times New Roman\",\"sans-serif\";\n" +
                "  border: none;\n" +
                "}\n" +
                "#header-center {\n" +
                "  width: 220px;\n" +
                "  border: none;\n" +
                "  font-size: 80%;\n" +
                "}\n" +
                "#header-center .header-switch {\n" +
                "  float: left;\n" +
                "  width: 40px;\n" +
                "}\n" +
                "#header-center .header-switch img {\n" +
                "  width: 20px;\n" +
                "  height: 20px;\n" +
                "  border: none;\n" +
                "  margin-top: 0px;\n" +
                "  margin-right: 0px;\n" +
                "  margin-bottom: 0px;\n" +
                "  margin-left: 0px;\n" +
                "}\n" +
                "#header-right {\n" +
                "  width: 380px;\n" +
                "  border: none;\n" +
                "  font-size: 80%;\n" +
                "}\n" +
                "#header-right .header-checkbox {\n" +
                "  float: left;\n" +
                "  width: 120px;\n" +
                "}\n" +
                "#header-settei {\n" +
                "  width: 80px;\n" +
                "  font-size: 80%;\n" +
                "  border: none;\n" +
                "}\n" +
                "#schedule-calender {\n" +
                "  width: 840px;\n" +
                "  border: 1px #999 solid;\n" +
                "  border-collapse: separate;\n" +
                "  border-spacing: 0px;\n" +
                "  border-top: 1px #999 solid;\n" +
                "  border-left: 1px #999 solid;\n" +
                "  border-right: none;\n" +
                "  border-bottom: none;  padding: 0px;\n" +
                "  margin-top: 10px;\n" +
                "  margin-right: 0px;\n" +
                "  margin-bottom: 10px;\n" +
                "  margin-left: 0px;\n" +
                "  line-height: normal;\n" +
                "  table-layout: fixed;\n" +
                "  word-wrap:break-word;\n" +
                "}\n" +
                "#schedule-calender th, td {\n" +
                "  width: 117px;\n" +
                "  margin: 0px;\n" +
                "  font-size: 100%;\n" +
                "  border-top: none;\n" +
                "  border-left: none;\n" +
                "  border-right: 1px #999 solid;\n" +
                "  border-bottom: 1px #999 solid;\n" +
                "}\n" +
                "#schedule-calender th {\n" +
                "  height: 20px;\n" +
                "  font-weight: bold;\n" +
                "  text-align: center;\n" +
                "}\n" +
                "#schedule-calender td {\n" +
                "  height: 120px;\n" +
                "  text-align: left;\n" +
                "  vertical-align: top;\n" +
                "  padding-left: 0px;\n" +
                "  padding-right: 0px;\n" +
                "}\n" +
                "#schedule-calender .cal-head-number {\n" +
                "  float: left;\n" +
                "  font-weight: bold;\n" +
                "  color: gray;\n" +
                "  font-size: 150%;\n" +
                "  margin-left: 3px;\n" +
                "}\n" +
                "#schedule-calender .cal-head-img img {\n" +
                "  float: right;\n" +
                "  width: 16px;\n" +
                "  height: 16px;\n" +
                "  border: none;\n" +
                "  margin-top: 3px;\n" +
                "  margin-right: 3px;\n" +
                "}\n" +
                "#schedule-calender .cal-content {\n" +
                "  clear: both;\n" +
                "}\n" +
                "#schedule-calender .cal-head-oth {\n" +
                "  color: silver;\n" +
                "}\n" +
                "#schedule-calender .today {\n" +
                "  background-color: #ded;\n" +
                "}\n" +
                "#schedule-calender .day {\n" +
                "  background-color: #fff;\n" +
                "}\n" +
                "#schedule-calender th.day {\n" +
                "  background-color: #dde;\n" +
                "  text-align: center;\n" +
                "}\n" +
                "#schedule-calender .sat {\n" +
                "  background-color: #EEEEDD;\n" +
                "}\n" +
                "#schedule-calender th.sat {\n" +
                "  background-color: ##EEEEDD;\n" +
                "  text-align: center;\n" +
                "}\n" +
                "#schedule-calender .sun {\n" +
                "  background-color: #edd;\n" +
                "}\n" +
                "#schedule-calender th.sun {\n" +
                "  background-color: #edd;\n" +
                "  text-align: center;\n" +
                "}\n" +
                "#schedule-calender .shiken {\n" +
                "  background-color: #CCCCFF;\n" +
                "}\n" +
                "#schedule-calender .kyujitsu {\n" +
                "  background-color: #edd;\n" +
                "}\n" +
                "#schedule-calender  .kyuko {\n" +
                "  background-color: #fcc;\n" +
                "  color: #000;\n" +
                "}\n" +
                "#schedule-calender  .hoko {\n" +
                "  background-color: #cfc;\n" +
                "  color: #000;\n" +
                "}\n" +
                "#schedule-calender .kyoshitsu {\n" +
                "  background-color: #FFFFCC;\n" +
                "  color: #000;\n" +
                "}\n" +
                "#schedule-calender .kaiko {\n" +
                "\n" +
                "  color: #000;\n" +
                "}\n" +
                ".obi {\n" +
                "  margin-top: 2px;\n" +
                "  margin-left: 3px;\n" +
                "  margin-right: 3px;\n" +
                "  margin-bottom: 0px;\n" +
                "  border-top-width: 1px;\n" +
                "  border-bottom-width: 1px;\n" +
                "}\n" +
                ".obi-skin {\n" +
                "  text-align: center;\n" +
                "  background-color: #ffff99;\n" +
                "  height: 60px;\n" +
                "  border: 1px #999 solid;\n" +
                "  word-wrap:break-word;\n" +
                "  overflow: hidden;\n" +
                "}\n" +
                "#schedule-calender .obi-content {\n" +
                "  clear: both;\n" +
                "  display: block;\n" +
                "  height: 65px;\n" +
                "}\n" +
                "</style></head>\n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "    \n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "<body id=\"schedule-body\" marginwidth=\"0\" marginheight=\"0\">\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "    <div class=\"portlet-title\" id=\"main-portlet-title\">\n" +
                "        <img src=\"./tab_kyuho.png\"><span><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F\" onclick=\"return false;\" class=\"no-effect\">スケジュール管理</a></span>\n" +
                "    </div>\n" +
                "\n" +
                "    <form name=\"TimeoutForm\" style=\"margin: 0px; padding: 0px;\">\n" +
                "        <input type=\"hidden\" name=\"status\" value=\"0\">\n" +
                "    </form>\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "<div style=\"min-height: 560px;\">\n" +
                "<div id=\"schedule-display-calendar\">\n" +
                "<table id=\"schedule-title\">\n" +
                "<tbody>\n" +
                "<tr>\n" +
                "  <td id=\"header-title\">\n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "        2019年3月\n" +
                "      \n" +
                "    \n" +
                "  </td>\n" +
                "  <td id=\"header-center\">\n" +
                "    <div>\n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "        <div class=\"header-switch\"><a href=\"javascript:void(0)\" onclick=\"loadBeforeMonth(); return false;\"><img src=\"./button_l.png\"><br>prev</a></div>\n" +
                "        <div class=\"header-switch\"><a href=\"javascript:void(0)\" onclick=\"loadNextMonth(); return false;\"><img src=\"./button_r.png\"><br>next</a></div>\n" +
                "        <div class=\"header-switch\"><a href=\"javascript:void(0)\" onclick=\"changeCalUnitWeek(); return false;\"><img src=\"./list.png\"><br>週単位<br>で表示</a></div>\n" +
                "      \n" +
                "    \n" +
                "    </div>\n" +
                "  </td>\n" +
                "\n" +
                "  <form id=\"ScheduleSetteiForm\" name=\"ScheduleSetteiForm\" method=\"post\" action=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F\"></form>\n" +
                "  <input type=\"hidden\" name=\"_flowExecutionKey\" value=\"_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F\">\n" +
                "  <input type=\"hidden\" name=\"_eventId\" value=\"updateSettei\">\n" +
                "  <td id=\"header-right\">\n" +
                "    <div>\n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "        \n" +
                "          <div class=\"header-checkbox\">\n" +
                "            <input id=\"check11\" name=\"check1\" type=\"checkbox\" value=\"true\" checked=\"checked\"><input type=\"hidden\" value=\"1\" name=\"_check1\">Myスケジュール\n" +
                "          </div>\n" +
                "        \n" +
                "      \n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "        \n" +
                "          <div class=\"header-checkbox\">\n" +
                "            <input id=\"check21\" name=\"check2\" type=\"checkbox\" value=\"true\" checked=\"checked\"><input type=\"hidden\" value=\"1\" name=\"_check2\">時間割コマ情報\n" +
                "          </div>\n" +
                "        \n" +
                "      \n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "        \n" +
                "          <div class=\"header-checkbox\">\n" +
                "            <input id=\"check31\" name=\"check3\" type=\"checkbox\" value=\"true\" checked=\"checked\"><input type=\"hidden\" value=\"1\" name=\"_check3\">休講補講情報\n" +
                "          </div>\n" +
                "        \n" +
                "      \n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "        \n" +
                "      \n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "        \n" +
                "          <div class=\"header-checkbox\">\n" +
                "            <input id=\"check71\" name=\"check7\" type=\"checkbox\" value=\"true\" checked=\"checked\"><input type=\"hidden\" value=\"1\" name=\"_check7\">アンケート提出期限\n" +
                "          </div>\n" +
                "        \n" +
                "      \n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "        \n" +
                "      \n" +
                "    \n" +
                "    </div>\n" +
                "  </td>\n" +
                "  <td id=\"header-settei\">\n" +
                "    <div><input type=\"submit\" value=\"設定保存\" class=\"ui-button ui-widget ui-state-default ui-corner-all\" role=\"button\" aria-disabled=\"false\"></div>\n" +
                "  </td>\n" +
                "  \n" +
                "\n" +
                "</tr>\n" +
                "</tbody>\n" +
                "</table>\n" +
                "\n" +
                "<form id=\"ScheduleListForm\" name=\"ScheduleListForm\" method=\"post\" action=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F\">\n" +
                "<input type=\"hidden\" name=\"_flowExecutionKey\" value=\"_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F\">\n" +
                "<input type=\"hidden\" name=\"_eventId\" value=\"insert\">\n" +
                "<div id=\"schedule\">\n" +
                "<table id=\"schedule-calender\" style=\"text-indent: 0;\">\n" +
                "<thead>\n" +
                "<tr>\n" +
                "<th class=\"sun\">Sun</th>\n" +
                "<th class=\"day\">Mon</th>\n" +
                "<th class=\"day\">Tue</th>\n" +
                "<th class=\"day\">Wed</th>\n" +
                "<th class=\"day\">Thu</th>\n" +
                "<th class=\"day\">Fri</th>\n" +
                "<th class=\"sat\">Sat</th>\n" +
                "</tr>\n" +
                "</thead>\n" +
                "<tbody>\n" +
                "<tr>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\"sun\"><div>\n" +
                "<div class=\"cal-head-number cal-head-oth\">29</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190329);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number cal-head-oth\">30</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190330);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number cal-head-oth\">1</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190301);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number cal-head-oth\">2</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190302);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number cal-head-oth\">3</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190303);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"kyujitsu\"><div>\n" +
                "<div class=\"cal-head-number\">1</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190304);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">[休日]創立記念日</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"sat\"><div>\n" +
                "<div class=\"cal-head-number\">2</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190305);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\"sun\"><div>\n" +
                "<div class=\"cal-head-number\">6</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190306);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">4</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190307);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">4限:計測基礎@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:セキュリティ基礎論@工/E1-115,工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">8</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190308);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:通信方式@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kyuko\"><a href=\"javascript:void(0)\" onclick=\"openKyukohokoInfo(&#39;3&#39;,&#39;20180508&#39;,&#39;2018&#39;,&#39;08&#39;,&#39;082229&#39;);\">【休講】3限:デジタル信号処理@工/U2-311</a></span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:情報社会と工学倫理@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">9</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190309);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">3限:デジタル電子回路@工/U3-211</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:離散数学@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">10</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190310);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:数学解析演習(D組)@工/E6-111</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">2限:システム線形代数@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kyuko\"><a href=\"javascript:void(0)\" onclick=\"openKyukohokoInfo(&#39;3&#39;,&#39;20180508&#39;,&#39;2018&#39;,&#39;08&#39;,&#39;082229&#39;);\">【休講】3限:デジタル信号処理@工/U2-311</a></span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">11</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190311);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:コンパイラ@工/E1-217</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">2限:電磁波工学@工/U2-312</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:情報通信工学演習 I@工/U2-312,工/E6-211,工/GSE情報実習室A</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:情報通信工学演習 I@工/E1-115,工/E6-211,工/GSE情報実習室A</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">[アンケート]【教職】平成３０年度</div>\n" +
                "</div></td>\n" +
                "<td class=\"sat\"><div>\n" +
                "<div class=\"cal-head-number\">12</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190312);\"><img src=\"./add.png\"></a></div>\n" +
                "<span class=\"kaiko\">[アンケート]【教職】平成３０年度「総合演習」前の抗体一斉検査日程希望調査【2018/05/23まで】</span></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\"sun\"><div>\n" +
                "<div class=\"cal-head-number\">13</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190313);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">14</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(220190314);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">4限:計測基礎@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:セキュリティ基礎論@工/E1-115,工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">15</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190315);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:通信方式@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kyuko\"><a href=\"javascript:void(0)\" onclick=\"openKyukohokoInfo(&#39;3&#39;,&#39;20180508&#39;,&#39;2018&#39;,&#39;08&#39;,&#39;082229&#39;);\">【休講】3限:デジタル信号処理@工/U2-311</a></span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:情報社会と工学倫理@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">16</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190316);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">3限:デジタル電子回路@工/U3-211</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:離散数学@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"today\"><div>\n" +
                "<div class=\"cal-head-number\">17</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190317);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:数学解析演習(D組)@工/E6-111</span>\n" +
                "<br>\n" +
                "<span class=\"kyuko\"><a href=\"javascript:void(0)\" onclick=\"openKyukohokoInfo(&#39;2&#39;,&#39;20180517&#39;,&#39;2018&#39;,&#39;08&#39;,&#39;082245&#39;);\">【休講】2限:システム線形代数@工/E1-115</a></span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span></div>\n" +
                "</div></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\"sun\"><div>\n" +
                "<div class=\"cal-head-number\">20</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190320);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">18</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190321);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">4限:計測基礎@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:セキュリティ基礎論@工/E1-115,工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">22</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190322);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:数学解析演習(D組)@工/E6-111</span>\n" +
                "<br>\n" +
                "<span class=\"kyuko\"><a href=\"javascript:void(0)\" onclick=\"openKyukohokoInfo(&#39;2&#39;,&#39;20180517&#39;,&#39;2018&#39;,&#39;08&#39;,&#39;082245&#39;);\">【休講】2限:システム線形代数@工/E1-115</a></span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">【休講】3限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">23</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190323);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">3限:デジタル電子回路工/U3-211</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:離散数学@工/E1-217</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">[アンケート]【教職】平成３０年度「総合演習」前の抗体一斉検査日程希望調査【2018/05/23まで】</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">24</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190324);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:数学解析演習(D組)@工/E6-111</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">2限:システム線形代数@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">25</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190325);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:コンパイラ@工/E1-217</span>\n" +
                "<br>\n" +
                "<span class=\"kyuko\"><a href=\"javascript:void(0)\" onclick=\"openKyukohokoInfo(&#39;2&#39;,&#39;20180517&#39;,&#39;2018&#39;,&#39;08&#39;,&#39;082245&#39;);\">【休講】2限:システム線形代数 I@工/E1-115,工/E6-211,工/GSE情報実習室A</a></span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:情報通信工学演習 I@工/U2-312,工/E6-211,工/GSE情報実習室A</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:情報通信工学演習 I@工/E1-115,工/E6-211,工/GSE情報実習室A</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"kyujitsu\"><div>\n" +
                "<div class=\"cal-head-number\">4</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190304);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">[休日]創立記念日</span></div>\n" +
                "</div></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\"sun\"><div>\n" +
                "<div class=\"cal-head-number\">27</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190327);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">28</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190328);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">4限:計測基礎@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:セキュリティ基礎論@工/E1-115,工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">29</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190329);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:通信方式@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:デジタル信号処理@工/U2-311</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:情報社会と工学倫理@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">15</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190315);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:通信方式@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kyuko\"><a href=\"javascript:void(0)\" onclick=\"openKyukohokoInfo(&#39;3&#39;,&#39;20180508&#39;,&#39;2018&#39;,&#39;08&#39;,&#39;082229&#39;);\">【休講】3限:デジタル信号処理@工/U2-311</a></span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:情報社会と工学倫理@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">31</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190331);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:数学解析演習(D組)@工/E6-111</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">2限:システム線形代数@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">1</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190301);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:コンパイラ@工/E1-217</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">2限:電磁波工学@工/U2-312</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:情報通信工学演習 I@工/U2-312,工/E6-211,工/GSE情報実習室A</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:情報通信工学演習 I@工/E1-115,工/E6-211,工/GSE情報実習室A</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"sat\"><div>\n" +
                "<div class=\"cal-head-number\">2</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190302);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "</tr>\n" +
                "</tbody>\n" +
                "\n" +
                "</table>\n" +
                "\n" +
                "\n" +
                "<div id=\"obi-list\" style=\"position: absolute; z-index: 10; top: 0px; left: 0px;\">\n" +
                "\n" +
                "</div>\n" +
                "\n" +
                "\n" +
                "</div>\n" +
                "\n" +
                "</form>\n" +
                "</div>\n" +
                "\n" +
                "\n" +
                "<div id=\"gakunai-event\">\n" +
                "<table>\n" +
                "<tbody>\n" +
                "<tr>\n" +
                "  <th>\n" +
                "    \n" +
                "      \n" +
                "        学内イベント情報\n" +
                "      \n" +
                "      \n" +
                "    \n" +
                "  </th>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "  <td id=\"gakunai-event-data\">\n" +
                "    \n" +
                "      \n" +
                "    <pre></pre>\n" +
                "      \n" +
                "      \n" +
                "    \n" +
                "  </td>\n" +
                "</tr>\n" +
                "</tbody>\n" +
                "</table>\n" +
                "</div>\n" +
                "\n" +
                "\n" +
                "</div>\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "        \n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "</body></html>";
    }


    /**
     * Returns a fixed next-month page with the same structure as getMonthHtml. Its header title
     * names the month after the one in getMonthHtml, so the previous-month and next-month values
     * derived from it shift by one month.
     */
    private String getNextMonthHtml() {
        // Several kaiko spans in this page start with a change label. parseScheduleData stores
        // those through the labelled patterns of the kaiko loop, with the label in the Lecture's
        // fourth argument, not as plain lectures.
        return "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">\n" +
                "<!-- saved from url=(0147)https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F -->\n" +
                "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
                "        <meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        <meta http-equiv=\"Cache-Control\" content=\"no-cache\">\n" +
                "<meta http-equiv=\"Pragma\" content=\"no-cache\">\n" +
                "<meta http-equiv=\"Expires\" content=\"Thu, 01 Dec 1994 16:00:00 GMT\">\n" +
                "\n" +
                "        \n" +
                "        \n" +
                "        <link rel=\"SHORTCUT ICON\" href=\"https://koan.osaka-u.ac.jp/campusweb/theme/default/image/favicon.ico\">\n" +
                "        \n" +
                "        \n" +
                "        <meta name=\"format-detection\" content=\"telephone=no\">\n" +
                "        \n" +
                "        \n" +
                "    \n" +
                "         \n" +
                "        <title>スケジュール管理</title>\n" +
                "        \n" +
                "      \n" +
                "      \n" +
                "        <link rel=\"stylesheet\" href=\"./StyleSheet.css\" type=\"text/css\">\n" +
                "        \n" +
                "        <script type=\"text/javascript\" src=\"./ScriptColor.js\"></script>\n" +
                "        <script type=\"text/javascript\" src=\"./Script.js\"></script>\n" +
                "        \n" +
                "        \n" +
                "        <link rel=\"stylesheet\" type=\"text/css\" href=\"./jquery.cleditor.css\">\n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        <link rel=\"stylesheet\" type=\"text/css\" href=\"./jquery-ui-1.8.19.custom.css\">\n" +
                "        \n" +
                "        \n" +
                "        <link rel=\"stylesheet\" type=\"text/css\" href=\"./portal_body.css\">\n" +
                "        <link rel=\"stylesheet\" type=\"text/css\" href=\"./portal_table.css\">\n" +
                "        <link rel=\"stylesheet\" type=\"text/css\" href=\"./wrapperStyleSheet.css\">\n" +
                "        <script type=\"text/javascript\" src=\"./jquery.min.js\"></script>\n" +
                "        <script type=\"text/javascript\" src=\"./jquery-ui-1.8.19.custom.min.js\"></script>\n" +
                "        <script type=\"text/javascript\" src=\"./jquery.cleditor.js\"></script>\n" +
                "        <script type=\"text/javascript\" src=\"./portal_common.js\"></script>\n" +
                "      \n" +
                "        \n" +
                "        <script type=\"text/javascript\" src=\"./main_portlet.js\"></script>\n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        \n" +
                "        <style type=\"text/css\">\n" +
                "body.logout { background-color: #eeddaa; }\n" +
                "body {  background: none; background-image: none; background-color: #ffffff; }\n" +
                ".portlet-title { display: block; }\n" +
                ".portlet-title-linker { display: block; }\n" +
                ".portlet-title {  background: none; background-image: none; background-color: #dddddd; }\n" +
                ".portlet-title { border-radius: 10px 10px 10px 10px; }\n" +
                ".portlet-title { -webkit-border-radius: 10px 10px 10px 10px; }  /* for Webkit */\n" +
                ".portlet-title { color: black; }\n" +
                "</style>\n" +
                "\n" +
                "    <script language=\"JavaScript\" type=\"text/javascript\">\n" +
                "$(function(){\n" +
                "  obiDisplay();\n" +
                "  setTimeout(function(){obiDisplay();}, 600);\n" +
                "});\n" +
                "function obiDisplay(){\n" +
                "  \n" +
                "  $(\"#obi-list div.obi\").each(function(){  \n" +
                "\n" +
                "    \n" +
                "    var max = 0;\n" +
                "    $(\"div.\" + $(this).attr(\"id\")).each(function(){\n" +
                "      if($(this).position().top > max){\n" +
                "        max = $(this).position().top;\n" +
                "      }\n" +
                "    });\n" +
                "\n" +
                "    \n" +
                "    $(this).css(\"top\", max);\n" +
                "  });\n" +
                "}\n" +
                "function loadNextMonth() {\n" +
                "  $(\"#ScheduleListForm input:hidden[name=_eventId]\").val(\"setNextMonth\");\n" +
                "  document.ScheduleListForm.submit();\n" +
                "}\n" +
                "function loadBeforeMonth() {\n" +
                "  $(\"#ScheduleListForm input:hidden[name=_eventId]\").val(\"setPrevMonth\");\n" +
                "  document.ScheduleListForm.submit();\n" +
                "}\n" +
                "function loadNextWeek() {\n" +
                "  $(\"#ScheduleListForm input:hidden[name=_eventId]\").val(\"setNextWeek\");\n" +
                "  document.ScheduleListForm.submit();\n" +
                "}\n" +
                "function loadBeforeWeek() {\n" +
                "  $(\"#ScheduleListForm input:hidden[name=_eventId]\").val(\"setPrevWeek\");\n" +
                "  document.ScheduleListForm.submit();\n" +
                "}\n" +
                "function changeCalUnitMonth() {\n" +
                "  $(\"#ScheduleListForm input:hidden[name=_eventId]\").val(\"setDisplayUnitMonth\");\n" +
                "  document.ScheduleListForm.submit();\n" +
                "}\n" +
                "function changeCalUnitWeek() {\n" +
                "  $(\"#ScheduleListForm input:hidden[name=_eventId]\").val(\"setDisplayUnitWeek\");\n" +
                "  document.ScheduleListForm.submit();\n" +
                "}\n" +
                "function modal(url, titles) {\n" +
                "  if($(\"#cs_modal\").size() < 1) {\n" +
                "    $(\"body\").append(\"<div id='cs_modal' title='\" + titles + \"'></div>\");\n" +
                "  }\n" +
                "  $(\"#cs_modal\").empty();\n" +
                "  var d = $(\"#cs_modal\").html(\"<iframe src='\"+url+\"' frameborder='0' hspace='0' width='100%' height='100%' id='cs_iframeContent' name='cs_iframeContent'></iframe>\");\n" +
                "  d.dialog({\n" +
                "    autoOpen: true,\n" +
                "    width: 600,\n" +
                "    height: 450,\n" +
                "    resizable: false,\n" +
                "    modal: true\n" +
                "  });\n" +
                "  $('div#cs_modal').bind('dialogclose', function(event) {\n" +
                "    document.ScheduleListForm._eventId.value = 'reload';\n" +
                "    document.ScheduleListForm.submit();\n" +
                "  });\n" +
                "}\n" +
                "function addSchedule(selectedDate){\n" +
                "  \n" +
                "  var url = \"/campusweb/campussquare.do?_flowExecutionKey=\"\n" +
                "        + document.ScheduleListForm._flowExecutionKey.value\n" +
                "        + \"&_eventId=insert\"\n" +
                "        + \"&selectedDate=\" + selectedDate\n" +
                "        ;\n" +
                "  modal(url, \"<img src=\\\"/campusweb/theme/default/newportal/image/icon/schedule.png\\\"><span>スケジュール登録</span>\");\n" +
                "}\n" +
                "function updateSchedule(renban, sakuseisyaId){\n" +
                "  \n" +
                "  var url = \"/campusweb/campussquare.do?_flowExecutionKey=\"\n" +
                "        + document.ScheduleListForm._flowExecutionKey.value\n" +
                "        + \"&_eventId=update\"\n" +
                "        + \"&renban=\" + renban\n" +
                "        + \"&sakuseisyaId=\" + sakuseisyaId\n" +
                "        ;\n" +
                "  modal(url, \"<img src=\\\"/campusweb/theme/default/newportal/image/icon/schedule.png\\\"><span>スケジュール更新</span>\");\n" +
                "}\n" +
                "function openKyukohokoInfo(jigen, taishoymd, nendo, jikanwariShozokuCd, jikanwaricd){\n" +
                "  \n" +
                "  var url = \"/campusweb/campussquare.do?_flowExecutionKey=\"\n" +
                "        + document.ScheduleListForm._flowExecutionKey.value\n" +
                "        + \"&_eventId=kyukohokoInfo\"\n" +
                "        + \"&jigen=\" + jigen\n" +
                "        + \"&taishoymd=\" + taishoymd\n" +
                "        + \"&nendo=\" + nendo\n" +
                "        + \"&jikanwariShozokucd=\" + jikanwariShozokuCd\n" +
                "        + \"&jikanwaricd=\" + jikanwaricd\n" +
                "        ;\n" +
                "  var subWin = window.open(url, \"scheKyukohokoDetail\",\n" +
                "    \"width=500,height=380,location=0,menubar=0,scrollbars=1,resizable=1,toolbar=0\");\n" +
                "}\n" +
                "function openTeikishikenInfo(nendo, gakkiKbnCd, shikenKbnCd, jikanwariNendo, jikanwariShozokucd, jikanwaricd, shikenymd, jigen, shikenJisshiKbnCd){\n" +
                "  \n" +
                "  var url = \"/campusweb/campussquare.do?_flowExecutionKey=\"\n" +
                "        + document.ScheduleListForm._flowExecutionKey.value\n" +
                "        + \"&_eventId=teikishikenInfo\"\n" +
                "        + \"&nendo=\" + nendo\n" +
                "        + \"&gakkiKbnCd=\" + gakkiKbnCd\n" +
                "        + \"&shikenKbnCd=\" + shikenKbnCd\n" +
                "        + \"&jikanwariNendo=\" + jikanwariNendo\n" +
                "        + \"&jikanwariShozokucd=\" + jikanwariShozokucd\n" +
                "        + \"&jikanwaricd=\" + jikanwaricd\n" +
                "        + \"&shikenymd=\" + shikenymd\n" +
                "        + \"&jigen=\" + jigen\n" +
                "        + \"&shikenJisshiKbnCd=\" + shikenJisshiKbnCd\n" +
                "        ;\n" +
                "  var subWin = window.open(url, \"scheTeikiDetail\",\n" +
                "    \"width=500,height=450,location=0,menubar=0,scrollbars=1,resizable=1,toolbar=0\");\n" +
                "}\n" +
                "function openTeikishikenInfoReport(nendo, gakkiKbnCd, shikenKbnCd, jikanwariNendo, jikanwariShozokucd, jikanwaricd, teishutsuymd, jigen, shikenJisshiKbnCd){\n" +
                "  \n" +
                "  var url = \"/campusweb/campussquare.do?_flowExecutionKey=\"\n" +
                "        + document.ScheduleListForm._flowExecutionKey.value\n" +
                "        + \"&_eventId=teikishikenInfoReport\"\n" +
                "        + \"&nendo=\" + nendo\n" +
                "        + \"&gakkiKbnCd=\" + gakkiKbnCd\n" +
                "        + \"&shikenKbnCd=\" + shikenKbnCd\n" +
                "        + \"&jikanwariNendo=\" + jikanwariNendo\n" +
                "        + \"&jikanwariShozokucd=\" + jikanwariShozokucd\n" +
                "        + \"&jikanwaricd=\" + jikanwaricd\n" +
                "        + \"&shikenymd=\" + teishutsuymd\n" +
                "        + \"&shikenJisshiKbnCd=\" + shikenJisshiKbnCd\n" +
                "        ;\n" +
                "  var subWin = window.open(url, \"scheTeikiDetail\",\n" +
                "    \"width=500,height=450,location=0,menubar=0,scrollbars=1,resizable=1,toolbar=0\");\n" +
                "}\n" +
                "function openGuidance(id){\n" +
                "    \n" +
                "    var url = \"/campusweb/campussquare.do?_flowExecutionKey=\"\n" +
                "          + document.ScheduleListForm._flowExecutionKey.value\n" +
                "          + \"&_eventId=shushokuGuidanceInfo\"\n" +
                "          + \"&id=\" + id\n" +
                "          ;\n" +
                "    var subWin = window.open(url, \"scheGuidanceDetail\",\n" +
                "      \"width=500,height=450,location=0,menubar=0,scrollbars=1,resizable=1,toolbar=0\");\n" +
                "}\n" +
                "\n" +
                "function openMendanYoyaku(ymdStr){\n" +
                "\n" +
                "    \n" +
                "    var url = \"/campusweb/campussquare.do\"\n" +
                "          + \"?_flowId=MYW0001100-flow\"\n" +
                "          + \"&_eventId=mendanyoyaku\"\n" +
                "          + \"&inputYmdSt=\" + ymdStr\n" +
                "          + \"&inputYmdEnd=\" + ymdStr ;\n" +
                "\n" +
                "    var subWin = window.open(url, \"mendanYoyaku\",\n" +
                "      \"width=700,height=500,location=0,menubar=0,scrollbars=1,resizable=1,toolbar=1\");\n" +
                "}\n" +
                "\n" +
                "</script><style type=\"text/css\">\n" +
                "#gakunai-event table {\n" +
                "  width: 840px;\n" +
                "\n" +
                "  text-align: left;\n" +
                "  border: none;\n" +
                "}\n" +
                "#gakunai-event table th {\n" +
                "\n" +
                "  border: none;\n" +
                "}\n" +
                "#gakunai-event table td {\n" +
                "  vertical-align: top;\n" +
                "\n" +
                "  border: none;\n" +
                "}\n" +
                "pre {\n" +
                "  white-space: pre-line;\n" +
                "  word-wrap: break-word;\n" +
                "}\n" +
                "\n" +
                ".ui-dialog-titlebar img {\n" +
                "  width: 16px;\n" +
                "  height: 16px;\n" +
                "  border: none;\n" +
                "  margin-left: 8px;\n" +
                "  margin-right: 8px;\n" +
                "  vertical-align: top;\n" +
                "}\n" +
                "#schedule-body {\n" +
                "  border: none;\n" +
                "  padding: 0px;\n" +
                "  margin: 0px;\n" +
                "  text-align: left;\n" +
                "}\n" +
                "#schedule-display-calendar {\n" +
                "  border: none;\n" +
                "  padding: 0px;\n" +
                "  margin: 0px;\n" +
                "  text-align: left;\n" +
                "}\n" +
                "#schedule-title {\n" +
                "  margin-top: 10px;\n" +
                "  margin-bottom: 20px;\n" +
                "}\n" +
                "#header-title {\n" +
                "  width: 160px;\n" +
                "  min-height: 60px;\n" +
                "  font-size: 200%;\n" +
                "  font-weight: bold;\n" +
                "  text-align: left;\n" +
                "  font-family: \"Times New Roman\",\"sans-serif\";\n" +
                "  border: none;\n" +
                "}\n" +
                "#header-center {\n" +
                "  width: 220px;\n" +
                "  border: none;\n" +
                "  font-size: 80%;\n" +
                "}\n" +
                "#header-center .header-switch {\n" +
                "  float: left;\n" +
                "  width: 40px;\n" +
                "}\n" +
                "#header-center .header-switch img {\n" +
                "  width: 20px;\n" +
                "  height: 20px;\n" +
                "  border: none;\n" +
                "  margin-top: 0px;\n" +
                "  margin-right: 0px;\n" +
                "  margin-bottom: 0px;\n" +
                "  margin-left: 0px;\n" +
                "}\n" +
                "#header-right {\n" +
                "  width: 380px;\n" +
                "  border: none;\n" +
                "  font-size: 80%;\n" +
                "}\n" +
                "#header-right .header-checkbox {\n" +
                "  float: left;\n" +
                "  width: 120px;\n" +
                "}\n" +
                "#header-settei {\n" +
                "  width: 80px;\n" +
                "  font-size: 80%;\n" +
                "  border: none;\n" +
                "}\n" +
                "#schedule-calender {\n" +
                "  width: 840px;\n" +
                "  border: 1px #999 solid;\n" +
                "  border-collapse: separate;\n" +
                "  border-spacing: 0px;\n" +
                "  border-top: 1px #999 solid;\n" +
                "  border-left: 1px #999 solid;\n" +
                "  border-right: none;\n" +
                "  border-bottom: none;  padding: 0px;\n" +
                "  margin-top: 10px;\n" +
                "  margin-right: 0px;\n" +
                "  margin-bottom: 10px;\n" +
                "  margin-left: 0px;\n" +
                "  line-height: normal;\n" +
                "  table-layout: fixed;\n" +
                "  word-wrap:break-word;\n" +
                "}\n" +
                "#schedule-calender th, td {\n" +
                "  width: 117px;\n" +
                "  margin: 0px;\n" +
                "  font-size: 100%;\n" +
                "  border-top: none;\n" +
                "  border-left: none;\n" +
                "  border-right: 1px #999 solid;\n" +
                "  border-bottom: 1px #999 solid;\n" +
                "}\n" +
                "#schedule-calender th {\n" +
                "  height: 20px;\n" +
                "  font-weight: bold;\n" +
                "  text-align: center;\n" +
                "}\n" +
                "#schedule-calender td {\n" +
                "  height: 120px;\n" +
                "  text-align: left;\n" +
                "  vertical-align: top;\n" +
                "  padding-left: 0px;\n" +
                "  padding-right: 0px;\n" +
                "}\n" +
                "#schedule-calender .cal-head-number {\n" +
                "  float: left;\n" +
                "  font-weight: bold;\n" +
                "  color: gray;\n" +
                "  font-size: 150%;\n" +
                "  margin-left: 3px;\n" +
                "}\n" +
                "#schedule-calender .cal-head-img img {\n" +
                "  float: right;\n" +
                "  width: 16px;\n" +
                "  height: 16px;\n" +
                "  border: none;\n" +
                "  margin-top: 3px;\n" +
                "  margin-right: 3px;\n" +
                "}\n" +
                "#schedule-calender .cal-content {\n" +
                "  clear: both;\n" +
                "}\n" +
                "#schedule-calender .cal-head-oth {\n" +
                "  color: silver;\n" +
                "}\n" +
                "#schedule-calender .today {\n" +
                "  background-color: #ded;\n" +
                "}\n" +
                "#schedule-calender .day {\n" +
                "  background-color: #fff;\n" +
                "}\n" +
                "#schedule-calender th.day {\n" +
                "  background-color: #dde;\n" +
                "  text-align: center;\n" +
                "}\n" +
                "#schedule-calender .sat {\n" +
                "  background-color: #EEEEDD;\n" +
                "}\n" +
                "#schedule-calender th.sat {\n" +
                "  background-color: ##EEEEDD;\n" +
                "  text-align: center;\n" +
                "}\n" +
                "#schedule-calender .sun {\n" +
                "  background-color: #edd;\n" +
                "}\n" +
                "#schedule-calender th.sun {\n" +
                "  background-color: #edd;\n" +
                "  text-align: center;\n" +
                "}\n" +
                "#schedule-calender .shiken {\n" +
                "  background-color: #CCCCFF;\n" +
                "}\n" +
                "#schedule-calender .kyujitsu {\n" +
                "  background-color: #edd;\n" +
                "}\n" +
                "#schedule-calender  .kyuko {\n" +
                "  background-color: #fcc;\n" +
                "  color: #000;\n" +
                "}\n" +
                "#schedule-calender  .hoko {\n" +
                "  background-color: #cfc;\n" +
                "  color: #000;\n" +
                "}\n" +
                "#schedule-calender .kyoshitsu {\n" +
                "  background-color: #FFFFCC;\n" +
                "  color: #000;\n" +
                "}\n" +
                "#schedule-calender .kaiko {\n" +
                "\n" +
                "  color: #000;\n" +
                "}\n" +
                ".obi {\n" +
                "  margin-top: 2px;\n" +
                "  margin-left: 3px;\n" +
                "  margin-right: 3px;\n" +
                "  margin-bottom: 0px;\n" +
                "  border-top-width: 1px;\n" +
                "  border-bottom-width: 1px;\n" +
                "}\n" +
                ".obi-skin {\n" +
                "  text-align: center;\n" +
                "  background-color: #ffff99;\n" +
                "  height: 60px;\n" +
                "  border: 1px #999 solid;\n" +
                "  word-wrap:break-word;\n" +
                "  overflow: hidden;\n" +
                "}\n" +
                "#schedule-calender .obi-content {\n" +
                "  clear: both;\n" +
                "  display: block;\n" +
                "  height: 65px;\n" +
                "}\n" +
                "</style></head>\n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "    \n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "<body id=\"schedule-body\" marginwidth=\"0\" marginheight=\"0\">\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "    <div class=\"portlet-title\" id=\"main-portlet-title\">\n" +
                "        <img src=\"./tab_kyuho.png\"><span><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F\" onclick=\"return false;\" class=\"no-effect\">スケジュール管理</a></span>\n" +
                "    </div>\n" +
                "\n" +
                "    <form name=\"TimeoutForm\" style=\"margin: 0px; padding: 0px;\">\n" +
                "        <input type=\"hidden\" name=\"status\" value=\"0\">\n" +
                "    </form>\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "<div style=\"min-height: 560px;\">\n" +
                "<div id=\"schedule-display-calendar\">\n" +
                "<table id=\"schedule-title\">\n" +
                "<tbody>\n" +
                "<tr>\n" +
                "  <td id=\"header-title\">\n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "        2019年4月\n" +
                "      \n" +
                "    \n" +
                "  </td>\n" +
                "  <td id=\"header-center\">\n" +
                "    <div>\n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "        <div class=\"header-switch\"><a href=\"javascript:void(0)\" onclick=\"loadBeforeMonth(); return false;\"><img src=\"./button_l.png\"><br>prev</a></div>\n" +
                "        <div class=\"header-switch\"><a href=\"javascript:void(0)\" onclick=\"loadNextMonth(); return false;\"><img src=\"./button_r.png\"><br>next</a></div>\n" +
                "        <div class=\"header-switch\"><a href=\"javascript:void(0)\" onclick=\"changeCalUnitWeek(); return false;\"><img src=\"./list.png\"><br>週単位<br>で表示</a></div>\n" +
                "      \n" +
                "    \n" +
                "    </div>\n" +
                "  </td>\n" +
                "\n" +
                "  <form id=\"ScheduleSetteiForm\" name=\"ScheduleSetteiForm\" method=\"post\" action=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F\"></form>\n" +
                "  <input type=\"hidden\" name=\"_flowExecutionKey\" value=\"_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F\">\n" +
                "  <input type=\"hidden\" name=\"_eventId\" value=\"updateSettei\">\n" +
                "  <td id=\"header-right\">\n" +
                "    <div>\n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "        \n" +
                "          <div class=\"header-checkbox\">\n" +
                "            <input id=\"check11\" name=\"check1\" type=\"checkbox\" value=\"true\" checked=\"checked\"><input type=\"hidden\" value=\"1\" name=\"_check1\">Myスケジュール\n" +
                "          </div>\n" +
                "        \n" +
                "      \n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "        \n" +
                "          <div class=\"header-checkbox\">\n" +
                "            <input id=\"check21\" name=\"check2\" type=\"checkbox\" value=\"true\" checked=\"checked\"><input type=\"hidden\" value=\"1\" name=\"_check2\">時間割コマ情報\n" +
                "          </div>\n" +
                "        \n" +
                "      \n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "        \n" +
                "          <div class=\"header-checkbox\">\n" +
                "            <input id=\"check31\" name=\"check3\" type=\"checkbox\" value=\"true\" checked=\"checked\"><input type=\"hidden\" value=\"1\" name=\"_check3\">休講補講情報\n" +
                "          </div>\n" +
                "        \n" +
                "      \n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "        \n" +
                "      \n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "        \n" +
                "          <div class=\"header-checkbox\">\n" +
                "            <input id=\"check71\" name=\"check7\" type=\"checkbox\" value=\"true\" checked=\"checked\"><input type=\"hidden\" value=\"1\" name=\"_check7\">アンケート提出期限\n" +
                "          </div>\n" +
                "        \n" +
                "      \n" +
                "    \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "      \n" +
                "        \n" +
                "      \n" +
                "    \n" +
                "    </div>\n" +
                "  </td>\n" +
                "  <td id=\"header-settei\">\n" +
                "    <div><input type=\"submit\" value=\"設定保存\" class=\"ui-button ui-widget ui-state-default ui-corner-all\" role=\"button\" aria-disabled=\"false\"></div>\n" +
                "  </td>\n" +
                "  \n" +
                "\n" +
                "</tr>\n" +
                "</tbody>\n" +
                "</table>\n" +
                "\n" +
                "<form id=\"ScheduleListForm\" name=\"ScheduleListForm\" method=\"post\" action=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F\">\n" +
                "<input type=\"hidden\" name=\"_flowExecutionKey\" value=\"_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F\">\n" +
                "<input type=\"hidden\" name=\"_eventId\" value=\"insert\">\n" +
                "<div id=\"schedule\">\n" +
                "<table id=\"schedule-calender\" style=\"text-indent: 0;\">\n" +
                "<thead>\n" +
                "<tr>\n" +
                "<th class=\"sun\">Sun</th>\n" +
                "<th class=\"day\">Mon</th>\n" +
                "<th class=\"day\">Tue</th>\n" +
                "<th class=\"day\">Wed</th>\n" +
                "<th class=\"day\">Thu</th>\n" +
                "<th class=\"day\">Fri</th>\n" +
                "<th class=\"sat\">Sat</th>\n" +
                "</tr>\n" +
                "</thead>\n" +
                "<tbody>\n" +
                "<tr>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\"sun\"><div>\n" +
                "<div class=\"cal-head-number\">6</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190406);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">7</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190407);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">4限:計測基礎@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:セキュリティ基礎論@工/E1-115,工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">8</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190408);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:通信方式@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kyuko\"><a href=\"javascript:void(0)\" onclick=\"openKyukohokoInfo(&#39;3&#39;,&#39;20180508&#39;,&#39;2018&#39;,&#39;08&#39;,&#39;082229&#39;);\">【休講】3限:デジタル信号処理@工/U2-311</a></span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:情報社会と工学倫理@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">9</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190409);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">3限:デジタル電子回路@工/U3-211</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:離散数学@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">10</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190410);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:数学解析演習(D組)@工/E6-111</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">2限:システム線形代数@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">11</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190411);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:コンパイラ@工/E1-217</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">2限:電磁波工学@工/U2-312</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:情報通信工学演習 I@工/U2-312,工/E6-211,工/GSE情報実習室A</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:情報通信工学演習 I@工/E1-115,工/E6-211,工/GSE情報実習室A</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">[アンケート]【教職】平成３０年度「総合演習」前の抗体一斉検査日程希望調査【2018/05/23まで】</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"sat\"><div>\n" +
                "<div class=\"cal-head-number\">12</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190412);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\"sun\"><div>\n" +
                "<div class=\"cal-head-number\">13</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190413);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">14</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190414);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">4限:計測基礎@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:セキュリティ基礎論@工/E1-115,工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">15</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190415);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:通信方式@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:デジタル信号処理@工/U2-311</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:情報社会と工学倫理@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">17</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190417);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:コンパイラ@工/E1-217</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">2限:電磁波工学@工/U2-312</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:情報通信工学演習 I@工/U2-312,工/E6-211,工/GSE情報実習室A</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:情報通信工学演習 I@工/E1-115,工/E6-211,工/GSE情報実習室A</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">16</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190416);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">3限:デジタル電子回路@工/U3-211</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:離散数学@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"today\"><div>\n" +
                "<div class=\"cal-head-number\">19</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190419);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:数学解析演習(D組)@工/E6-111</span>\n" +
                "<br>\n" +
                "<span class=\"kyuko\"><a href=\"javascript:void(0)\" onclick=\"openKyukohokoInfo(&#39;2&#39;,&#39;20180517&#39;,&#39;2018&#39;,&#39;08&#39;,&#39;082245&#39;);\">【休講】2限:システム線形代数@工/E1-115</a></span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">【休講】4限:電子情報工学専門実験第１部(情報)@工/その他</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"sat\"><div>\n" +
                "<div class=\"cal-head-number\">19</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190419);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\"sun\"><div>\n" +
                "<div class=\"cal-head-number\">20</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190420);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">21</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190421);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">4限:計測基礎@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:セキュリティ基礎論@工/E1-115,工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">22</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190422);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:通信方式@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:デジタル信号処理@工/U2-311</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:情報社会と工学倫理@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">23</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190423);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">3限:デジタル電子回路@工/U3-211</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:離散数学@工/E1-217</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">[アンケート]【教職】平成３０年度「総合演習」前の抗体一斉検査日程希望調査【2018/05/23まで】</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">24</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190424);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:数学解析演習(D組)@工/E6-111</span>\n" +
                "<br>\n" +
                "<span class=\"kyuko\"><a href=\"javascript:void(0)\" onclick=\"openKyukohokoInfo(&#39;2&#39;,&#39;20180517&#39;,&#39;2018&#39;,&#39;08&#39;,&#39;082245&#39;);\">【休講】2限:システム線形代数@工/E1-115</a></span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">25</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190425);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:コンパイラ@工/E1-217</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">2限:電磁波工学@工/U2-312</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:情報通信工学演習 I@工/U2-312,工/E6-211,工/GSE情報実習室A</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:情報通信工学演習 I@工/E1-115,工/E6-211,工/GSE情報実習室A</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"sat\"><div>\n" +
                "<div class=\"cal-head-number\">26</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190426);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\"sun\"><div>\n" +
                "<div class=\"cal-head-number\">20</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190420);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">21</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190421);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">4限:計測基礎@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:セキュリティ基礎論@工/E1-115,工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">22</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190422);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:通信方式@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:デジタル信号処理@工/U2-311</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:情報社会と工学倫理@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">23</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190423);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">3限:デジタル電子回路@工/U3-211</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:離散数学@工/E1-217</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">[アンケート]【教職】平成３０年度「総合演習」前の抗体一斉検査日程希望調査【2018/05/23まで】</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">24</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190424);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:数学解析演習(D組)@工/E6-111</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">【休講】2限:システム線形代数@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">【休講】3限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">25</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190425);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:コンパイラ@工/E1-217</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">2限:電磁波工学@工/U2-312</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:情報通信工学演習 I@工/U2-312,工/E6-211,工/GSE情報実習室A</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:情報通信工学演習 I@工/E1-115,工/E6-211,工/GSE情報実習室A</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"sat\"><div>\n" +
                "<div class=\"cal-head-number\">26</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190426);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td class=\"sun\"><div>\n" +
                "<div class=\"cal-head-number\">27</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190427);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">28</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190428);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">【休講】4限:計測基礎@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">【休講】5限:セキュリティ基礎論@工/E1-115,工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number\">30</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190430);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:通信方式@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:デジタル信号処理@工/U2-311</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:情報社会と工学倫理@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number cal-head-oth\">30</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190430);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">3限:デジタル電子回路@工/U3-211</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:離散数学@工/E1-217</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number cal-head-oth\">31</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190431);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:数学解析演習(D組)@工/E6-111</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">2限:システム線形代数@工/E1-115</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"day\"><div>\n" +
                "<div class=\"cal-head-number cal-head-oth\">1</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190401);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"><span class=\"kaiko\">1限:コンパイラ@工/E1-217</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">2限:電磁波工学@工/U2-312</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">3限:情報通信工学演習 I@工/U2-312,工/E6-211,工/GSE情報実習室A</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">4限:電子情報工学専門実験第１部(情報)@工/その他</span>\n" +
                "<br>\n" +
                "<span class=\"kaiko\">5限:情報通信工学演習 I@工/E1-115,工/E6-211,工/GSE情報実習室A</span></div>\n" +
                "</div></td>\n" +
                "<td class=\"sat\"><div>\n" +
                "<div class=\"cal-head-number cal-head-oth\">2</div>\n" +
                "<div class=\"cal-head-img\"><a href=\"https://koan.osaka-u.ac.jp/campusweb/campussquare.do?_flowExecutionKey=_c96B91E1A-E53F-2E5A-5266-961D645E9BC0_k1EFB67A3-A8DA-7328-D1E1-C48A2291F07F#\" onclick=\"addSchedule(20190402);\"><img src=\"./add.png\"></a></div>\n" +
                "<div class=\"cal-content\"></div>\n" +
                "</div></td>\n" +
                "</tr>\n" +
                "</tbody>\n" +
                "\n" +
                "</table>\n" +
                "\n" +
                "\n" +
                "<div id=\"obi-list\" style=\"position: absolute; z-index: 10; top: 0px; left: 0px;\">\n" +
                "\n" +
                "</div>\n" +
                "\n" +
                "\n" +
                "</div>\n" +
                "\n" +
                "</form>\n" +
                "</div>\n" +
                "\n" +
                "\n" +
                "<div id=\"gakunai-event\">\n" +
                "<table>\n" +
                "<tbody>\n" +
                "<tr>\n" +
                "  <th>\n" +
                "    \n" +
                "      \n" +
                "        学内イベント情報\n" +
                "      \n" +
                "      \n" +
                "    \n" +
                "  </th>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "  <td id=\"gakunai-event-data\">\n" +
                "    \n" +
                "      \n" +
                "    <pre></pre>\n" +
                "      \n" +
                "      \n" +
                "    \n" +
                "  </td>\n" +
                "</tr>\n" +
                "</tbody>\n" +
                "</table>\n" +
                "</div>\n" +
                "\n" +
                "\n" +
                "</div>\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "        \n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "    \n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "</body></html>";
    }
}
