/*
 * Creates UpdateDailyGoalUseCase objects for Dagger by combining a game-progress repository and a
 * coroutine dispatcher. Each comes from its own provider at the moment get() runs.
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
public final class UpdateDailyGoalUseCase_Factory implements Factory<UpdateDailyGoalUseCase> {
  private final Provider<UserGameProgressRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public UpdateDailyGoalUseCase_Factory(Provider<UserGameProgressRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // The repository is fetched before the dispatcher, matching the constructor's parameter order,
  // and each call yields a new use case.
  @Override
  public UpdateDailyGoalUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  // create only wraps the two providers and resolves nothing, so an exception from a provider
  // shows up on the first get() call, not here.
  public static UpdateDailyGoalUseCase_Factory create(Provider<UserGameProgressRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new UpdateDailyGoalUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  public static UpdateDailyGoalUseCase newInstance(UserGameProgressRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new UpdateDailyGoalUseCase(repo, coroutineDispatcher);
  }
}
