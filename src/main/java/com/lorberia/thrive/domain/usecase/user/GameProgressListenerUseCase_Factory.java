/*
 * Supplies GameProgressListenerUseCase to Dagger from a UserGameProgressRepo provider and a
 * CoroutineDispatcher provider. get resolves both at call time and hands them to newInstance,
 * which constructs a new listener use case on every call, so two get calls never return the same
 * object.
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
    "KotlinInternalInJava"
})
public final class GameProgressListenerUseCase_Factory implements Factory<GameProgressListenerUseCase> {
  // This is the same repo type that CreateOrUpdateUserGameProgressUseCase_Factory and
  // DeleteUserInfoUseCase_Factory take, so all three are fed from one binding key.
  private final Provider<UserGameProgressRepo> userGameProgressRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GameProgressListenerUseCase_Factory(
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.userGameProgressRepoProvider = userGameProgressRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GameProgressListenerUseCase get() {
    return newInstance(userGameProgressRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GameProgressListenerUseCase_Factory create(
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GameProgressListenerUseCase_Factory(userGameProgressRepoProvider, coroutineDispatcherProvider);
  }

  // Builds the use case without providers, taking the repo and then the dispatcher, the same order
  // get uses.
  public static GameProgressListenerUseCase newInstance(UserGameProgressRepo userGameProgressRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new GameProgressListenerUseCase(userGameProgressRepo, coroutineDispatcher);
  }
}
