/*
 * Builds GetJourneyPriorityUseCase instances from just two providers, a JourneyRepo and a
 * CoroutineDispatcher. Unlike most journey lookup factories in this package, it takes no
 * MoshiConverter.
 */
package com.lorberia.thrive.domain.usecase.journey;

import com.lorberia.thrive.domain.repository.JourneyRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetJourneyPriorityUseCase_Factory implements Factory<GetJourneyPriorityUseCase> {
  private final Provider<JourneyRepo> journeyRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetJourneyPriorityUseCase_Factory(Provider<JourneyRepo> journeyRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    // Providers are kept unresolved until get(), and null is not checked here.
    this.journeyRepoProvider = journeyRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetJourneyPriorityUseCase get() {
    // Each call resolves the repo first, then the dispatcher, and returns a new use case without
    // caching it.
    return newInstance(journeyRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetJourneyPriorityUseCase_Factory create(
      Provider<JourneyRepo> journeyRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetJourneyPriorityUseCase_Factory(journeyRepoProvider, coroutineDispatcherProvider);
  }

  /**
   * Direct constructor call, with parameters in the same order as the use case's constructor.
   */
  public static GetJourneyPriorityUseCase newInstance(JourneyRepo journeyRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetJourneyPriorityUseCase(journeyRepo, coroutineDispatcher);
  }
}
