// Stand-in for Realm Java's io.realm.Case: how RealmQuery.contains compares strings.
package io.realm;

/**
 * SENSITIVE compares exactly; INSENSITIVE ignores case.
 */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
