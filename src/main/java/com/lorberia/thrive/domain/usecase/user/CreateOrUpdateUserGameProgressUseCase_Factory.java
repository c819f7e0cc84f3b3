/*
 * Supplies CreateOrUpdateUserGameProgressUseCase to Dagger from three use cases, a
 * UserGameProgressRepo and a CoroutineDispatcher. The factory stores five providers and does no
 * work until get, which resolves them in order and passes the results to newInstance to construct
 * a new use case. The three use cases come from the game, usergameprogress and user packages, so
 * building one instance can also construct those use cases through their providers.
 */
package com.lorberia.thrive.domain.usecase.user;

import com.lorberia.thrive.domain.repository.UserGameProgressRepo;
import com.lorberia.thrive.domain.usecase.game.GetGameItemsUseCase;
import com.lorberia.thrive.domain.usecase.usergameprogress.GetUserGameProgressUseCase;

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
public final class CreateOrUpdateUserGameProgressUseCase_Factory implements Factory<CreateOrUpdateUserGameProgressUseCase> {
  private final Provider<GetGameItemsUseCase> getGameItemsUseCaseProvider;

  private final Provider<GetUserGameProgressUseCase> getUserGameProgressUseCaseProvider;

  private final Provider<UpdateUserObjectsUseCase> updateUserObjectsUseCaseProvider;

  // The repo is listed after the three use cases, unlike the other factories here where the repo
  // comes first. The constructor, create and newInstance all keep this order.
  private final Provider<UserGameProgressRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public CreateOrUpdateUserGameProgressUseCase_Factory(
      Provider<GetGameItemsUseCase> getGameItemsUseCaseProvider,
      Provider<GetUserGameProgressUseCase> getUserGameProgressUseCaseProvider,
      Provider<UpdateUserObjectsUseCase> updateUserObjectsUseCaseProvider,
      Provider<UserGameProgressRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.getGameItemsUseCaseProvider = getGameItemsUseCaseProvider;
    this.getUserGameProgressUseCaseProvider = getUserGameProgressUseCaseProvider;
    this.updateUserObjectsUseCaseProvider = updateUserObjectsUseCaseProvider;
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public CreateOrUpdateUserGameProgressUseCase get() {
    // Each call resolves all five providers afresh. If any one throws, the later providers are not
    // read and the exception leaves get.
    return newInstance(getGameItemsUseCaseProvider.get(), getUserGameProgressUseCaseProvider.get(), updateUserObjectsUseCaseProvider.get(), repoProvider.get(), coroutineDispatcherProvider.get());
  }

  // Static entry point equivalent to the constructor, taking the providers in the same order.
  public static CreateOrUpdateUserGameProgressUseCase_Factory create(
      Provider<GetGameItemsUseCase> getGameItemsUseCaseProvider,
      Provider<GetUserGameProgressUseCase> getUserGameProgressUseCaseProvider,
      Provider<UpdateUserObjectsUseCase> updateUserObjectsUseCaseProvider,
      Provider<UserGameProgressRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new CreateOrUpdateUserGameProgressUseCase_Factory(getGameItemsUseCaseProvider, getUserGameProgressUseCaseProvider, updateUserObjectsUseCaseProvider, repoProvider, coroutineDispatcherProvider);
  }

  // The parameters all have different types, so a swapped argument is a compile error. This method
  // is also the path for building the use case from dependencies the caller supplies directly.
  public static CreateOrUpdateUserGameProgressUseCase newInstance(
      GetGameItemsUseCase getGameItemsUseCase, GetUserGameProgressUseCase getUserGameProgressUseCase,
      UpdateUserObjectsUseCase updateUserObjectsUseCase, UserGameProgressRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new CreateOrUpdateUserGameProgressUseCase(getGameItemsUseCase, getUserGameProgressUseCase, updateUserObjectsUseCase, repo, coroutineDispatcher);
  }
}
