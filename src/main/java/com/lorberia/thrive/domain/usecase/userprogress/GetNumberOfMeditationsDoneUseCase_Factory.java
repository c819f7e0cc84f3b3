/*
 * Builds GetNumberOfMeditationsDoneUseCase, which depends on another use case,
 * GetUserProgressMetaDataUseCase, plus a coroutine dispatcher, rather than on a repository. That
 * dependency arrives through a provider, which can be backed by
 * GetUserProgressMetaDataUseCase_Factory in this same package. In that case a get() here also
 * resolves a repository, a MoshiConverter and a dispatcher one level down.
 */
package com.lorberia.thrive.domain.usecase.userprogress;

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
public final class GetNumberOfMeditationsDoneUseCase_Factory implements Factory<GetNumberOfMeditationsDoneUseCase> {
  // Holds a provider of a use case, not of a repository; reading it can trigger construction of
  // that use case with its own dependencies.
  private final Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetNumberOfMeditationsDoneUseCase_Factory(
      Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.getUserProgressMetaDataUseCaseProvider = getUserProgressMetaDataUseCaseProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetNumberOfMeditationsDoneUseCase get() {
    return newInstance(getUserProgressMetaDataUseCaseProvider.get(), coroutineDispatcherProvider.get());
  }

  // Wraps the two providers in a new factory without reading either one.
  public static GetNumberOfMeditationsDoneUseCase_Factory create(
      Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetNumberOfMeditationsDoneUseCase_Factory(getUserProgressMetaDataUseCaseProvider, coroutineDispatcherProvider);
  }

  // Direct construction from a ready metadata use case and dispatcher, with no providers involved.
  public static GetNumberOfMeditationsDoneUseCase newInstance(
      GetUserProgressMetaDataUseCase getUserProgressMetaDataUseCase,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetNumberOfMeditationsDoneUseCase(getUserProgressMetaDataUseCase, coroutineDispatcher);
  }
}
