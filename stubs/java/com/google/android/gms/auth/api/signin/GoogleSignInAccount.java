/*
 * Stand-in for Google Sign-In's GoogleSignInAccount. Its id token carries the account's email,
 * name and photo URL as a query string, which is what the FirebaseAuth stand-in reads back.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInAccount {
    private final String email, displayName, photoUrl;

    GoogleSignInAccount(String email, String displayName, String photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /** The same email always gives the same id. */
    public String getId() {
        return UUID.nameUUIDFromBytes(("google:" + email).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getIdToken() {
        Uri.Builder token = new Uri.Builder().appendQueryParameter("email", email);
        if (displayName != null) token.appendQueryParameter("name", displayName);
        if (photoUrl != null) token.appendQueryParameter("picture", photoUrl);
        return token.build().getEncodedQuery();
    }
}
