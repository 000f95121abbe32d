// Stand-in for Realm Java's io.realm.RealmObject (the old 0.8x API): the superclass of the
// app's *ItemRealm rows. Rows are plain objects kept in memory by the stand-in Realm.
package io.realm;

/**
 * Superclass of every stored row. Rows need a public no-arg constructor (Realm.createObject).
 */
public abstract class RealmObject {
}
