/*
 * REPLACEMENT for Realm Java's io.realm.RealmQuery (see io/realm/Realm.java): finds the stored
 * objects of one class whose fields, named as in the model class, equal the given values.
 */
package io.realm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Map<String, String> equals = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // Only checks that the field exists and later compares the stored value's string form,
        // whereas Realm Java rejects a String equalTo on a non-String field.
        Realm.field(clazz, fieldName);
        equals.put(fieldName, value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        JSONArray rows = realm.rows(clazz);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (matches(row)) {
                found.add(Realm.fromJson(clazz, row));
            }
        }
        return new RealmResults<>(found);
    }

    /** 没有匹配时返回 null */
    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    private boolean matches(JSONObject row) {
        for (Map.Entry<String, String> e : equals.entrySet()) {
            String stored = row.isNull(e.getKey()) ? null : String.valueOf(row.opt(e.getKey()));
            if (e.getValue() == null ? stored != null : !e.getValue().equals(stored)) {
                return false;
            }
        }
        return true;
    }
}
