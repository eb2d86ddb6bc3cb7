/*
 * REPLACEMENT for Realm Java's io.realm.RealmResults (see io/realm/Realm.java): the objects a
 * query found, as plain copies in a list.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    public boolean load() {
        return true;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
