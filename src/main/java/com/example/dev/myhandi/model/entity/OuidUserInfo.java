/*
 * Holds one user's profile as read from JSON, with every value kept as a String. Gson fills the
 * fields by name, and the @SerializedName alternates let either spelling of a key fill the same
 * field. setSharedPreference passes the agreement text to MyHandaiApplication. It then looks up
 * 所属コード in the bundled bodyClass.csv asset to set the Japanese and English body-class labels.
 * Finally it cuts ten profile fields down to 36 characters, sets them as Firebase Analytics user
 * properties, and writes the same values under the same keys to the "user_properties"
 * SharedPreferences.
 */
package com.example.dev.myhandi.model.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.example.dev.myhandi.MyHandaiApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OuidUserInfo {
    private String 利用終了日;
    private String 利用開始日;
    private String ユーザー属性;
    private String 内線番号;
    private String 学年_英字;
    private String 部局名;
    private String 専攻名;
    private String 生年月日_学生証用;
    private String 学生氏名;
    private String 学科名;
    private String 課程名;
    private String 所在地_英字;
    private String 所在地;
    private String face_image_api;
    private String 所属コード;
    private String 証明文;
    private String 証明文_英字;
    private String 証明書同意フラグ;
    private String 総長_英字;
    private String 総長;
    private String 発行年月日_英字;
    private String 発行年月日;
    private String 所属名_英字;
    private String 所属名;
    private String 年齢;
    private String 学生身分名;
    private String 身分証;
    private String 身分証同意;
    private String 顔認証システムへの連携同意フラグ;
    private String 生年月日_英字;
    private String 生年月日;
    private String 入学年月_英字;
    private String 入学年月;
    private String 有効期限_英字;
    private String 有効期限;
    /**
     * Gson accepts either key; with "利用者種別_コード" or "利用者種別コード" in the JSON, both land in this
     * field, and the same two-spelling scheme repeats for the code and name fields below.
     */
    @SerializedName(value = "利用者種別_コード", alternate = "利用者種別コード")
    private String 利用者種別_コード;
    @SerializedName(value = "利用者種別_日本語名称", alternate = "利用者種別日本語名称")
    private String 利用者種別_日本語名称;
    @SerializedName(value = "利用者種別_英語名称", alternate = "利用者種別英語名称")
    private String 利用者種別_英語名称;
    @SerializedName(value = "分類_コード", alternate = "分類コード")
    private String 分類_コード;
    @SerializedName(value ="分類_日本語名称", alternate = "分類日本語名称")
    private String 分類_日本語名称;
    @SerializedName(value ="分類_英語名称", alternate = "分類英語名称")
    private String 分類_英語名称;
    @SerializedName(value ="身分_コード", alternate = "身分コード")
    private String 身分_コード;
    @SerializedName(value ="身分_日本語名称", alternate = "身分日本語名称")
    private String 身分_日本語名称;
    @SerializedName(value ="身分_英語名称", alternate = "身分英語名称")
    private String 身分_英語名称;
    private String 学年;
    /**
     * The alternate key uses full-width parentheses, so "所属（大分類）コード" in the JSON fills this
     * underscore-named field.
     */
    @SerializedName(value ="所属_大分類_コード", alternate = "所属（大分類）コード")
    private String 所属_大分類_コード;
    @SerializedName(value ="所属_大分類_日本語名称", alternate = "所属（大分類）日本語名称")
    private String 所属_大分類_日本語名称;
    @SerializedName(value ="所属_大分類_英語名称", alternate = "所属（大分類）英語名称")
    private String 所属_大分類_英語名称;
    @SerializedName(value ="所属_中分類_コード", alternate = "所属（中分類）コード")
    private String 所属_中分類_コード;
    @SerializedName(value ="所属_中分類_日本語名称", alternate = "所属（中分類）日本語名称")
    private String 所属_中分類_日本語名称;
    @SerializedName(value ="所属_中分類_英語名称", alternate = "所属（中分類）英語名称")
    private String 所属_中分類_英語名称;
    @SerializedName(value ="所属_小分類_コード", alternate = "所属（小分類）コード")
    private String 所属_小分類_コード;
    @SerializedName(value ="所属_小分類_日本語名称", alternate = "所属（小分類）日本語名称")
    private String 所属_小分類_日本語名称;
    @SerializedName(value ="所属_小分類_英語名称", alternate = "所属（小分類）英語名称")
    private String 所属_小分類_英語名称;
    @SerializedName(value ="所在地区_コード", alternate = "所在地区コード")
    private String 所在地区_コード;
    @SerializedName(value ="所在地区_日本語名称", alternate = "所在地区日本語名称")
    private String 所在地区_日本語名称;
    @SerializedName(value ="所在地区_英語名称", alternate = "所在地区英語名称")
    private String 所在地区_英語名称;
    /**
     * These name alternates use ASCII parentheses, unlike the full-width ones in the division keys
     * above, so the two kinds must not be swapped.
     */
    @SerializedName(value ="氏名_漢字_Unicode", alternate = "氏名(漢字)(Unicode)")
    private String 氏名_漢字_Unicode;
    @SerializedName(value ="氏名_ローマ字", alternate = "氏名(ローマ字)")
    private String 氏名_ローマ字;
    @SerializedName(value ="氏名_漢字_JISX0208互換", alternate = "氏名(漢字)(JISX0208互換)")
    private String 氏名_漢字_JISX0208互換;
    @SerializedName(value ="氏名_全角カナ", alternate = "氏名(全角カナ)")
    private String 氏名_全角カナ;
    @SerializedName(value ="氏名_英字", alternate = "氏名(英字)")
    private String 氏名_英字;
    @SerializedName(value ="名_ローマ字", alternate = "名(ローマ字)")
    private String 名_ローマ字;
    @SerializedName(value ="名_漢字_JISX0208互換", alternate = "名(漢字)(JISX0208互換)")
    private String 名_漢字_JISX0208互換;
    @SerializedName(value ="名_全角カナ", alternate = "名(全角カナ)")
    private String 名_全角カナ;
    @SerializedName(value ="姓_ローマ字", alternate = "姓(ローマ字)")
    private String 姓_ローマ字;
    @SerializedName(value ="姓_漢字_JISX0208互換", alternate = "姓(漢字)(JISX0208互換)")
    private String 姓_漢字_JISX0208互換;
    @SerializedName(value ="姓_全角カナ", alternate = "姓(全角カナ)")
    private String 姓_全角カナ;
    /**
     * The alternate key contains a slash, which cannot appear in a Java identifier, so the
     * underscore name is mapped to "学籍番号/個人番号".
     */
    @SerializedName(value ="学籍番号_個人番号", alternate = "学籍番号/個人番号")
    private String 学籍番号_個人番号;
    @SerializedName(value ="職名_コード", alternate = "職名コード")
    private String 職名_コード;
    @SerializedName(value ="職名_日本語名称", alternate = "職名日本語名称")
    private String 職名_日本語名称;
    @SerializedName(value ="職名_英語名称", alternate = "職名英語名称")
    private String 職名_英語名称;
    @SerializedName(value ="性別_コード", alternate = "性別コード")
    private String 性別_コード;
    @SerializedName(value ="性別_日本語名称", alternate = "性別日本語名称")
    private String 性別_日本語名称;
    @SerializedName(value ="性別_英語名称", alternate = "性別英語名称")
    private String 性別_英語名称;

    private String OUIDtag;
    private String OUIDメールアドレス;
    private String ロールID;
    private String ライセンス種類;
    private String メールアドレス;
    private String 大阪大学個人ID;

    private String 予備項目1;
    private String 予備項目2;
    private String 予備項目3;
    private String 予備項目4;
    private String 予備項目5;
    private String 予備項目6;
    private String 予備項目7;
    private String 予備項目8;
    private String 予備項目9;
    private String 予備項目10;
    private String 予備項目11;
    private String 予備項目12;
    private String 予備項目13;
    private String 予備項目14;
    private String 予備項目15;
    private String 予備項目16;
    private String 予備項目17;
    private String 予備項目18;
    private String 予備項目19;
    private String 予備項目20;

    /**
     * agreement_txt is handed to MyHandaiApplication.setOUIDAgreementTxt as the first step of
     * setSharedPreference, before any file or analytics work.
     */
    private String agreement_txt;
    private String agreement_flg;

    public String getロールID(){ return ロールID; }
    public String get学籍番号_個人番号(){ return 学籍番号_個人番号; }
    public String get学年() {return 学年; }
    public String get学年_英字() {return 学年_英字; }
    public String get身分証() {return 身分証; }
    public String get氏名_漢字_Unicode() {
        return 氏名_漢字_Unicode;
    }
    public String get氏名_英字() {
        return 氏名_英字;
    }
    public String get生年月日() {
        return 生年月日;
    }
    public String get生年月日_英字() {
        return 生年月日_英字;
    }
    public String get年齢() {
        return 年齢;
    }
    public String get所属名() { return 所属名;    }
    public String get所属名_英字() {
        return 所属名_英字;
    }
    public String get身分_日本語名称() {
        return 身分_日本語名称;
    }
    public String get身分_英語名称() {
        return 身分_英語名称;
    }
    public String get入学年月() {
        return 入学年月;
    }
    public String get入学年月_英字() {
        return 入学年月_英字;
    }
    public String get発行年月日() {
        return 発行年月日;
    }
    public String get発行年月日_英字() {
        return 発行年月日_英字;
    }
    public String get有効期限() {
        return 有効期限;
    }
    public String get有効期限_英字() {
        return 有効期限_英字;
    }
    public String get総長() {
        return 総長;
    }
    public String get総長_英字() {
        return 総長_英字;
    }
    public String get証明文() {
        return 証明文;
    }
    public String get証明文_英字() {
        return 証明文_英字;
    }
    public String get所在地() {
        return 所在地;
    }
    public String get所在地_英字() {
        return 所在地_英字;
    }
    public String getface_image_api() {
        return face_image_api;
    }
    public String get身分証同意() { return 身分証同意; }
    public String getagreement_txt(){
        return agreement_txt;
    }
    public String get所属コード(){
        return 所属コード;
    }

    /**
     * Runs three stages in order: the agreement text, the body-class lookup from the CSV asset,
     * and the user properties sent to Firebase and mirrored locally. A failure reading the CSV is
     * caught, so the later stages still run.
     */
    public void setSharedPreference() {
        MyHandaiApplication.setOUIDAgreementTxt(agreement_txt);

        AssetManager as = MyHandaiApplication.getInstance().getApplicationContext().getAssets();
        BufferedReader reader = null;
        // line starts non-null, and a break leaves it holding the matched row, so after the loop
        // line == null means every row was read without a match.
        String line = "";
        try {
            //ファイルを開く
            InputStream is = as.open("bodyClass.csv");
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            //一行ずつ読み込み
            while ((line = reader.readLine()) != null) {
                // The split is a plain comma split with no quote handling; a row
                // "X1,工学部,Engineering" gives code, Japanese label and English label at indexes 0,
                // 1 and 2.
                String csvData[] = line.split(",");
                // Rows with fewer than two columns, such as blank lines, are skipped.
                if (csvData.length > 1) {
                    // The first row whose code equals 所属コード wins; if 所属コード is null, equals returns
                    // false for every row, so the not-found defaults below apply.
                    if(csvData[0].equals(所属コード)){
                        MyHandaiApplication.setOUIDBodyClassJa(csvData[1]);
                        MyHandaiApplication.setOUIDBodyClassEn(csvData[2]);
                        break;
                    }
                }
            }
            //該当する所属コードの行が無いとき
            if (line == null){
                // With no matching row, the Japanese label becomes empty and the English label
                // becomes "english".
                MyHandaiApplication.setOUIDBodyClassJa("");
                MyHandaiApplication.setOUIDBodyClassEn("english");
            }
        } catch (IOException e) {
            //ファイルなどが無い時
            e.printStackTrace();
            // A missing or unreadable asset gives the same defaults as a missing row, so the
            // body-class labels are set on every path that reaches here.
            MyHandaiApplication.setOUIDBodyClassJa("");
            MyHandaiApplication.setOUIDBodyClassEn("english");
        } finally {
            //ファイルを閉じる
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // These locals hold the cut values so that Firebase and SharedPreferences receive exactly
        // the same strings.
        String roleId;
        String genderCode;
        String mailAddress;
        String grade;
        String majorDivisionCode;
        String jobTitleCode;
        String statusCode;
        String classificationCode;
        String userTypeCode;
        String admissionYearMonth;
        //設定値チェック
        {
            // Firebase Analytics user property values are limited to 36 characters, so longer
            // values are cut. For example, a 40-character mail address keeps its first 36
            // characters. A field the profile lacks stays null.
            roleId = subString(ロールID, 36);
            genderCode = subString(性別_コード, 36);
            mailAddress = subString(メールアドレス, 36);
            grade = subString(学年, 36);
            majorDivisionCode = subString(所属_大分類_コード, 36);
            jobTitleCode = subString(職名_コード, 36);
            statusCode = subString(身分_コード, 36);
            classificationCode = subString(分類_コード, 36);
            userTypeCode = subString(利用者種別_コード, 36);
            admissionYearMonth = subString(入学年月, 36);

        }


        //Prameter
        {
            // The FirebaseAnalytics instance comes from the application context, not from an
            // activity.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyHandaiApplication.getInstance().getApplicationContext());
            mFirebaseAnalytics.setUserProperty("ロールID", roleId);
            mFirebaseAnalytics.setUserProperty("性別コード", genderCode);
            mFirebaseAnalytics.setUserProperty("メールアドレス", mailAddress);
            mFirebaseAnalytics.setUserProperty("学年", grade);
            mFirebaseAnalytics.setUserProperty("所属コード_大分類", majorDivisionCode);
            mFirebaseAnalytics.setUserProperty("職名コード", jobTitleCode);
            mFirebaseAnalytics.setUserProperty("身分コード", statusCode);
            mFirebaseAnalytics.setUserProperty("分類コード", classificationCode);
            mFirebaseAnalytics.setUserProperty("利用者種別コード", userTypeCode);
            mFirebaseAnalytics.setUserProperty("入学年月", admissionYearMonth);
        }

        //Prameter
        {
            // The keys match the Firebase property names one for one, so the stored values can be
            // read back under the names that were sent to analytics.
            SharedPreferences mSharedPreferenceFirebase = MyHandaiApplication.getInstance().getApplicationContext().getSharedPreferences("user_properties", Context.MODE_PRIVATE);
            SharedPreferences.Editor mSharedPreferenceFirebaseEditor = mSharedPreferenceFirebase.edit();
            mSharedPreferenceFirebaseEditor.putString("ロールID",  roleId);
            mSharedPreferenceFirebaseEditor.putString("性別コード",  genderCode);
            mSharedPreferenceFirebaseEditor.putString("メールアドレス",  mailAddress);
            mSharedPreferenceFirebaseEditor.putString("学年",  grade);
            mSharedPreferenceFirebaseEditor.putString("所属コード_大分類",  majorDivisionCode);
            mSharedPreferenceFirebaseEditor.putString("職名コード",  jobTitleCode);
            mSharedPreferenceFirebaseEditor.putString("身分コード",  statusCode);
            mSharedPreferenceFirebaseEditor.putString("分類コード",  classificationCode);
            mSharedPreferenceFirebaseEditor.putString("利用者種別コード",  userTypeCode);
            mSharedPreferenceFirebaseEditor.putString("入学年月",  admissionYearMonth);
            // apply commits the edit in memory at once and writes it to disk in the background, so
            // this method does not wait on storage.
            mSharedPreferenceFirebaseEditor.apply();
        }

        Log.d("OuidUserInfo", "User properties set to Firebase Analytics");


    }

    /**
     * Returns str unchanged when it is null or no longer than index, otherwise its first index
     * chars; subString("abcdef", 3) gives "abc" and subString("ab", 3) gives "ab".
     */
    private String subString(String str, int index) {
        if (str != null && str.length() > index) {
            return str.substring(0, index);
        }
        return str;
    }
}
