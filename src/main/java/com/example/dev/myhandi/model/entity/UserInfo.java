/*
 * Holds a user record: a URL, a last-modified string, a title and a nested UserData profile. With
 * no setters or constructor parameters, its fields can only be filled reflectively, for example by
 * a JSON deserializer. setSharedPreference copies the profile into the private "UserInfoStore"
 * preferences, and matches decides whether one Tab.Allow condition set accepts the profile. Both
 * read data and its fields directly, so data must be non-null before either is called.
 */
package com.example.dev.myhandi.model.entity;

import android.app.Activity;
import android.content.SharedPreferences;

import com.example.dev.myhandi.MyHandaiApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class UserInfo{
    private String url;
    private String last_modified;
    private UserData data;
    private String title;

    public String getUrl() {
        return url;
    }

    public  String getLastModified(){
        return last_modified;
    }

    public UserData getUserData(){
        return data;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Profile fields mirror the Allow fields of the same names, and matches pairs each Allow field
     * with the getter here. Adding a condition means adding the field on both sides and a check in
     * matches.
     */
    public class UserData{

        /**
         * A null array is tolerated by matches but makes the loop in setSharedPreference throw
         * NullPointerException.
         */
        private String[] group;
        private String user_id;

        private String fullname;
        private String dateofbirth;
        private String sexname;
        private String sexcode;

        private String email;
        private String majorfieldname;
        private String majorfieldnumber;
        private String schoolyear;
        private String categoryname;
        private String categorynumber;
        private String jobtitlename;
        private String jobtitlenumber;
        private String locationname;
        private String locationnumber;
        private String studentpersonnelnumber;

        public  String[] getGroup(){
            return group;
        }

        public String getUserId(){
            return user_id;
        }

        public String getFullName(){
            return fullname;
        }

        public String getDateOfBirth(){
            return dateofbirth;
        }

        public String getSexName(){
            return sexname;
        }

        public String getSexCode(){
            return sexcode;
        }

        public String getEmail(){
            return email;
        }



        public String getMajorFieldName() {
            return majorfieldname;
        }

        public String getMajorFieldNumber() {
            return majorfieldnumber;
        }

        public String getSchoolYear(){
            return schoolyear;
        }

        public String getCategoryName(){
            return categoryname;
        }

        public String getCategoryNumber(){
            return categorynumber;
        }

        public String getJobTitleName() {
            return jobtitlename;
        }

        public String getmJobTitleNumber() {
            return jobtitlenumber;
        }

        public String getLocationName() {
            return locationname;
        }

        public String getLocationNumber() {
            return locationnumber;
        }

        public String getStudentPersonnelNumber(){
            return studentpersonnelnumber;
        }



    }

    /**
     * Writes every profile field under a key equal to its field name, so readers must use the same
     * keys and the same file name. Strings go in unchanged. Android treats a null value passed to
     * putString as removing that key, so a field missing in this record clears a value saved by an
     * earlier call.
     */
    public void setSharedPreference(){

        SharedPreferences preferences = MyHandaiApplication.getInstance().getApplicationContext().getSharedPreferences("UserInfoStore", Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        // Groups are flattened to one JSON array string: ["staff","student"] is stored as that
        // text and can be rebuilt with new JSONArray(text), and an empty array stores "[]".
        JSONArray list=new JSONArray();
        for (int i = 0; i < data.group.length; i++) {
            list.put(data.group[i]);
        }
        editor.putString("group",list.toString());
        editor.putString("user_id",data.user_id);

        editor.putString("fullname",data.fullname);
        editor.putString("dateofbirth",data.dateofbirth);
        editor.putString("sexname",data.sexname);
        editor.putString("sexcode",data.sexcode);

        editor.putString("email",data.email);
        editor.putString("majorfieldname",data.majorfieldname);
        editor.putString("majorfieldnumber",data.majorfieldnumber);
        editor.putString("schoolyear",data.schoolyear);
        editor.putString("categoryname",data.categoryname);
        editor.putString("categorynumber",data.categorynumber);
        editor.putString("jobtitlename",data.jobtitlename);
        editor.putString("jobtitlenumber",data.jobtitlenumber);
        editor.putString("locationname",data.locationname);
        editor.putString("locationnumber",data.locationnumber);
        editor.putString("studentpersonnelnumber",data.studentpersonnelnumber);

        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure; commit would block and return a result.
        editor.apply();

    }

    // True only if at least one condition is set and every set condition matches
    public boolean matches(Tab.Allow allow) {
        // matchFlg records that some condition was set and passed, while matches holds only the
        // group outcome. An Allow with just user_id "u.*" and a user id "u001" returns true, while
        // an Allow with no checked field set returns false.
        boolean  matchFlg=false,matches=true;
            // Example: the pattern "stu.*" passes against groups ["staff","student"]. A user with
            // no groups (null) does not pass it.
            if (allow.group != null && allow.group.length > 0) {
                matches=false;
                for (String alowStr : allow.group) {
                    // Null patterns are skipped. If every pattern is null or the user has no
                    // groups, matches stays false and the method returns false.
                    if (alowStr!=null && data.getGroup()!=null){
                    for (String myStr : data.getGroup()) {
                        // String.matches compiles the pattern on each call and needs the whole
                        // group to match; a null entry in the user's groups throws
                        // NullPointerException here.
                        if (myStr.matches(alowStr)) matches = true;
                    }
                    }
                }
                if (!matches) return false;
                matchFlg=true;
            }
            // This and every rule below is a full-string regex match, not a substring search, so
            // "12" fails against "A123". A null user value matches no rule, and a
            // malformed pattern throws PatternSyntaxException. Rules are checked in field order,
            // and the first mismatch returns at once.
            if (allow.user_id != null) {
                Pattern pattern = Pattern.compile(allow.user_id);
                // String.valueOf turns a null id into the text "null". The null test on the next
                // line short-circuits before matcher.matches() runs, so a pattern such as "null"
                // or ".*" still cannot accept a missing id.
                Matcher matcher = pattern.matcher(String.valueOf(data.getUserId()));
                if (data.getUserId() == null || !matcher.matches()) {
                    return false;
                } else {
                    matchFlg=true;
                }
            }
            if (allow.fullname != null) {

                Pattern pattern = Pattern.compile(allow.fullname);
                Matcher matcher = pattern.matcher(String.valueOf(data.getFullName()));
                if (data.getFullName() == null || !matcher.matches()) {
                    return false;
                }else{
                    matchFlg=true;
                }
            }
            if (allow.dateofbirth != null) {
                Pattern pattern = Pattern.compile(allow.dateofbirth);
                Matcher matcher = pattern.matcher(String.valueOf(data.getDateOfBirth()));
                if (data.getDateOfBirth() == null || !matcher.matches()) {
                    return false;
                }else{
                    matchFlg=true;
                }
            }
            // sexname and sexcode are separate conditions, so setting both requires both to match.
            if (allow.sexname != null) {
                Pattern pattern = Pattern.compile(allow.sexname);
                Matcher matcher = pattern.matcher(String.valueOf(data.getSexName()));
                if (data.getSexName() == null || !matcher.matches()) {
                    return false;
                }else{
                    matchFlg=true;
                }
            }
            if (allow.sexcode != null) {
                Pattern pattern = Pattern.compile(allow.sexcode);
                Matcher matcher = pattern.matcher(String.valueOf(data.getSexCode()));
                if (data.getSexCode() == null || !matcher.matches()) {
                return false;
                }else{
                    matchFlg=true;
                }
            }

        // A pattern such as "[a-z]+@.*" must cover the entire address; leaving off ".*" where text
        // may follow makes a partial match fail.
        if (allow.email != null) {
            Pattern pattern = Pattern.compile(allow.email);
            Matcher matcher = pattern.matcher(String.valueOf(data.getEmail()));
            if (data.getEmail() == null || !matcher.matches()) {
                return false;
            }else{
                matchFlg=true;
            }
        }
        if (allow.majorfieldname != null) {
            Pattern pattern = Pattern.compile(allow.majorfieldname);
            Matcher matcher = pattern.matcher(String.valueOf(data.getMajorFieldName()));
            if (data.getMajorFieldName() == null || !matcher.matches()) {
                return false;
            }else{
                matchFlg=true;
            }
        }
        // Name and number are separate rules, so an Allow can require majorfieldnumber "0[1-3]"
        // while leaving majorfieldname unset.
        if (allow.majorfieldnumber != null) {
            Pattern pattern = Pattern.compile(allow.majorfieldnumber);
            Matcher matcher = pattern.matcher(String.valueOf(data.getMajorFieldNumber()));
            if (data.getMajorFieldNumber() == null || !matcher.matches()) {
                return false;
            }else{
                matchFlg=true;
            }
        }
        // schoolyear is text, so a range must be written as a regex: "[1-4]" accepts "3" but
        // rejects "10" and " 3".
        if (allow.schoolyear != null) {
            Pattern pattern = Pattern.compile(allow.schoolyear);
            Matcher matcher = pattern.matcher(String.valueOf(data.getSchoolYear()));
            if (data.getSchoolYear() == null || !matcher.matches()) {
                return false;
            }else{
                matchFlg=true;
            }
        }
        if (allow.categoryname != null) {
            Pattern pattern = Pattern.compile(allow.categoryname);
            Matcher matcher = pattern.matcher(String.valueOf(data.getCategoryName()));
            if (data.getCategoryName() == null || !matcher.matches()) {
                return false;
            }else{
                matchFlg=true;
            }
        }
        if (allow.categorynumber != null) {
            Pattern pattern = Pattern.compile(allow.categorynumber);
            Matcher matcher = pattern.matcher(String.valueOf(data.getCategoryNumber()));
            if (data.getCategoryNumber() == null || !matcher.matches()) {
                return false;
            }else{
                matchFlg=true;
            }
        }
        // Characters with regex meaning, such as ( or +, in a literal job title must be escaped or
        // wrapped in \Q...\E, or the match fails or throws.
        if (allow.jobtitlename != null) {
            Pattern pattern = Pattern.compile(allow.jobtitlename);
            Matcher matcher = pattern.matcher(String.valueOf(data.getJobTitleName()));
            if (data.getJobTitleName() == null || !matcher.matches()) {
                return false;
            }else{
                matchFlg=true;
            }
        }
        if (allow.jobtitlenumber != null) {
            Pattern pattern = Pattern.compile(allow.jobtitlenumber);
            Matcher matcher = pattern.matcher(String.valueOf(data.getmJobTitleNumber()));
            if (data.getmJobTitleNumber() == null || !matcher.matches()) {
                return false;
            }else{
                matchFlg=true;
            }
        }
        if (allow.locationname != null) {
            Pattern pattern = Pattern.compile(allow.locationname);
            Matcher matcher = pattern.matcher(String.valueOf(data.getLocationName()));
            if (data.getLocationName() == null || !matcher.matches()) {
                return false;
            }else{
                matchFlg=true;
            }
        }
        if (allow.locationnumber != null) {
            Pattern pattern = Pattern.compile(allow.locationnumber);
            Matcher matcher = pattern.matcher(String.valueOf(data.getLocationNumber()));
            if (data.getLocationNumber() == null || !matcher.matches()) {
                return false;
            }else{
                matchFlg=true;
            }
        }
        // This is the last condition checked; unchecked Allow fields such as postal_code have no
        // effect on the result.
        if (allow.studentpersonnelnumber != null) {
            Pattern pattern = Pattern.compile(allow.studentpersonnelnumber);
            Matcher matcher = pattern.matcher(String.valueOf(data.getStudentPersonnelNumber()));
            if (data.getStudentPersonnelNumber() == null || !matcher.matches()) {
                return false;
            }else{
                matchFlg=true;
            }
        }
        // Reaching here means no set condition failed, so false is returned only when no checked
        // condition was set at all, as with an Allow holding only role_id.
        return matchFlg;
    }
}
