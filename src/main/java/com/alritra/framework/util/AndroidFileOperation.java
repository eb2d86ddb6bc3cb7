/*
 * Reads a whole asset file as UTF-8 text and creates an empty file together with its parent
 * directories. Both methods report failure through their return value and a log line rather than
 * by throwing. The instance is a lazily built singleton.
 */
package com.alritra.framework.util;

import android.content.Context;

import com.alritra.libs.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 文件操作：读 assets 里的文本，创建文件。
 */
public class AndroidFileOperation {
    private static final String TAG = "AndroidFileOperation";
    private static AndroidFileOperation sInstance = null;

    public static synchronized AndroidFileOperation getInstance() {
        // Lazy creation is guarded by the static synchronized method, so only one instance is ever
        // built.
        if (sInstance == null) {
            sInstance = new AndroidFileOperation();
        }
        return sInstance;
    }

    public void setContext(Context context) {
    }

    /**
     * 以 UTF-8 读出 assets 中的文件；读不到时返回 ""（不返回 null）。
     */
    public static String readFileFromAssetsWithContext(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Bytes are decoded only after the whole asset is read, so a multi-byte character
            // split across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "read asset failed: " + assetPath + " " + e);
            return "";
        } finally {
            // Runs on both success and failure. An error while closing is swallowed, so it cannot
            // replace the returned text.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 创建文件（连同上级目录）；文件已存在或创建成功返回 true。
     */
    public boolean createFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
            File parent = file.getParentFile();
            // If the directories cannot be made, createNewFile throws and the catch returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.createNewFile();
        } catch (Exception e) {
            Log.e(TAG, "create file failed: " + path + " " + e);
            return false;
        }
    }
}
