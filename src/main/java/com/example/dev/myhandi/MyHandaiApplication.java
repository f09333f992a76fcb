/*
 * Keeps the app's process-wide state and its saved settings behind static accessors on the
 * Application subclass. onCreate stores the instance and opens four SharedPreferences files, so
 * every static getter and setter must run after it, or the fields they read are still null. Plain
 * settings go straight to preferences. The OUID user ID, password and import keys, and the login
 * role ID, are kept encrypted: on API 23 and up by encrypt and decrypt with one AES key in the
 * Android keystore, below that through AndroidKeyStoreManager. Screen, action, CSRF and record IDs
 * live only in static fields and are lost when the process ends.
 */
package com.example.dev.myhandi;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import com.example.dev.myhandi.googleotp.testability.DependencyInjector;
import com.example.dev.myhandi.model.entity.BoardCategoryListModel;
import com.example.dev.myhandi.model.net.AndroidKeyStoreManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

public class MyHandaiApplication extends Application {


    /**
     * Set in onCreate, so getInstance returns null before then; the encrypted getters and setters,
     * and getVersionName, dereference it to reach the application context.
     */
    private static MyHandaiApplication instance;
    /**
     * The fixed IV of values saved by earlier versions, which stored no IV with them. Encrypt uses
     * a fresh random IV each time and stores it before the ciphertext; decrypt reads both forms.
     */
    private static final String IVKEY = "hhk0zZToc6MGt76h";
    /**
     * Must agree with the CBC block mode and PKCS7 padding the key is generated with in
     * createAESKey, since the keystore refuses a cipher whose mode or padding the key was not
     * authorized for.
     */
    private static final String ALGORITHM = "AES/CBC/PKCS7Padding";
    /**
     * Alias of the single keystore key shared by every encrypted value; with a different alias
     * encrypt would create a new key, and values stored under the old one would no longer decrypt.
     */
    private static final String KEY_ALIAS = "MyHandaiLoginKey2";
    /**
     * Used both as the JCA provider name for key generation and as the KeyStore type when loading
     * the key.
     */
    private static final String KEY_PROVIDER = "AndroidKeyStore";

    /**
     * The LoginStore file; in this class only getLoginRoleId reads it.
     */
    private static SharedPreferences spLoginStore;
    /**
     * The MyHandai file, backing most plain flags, schedule text, login times and login IDs.
     */
    private static SharedPreferences sp;
    /**
     * The MyHandai2 file, backing the MFA code display flag and the authenticator user ID.
     */
    private static SharedPreferences sp2;
    /**
     * The OuidStore file, holding the encrypted OUID credentials and import keys next to plain
     * role and text values.
     */
    private static SharedPreferences sp3;


    /**
     * File names passed to getSharedPreferences; renaming one opens a new empty file and leaves
     * the saved values behind in the old one.
     */
    private static final String SP_MY_HANDAI = "MyHandai";
    private static final String SP_MY_HANDAI2 = "MyHandai2";
    private static final String SP_LOGIN_STORE = "LoginStore";
    private static final String SP_OUID_STORE = "OuidStore";
    /**
     * Key names inside those files; changing a string makes values already saved under the old key
     * unreachable.
     */
    private static final String SP_KEY_SCHEDULE = "Schedule";
    private static final String SP_KEY_SCHEDULE_NEXT_MONTH = "ScheduleNextMonth";
    private static final String SP_KEY_BOARD_CATEGORY_LIST = "BoardCategoryList";
    private static final String SP_KEY_NOT_FIRST_LOGIN = "NotFirstLogin";
    private static final String SP_KEY_LOGIN_KOAN = "LoginKOAN";
    private static final String SP_KEY_NOT_RELOAD_SCHEDULE = "NotReloadSchedule";
    private static final String SP_KEY_NOT_RELOAD_BOARD = "NotReloadBoard";
    private static final String SP_KEY_PREV_LOGIN_DATE_TIME = "PrevLoginDateTime";
    private static final String SP_KEY_LOGIN_DATE_TIME = "LoginDateTime";
    private static final String SP_KEY_BOARD_FIRST_TAP = "BoarFirstTap";
    private static final String SP_KEY_GENERAL = "General";
    private static final String SP_KEY_UID = "uid";
    private static final String SP_KEY_DYNAMIC_LINK = "DynamicLink";
    private static final String SP_KEY_DYNAMIC_LINK_URL = "DynamicLinkUrl";
    private static final String SP_KEY_CHANGE_AUTH_APP = "ChangeAuthApp";
    private static final String SP_KEY_UPDATE_LATER = "update_later";
    private static final String SP_KEY_LOGIN_SHOW_MFA_CODE = "LoginShowMFACode";
    private static final String SP_KEY_GRADUATE_LOGIN_ID = "graduate_login_id";
    private static final String SP_KEY_GRADUATE_LOGIN_STATUS = "graduate_login_status";
    private static final String SP_KEY_USER_ID = "mfa_user_id";
    private static final String SP_KEY_ROLES = "Roles";
    private static final String SP_KEY_EXTERNAL_USER_ID = "external_user_id";
    private static final String SP_KEY_EXTERNAL_LOGIN_STATUS = "external_login_status";
    private static final String SP_KEY_OUID_BODYCLASS_JA = "OUIDBodyClassJa";
    private static final String SP_KEY_OUID_BODYCLASS_EN = "OUIDBodyClassEn";
    private static final String SP_KEY_OUID_AGREEMENT_TXT = "OUIDAgreementTxt";
    private static final String SP_KEY_OUID__IMPORTKEY_COPY_MESSAGE = "OUIDImportKeyCopyMessage";
    private static final String SP_KEY_OUID_ROLE_ID = "OUIDRoleId";

    /**
     * Kept only in memory; setSerialNumbersMap replaces the reference instead of copying entries,
     * so later changes by the caller show through getSerialNumbersMap.
     */
    private static Map<String, String> serialNumbersMap = new HashMap<>();

    /**
     * Null until setBoardCategoryListModels is called and never persisted, unlike
     * setSpBoardCategoryList, which writes a string to preferences.
     */
    private static List<BoardCategoryListModel> mBoardCategoryListModels;
    /**
     * These start empty on each process start and are never written to preferences.
     */
    private static String screenId = "";
    private static String actId = "";
    private static String csrfToken = "";

    /**
     * Same in-memory lifetime as the fields above.
     */
    private static String selectedRecordId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("APP_DEBUG", "MyHandaiApplication onCreate called");
        // Assigned before anything else so static helpers reached during the rest of startup can
        // already use the instance.
        instance = this;


        Context mContext = getApplicationContext();
        // The four handles opened here are read by every static accessor; any call made before
        // this point would hit null fields.
        sp = mContext.getSharedPreferences(SP_MY_HANDAI, Context.MODE_PRIVATE);
        sp2 = mContext.getSharedPreferences(SP_MY_HANDAI2, Context.MODE_PRIVATE);
        sp3 = mContext.getSharedPreferences(SP_OUID_STORE, Context.MODE_PRIVATE);
        spLoginStore = mContext.getSharedPreferences(SP_LOGIN_STORE, Context.MODE_PRIVATE);

        // Initialize DependencyInjector for production environment
        com.example.dev.myhandi.googleotp.testability.DependencyInjector.configureForProductionIfNotConfigured(getApplicationContext());

        // Initialize Firebase
        try {
            // Runs before initializeFirebaseAnalytics, which obtains its analytics instance from
            // this app; a failure is only logged, so startup goes on.
            FirebaseApp.initializeApp(this);
        } catch (Exception e) {
            // Firebase may already be initialized
            android.util.Log.e("MyHandaiApplication", "FirebaseApp already initialized: " + e.getMessage());
        }

        // Initialize Firebase Analytics and restore any saved user properties
        initializeFirebaseAnalytics();
    }

    /**
     * Initialize Firebase Analytics on app startup
     * Restores user properties from SharedPreferences if user is already logged in
     */
    private void initializeFirebaseAnalytics() {
        // Any exception is logged and swallowed, so an analytics problem never stops application
        // startup.
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Restore user properties if they exist (user may already be logged in)
            SharedPreferences userPrefs = getSharedPreferences("user_properties", Context.MODE_PRIVATE);
            // The role ID acts as the marker that properties were saved; if it is absent, none of
            // the ten properties is restored.
            String roleId = userPrefs.getString("ロールID", null);

            if (roleId != null) {
                // Restore all user properties
                firebaseAnalytics.setUserProperty("ロールID", roleId);
                // Each remaining property falls back to an empty string when its key was never
                // saved, so the role ID alone decides whether restoring runs.
                firebaseAnalytics.setUserProperty("性別コード", userPrefs.getString("性別コード", ""));
                firebaseAnalytics.setUserProperty("メールアドレス", userPrefs.getString("メールアドレス", ""));
                firebaseAnalytics.setUserProperty("学年", userPrefs.getString("学年", ""));
                firebaseAnalytics.setUserProperty("所属コード_大分類", userPrefs.getString("所属コード_大分類", ""));
                firebaseAnalytics.setUserProperty("職名コード", userPrefs.getString("職名コード", ""));
                firebaseAnalytics.setUserProperty("身分コード", userPrefs.getString("身分コード", ""));
                firebaseAnalytics.setUserProperty("分類コード", userPrefs.getString("分類コード", ""));
                firebaseAnalytics.setUserProperty("利用者種別コード", userPrefs.getString("利用者種別コード", ""));
                firebaseAnalytics.setUserProperty("入学年月", userPrefs.getString("入学年月", ""));

                android.util.Log.d("MyHandaiApplication", "Firebase Analytics user properties restored");
            }
        } catch (Exception e) {
            android.util.Log.e("MyHandaiApplication", "Error initializing Firebase Analytics: " + e.getMessage());
        }
    }

    /**
     * Null until onCreate has run.
     */
    public static MyHandaiApplication getInstance() {
        return instance;
    }

    /**
     * Reads the RoleId entry of LoginStore and decrypts it by the path matching the device's SDK
     * level. Any failure in either path, including an empty or unreadable entry or a null from
     * decrypt, ends as an empty string rather than an exception.
     */
    @SuppressLint("NewApi")
    public static String getLoginRoleId() {
        Context mContext = instance.getApplicationContext();
        String dec = spLoginStore.getString("RoleId", "");
        String ret;
        try {
            // API 23 (M) and up use the keystore AES key through decrypt; older devices fall back
            // to AndroidKeyStoreManager on Base64-decoded bytes. The two stored formats differ, so
            // a value must be read on the same side of this check it was written on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ret = decrypt(dec);
            } else {
                // Base64.DEFAULT matches the encoding the setters use on this branch.
                byte[] bEnc = Base64.decode(dec.getBytes(), Base64.DEFAULT);
                AndroidKeyStoreManager androidKeyStoreManager = AndroidKeyStoreManager.getInstance(mContext);
                byte[] bDec = androidKeyStoreManager.decrypt(bEnc);
                ret = new String(bDec);
            }
            // decrypt returns null on its checked failures; this turns that into the empty
            // default.
            if (ret == null) {
                ret = "";
            }
            return ret;
        } catch (Exception e) {
        }
        // Reached only when an exception escaped either branch, such as the
        // IllegalArgumentException Base64.decode throws on malformed text.
        return "";
    }

    /**
     * Same decrypt-or-empty pattern as getLoginRoleId, over the OuidUserId entry of OuidStore.
     */
    @SuppressLint("NewApi")
    public static String getOuidUserId() {
        Context mContext = instance.getApplicationContext();
        String dec = sp3.getString("OuidUserId", "");
        String ret;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ret = decrypt(dec);
            } else {
                byte[] bEnc = Base64.decode(dec.getBytes(), Base64.DEFAULT);
                AndroidKeyStoreManager androidKeyStoreManager = AndroidKeyStoreManager.getInstance(mContext);
                byte[] bDec = androidKeyStoreManager.decrypt(bEnc);
                ret = new String(bDec);
            }
            if (ret == null) {
                ret = "";
            }
            return ret;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Encrypts by the branch matching the SDK level and stores the text under OuidUserId; userId
     * must be non-null, since both branches call a method on it outside any try.
     */
    @SuppressLint("NewApi")
    public static void setOuidUserId(String userId) {
        Context mContext = instance.getApplicationContext();
        String enc;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null from encrypt on a keystore failure goes to putString, which treats null as
            // removing the entry, so the getter then returns an empty string.
            enc = encrypt(userId);
        } else {
            AndroidKeyStoreManager androidKeyStoreManager = AndroidKeyStoreManager.getInstance(mContext);
            byte[] bEnc = androidKeyStoreManager.encrypt(userId.getBytes());
            // Base64.DEFAULT inserts line breaks into long output; the getter decodes with the
            // same flag.
            enc = Base64.encodeToString(bEnc, Base64.DEFAULT);
        }
        SharedPreferences.Editor editor = sp3.edit();
        editor.putString("OuidUserId", enc);
        // commit writes synchronously before returning, unlike the apply used by the plain
        // setters; its boolean result is not checked.
        editor.commit();
    }

    /**
     * Same pattern as getOuidUserId for the OuidPassword entry.
     */
    @SuppressLint("NewApi")
    public static String getOuidPassword() {
        Context mContext = instance.getApplicationContext();
        String dec = sp3.getString("OuidPassword", "");
        String ret;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ret = decrypt(dec);
            } else {
                byte[] bEnc = Base64.decode(dec.getBytes(), Base64.DEFAULT);
                AndroidKeyStoreManager androidKeyStoreManager = AndroidKeyStoreManager.getInstance(mContext);
                byte[] bDec = androidKeyStoreManager.decrypt(bEnc);
                ret = new String(bDec);
            }
            if (ret == null) {
                ret = "";
            }
            return ret;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same as setOuidUserId for the OuidPassword entry; password must be non-null.
     */
    @SuppressLint("NewApi")
    public static void setOuidPassword(String password) {
        Context mContext = instance.getApplicationContext();
        String enc;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            enc = encrypt(password);
        } else {
            AndroidKeyStoreManager androidKeyStoreManager = AndroidKeyStoreManager.getInstance(mContext);
            byte[] bEnc = androidKeyStoreManager.encrypt(password.getBytes());
            enc = Base64.encodeToString(bEnc, Base64.DEFAULT);
        }
        SharedPreferences.Editor editor = sp3.edit();
        editor.putString("OuidPassword", enc);
        editor.commit();
    }

    /**
     * Reads the unsuffixed OuidImportKey entry, which is separate from the per-user entries read
     * by the overload below.
     */
    @SuppressLint("NewApi")
    public static String getOuidImportKey() {
        Context mContext = instance.getApplicationContext();
        String dec = sp3.getString("OuidImportKey", "");
        String ret;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ret = decrypt(dec);
            } else {
                byte[] bEnc = Base64.decode(dec.getBytes(), Base64.DEFAULT);
                AndroidKeyStoreManager androidKeyStoreManager = AndroidKeyStoreManager.getInstance(mContext);
                byte[] bDec = androidKeyStoreManager.decrypt(bEnc);
                ret = new String(bDec);
            }
            if (ret == null) {
                ret = "";
            }
            return ret;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The key is the user ID followed by "_OuidImportKey", so "abc" reads "abc_OuidImportKey" and
     * each user keeps an import key apart from the shared unsuffixed one. By string concatenation
     * a null userId reads "null_OuidImportKey".
     */
    @SuppressLint("NewApi")
    public static String getOuidImportKey(String userId) {
        Context mContext = instance.getApplicationContext();
        String dec = sp3.getString(userId + "_OuidImportKey", "");
        String ret;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ret = decrypt(dec);
            } else {
                byte[] bEnc = Base64.decode(dec.getBytes(), Base64.DEFAULT);
                AndroidKeyStoreManager androidKeyStoreManager = AndroidKeyStoreManager.getInstance(mContext);
                byte[] bDec = androidKeyStoreManager.decrypt(bEnc);
                ret = new String(bDec);
            }
            if (ret == null) {
                ret = "";
            }
            return ret;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Writes the unsuffixed entry read by getOuidImportKey(); Key must be non-null.
     */
    @SuppressLint("NewApi")
    public static void setOuidImportKey(String Key) {
        Context mContext = instance.getApplicationContext();
        String enc;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            enc = encrypt(Key);
        } else {
            AndroidKeyStoreManager androidKeyStoreManager = AndroidKeyStoreManager.getInstance(mContext);
            byte[] bEnc = androidKeyStoreManager.encrypt(Key.getBytes());
            enc = Base64.encodeToString(bEnc, Base64.DEFAULT);
        }
        SharedPreferences.Editor editor = sp3.edit();
        editor.putString("OuidImportKey", enc);
        editor.commit();
    }

    /**
     * Writes the per-user entry read by getOuidImportKey(userId), building the key the same way;
     * Key must be non-null.
     */
    @SuppressLint("NewApi")
    public static void setOuidImportKey(String userId, String Key) {
        Context mContext = instance.getApplicationContext();
        String enc;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            enc = encrypt(Key);
        } else {
            AndroidKeyStoreManager androidKeyStoreManager = AndroidKeyStoreManager.getInstance(mContext);
            byte[] bEnc = androidKeyStoreManager.encrypt(Key.getBytes());
            enc = Base64.encodeToString(bEnc, Base64.DEFAULT);
        }
        SharedPreferences.Editor editor = sp3.edit();
        editor.putString(userId + "_OuidImportKey", enc);
        editor.commit();
    }


    /**
     * Generates the AES key under KEY_ALIAS inside the Android keystore, where it persists across
     * app restarts; encrypt calls this only when the alias is missing. Exceptions are printed and
     * swallowed, so a failed generation shows up later when encrypt tries to use the key and
     * returns null.
     */
    @SuppressLint("NewApi")
    private static void createAESKey() {
        KeyGenerator keyGen;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_PROVIDER);
                // Requiring randomized encryption makes the keystore generate the IV for each
                // encryption and refuse one supplied by the caller, which is why encrypt reads it
                // back with getIV; decryption may still pass an IV.
                keyGen.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setCertificateSubject(new X500Principal("CN=MyHandaiLoginKey2"))
                        .setCertificateSerialNumber(BigInteger.ONE)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setRandomizedEncryptionRequired(true)
                        .build());
                keyGen.generateKey();
            } else {
                keyGen = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                keyGen.init(1024);
                keyGen.generateKey();
            }
        } catch (NoSuchAlgorithmException
                | NoSuchProviderException
                | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "IV:ciphertext", both parts Base64 without line breaks, and ':' is not in the Base64
     * alphabet, so decrypt can split on it. Example: a 5-byte UTF-8 input pads to one 16-byte
     * block, giving 24 Base64 characters of IV, the colon, then 24 of ciphertext, 49 in all; a
     * 16-byte input gains a whole padding block, so 32 bytes and 44 characters of ciphertext.
     * Checked failures print a trace and return null, and a null input throws.
     */
    @SuppressLint("NewApi")
    private static String encrypt(String input) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_PROVIDER);
            keyStore.load(null);
            // Creating the key only when it is missing keeps one key for every stored value; a new
            // key on each call would leave earlier values undecryptable.
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                createAESKey();
            }
            SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);

            /**
             * Cipherを生成
             */
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // The cipher makes a fresh random IV, so equal inputs give different outputs.
            cipher.init(Cipher.ENCRYPT_MODE, key);

            /**
             * 暗号化してByte配列に
             */
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            cipherOutputStream.write(input.getBytes("UTF-8"));
            // close makes the cipher finish, writing the padded last block, so outputStream holds
            // the complete ciphertext only after this call.
            cipherOutputStream.close();

            /**
             * Base64に変換して返す
             */
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
        } catch (KeyStoreException
                | CertificateException
                | NoSuchAlgorithmException
                | IOException
                | UnrecoverableKeyException
                | NoSuchPaddingException
                | InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike encrypt, this never creates the key. Checked failures print a trace and return null,
     * which the getters turn into an empty string.
     */
    @SuppressLint("NewApi")
    private static String decrypt(String input) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_PROVIDER);
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);

            /**
             * Cipherを生成
             */
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // "IV:ciphertext"; a value saved by an earlier version is the ciphertext alone, under the fixed IV.
            String[] parts = input.split(":");
            // An empty input splits into one empty part, so it takes the fixed-IV path with no
            // ciphertext; malformed Base64 throws IllegalArgumentException, which this catch list
            // omits and the getters' broader catch absorbs.
            byte[] iv = parts.length > 1 ? Base64.decode(parts[0], Base64.NO_WRAP) : IVKEY.getBytes();
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            /**
             * 復号化
             */
            CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(parts[parts.length - 1], Base64.NO_WRAP)), cipher);
            // read returns -1 only after the cipher has processed the final block and stripped the
            // padding, so values ends up holding the whole plaintext.
            ArrayList<Byte> values = new ArrayList<>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }

            /**
             * Byte配列に変換して返す
             */
            byte[] bytes = new byte[values.size()];
            // Unboxes the list into a plain byte array so it can be decoded as text.
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i);
            }
            // The stream only wraps the array so toString can decode it as UTF-8, the same charset
            // encrypt used for the input.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(bytes, 0, bytes.length);
            outputStream.close();
            return outputStream.toString("UTF-8");
        } catch (KeyStoreException
                | CertificateException
                | NoSuchAlgorithmException
                | IOException
                | UnrecoverableKeyException
                | NoSuchPaddingException
                | InvalidAlgorithmParameterException
                | InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Roles and the OUID text values below are plain, unencrypted strings in OuidStore, each
     * defaulting to an empty string when never written.
     */
    @SuppressLint("NewApi")
    public static String getRoles() {
        return sp3.getString(SP_KEY_ROLES, "");
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so a getter
     * called right after sees the new value.
     */
    public static void setRoles(String value) {
        SharedPreferences.Editor editor = sp3.edit();
        editor.putString(SP_KEY_ROLES, value);
        editor.apply();
    }

    public static String getOUIDRoleId() {
        return sp3.getString(SP_KEY_OUID_ROLE_ID, "");
    }

    public static void setOUIDRoleId(String value) {
        SharedPreferences.Editor editor = sp3.edit();
        editor.putString(SP_KEY_OUID_ROLE_ID, value);
        editor.apply();
    }

    public static String getOUIDAgreementTxt() {
        return sp3.getString(SP_KEY_OUID_AGREEMENT_TXT, "");
    }

    public static void setOUIDAgreementTxt(String value) {
        SharedPreferences.Editor editor = sp3.edit();
        editor.putString(SP_KEY_OUID_AGREEMENT_TXT, value);
        editor.apply();
    }

    public static String getOUIDBodyClassJa() {
        return sp3.getString(SP_KEY_OUID_BODYCLASS_JA, "");
    }

    public static void setOUIDBodyClassJa(String value) {
        SharedPreferences.Editor editor = sp3.edit();
        editor.putString(SP_KEY_OUID_BODYCLASS_JA, value);
        editor.apply();
    }
    public static String getOUIDBodyClassEn() {
        return sp3.getString(SP_KEY_OUID_BODYCLASS_EN, "");
    }

    public static void setOUIDBodyClassEn(String value) {
        SharedPreferences.Editor editor = sp3.edit();
        editor.putString(SP_KEY_OUID_BODYCLASS_EN, value);
        editor.apply();
    }
    public static String getOUIDImportKeyCopyMessage() {
        return sp3.getString(SP_KEY_OUID__IMPORTKEY_COPY_MESSAGE, "");
    }

    public static void setOUIDImportKeyCopyMessage(String value) {
        SharedPreferences.Editor editor = sp3.edit();
        editor.putString(SP_KEY_OUID__IMPORTKEY_COPY_MESSAGE, value);
        editor.apply();
    }

    /**
     * Looks up this package's own version name; if the lookup fails, it prints the trace and
     * returns an empty string.
     */
    public static String getVersionName() {
        PackageManager packageManager = instance.getApplicationContext().getPackageManager();
        String versionName = "";
        try {
            versionName = packageManager.getPackageInfo(instance.getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Keeps the caller's list reference itself; nothing is copied or persisted.
     */
    public static void setBoardCategoryListModels(List<BoardCategoryListModel> boardCategoryListModels) {
        mBoardCategoryListModels = boardCategoryListModels;
    }

    public static List<BoardCategoryListModel> getBoardCategoryListModels() {
        return mBoardCategoryListModels;
    }

    /**
     * 時間割SharedPreferences
     */
    // Get
    public static String getSpSchedule() {
        // Each plain getter in this block returns its default, an empty string or false, when the
        // key was never written.
        return sp.getString(SP_KEY_SCHEDULE, "");
    }

    // Save
    public static void setSpSchedule(String schedule) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_SCHEDULE, schedule);
        editor.apply();
    }

    /**
     * 次月時間割SharedPreferences
     */
    // Get
    public static String getSpScheduleNextMonth() {
        return sp.getString(SP_KEY_SCHEDULE_NEXT_MONTH, "");
    }

    // Save
    public static void setSpScheduleNextMonth(String scheduleNextMonth) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_SCHEDULE_NEXT_MONTH, scheduleNextMonth);
        editor.apply();
    }

    /**
     * お知らせSharedPreferences
     */
    // Get
    public static String getSpBoardCategoryList() {
        // Board category text shares the MyHandai file with the schedules.
        return sp.getString(SP_KEY_BOARD_CATEGORY_LIST, "");
    }

    // Save
    public static void setSpBoardCategoryList(String boardList) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_BOARD_CATEGORY_LIST, boardList);
        editor.apply();
    }

    /**
     * 初回起動SharedPreferences
     */
    // Get
    public static Boolean getSpNotFirstLogin() {
        // Reads false until setSpNotFirstLogin stores true.
        return sp.getBoolean(SP_KEY_NOT_FIRST_LOGIN, false);
    }

    // Save
    public static void setSpNotFirstLogin(Boolean editSp) {
        // putBoolean takes a primitive, so the Boolean argument is unboxed and null throws
        // NullPointerException; the other Boolean setters behave the same.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_KEY_NOT_FIRST_LOGIN, editSp);
        editor.apply();
    }

    /**
     * ログイン方法（KOAN）SharedPreferences
     */
    // Get
    public static Boolean getSpLoginKOAN() {
        // Defaults to false when no login method has been saved.
        return sp.getBoolean(SP_KEY_LOGIN_KOAN, false);
    }

    // Save
    public static void setSpLoginKOAN(Boolean editSp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_KEY_LOGIN_KOAN, editSp);
        editor.apply();
    }

    /**
     * 時間割リロード制御SharedPreferences
     */
    // Get
    public static Boolean getSpNotReloadSchedule() {
        return sp.getBoolean(SP_KEY_NOT_RELOAD_SCHEDULE, false);
    }

    // Save
    public static void setSpNotReloadSchedule(Boolean editSp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_KEY_NOT_RELOAD_SCHEDULE, editSp);
        editor.apply();
    }

    /**
     * お知らせリロード制御SharedPreferences
     */
    // Get
    public static Boolean getSpNotReloadBoard() {
        return sp.getBoolean(SP_KEY_NOT_RELOAD_BOARD, false);
    }

    // Save
    public static void setSpNotReloadBoard(Boolean editSp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_KEY_NOT_RELOAD_BOARD, editSp);
        editor.apply();
    }

    /**
     * 前回ログイン日時SharedPreferences
     */
    // Get
    public static String getSpPrevLoginDateTime() {
        // Unlike getSpLoginDateTime, this does not fill itself in, so it stays empty until
        // setSpPrevLoginDateTime runs.
        return sp.getString(SP_KEY_PREV_LOGIN_DATE_TIME, "");
    }

    // Save
    public static void setSpPrevLoginDateTime() {
        // Formats the current time as year/month/day with a 24-hour clock, in the device's default
        // time zone and locale.
        String currentDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_PREV_LOGIN_DATE_TIME, currentDateTime);
        editor.apply();
    }

    /**
     * ログイン日時SharedPreferences
     */
    // Get
    public static String getSpLoginDateTime() {
        String s = sp.getString(SP_KEY_LOGIN_DATE_TIME, "");
        // When nothing is stored yet, the current time is written first; apply updates the
        // in-memory map at once, so the re-read below already sees it and this getter never
        // returns an empty string.
        if (s.equals("")) {
            setSpLoginDateTime();
        }
        return sp.getString(SP_KEY_LOGIN_DATE_TIME, "");
    }

    // Save
    public static void setSpLoginDateTime() {
        // Same pattern and time zone as setSpPrevLoginDateTime, so the two stored strings are
        // directly comparable as text.
        String currentDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_LOGIN_DATE_TIME, currentDateTime);
        editor.apply();
    }

    /**
     * お知らせ-初回タップ判定用SharedPreferences
     */
    // Get
    public static Boolean getSpBoardFirstTap() {
        // Defaults to false until setSpBoardFirstTap stores a value.
        return sp.getBoolean(SP_KEY_BOARD_FIRST_TAP, false);
    }

    // Save
    public static void setSpBoardFirstTap(Boolean editSp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_KEY_BOARD_FIRST_TAP, editSp);
        editor.apply();
    }

    /**
     * お知らせ-一般フラグ用SharedPreferences
     */
    // Get
    public static Boolean getSpGeneral() {
        return sp.getBoolean(SP_KEY_GENERAL, false);
    }

    // Save
    public static void setSpGeneral(Boolean editSp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_KEY_GENERAL, editSp);
        editor.apply();
    }


    /**
     * UID SharedPreferences
     */
    // Get
    public static String getSpUid() {
        return sp.getString(SP_KEY_UID, "");
    }

    // Save
    public static void setSpUid(String data) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_UID, data);
        editor.apply();
    }

    /**
     * ダイナミックリンクSharedPreferences
     */
    // Get
    public static String getSpDynamicLink() {
        return sp.getString(SP_KEY_DYNAMIC_LINK, "");
    }

    // Save
    public static void setSpDynamicLink(String data) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_DYNAMIC_LINK, data);
        editor.apply();
    }

    /**
     * ダイナミックリンク用URL SharedPreferences
     */
    public static String getSpDynamicLinkUrl() {
        return sp.getString(SP_KEY_DYNAMIC_LINK_URL, "");
    }

    // Save
    public static void setSpDynamicLinkUrl(String data) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_DYNAMIC_LINK_URL, data);
        editor.apply();
    }

    /**
     * 認証アプリ 2段階認証状態SharedPreferences
     */
    public static Integer getSpChangeAuthApp() {
        // Defaults to 0 when unset; setSpChangeAuthApp unboxes its Integer for putInt, so passing
        // null throws NullPointerException.
        return sp.getInt(SP_KEY_CHANGE_AUTH_APP, 0);
    }

    // Save
    public static void setSpChangeAuthApp(Integer data) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(SP_KEY_CHANGE_AUTH_APP, data);
        editor.apply();
    }

    /**
     * update_later SharedPreferences
     */
    //Get
    public static boolean getSpUpdateLater() {
        return sp.getBoolean(SP_KEY_UPDATE_LATER, false);
    }

    public static void setSpUpdateLater(boolean data) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_KEY_UPDATE_LATER, data);
        editor.apply();
    }

    /**
     * ログイン時MFAコード表示状態
     */
    //Get
    public static boolean getSpLoginShowMfaCode() {
        // Lives in MyHandai2, not in the MyHandai file that most getters use.
        return sp2.getBoolean(SP_KEY_LOGIN_SHOW_MFA_CODE, false);
    }

    //Save
    public static void setSpLoginShowMfaCode(boolean data) {
        SharedPreferences.Editor editor = sp2.edit();
        editor.putBoolean(SP_KEY_LOGIN_SHOW_MFA_CODE, data);
        editor.apply();
    }

    /**
     * 卒業生ログイン用ログインID SharedPreferences
     */
    public static String getSpGraduateLoginId() {
        // Graduate and external login values are plain strings in the MyHandai file, not encrypted
        // like the OUID credentials.
        return sp.getString(SP_KEY_GRADUATE_LOGIN_ID, "");
    }

    public static void setSpGraduateLoginId(String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_GRADUATE_LOGIN_ID, value);
        editor.apply();
    }

    /**
     * 卒業生ログインステータス SharedPreferences
     */
    public static String getSpGraduateLoginStatus() {
        return sp.getString(SP_KEY_GRADUATE_LOGIN_STATUS, "");
    }

    public static void setSpGraduateLoginStatus(String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_GRADUATE_LOGIN_STATUS, value);
        editor.apply();
    }

    /**
     * 外部ユーザー認証情報保存
     */
    public static String getSpExternalUserId() {
        return sp.getString(SP_KEY_EXTERNAL_USER_ID, "");
    }

    public static void setSpExternalUserId(String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_EXTERNAL_USER_ID, value);
        editor.apply();
    }

    public static String getSpExternalLoginStatus() {
        return sp.getString(SP_KEY_EXTERNAL_LOGIN_STATUS, "");
    }

    public static void setSpExternalLoginStatus(String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_EXTERNAL_LOGIN_STATUS, value);
        editor.apply();
    }

    /**
     * ユーザID(認証アプリ)
     */
    //Get
    public static String getSpUserId() {
        // Stored in MyHandai2, apart from getSpUid, which reads the uid key of the MyHandai file.
        return sp2.getString(SP_KEY_USER_ID, "");
    }

    //Save
    public static void setSpUserId(String data) {
        SharedPreferences.Editor editor = sp2.edit();
        editor.putString(SP_KEY_USER_ID, data);
        editor.apply();
    }


    /**
     * Replaces the whole map; nothing is merged with the previous one.
     */
    public static void setSerialNumbersMap(Map<String, String> map) {
        serialNumbersMap = map;
    }

    public static Map<String, String> getSerialNumbersMap() {
        return serialNumbersMap;
    }


    /**
     * Screen, action, CSRF and record IDs are shared by every caller in the process, and readers
     * get whatever was set last.
     */
    public static void setScreenId(String data) {
        screenId = data;
    }

    public static String getScreenId() {
        return screenId;
    }

    public static void setActId(String data) {
        actId = data;
    }

    public static String getActId() {
        return actId;
    }

    /**
     * Not persisted, so after a process restart getCsrfToken returns an empty string until this is
     * called again.
     */
    public static void setCsrfToken(String data) {
        csrfToken = data;
    }

    public static String getCsrfToken() {
        return csrfToken;
    }

    /**
     * Starts empty on each process start, like the other in-memory IDs.
     */
    public static void setSelectedRecordId(String data) {
        selectedRecordId = data;
    }

    public static String getSelectedRecordId() {
        return selectedRecordId;
    }
}
