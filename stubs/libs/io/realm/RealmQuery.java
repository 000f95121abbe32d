// Stand-in for Realm Java's io.realm.RealmQuery: filters the rows of one class by string
// field values, read through reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A query over the rows of one class. Each condition narrows the rows found so far.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<E> rows;

    RealmQuery(Class<E> clazz, List<E> rows) {
        this.clazz = clazz;
        this.rows = rows;
    }

    /**
     * Keeps the rows whose field equals value exactly.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Iterator<E> it = rows.iterator();
        while (it.hasNext()) {
            Object fieldValue = read(it.next(), fieldName);
            if (fieldValue == null ? value != null : !fieldValue.equals(value)) {
                it.remove();
            }
        }
        return this;
    }

    /**
     * Keeps the rows whose field contains value; Case.INSENSITIVE ignores case.
     */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        Iterator<E> it = rows.iterator();
        while (it.hasNext()) {
            Object fieldValue = read(it.next(), fieldName);
            boolean keep;
            if (fieldValue == null || value == null) {
                keep = false;
            } else if (casing == Case.INSENSITIVE) {
                keep = fieldValue.toString().toLowerCase().contains(value.toLowerCase());
            } else {
                keep = fieldValue.toString().contains(value);
            }
            if (!keep) {
                it.remove();
            }
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    /**
     * The first matching row (the stored object itself), or null when none matches.
     */
    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private Object read(E row, String fieldName) {
        for (Class<?> c = row.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' not found in " + clazz.getName());
    }
}
