/*
 * Holds the three JSON parts of one event, set through a Builder, and flattens them into the
 * payload that gets sent. The parts are stored by reference, not copied. Any change made by the
 * code that supplied them therefore appears in the next genarateSendJson.
 */
package com.calrivik.log.manager;

import com.calrivik.log.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个事件的 base / lib / properties 三部分。getter 返回的是原对象（观察者会直接修改后再生成）；
 * 发送的 JSON：base 的字段在顶层，另有 "lib" 和 "properties" 两个对象。
 */
public class GAJsonFromatManager {

    private final JSONObject gaBaseFieldModle;
    private final JSONObject gaLibModel;
    private final JSONObject gaPropertiesModel;

    private GAJsonFromatManager(Builder builder) {
        gaBaseFieldModle = builder.baseFieldJson;
        gaLibModel = builder.libJson;
        gaPropertiesModel = builder.propertiesJson;
    }

    public JSONObject getGaBaseFieldModle() {
        return gaBaseFieldModle;
    }

    public JSONObject getGaPropertiesModel() {
        return gaPropertiesModel;
    }

    public JSONObject genarateSendJson() {
        JSONObject send = new JSONObject();
        try {
            // The base object must be set, because this call reads it directly and only
            // JSONException is caught. Base fields go in first, so a base field named "lib" or
            // "properties" is replaced by the two puts that follow. For example, base
            // {"id":1,"lib":2} ends up with "lib" holding the lib object.
            Utils.mergeJSONObject(gaBaseFieldModle, send);
            // org.json removes the key when the value is null, so a part that was never set leaves
            // its key out.
            send.put("lib", gaLibModel);
            send.put("properties", gaPropertiesModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return send;
    }

    public static class Builder {
        private JSONObject baseFieldJson;
        private JSONObject libJson;
        private JSONObject propertiesJson;

        public Builder withBaseFieldJson(JSONObject baseFieldJson) {
            this.baseFieldJson = baseFieldJson;
            return this;
        }

        public Builder withLibJson(JSONObject libJson) {
            this.libJson = libJson;
            return this;
        }

        public Builder withPropertiesJson(JSONObject propertiesJson) {
            this.propertiesJson = propertiesJson;
            return this;
        }

        public GAJsonFromatManager build() {
            return new GAJsonFromatManager(this);
        }
    }
}
