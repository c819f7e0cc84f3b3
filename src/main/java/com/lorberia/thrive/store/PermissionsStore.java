package com.lorberia.thrive.store;

import java.util.ArrayList;

/**
 * Holds a list of permission strings, created in the constructor.
 */
public class PermissionsStore {
    public static PermissionsStore instance;
    public ArrayList<String> permissions;

    public PermissionsStore(){

        permissions = new ArrayList<String>();
        permissions.addAll(null);


    }
}
