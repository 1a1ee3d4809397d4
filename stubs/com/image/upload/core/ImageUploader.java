// Stand-in for the image upload SDK (com.image.upload.core.ImageUploader, also called
// com.image.upload.sdk / com.upload.image.core ImageUploader and AliyunOssManager in the app's
// code): uploads an image file to the app's server at <base url>/file/upload and answers on the
// main thread with the file's url.
package com.image.upload.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ImageUploader {

    private static final String TAG = "ImageUploader";
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static volatile String baseUrl;

    /** How an upload goes; every call comes on the main thread. */
    public interface UploadCallback {
        void onStart();

        /** Fraction of the file sent, 0 to 1. */
        void onProgress(float progress);

        void onSuccess(String url);

        /** The upload failed; the reason is logged. */
        default void onFailure() {
        }

        /** After onSuccess or onFailure. */
        default void onFinish() {
        }
    }

    /** The server's base address (e.g. "http://127.0.0.1:8080/"); uploads go to its file/upload. */
    public static void init(String serverBaseUrl) {
        baseUrl = serverBaseUrl;
    }

    /**
     * Sends the file at path as multipart field "file", with dir (e.g. "finance_image") as field
     * "dir".
     */
    public static void upload(Context context, String path, String dir, final UploadCallback callback) {
        callback.onStart();
        final File file = new File(path);
        if (baseUrl == null || baseUrl.isEmpty()) {
            fail(callback, "no server address: ImageUploader.init was not called");
            return;
        }
        if (!file.isFile()) {
            fail(callback, "no such file: " + path);
            return;
        }
        String name = file.getName().toLowerCase();
        MediaType type = MediaType.parse(name.endsWith(".png") ? "image/png" : "image/jpeg");
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), new ProgressBody(file, type, callback))
                .addFormDataPart("dir", dir)
                .build();
        String url = (baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + "file/upload";
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, "upload failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String answer = response.body() != null ? response.body().string() : "";
                response.close();
                try {
                    JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
                    JsonElement data = json.get("data");
                    JsonElement fileUrl = data != null && data.isJsonObject() ? data.getAsJsonObject().get("url") : null;
                    if (response.isSuccessful() && json.has("code") && json.get("code").getAsInt() == 200
                            && fileUrl != null && !fileUrl.isJsonNull()) {
                        final String uploaded = fileUrl.getAsString();
                        main.post(() -> {
                            callback.onSuccess(uploaded);
                            callback.onFinish();
                        });
                    } else {
                        fail(callback, "upload refused: HTTP " + response.code() + " "
                                + (json.has("msg") ? json.get("msg").getAsString() : answer));
                    }
                } catch (RuntimeException e) {
                    fail(callback, "bad answer: HTTP " + response.code() + " " + answer);
                }
            }
        });
    }

    private static void fail(final UploadCallback callback, String message) {
        Log.w(TAG, message);
        main.post(() -> {
            callback.onFailure();
            callback.onFinish();
        });
    }

    /** The file as a request body that reports how much of it has been written. */
    private static class ProgressBody extends RequestBody {
        private final File file;
        private final MediaType type;
        private final UploadCallback callback;

        ProgressBody(File file, MediaType type, UploadCallback callback) {
            this.file = file;
            this.type = type;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long length = Math.max(file.length(), 1);
            long sent = 0;
            try (Source source = Okio.source(file)) {
                for (long n; (n = source.read(sink.buffer(), 8192)) != -1; ) {
                    sink.flush();
                    sent += n;
                    final float fraction = (float) sent / length;
                    main.post(() -> callback.onProgress(fraction));
                }
            }
        }
    }
}
