/*
 * Stand-in for Google Sign-In's GoogleSignInClient. Google's account chooser is not rebuilt: the
 * sign-in Intent carries the options, and whoever plays the user answers it with a result Intent
 * (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("requestEmail", options.email);
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
