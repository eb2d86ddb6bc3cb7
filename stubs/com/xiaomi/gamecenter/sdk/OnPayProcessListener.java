/*
 * STAND-IN for the Xiaomi game-center SDK (vendor sign-in and billing, not to be had here):
 * the billing result listener, as Xiaomi.java implements it.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    /** code 0 = paid, -12 / -18004 = cancelled, -102 = sign-in failed, -18006 = already running, other = failed. */
    void finishPayProcess(int code);
}
