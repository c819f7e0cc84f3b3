/*
 * Supplies GetGameItemsUseCase objects from a GameItemRepo provider and a CoroutineDispatcher
 * provider. The providers are only stored at construction. Each get() resolves them and hands them
 * to newInstance, so a new use case is built on every request.
 */
package com.lorberia.thrive.domain.usecase.game;

import com.lorberia.thrive.domain.repository.GameItemRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetGameItemsUseCase_Factory implements Factory<GetGameItemsUseCase> {
  private final Provider<GameItemRepo> gameItemRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetGameItemsUseCase_Factory(Provider<GameItemRepo> gameItemRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.gameItemRepoProvider = gameItemRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  /**
   * The game item repo is requested before the dispatcher. If either provider throws, the call
   * fails without building a use case.
   */
  @Override
  public GetGameItemsUseCase get() {
    return newInstance(gameItemRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetGameItemsUseCase_Factory create(Provider<GameItemRepo> gameItemRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetGameItemsUseCase_Factory(gameItemRepoProvider, coroutineDispatcherProvider);
  }

  /**
   * Both get() and direct callers construct through this method, so it is the single point that
   * must track the use case constructor.
   */
  public static GetGameItemsUseCase newInstance(GameItemRepo gameItemRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetGameItemsUseCase(gameItemRepo, coroutineDispatcher);
  }
}
