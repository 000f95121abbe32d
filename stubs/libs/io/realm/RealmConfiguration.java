// Stand-in for Realm Java's io.realm.RealmConfiguration: only the name, which selects the
// in-memory store used by the stand-in Realm.
package io.realm;

import android.content.Context;

/**
 * Names a store. Built with {@code new RealmConfiguration.Builder(context).name("x").build()}.
 */
public class RealmConfiguration {

    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a configuration; the name defaults to "default.realm".
     */
    public static class Builder {

        private String name = "default.realm";

        public Builder(Context context) {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
