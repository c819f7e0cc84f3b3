package com.brivania.sherlock.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.pm.PackageInfoCompat;

import com.brivania.sherlock.core.investigation.Crash;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's crash viewer. {@link #init} records every uncaught crash from then on (then lets the
 * handler that was there before go on with it); {@link #capture} records an error the app caught
 * itself. Each record keeps the place, reason, stack trace, time and the app and device info, in
 * local storage, for the crash list.
 */
public class Sherlock {

    private static Sherlock instance;

    private final Context context;
    private final SherlockDatabase database;

    private Sherlock(Context context) {
        this.context = context;
        this.database = new SherlockDatabase(context);
    }

    public static synchronized void init(Context context) {
        if (instance != null) return;
        instance = new Sherlock(context.getApplicationContext());
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                instance.record(throwable);
            } finally {
                if (previous != null) previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static Sherlock getInstance() {
        if (instance == null) throw new IllegalStateException("Sherlock.init(context) has not been called");
        return instance;
    }

    /** Records a caught error; does nothing until {@link #init} has been called. */
    public static void capture(Throwable throwable) {
        if (instance != null) instance.record(throwable);
    }

    public List<Crash> getAllCrashes() {
        return database.getAllCrashes();
    }

    private void record(Throwable throwable) {
        StackTraceElement[] frames = throwable.getStackTrace();
        String place = frames.length > 0
                ? frames[0].getClassName() + ":" + frames[0].getLineNumber()
                : throwable.getClass().getName();
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        database.insertCrash(place, throwable.getLocalizedMessage(), stackTrace.toString(), new Date(), appInfo());
    }

    private Map<String, String> appInfo() {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("Package", context.getPackageName());
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("Version", packageInfo.versionName + " (" + PackageInfoCompat.getLongVersionCode(packageInfo) + ")");
        } catch (PackageManager.NameNotFoundException e) {
            info.put("Version", "unknown");
        }
        info.put("Device", Build.MANUFACTURER + " " + Build.MODEL);
        info.put("Android", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        return info;
    }
}
