/*
 * REPLACEMENT for the AndUn7z 7-Zip extractor (a JNI library, not to be had here): the same call,
 * handing the work on to commons-compress (SevenZFile, with xz for LZMA/LZMA2).
 */
package com.hu.andun7z;

import android.content.Context;
import android.util.Log;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AndUn7z {
    private static final String TAG = "AndUn7z";

    /**
     * Extracts the 7z archive assetName from the app's assets into outDir, keeping the entries'
     * paths. Returns false when the asset cannot be read or extracted.
     */
    public static boolean extractAssets(Context context, String assetName, String outDir) {
        File archive = new File(context.getCacheDir(), assetName);
        try {
            try (InputStream in = context.getAssets().open(assetName);
                 OutputStream out = new FileOutputStream(archive)) {
                copy(in, out);
            }
            try (SevenZFile sevenZ = SevenZFile.builder().setFile(archive).get()) {
                SevenZArchiveEntry entry;
                while ((entry = sevenZ.getNextEntry()) != null) {
                    File target = new File(outDir, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    try (InputStream in = sevenZ.getInputStream(entry);
                         OutputStream out = new FileOutputStream(target)) {
                        copy(in, out);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "extract " + assetName + " failed", e);
            return false;
        } finally {
            archive.delete();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
