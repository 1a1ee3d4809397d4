// Part of the stand-in for ezy update (czy1121/update): carries one check from the answer to the
// prompt and the download of the apk.
package ezy.boost.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class UpdateAgent implements ICheckAgent, IUpdateAgent {

    private static final String TAG = "ezy.update";
    private static final String PREFS = "ezy_update";
    private static final String KEY_IGNORED = "ignored";

    private final Context context;
    private final String url;
    private final int notifyId;
    private final IUpdateParser parser;
    private final IUpdateChecker checker;
    private final IUpdatePrompter prompter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateInfo info;
    private ProgressDialog progressDialog;
    private Notification.Builder notification;

    UpdateAgent(Context context, String url, int notifyId, IUpdateParser parser, IUpdateChecker checker,
                IUpdatePrompter prompter) {
        this.context = context;
        this.url = url;
        this.notifyId = notifyId;
        this.parser = parser;
        this.checker = checker;
        this.prompter = prompter;
    }

    static void log(String message, Throwable e) {
        Log.w(TAG, message, e);
    }

    void check() {
        new Thread(() -> checker.check(this, url), "update-check").start();
    }

    @Override
    public void setInfo(String source) {
        try {
            UpdateInfo parsed = parser.parse(source);
            main.post(() -> onChecked(parsed));
        } catch (Exception e) {
            // A parse failure is only logged here, while the library hands an error to its failure
            // listener.
            log("cannot parse the update answer", e);
        }
    }

    private void onChecked(UpdateInfo parsed) {
        info = parsed;
        if (info == null || !info.hasUpdate || (info.isIgnorable && versionKey().equals(prefs().getString(KEY_IGNORED, null)))) {
            return;
        }
        if (info.isSilent) {
            update();
        } else if (prompter != null) {
            prompter.prompt(this);
        } else {
            prompt();
        }
    }

    /** The prompt used when the caller gives no prompter. */
    private void prompt() {
        DefaultPromptClickListener listener = new DefaultPromptClickListener(this, true);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("应用更新")
                .setMessage("最新版本：" + info.versionName + "\n\n" + info.updateContent)
                .setCancelable(!info.isForce).setPositiveButton("立即更新", listener);
        if (!info.isForce) {
            builder.setNegativeButton("以后再说", listener);
        }
        if (info.isIgnorable) {
            builder.setNeutralButton("忽略该版", listener);
        }
        builder.show();
    }

    @Override
    public UpdateInfo getInfo() {
        return info;
    }

    @Override
    public void ignore() {
        prefs().edit().putString(KEY_IGNORED, versionKey()).apply();
    }

    private String versionKey() {
        return TextUtils.isEmpty(info.md5) ? info.versionCode + "/" + info.versionName : info.md5;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Downloads info.url into the cache folder, then hands the apk to the installer. */
    @Override
    public void update() {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File apk = new File(dir, (TextUtils.isEmpty(info.md5) ? "update" : info.md5) + ".apk");
        showProgress(0);
        new Thread(() -> {
            try {
                download(apk);
                main.post(() -> {
                    showProgress(100);
                    if (info.isAutoInstall) {
                        install(apk);
                    }
                });
            } catch (IOException e) {
                // A failed download is only logged and shown as -1 progress; no error reaches a
                // failure listener as in the library.
                log("download failed", e);
                apk.delete();
                main.post(() -> showProgress(-1));
            }
        }, "update-download").start();
    }

    private void download(File apk) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            try (InputStream in = new DigestInputStream(connection.getInputStream(), md5);
                 OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent > shown) {
                        shown = percent;
                        main.post(() -> showProgress(percent));
                    }
                }
            }
            String actual = String.format("%032x", new BigInteger(1, md5.digest()));
            if (!TextUtils.isEmpty(info.md5) && !actual.equalsIgnoreCase(info.md5)) {
                throw new IOException("md5 mismatch: " + actual);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }

    /** Progress in percent, 100 when done, -1 when failed: a dialog, or a notification when silent. */
    private void showProgress(int percent) {
        if (!info.isSilent && context instanceof Activity) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle("正在下载");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            progressDialog.setProgress(Math.max(percent, 0));
            if (percent < 0 || percent == 100) {
                progressDialog.dismiss();
            }
        } else if (info.isSilent && notifyId != 0) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notification == null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(new NotificationChannel(TAG, "应用更新", NotificationManager.IMPORTANCE_LOW));
                    notification = new Notification.Builder(context, TAG);
                } else {
                    notification = new Notification.Builder(context);
                }
                notification.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("应用更新");
            }
            if (percent < 0) {
                notification.setContentText("下载失败").setProgress(0, 0, false);
            } else {
                notification.setContentText(percent == 100 ? "下载完成" : "正在下载").setProgress(100, percent, false);
            }
            manager.notify(notifyId, notification.build());
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            log("no installer for " + apk, e);
        }
    }
}
