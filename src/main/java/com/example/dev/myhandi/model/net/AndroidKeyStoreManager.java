/*
 * Provides one process-wide instance that encrypts with the public key and decrypts with the
 * private key of a single RSA pair under a fixed alias. The pair is looked up in AndroidKeyStore
 * on every call and created the first time the alias is absent. Any failure, such as a bad
 * ciphertext, surfaces as an unchecked IllegalStateException that wraps the cause.
 */
package com.example.dev.myhandi.model.net;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * Encrypts the saved credentials below API 23, where AES keys cannot be kept in AndroidKeyStore:
 * an RSA key pair in AndroidKeyStore, made on first use. From API 23 the callers use their own AES
 * key instead.
 */
public class AndroidKeyStoreManager {

    private static final String KEY_PROVIDER = "AndroidKeyStore";
    private static final String KEY_ALIAS = "MyHandaiLoginKey";
    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

    private static AndroidKeyStoreManager INSTANCE;

    private final Context mContext;

    private AndroidKeyStoreManager(Context context) {
        // Only the application context is kept, so the component passed in is not held. The first
        // caller's context is the one used for the process.
        mContext = context.getApplicationContext();
    }

    public static synchronized AndroidKeyStoreManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AndroidKeyStoreManager(context);
        }
        return INSTANCE;
    }

    public byte[] encrypt(byte[] plain) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, keyEntry().getCertificate().getPublicKey());
            // PKCS#1 v1.5 padding limits one call to the key's size in bytes minus 11, so larger
            // input fails.
            return cipher.doFinal(plain);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] decrypt(byte[] encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, keyEntry().getPrivateKey());
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("deprecation")
    private KeyStore.PrivateKeyEntry keyEntry() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_PROVIDER);
        // An AndroidKeyStore must be loaded, with no stream, before its aliases can be queried.
        keyStore.load(null);
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 100);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", KEY_PROVIDER);
            generator.initialize(new KeyPairGeneratorSpec.Builder(mContext)
                    .setAlias(KEY_ALIAS)
                    .setSubject(new X500Principal("CN=" + KEY_ALIAS))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build());
            // The provider stores the generated pair under the alias itself, so the entry is read
            // back below instead of using the return value. The self-signed certificate is valid
            // for 100 years from now.
            generator.generateKeyPair();
        }
        return (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEY_ALIAS, null);
    }
}
