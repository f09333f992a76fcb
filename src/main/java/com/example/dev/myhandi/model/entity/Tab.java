/*
 * Describes one tab read from JSON: its title, URL, display flags, ordering keys and a list of
 * Allow condition sets. Each Allow is checked against a user profile by UserInfo.matches, and only
 * the fields that method reads affect the result. Field names double as JSON keys unless
 * @SerializedName says otherwise, as it does for allow.
 */
package com.example.dev.myhandi.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tab {



    private String id;
    private String title;
    /**
     * Under Gson's default naming this field reads the JSON key "URL", not "url".
     */
    private String URL;
    private String internal;
    private String ouid_auth;
    private String enforced;
    private  Boolean isDisplay;
    private String order;
    private String order_child;
    /**
     * Each element is one condition set, and the JSON array under "allow" fills this list.
     */
    @SerializedName("allow")
    private List<Allow> allows;
    private String description;
    private String enable;
    private List<String> no_redirect;

    /**
     * Gson can build instances without calling this constructor when no no-arg constructor exists,
     * so isDisplay and ouid_auth then hold only what the JSON supplies, possibly null.
     */
    public Tab(String id, String title, String url, String internal, String enforced, String order, String order_child,List<Allow> allows, String description, List<String> no_redirect) {
        this.id = id;
        this.title = title;
        this.URL = url;
        this.internal = internal;
        this.enforced = enforced;
        // Tabs built here start visible, and setIsDisplay can hide them later.
        this.isDisplay = true;
        this.order = order;
        this.order_child = order_child;
        this.allows = allows;
        this.description = description;
        this.no_redirect = no_redirect;
        this.ouid_auth = "0";
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        // Only the "&amp;" entity is decoded, so "R&amp;D" becomes "R&D" and other entities stay
        // as they are. This throws NullPointerException if title is null.
        return title.replace("&amp;", "&");
    }

    public String getUrl() {
        return URL;
    }

    public String getInternal() {
        return internal;
    }

    public String getOuid_auth(){
        return ouid_auth;
    }


    public String getmEnforced() {
        return enforced;
    }

    /**
     * Returns a Boolean object, so unboxing it in a condition throws NullPointerException when the
     * value is null.
     */
    public Boolean getIsDisplay() {
        return isDisplay;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderChild() {
        return order_child;
    }

    public List<Allow> getAllow() {
        return allows;
    }

    public String getDescription() {
        return description;
    }

    public String getEnable() {
        return enable;
    }

    public List<String> getNoRedirect() {
        return no_redirect;
    }


    /**
     * The raw title is stored, and "&amp;" is decoded only on read in getTitle.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        URL = url;
    }


    public void setInternal(String internal) {
        this.internal = internal;
    }

    public void setOuid_auth(String ouid_auth) {
        this.ouid_auth = ouid_auth;
    }

    public void setmEnforced(String enforced) {
        this.enforced = enforced;
    }
    public void setIsDisplay(Boolean isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderChild(String order_child) {
        this.order_child = order_child;
    }
    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setNoRedirect(List<String> no_redirect) {
        this.no_redirect = no_redirect;
    }


    /**
     * UserInfo.matches reads only group and the fields that UserData also has, and treats each
     * non-null one as a regular expression. role_id, alumni_id, position_attribute,
     * ou_dental_portal_flg, postal_code, university_image and the Japanese-named fields are not
     * consulted there.
     */
    public class Allow{
        /**
         * Each entry is a regex tried against every user group, and one hit among all the pairs
         * passes the group condition.
         */
        public String[] group;

        public String user_id;
        public String role_id;
        public String alumni_id;
        public String position_attribute;

        public String fullname;
        public String dateofbirth;
        public String sexname;
        public String sexcode;

        public String email;//アドレス
        public String ou_dental_portal_flg;
        public String 性別コード;
        public String 旧氏名漢字;
        public String 連絡先_国_地域コード;
        public String 連絡先_国_地域名;
        public String 自宅_国_地域コード;
        public String 自宅_国_地域名;
        public String 加入するその他同窓会の名称1;
        public String 加入するその他同窓会の名称2;
        public String 加入するその他同窓会の名称3;
        public String 同窓会名1;
        public String 同窓会名2;
        public String 同窓会名3;
        public String 同窓会名4;
        public String 同窓会名5;
        public String 同窓会連合会;
        public String 在学中加入課外活動団体1;
        public String 在学中加入課外活動団体2;
        public String 在学中加入課外活動団体3;
        public String 氏名カナ;
        public String 生年月日;
        public String 氏名漢字;
        public String 氏名英字;
        public String 更新日;
        public String 新規登録日;

        public String studentpersonnelnumber;
        public String 大阪大学_大阪外国語大学_学歴1_入学年月日;
        public String 大阪大学_大阪外国語大学_学歴1_卒業学部_修了研究科コード;
        public String 大阪大学_大阪外国語大学_学歴1_卒業離籍年月日;
        public String 大阪大学_大阪外国語大学_学歴2_入学年月日;
        public String 大阪大学_大阪外国語大学_学歴2_卒業離籍年月日;
        public String 大阪大学_大阪外国語大学_学歴3_入学年月日;
        public String 大阪大学_大阪外国語大学_学歴3_卒業離籍年月日;
        public String 大阪大学_大阪外国語大学_学歴4_入学年月日;
        public String 大阪大学_大阪外国語大学_学歴4_卒業離籍年月日;
        public String 大阪大学_大阪外国語大学_学歴5_入学年月日;
        public String 大阪大学_大阪外国語大学_学歴5_卒業離籍年月日;
        public String 卒業学部研究科名1;
        public String 卒業学部研究科名2;
        public String 卒業学部研究科名3;
        public String 卒業学部研究科名4;
        public String 卒業学部研究科名5;
        public String postal_code;
        public String OUMail生涯メールアドレス;
        public String university_image;


        public String majorfieldname;
        public String majorfieldnumber;
        public String schoolyear;
        public String categoryname;
        public String categorynumber;
        public String jobtitlename;
        public String jobtitlenumber;
        public String locationname;
        public String locationnumber;
    }
}
