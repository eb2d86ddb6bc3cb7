/*
 * Obtains device identifiers through a helper library reached only by reflection, and passes the
 * result or a failure message to an AppIdsUpdater. The constructor stores the class loader and
 * updater and loads the native libraries once per process. isRunThisVersionLib must succeed before
 * loadOaid, because it resolves the helper class and its InitCert and InitSdk methods. loadOaid
 * first passes PEM text from the app's assets to InitCert. It then calls InitSdk with a listener
 * that forwards the identifiers. Every failure goes through onGetOaidFail as "unavailable", with
 * empty identifiers and a message.
 */
package com.alritra.component.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class OaidHelperProxy1_1_0 extends Oaid {

    private static final String CLASS_IDENTIFIER_LISTENER = "com.bun.miitmdid.interfaces.IIdentifierListener";
    private static final String CLASS_MDID_SDK_HELPER = "com.bun.miitmdid.core.MdidSdkHelper";
    private static final String METHOD_NAME_INIT_CERT = "InitCert";
    private static final String METHOD_NAME_INIT_SDK = "InitSdk";

    // 类，方法
    private Class<?> mMdidSDKHelperClass; // MdidSdkHelper类
    private Method mInitCertMethod; // InitCert方法
    private Method mInitSDKMethod; // initSdk方法
    /**
     * Taken from the Context so that isRunThisVersionLib resolves the helper classes from the
     * app's own loader.
     */
    private ClassLoader mClassLoader;

    private AppIdsUpdater mAppIdsUpdater;

    /**
     * Static, so it is shared by all instances and the native library directory is scanned at most
     * once per process.
     */
    private static boolean sLibraryLoaded;

    public OaidHelperProxy1_1_0(AppIdsUpdater updater, Context context) {
        mClassLoader = context.getClassLoader();
        mAppIdsUpdater = updater;
        loadLibrary(context);
    }

    /**
     * Lists the app's native library directory and loads each file whose name starts with either
     * prefix.
     */
    public static void loadLibrary(Context context) {
        if (sLibraryLoaded) {
            return;
        }
        String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
        File libraryDir = new File(nativeLibraryDir);
        String[] files = libraryDir.list();
        if (null != files) {
            for (String fileName : files) {
                if (fileName.startsWith("libnllvm") ||
                        fileName.startsWith("libmsaoaidsec")) {
                    // Strips the "lib" prefix and the three-character extension, because
                    // System.loadLibrary takes the bare name; "libmsaoaidsec.so" becomes
                    // "msaoaidsec".
                    System.loadLibrary(fileName.substring(3, fileName.length() - 3));
                }
            }
        }
        // Set even when the listing is null or nothing matched, so later calls do not scan again.
        sLibraryLoaded = true;
    }

    @Override
    void loadOaid(Context context) {
        // These fields are filled only by a successful isRunThisVersionLib, so without that
        // earlier call every attempt fails here.
        if (mMdidSDKHelperClass == null || mInitCertMethod == null || mInitSDKMethod == null) {
            onGetOaidFail("反射获取失败");
            return;
        }
        if (!initCert(context)) {
            return;
        }
        try {
            // A static call, so the receiver is null. Success arrives later through the listener
            // and is reported with an empty message. A supplier that is not supported produces no
            // callback to the updater at all.
            final int initSdkRetCode = (int) mInitSDKMethod.invoke(null, context,
                    false, new IIdentifierListener() {
                        // 返回的数据
                        @Override
                        public void onSupport(IdSupplier ids) {
                            if (ids.isSupported()) {
                                if (getListener() != null) {
                                    getListener().onIdsAvalid(true, ids.getOAID(), ids.getVAID(), ids.getAAID(), "");
                                }
                            }
                        }
                    });
            // Only these five codes are reported as failures, with the code in the message. Any
            // other code is only logged, and the outcome is left to the listener.
            if (initSdkRetCode == 1008616) {
                onGetOaidFail("initSDK:" + initSdkRetCode);
            } else if (initSdkRetCode == 1008612) {
                onGetOaidFail("initSDK:" + initSdkRetCode);
            } else if (initSdkRetCode == 1008613) {
                onGetOaidFail("initSDK:" + initSdkRetCode);
            } else if (initSdkRetCode == 1008611) {
                onGetOaidFail("initSDK:" + initSdkRetCode);
            } else if (initSdkRetCode == 1008615) {
                onGetOaidFail("initSDK:" + initSdkRetCode);
            } else if (initSdkRetCode == 1008614) {
                Log.e("OaidHelperProxy1_1_0", "initSdkRetCode:" + initSdkRetCode);
            } else if (initSdkRetCode == 1008610) {
                Log.e("OaidHelperProxy1_1_0", "initSdkRetCode:" + initSdkRetCode);
            } else {
                Log.e("OaidHelperProxy1_1_0", "initSdkRetCode:" + initSdkRetCode);
            }
        } catch (Exception e) {
            onGetOaidFail(e.getMessage());
            return;
        } catch (Error e) {
            onGetOaidFail(e.getMessage());
            return;
        }
    }

    // 初始化证书
    private boolean initCert(Context context) {
        boolean initCertRet;
        String msg = "";
        try {
            // 证书内容
            String certPemValue = loadPemFromAssetFile(context, context.getPackageName() + ".cert.pem");
            // The asset name is the package name plus ".cert.pem", for example
            // "com.example.app.cert.pem". If that asset cannot be read, InitCert still receives an
            // empty string.
            initCertRet = (boolean) mInitCertMethod.invoke(null, context, certPemValue);
        } catch (Exception e) {
            initCertRet = false;
            msg = e.getMessage();
        }
        if (!initCertRet) {
            // 初始化证书失败
            onGetOaidFail("初始化证书失败:" + msg);
            return false;
        }
        // 初始化证书成功
        return true;
    }

    /**
     * Reports unavailability with three empty identifiers; nothing is reported when no updater is
     * set.
     */
    private void onGetOaidFail(String msg) {
        if (mAppIdsUpdater != null) {
            mAppIdsUpdater.onIdsAvalid(false, "", "", "", msg);
        }
    }

    @Override
    Oaid.AppIdsUpdater getListener() {
        return mAppIdsUpdater;
    }

    public boolean isRunThisVersionLib() {
        try {
            mMdidSDKHelperClass = Class.forName(CLASS_MDID_SDK_HELPER, true, mClassLoader);
            mInitCertMethod = mMdidSDKHelperClass.getDeclaredMethod(METHOD_NAME_INIT_CERT, Context.class, String.class);
            mInitSDKMethod = mMdidSDKHelperClass.getDeclaredMethod(METHOD_NAME_INIT_SDK, Context.class, boolean.class, Class.forName(CLASS_IDENTIFIER_LISTENER, true, mClassLoader));
            return true;
        } catch (Exception | Error e) {
            return false;
        }
    }

    /**
     * Reads the asset line by line and ends each line with '\n', so line endings come out uniform.
     * On IOException it logs the error and returns "".
     */
    private static String loadPemFromAssetFile(Context context, String assetFileName) {
        try {
            InputStream in = context.getAssets().open(assetFileName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            for (String line; (line = bf.readLine()) != null; ) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e("OaidHelperProxy1_1_0", "loadPemFromAssetFile failed");
        }
        return "";
    }
}
