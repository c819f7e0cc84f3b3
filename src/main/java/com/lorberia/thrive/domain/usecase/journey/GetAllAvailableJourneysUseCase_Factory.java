/*
 * Creates GetAllAvailableJourneysUseCase instances from a GetAllActiveJourneysUseCase provider and
 * a CoroutineDispatcher provider. get() resolves both and passes them to newInstance. As a result,
 * this use case is layered on another use case instead of on a repository.
 */
package com.lorberia.thrive.domain.usecase.journey;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetAllAvailableJourneysUseCase_Factory implements Factory<GetAllAvailableJourneysUseCase> {
  /**
   * The factory above shows that GetAllActiveJourneysUseCase's constructor takes a JourneyRepo, a
   * MoshiConverter and a dispatcher. This provider is queried again on each get().
   */
  private final Provider<GetAllActiveJourneysUseCase> getAllActiveJourneysUseCaseProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetAllAvailableJourneysUseCase_Factory(
      Provider<GetAllActiveJourneysUseCase> getAllActiveJourneysUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.getAllActiveJourneysUseCaseProvider = getAllActiveJourneysUseCaseProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetAllAvailableJourneysUseCase get() {
    // Each call yields a fresh use case. The active-journeys provider is queried before the
    // dispatcher provider, following argument evaluation order.
    return newInstance(getAllActiveJourneysUseCaseProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetAllAvailableJourneysUseCase_Factory create(
      Provider<GetAllActiveJourneysUseCase> getAllActiveJourneysUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetAllAvailableJourneysUseCase_Factory(getAllActiveJourneysUseCaseProvider, coroutineDispatcherProvider);
  }

  /**
   * Bypasses the providers and calls the constructor with values the caller already holds.
   */
  public static GetAllAvailableJourneysUseCase newInstance(
      GetAllActiveJourneysUseCase getAllActiveJourneysUseCase,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetAllAvailableJourneysUseCase(getAllActiveJourneysUseCase, coroutineDispatcher);
  }
}
