package com.alritra.nativeIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one message to the game: a JSON object whose "cmd" is a nativeOutProtocol name.
 */
public class MapTool {
    private final JSONObject json = new JSONObject();

    /**
     * Calling this a second time replaces the earlier cmd.
     */
    public void setCmd(NativeOut.nativeOutProtocol cmd) throws JSONException {
        json.put("cmd", cmd.toString());
    }

    public void set(String key, Object value) throws JSONException {
        // A null value removes the key instead of storing a JSON null.
        json.put(key, value);
    }

    public String getJsonstr() {
        return json.toString();
    }
}
