/*
 * Carries one login attempt's id, password, result flag and role id, each set once in the
 * constructor and read back through getters.
 */
package com.example.dev.myhandi.model.entity;

public class Login {
    String mId;
    String mPassword;
    /**
     * mResult is a Boolean object, so it can be null as well as true or false; a caller unboxing
     * getResult() to boolean throws on null.
     */
    Boolean mResult ;
    String mRoleId;

    public Login(String _mId, String _mPassword, Boolean _mResult, String _mRoleId){
         this.mId = _mId;
         this.mPassword = _mPassword;
         this.mResult = _mResult;
         this.mRoleId = _mRoleId;
    }

    public String getId() { return mId; }

    public String getPassword() { return mPassword; }

    public Boolean getResult() { return mResult; }

    public String getmRoleId() { return mRoleId; }
}
