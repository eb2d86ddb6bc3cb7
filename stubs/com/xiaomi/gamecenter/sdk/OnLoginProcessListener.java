/*
 * STAND-IN for the Xiaomi game-center SDK (vendor sign-in and billing, not to be had here):
 * the sign-in result listener, as Xiaomi.java implements it.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    /** code 0 = signed in (info set), -12 = cancelled, -18006 = already running, other = failed. */
    void finishLoginProcess(int code, MiAccountInfo info);
}
