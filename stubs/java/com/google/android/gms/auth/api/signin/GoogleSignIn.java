/*
 * Stand-in for Google Sign-In's GoogleSignIn. The result Intent of a sign-in carries the chosen
 * account as the String extras "email", "displayName" and "photoUrl"; with no email (cancelled, or
 * no data) the sign-in fails with an ApiException.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) return new Task<>(null, new ApiException("sign-in cancelled: no account chosen"));
        return new Task<>(new GoogleSignInAccount(email, data.getStringExtra("displayName"), data.getStringExtra("photoUrl")), null);
    }
}
