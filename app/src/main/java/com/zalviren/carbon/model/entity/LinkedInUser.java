/*
 * Holds a uid and email pair given at construction; nothing in this class changes them afterwards.
 */
package com.zalviren.carbon.model.entity;

public class LinkedInUser {

    private String uid;
    private String email;

    public LinkedInUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
