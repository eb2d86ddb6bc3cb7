/*
 * REPLACEMENT for Realm Java's io.realm.RealmConfiguration (see io/realm/Realm.java): which
 * realm to open. A realm is kept in the SharedPreferences file "realm_<name>" of the context.
 */
package io.realm;

import android.content.Context;

public class RealmConfiguration {

    final Context context;
    final String name;

    private RealmConfiguration(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(context, "default.realm");
        }
    }
}
