/*
 * Supplies GetStreaksUseCase objects to Dagger by holding a RewardsRepo provider and a coroutine
 * dispatcher provider and combining their values each time get is called.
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
public final class GetStreaksUseCase_Factory implements Factory<GetStreaksUseCase> {
  private final Provider<RewardsRepo> rewardsRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetStreaksUseCase_Factory(Provider<RewardsRepo> rewardsRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.rewardsRepoProvider = rewardsRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // The repository is fetched before the dispatcher, matching newInstance's parameters, and a
  // fresh use case comes back on every call.
  @Override
  public GetStreaksUseCase get() {
    return newInstance(rewardsRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  // Static alternative to the constructor; it resolves nothing and only wraps the given providers.
  public static GetStreaksUseCase_Factory create(Provider<RewardsRepo> rewardsRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetStreaksUseCase_Factory(rewardsRepoProvider, coroutineDispatcherProvider);
  }

  // Directly constructs the use case from a RewardsRepo and a dispatcher, in that order, without
  // going through any provider.
  public static GetStreaksUseCase newInstance(RewardsRepo rewardsRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetStreaksUseCase(rewardsRepo, coroutineDispatcher);
  }
}
