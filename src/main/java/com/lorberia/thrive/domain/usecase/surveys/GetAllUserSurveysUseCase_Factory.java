/*
 * Supplies GetAllUserSurveysUseCase to Dagger, pairing a UserSurveyResponseRepo with a
 * CoroutineDispatcher. Both providers are kept from construction and read only when get runs.
 * newInstance then turns the two results into a new use case each time.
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
public final class GetAllUserSurveysUseCase_Factory implements Factory<GetAllUserSurveysUseCase> {
  // This is the same repo type that the create, submit and status-update survey factories take, so
  // all four are fed from the same binding key.
  private final Provider<UserSurveyResponseRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetAllUserSurveysUseCase_Factory(Provider<UserSurveyResponseRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetAllUserSurveysUseCase get() {
    // The argument order matches newInstance's parameters, and the two types differ, so a swap
    // would not compile.
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetAllUserSurveysUseCase_Factory create(
      Provider<UserSurveyResponseRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetAllUserSurveysUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  public static GetAllUserSurveysUseCase newInstance(UserSurveyResponseRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetAllUserSurveysUseCase(repo, coroutineDispatcher);
  }
}
