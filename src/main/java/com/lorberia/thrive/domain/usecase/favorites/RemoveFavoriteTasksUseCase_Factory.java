/*
 * Supplies RemoveFavoriteTasksUseCase objects, and its layout matches the add-favorite factory. It
 * stores a UserFavoritesRepo provider and a CoroutineDispatcher provider, and each get() resolves
 * both and constructs a new use case through newInstance.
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
public final class RemoveFavoriteTasksUseCase_Factory implements Factory<RemoveFavoriteTasksUseCase> {
  private final Provider<UserFavoritesRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public RemoveFavoriteTasksUseCase_Factory(Provider<UserFavoritesRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  /**
   * Nothing is cached between calls. Calling this twice asks each provider twice and returns two
   * separate use case objects.
   */
  @Override
  public RemoveFavoriteTasksUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static RemoveFavoriteTasksUseCase_Factory create(
      Provider<UserFavoritesRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new RemoveFavoriteTasksUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  /**
   * This is a direct construction path with no providers, used by get() and available to callers
   * that already hold a repo and a dispatcher.
   */
  public static RemoveFavoriteTasksUseCase newInstance(UserFavoritesRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new RemoveFavoriteTasksUseCase(repo, coroutineDispatcher);
  }
}
