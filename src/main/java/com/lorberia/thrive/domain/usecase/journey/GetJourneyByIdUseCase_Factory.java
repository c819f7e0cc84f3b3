/*
 * Produces a GetJourneyByIdUseCase for each request. The factory holds providers for a
 * JourneyRepo, a MoshiConverter and a CoroutineDispatcher. get() resolves those providers in that
 * order and forwards the results to newInstance, which calls the use case constructor.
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
public final class GetJourneyByIdUseCase_Factory implements Factory<GetJourneyByIdUseCase> {
  private final Provider<JourneyRepo> repoProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetJourneyByIdUseCase_Factory(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    // The constructor stores the providers as given, without resolving them or checking them for
    // null.
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetJourneyByIdUseCase get() {
    // A new use case is built on every call. Any sharing of the repository, converter or
    // dispatcher between instances comes from the providers, not from this class.
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetJourneyByIdUseCase_Factory create(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetJourneyByIdUseCase_Factory(repoProvider, moshiConverterProvider, coroutineDispatcherProvider);
  }

  /**
   * Lets a caller that already holds the three dependencies construct the use case without going
   * through any providers.
   */
  public static GetJourneyByIdUseCase newInstance(JourneyRepo repo,
      MoshiConverter moshiConverter, CoroutineDispatcher coroutineDispatcher) {
    return new GetJourneyByIdUseCase(repo, moshiConverter, coroutineDispatcher);
  }
}
