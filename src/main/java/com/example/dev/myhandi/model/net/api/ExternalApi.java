/*
 * Declares a single GET on the external user-info path that sends userid and key as query
 * parameters and returns the raw body.
 */
package com.example.dev.myhandi.model.net.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ExternalApi {

    @GET(ApiConstants.EXTERNAL_USER_INFO_URL)
    Call<ResponseBody> getExternalUserInfo(
            @Query("userid") String userId,
            @Query("key") String key
            );
}
