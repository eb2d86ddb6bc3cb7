package com.alritra.main;

import android.content.Context;
import android.provider.Settings;

import java.io.File;

/**
 * The host's part. Robolectric starts a class named "Test" + the manifest's application in its
 * place; this one is AppContext with what a phone always has and Robolectric lacks, set before
 * AppContext starts the SDKs: a native library directory (ApplicationInfo.nativeLibraryDir) and
 * an ANDROID_ID.
 */
public class TestAppContext extends AppContext {
    @Override
    protected void attachBaseContext(Context base) {
        // Under the data directory, so the path is one the app can create.
        File lib = new File(base.getApplicationInfo().dataDir, "lib");
        lib.mkdirs();
        base.getApplicationInfo().nativeLibraryDir = lib.getPath();
        Settings.Secure.putString(base.getContentResolver(), Settings.Secure.ANDROID_ID, "5ca1ab1e0ddba11");
        // Last, so the library directory and the ANDROID_ID are set before AppContext starts the
        // SDKs.
        super.attachBaseContext(base);
    }
}
