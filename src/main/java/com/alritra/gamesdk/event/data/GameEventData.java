/*
 * Two plain holders that carry the arguments of the activity result and permission result
 * callbacks through the event bus unchanged.
 */
package com.alritra.gamesdk.event.data;

import android.content.Intent;

/**
 * 游戏 Activity 转发给 SDK 的系统回调数据。
 */
public class GameEventData {

    /**
     * onActivityResult 的参数。
     */
    public static class ActivityResult {
        public final int requestCode;
        public final int resultCode;
        public final Intent data;

        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * onRequestPermissionsResult 的参数。
     */
    public static class ActivityPermissonResult {
        public final int requestCode;
        /**
         * The arrays are kept by reference, and grantResults[i] is the result for permissions[i].
         */
        public final String[] permissions;
        public final int[] grantResults;

        public ActivityPermissonResult(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }
}
