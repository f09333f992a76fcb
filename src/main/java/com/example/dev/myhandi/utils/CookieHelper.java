/*
 * Wraps the app-wide WebView CookieManager to enable, read, write, flush and clear cookies. Each
 * method fetches the singleton itself, so the helper keeps no state of its own. Every method
 * catches any exception and only logs its message, so failures never reach the caller, and
 * getCookies reports a failure as null. Writing and clearing both end in flush so that changes
 * reach persistent storage.
 */
package com.example.dev.myhandi.utils;

import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class CookieHelper {
    private static final String TAG = "CookieHelper";
    
    /**
     * Enable cookies for WebView
     */
    public static void enableCookies(WebView webView) {
        try {
            Log.d(TAG, "Enabling cookies for WebView...");
            
            // setAcceptCookie applies to the whole app, while the third-party setting below
            // applies only to the WebView passed in.
            CookieManager cookieManager = CookieManager.getInstance();
            
            // Enable cookies
            cookieManager.setAcceptCookie(true);
            
            // Enable third-party cookies
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            
            Log.d(TAG, "Cookies enabled successfully");
            
        } catch (Exception e) {
            Log.e(TAG, "Error enabling cookies: " + e.getMessage());
        }
    }
    
    /**
     * Save cookies to persistent storage
     */
    public static void saveCookies() {
        try {
            Log.d(TAG, "Saving cookies...");
            
            CookieManager cookieManager = CookieManager.getInstance();
            // flush writes the cookies held in memory to persistent storage so they outlast the
            // process.
            cookieManager.flush();
            
            Log.d(TAG, "Cookies saved successfully");
            
        } catch (Exception e) {
            Log.e(TAG, "Error saving cookies: " + e.getMessage());
        }
    }
    
    /**
     * Get cookies for a specific domain
     */
    public static String getCookies(String domain) {
        try {
            Log.d(TAG, "Getting cookies for domain: " + domain);
            
            CookieManager cookieManager = CookieManager.getInstance();
            String cookies = cookieManager.getCookie(domain);
            
            // Only whether cookies exist is logged, never their values.
            Log.d(TAG, "Cookies retrieved: " + (cookies != null ? "[present]" : "null"));
            
            return cookies;
            
        } catch (Exception e) {
            Log.e(TAG, "Error getting cookies: " + e.getMessage());
            // This null looks the same as a domain with no cookies, so callers cannot tell a
            // failure apart.
            return null;
        }
    }
    
    /**
     * Set a cookie for a specific domain
     */
    public static void setCookie(String domain, String cookieString) {
        try {
            Log.d(TAG, "Setting cookie for domain: " + domain);
            
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(domain, cookieString);
            
            // Save cookies
            cookieManager.flush();
            
            Log.d(TAG, "Cookie set successfully");
            
        } catch (Exception e) {
            Log.e(TAG, "Error setting cookie: " + e.getMessage());
        }
    }
    
    /**
     * Clear all cookies
     */
    public static void clearAllCookies() {
        try {
            Log.d(TAG, "Clearing all cookies...");
            
            CookieManager cookieManager = CookieManager.getInstance();
            // A null callback means no notice arrives when the removal finishes.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
            
            Log.d(TAG, "All cookies cleared");
            
        } catch (Exception e) {
            Log.e(TAG, "Error clearing cookies: " + e.getMessage());
        }
    }
    
    /**
     * Clear the cookies of the given domain, session and persistent alike
     */
    public static void clearCookiesForDomain(String domain) {
        try {
            Log.d(TAG, "Clearing cookies for domain: " + domain);
            
            CookieManager cookieManager = CookieManager.getInstance();
            String cookies = cookieManager.getCookie(domain);
            // A null result means the domain holds no cookies, so only the flush runs.
            if (cookies != null) {
                // An expired cookie of the same name replaces each one the domain holds.
                for (String cookie : cookies.split(";")) {
                    // getCookie returns one string such as "a=1; b=2". Splitting on ";" gives
                    // "a=1" and " b=2", and the part before "=" trimmed gives the names a and b.
                    // Each one is written back as, for example, "a=; Expires=..." with a 1970
                    // expiry, so the store drops it.
                    cookieManager.setCookie(domain, cookie.split("=")[0].trim() + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                }
            }
            cookieManager.flush();
            
            Log.d(TAG, "Cookies cleared for domain: " + domain);
            
        } catch (Exception e) {
            Log.e(TAG, "Error clearing cookies for domain: " + e.getMessage());
        }
    }
}
