/*
 * Supplies Dagger with CreateUserGameProgressUseCase objects from a UserGameProgressRepo provider
 * and a coroutine dispatcher provider. Every get() reads both providers and hands them to
 * newInstance, so each call creates a new use case.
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
public final class CreateUserGameProgressUseCase_Factory implements Factory<CreateUserGameProgressUseCase> {
  /**
   * In this class and GetUserGameProgressUseCase_Factory the repo comes before the dispatcher,
   * which is the reverse of the sapling and level factories.
   */
  private final Provider<UserGameProgressRepo> userGameProgressRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public CreateUserGameProgressUseCase_Factory(
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.userGameProgressRepoProvider = userGameProgressRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public CreateUserGameProgressUseCase get() {
    // The repo is read before the dispatcher, matching newInstance. If the repo provider throws,
    // the dispatcher provider is never asked.
    return newInstance(userGameProgressRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static CreateUserGameProgressUseCase_Factory create(
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new CreateUserGameProgressUseCase_Factory(userGameProgressRepoProvider, coroutineDispatcherProvider);
  }

  /**
   * Builds directly from ready-made dependencies. Both get() and outside callers can use it.
   */
  public static CreateUserGameProgressUseCase newInstance(UserGameProgressRepo userGameProgressRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new CreateUserGameProgressUseCase(userGameProgressRepo, coroutineDispatcher);
  }
}
