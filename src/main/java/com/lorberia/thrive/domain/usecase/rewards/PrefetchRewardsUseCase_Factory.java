/*
 * Supplies PrefetchRewardsUseCase objects to Dagger. A RewardsRepo provider and a coroutine
 * dispatcher provider are stored at construction and read only when get asks for a new use case.
 */
package com.lorberia.thrive.domain.usecase.rewards;

import com.lorberia.thrive.domain.repository.RewardsRepo;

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
    "KotlinInternalInJava",
    "cast"
})
public final class PrefetchRewardsUseCase_Factory implements Factory<PrefetchRewardsUseCase> {
  private final Provider<RewardsRepo> rewardsRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public PrefetchRewardsUseCase_Factory(Provider<RewardsRepo> rewardsRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.rewardsRepoProvider = rewardsRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // Every call resolves both providers again and constructs a new PrefetchRewardsUseCase. Nothing
  // is shared between results unless a provider itself returns the same object.
  @Override
  public PrefetchRewardsUseCase get() {
    return newInstance(rewardsRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static PrefetchRewardsUseCase_Factory create(Provider<RewardsRepo> rewardsRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new PrefetchRewardsUseCase_Factory(rewardsRepoProvider, coroutineDispatcherProvider);
  }

  // Parameter order, repository then dispatcher, matches the use case constructor it calls.
  public static PrefetchRewardsUseCase newInstance(RewardsRepo rewardsRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new PrefetchRewardsUseCase(rewardsRepo, coroutineDispatcher);
  }
}
