package com.example.dev.myhandi.model.entity;

/**
 * The JSON that the external sign-in's success page shows: the external user's record.
 */
public class ExternalLoginResponseModel extends ExternalUserInfo {

    public String getOudpf_userid() {
        return oudpf_userid;
    }
}
