/*
 * Runs Google sign-in and links the player to a record in the realtime database. login() opens the
 * account picker from MainActivity, and MainActivity has to pass the result back to
 * onActivityResult. That method hands the account to firebaseAuthWithGoogle, which turns the ID
 * token into a Firebase sign-in. getGmailData then saves the profile to preferences and searches
 * the users node for the same email. If a record matches, its stage is restored and nextStage
 * runs; otherwise a new record is pushed with the local stage. The profile fields are kept in
 * instance fields because the asynchronous database callback reads them.
 */
package io.renvavio.a4pic1word.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.renvavio.a4pic1word.R;
import io.renvavio.a4pic1word.activity.MainActivity;
import io.renvavio.a4pic1word.model.Gson_Param_User;

public class JLoginGmail {

    MainActivity mainActivity;
    FirebaseAuth mAuth;
    Activity activity;
    /**
     * The request code must be the same in login and onActivityResult, or the sign-in result is
     * dropped.
     */
    int RC_SIGN_IN = 9001;
    String TAG = "GMAIL_LOGIN";
    /**
     * Filled by getGmailData before the database read, and read again inside its callback; key is
     * the database child key of the matched or newly created user.
     */
    String name, email, userID, image_url, key;
    GoogleSignInClient mGoogleSignInClient;
    DatabaseReference mRootRef, mUsersRef;
    JPreference jPreference;
    ProgressDialog progressDialog;
    /**
     * Stage taken from the STAGE_LEVEL file when a new user record has to be created.
     */
    long stage;

    /**
     * Sets up the preferences file and a Google client that asks for an ID token for the web
     * client ID plus the email. The ID token is what firebaseAuthWithGoogle turns into a Firebase
     * credential.
     */
    public JLoginGmail(Activity mactivity, MainActivity mainActivity) {
        this.activity = mactivity;
        this.mainActivity = mainActivity;

        jPreference = new JPreference(mactivity, mactivity.getString(R.string.NAME_TABLE_DATABASE_USER));
        mRootRef = FirebaseDatabase.getInstance().getReference();
        mUsersRef = mRootRef.child(mactivity.getResources().getString(R.string.NAME_TABLE_DATABASE_USER));

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mactivity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(mactivity, gso);
        mAuth = FirebaseAuth.getInstance();
    }

    /**
     * The progress dialog shown here is dismissed in the completion callback whichever way sign-in
     * ends.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        loading(activity);
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        loadFinish();
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            getGmailData(user);
                        } else {
                            Toast.makeText(activity, "" + task.getException(), Toast.LENGTH_SHORT).show();
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            // With null, getGmailData does nothing, so after a failure no profile
                            // is stored and no record is touched.
                            getGmailData(null);
                        }
                    }
                });
    }

    //******************************* เข้าสู่ระบบสมาชิก **********************************
    private void getGmailData(FirebaseUser user) {
        // Only a signed-in user is handled; null returns without touching preferences or the
        // database.
        if (user != null) {
            // Each field is read in its own try. A failure on one, such as getPhotoUrl() being
            // null when the account has no photo, leaves that field at its earlier value while the
            // rest are still read.
            try {
                name = user.getDisplayName();
            } catch (Exception e) {
            }
            try {
                email = user.getEmail();
            } catch (Exception e) {
            }
            try {
                userID = user.getUid();
            } catch (Exception e) {
            }
            try {
                image_url = user.getPhotoUrl().toString();
            } catch (Exception e) {
            }

            Log.v("firstName", "" + name);
            Log.v("email", "" + email);
            Log.v("image_url", "" + image_url);

            // The profile is saved before the database lookup, so it is stored whichever branch
            // follows.
            jPreference.putString(activity.getResources().getString(R.string.KEYWORD_USER_ID), userID);
            jPreference.putString(activity.getResources().getString(R.string.KEYWORD_USERNAME), name);
            jPreference.putString(activity.getResources().getString(R.string.KEYWORD_USER_PICTURE), image_url);
            jPreference.putString(activity.getResources().getString(R.string.KEYWORD_USER_EAMIL), email);

            // Reads the whole users node once and matches by email on the device, not with a
            // database query.
            mRootRef = FirebaseDatabase.getInstance().getReference();
            mUsersRef = mRootRef.child("users");
            mUsersRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    loadFinish();
                    for (DataSnapshot post : dataSnapshot.getChildren()) {
                        Gson_Param_User profile = post.getValue(Gson_Param_User.class);
                        // The first record with the same email wins. Its key goes to preferences,
                        // its stage overwrites the local STAGE_LEVEL file, and the return skips
                        // creating a second record.
                        if (email.equals(profile.email)) {
                            key = post.getKey();
                            jPreference.putString(activity.getResources().getString(R.string.KEYWORD_USER_KEY), key);

                            Util.writeFile("STAGE_LEVEL", "" + profile.stage, activity);
                            mainActivity.nextStage();
                            return;
                        }
                    }

                    // ยังไม่เคยตั้งค่า USERNAME
                    String key = mUsersRef.push().getKey();
                    // No match: push() makes a unique child key on the device, and the key is
                    // stored before the record is written under it.
                    jPreference.putString(activity.getResources().getString(R.string.KEYWORD_USER_KEY), key);

                    // Local progress carries over to the new record: a file holding "5" gives
                    // stage 5, while "" (no file yet) gives 0.
                    String strStage = Util.readFile("STAGE_LEVEL", activity);
                    if(!strStage.equals(""))stage = Long.parseLong(strStage);
                    else stage = 0;

                    Gson_Param_User user = new Gson_Param_User(userID,
                            name,
                            image_url,
                            email,
                            stage
                    );

                    // The write is not awaited; alertMoreMenu runs as soon as it is issued.
                    mUsersRef.child(key).setValue(user);
                    mainActivity.alertMoreMenu();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // A cancelled or denied read only shows the error; no record is matched or
                    // created.
                    Toast.makeText(activity, "" + databaseError, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The result returns to MainActivity, not to this class, so sign-in only continues if it is
     * forwarded to onActivityResult.
     */
    public void login() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mainActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Signs out of Firebase at once, then out of Google with a newly built client that uses the
     * same options. Only after the Google sign-out completes is the stored user ID removed
     * (putString with null removes the key) and the menu refreshed.
     */
    public void googleSignOut() {
        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);

        FirebaseAuth.getInstance().signOut();

        mGoogleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                jPreference.putString(activity.getResources().getString(R.string.KEYWORD_USER_ID), null);
                mainActivity.alertMoreMenu();
            }
        });
    }

    /**
     * Other request codes are ignored. getResult throws ApiException when Google sign-in fails or
     * is cancelled, and that case is only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {                                                                                   // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {                                                              // Google Sign In failed
                Log.w(TAG, "Google sign in failed", e);
            }
        }
    }

    /**
     * The no-title feature has to be requested before show(). setContentView comes after show(),
     * so the custom progress_dialog layout replaces the dialog's default content.
     */
    public void loading(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog);
    }

    /**
     * loading must have run first, because progressDialog is only created there.
     */
    public void loadFinish() {
        progressDialog.dismiss();
    }
}
