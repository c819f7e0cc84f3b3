/*
 * Builds FirebaseCachePrePopulateUseCase instances for Dagger from a dispatcher provider and a
 * GetAllAvailableJourneysUseCase provider. The constructor and create only store the two
 * providers. On each call, get resolves both, dispatcher first, and passes them to newInstance,
 * which calls the use case constructor.
 */
package com.lorberia.thrive.domain.usecase;

import com.lorberia.thrive.domain.usecase.journey.GetAllAvailableJourneysUseCase;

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
    "rawtypes"
})
public final class FirebaseCachePrePopulateUseCase_Factory implements Factory<FirebaseCachePrePopulateUseCase> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<GetAllAvailableJourneysUseCase> getAllAvailableJourneysUseCaseProvider;

  // Nothing is resolved here; the providers are kept for later get calls.
  public FirebaseCachePrePopulateUseCase_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GetAllAvailableJourneysUseCase> getAllAvailableJourneysUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.getAllAvailableJourneysUseCaseProvider = getAllAvailableJourneysUseCaseProvider;
  }

  @Override
  public FirebaseCachePrePopulateUseCase get() {
    // Every call yields a new use case built from freshly requested dependencies.
    return newInstance(dispatcherProvider.get(), getAllAvailableJourneysUseCaseProvider.get());
  }

  public static FirebaseCachePrePopulateUseCase_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GetAllAvailableJourneysUseCase> getAllAvailableJourneysUseCaseProvider) {
    return new FirebaseCachePrePopulateUseCase_Factory(dispatcherProvider, getAllAvailableJourneysUseCaseProvider);
  }

  // Arguments follow the use case constructor: the dispatcher first, then the journeys use case.
  public static FirebaseCachePrePopulateUseCase newInstance(CoroutineDispatcher dispatcher,
      GetAllAvailableJourneysUseCase getAllAvailableJourneysUseCase) {
    return new FirebaseCachePrePopulateUseCase(dispatcher, getAllAvailableJourneysUseCase);
  }
}
