/*
 * Static JSON helper.
 */
package com.calrivik.log.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class Utils {

    private Utils() {
    }

    /**
     * 把 from 的每个字段复制到 into，同名字段以 from 为准。
     */
    public static void mergeJSONObject(JSONObject from, JSONObject into) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Shallow copy: nested objects and arrays are shared, not cloned, and into is changed
            // in place.
            into.put(key, from.get(key));
        }
    }
}
