package com.atom.habit.meditation.mood;

/** Build constants (what Gradle would generate); the version matches the manifest's. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.atom.habit.meditation.mood";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
