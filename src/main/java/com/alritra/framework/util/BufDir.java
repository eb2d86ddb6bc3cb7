/*
 * Returns the absolute path of a folder named after product inside the app's external files
 * directory, creating the folder on each call if it is missing.
 */
package com.alritra.framework.util;

import com.alritra.main.AppContext;

import java.io.File;

/**
 * 壳子的缓存目录：应用专属外部存储下的 product 子目录（不需存储权限），不带结尾分隔符。
 */
public class BufDir {
    public static String GetBufDir(String product) {
        File dir = new File(AppContext.getIns().getExternalFilesDir(null), product);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
