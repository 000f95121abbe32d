// Stand-in for Realm Java's io.realm.Realm (the old 0.8x API with clear(Class)). Rows live in
// memory, one store per configuration name, for the life of the process. Transactions do
// nothing: objects from createObject/findFirst are the stored ones, so their setters change
// what later queries find.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A handle on the store named by a {@link RealmConfiguration}.
 */
public class Realm {

    private static final Map<String, List<RealmObject>> STORES = new HashMap<>();

    private final List<RealmObject> store;

    private Realm(List<RealmObject> store) {
        this.store = store;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        List<RealmObject> store = STORES.get(configuration.getName());
        if (store == null) {
            store = new ArrayList<>();
            STORES.put(configuration.getName(), store);
        }
        return new Realm(store);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * Makes a row with the class's no-arg constructor, stores it and returns it.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        // As Realm's annotation processor: a model class derives from RealmObject directly.
        if (clazz.getSuperclass() != RealmObject.class) {
            throw new IllegalArgumentException(clazz.getName() + " does not extend RealmObject directly");
        }
        try {
            E row = clazz.getDeclaredConstructor().newInstance();
            synchronized (store) {
                store.add(row);
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    /**
     * Starts a query over the stored rows of clazz.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        synchronized (store) {
            for (RealmObject row : store) {
                if (row.getClass() == clazz) {
                    rows.add(clazz.cast(row));
                }
            }
        }
        return new RealmQuery<>(clazz, rows);
    }

    /**
     * Removes every stored row of clazz.
     */
    public void clear(Class<? extends RealmObject> clazz) {
        synchronized (store) {
            store.removeIf(row -> row.getClass() == clazz);
        }
    }

    /**
     * Nothing to release; calling it more than once is harmless.
     */
    public void close() {
    }
}
