/*
 * Reports another user by passing the message's uid, as text, and AlriTra's current activity to
 * LoginNetMsgCenter.reportUser.
 */
package com.alritra.nativeIO;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.libs.log.Log;

import org.json.JSONObject;

import java.util.Map;

import rx.Subscriber;

/** 举报消息里 uid 的用户，服务器的回答只记日志。 */
public class ComplainTheOtherUser extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        Log.d(TAG, "complain_the_other_user " + map);
        // The subscription only logs; nothing is sent back to the game, and an absent uid is
        // passed on as null.
        LoginNetMsgCenter.getInstance().reportUser(AlriTra.getAct(), str(map, "uid")).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "complain_the_other_user failed: " + e);
            }

            @Override
            public void onNext(JSONObject result) {
                Log.d(TAG, "complain_the_other_user result: " + result);
            }
        });
    }
}
