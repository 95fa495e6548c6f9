/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database): the library is
 * not served here and its server can't be had. One tree of values lives in memory for the life of
 * the process; at first use it is loaded from the JSON file that the system property
 * "firebase.database.json" names, if it names one.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Nested TreeMaps whose leaves are String, Long, Double or Boolean. */
    private final TreeMap<String, Object> root = new TreeMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            instance.load(System.getProperty("firebase.database.json"));
        }
        return instance;
    }

    public void setPersistenceEnabled(boolean enabled) {
        // Nothing is kept on disk by this stand-in either way.
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, java.util.Collections.<String>emptyList());
    }

    private void load(String file) {
        if (file == null || file.isEmpty()) return;
        try {
            String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            set(java.util.Collections.<String>emptyList(), toTree(new JSONObject(json)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load database file " + file, e);
        }
    }

    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return toTree(node);
    }

    /** Stores a tree made by toTree at path; null removes the node. */
    @SuppressWarnings("unchecked")
    synchronized void set(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        TreeMap<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object next = node.get(key);
            if (!(next instanceof TreeMap)) {
                if (value == null) return;
                next = new TreeMap<String, Object>();
                node.put(key, next);
            }
            node = (TreeMap<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value == null) node.remove(last);
        else node.put(last, value);
    }

    /**
     * A fresh tree for a value: strings and booleans stay, whole numbers become Long and others
     * Double, maps, JSON objects and other objects' public fields become TreeMaps; nulls drop out.
     */
    static Object toTree(Object value) {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        TreeMap<String, Object> tree = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) put(tree, String.valueOf(e.getKey()), e.getValue());
        } else if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(tree, key, json.opt(key));
            }
        } else {
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                try {
                    put(tree, field.getName(), field.get(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return tree;
    }

    private static void put(TreeMap<String, Object> tree, String key, Object value) {
        Object child = toTree(value);
        if (child != null) tree.put(key, child);
    }
}
