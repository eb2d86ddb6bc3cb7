/*
 * Keeps one key-value store in memory as a JSONObject, loaded from and saved to a Base64-encoded
 * JSON file under the SDK's database folder. A single lazily created instance holds the current
 * file. get(name) switches to a file and loads it, read and write work on the in-memory object,
 * and commit writes it back and reloads. get must be called before refresh, since storeFile starts
 * null and refresh uses it without a check.
 */
package com.alritra.gamesdk.data;

import android.text.TextUtils;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.Base64;
import com.alritra.gamesdk.util.SDKLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalKVReader implements Reader {

    private JSONObject json = null;
    private String rootDir = null;
    private String name = null;
    private File storeFile = null;
    private static LocalKVReader reader = null;

    private LocalKVReader() {
        // The folder path is looked up once, on the first getInstance, so SDKWrapper must already
        // hold a context at that point.
        rootDir = SDKWrapper.getInstance().getDBFolderPath(SDKWrapper.getInstance().getContext());
    }

    public static LocalKVReader getInstance() {
        if (reader == null) {
            reader = new LocalKVReader();
        }
        return reader;
    }

    @Override
    public Reader get(String name) {
        this.name = name;
        storeFile = new File(rootDir, name);
        // If the new file is missing or unreadable, the store starts empty.
        json = null;
        refresh();
        return this;
    }


    @Override
    public void refresh() {
        // When the file is missing or unreadable, json is left as it was, which right after get()
        // is null.
        if (storeFile.exists() && storeFile.isFile() && storeFile.canRead()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(storeFile);
                // The buffer is sized from available() and filled by a single read, so the whole
                // file is treated as one Base64 string.
                byte[] b = new byte[fileInputStream.available()];
                fileInputStream.read(b);
                fileInputStream.close();

                // the store file holds Base64-encoded JSON
                byte[] decode = Base64.decode(new String(b));
                String content = new String(decode);
                // If decoding or parsing throws, the error is only printed and json keeps its
                // earlier value.
                json = new JSONObject(content);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }



    @Override
    public String read(String key) {
        SDKLog.i("read key:[" + key + "]");
        // Returns null for an empty key, an absent key, or when no store is loaded. A present key
        // yields optString's text.
        if (json != null && !TextUtils.isEmpty(key) && json.has(key)) {
            return json.optString(key);
        }

        return null;
    }

    @Override
    public Reader write(String key, String value) {
        SDKLog.i("write key:[" + key + "]  value:["+value+"]");
        // Both key and value must be non-empty, and a rejected pair is only logged. Accepted pairs
        // live only in memory until commit(), and the first write to an empty store creates the
        // object.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                if (json == null) {
                    json = new JSONObject();
                }
                json.put(key, value);
            } catch (JSONException e) {
                SDKLog.e(e.getMessage(), e);
            }
        } else {
            SDKLog.e("write key:["+key+"] value:["+value+"] failed");
        }
        return this;
    }

    @Override
    public void commit() {
        if (json != null && storeFile != null) {
            // The whole object is serialized each time, and the non-appending stream replaces the
            // file's old contents.
            String content = json.toString();
            try {
                String encode = Base64.encode(content.getBytes());
                try (FileOutputStream outputStream = new FileOutputStream(storeFile)) {
                    outputStream.write(encode.getBytes());
                    outputStream.flush();
                }
                // Reloads from disk so memory matches what was written; on write failure memory
                // keeps the written values.
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
