/*
 * Everything here reads SdkInitializer's context, so SdkInitializer.init must run before any
 * method here other than isMainThread, runOnMainThread and runDelayed. showToast moves its work
 * onto the main thread through runOnMainThread. The show methods and the int overloads route to
 * showToast, and the int forms resolve the string first through getResString on the caller's
 * thread. Screen sizes come from the context's display metrics.
 */
package com.calterel.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.calterel.common.core.SdkInitializer;

/**
 * Toasts and small screen/thread helpers, working on the context SdkInitializer keeps. Toasts are
 * shown on the main thread; a new toast replaces the one still showing.
 */
public class BaseToastUtils {
    /**
     * Holds the last toast shown; showToast reads and writes it only inside its main-thread
     * runnable.
     */
    protected static Toast toast;
    /**
     * Bound to the main looper when the class loads; used to post work from other threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected static Context getContext() {
        return SdkInitializer.getContext();
    }

    public static void showToast(final String message) {
        // Null or empty messages are dropped before any thread hop, so no blank toast is made.
        if (message == null || message.isEmpty()) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous toast makes the new one replace it at once instead of
                // waiting behind it.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void showToast(int resId) {
        showToast(getResString(resId));
    }

    public static void show(String message) {
        showToast(message);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static String getResString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28.0, which is 28.
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Custom toasts span the screen's width.
     */
    protected static int getToastWidth() {
        return getScreenWidth();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        // Runs the runnable synchronously when already on the main thread; otherwise it is posted
        // and runs later, without the caller waiting.
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even from the main thread, so a delay of 0 still runs after the current
        // message finishes.
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
