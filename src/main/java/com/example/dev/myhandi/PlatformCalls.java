/*
 * Static wrappers that either construct platform objects (a notification channel, a keystore
 * key-spec builder) or forward a call to a LoginActivity or to MyNotificationListener; two methods
 * have empty bodies.
 */
package com.example.dev.myhandi;

import android.app.NotificationChannel;
import android.content.ComponentName;
import android.security.keystore.KeyGenParameterSpec;

import com.example.dev.myhandi.ui.login.LoginActivity;

public final class PlatformCalls {
    public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static KeyGenParameterSpec.Builder newKeyGenParameterSpecBuilder(String keystoreAlias, int purposes) {
        return new KeyGenParameterSpec.Builder(keystoreAlias, purposes);
    }

    /**
     * Passes the raw Class to the activity's getSystemService and returns the service as Object
     * for the caller to cast.
     */
    public static Object getSystemService(LoginActivity loginActivity, Class serviceClass) {
        return loginActivity.getSystemService(serviceClass);
    }

    public static void noOp() {
    }

    public static void requestRebind(ComponentName componentName) {
        MyNotificationListener.requestRebind(componentName);
    }

    public static boolean shouldShowRequestPermissionRationale(LoginActivity loginActivity, String permission) {
        return loginActivity.shouldShowRequestPermissionRationale(permission);
    }

    public static void secondNoOp() {
    }
}
