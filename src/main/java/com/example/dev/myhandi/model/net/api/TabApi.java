/*
 * Declares tab calls whose addresses are supplied at run time through @Url. One posts a SAML
 * assertion and RelayState to a given endpoint, and the other is a GET on a tab page. Both drop
 * the response body.
 */
package com.example.dev.myhandi.model.net.api;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Single;

/**
 * タブから開く各システム向けのAPIを集めたインターフェース。
 */
public interface TabApi {

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST
    Single<Response<Void>> postTabShibboleth(
            @Url String postUrl,
            @Header("Referer") String referer,
            @Field("SAMLResponse") String SAMLResponse,
            @Field("RelayState") String RelayState);

    /**
     * The GET uses only the given URL, and its Call<Void> result exposes just the status and
     * headers.
     */
    @GET
    Call<Void> getTabPortalBase(@Url String url);
}
