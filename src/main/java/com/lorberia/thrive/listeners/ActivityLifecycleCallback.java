/*
 * Tracks lifecycle events across the app. It counts resumed activities in a static field that
 * every instance shares, keeps the latest created, started or resumed activity, reports each
 * resume as a screen view, and hides the Intercom launcher when an activity stops while none is
 * resumed.
 */
package com.lorberia.thrive.listeners;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorberia.thrive.helpers.AnalyticsManager;

import io.intercom.android.sdk.Intercom;

public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    public static int resumedCount;
    public Activity currentActivity = null;


    @Override
    public final void onActivityResumed(Activity activity) {
        // Android pauses the old activity before resuming the next and stops it only afterwards,
        // so going from A to B moves the count 1 to 0 to 1, and A's stop sees 1 and leaves the
        // launcher alone.
        resumedCount++;
        this.currentActivity = activity;
        try {
            AnalyticsManager.trackScreen(activity.getTitle() != null ? activity.getTitle().toString() : activity.getClass().getSimpleName());
        } catch (Exception unused) {

        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // no activity is in the foreground any more
        if (ActivityLifecycleCallback.resumedCount == 0) {
            try {
                Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        resumedCount--;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }
}
