// Stand-in for LinkedIn's sign-in SDK (not to be had here): it holds one signed-in member; authorizing the app for
// that member gives a new access token.
package com.linkedin.platform;

import java.util.UUID;

public final class LinkedInSignIn {

    private static String memberId;
    private static String email;
    private static String accessToken;

    private LinkedInSignIn() {
    }

    /** What LinkedIn's own sign-in screen does. */
    public static synchronized void signIn(String memberId, String email) {
        LinkedInSignIn.memberId = memberId;
        LinkedInSignIn.email = email;
    }

    /** A new access token for the signed-in member; fails when nobody is signed in to LinkedIn. */
    public static synchronized String authorize() {
        if (memberId == null) {
            throw new IllegalStateException("Nobody is signed in to LinkedIn");
        }
        accessToken = "linkedin-" + UUID.randomUUID();
        return accessToken;
    }

    public static synchronized void clearSession() {
        accessToken = null;
    }

    public static synchronized String getAccessToken() {
        return accessToken;
    }

    public static synchronized String getMemberId() {
        return memberId;
    }

    public static synchronized String getEmail() {
        return email;
    }
}
