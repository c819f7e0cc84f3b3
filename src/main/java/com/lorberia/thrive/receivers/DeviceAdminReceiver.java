/*
 * A device admin receiver whose enable and disable callbacks do nothing; both are final, so
 * subclasses cannot override them.
 */
package com.lorberia.thrive.receivers;

import android.content.Context;
import android.content.Intent;

public class DeviceAdminReceiver extends android.app.admin.DeviceAdminReceiver {
    @Override
    public final void onDisabled(Context context, Intent intent) {
    }

    @Override
    public final void onEnabled(Context context, Intent intent) {
    }
}
