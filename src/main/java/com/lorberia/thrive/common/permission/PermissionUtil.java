/*
 * Declares an empty class with no fields or methods.
 */
package com.lorberia.thrive.common.permission;

public class PermissionUtil {
}
