/*
 * Implements java.net.CookieStore for the HTTP clients' CookieManager by keeping each cookie as
 * one JSON string under the key "name;domain;path", so a cookie with the same three parts replaces
 * the old one. Expiry is stored as an absolute time and turned back into a remaining max-age when
 * read. Expired entries are deleted while getCookies lists them, and get and getURIs both read
 * through getCookies. Every write uses commit, so it reaches disk before the method returns.
 */
package com.example.dev.myhandi.model.net.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A cookie store kept in private SharedPreferences. Every instance reads and writes the same file,
 * so cookies stored through one instance are seen by the next (session cookies included, until
 * removeAll).
 */
public class PersistentCookieStore implements CookieStore {

    private static final String SP_COOKIE_STORE = "CookieStore";

    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(SP_COOKIE_STORE, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // A cookie with no domain or path is bound to the request host and to "/". remove uses the
        // same defaults, so both build the same key.
        if (cookie.getDomain() == null) {
            cookie.setDomain(uri.getHost());
        }
        if (cookie.getPath() == null) {
            cookie.setPath("/");
        }
        String key = cookie.getName() + ";" + cookie.getDomain() + ";" + cookie.getPath();
        // Max-age 0 is a delete request from the server, so the stored entry is removed and
        // nothing is written.
        if (cookie.getMaxAge() == 0) {
            mPrefs.edit().remove(key).commit();
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("secure", cookie.getSecure());
            json.put("httpOnly", cookie.isHttpOnly());
            // Session cookies, with a negative max-age, store -1; other cookies store now plus
            // max-age, so max-age 3600 at time T stores T + 3600000 ms.
            json.put("expires", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            mPrefs.edit().putString(key, json.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> cookies = new ArrayList<>();
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        for (HttpCookie cookie : getCookies()) {
            String domain = cookie.getDomain().toLowerCase();
            if (domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            boolean domainMatches = host.equals(domain) || host.endsWith("." + domain);
            boolean secureMatches = !cookie.getSecure() || "https".equalsIgnoreCase(uri.getScheme());
            // The path test is a plain prefix check: cookie path "/a" matches "/a/b" and also
            // "/abc".
            if (domainMatches && secureMatches && path.startsWith(cookie.getPath())) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> cookies = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject((String) entry.getValue());
                long expires = json.getLong("expires");
                // An expires value of -1 marks a session cookie, which is not removed here; any
                // other value at or before now deletes the entry.
                if (expires >= 0 && expires <= now) {
                    mPrefs.edit().remove(entry.getKey()).commit();
                    continue;
                }
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
                cookie.setDomain(json.getString("domain"));
                cookie.setPath(json.getString("path"));
                cookie.setSecure(json.getBoolean("secure"));
                cookie.setHttpOnly(json.getBoolean("httpOnly"));
                // Remaining life is rounded down to whole seconds: 90500 ms left gives max-age 90.
                cookie.setMaxAge(expires < 0 ? -1 : (expires - now) / 1000);
                cookie.setVersion(0);
                cookies.add(cookie);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cookies;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> uris = new ArrayList<>();
        for (HttpCookie cookie : getCookies()) {
            // Each cookie yields one https URI from its domain, with any leading dot dropped, and
            // its path, so two cookies on one domain and path give equal URIs.
            uris.add(URI.create("https://" + cookie.getDomain().replaceFirst("^\\.", "") + cookie.getPath()));
        }
        return uris;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String domain = cookie.getDomain() == null ? uri.getHost() : cookie.getDomain();
        String path = cookie.getPath() == null ? "/" : cookie.getPath();
        String key = cookie.getName() + ";" + domain + ";" + path;
        // The return value tells whether the key existed before the removal.
        boolean present = mPrefs.contains(key);
        mPrefs.edit().remove(key).commit();
        return present;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean present = !mPrefs.getAll().isEmpty();
        mPrefs.edit().clear().commit();
        return present;
    }
}
