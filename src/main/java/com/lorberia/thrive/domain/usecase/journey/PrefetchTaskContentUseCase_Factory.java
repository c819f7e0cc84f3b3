/*
 * Constructs PrefetchTaskContentUseCase for Dagger from five dependencies: JourneyRepo,
 * ContentRepo, PrefetchRewardsUseCase, MoshiConverter and a coroutine dispatcher. The factory
 * holds one final provider per dependency. get() resolves all five left to right and hands them to
 * newInstance, which forwards them unchanged to the use case constructor. Compared with
 * PrefetchFavoritesContentUseCase_Factory, it adds JourneyRepo in front and MoshiConverter before
 * the dispatcher.
 */
package com.lorberia.thrive.domain.usecase.journey;

import com.lorberia.thrive.data.MoshiConverter;
import com.lorberia.thrive.domain.repository.ContentRepo;
import com.lorberia.thrive.domain.repository.JourneyRepo;
import com.lorberia.thrive.domain.usecase.rewards.PrefetchRewardsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PrefetchTaskContentUseCase_Factory implements Factory<PrefetchTaskContentUseCase> {
  private final Provider<JourneyRepo> journeyRepoProvider;

  private final Provider<ContentRepo> contentRepoProvider;

  private final Provider<PrefetchRewardsUseCase> prefetchRewardsUseCaseProvider;

  /**
   * Supplies the MoshiConverter, the fourth constructor argument, placed just before the
   * dispatcher.
   */
  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Stores the providers without resolving them, so creating the factory does no work on any repo.
   * A null provider fails only later, inside get().
   */
  public PrefetchTaskContentUseCase_Factory(Provider<JourneyRepo> journeyRepoProvider,
      Provider<ContentRepo> contentRepoProvider,
      Provider<PrefetchRewardsUseCase> prefetchRewardsUseCaseProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.journeyRepoProvider = journeyRepoProvider;
    this.contentRepoProvider = contentRepoProvider;
    this.prefetchRewardsUseCaseProvider = prefetchRewardsUseCaseProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public PrefetchTaskContentUseCase get() {
    // Makes five provider calls per invocation, so building two use cases means ten calls. Whether
    // those calls return shared instances is up to each provider.
    return newInstance(journeyRepoProvider.get(), contentRepoProvider.get(), prefetchRewardsUseCaseProvider.get(), moshiConverterProvider.get(), dispatcherProvider.get());
  }

  public static PrefetchTaskContentUseCase_Factory create(
      Provider<JourneyRepo> journeyRepoProvider, Provider<ContentRepo> contentRepoProvider,
      Provider<PrefetchRewardsUseCase> prefetchRewardsUseCaseProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new PrefetchTaskContentUseCase_Factory(journeyRepoProvider, contentRepoProvider, prefetchRewardsUseCaseProvider, moshiConverterProvider, dispatcherProvider);
  }

  /**
   * Parameter order must mirror the PrefetchTaskContentUseCase constructor, since the values are
   * passed by position without renaming or conversion.
   */
  public static PrefetchTaskContentUseCase newInstance(JourneyRepo journeyRepo,
      ContentRepo contentRepo, PrefetchRewardsUseCase prefetchRewardsUseCase,
      MoshiConverter moshiConverter, CoroutineDispatcher dispatcher) {
    return new PrefetchTaskContentUseCase(journeyRepo, contentRepo, prefetchRewardsUseCase, moshiConverter, dispatcher);
  }
}
