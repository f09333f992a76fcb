package com.example.dev.myhandi.model.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.dev.myhandi.MyHandaiApplication;

import java.util.regex.Pattern;

/**
 * An external user's record (JSON, read with Gson), kept in UserInfoStore under the external_*
 * keys that logout clears.
 */
public class ExternalUserInfo {
    String oudpf_userid;
    String role_id;
    String username;
    String ou_dental_portal_flg;

    public void setSharedPreference() {
        SharedPreferences userPrefs = MyHandaiApplication.getInstance().getApplicationContext().getSharedPreferences("UserInfoStore", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("external_user_id", oudpf_userid);
        editor.putString("external_role_id", role_id);
        editor.putString("external_username", username);
        editor.putString("external_dental_portal_flg", ou_dental_portal_flg);
        editor.apply();
    }

    /**
     * True only if the rule sets at least one condition and every condition it sets matches in full.
     */
    public boolean matches(Tab.Allow allow) {
        boolean hasCondition = false;
        String[][] conditions = {
                {allow.user_id, oudpf_userid},
                {allow.role_id, role_id},
                {allow.ou_dental_portal_flg, ou_dental_portal_flg}};
        for (String[] condition : conditions) {
            if (condition[0] != null) {
                if (condition[1] == null || !Pattern.compile(condition[0]).matcher(condition[1]).matches()) {
                    return false;
                }
                hasCondition = true;
            }
        }
        return hasCondition;
    }
}
