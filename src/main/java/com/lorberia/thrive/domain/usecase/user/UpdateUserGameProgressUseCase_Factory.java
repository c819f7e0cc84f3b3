/*
 * Supplies UpdateUserGameProgressUseCase to Dagger. A game-progress repository provider and a
 * dispatcher provider are stored at construction, and every get() resolves both and builds a new
 * use case through newInstance.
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
public final class UpdateUserGameProgressUseCase_Factory implements Factory<UpdateUserGameProgressUseCase> {
  private final Provider<UserGameProgressRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public UpdateUserGameProgressUseCase_Factory(Provider<UserGameProgressRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // Nothing is memoized, so two calls give two distinct use case objects even when the providers
  // return the same repository and dispatcher.
  @Override
  public UpdateUserGameProgressUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static UpdateUserGameProgressUseCase_Factory create(
      Provider<UserGameProgressRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new UpdateUserGameProgressUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  // Takes the repository first and the dispatcher second, the same order as the constructor it
  // calls; keep them aligned if a dependency is added.
  public static UpdateUserGameProgressUseCase newInstance(UserGameProgressRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new UpdateUserGameProgressUseCase(repo, coroutineDispatcher);
  }
}
