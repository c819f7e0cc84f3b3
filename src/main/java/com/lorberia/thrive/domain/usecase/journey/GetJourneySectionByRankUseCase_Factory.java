/*
 * Produces GetJourneySectionByRankUseCase objects from three providers: JourneyRepo,
 * MoshiConverter and CoroutineDispatcher. get() draws one value from each and passes them to
 * newInstance, which calls the constructor. create() builds a factory around the same providers
 * without resolving any of them, so no dependency is touched until the first get().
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
public final class GetJourneySectionByRankUseCase_Factory implements Factory<GetJourneySectionByRankUseCase> {
  private final Provider<JourneyRepo> repoProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetJourneySectionByRankUseCase_Factory(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    // The provider references are stored as-is; a null is not detected until get() dereferences
    // it.
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetJourneySectionByRankUseCase get() {
    // The repo, converter and dispatcher are requested left to right, and a fresh use case is
    // returned each time with no cached instance.
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetJourneySectionByRankUseCase_Factory create(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetJourneySectionByRankUseCase_Factory(repoProvider, moshiConverterProvider, coroutineDispatcherProvider);
  }

  /**
   * Takes already resolved dependencies and calls the constructor directly, so its parameter order
   * has to track that constructor.
   */
  public static GetJourneySectionByRankUseCase newInstance(JourneyRepo repo,
      MoshiConverter moshiConverter, CoroutineDispatcher coroutineDispatcher) {
    return new GetJourneySectionByRankUseCase(repo, moshiConverter, coroutineDispatcher);
  }
}
