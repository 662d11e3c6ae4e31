/*
 * Immutable holder of a user's uid, e-mail and id token, all set once by the constructor and only
 * read back through getters.
 */
package com.zalviren.carbon.model.entity;

public class SSOUser {

    private final String uid;
    private final String email;
    private final String idToken;

    public SSOUser(String uid, String email, String idToken) {
        this.uid = uid;
        this.email = email;
        this.idToken = idToken;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
