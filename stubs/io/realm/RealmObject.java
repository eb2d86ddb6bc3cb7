/*
 * REPLACEMENT for Realm Java's io.realm.RealmObject (see io/realm/Realm.java): base class of the
 * stored models. Objects handed out by this replacement are plain copies, always loaded.
 */
package io.realm;

public abstract class RealmObject {

    public final boolean load() {
        return true;
    }
}
