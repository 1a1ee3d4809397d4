/*
 * Tries the Uri forms in order. File Uris give their path as is. On API 19 and later, document
 * Uris from the external-storage, downloads and media providers are mapped by their document id.
 * Any other content Uri is queried directly. Every provider lookup goes through queryDataColumn,
 * which reads the DATA column of the first row.
 */
package com.calterel.common.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a Uri from the camera, the gallery or the document picker; null when the
 * Uri names no file.
 */
public class UriPathUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // DocumentsContract exists from API 19, so older devices fall through to the plain content
        // branch.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume is resolved: id "primary:DCIM/a.jpg" gives the external
                // storage directory plus "/DCIM/a.jpg", and any other volume gives null.
                return split.length > 1 && "primary".equalsIgnoreCase(split[0])
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // An id such as "raw:/path/x.pdf" already carries the path, and substring(4) drops
                // the "raw:" prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any media type other than video or audio, images included, is looked up in
                    // the images table.
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                // For example, "image:31" queries the images table for the row with _id 31.
                return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, args, null);
            // Only the first row is read; a null or empty cursor falls through to the final null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            // Any failure of the query or of the column lookup is turned into a null path.
            return null;
        } finally {
            // Runs on every path, including the returns inside try, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
