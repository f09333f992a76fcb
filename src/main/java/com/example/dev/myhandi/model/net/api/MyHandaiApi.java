/*
 * Declares the portal's SSO sequence and data calls. These are a portal base GET, a SAML assertion
 * POST to the Shibboleth endpoint, and an SSO login GET, followed by user info, tabs and app
 * version deserialized into entity types. Paths are relative and resolve against the base URL of
 * the Retrofit instance.
 */
package com.example.dev.myhandi.model.net.api;

import com.example.dev.myhandi.model.entity.AppVersion;
import com.example.dev.myhandi.model.entity.Tabs;
import com.example.dev.myhandi.model.entity.UserInfo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Single;

/**
 * ポータル・SSOログインのAPIを集めたインターフェース。
 */
public interface MyHandaiApi {
    String MYHANDAI_DOCUMENT_ROOT_URL = "https://my.university.example";
    String MYHANDAI_PORTAL_BASE_URL = "/";
    String MYHANDAI_SHIBBOLETH_URL = "/Shibboleth.sso/SAML2/POST";
    String MYHANDAI_SSOLOGIN_URL = "/ssologin.do?page=portal";
    String MYHANDAI_USER_INFO_URL = "/app-api/user-info/json";
    /**
     * This path and the version path match those in MachikaneApi, so the host of the Retrofit
     * instance decides which system answers.
     */
    String MYHANDAI_TABS_URL = "/app-api/tabs/output";
    String MYHANDAI_APP_VERSION_URL = "/app-api/version/output";

    /**
     * Call<Void> drops the body of the portal root and keeps only the status and headers.
     */
    @GET(MYHANDAI_PORTAL_BASE_URL)
    Call<Void> getMyHandaiPortalBase();

    /**
     * Sends the SAMLResponse and RelayState as form fields and returns the response without a
     * body.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(MYHANDAI_SHIBBOLETH_URL)
    Single<Response<Void>> postMyHandaiShibboleth(
            @Header("Referer") String referer,
            @Field("SAMLResponse") String SAMLResponse,
            @Field("RelayState") String RelayState);

    @GET(MYHANDAI_SSOLOGIN_URL)
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Call<Void> getMyHandaiSSOLogin(
            @Header("Referer") String referer);

    @GET(MYHANDAI_USER_INFO_URL)
    Call<UserInfo> getUserInfo();

    @GET(MYHANDAI_TABS_URL)
    Call<Tabs> getTabs();

    @GET(MYHANDAI_APP_VERSION_URL)
    Call<AppVersion> getAppVersion();
}
