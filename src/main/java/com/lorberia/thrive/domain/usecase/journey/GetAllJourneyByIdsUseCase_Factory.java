/*
 * Supplies GetAllJourneyByIdsUseCase objects. Three stored providers for the JourneyRepo,
 * MoshiConverter and CoroutineDispatcher are resolved on each get() and passed through newInstance
 * to the constructor. The same three-dependency shape recurs in the single-journey and section
 * lookup factories of this package.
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
public final class GetAllJourneyByIdsUseCase_Factory implements Factory<GetAllJourneyByIdsUseCase> {
  private final Provider<JourneyRepo> repoProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetAllJourneyByIdsUseCase_Factory(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    // Only provider references are saved here. No dependency is resolved until get(), and null
    // providers are not rejected at this point.
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetAllJourneyByIdsUseCase get() {
    // There is no caching, so two get() calls give two use case objects. Those objects still share
    // dependencies whenever the providers return the same instances.
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetAllJourneyByIdsUseCase_Factory create(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetAllJourneyByIdsUseCase_Factory(repoProvider, moshiConverterProvider, coroutineDispatcherProvider);
  }

  /**
   * The single constructor call used by get(), so the parameter order here must follow the use
   * case's constructor.
   */
  public static GetAllJourneyByIdsUseCase newInstance(JourneyRepo repo,
      MoshiConverter moshiConverter, CoroutineDispatcher coroutineDispatcher) {
    return new GetAllJourneyByIdsUseCase(repo, moshiConverter, coroutineDispatcher);
  }
}
