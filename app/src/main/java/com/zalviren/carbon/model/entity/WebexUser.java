/*
 * Plain Gson-mapped pair of a custom sign-in token and an e-mail, with custom_token mapped to
 * customToken.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

public class WebexUser {

    @SerializedName("custom_token")
    private String customToken;
    private String email;

    public String getCustomToken() {
        return customToken;
    }

    public String getEmail() {
        return email;
    }
}
