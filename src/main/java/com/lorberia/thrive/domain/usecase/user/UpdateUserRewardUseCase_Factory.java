/*
 * Supplies UpdateUserRewardUseCase instances to Dagger by pairing a game-progress repository with
 * a coroutine dispatcher, both looked up from providers each time get() is called.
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
public final class UpdateUserRewardUseCase_Factory implements Factory<UpdateUserRewardUseCase> {
  private final Provider<UserGameProgressRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public UpdateUserRewardUseCase_Factory(Provider<UserGameProgressRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // Returns a new use case on every call; any sharing of the repository comes from how its
  // provider is bound, not from this class.
  @Override
  public UpdateUserRewardUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static UpdateUserRewardUseCase_Factory create(
      Provider<UserGameProgressRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new UpdateUserRewardUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  // A direct construction path for callers that already hold both dependencies; no providers are
  // consulted and the repository comes before the dispatcher.
  public static UpdateUserRewardUseCase newInstance(UserGameProgressRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new UpdateUserRewardUseCase(repo, coroutineDispatcher);
  }
}
