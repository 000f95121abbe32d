// Stand-in for Realm Java's io.realm.RealmResults: here a plain list holding a copy of the
// rows a query matched.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The rows found by {@link RealmQuery#findAll()}.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> rows) {
        super(rows);
    }
}
