/*
 * Holds two empty Dagger modules for MigrationViewModel, BindsModule installed in
 * ViewModelComponent and KeyModule installed in ActivityRetainedComponent, so neither adds a
 * binding on its own.
 */
package com.lorberia.thrive.screens;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = MigrationViewModel.class
)
public final class MigrationViewModel_HiltModules {

  @dagger.Module
  @InstallIn(
      value = ViewModelComponent.class
  )
  public abstract static class BindsModule {
  }

  @dagger.Module
  @InstallIn(
      value = ActivityRetainedComponent.class
  )
  public static final class KeyModule {
  }
}
