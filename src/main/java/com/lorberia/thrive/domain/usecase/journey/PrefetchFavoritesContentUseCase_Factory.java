/*
 * Produces PrefetchFavoritesContentUseCase for Dagger from a ContentRepo, a PrefetchRewardsUseCase
 * and a coroutine dispatcher. create and the constructor only store the three providers. get()
 * resolves them in that order and passes the values through newInstance to the use case
 * constructor, so every get() returns a newly built use case.
 */
package com.lorberia.thrive.domain.usecase.journey;

import com.lorberia.thrive.domain.repository.ContentRepo;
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
public final class PrefetchFavoritesContentUseCase_Factory implements Factory<PrefetchFavoritesContentUseCase> {
  private final Provider<ContentRepo> contentRepoProvider;

  private final Provider<PrefetchRewardsUseCase> prefetchRewardsUseCaseProvider;

  /**
   * The dispatcher comes last here, as in PrefetchTaskContentUseCase_Factory, and the constructor
   * argument order follows that placement.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public PrefetchFavoritesContentUseCase_Factory(Provider<ContentRepo> contentRepoProvider,
      Provider<PrefetchRewardsUseCase> prefetchRewardsUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contentRepoProvider = contentRepoProvider;
    this.prefetchRewardsUseCaseProvider = prefetchRewardsUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public PrefetchFavoritesContentUseCase get() {
    // If prefetchRewardsUseCaseProvider throws, the dispatcher provider is never called and no use
    // case is created.
    return newInstance(contentRepoProvider.get(), prefetchRewardsUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static PrefetchFavoritesContentUseCase_Factory create(
      Provider<ContentRepo> contentRepoProvider,
      Provider<PrefetchRewardsUseCase> prefetchRewardsUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new PrefetchFavoritesContentUseCase_Factory(contentRepoProvider, prefetchRewardsUseCaseProvider, dispatcherProvider);
  }

  /**
   * Values go to the constructor by position, so callers bypassing the providers must keep this
   * repo, rewards, dispatcher order.
   */
  public static PrefetchFavoritesContentUseCase newInstance(ContentRepo contentRepo,
      PrefetchRewardsUseCase prefetchRewardsUseCase, CoroutineDispatcher dispatcher) {
    return new PrefetchFavoritesContentUseCase(contentRepo, prefetchRewardsUseCase, dispatcher);
  }
}
