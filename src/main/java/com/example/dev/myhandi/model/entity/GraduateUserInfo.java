/*
 * Holds one graduate's profile as plain strings, filled field by field through setters, and puts
 * it to two uses. setSharedPreference writes only alumni_id into the private preferences file
 * "UserInfoStore" of the application context. matches tests the record against a Tab.Allow whose
 * fields hold regular expressions under the same names: each non-null pattern must match the whole
 * of its field, and a filter with no patterns matches nothing. Nothing is validated or converted
 * on the way in, so codes, names and dates are compared exactly as the setters received them.
 */
package com.example.dev.myhandi.model.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.dev.myhandi.MyHandaiApplication;

import java.util.regex.Pattern;

/**
 * Every field is a package-private String that starts as null. The class declares no constructor
 * and no getters, so values arrive through the setters or from code in the same package. A field
 * left null can never pass a pattern in matches.
 */
public class GraduateUserInfo {
    /**
     * Besides its condition in matches, alumni_id is the only field that setSharedPreference
     * persists.
     */
    String alumni_id ;
    String OUMail生涯メールアドレス ;
    String 氏名英字 ;
    String 氏名漢字 ;
    String 氏名カナ ;
    String 旧氏名漢字 ;
    String 性別コード ;
    String 生年月日 ;
    String 自宅_国_地域コード ;
    String 自宅_国_地域名 ;
    String 連絡先_国_地域コード ;
    String 連絡先_国_地域名 ;
    /**
     * Of the numbered groups, this code field exists only for index 1, while the 卒業学部研究科名 and date
     * fields run from 1 to 5, so matches can test a code only for the first entry.
     */
    String 大阪大学_大阪外国語大学_学歴1_卒業学部_修了研究科コード ;
    String 卒業学部研究科名1 ;
    String 卒業学部研究科名2 ;
    String 卒業学部研究科名3 ;
    String 卒業学部研究科名4 ;
    String 卒業学部研究科名5 ;
    /**
     * These 年月日 values are plain Strings, so matches compares their characters, not calendar
     * dates: a pattern such as 2010.* selects by the leading text of whatever format the source
     * used.
     */
    String 大阪大学_大阪外国語大学_学歴1_卒業離籍年月日 ;
    String 大阪大学_大阪外国語大学_学歴1_入学年月日 ;
    String 大阪大学_大阪外国語大学_学歴2_卒業離籍年月日 ;
    String 大阪大学_大阪外国語大学_学歴2_入学年月日 ;
    String 大阪大学_大阪外国語大学_学歴3_卒業離籍年月日 ;
    String 大阪大学_大阪外国語大学_学歴3_入学年月日 ;
    String 大阪大学_大阪外国語大学_学歴4_卒業離籍年月日 ;
    String 大阪大学_大阪外国語大学_学歴4_入学年月日 ;
    String 大阪大学_大阪外国語大学_学歴5_卒業離籍年月日 ;
    String 大阪大学_大阪外国語大学_学歴5_入学年月日 ;
    /**
     * The numbered fields are separate slots, not a list. A value stored in slot 2 is invisible to
     * a pattern aimed at slot 1.
     */
    String 在学中加入課外活動団体1 ;
    String 在学中加入課外活動団体2 ;
    String 在学中加入課外活動団体3 ;
    String 同窓会連合会 ;
    String 同窓会名1 ;
    String 同窓会名2 ;
    String 同窓会名3 ;
    String 同窓会名4 ;
    String 同窓会名5 ;
    String 加入するその他同窓会の名称1 ;
    String 加入するその他同窓会の名称2 ;
    String 加入するその他同窓会の名称3 ;
    String 新規登録日 ;
    String 更新日;

    /**
     * Each setter stores the given reference as is, null included, with no trimming or format
     * check. None of them reads another field, so the order of setter calls does not matter.
     */
    public void setAlumni_id(String alumni_id) {
        this.alumni_id = alumni_id;
    }


    /**
     * The parameter shadows the field, so the this. prefix is what makes the assignment reach the
     * field; without it the parameter would be assigned to itself and the field would stay null.
     */
    public void setOUMail生涯メールアドレス(String OUMail生涯メールアドレス) {
        this.OUMail生涯メールアドレス = OUMail生涯メールアドレス;
    }
    public void set氏名英字(String 氏名英字) {
        this.氏名英字 = 氏名英字;
    }
    public void set氏名漢字(String 氏名漢字) {
        this.氏名漢字 = 氏名漢字;
    }
    public void set氏名カナ(String 氏名カナ) {
        this.氏名カナ = 氏名カナ;
    }
    public void set旧氏名漢字(String 旧氏名漢字) {
        this.旧氏名漢字 = 旧氏名漢字;
    }
    public void set性別コード(String 性別コード) {
        this.性別コード = 性別コード;
    }
    public void set生年月日(String 生年月日) {
        this.生年月日 = 生年月日;
    }
    public void set自宅_国_地域コード(String 自宅_国_地域コード) {
        this.自宅_国_地域コード = 自宅_国_地域コード;
    }
    public void set自宅_国_地域名(String 自宅_国_地域名) {
        this.自宅_国_地域名 = 自宅_国_地域名;
    }
    public void set連絡先_国_地域コード(String 連絡先_国_地域コード) {
        this.連絡先_国_地域コード = 連絡先_国_地域コード;
    }
    public void set連絡先_国_地域名(String 連絡先_国_地域名) {
        this.連絡先_国_地域名 = 連絡先_国_地域名;
    }
    public void set大阪大学_大阪外国語大学_学歴1_卒業学部_修了研究科コード(String 大阪大学_大阪外国語大学_学歴1_卒業学部_修了研究科コード) {
        this.大阪大学_大阪外国語大学_学歴1_卒業学部_修了研究科コード = 大阪大学_大阪外国語大学_学歴1_卒業学部_修了研究科コード;
    }
    public void set卒業学部研究科名1(String 卒業学部研究科名1) {
        this.卒業学部研究科名1 = 卒業学部研究科名1;
    }
    public void set卒業学部研究科名2(String 卒業学部研究科名2) {
        this.卒業学部研究科名2 = 卒業学部研究科名2;
    }
    public void set卒業学部研究科名3(String 卒業学部研究科名3) {
        this.卒業学部研究科名3 = 卒業学部研究科名3;
    }
    public void set卒業学部研究科名4(String 卒業学部研究科名4) {
        this.卒業学部研究科名4 = 卒業学部研究科名4;
    }
    public void set卒業学部研究科名5(String 卒業学部研究科名5) {
        this.卒業学部研究科名5 = 卒業学部研究科名5;
    }
    /**
     * Each index has a 卒業離籍年月日 setter and an 入学年月日 setter. Nothing checks that both are set or
     * that they are in order, and matches treats them as independent conditions.
     */
    public void set大阪大学_大阪外国語大学_学歴1_卒業離籍年月日(String 大阪大学_大阪外国語大学_学歴1_卒業離籍年月日) {
        this.大阪大学_大阪外国語大学_学歴1_卒業離籍年月日 = 大阪大学_大阪外国語大学_学歴1_卒業離籍年月日;
    }
    public void set大阪大学_大阪外国語大学_学歴1_入学年月日(String 大阪大学_大阪外国語大学_学歴1_入学年月日) {
        this.大阪大学_大阪外国語大学_学歴1_入学年月日 = 大阪大学_大阪外国語大学_学歴1_入学年月日;
    }
    public void set大阪大学_大阪外国語大学_学歴2_卒業離籍年月日(String 大阪大学_大阪外国語大学_学歴2_卒業離籍年月日) {
        this.大阪大学_大阪外国語大学_学歴2_卒業離籍年月日 = 大阪大学_大阪外国語大学_学歴2_卒業離籍年月日;
    }
    public void set大阪大学_大阪外国語大学_学歴2_入学年月日(String 大阪大学_大阪外国語大学_学歴2_入学年月日) {
        this.大阪大学_大阪外国語大学_学歴2_入学年月日 = 大阪大学_大阪外国語大学_学歴2_入学年月日;
    }
    public void set大阪大学_大阪外国語大学_学歴3_卒業離籍年月日(String 大阪大学_大阪外国語大学_学歴3_卒業離籍年月日) {
        this.大阪大学_大阪外国語大学_学歴3_卒業離籍年月日 = 大阪大学_大阪外国語大学_学歴3_卒業離籍年月日;
    }
    public void set大阪大学_大阪外国語大学_学歴3_入学年月日(String 大阪大学_大阪外国語大学_学歴3_入学年月日) {
        this.大阪大学_大阪外国語大学_学歴3_入学年月日 = 大阪大学_大阪外国語大学_学歴3_入学年月日;
    }
    public void set大阪大学_大阪外国語大学_学歴4_卒業離籍年月日(String 大阪大学_大阪外国語大学_学歴4_卒業離籍年月日) {
        this.大阪大学_大阪外国語大学_学歴4_卒業離籍年月日 = 大阪大学_大阪外国語大学_学歴4_卒業離籍年月日;
    }
    public void set大阪大学_大阪外国語大学_学歴4_入学年月日(String 大阪大学_大阪外国語大学_学歴4_入学年月日) {
        this.大阪大学_大阪外国語大学_学歴4_入学年月日 = 大阪大学_大阪外国語大学_学歴4_入学年月日;
    }
    public void set大阪大学_大阪外国語大学_学歴5_卒業離籍年月日(String 大阪大学_大阪外国語大学_学歴5_卒業離籍年月日) {
        this.大阪大学_大阪外国語大学_学歴5_卒業離籍年月日 = 大阪大学_大阪外国語大学_学歴5_卒業離籍年月日;
    }
    public void set大阪大学_大阪外国語大学_学歴5_入学年月日(String 大阪大学_大阪外国語大学_学歴5_入学年月日) {
        this.大阪大学_大阪外国語大学_学歴5_入学年月日 = 大阪大学_大阪外国語大学_学歴5_入学年月日;
    }
    public void set在学中加入課外活動団体1(String 在学中加入課外活動団体1) {
        this.在学中加入課外活動団体1 = 在学中加入課外活動団体1;
    }
    public void set在学中加入課外活動団体2(String 在学中加入課外活動団体2) {
        this.在学中加入課外活動団体2 = 在学中加入課外活動団体2;
    }
    public void set在学中加入課外活動団体3(String 在学中加入課外活動団体3) {
        this.在学中加入課外活動団体3 = 在学中加入課外活動団体3;
    }
    /**
     * 同窓会連合会 is a single slot with no index, unlike the numbered groups around it.
     */
    public void set同窓会連合会(String 同窓会連合会) {
        this.同窓会連合会 = 同窓会連合会;
    }
    public void set同窓会名1(String 同窓会名1) {
        this.同窓会名1 = 同窓会名1;
    }
    public void set同窓会名2(String 同窓会名2) {
        this.同窓会名2 = 同窓会名2;
    }
    public void set同窓会名3(String 同窓会名3) {
        this.同窓会名3 = 同窓会名3;
    }
    public void set同窓会名4(String 同窓会名4) {
        this.同窓会名4 = 同窓会名4;
    }
    public void set同窓会名5(String 同窓会名5) {
        this.同窓会名5 = 同窓会名5;
    }
    public void set加入するその他同窓会の名称1(String 加入するその他同窓会の名称1) {
        this.加入するその他同窓会の名称1 = 加入するその他同窓会の名称1;
    }
    public void set加入するその他同窓会の名称2(String 加入するその他同窓会の名称2) {
        this.加入するその他同窓会の名称2 = 加入するその他同窓会の名称2;
    }
    public void set加入するその他同窓会の名称3(String 加入するその他同窓会の名称3) {
        this.加入するその他同窓会の名称3 = 加入するその他同窓会の名称3;
    }
    /**
     * 新規登録日 and 更新日 are stored as given like every other field; calling the other setters does not
     * change them.
     */
    public void set新規登録日(String 新規登録日) {
        this.新規登録日 = 新規登録日;
    }
    public void set更新日(String 更新日) {
        this.更新日 = 更新日;
    }

    /**
     * Only alumni_id is written, under the key "alumni_id"; any other field set on this object is
     * not stored by this method.
     */
    public void setSharedPreference(){

        // The preferences are opened through the application context returned by
        // MyHandaiApplication.getInstance(), so no Activity is needed, but getInstance() must
        // return a non-null application or this line throws.
        SharedPreferences userPrefs = MyHandaiApplication.getInstance().getApplicationContext().getSharedPreferences("UserInfoStore", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPrefs.edit();

        // If alumni_id is still null, putString with null removes the key instead of storing a
        // value, so a later read gets its default.
        editor.putString("alumni_id",alumni_id);
        // apply() makes the value visible to readers of the same SharedPreferences at once and
        // writes it to disk asynchronously, without reporting a failed write to the caller.
        editor.apply();

    }

    /**
     * 指定された条件のうち設定済みの全項目が正規表現に一致すればtrueを返します。
     * 条件が一つも設定されていない場合はfalseを返します。
     */
    public boolean matches( Tab.Allow allow ) {
        // hasCondition only records that at least one pattern was present; the early returns
        // handle failed tests, so reaching the end means every present pattern matched.
        boolean hasCondition = false;
        // Conditions are checked in field order, and the first failure returns at once. Later
        // patterns are then never compiled, so a malformed pattern in a later field throws only
        // when every earlier condition passes.
        if ( allow.alumni_id != null ) {
            hasCondition = true;
            // matches() requires the whole value to fit the pattern, not a substring: "12.*"
            // accepts "123", but "2" does not. A field the user never had (null) matches no set
            // pattern. An invalid pattern throws PatternSyntaxException. The pattern is compiled
            // anew on every call.
            if ( this.alumni_id == null || ! Pattern.compile(allow.alumni_id).matcher(this.alumni_id ).matches() ) {
                return false;
            }
        }
        if ( allow.OUMail生涯メールアドレス != null ) {
            hasCondition = true;
            if ( this.OUMail生涯メールアドレス == null || ! Pattern.compile(allow.OUMail生涯メールアドレス).matcher(this.OUMail生涯メールアドレス ).matches() ) {
                return false;
            }
        }
        // The repeated blocks differ only in the field they read. A field added to the class takes
        // no part in filtering until a block like this one is added for it.
        if ( allow.氏名英字 != null ) {
            hasCondition = true;
            if ( this.氏名英字 == null || ! Pattern.compile(allow.氏名英字).matcher(this.氏名英字 ).matches() ) {
                return false;
            }
        }
        if ( allow.氏名漢字 != null ) {
            hasCondition = true;
            if ( this.氏名漢字 == null || ! Pattern.compile(allow.氏名漢字).matcher(this.氏名漢字 ).matches() ) {
                return false;
            }
        }
        if ( allow.氏名カナ != null ) {
            hasCondition = true;
            if ( this.氏名カナ == null || ! Pattern.compile(allow.氏名カナ).matcher(this.氏名カナ ).matches() ) {
                return false;
            }
        }
        if ( allow.旧氏名漢字!=null ) {
            hasCondition = true;
            if ( this.旧氏名漢字 == null || ! Pattern.compile(allow.旧氏名漢字).matcher(this.旧氏名漢字).matches()  ) {
                return false;
            }
        }

        // Example: with only 性別コード set to [12] in allow and this.性別コード equal to "1", every other
        // block is skipped, this one sets hasCondition and passes, and the method returns true;
        // with "12" stored it returns false, because the whole value must match.
        if ( allow.性別コード != null ) {
            hasCondition = true;
            if ( this.性別コード == null || ! Pattern.compile(allow.性別コード).matcher(this.性別コード).matches()  ) {
                return false;
            }
        }
        // With a pattern like 19[0-9]{2}-.*, the stored value must use the same text layout:
        // "19900101" fails, because the character after 1990 is 0, not a hyphen.
        if ( allow.生年月日 != null ) {
            hasCondition = true;
            if ( this.生年月日 == null || ! Pattern.compile(allow.生年月日).matcher(this.生年月日).matches()  ) {
                return false;
            }
        }
        if ( allow.自宅_国_地域コード != null ) {
            hasCondition = true;
            if ( this.自宅_国_地域コード == null || ! Pattern.compile(allow.自宅_国_地域コード).matcher(this.自宅_国_地域コード).matches()  ) {
                return false;
            }
        }
        if ( allow.自宅_国_地域名 != null ) {
            hasCondition = true;
            if ( this.自宅_国_地域名 == null || ! Pattern.compile(allow.自宅_国_地域名).matcher(this.自宅_国_地域名).matches()  ) {
                return false;
            }
        }
        if ( allow.連絡先_国_地域コード != null ) {
            hasCondition = true;
            if ( this.連絡先_国_地域コード == null || ! Pattern.compile(allow.連絡先_国_地域コード).matcher(this.連絡先_国_地域コード).matches()  ) {
                return false;
            }
        }
        if ( allow.連絡先_国_地域名 != null ) {
            hasCondition = true;
            if ( this.連絡先_国_地域名 == null || ! Pattern.compile(allow.連絡先_国_地域名).matcher(this.連絡先_国_地域名).matches()  ) {
                return false;
            }
        }
        if ( allow.大阪大学_大阪外国語大学_学歴1_卒業学部_修了研究科コード != null ) {
            hasCondition = true;
            if ( this.大阪大学_大阪外国語大学_学歴1_卒業学部_修了研究科コード == null || ! Pattern.compile(allow.大阪大学_大阪外国語大学_学歴1_卒業学部_修了研究科コード).matcher(this.大阪大学_大阪外国語大学_学歴1_卒業学部_修了研究科コード).matches()  ) {
                return false;
            }
        }
        if ( allow.卒業学部研究科名1 != null ) {
            hasCondition = true;
            if ( this.卒業学部研究科名1 == null || ! Pattern.compile(allow.卒業学部研究科名1).matcher(this.卒業学部研究科名1).matches()  ) {
                return false;
            }
        }
        if ( allow.卒業学部研究科名2 != null ) {
            hasCondition = true;
            if ( this.卒業学部研究科名2 == null || ! Pattern.compile(allow.卒業学部研究科名2).matcher(this.卒業学部研究科名2).matches()  ) {
                return false;
            }
        }
        if ( allow.卒業学部研究科名3 != null ) {
            hasCondition = true;
            if ( this.卒業学部研究科名3 == null || ! Pattern.compile(allow.卒業学部研究科名3).matcher(this.卒業学部研究科名3).matches()  ) {
                return false;
            }
        }
        if ( allow.卒業学部研究科名4 != null ) {
            hasCondition = true;
            if ( this.卒業学部研究科名4 == null || ! Pattern.compile(allow.卒業学部研究科名4).matcher(this.卒業学部研究科名4).matches()  ) {
                return false;
            }
        }
        if ( allow.卒業学部研究科名5 != null ) {
            hasCondition = true;
            if ( this.卒業学部研究科名5 == null || ! Pattern.compile(allow.卒業学部研究科名5).matcher(this.卒業学部研究科名5).matches()  ) {
                return false;
            }
        }
        // Each 学歴 index contributes two independent conditions. Setting both for index 1 requires
        // both stored strings to match, but no condition links one index to another.
        if ( allow.大阪大学_大阪外国語大学_学歴1_卒業離籍年月日 != null ) {
            hasCondition = true;
            if ( this.大阪大学_大阪外国語大学_学歴1_卒業離籍年月日 == null || ! Pattern.compile(allow.大阪大学_大阪外国語大学_学歴1_卒業離籍年月日).matcher(this.大阪大学_大阪外国語大学_学歴1_卒業離籍年月日).matches()  ) {
                return false;
            }
        }
        if ( allow.大阪大学_大阪外国語大学_学歴1_入学年月日 != null ) {
            hasCondition = true;
            if ( this.大阪大学_大阪外国語大学_学歴1_入学年月日 == null || ! Pattern.compile(allow.大阪大学_大阪外国語大学_学歴1_入学年月日).matcher(this.大阪大学_大阪外国語大学_学歴1_入学年月日).matches()  ) {
                return false;
            }
        }
        if ( allow.大阪大学_大阪外国語大学_学歴2_卒業離籍年月日 != null ) {
            hasCondition = true;
            if ( this.大阪大学_大阪外国語大学_学歴2_卒業離籍年月日 == null || ! Pattern.compile(allow.大阪大学_大阪外国語大学_学歴2_卒業離籍年月日).matcher(this.大阪大学_大阪外国語大学_学歴2_卒業離籍年月日).matches()  ) {
                return false;
            }
        }
        if ( allow.大阪大学_大阪外国語大学_学歴2_入学年月日 != null ) {
            hasCondition = true;
            if ( this.大阪大学_大阪外国語大学_学歴2_入学年月日 == null || ! Pattern.compile(allow.大阪大学_大阪外国語大学_学歴2_入学年月日).matcher(this.大阪大学_大阪外国語大学_学歴2_入学年月日).matches()  ) {
                return false;
            }
        }
        if ( allow.大阪大学_大阪外国語大学_学歴3_卒業離籍年月日 != null ) {
            hasCondition = true;
            if ( this.大阪大学_大阪外国語大学_学歴3_卒業離籍年月日 == null || ! Pattern.compile(allow.大阪大学_大阪外国語大学_学歴3_卒業離籍年月日).matcher(this.大阪大学_大阪外国語大学_学歴3_卒業離籍年月日).matches()  ) {
                return false;
            }
        }
        if ( allow.大阪大学_大阪外国語大学_学歴3_入学年月日 != null ) {
            hasCondition = true;
            if ( this.大阪大学_大阪外国語大学_学歴3_入学年月日 == null || ! Pattern.compile(allow.大阪大学_大阪外国語大学_学歴3_入学年月日).matcher(this.大阪大学_大阪外国語大学_学歴3_入学年月日).matches()  ) {
                return false;
            }
        }
        if ( allow.大阪大学_大阪外国語大学_学歴4_卒業離籍年月日 != null ) {
            hasCondition = true;
            if ( this.大阪大学_大阪外国語大学_学歴4_卒業離籍年月日 == null || ! Pattern.compile(allow.大阪大学_大阪外国語大学_学歴4_卒業離籍年月日).matcher(this.大阪大学_大阪外国語大学_学歴4_卒業離籍年月日).matches()  ) {
                return false;
            }
        }
        if ( allow.大阪大学_大阪外国語大学_学歴4_入学年月日 != null ) {
            hasCondition = true;
            if ( this.大阪大学_大阪外国語大学_学歴4_入学年月日 == null || ! Pattern.compile(allow.大阪大学_大阪外国語大学_学歴4_入学年月日).matcher(this.大阪大学_大阪外国語大学_学歴4_入学年月日).matches()  ) {
                return false;
            }
        }
        if ( allow.大阪大学_大阪外国語大学_学歴5_卒業離籍年月日 != null ) {
            hasCondition = true;
            if ( this.大阪大学_大阪外国語大学_学歴5_卒業離籍年月日 == null || ! Pattern.compile(allow.大阪大学_大阪外国語大学_学歴5_卒業離籍年月日).matcher(this.大阪大学_大阪外国語大学_学歴5_卒業離籍年月日).matches()  ) {
                return false;
            }
        }
        if ( allow.大阪大学_大阪外国語大学_学歴5_入学年月日 != null ) {
            hasCondition = true;
            if ( this.大阪大学_大阪外国語大学_学歴5_入学年月日 == null || ! Pattern.compile(allow.大阪大学_大阪外国語大学_学歴5_入学年月日).matcher(this.大阪大学_大阪外国語大学_学歴5_入学年月日).matches()  ) {
                return false;
            }
        }

        // From here the grouped slots are tested one index at a time, so a pattern in allow's slot
        // 1 ignores values held in slots 2 and 3.
        if ( allow.在学中加入課外活動団体1 != null ) {
            hasCondition = true;
            if ( this.在学中加入課外活動団体1 == null || ! Pattern.compile(allow.在学中加入課外活動団体1).matcher(this.在学中加入課外活動団体1).matches()  ) {
                return false;
            }
        }
        if ( allow.在学中加入課外活動団体2 != null ) {
            hasCondition = true;
            if ( this.在学中加入課外活動団体2 == null || ! Pattern.compile(allow.在学中加入課外活動団体2).matcher(this.在学中加入課外活動団体2).matches()  ) {
                return false;
            }
        }
        if ( allow.在学中加入課外活動団体3 != null ) {
            hasCondition = true;
            if ( this.在学中加入課外活動団体3 == null || ! Pattern.compile(allow.在学中加入課外活動団体3).matcher(this.在学中加入課外活動団体3).matches()  ) {
                return false;
            }
        }
        if ( allow.同窓会連合会 != null ) {
            hasCondition = true;
            if ( this.同窓会連合会 == null || ! Pattern.compile(allow.同窓会連合会).matcher(this.同窓会連合会).matches()  ) {
                return false;
            }
        }
        // Example: allow.同窓会名1 set to .*会 passes a user whose 同窓会名1 ends in 会, but fails a user
        // who has such a name only in 同窓会名2, since that slot is not consulted for pattern 1.
        if ( allow.同窓会名1 != null ) {
            hasCondition = true;
            if ( this.同窓会名1 == null || ! Pattern.compile(allow.同窓会名1).matcher(this.同窓会名1).matches()  ) {
                return false;
            }
        }
        if ( allow.同窓会名2 != null ) {
            hasCondition = true;
            if ( this.同窓会名2 == null || ! Pattern.compile(allow.同窓会名2).matcher(this.同窓会名2).matches()  ) {
                return false;
            }
        }
        if ( allow.同窓会名3 != null ) {
            hasCondition = true;
            if ( this.同窓会名3 == null || ! Pattern.compile(allow.同窓会名3).matcher(this.同窓会名3).matches()  ) {
                return false;
            }
        }
        if ( allow.同窓会名4 != null ) {
            hasCondition = true;
            if ( this.同窓会名4 == null || ! Pattern.compile(allow.同窓会名4).matcher(this.同窓会名4).matches()  ) {
                return false;
            }
        }
        if ( allow.同窓会名5 != null ) {
            hasCondition = true;
            if ( this.同窓会名5 == null || ! Pattern.compile(allow.同窓会名5).matcher(this.同窓会名5).matches()  ) {
                return false;
            }
        }
        if ( allow.加入するその他同窓会の名称1 != null ) {
            hasCondition = true;
            if ( this.加入するその他同窓会の名称1 == null || ! Pattern.compile(allow.加入するその他同窓会の名称1).matcher(this.加入するその他同窓会の名称1).matches()  ) {
                return false;
            }
        }
        if ( allow.加入するその他同窓会の名称2 != null ) {
            hasCondition = true;
            if ( this.加入するその他同窓会の名称2 == null || ! Pattern.compile(allow.加入するその他同窓会の名称2).matcher(this.加入するその他同窓会の名称2).matches()  ) {
                return false;
            }
        }
        if ( allow.加入するその他同窓会の名称3 != null ) {
            hasCondition = true;
            if ( this.加入するその他同窓会の名称3 == null || ! Pattern.compile(allow.加入するその他同窓会の名称3).matcher(this.加入するその他同窓会の名称3).matches()  ) {
                return false;
            }
        }
        // Registration and update values are compared as text like the other dates; a pattern can
        // express before or after only through the digits it spells out.
        if ( allow.新規登録日 != null ) {
            hasCondition = true;
            if ( this.新規登録日 == null || ! Pattern.compile(allow.新規登録日).matcher(this.新規登録日).matches()  ) {
                return false;
            }
        }
        if ( allow.更新日 != null ) {
            hasCondition = true;
            if ( this.更新日 == null || ! Pattern.compile(allow.更新日).matcher(this.更新日).matches()  ) {
                return false;
            }
        }
        // This line is reached only when no present condition failed, so a true result means at
        // least one pattern was present and all of them matched.
        return hasCondition;
    }


}
