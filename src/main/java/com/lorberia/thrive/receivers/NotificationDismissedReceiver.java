/*
 * A broadcast receiver that reports a dismissed notification to analytics as a
 * uA_notificationDismissed event carrying its action and title.
 */
package com.lorberia.thrive.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorberia.thrive.helpers.AnalyticsManager;

import java.util.HashMap;

public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Other actions and intents without extras are ignored, which keeps getExtras() non-null
        // below.
        if ("com.lorberia.thrive.notification_dismissed".equals(intent.getAction()) && intent.getExtras() != null) {
            // A missing action or title extra reads as null and goes into the map as a null value.
            String notificationAction = intent.getExtras().getString("com.lorberia.thrive.notificationAction");
            intent.getExtras().getInt("com.lorberia.thrive.notificationId");
            String notificationTitle = intent.getExtras().getString("com.lorberia.thrive.notificationTitle");
            // Any analytics failure is swallowed, so onReceive never throws from here.
            try {
                HashMap map = new HashMap();
                map.put("notificationType", notificationAction);
                map.put("notificationText", notificationTitle);
                AnalyticsManager.trackEventWithProperties("uA_notificationDismissed", map);
            } catch (Exception unused) {
            }
        }
    }
}
