/*
 * STAND-IN for the Xiaomi game-center SDK's MiCommplatform (vendor sign-in and billing, not to be
 * had here). There is no vendor app, screen or server: each call answers on the main thread, with
 * the codes Xiaomi.java handles.
 * - Sign-in answers -12 (cancelled) unless an account is set: setAccount(uid, session) from a
 *   test's own call, or for a try the system property "xiaomi.standin.account" ("uid" or
 *   "uid:session").
 * - Billing answers -12 (cancelled: nothing is paid) unless a test's own call to
 *   setNextPayResult(code) sets the answer of the next purchase.
 * - Exit answers 10001 (the user confirmed the exit).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform(stand-in)";
    private static final int CODE_CANCEL = -12;
    private static final int CODE_EXIT_CONFIRMED = 10001;
    private static final MiCommplatform ins = new MiCommplatform();

    private final Handler main = new Handler(Looper.getMainLooper());
    private MiAccountInfo account;
    private Integer nextPayResult;

    public static MiCommplatform getInstance() {
        return ins;
    }

    /** The account the next sign-ins answer with; a null uid signs nobody in. */
    public void setAccount(String uid, String sessionId) {
        account = uid == null ? null : new MiAccountInfo(uid, sessionId);
    }

    /** The answer of the next purchase only (e.g. 0 = paid). */
    public void setNextPayResult(int code) {
        nextPayResult = code;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed " + activity);
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final MiAccountInfo info = currentAccount();
        Log.i(TAG, "miLogin -> " + (info == null ? "cancel" : info.getUid()));
        main.post(() -> listener.finishLoginProcess(info == null ? CODE_CANCEL : 0, info));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final int code = nextPayResult == null ? CODE_CANCEL : nextPayResult;
        nextPayResult = null;
        Log.i(TAG, "miUniPay " + buyInfo + " -> " + code);
        main.post(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        main.post(() -> listener.onExit(CODE_EXIT_CONFIRMED));
    }

    private MiAccountInfo currentAccount() {
        if (account != null) {
            return account;
        }
        String setting = System.getProperty("xiaomi.standin.account");
        if (setting == null || setting.isEmpty()) {
            return null;
        }
        int colon = setting.indexOf(':');
        String uid = colon < 0 ? setting : setting.substring(0, colon);
        return new MiAccountInfo(uid, colon < 0 ? "session-" + uid : setting.substring(colon + 1));
    }
}
