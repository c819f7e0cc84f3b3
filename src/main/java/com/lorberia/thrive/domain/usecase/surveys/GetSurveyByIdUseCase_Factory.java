/*
 * Supplies GetSurveyByIdUseCase to Dagger from a SurveysRepo provider and a CoroutineDispatcher
 * provider. get resolves both at call time and forwards them through newInstance, which constructs
 * a new use case per call.
 */
package com.lorberia.thrive.domain.usecase.surveys;

import com.lorberia.thrive.domain.repository.SurveysRepo;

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
public final class GetSurveyByIdUseCase_Factory implements Factory<GetSurveyByIdUseCase> {
  // Unlike the survey-response factories, this one depends on SurveysRepo, not
  // UserSurveyResponseRepo.
  private final Provider<SurveysRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetSurveyByIdUseCase_Factory(Provider<SurveysRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetSurveyByIdUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetSurveyByIdUseCase_Factory create(Provider<SurveysRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetSurveyByIdUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  // Usable without the factory when both dependencies are already at hand. get routes through it,
  // so there is a single construction path.
  public static GetSurveyByIdUseCase newInstance(SurveysRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetSurveyByIdUseCase(repo, coroutineDispatcher);
  }
}
