/*
 * Provides, as a plain String, the fully qualified name of FeedbackViewModel. The empty
 * InstanceHolder sits beside the factory and has no members.
 */
package com.lorberia.thrive.engine.presenter.feedback;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class FeedbackViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    // This literal must match the class's real name and package, so moving or renaming
    // FeedbackViewModel requires changing it too.
    return "com.lorberia.thrive.engine.presenter.feedback.FeedbackViewModel";
  }

  public static final class InstanceHolder {
  }
}
