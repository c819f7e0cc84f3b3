/*
 * Creates GetJourneySectionsByIdsUseCase instances for injection. The factory stores providers for
 * a JourneyRepo, a MoshiConverter and a CoroutineDispatcher. Each get() resolves them and forwards
 * them to newInstance, where the constructor call lives. create() is a static shortcut that only
 * wraps the providers, so resolution is deferred until get().
 */
package com.lorberia.thrive.domain.usecase.journey;

import com.lorberia.thrive.data.MoshiConverter;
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
public final class GetJourneySectionsByIdsUseCase_Factory implements Factory<GetJourneySectionsByIdsUseCase> {
  private final Provider<JourneyRepo> repoProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetJourneySectionsByIdsUseCase_Factory(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    // Assignments only: the providers are neither resolved nor checked for null at this point.
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetJourneySectionsByIdsUseCase get() {
    // Each call yields a separate use case. The providers are queried repo first, then converter,
    // then dispatcher.
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetJourneySectionsByIdsUseCase_Factory create(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetJourneySectionsByIdsUseCase_Factory(repoProvider, moshiConverterProvider, coroutineDispatcherProvider);
  }

  /**
   * Builds the use case directly from supplied dependencies, with arguments in the constructor's
   * own order.
   */
  public static GetJourneySectionsByIdsUseCase newInstance(JourneyRepo repo,
      MoshiConverter moshiConverter, CoroutineDispatcher coroutineDispatcher) {
    return new GetJourneySectionsByIdsUseCase(repo, moshiConverter, coroutineDispatcher);
  }
}
