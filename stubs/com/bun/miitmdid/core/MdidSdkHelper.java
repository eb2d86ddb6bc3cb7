/*
 * STAND-IN: the MSA OAID SDK entry points (the SDK's AAR and native library are not served here).
 * It answers as a device without OAID support: the listener gets an unsupported supplier with
 * empty ids, and InitSdk returns a code the callers treat as failure.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    /** InitSdk's answer on this device: OAID not supported. */
    static final int DEVICE_NOT_SUPPORTED = 1008612;

    private MdidSdkHelper() {
    }

    /** Accepts a certificate only if the text holds a PEM block. */
    public static boolean InitCert(Context context, String pem) {
        return pem != null && pem.contains("-----BEGIN");
    }

    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        IdSupplier unsupported = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return "";
            }

            @Override
            public String getVAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }
        };
        if (listener != null) {
            listener.OnSupport(false, unsupported);
        }
        return DEVICE_NOT_SUPPORTED;
    }
}
