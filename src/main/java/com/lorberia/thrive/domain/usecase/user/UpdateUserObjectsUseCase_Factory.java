/*
 * Builds UpdateUserObjectsUseCase for Dagger from a coroutine dispatcher and a game-progress
 * repository, each resolved from a provider inside get(). Unlike the other factories in this
 * package that take the same two types, this one puts the dispatcher first in its fields,
 * constructor, create and newInstance.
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
public final class UpdateUserObjectsUseCase_Factory implements Factory<UpdateUserObjectsUseCase> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<UserGameProgressRepo> userGameProgressRepoProvider;

  public UpdateUserObjectsUseCase_Factory(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.userGameProgressRepoProvider = userGameProgressRepoProvider;
  }

  // The dispatcher is resolved before the repository because newInstance and the use case
  // constructor take them in that order; the types differ, so swapping the arguments would not
  // compile.
  @Override
  public UpdateUserObjectsUseCase get() {
    return newInstance(coroutineDispatcherProvider.get(), userGameProgressRepoProvider.get());
  }

  // Callers pass the providers positionally, so the parameter order here must follow the
  // constructor's: dispatcher first, then repository.
  public static UpdateUserObjectsUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider) {
    return new UpdateUserObjectsUseCase_Factory(coroutineDispatcherProvider, userGameProgressRepoProvider);
  }

  public static UpdateUserObjectsUseCase newInstance(CoroutineDispatcher coroutineDispatcher,
      UserGameProgressRepo userGameProgressRepo) {
    return new UpdateUserObjectsUseCase(coroutineDispatcher, userGameProgressRepo);
  }
}
