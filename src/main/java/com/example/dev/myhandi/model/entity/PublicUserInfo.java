/*
 * Holds three public profile attributes for one user. setSharedPreference stores them in the
 * "UserInfoStore" SharedPreferences. matches checks them against a Tab.Allow condition whose
 * fields are regular expressions, and it returns true only when at least one condition is given
 * and every given condition matches.
 */
package com.example.dev.myhandi.model.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.dev.myhandi.MyHandaiApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublicUserInfo {
    String position_attribute;
    String postal_code;
    String university_image;

    /**
     * Values are stored as given, including null.
     */
    public PublicUserInfo(String position_attribute, String postal_code, String university_image) {
        this.position_attribute = position_attribute;
        this.postal_code = postal_code;
        this.university_image = university_image;
    }

    public void setSharedPreference() {

        MyHandaiApplication sharedpreference = MyHandaiApplication.getInstance();
        // Each value goes under a key equal to its field name, so a reader of "UserInfoStore" must
        // use "position_attribute", "postal_code" and "university_image".
        SharedPreferences UserInfoStore = sharedpreference.getApplicationContext().getSharedPreferences("UserInfoStore", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = UserInfoStore.edit();

        editor.putString("position_attribute", position_attribute);
        editor.putString("postal_code", postal_code);
        editor.putString("university_image", university_image);
        editor.apply();
    }

    /**
     * 配信対象条件に一致するか判定
     *
     * @param allow 配信対象条件
     * @return true (すべての指定条件に一致) / false (不一致、または条件の指定なし)
     */
    public boolean matches(Tab.Allow allow) {
        // Stays false unless some condition is checked, so an Allow with all three fields null
        // yields false even though nothing failed.
        boolean hasCondition = false;

        // position_attribute
        if (allow.position_attribute != null) {
            // The condition string is compiled as a regex on every call, and matches() requires
            // the whole value to match: "student|staff" accepts "staff" but not "staffs".
            final Pattern pattern = Pattern.compile(allow.position_attribute);
            final Matcher matcher = pattern.matcher(position_attribute);
            if (!matcher.matches()) {
                // The first failed condition returns at once, so later conditions are not checked.
                return false;
            }
            hasCondition = true;
        }
        // postal_code
        if (allow.postal_code != null) {
            final Pattern pattern = Pattern.compile(allow.postal_code);
            final Matcher matcher = pattern.matcher(postal_code);
            if (!matcher.matches()) {
                return false;
            }
            hasCondition = true;
        }
        // university_image
        if (allow.university_image != null) {
            final Pattern pattern = Pattern.compile(allow.university_image);
            final Matcher matcher = pattern.matcher(university_image);
            if (!matcher.matches()) {
                return false;
            }
            hasCondition = true;
        }
        return hasCondition;
    }

    public String getPositionAttribute() {
        return position_attribute;
    }

    public String getPostalCode() {
        return postal_code;
    }

    /**
     * Returns university_image.
     */
    public String getIniversityImage() {
        return university_image;
    }

}
