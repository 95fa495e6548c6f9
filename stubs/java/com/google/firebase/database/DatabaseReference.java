/*
 * Stand-in for the Firebase Realtime Database client's DatabaseReference: a path into the
 * in-memory tree of FirebaseDatabase.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) childPath.add(key);
        }
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new unique key; keys pushed later sort after earlier ones. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
            return child(String.format("-%015d", lastPushTime));
        }
    }

    public String getKey() {
        return lastKey();
    }

    public void setValue(Object value) {
        database.set(path, FirebaseDatabase.toTree(value));
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child);
    }
}
