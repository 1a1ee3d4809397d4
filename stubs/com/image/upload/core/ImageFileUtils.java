// Stand-in for the image upload SDK's bitmap helper (com.image.upload.sdk.ImageFileUtils, also
// called com.image.upload.core.BitmapUtils in the app's code): saves bitmaps as JPEG files to upload.
package com.image.upload.core;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageFileUtils {

    /** A folder for images to upload, under the temp folder (the app's cache folder on Android). */
    public static String getImageDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "upload_images");
        dir.mkdirs();
        return dir.getPath();
    }

    /** Saves the bitmap as a new JPEG file in dir and returns its path. */
    public static String saveBitmap(Bitmap bitmap, String dir) throws IOException {
        File file = File.createTempFile("IMG_", ".jpg", new File(dir));
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot encode the bitmap");
            }
        }
        return file.getPath();
    }
}
