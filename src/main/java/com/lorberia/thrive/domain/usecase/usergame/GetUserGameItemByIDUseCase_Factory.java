/*
 * Supplies Dagger with GetUserGameItemByIDUseCase objects from a coroutine dispatcher provider and
 * a UserGameItemRepo provider. The providers are stored once, and each get() reads both and
 * forwards them to newInstance. Each call therefore creates a new use case object.
 */
package com.lorberia.thrive.domain.usecase.usergame;

import com.lorberia.thrive.domain.repository.UserGameItemRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetUserGameItemByIDUseCase_Factory implements Factory<GetUserGameItemByIDUseCase> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<UserGameItemRepo> userGameItemRepoProvider;

  public GetUserGameItemByIDUseCase_Factory(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserGameItemRepo> userGameItemRepoProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.userGameItemRepoProvider = userGameItemRepoProvider;
  }

  @Override
  public GetUserGameItemByIDUseCase get() {
    // Arguments are read left to right, dispatcher then repo, to match newInstance. A failing
    // dispatcher provider stops the call before the repo is requested.
    return newInstance(coroutineDispatcherProvider.get(), userGameItemRepoProvider.get());
  }

  public static GetUserGameItemByIDUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserGameItemRepo> userGameItemRepoProvider) {
    return new GetUserGameItemByIDUseCase_Factory(coroutineDispatcherProvider, userGameItemRepoProvider);
  }

  /**
   * Takes ready-made dependencies instead of providers, so a caller that already has them can
   * build the use case without a factory.
   */
  public static GetUserGameItemByIDUseCase newInstance(CoroutineDispatcher coroutineDispatcher,
      UserGameItemRepo userGameItemRepo) {
    return new GetUserGameItemByIDUseCase(coroutineDispatcher, userGameItemRepo);
  }
}
