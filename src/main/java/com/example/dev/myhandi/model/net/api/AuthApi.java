/*
 * Declares the login and multi-factor steps as Retrofit calls, most of them sending a Referer
 * header and form fields. Password login posts to one path in three variants that differ only in
 * their result type. Role selection, OTP entry, SAML assertion posts, MFA registration servlet
 * calls and the registration guide each have their own method. All return rx Single except
 * getMfaInfoServlet, which is a plain Call. Paths are relative and two hosts are declared, so the
 * Retrofit instance used decides which host each call reaches.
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

import rx.Single;

/**
 * 認証（ログイン・多要素認証）のAPIを集めたインターフェース。
 */
public interface AuthApi {

    String AUTH_BASE_URL = "https://idp.auth.university.example";
    String AUTH_LOGIN_URL = "/idp/authnPwd";
    String AUTH_ROLE_SELECT_URL = "/idp/roleselect";
    String AUTH_MFA_BASE_URL = "https://auth-mfa.auth.university.example";
    String AUTH_MFA_SHIBBOLETH_URL = "/Shibboleth.sso/SAML2/POST";
    String MFA_INFO_SERVLET_URL = "/AttributeRegistSite/MfaInfoServlet";
    String MFA_INFO_ASYNC_SERVLET_URL = "/AttributeRegistSite/MfaInfoAsyncServlet";
    String AUTH_OTP_CODE_URL = "/idp/otpAuth";
    String AUTH_MFA_REGISTER_GUIDE_URL = "/idp/mfaRegisterGuide";

    /**
     * Response<Void> drops the body, so the caller sees only the status code and headers.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(AUTH_LOGIN_URL)
    Single<Response<Void>> postAuthLogin(
            @Header("Referer") String referer,
            @Field("USER_ID") String USER_ID,
            @Field("USER_PASSWORD") String USER_PASSWORD,
            @Field("CHECK_BOX") String CHECK_BOX,
            @Field("IDButton") String IdButton);

    /**
     * Posts the chosen role and returns the body so the caller can read the resulting page.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(AUTH_ROLE_SELECT_URL)
    Single<Response<ResponseBody>> postAuthRoleSelect(
            @Header("Referer") String referer,
            @Field("role") String role);

    /**
     * Sends the same request as postAuthLogin but keeps the response body for the caller to read.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(AUTH_LOGIN_URL)
    Single<Response<ResponseBody>> postAuthLoginRoleSelect(
            @Header("Referer") String referer,
            @Field("USER_ID") String USER_ID,
            @Field("USER_PASSWORD") String USER_PASSWORD,
            @Field("CHECK_BOX") String CHECK_BOX,
            @Field("IDButton") String IdButton);

    /**
     * This is a third copy of the login request with a body result. The same fields are sent, and
     * only the name separates it from postAuthLoginRoleSelect.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(AUTH_LOGIN_URL)
    Single<Response<ResponseBody>> postAuthLoginMFA(
            @Header("Referer") String referer,
            @Field("USER_ID") String USER_ID,
            @Field("USER_PASSWORD") String USER_PASSWORD,
            @Field("CHECK_BOX") String CHECK_BOX,
            @Field("IDButton") String IdButton);

    /**
     * Sends the one-time code together with the flag that asks to store the OTP result.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(AUTH_OTP_CODE_URL)
    Single<Response<ResponseBody>> postAuthOtpCodeMFA(
            @Header("Referer") String referer,
            @Field("OTP_CODE") String OTP_CODE,
            @Field("STORE_OTP_AUTH_RESULT") String STORE_OTP_AUTH_RESULT);

    /**
     * Forwards a SAMLResponse and RelayState to the Shibboleth endpoint and keeps the body, unlike
     * postMFAShibboleth below.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(AUTH_MFA_SHIBBOLETH_URL)
    Single<Response<ResponseBody>> postMFAShibboleth2(
            @Header("Referer") String referer,
            @Field("SAMLResponse") String SAMLResponse,
            @Field("RelayState") String RelayState);

    /**
     * Sends the same request as postMFAShibboleth2 but drops the body.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(AUTH_MFA_SHIBBOLETH_URL)
    Single<Response<Void>> postMFAShibboleth(
            @Header("Referer") String referer,
            @Field("SAMLResponse") String SAMLResponse,
            @Field("RelayState") String RelayState);

    /**
     * This is the only plain Call here, so the caller runs it with execute or enqueue instead of
     * subscribing.
     */
    @GET(MFA_INFO_SERVLET_URL)
    Call<Void> getMfaInfoServlet(
            @Header("Referer") String referer);

    /**
     * methodName, viewId and sign are passed through unchanged. The same servlet path serves
     * postMfaInfoServletRegist, and only the fields sent differ.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(MFA_INFO_SERVLET_URL)
    Single<Response<ResponseBody>> postMfaInfoServlet(
            @Header("Referer") String referer,
            @Field("methodName") String methodName,
            @Field("viewId") String viewId,
            @Field("sign") String sign);

    /**
     * Posts the TOTP code and the temporary cancel code twice, with the second copy in the confirm
     * field, along with the same methodName, viewId and sign fields.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(MFA_INFO_SERVLET_URL)
    Single<Response<Void>> postMfaInfoServletRegist(
            @Header("Referer") String referer,
            @Field("totpCode") String totpCode,
            @Field("temporaryCancelCode") String temporaryCancelCode,
            @Field("temporaryCancelCodeConfirm") String temporaryCancelCodeConfirm,
            @Field("methodName") String methodName,
            @Field("viewId") String viewId,
            @Field("sign") String sign);

    /**
     * Posts methodName and totpCode to the async variant of the MFA servlet and drops the body.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(MFA_INFO_ASYNC_SERVLET_URL)
    Single<Response<Void>> postMfaInfoAsyncServlet(
            @Header("Referer") String referer,
            @Field("methodName") String methodName,
            @Field("totpCode") String totpCode);

    /**
     * Sends only redirectFlg to the registration guide page and returns its body.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(AUTH_MFA_REGISTER_GUIDE_URL)
    Single<Response<ResponseBody>> postRegisterGuideMFA(
            @Header("Referer") String referer,
            @Field("redirectFlg") String redirectFlg);
}
