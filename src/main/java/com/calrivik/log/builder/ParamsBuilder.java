/*
 * Thread-safe, ordered collector of string event properties that is converted to JSON on demand.
 */
package com.calrivik.log.builder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 事件属性：有序的 key -> value，后 append 的同名 key 覆盖前值；value 可为 null（不写入 JSON）。
 * toJSONObject 每次生成新的对象，同一个 builder 可以用于多次 track。
 */
public class ParamsBuilder {

    private final Map<String, String> params = new LinkedHashMap<>();

    public static ParamsBuilder newInstance() {
        return new ParamsBuilder();
    }

    public synchronized ParamsBuilder append(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * A null map throws NullPointerException. Entries overwrite any keys of the same name already
     * present.
     */
    public synchronized ParamsBuilder append(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public synchronized JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                // org.json rejects a null key with JSONException. That entry is printed and
                // skipped, and the remaining entries are still written.
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
