/*
 * Bridge command that reads "permission" with str and passes it to
 * SNSWrapper.requestStoragePermission inside onUiThread.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

public class requestStoragePermission extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        onUiThread(() -> SNSWrapper.getInstance().requestStoragePermission(str(map, "permission")));
    }
}
