/*
 * Turns an image Uri into a filesystem path according to its form. File Uris give their own path,
 * and external-storage document Uris are rebuilt from the document id. Media document Uris and
 * plain content Uris are looked up through the DATA column of a MediaStore query.
 */
package com.alritra.framework.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.alritra.libs.log.Log;

/**
 * 把相册/文档选择器返回的 Uri 换成文件路径；不认识或查不到时返回 null。
 */
public class PicUriUtil {
    private static final String TAG = "PicUriUtil";

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form type:rest. For example, "primary:Pictures/b.png" splits
            // into ["primary", "Pictures/b.png"], and the result is the external storage root plus
            // "/Pictures/b.png". Any other volume gives null.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // "primary:DCIM/a.jpg"
                return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            }
            // The id after the colon is matched against _ID in the external images table, so
            // "image:40" queries the row whose _ID is 40.
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // "image:12"
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the DATA column of the first row is read. A null cursor, an empty result or any
            // exception yields null, and the cursor is closed in every case.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            Log.e(TAG, "query path failed: " + uri + " " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
