/*
 * Application subclass that turns off the Realtime Database's disk cache before any activity uses
 * the database.
 */
package io.renvavio.a4pic1word.config;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

public class RTDBConfiguration extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseDatabase.getInstance().setPersistenceEnabled(false);
    }
}
