/*
 * Declares Retrofit calls on one alumni path: a GET that deserializes into GraduateUserInfoJson,
 * and a form POST that returns the raw body. The path is relative, so the host comes from the base
 * URL of the Retrofit instance that builds this interface.
 */
package com.example.dev.myhandi.model.net.api;

import com.example.dev.myhandi.model.entity.GraduateUserInfoJson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 卒業生向けシステムのAPIを集めたインターフェース。
 */
public interface AlumniApi {

    String ALUMNI_ROOT_URL = "https://db.alumni.university.example";
    String ALUMNI_USER_INFO_URL = "/_api/";

    @GET(ALUMNI_USER_INFO_URL)
    Call<GraduateUserInfoJson> getGraduateUserInfo();

    /**
     * Sends _KEY_ and _OID_ as form fields to the same path the GET reads. FormUrlEncoded already
     * sets this content type, so the explicit header only repeats it.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(ALUMNI_USER_INFO_URL)
    Call<ResponseBody> postGraduateUserInfo(
            @Field("_KEY_") String _KEY,
            @Field("_OID_") String _OID);
}
