/*
 * Writes a Bitmap to a path as JPEG at quality 90, creating missing parent directories first. Any
 * failure returns false instead of throwing.
 */
package com.alritra.framework.util;

import android.graphics.Bitmap;

import com.alritra.libs.log.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片存盘。
 */
public class BitmapScale {
    private static final String TAG = "BitmapScale";

    /**
     * 以 JPEG 写到 path（上级目录不存在则创建），成功返回 true。
     */
    public static boolean savePic(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so an older picture at the same path is
            // replaced.
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.e(TAG, "save pic failed: " + path + " " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
