/*
 * Supplies Dagger with GetUserGameProgressUseCase objects from a UserGameProgressRepo provider and
 * a coroutine dispatcher provider. The providers are stored once, and each get() resolves them and
 * calls newInstance, so every call creates a new use case object.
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
public final class GetUserGameProgressUseCase_Factory implements Factory<GetUserGameProgressUseCase> {
  /**
   * The repo is first in every parameter list in this class, and get() keeps that order when it
   * calls newInstance.
   */
  private final Provider<UserGameProgressRepo> userGameProgressRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetUserGameProgressUseCase_Factory(
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.userGameProgressRepoProvider = userGameProgressRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetUserGameProgressUseCase get() {
    // Arguments are evaluated left to right, repo then dispatcher. An exception from the repo
    // provider skips the dispatcher lookup.
    return newInstance(userGameProgressRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetUserGameProgressUseCase_Factory create(
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetUserGameProgressUseCase_Factory(userGameProgressRepoProvider, coroutineDispatcherProvider);
  }

  /**
   * This is the only place in this class where the use case constructor is called.
   */
  public static GetUserGameProgressUseCase newInstance(UserGameProgressRepo userGameProgressRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetUserGameProgressUseCase(userGameProgressRepo, coroutineDispatcher);
  }
}
