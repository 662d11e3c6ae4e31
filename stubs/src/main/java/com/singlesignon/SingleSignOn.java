// Stand-in for the single sign-on identity provider's SDK (not to be had here): it holds one signed-in user;
// authorizing the app for that user gives a new id token.
package com.singlesignon;

import java.util.UUID;

public final class SingleSignOn {

    private static String uid;
    private static String email;

    private SingleSignOn() {
    }

    /** What the identity provider's own sign-in screen does. */
    public static synchronized void signIn(String uid, String email) {
        SingleSignOn.uid = uid;
        SingleSignOn.email = email;
    }

    /** A new id token for the signed-in user; fails when nobody is signed in to the identity provider. */
    public static synchronized String authorize() {
        if (uid == null) {
            throw new IllegalStateException("Nobody is signed in to the identity provider");
        }
        return "sso-" + UUID.randomUUID();
    }

    public static synchronized String getUid() {
        return uid;
    }

    public static synchronized String getEmail() {
        return email;
    }
}
