/*
 * Each request builds a new Retrofit service for its base URL and enqueues one call. The outcome
 * goes through a Delivery subclass, which may parse the body and then calls one method of the
 * caller's callback. Most calls rely on Retrofit's Gson converter to produce the entity directly;
 * the graduate and external user calls receive the raw body and parse it themselves. The user ids
 * for those two calls are read from the application's stored login values at the moment of the
 * call.
 */
package com.example.dev.myhandi.model.net;

import android.content.Context;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.model.entity.AppVersion;
import com.example.dev.myhandi.model.entity.ExternalUserInfo;
import com.example.dev.myhandi.model.entity.GraduateUserInfo;
import com.example.dev.myhandi.model.entity.GraduateUserInfoJson;
import com.example.dev.myhandi.model.entity.Tabs;
import com.example.dev.myhandi.model.entity.UserInfo;
import com.example.dev.myhandi.model.net.api.AlumniApi;
import com.example.dev.myhandi.model.net.api.ApiConstants;
import com.example.dev.myhandi.model.net.api.ExternalApi;
import com.example.dev.myhandi.model.net.api.MachikaneApi;
import com.example.dev.myhandi.model.net.api.MyHandaiApi;
import com.example.dev.myhandi.model.net.cookie.PersistentCookieStore;
import com.example.dev.myhandi.model.repository.SettingsDataSource;
import com.google.gson.Gson;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Loads the app version, the user records and the tab lists from the portal and the user APIs,
 * with the session cookies that the sign-in stored. Callbacks run on the main thread; any failure
 * (I/O, a status other than 2xx, a body that does not parse) is onDataNotAvailable.
 */
public class SettingsNetDataSource implements SettingsDataSource {

    /**
     * The key of the alumni and external user APIs, as the web tabs send it.
     */
    private static final String API_KEY = "KEY_PLACEHOLDER";

    private static SettingsNetDataSource INSTANCE;

    /**
     * The instance is created on the first call and then reused; it holds no state, since every
     * request builds its own client.
     */
    public static SettingsNetDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SettingsNetDataSource();
        }
        return INSTANCE;
    }

    private SettingsNetDataSource() {
    }

    private static <T> T api(String baseUrl, Class<T> service) {
        Context context = MyHandaiApplication.getInstance().getApplicationContext();
        // Every client gets a cookie jar over a fresh PersistentCookieStore. All such stores share
        // one preferences file, so cookies saved by the sign-in are sent here, and ACCEPT_ALL
        // keeps any cookie a response sets. Reads may take up to 30 s; connect and write may take
        // 10 s each.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new UserAgentInterceptor("MyHandai/" + MyHandaiApplication.getVersionName()))
                .cookieJar(new JavaNetCookieJar(new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL)))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Hands a response body on, after parse; a failure at any step goes to onDataNotAvailable.
     */
    private abstract static class Delivery<T, R> implements Callback<T> {
        /**
         * The default parse is an unchecked cast, used when the Gson converter has already
         * produced R. Subclasses that receive a ResponseBody override it.
         */
        @SuppressWarnings("unchecked")
        R parse(T body) throws Exception {
            return (R) body;
        }

        abstract void onLoaded(R data);

        abstract void onDataNotAvailable();

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // data stays null for a non-2xx status, an empty body, a parse that throws or a parse
            // that returns null. Each of these ends in onDataNotAvailable instead of onLoaded.
            R data = null;
            try {
                if (response.isSuccessful() && response.body() != null) {
                    data = parse(response.body());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (data == null) {
                onDataNotAvailable();
            } else {
                onLoaded(data);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Transport failures, where no HTTP response arrived, land here.
            onDataNotAvailable();
        }
    }

    /**
     * One Delivery shape serves all four tab lists, which differ only in base URL and endpoint.
     */
    private static Delivery<Tabs, Tabs> tabs(final LoadTabsCallback callback) {
        return new Delivery<Tabs, Tabs>() {
            @Override
            void onLoaded(Tabs tabs) {
                callback.onTabsLoaded(tabs);
            }

            @Override
            void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        };
    }

    @Override
    public void getAppVersion(final LoadAppVersionCallback callback) {
        api(MyHandaiApi.MYHANDAI_DOCUMENT_ROOT_URL, MyHandaiApi.class).getAppVersion().enqueue(new Delivery<AppVersion, AppVersion>() {
            @Override
            void onLoaded(AppVersion appVersion) {
                callback.onAppVersionLoaded(appVersion);
            }

            @Override
            void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getUserInfo(final LoadUserInfoCallback callback) {
        api(MyHandaiApi.MYHANDAI_DOCUMENT_ROOT_URL, MyHandaiApi.class).getUserInfo().enqueue(new Delivery<UserInfo, UserInfo>() {
            @Override
            void onLoaded(UserInfo userInfo) {
                callback.onUserInfoLoaded(userInfo);
            }

            @Override
            void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getTabs(LoadTabsCallback callback) {
        // getTabs uses the portal root, while the public, graduate and external tab lists come
        // from the Machikane root.
        api(MyHandaiApi.MYHANDAI_DOCUMENT_ROOT_URL, MyHandaiApi.class).getTabs().enqueue(tabs(callback));
    }

    @Override
    public void getPublicTabs(LoadTabsCallback callback) {
        api(MachikaneApi.MACHIKANE_ROOT_URL, MachikaneApi.class).getPublicTabs().enqueue(tabs(callback));
    }

    @Override
    public void getGraduateUserInfo(final LoadGraduateUserInfoCallback callback) {
        // The alumni API gets only the part of the stored login id before the first "@": "abc@x"
        // sends "abc", and an id without "@" is sent whole.
        String oid = MyHandaiApplication.getSpGraduateLoginId().split("@")[0];
        api(AlumniApi.ALUMNI_ROOT_URL, AlumniApi.class).postGraduateUserInfo(API_KEY, oid).enqueue(new Delivery<ResponseBody, GraduateUserInfo>() {
            @Override
            GraduateUserInfo parse(ResponseBody body) throws Exception {
                // body.string() reads and closes the body, so it can be read only once. A response
                // whose data is absent gives null, which leads to onDataNotAvailable.
                return new Gson().fromJson(body.string(), GraduateUserInfoJson.class).getData();
            }

            @Override
            void onLoaded(GraduateUserInfo graduateUserInfo) {
                callback.onGraduateUserInfoLoaded(graduateUserInfo);
            }

            @Override
            void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getGraduateTabs(LoadTabsCallback callback) {
        api(MachikaneApi.MACHIKANE_ROOT_URL, MachikaneApi.class).getGraduateTabs().enqueue(tabs(callback));
    }

    @Override
    public void getExternalUserInfo(final LoadExternalUserInfoCallback callback) {
        String userId = MyHandaiApplication.getSpExternalUserId();
        api(ApiConstants.EXTERNAL_ROOT_URL, ExternalApi.class).getExternalUserInfo(userId, API_KEY).enqueue(new Delivery<ResponseBody, ExternalUserInfo>() {
            @Override
            ExternalUserInfo parse(ResponseBody body) throws Exception {
                // This body is the user record itself, not wrapped in a data field as the graduate
                // response is.
                return new Gson().fromJson(body.string(), ExternalUserInfo.class);
            }

            @Override
            void onLoaded(ExternalUserInfo externalUserInfo) {
                callback.onExternalUserInfoLoaded(externalUserInfo);
            }

            @Override
            void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getExternalTabs(LoadTabsCallback callback) {
        api(MachikaneApi.MACHIKANE_ROOT_URL, MachikaneApi.class).getExternalTabs().enqueue(tabs(callback));
    }
}
