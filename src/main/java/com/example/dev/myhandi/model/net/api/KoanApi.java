/*
 * Declares the campus-system calls: a portal entry GET, a SAML assertion POST, an SSO login GET,
 * and then bulletin-board and schedule pages returned as raw bodies. The fixed paths come from the
 * constants. The list, detail, schedule-next and download calls take a full URL through @Url,
 * which Retrofit uses in place of any annotation path.
 */
package com.example.dev.myhandi.model.net.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Single;

/**
 * 掲示板・スケジュールのAPIを集めたインターフェース。
 */
public interface KoanApi {

    String KOAN_DOCUMENT_ROOT_URL = "https://campus.university.example";
    String KOAN_PORTAL_BASE_URL = "/campusweb";
    String KOAN_SHIBBOLETH_URL = "/Shibboleth.sso/SAML2/POST";
    String KOAN_SSOLOGIN_URL = "/campusweb/ssologin.do?page=portal";
    String KOAN_BBS_TOP_URL = "/campusweb/campussquare.do?_flowId=KJW0001100-flow";
    String KOAN_SCHEDULE_TOP_URL = "/campusweb/campussquare.do?_flowId=PTW0001200-flow";

    @GET(KOAN_PORTAL_BASE_URL)
    Call<Void> getKoanPortalBase();

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(KOAN_SHIBBOLETH_URL)
    Single<Response<Void>> postKoanShibboleth(
            @Header("Referer") String referer,
            @Field("SAMLResponse") String SAMLResponse,
            @Field("RelayState") String RelayState);

    @GET(KOAN_SSOLOGIN_URL)
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Call<Void> getKoanSSOLogin(
            @Header("Referer") String referer);

    @GET(KOAN_BBS_TOP_URL)
    Single<Response<ResponseBody>> getKoanBBSTop();

    @GET
    Single<Response<ResponseBody>> getKoanBBSList(@Url String url);

    @GET
    Single<Response<ResponseBody>> getKoanBBSInfo(@Url String url);

    @GET(KOAN_SCHEDULE_TOP_URL)
    Single<Response<ResponseBody>> getKoanScheduleTop();

    /**
     * Posts _flowExecutionKey and _eventId, which the caller supplies, to the URL given for each
     * step.
     */
    @FormUrlEncoded
    @POST
    Single<Response<ResponseBody>> postKoanScheduleNext(
            @Url String url,
            @Field("_flowExecutionKey") String flowExecutionKey,
            @Field("_eventId") String eventId);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
