/*
 * Provides UpdateUserRewardsAndStreaksUseCase to Dagger. Providers for a game-progress repository
 * and a coroutine dispatcher are held from construction, and get() resolves them in that order and
 * hands both to newInstance.
 */
package com.lorberia.thrive.domain.usecase.user;

import com.lorberia.thrive.domain.repository.UserGameProgressRepo;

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
public final class UpdateUserRewardsAndStreaksUseCase_Factory implements Factory<UpdateUserRewardsAndStreaksUseCase> {
  private final Provider<UserGameProgressRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public UpdateUserRewardsAndStreaksUseCase_Factory(Provider<UserGameProgressRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // Resolves the repository provider first; if it throws, the dispatcher provider is never asked
  // and no use case is created.
  @Override
  public UpdateUserRewardsAndStreaksUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  // Only stores the providers; the dependencies are not resolved until get(), so create is cheap
  // to call while the graph is being wired.
  public static UpdateUserRewardsAndStreaksUseCase_Factory create(
      Provider<UserGameProgressRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new UpdateUserRewardsAndStreaksUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  public static UpdateUserRewardsAndStreaksUseCase newInstance(UserGameProgressRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new UpdateUserRewardsAndStreaksUseCase(repo, coroutineDispatcher);
  }
}
