package com.lorberia.thrive.models;

/**
 * One permission the app asks for: its number (0 is the overlay permission), the name shown for
 * it, and whether it is granted now.
 */
public class PermissionData {
    private final int id;
    private final String name;
    public boolean isPermissionGranted;

    public PermissionData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
