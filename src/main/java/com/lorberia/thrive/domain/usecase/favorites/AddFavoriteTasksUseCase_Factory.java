/*
 * Supplies AddFavoriteTasksUseCase objects from a UserFavoritesRepo provider and a
 * CoroutineDispatcher provider. create() only stores the two providers. Each get() then resolves
 * both of them and builds a fresh use case through newInstance, so two calls give two distinct
 * objects.
 */
package com.lorberia.thrive.domain.usecase.favorites;

import com.lorberia.thrive.domain.repository.UserFavoritesRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AddFavoriteTasksUseCase_Factory implements Factory<AddFavoriteTasksUseCase> {
  private final Provider<UserFavoritesRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public AddFavoriteTasksUseCase_Factory(Provider<UserFavoritesRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  /**
   * Java evaluates arguments left to right, so the repo provider is asked before the dispatcher
   * provider. If the repo provider throws, the dispatcher provider is never called.
   */
  @Override
  public AddFavoriteTasksUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static AddFavoriteTasksUseCase_Factory create(Provider<UserFavoritesRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new AddFavoriteTasksUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  /**
   * This is the one place that calls the constructor, so a change to the constructor's parameters
   * only needs updating here and in get().
   */
  public static AddFavoriteTasksUseCase newInstance(UserFavoritesRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new AddFavoriteTasksUseCase(repo, coroutineDispatcher);
  }
}
