/*
 * REPLACEMENT for Realm Java (io.realm), which cannot run on the JVM. Only the old-API members the
 * SDK calls, doing the real work: a realm keeps the objects of each RealmObject class as a JSON
 * array (one JSON object per stored object, keys = the model's field names) in the
 * SharedPreferences file "realm_<name>" of the configured context, so what one Realm instance
 * commits is found by every later instance, on any thread, after a reopen too. Write
 * transactions are serialised; queries see committed data (and, inside a transaction, its own
 * changes). Field types kept: String, boolean, long.
 */
package io.realm;

import android.content.Context;
import android.content.SharedPreferences;

import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static RealmConfiguration defaultConfiguration;

    private final SharedPreferences store;
    /** 事务中改过的类：类名 -> 全部行 */
    private Map<String, JSONArray> pending;

    private Realm(RealmConfiguration configuration) {
        store = configuration.context.getSharedPreferences("realm_" + configuration.name, Context.MODE_PRIVATE);
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.setDefaultConfiguration()` first");
        }
        // Each call builds a new instance over the same SharedPreferences file, unlike Realm Java,
        // which hands back a reference-counted instance cached per thread.
        return new Realm(defaultConfiguration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        return where(clazz).findAll();
    }

    public void beginTransaction() {
        // The lock is reentrant, so a second beginTransaction on the same thread goes ahead and
        // replaces pending, dropping its uncommitted changes, whereas Realm Java throws
        // IllegalStateException for a nested transaction.
        WRITE_LOCK.lock();
        pending = new HashMap<>();
    }

    public void commitTransaction() {
        checkInTransaction();
        SharedPreferences.Editor editor = store.edit();
        for (Map.Entry<String, JSONArray> e : pending.entrySet()) {
            editor.putString(e.getKey(), e.getValue().toString());
        }
        editor.commit();
        pending = null;
        WRITE_LOCK.unlock();
    }

    /** 按 @PrimaryKey 字段找到已存的对象就替换，否则新增；返回存下的副本 */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Class<E> clazz = (Class<E>) object.getClass();
        Field key = null;
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                key = f;
            }
        }
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        JSONObject json = toJson(object);
        JSONArray rows = rows(clazz);
        int index = rows.length();
        for (int i = 0; i < rows.length(); i++) {
            if (String.valueOf(json.opt(key.getName())).equals(String.valueOf(rows.optJSONObject(i).opt(key.getName())))) {
                index = i;
            }
        }
        try {
            rows.put(index, json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        pending.put(clazz.getName(), rows);
        // Returns a detached copy built from the stored JSON, unlike Realm Java, which returns a
        // managed object whose later setters write to the realm.
        return fromJson(clazz, json);
    }

    @Override
    public void close() {
        if (pending != null) {
            pending = null;
            WRITE_LOCK.unlock();
        }
    }

    private void checkInTransaction() {
        if (pending == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** 某类的全部行（事务中为改过的副本） */
    JSONArray rows(Class<?> clazz) {
        if (pending != null && pending.containsKey(clazz.getName())) {
            return pending.get(clazz.getName());
        }
        try {
            return new JSONArray(store.getString(clazz.getName(), "[]"));
        } catch (JSONException e) {
            throw new IllegalStateException("realm data of " + clazz + " is damaged", e);
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !f.isSynthetic()) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static JSONObject toJson(Object object) {
        JSONObject json = new JSONObject();
        try {
            for (Field f : fields(object.getClass())) {
                json.put(f.getName(), f.get(object));
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    static <E> E fromJson(Class<E> clazz, JSONObject json) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Field f : fields(clazz)) {
                if (json.isNull(f.getName())) {
                    continue;
                }
                Class<?> type = f.getType();
                if (type == boolean.class || type == Boolean.class) {
                    f.set(object, json.getBoolean(f.getName()));
                } else if (type == long.class || type == Long.class) {
                    f.set(object, json.getLong(f.getName()));
                } else {
                    f.set(object, json.getString(f.getName()));
                }
            }
            return object;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException("cannot read " + clazz, e);
        }
    }
}
