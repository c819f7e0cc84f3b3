// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: the "server" of
// the stand-in. All documents live in memory (path -> fields) and are saved after every commit to
// <files dir>/firestore-standin.json (files dir of FirebaseApp's context; memory only when no FirebaseApp is
// initialised). When that file does not exist yet, the store starts from the classpath resource
// /firestore-seed.json (stubs/firestore-seed.json), same format: {"collection/doc[/sub/doc…]": {fields}}.
package com.google.firebase.firestore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.Timestamp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

final class StandInStore {
    static final String FILE_NAME = "firestore-standin.json";
    static final String SEED_RESOURCE = "/firestore-seed.json";

    /** One queued write of a commit. */
    static final class Write {
        static final int SET = 0, UPDATE = 1, DELETE = 2;
        final int kind;
        final String path;
        final Map<String, Object> data;
        final boolean merge;

        Write(int kind, String path, Map<String, Object> data, boolean merge) {
            this.kind = kind;
            this.path = path;
            this.data = data;
            this.merge = merge;
        }
    }

    /** A snapshot listener on one document (doc != null) or one query. */
    final class Registration implements ListenerRegistration {
        final DocumentReference doc;
        final Query query;
        final Executor executor;
        final EventListener<Object> listener;
        Object lastState;
        volatile boolean removed;

        Registration(DocumentReference doc, Query query, Executor executor, EventListener<Object> listener) {
            this.doc = doc;
            this.query = query;
            this.executor = executor;
            this.listener = listener;
        }

        @Override
        public void remove() {
            removed = true;
            registrations.remove(this);
        }
    }

    private final FirebaseFirestore db;
    private final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private File file;
    private boolean loaded;

    StandInStore(FirebaseFirestore db) {
        this.db = db;
    }

    // ---- loading and saving ----

    private void ensureLoaded() {
        if (loaded) return;
        loaded = true;
        try {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            file = new File(context.getFilesDir(), FILE_NAME);
        } catch (IllegalStateException noFirebaseApp) {
            file = null;
        }
        try {
            String json = null;
            if (file != null && file.exists()) json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (json == null) {
                try (InputStream in = StandInStore.class.getResourceAsStream(SEED_RESOURCE)) {
                    if (in != null) json = readAll(in);
                }
            }
            if (json != null) {
                JSONObject all = new JSONObject(json);
                for (Iterator<String> it = all.keys(); it.hasNext(); ) {
                    String path = it.next();
                    @SuppressWarnings("unchecked")
                    Map<String, Object> data = (Map<String, Object>) StandInValues.fromJson(all.getJSONObject(path), db);
                    docs.put(path, data);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Firestore stand-in: could not read its data", e);
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private void save() {
        if (file == null) return;
        try {
            JSONObject all = new JSONObject();
            for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) all.put(e.getKey(), StandInValues.toJson(e.getValue()));
            File tmp = new File(file.getPath() + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(all.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (!tmp.renameTo(file)) throw new java.io.IOException("rename failed: " + file);
        } catch (Exception e) {
            throw new IllegalStateException("Firestore stand-in: could not save " + file, e);
        }
    }

    // ---- reads ----

    synchronized Map<String, Object> read(String path) {
        ensureLoaded();
        Map<String, Object> d = docs.get(path);
        @SuppressWarnings("unchecked") Map<String, Object> copy = d == null ? null : (Map<String, Object>) StandInValues.copy(d);
        return copy;
    }

    synchronized List<DocumentSnapshot> run(Query q, boolean fromCache) {
        ensureLoaded();
        String prefix = q.collectionPath + "/";
        List<DocumentSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.tailMap(prefix).entrySet()) {
            String path = e.getKey();
            if (!path.startsWith(prefix)) break;
            if (path.indexOf('/', prefix.length()) >= 0) continue;
            if (!q.matches(e.getValue())) continue;
            @SuppressWarnings("unchecked") Map<String, Object> copy = (Map<String, Object>) StandInValues.copy(e.getValue());
            out.add(new QueryDocumentSnapshot(db, path, copy, fromCache));
        }
        q.sortAndLimit(out);
        return out;
    }

    static Object getField(Map<String, Object> data, String fieldPath) {
        Object cur = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(cur instanceof Map)) return null;
            cur = ((Map<?, ?>) cur).get(part);
        }
        return cur;
    }

    static boolean hasField(Map<String, Object> data, String fieldPath) {
        Object cur = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(cur instanceof Map) || !((Map<?, ?>) cur).containsKey(part)) return false;
            cur = ((Map<?, ?>) cur).get(part);
        }
        return true;
    }

    // ---- writes ----

    /** Applies all writes or none (an update of a missing document fails the whole commit). */
    void commit(List<Write> writes) throws FirebaseFirestoreException {
        synchronized (this) {
            ensureLoaded();
            Map<String, Map<String, Object>> staged = new LinkedHashMap<>();
            for (Write w : writes) {
                Map<String, Object> old = staged.containsKey(w.path) ? staged.get(w.path) : docs.get(w.path);
                switch (w.kind) {
                    case Write.DELETE:
                        staged.put(w.path, null);
                        break;
                    case Write.SET:
                        staged.put(w.path, w.merge ? merge(old, w.data) : resolveMap(w.data, null));
                        break;
                    default:
                        if (old == null) throw new FirebaseFirestoreException(
                                "NOT_FOUND: No document to update: " + w.path, FirebaseFirestoreException.Code.NOT_FOUND);
                        staged.put(w.path, update(old, w.data));
                }
            }
            for (Map.Entry<String, Map<String, Object>> e : staged.entrySet()) {
                if (e.getValue() == null) docs.remove(e.getKey());
                else docs.put(e.getKey(), e.getValue());
            }
            save();
        }
        notifyListeners();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> old, Map<String, Object> data) {
        Map<String, Object> out = old == null ? new LinkedHashMap<>() : (Map<String, Object>) StandInValues.copy(old);
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue(), existing = out.get(e.getKey());
            if (v instanceof FieldValue.Delete) out.remove(e.getKey());
            else if (v instanceof Map && existing instanceof Map) out.put(e.getKey(), merge((Map<String, Object>) existing, (Map<String, Object>) v));
            else out.put(e.getKey(), resolve(v, existing));
        }
        return out;
    }

    /** Update keys are field paths: "a.b" names field b inside map a. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> update(Map<String, Object> old, Map<String, Object> fields) {
        Map<String, Object> out = (Map<String, Object>) StandInValues.copy(old);
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            String[] parts = e.getKey().split("\\.");
            Map<String, Object> cur = out;
            for (int i = 0; i < parts.length - 1; i++) {
                Object next = cur.get(parts[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    cur.put(parts[i], next);
                }
                cur = (Map<String, Object>) next;
            }
            String leaf = parts[parts.length - 1];
            if (e.getValue() instanceof FieldValue.Delete) cur.remove(leaf);
            else cur.put(leaf, resolve(e.getValue(), cur.get(leaf)));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> resolveMap(Map<String, Object> data, Map<String, Object> old) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            // A delete sentinel in a plain set() is dropped silently here, while Firestore throws
            // IllegalArgumentException unless the set merges.
            if (e.getValue() instanceof FieldValue.Delete) continue;
            out.put(e.getKey(), resolve(e.getValue(), old == null ? null : old.get(e.getKey())));
        }
        return out;
    }

    /** The value to store for v, given the value stored before (for the FieldValue sentinels). */
    @SuppressWarnings("unchecked")
    private static Object resolve(Object v, Object old) {
        // Each sentinel takes the local clock as it is resolved, so two in one commit can differ,
        // while Firestore gives every one the same server commit time.
        if (v instanceof FieldValue.ServerTimestampValue) return Timestamp.now();
        if (v instanceof FieldValue.Increment) {
            Number op = ((FieldValue.Increment) v).operand;
            if (!(old instanceof Number)) return op;
            // A long sum that overflows wraps around here, while Firestore clamps it to the long
            // range.
            if (old instanceof Long && op instanceof Long) return (Long) old + (Long) op;
            return ((Number) old).doubleValue() + op.doubleValue();
        }
        if (v instanceof FieldValue.ArrayUnion) {
            List<Object> l = old instanceof List ? (List<Object>) StandInValues.copy(old) : new ArrayList<>();
            for (Object x : ((FieldValue.ArrayUnion) v).elements) {
                Object ex = StandInValues.encode(x, 0);
                boolean present = false;
                for (Object y : l) if (StandInValues.valueEquals(y, ex)) present = true;
                if (!present) l.add(ex);
            }
            return l;
        }
        if (v instanceof FieldValue.ArrayRemove) {
            List<Object> l = old instanceof List ? (List<Object>) StandInValues.copy(old) : new ArrayList<>();
            for (Object x : ((FieldValue.ArrayRemove) v).elements) {
                Object ex = StandInValues.encode(x, 0);
                for (Iterator<Object> it = l.iterator(); it.hasNext(); ) if (StandInValues.valueEquals(it.next(), ex)) it.remove();
            }
            return l;
        }
        if (v instanceof Map) return resolveMap((Map<String, Object>) v, old instanceof Map ? (Map<String, Object>) old : null);
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            // Sentinels inside arrays are resolved here, while Firestore rejects FieldValue
            // sentinels placed inside arrays with IllegalArgumentException.
            for (Object x : (List<Object>) v) l.add(resolve(x, null));
            return l;
        }
        return v;
    }

    // ---- snapshot listeners ----

    @SuppressWarnings("unchecked")
    <T> ListenerRegistration listen(DocumentReference doc, Query query, Executor executor, EventListener<T> listener) {
        Registration r = new Registration(doc, query, executor == null ? mainThread() : executor, (EventListener<Object>) listener);
        registrations.add(r);
        deliver(r);
        return r;
    }

    private void notifyListeners() {
        for (Registration r : registrations) deliver(r);
    }

    /** Sends the current snapshot when it differs from the last one sent to r. */
    private void deliver(Registration r) {
        final Object snapshot;
        Object state;
        if (r.doc != null) {
            Map<String, Object> d = read(r.doc.getPath());
            snapshot = new DocumentSnapshot(db, r.doc.getPath(), d, false);
            state = d == null ? Collections.singletonList(null) : d;
        } else {
            List<DocumentSnapshot> docsNow = run(r.query, false);
            snapshot = new QuerySnapshot(r.query, docsNow, false);
            List<Object> s = new ArrayList<>();
            for (DocumentSnapshot d : docsNow) {
                s.add(d.path);
                s.add(d.data);
            }
            state = s;
        }
        synchronized (r) {
            if (r.lastState != null && StandInValues.valueEquals(r.lastState, state)) return;
            r.lastState = state;
        }
        r.executor.execute(() -> {
            if (!r.removed) r.listener.onEvent(snapshot, null);
        });
    }

    private static Executor mainThread() {
        Looper main = Looper.getMainLooper();
        if (main == null) return Runnable::run;
        Handler handler = new Handler(main);
        return handler::post;
    }
}
