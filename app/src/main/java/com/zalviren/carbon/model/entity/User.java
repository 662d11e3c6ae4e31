/*
 * Minimal Realm-stored user with a primary-key id and an e-mail, read through getters only.
 */
package com.zalviren.carbon.model.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject {

    @PrimaryKey
    private long id;
    private String email;

    public long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
