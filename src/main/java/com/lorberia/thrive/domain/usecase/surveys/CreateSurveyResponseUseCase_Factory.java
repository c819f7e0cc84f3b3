/*
 * Supplies CreateSurveyResponseUseCase to Dagger from a UserSurveyResponseRepo provider and a
 * CoroutineDispatcher provider. The providers are stored once at construction and read only inside
 * get. get passes both results to newInstance, so each get call builds a fresh use case.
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
public final class CreateSurveyResponseUseCase_Factory implements Factory<CreateSurveyResponseUseCase> {
  private final Provider<UserSurveyResponseRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public CreateSurveyResponseUseCase_Factory(Provider<UserSurveyResponseRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    // The providers are stored without null checks, so a null one shows up as a
    // NullPointerException on the first get, not here.
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public CreateSurveyResponseUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  // Static counterpart of the constructor that takes the two providers in the same order.
  public static CreateSurveyResponseUseCase_Factory create(
      Provider<UserSurveyResponseRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new CreateSurveyResponseUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  // Direct construction path that needs no providers and takes its arguments in the same order get
  // uses.
  public static CreateSurveyResponseUseCase newInstance(UserSurveyResponseRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new CreateSurveyResponseUseCase(repo, coroutineDispatcher);
  }
}
