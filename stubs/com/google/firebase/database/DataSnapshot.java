// Part of the in-memory replacement for the Firebase Realtime Database: a copy of one node, as it
// was when it was read.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String name : path.split("/")) {
            Object node = snapshot.value instanceof Map ? ((Map<?, ?>) snapshot.value).get(name) : null;
            snapshot = new DataSnapshot(name, node);
        }
        return snapshot;
    }

    public String getKey() {
        return key;
    }

    /** The children in key order; none for a leaf. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /** A String, Long, Double, Boolean or Map, or null when the node doesn't exist. */
    public Object getValue() {
        return value;
    }

    /**
     * The node as a bean: made with its no-arg constructor, then each public setX given child x,
     * a stored number turned into the int or String that the setter takes.
     */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map)) {
            return null;
        }
        try {
            T bean = type.getConstructor().newInstance();
            for (Method setter : type.getMethods()) {
                String name = setter.getName();
                if (!name.startsWith("set") || name.length() == 3 || setter.getParameterCount() != 1) {
                    continue;
                }
                Object child = ((Map<?, ?>) value).get(Character.toLowerCase(name.charAt(3)) + name.substring(4));
                Class<?> parameter = setter.getParameterTypes()[0];
                if (child == null) {
                    continue;
                } else if (parameter == String.class) {
                    child = child.toString();
                } else if (parameter == int.class) {
                    child = ((Number) child).intValue();
                }
                setter.invoke(bean, child);
            }
            return bean;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Can't make a " + type.getName() + " of " + value, e);
        }
    }
}
