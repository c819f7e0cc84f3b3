/*
 * Supplies Dagger with UpdateUserGameProgressLevelUseCase objects from a coroutine dispatcher
 * provider and a UserGameProgressRepo provider. The providers are stored unchanged, and every
 * get() resolves both in order and calls newInstance, so each request creates a new use case.
 */
package com.lorberia.thrive.domain.usecase.usergameprogress;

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
public final class UpdateUserGameProgressLevelUseCase_Factory implements Factory<UpdateUserGameProgressLevelUseCase> {
  /**
   * The dispatcher is listed before the repo, the same as in the sapling factory and the reverse
   * of the create and get progress factories.
   */
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<UserGameProgressRepo> userGameProgressRepoProvider;

  public UpdateUserGameProgressLevelUseCase_Factory(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.userGameProgressRepoProvider = userGameProgressRepoProvider;
  }

  @Override
  public UpdateUserGameProgressLevelUseCase get() {
    // Arguments are evaluated left to right, dispatcher then repo. An exception from the first
    // provider skips the second.
    return newInstance(coroutineDispatcherProvider.get(), userGameProgressRepoProvider.get());
  }

  public static UpdateUserGameProgressLevelUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider) {
    return new UpdateUserGameProgressLevelUseCase_Factory(coroutineDispatcherProvider, userGameProgressRepoProvider);
  }

  /**
   * get() builds through this method, and a caller holding both dependencies can also call it
   * without a factory.
   */
  public static UpdateUserGameProgressLevelUseCase newInstance(
      CoroutineDispatcher coroutineDispatcher, UserGameProgressRepo userGameProgressRepo) {
    return new UpdateUserGameProgressLevelUseCase(coroutineDispatcher, userGameProgressRepo);
  }
}
