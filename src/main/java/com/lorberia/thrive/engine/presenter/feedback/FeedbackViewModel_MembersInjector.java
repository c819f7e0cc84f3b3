/*
 * Members injector for FeedbackViewModel: injectMembers returns at once and sets nothing, because
 * nothing is injected into its fields or methods.
 */
package com.lorberia.thrive.engine.presenter.feedback;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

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
public final class FeedbackViewModel_MembersInjector implements MembersInjector<FeedbackViewModel> {
  @Override
  public void injectMembers(FeedbackViewModel instance) {
    return;
  }
}
