/*
 * Provides the fully qualified class name of MigrationViewModel as a String, the same value on
 * every get() call; InstanceHolder is empty.
 */
package com.lorberia.thrive.screens;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MigrationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public final String get() {
    return "com.lorberia.thrive.screens.MigrationViewModel";
  }

  public static final class InstanceHolder {
  }
}
