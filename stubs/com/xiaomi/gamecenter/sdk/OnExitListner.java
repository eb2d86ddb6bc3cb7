/*
 * STAND-IN for the Xiaomi game-center SDK (vendor sign-in and billing, not to be had here):
 * the exit listener (vendor spelling), as Xiaomi.java implements it.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    /** 10001 = the user confirmed the exit. */
    void onExit(int code);
}
