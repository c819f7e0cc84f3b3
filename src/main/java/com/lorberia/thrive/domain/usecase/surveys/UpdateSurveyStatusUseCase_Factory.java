/*
 * Supplies UpdateSurveyStatusUseCase to Dagger from two stored providers, one for a
 * UserSurveyResponseRepo and one for a CoroutineDispatcher. Nothing is resolved at construction.
 * get reads both providers, and newInstance builds a new use case from them on every call.
 */
package com.lorberia.thrive.domain.usecase.surveys;

import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UpdateSurveyStatusUseCase_Factory implements Factory<UpdateSurveyStatusUseCase> {
  private final Provider<UserSurveyResponseRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public UpdateSurveyStatusUseCase_Factory(Provider<UserSurveyResponseRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    // The fields are final and set only here, so the factory cannot change after construction.
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public UpdateSurveyStatusUseCase get() {
    // Provider lookups happen per call, so both dependencies are resolved again every time get
    // runs.
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  // Same effect as calling the constructor, taking the providers in the same order.
  public static UpdateSurveyStatusUseCase_Factory create(
      Provider<UserSurveyResponseRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new UpdateSurveyStatusUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  public static UpdateSurveyStatusUseCase newInstance(UserSurveyResponseRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new UpdateSurveyStatusUseCase(repo, coroutineDispatcher);
  }
}
