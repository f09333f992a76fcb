package com.example.dev.myhandi.googleotp;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.googleotp.testability.DependencyInjector;
import com.google.common.io.BaseEncoding;

import java.nio.ByteBuffer;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app as an authenticator: keeps the TOTP secret that MFA registration hands out, per user id,
 * in the app's private storage, and makes the current code (RFC 6238: HMAC-SHA1, 30-second steps,
 * 6 digits). The user is the one the login stored as the authenticator user id.
 */
public class GoogleOTP {

    private static final String SP_OTP_STORE = "OtpStore";
    private static final long TIME_STEP_SECONDS = 30;

    private final SharedPreferences mStore;

    public GoogleOTP() {
        mStore = DependencyInjector.getContext().getSharedPreferences(SP_OTP_STORE, Context.MODE_PRIVATE);
    }

    /**
     * @return whether a secret is stored for the current user
     */
    public boolean exitMyTOTP() {
        return !mStore.getString(MyHandaiApplication.getSpUserId(), "").isEmpty();
    }

    public void createTOTP(String userId, String secret) {
        mStore.edit().putString(userId, secret).commit();
    }

    /**
     * @return the current one-time code of the current user
     */
    public String showCode() throws OtpSourceException {
        String secret = mStore.getString(MyHandaiApplication.getSpUserId(), "");
        if (secret.isEmpty()) {
            throw new OtpSourceException("No secret for the user");
        }
        try {
            byte[] key = BaseEncoding.base32().omitPadding()
                    .decode(secret.replace(" ", "").replace("=", "").toUpperCase(Locale.ROOT));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            long step = System.currentTimeMillis() / 1000 / TIME_STEP_SECONDS;
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int offset = hash[hash.length - 1] & 0x0f;
            int binary = (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % 1000000;
            return String.format(Locale.ROOT, "%06d", binary);
        } catch (Exception e) {
            throw new OtpSourceException("Invalid secret", e);
        }
    }
}
