/*
 * Holds the external service's root URL and user-info path, and prints the root once when the
 * class initializes.
 */
package com.example.dev.myhandi.model.net.api;

/**
 * API定数を管理するクラス。
 */
public class ApiConstants {

    /**
     * Callers inline these compile-time constants, so reading them neither initializes this class
     * nor triggers the print.
     */
    public static final String EXTERNAL_ROOT_URL = "https://app-external.vendor.example";
    public static final String EXTERNAL_USER_INFO_URL = "/user-info/";

    static {
        // クラス初期化時のURL確認
        System.out.println("ApiConstants static block - EXTERNAL_ROOT_URL: " + EXTERNAL_ROOT_URL);
    }
}
