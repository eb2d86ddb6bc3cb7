/*
 * Bridge command that turns the map into one tracking call: "eventname" becomes the event name and
 * the entries of a nested "params" map become string properties.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.HashMap;
import java.util.Map;

/** 打点：eventname 与 params（对象，值转成文字）。 */
@SuppressWarnings("unchecked")
public class gaTrackCmd extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        Map<String, String> params = new HashMap<>();
        // When "params" is missing or is not a map, the event is still sent, with an empty
        // property map.
        if (map.get("params") instanceof Map) {
            Map<String, Object> values = (Map<String, Object>) map.get("params");
            for (String key : values.keySet()) {
                params.put(key, str(values, key));
            }
        }
        SNSWrapper.getInstance().gatrack(str(map, "eventname"), params);
    }
}
