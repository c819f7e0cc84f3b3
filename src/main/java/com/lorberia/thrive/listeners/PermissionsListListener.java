/*
 * A callback interface that hands one PermissionData result to its implementer.
 */
package com.lorberia.thrive.listeners;

import com.lorberia.thrive.models.PermissionData;

public interface PermissionsListListener {
    void onPermissionResult(PermissionData permissionData);
}
