package com.google.firebase.firestore;

import c.c.d.c_2;
import c.c.d.q.t;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore: a small local document store. Collections of documents (maps of
 * fields) are read from the JSON file named by the system property {@code firestore.file}
 * (default: {@code firestore.json} in the default app's files dir), shaped as
 * {@code {"collection": [{"field": value, ...}, ...], ...}}. No file means an empty store.
 */
public class FirebaseFirestore {
    public final Map<String, List<Map<String, Object>>> collections = new HashMap<>();

    public FirebaseFirestore(File file) throws Exception {
        if (!file.exists()) return;
        JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        for (Iterator<String> names = root.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONArray array = root.getJSONArray(name);
            List<Map<String, Object>> documents = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Map<String, Object> fields = new HashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Nested objects and arrays stay JSONObject and JSONArray, where Firestore
                    // would give Map and List.
                    Object value = object.get(key);
                    fields.put(key, value == JSONObject.NULL ? null : value);
                }
                documents.add(fields);
            }
            collections.put(name, documents);
        }
    }

    /** getInstance: the store of the default app. */
    public static FirebaseFirestore b() {
        c_2 app;
        synchronized (c_2.j) {
            app = c_2.l.get("[DEFAULT]");
        }
        if (app == null) throw new IllegalStateException("no FirebaseApp");
        String path = System.getProperty("firestore.file");
        try {
            // Each call rereads the file into a new store, whereas Firestore's getInstance returns
            // one cached instance per app.
            return new FirebaseFirestore(path != null ? new File(path) : new File(app.context.getFilesDir(), "firestore.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** collection(name) */
    public t a(String name) {
        List<Map<String, Object>> documents = collections.get(name);
        return new t(documents != null ? documents : new ArrayList<>());
    }
}
