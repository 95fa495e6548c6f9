/*
 * Stand-in for the Firebase Realtime Database client's DataSnapshot: a copy of one node of the
 * in-memory tree, taken when the read is delivered.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;
    private final String orderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
    }

    public String getKey() {
        return key;
    }

    /** In key order, or ascending by the ordering child's value (missing values first). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue(), null));
            }
        }
        if (orderBy != null) {
            Collections.sort(children, new Comparator<DataSnapshot>() {
                @Override
                public int compare(DataSnapshot a, DataSnapshot b) {
                    return compareValues(a.childValue(orderBy), b.childValue(orderBy));
                }
            });
        }
        return children;
    }

    /**
     * A new object of the class, its public fields filled by name from this node; numbers are
     * converted to the field's type and keys with no field are skipped.
     */
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        try {
            T object = type.getConstructor().newInstance();
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    Field field;
                    try {
                        field = type.getField((String) e.getKey());
                    } catch (NoSuchFieldException extra) {
                        continue;
                    }
                    field.set(object, convert(e.getValue(), field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot convert node " + key + " to " + type.getName(), e);
        }
    }

    private Object childValue(String child) {
        return value instanceof Map ? ((Map<?, ?>) value).get(child) : null;
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) return value;
        Number number = (Number) value;
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == double.class || type == Double.class) return number.doubleValue();
        return value;
    }

    /** Firebase's order: null, then booleans, numbers, strings, and objects last. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        int order = Integer.compare(rank(a), rank(b));
        if (order != 0 || a == null || a instanceof Map) return order;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable) a).compareTo(b);
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        return value instanceof String ? 3 : 4;
    }
}
