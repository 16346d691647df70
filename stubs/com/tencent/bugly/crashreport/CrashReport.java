/*
 * Stand-in for the crash-report SDK (com.tencent.bugly.crashreport), which can't be had here: it
 * keeps the app id, version and user id, and once started logs a crash report carrying them for
 * each uncaught exception before handing it on to the handler that was there before.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the id, version and user id; init chains an uncaught-exception handler that logs them
 * before passing on, and ignores debug.
 */
public class CrashReport {
    private static String appId = null;
    private static String appVersion = null;
    private static String userId = null;

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("CrashReport", "crash appId=" + appId + " version=" + appVersion + " user=" + userId, e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    public static void setAppVersion(Context context, String version) {
        appVersion = version;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
