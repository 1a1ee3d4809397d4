/*
 * Replaces the process-wide uncaught-exception handler with a singleton that writes a crash report
 * and then ends the process. init must run first: it stores the Context used later and keeps the
 * previous default handler. On a crash, handleException fills the shared deviceInfo map with
 * package version data and Build fields. saveCrashInfoToFile then writes those entries and the
 * stack traces to a timestamped text file on external storage. The previous handler is called only
 * when handleException returns false, which happens only for a null throwable.
 */
package com.finance.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 程序崩溃接管类。
 *
 */
public class CrashHandler implements UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();

    private String fileSuffix = ".txt";

    private Context context;

    /**
     * Handler installed before init, kept so that a throwable this class declines can still reach
     * it.
     */
    private UncaughtExceptionHandler defaultHandler;

    private Map<String, String> deviceInfo = new HashMap<>();

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context c) {
        context = c;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, and the earlier handler then
        // gets it if one exists; every other case, including a null throwable with no earlier
        // handler, ends the process below.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Waits one second before ending the process; an interruption cuts the wait short
                // and is ignored.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    public boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        collectDeviceInfo(context);
        saveCrashInfoToFile(ex, "crash-");
        return true;
    }

    private void collectDeviceInfo(Context ctx) {
        // Cleared first so a report never carries entries left over from an earlier collection.
        deviceInfo.clear();
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Static fields ignore the receiver passed to get, so any object works as the argument. A
        // null value is kept as "null".
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), String.valueOf(field.get("")));
            } catch (IllegalArgumentException | IllegalAccessException e) {
            }
        }
    }

    public String saveCrashInfoToFile(Throwable ex, String tag) {
        StringBuffer sb = new StringBuffer();
        // Each entry becomes a key=value line ending in CRLF, in the HashMap's unspecified order.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\r\n");
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Prints each cause's trace again on its own, following getCause until it returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        // Name is the tag, then the current time as year-month-day-hour-minute-second joined by
        // dashes, then ".txt".
        String fileName = tag + dateFormat.format(new Date()) + fileSuffix;

        // Writes only when external storage is mounted; when it is not, or when opening or writing
        // the file throws, the method returns null instead of the file name.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + "finance_driver_crash";

                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
                return fileName;
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        }
        return null;
    }

}
