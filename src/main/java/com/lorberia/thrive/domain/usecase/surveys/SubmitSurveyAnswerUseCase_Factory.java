/*
 * Supplies SubmitSurveyAnswerUseCase to Dagger. The factory holds a UserSurveyResponseRepo
 * provider and a CoroutineDispatcher provider and resolves both each time get is called. It passes
 * them to newInstance, so every get returns a distinct use case object.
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
public final class SubmitSurveyAnswerUseCase_Factory implements Factory<SubmitSurveyAnswerUseCase> {
  private final Provider<UserSurveyResponseRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public SubmitSurveyAnswerUseCase_Factory(Provider<UserSurveyResponseRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public SubmitSurveyAnswerUseCase get() {
    // The repo provider is queried first. If either provider throws, the exception propagates out
    // of get and no use case is created.
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static SubmitSurveyAnswerUseCase_Factory create(
      Provider<UserSurveyResponseRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new SubmitSurveyAnswerUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  // Static and provider-free, for building the use case directly from known dependencies.
  public static SubmitSurveyAnswerUseCase newInstance(UserSurveyResponseRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new SubmitSurveyAnswerUseCase(repo, coroutineDispatcher);
  }
}
