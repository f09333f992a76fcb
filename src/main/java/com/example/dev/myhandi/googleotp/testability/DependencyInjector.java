package com.example.dev.myhandi.googleotp.testability;

import android.content.Context;

/**
 * Holds the application context that the authenticator's storage and the screens it starts use.
 */
public final class DependencyInjector {

    private static Context sContext;

    private DependencyInjector() {
    }

    public static synchronized void configureForProductionIfNotConfigured(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    public static synchronized Context getContext() {
        return sContext;
    }
}
