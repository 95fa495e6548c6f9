/*
 * Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase.auth), which is not
 * served here and whose sign-in service is not rebuilt: the user comes from the credential alone,
 * and the same email always gives the same uid.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.idToken == null) {
            return new Task<>(null, new IllegalArgumentException("The supplied auth credential has no id token."));
        }
        Uri token = Uri.parse("?" + credential.idToken);
        String email = token.getQueryParameter("email");
        String picture = token.getQueryParameter("picture");
        String uid = UUID.nameUUIDFromBytes(("firebase:" + email).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        currentUser = new FirebaseUser(uid, token.getQueryParameter("name"), email, picture == null ? null : Uri.parse(picture));
        return new Task<AuthResult>(new AuthResult() {
        }, null);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
