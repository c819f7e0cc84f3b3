// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: a small local
// document store (see StandInStore) with the members this app calls.
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private static final class Filter {
        final String field;
        final boolean in;
        final Object value;

        Filter(String field, boolean in, Object value) {
            this.field = field;
            this.in = in;
            this.value = value;
        }
    }

    private static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    public FirebaseFirestore getFirestore() { return firestore; }

    public Query whereEqualTo(String field, Object value) {
        List<Filter> f = new ArrayList<>(filters);
        f.add(new Filter(field, false, StandInValues.encode(value, 0)));
        return new Query(firestore, collectionPath, f, orders, limit);
    }

    public Query whereIn(String field, List<? extends Object> values) {
        List<Filter> f = new ArrayList<>(filters);
        // An empty list is accepted here and then matches nothing, while Firestore rejects an
        // empty in list with IllegalArgumentException.
        f.add(new Filter(field, true, StandInValues.encode(values, 0)));
        return new Query(firestore, collectionPath, f, orders, limit);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> o = new ArrayList<>(orders);
        o.add(new Order(field, direction));
        return new Query(firestore, collectionPath, filters, o, limit);
    }

    /**
     * Any value is accepted here, and a negative one means no limit, while Firestore rejects a
     * limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orders, limit);
    }

    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    /** Source.CACHE marks the result as read from the cache; the data is the same. */
    public Task<QuerySnapshot> get(Source source) {
        boolean fromCache = source == Source.CACHE;
        // The task is already complete here, while Firestore's get() completes later.
        return Tasks.forResult(new QuerySnapshot(this, firestore.store.run(this, fromCache), fromCache));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.store.listen(null, this, null, listener);
    }

    public ListenerRegistration addSnapshotListener(Executor executor, EventListener<QuerySnapshot> listener) {
        return firestore.store.listen(null, this, executor, listener);
    }

    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        // As with document listeners, the Activity gives only the UI thread, and nothing removes
        // the listener when the Activity stops.
        return firestore.store.listen(null, this, activity::runOnUiThread, listener);
    }

    boolean matches(Map<String, Object> data) {
        for (Filter f : filters) {
            if (!StandInStore.hasField(data, f.field)) return false;
            Object v = StandInStore.getField(data, f.field);
            if (f.in) {
                boolean any = false;
                for (Object x : (List<?>) f.value) if (StandInValues.valueEquals(v, x)) any = true;
                if (!any) return false;
            } else if (!StandInValues.valueEquals(v, f.value)) return false;
        }
        for (Order o : orders) if (!StandInStore.hasField(data, o.field)) return false;
        return true;
    }

    /** Ordered by the orderBy fields, then by document id; then cut to the limit. */
    void sortAndLimit(List<DocumentSnapshot> docs) {
        Collections.sort(docs, (a, b) -> {
            for (Order o : orders) {
                int c = StandInValues.compare(StandInStore.getField(a.data, o.field), StandInStore.getField(b.data, o.field));
                if (c != 0) return o.direction == Direction.DESCENDING ? -c : c;
            }
            // Ties are always broken by ascending id here, while Firestore breaks them in the
            // direction of the last orderBy.
            return a.getId().compareTo(b.getId());
        });
        if (limit >= 0) while (docs.size() > limit) docs.remove(docs.size() - 1);
    }
}
