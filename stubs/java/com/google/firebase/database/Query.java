/*
 * Stand-in for the Firebase Realtime Database client's Query: reads the in-memory tree of
 * FirebaseDatabase, optionally ordered by one child's value.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;

    Query(FirebaseDatabase database, List<String> path, String orderBy) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
    }

    String lastKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** As with the real client, the listener is called later on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(lastKey(), database.get(path), orderBy));
            }
        });
    }
}
