/*
 * Shows three special permissions (overlay, battery optimization exemption, device admin) as a
 * list of switches. Tapping a row opens the matching system screen, and each state is re-read when
 * that screen returns. onCreate takes the list from the PermissionsStore singleton and fills each
 * entry's isPermissionGranted through refreshPermissionStatuses. It then gives the same list to
 * the adapter, so a refresh followed by notifyDataSetChanged updates the switches. Taps come back
 * through PermissionsListListener.onPermissionResult. Request codes 0, 1 and 2 match the
 * permission ids.
 */
package com.lorberia.thrive.common.permission;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;
import com.lorberia.thrive.listeners.PermissionsListListener;
import com.lorberia.thrive.models.PermissionData;
import com.lorberia.thrive.models.course.UserCourse;
import com.lorberia.thrive.receivers.DeviceAdminReceiver;
import com.lorberia.thrive.store.PermissionsStore;

import java.util.ArrayList;

public class AppPermissionsActivity extends AppCompatActivity implements PermissionsListListener{

    /**
     * Used for the overlay screen; ids 1 and 2 use literal request codes equal to their ids.
     */
    public static final int DEFAULT_REQUEST_CODE = 0;
    public RecyclerView recyclerView;
    public RoundedIconButton completeButton;
    public AppPermissionsAdapter adapter;
    public ArrayList<PermissionData> permissionDataList;
    public UserCourse userCourse;

    /**
     * Maps each id to a live system check: 0 overlay, 1 battery exemption, 2 active device admin.
     * Any other id counts as not granted. Each entry's flag is overwritten in place.
     */
    public void refreshPermissionStatuses() {
        boolean status = false;
        int done = 0;
        int total = 0;
        for (PermissionData permissionData : permissionDataList) {
            switch (permissionData.getId()) {
                case 0:
                    // Below API 23 the permission is granted at install time
                    status = Build.VERSION.SDK_INT < 23 ||
                            Settings.canDrawOverlays(this);
                    break;
                case 1:
                    PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                    String packageName = getPackageName();
                    // Same API 23 cut-off as the overlay case, and the short-circuit keeps the
                    // PowerManager call off older versions.
                    status = Build.VERSION.SDK_INT < 23
                            || powerManager.isIgnoringBatteryOptimizations(packageName);
                    break;
                case 2:
                    DevicePolicyManager devicePolicyManager = (DevicePolicyManager)
                            getSystemService(Context.DEVICE_POLICY_SERVICE);
                    // Checks this app's DeviceAdminReceiver, the same component named in the id 2
                    // request.
                    ComponentName deviceAdmin = new ComponentName(this, DeviceAdminReceiver.class);
                    status = devicePolicyManager.isAdminActive(deviceAdmin);
                    break;
                default:
                    status = false;
            }
            permissionData.isPermissionGranted = status;
            if (status) {
                done += 1;
            }
            total += 1;
        }
        int permissionsDonePercentage = done / total;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes and data are ignored. Statuses are re-read from the system, so a cancelled
        // screen still leaves each switch showing the real state.
        if (requestCode == DEFAULT_REQUEST_CODE  || requestCode == 1 || requestCode == 2) {
            refreshPermissionStatuses();
            adapter.notifyDataSetChanged();
            // Enabled only after the user returns from at least one of the three settings screens.
            completeButton.setClickable(true);
            completeButton.setEnabled(true);
            completeButton.setFocusable(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_permissions);
        userCourse = getIntent().getParcelableExtra("userCourse");
        recyclerView = findViewById(R.id.rv_permissions);
        PermissionsStore store;
        // Lazily creates the shared store under the class lock, so concurrent first callers here
        // get one instance.
        synchronized (PermissionsStore.class) {
            if (PermissionsStore.instance == null) {
                PermissionsStore.instance = new PermissionsStore();
            }
            store = PermissionsStore.instance;
        }
        permissionDataList = store.permissions;
        // Statuses are filled before the adapter exists, so the first binding already shows
        // current grants.
        refreshPermissionStatuses();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new AppPermissionsAdapter(this,  permissionDataList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        completeButton = findViewById(R.id.btn_permission_complete);
        completeButton.setOnClickListener(view -> {
        });
        // Starts disabled; onActivityResult turns it on.
        completeButton.setEnabled(false);
        completeButton.setClickable(false);
        completeButton.setFocusable(false);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPermissionResult(PermissionData pd) {
        // Ids without a case open nothing.
        switch (pd.getId()) {
            case 0:
                String packageName = getPackageName();

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The package URI opens this app's own overlay page instead of the list of all
                // apps.
                intent.setData(Uri.parse("package:" + packageName));
                startActivityForResult(intent, DEFAULT_REQUEST_CODE);
                break;
            case 1:
                // Opens the general battery optimization list, with no app preselected.
                Intent intent1 = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                startActivityForResult(intent1, 1);
                break;
            case 2:
                // The system's add-admin prompt shows the admin component and the explanation
                // text.
                Intent intent2 = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent2.putExtra(
                        DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                        new ComponentName(getApplicationContext(), DeviceAdminReceiver.class));
                intent2.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                        "Additional text explaining why we need this permission");
                startActivityForResult(intent2, 2);
                break;
        }
    }
}
