/*
 * Bridge command that passes the "value" entry to SNSWrapper.jumpToAppDetail inside onUiThread.
 * When no activity can handle the request, it logs an error instead of throwing.
 */
package com.alritra.nativeIO;

import android.content.ActivityNotFoundException;

import com.alritra.libs.game.SNS.SNSWrapper;
import com.alritra.libs.log.Log;

import java.util.Map;

public class jumpToAppDetail extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        onUiThread(() -> {
            try {
                SNSWrapper.getInstance().jumpToAppDetail(str(map, "value"));
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "jumpToAppDetail: no market " + map.get("value"));
            }
        });
    }
}
