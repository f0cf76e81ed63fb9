// A small in-memory replacement for the Firebase Realtime Database (a server, not served here):
// one JSON-like tree for the running app, of maps from child name to String, Long, Double or
// Boolean leaves, sorted by key. An empty map is no node, as on the server.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private Object root;
    private long lastPush;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, List.of()).child(path);
    }

    /** Keys that sort in the order they were made. */
    String pushKey() {
        lastPush = Math.max(System.currentTimeMillis(), lastPush + 1);
        return String.format("-%015d", lastPush);
    }

    Object read(List<String> path) {
        Object node = root;
        for (String name : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
        }
        return node;
    }

    void write(List<String> path, Object value) {
        root = write(root, path, 0, value);
    }

    @SuppressWarnings("unchecked")
    private static Object write(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        String name = path.get(depth);
        Object child = write(map.get(name), path, depth + 1, value);
        if (child == null) {
            map.remove(name);
        } else {
            map.put(name, child);
        }
        return map.isEmpty() ? null : map;
    }
}
