/*
 * STAND-IN for the Xiaomi game-center SDK (vendor sign-in and billing, not to be had here):
 * the signed-in account handed to OnLoginProcessListener.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final String uid;
    private final String sessionId;

    public MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}
