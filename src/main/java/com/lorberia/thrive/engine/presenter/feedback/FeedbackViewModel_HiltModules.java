/*
 * Holds the two empty Hilt modules tied to FeedbackViewModel. OriginatingElement links them to
 * that class: BindsModule is installed in ActivityRetainedComponent and KeyModule in
 * SingletonComponent, and neither declares any bindings.
 */
package com.lorberia.thrive.engine.presenter.feedback;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = FeedbackViewModel.class
)
public final class FeedbackViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
  }
}
