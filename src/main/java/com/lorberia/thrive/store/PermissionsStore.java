package com.lorberia.thrive.store;

import com.lorberia.thrive.models.PermissionData;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the permissions the app asks for, by the ids AppPermissionsActivity checks (0 overlay,
 * 1 battery optimisation, 2 device admin), created in the constructor.
 */
public class PermissionsStore {
    public static PermissionsStore instance;
    public ArrayList<PermissionData> permissions;

    public PermissionsStore(){

        permissions = new ArrayList<PermissionData>();
        permissions.addAll(Arrays.asList(new PermissionData(0, "Display over other apps"),
                new PermissionData(1, "Ignore battery optimisation"), new PermissionData(2, "Device admin")));


    }
}
