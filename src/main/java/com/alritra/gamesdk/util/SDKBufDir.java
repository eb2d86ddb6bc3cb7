/*
 * Gives paths for SDK files and reads whole files as text. readFile collects every byte before
 * decoding as UTF-8, so a multi-byte character split across two 4096-byte reads still decodes
 * correctly.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * SDK 的文件目录：
 * GetBufDir(product) —— 外部存储上各产品共用的缓存目录（只给路径，不创建）；
 * GetAccountDBFile —— 应用私有目录下的账号数据目录（不存在则创建），默认 appId 用公共目录，其余按 appId 分子目录。
 */
public class SDKBufDir {

    private static final String ACCOUNT_DIR = "alritra_db";

    public static String GetBufDir(String product) {
        // For product "abc" this gives the external storage root followed by /abc. Nothing is
        // checked or created.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + product;
    }

    /**
     * 读出整个文件的文本；出错返回 ""。
     */
    public static String readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            SDKLog.e("read file failed: " + path, e);
            // A missing file lands here too, since FileNotFoundException is an IOException.
            return "";
        } finally {
            if (in != null) {
                try {
                    // Close runs on every path. A failure to close is ignored because the text is
                    // already read or the error already logged.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String GetAccountDBFile(Context context) {
        return makeDir(new File(context.getFilesDir(), ACCOUNT_DIR));
    }

    public static String GetAccountDBFile(Context context, String appId) {
        return makeDir(new File(new File(context.getFilesDir(), ACCOUNT_DIR), appId));
    }

    private static String makeDir(File dir) {
        // Creation is skipped when the directory already exists. If mkdirs fails, the path is
        // still returned, so callers may get a path that does not exist.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            SDKLog.e("create dir failed: " + dir);
        }
        return dir.getAbsolutePath();
    }
}
