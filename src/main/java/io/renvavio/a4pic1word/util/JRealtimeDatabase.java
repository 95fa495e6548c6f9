/*
 * Reads and writes player records in the realtime database users node. The constructor starts a
 * one-time read at once, which loads every child into arrayList asynchronously, and write adds
 * objects under newly generated keys.
 */
package io.renvavio.a4pic1word.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.renvavio.a4pic1word.model.Gson_Param_User;

import java.util.ArrayList;

public class JRealtimeDatabase {

    Activity activity;
    DatabaseReference mRootRef, mUsersRef;
    /**
     * Filled later by read's callback, so it is still empty when the constructor returns.
     */
    ArrayList<Gson_Param_User> arrayList = new ArrayList<Gson_Param_User>();

    public JRealtimeDatabase(Activity activity) {
        this.activity = activity;
        mRootRef = FirebaseDatabase.getInstance().getReference();
        mUsersRef = mRootRef.child("users");

        read(mUsersRef);
    }

    /**
     * push() generates a unique child name on the device, so repeated writes add siblings and
     * never overwrite each other.
     */
    public void write(DatabaseReference mRootRef, Object object) {
        String key = mRootRef.push().getKey();
        Log.v("key", "" + key);
        mRootRef.child(key).setValue(object);
    }

    /**
     * Each call appends every child without clearing the list, so two reads list each user twice.
     * A cancelled read is ignored and leaves the list as it was.
     */
    public void read(DatabaseReference mRootRef) {
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Log.v("VALUE", "" + ds.getKey());
                    Gson_Param_User value = ds.getValue(Gson_Param_User.class);
                    arrayList.add(value);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

}
