/*
 * Gathers the portal's URL constants and its GET calls for tab lists and the app version. The four
 * tab calls differ only in path (tabs, public, external-id and alumni), and each deserializes into
 * Tabs. The absolute questionnaire and login URLs are not used by any annotation here and are
 * plain constants for callers.
 */
package com.example.dev.myhandi.model.net.api;

import com.example.dev.myhandi.model.entity.AppVersion;
import com.example.dev.myhandi.model.entity.Tabs;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * ポータルのAPIを集めたインターフェース。
 */
public interface MachikaneApi {
    String MACHIKANE_EXTERNAL_ROOT_URL = "https://portal.university.example";
    String MACHIKANE_QUESTIONNAIRE_OB_OG_AZURE_AD_URL = "https://portal.university.example/questionnaire/ob-og-azule_ad.php";
    String MACHIKANE_QUESTIONNAIRE_CONFIRM = "https://portal.university.example/questionnaire/confirm.php";
    String MACHIKANE_QUESTIONNAIRE_EXTERNAL_LOGIN_URL = "https://app-external.vendor.example/auth";
    /**
     * Holds only a domain fragment with a trailing slash, not a full URL.
     */
    String MACHIKANE_QUESTIONNAIRE_EXTERNAL_LOGIN_DOMAIN = ".ciamlogin.com/";
    /**
     * Ends at the code query parameter name, so it reads as a URL prefix rather than a complete
     * address.
     */
    String MACHIKANE_QUESTIONNAIRE_EXTERNAL_LOGIN_SUCCESS_URL = "https://app-external.vendor.example/auth/?code";


    /**
     * This holds the same host as MACHIKANE_EXTERNAL_ROOT_URL and MACHIKANE_ROOT_URL, so the three
     * roots are currently interchangeable.
     */
    String MACHIKANE_GRADUATE_ROOT_URL = "https://portal.university.example";
    String MACHIKANE_QUESTIONNAIRE_URL = "https://portal.university.example/questionnaire/index2.php";
    String MACHIKANE_TABS_URL = "/app-api/tabs/output";
    String MACHIKANE_ROOT_URL = "https://portal.university.example";

    String MACHIKANE_PUBLIC_TABS_URL = "/app-api/tabs-public/output";
    String MACHIKANE_EXTERNAL_TABS_URL = "/app-api/tabs-externalid/output";
    String MACHIKANE_GRADUATE_TABS_URL =  "/app-api/tabs-alumni/output";
    String MACHIKANE_HOME = "https://portal.university.example/home.html";
    String MACHIKANE_APP_VERSION_URL = "/app-api/version/output";

    @GET(MACHIKANE_TABS_URL)
    Call<Tabs> getTabs();

    @GET(MACHIKANE_PUBLIC_TABS_URL)
    Call<Tabs> getPublicTabs();

    @GET(MACHIKANE_EXTERNAL_TABS_URL)
    Call<Tabs> getExternalTabs();

    @GET(MACHIKANE_GRADUATE_TABS_URL)
    Call<Tabs> getGraduateTabs();

    @GET(MACHIKANE_APP_VERSION_URL)
    Call<AppVersion> getAppVersion();
}
