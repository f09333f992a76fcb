/*
 * Holds the app-version record as Gson fills it: the package-private fields are set from JSON keys
 * of the same names, the getters only return them, and a key that is absent leaves its field null.
 */
package com.example.dev.myhandi.model.entity;

/**
 * The portal's app-version record (JSON, read with Gson).
 */
public class AppVersion {
    String versionInternal;
    String warning;
    String android;
    String publicBtnText;

    public String getVersionInternal() {
        return versionInternal;
    }

    public String getWarning() {
        return warning;
    }

    public String getAndroid() {
        return android;
    }

    public String getPublicBtnText() {
        return publicBtnText;
    }
}
