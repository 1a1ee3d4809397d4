/*
 * Eager singleton that, on construction, names a log file after the current date (yyyy-MM-dd plus
 * .log) in a yunjin folder on external storage and opens an appending writer to it. A failure to
 * open sets hasError instead of throwing. readLog reads the same file back through getLogFile.
 */
package com.finance.common.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
    private static FileLogger INSTANCE = new FileLogger();

    public static FileLogger getInstance() {
        return INSTANCE;
    }

    /**
     * 日志Tag
     */
    String tag = "SaveLocationMessage";
    /**
     * 日志文件名
     */
    String fileName = "test.log";
    /**
     * 日志存放路径
     */
    String logDir = "";

    /**
     * Set when storage is not mounted or when the writer could not be opened.
     */
    private boolean hasError = false;
    private BufferedWriter writer = null;

    private final  String baseDir = "/sdcard/yunjin/";
    private File logFile = null;

    public FileLogger() {
        // fileName must be set before openWriter, because getLogFile caches a File built from it;
        // the name is fixed here, so an instance keeps the date it was created with.
        fileName=generateFileName();
        openWriter();

    }

    private String generateFileName() {
        SimpleDateFormat sdf_yMd = new SimpleDateFormat("yyyy-MM-dd");
        return sdf_yMd.format(new Date())+".log";
    }


    /**
     * 以追加方式打开日志文件，失败时记录错误标记
     */
    private void openWriter() {
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            try {
                writer = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(getLogFile(), true)));
            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
            }
        } else {
            Log.e(tag, "do not have sdcard ...");
            hasError = true;
        }
    }

    private File getLogFile() {
        // Built once and cached; on first use the directory is created, with any missing parents.
        if (logFile == null) {
            logDir = Environment.getExternalStorageDirectory() + "/yunjin/";
            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            logFile = new File(logDir + fileName);
        }
        return logFile;
    }

    public String readLog(){
        StringBuilder logString = new StringBuilder();
        try {
            FileInputStream fis = new FileInputStream(getLogFile());
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8"); //这里使用utf8编码
            BufferedReader br = new BufferedReader(isr);            //构造一个BufferedReader类来读取文件
            String lineTxt = null;
            try {
                // Each line is appended with a newline, so a non-empty file gives a string ending
                // in one; a missing file gives an empty string, and a read error gives whatever
                // was read before it.
                while((lineTxt = br.readLine()) != null)   //使用readLine方法，一次读一行
                    logString.append(lineTxt+"\n");
            } finally {
                br.close();
            }
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e2){
            e2.printStackTrace();
        }
        return logString.toString();
    }
}
