package com.example.dev.myhandi;

import android.app.NotificationChannel;
import android.content.ComponentName;
import android.security.keystore.KeyGenParameterSpec;

import com.example.dev.myhandi.ui.login.LoginActivity;

/**
 * Static helpers that each forward straight to one platform constructor or method, so callers
 * reach these calls through a single static entry point.
 */
public final class PlatformCalls {
    public static NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    public static KeyGenParameterSpec.Builder m(String str, int i) {
        return new KeyGenParameterSpec.Builder(str, i);
    }

    public static Object m(LoginActivity loginActivity, Class cls) {
        return loginActivity.getSystemService(cls);
    }

    /**
     * Empty body: calling this has no effect.
     */
    public static void m() {
    }

    public static void m(ComponentName componentName) {
        MyNotificationListener.requestRebind(componentName);
    }

    public static boolean m(LoginActivity loginActivity, String str) {
        return loginActivity.shouldShowRequestPermissionRationale(str);
    }

    public static void m$1() {
    }
}
