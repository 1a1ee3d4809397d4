/*
 * Wraps raw bytes as an application/octet-stream multipart form part; the two-argument form reuses
 * the part name as the file name.
 */
package com.finance.common.util;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartUtils {

    public static MultipartBody.Part createPart(String partName, byte[] data) {
        return createPart(partName, partName, data);
    }

    public static MultipartBody.Part createPart(String partName, String fileName, byte[] data) {
        return MultipartBody.Part.createFormData(partName, fileName,
                RequestBody.create(MediaType.parse("application/octet-stream"), data));
    }

}
