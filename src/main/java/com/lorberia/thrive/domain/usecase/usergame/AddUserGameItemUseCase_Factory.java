/*
 * Supplies Dagger with AddUserGameItemUseCase objects built from two providers, one for a
 * coroutine dispatcher and one for a UserGameItemRepo. The constructor or create stores the
 * providers, and every get() reads both of them and passes the results to newInstance, which calls
 * the use case constructor.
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
public final class AddUserGameItemUseCase_Factory implements Factory<AddUserGameItemUseCase> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<UserGameItemRepo> userGameItemRepoProvider;

  public AddUserGameItemUseCase_Factory(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserGameItemRepo> userGameItemRepoProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.userGameItemRepoProvider = userGameItemRepoProvider;
  }

  @Override
  public AddUserGameItemUseCase get() {
    // The dispatcher comes first and the repo second because that is newInstance's parameter
    // order. Java evaluates arguments left to right, so if the dispatcher provider throws, the
    // repo provider is never asked.
    return newInstance(coroutineDispatcherProvider.get(), userGameItemRepoProvider.get());
  }

  public static AddUserGameItemUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserGameItemRepo> userGameItemRepoProvider) {
    return new AddUserGameItemUseCase_Factory(coroutineDispatcherProvider, userGameItemRepoProvider);
  }

  /**
   * get() also builds through this method, so all construction goes through one constructor call.
   */
  public static AddUserGameItemUseCase newInstance(CoroutineDispatcher coroutineDispatcher,
      UserGameItemRepo userGameItemRepo) {
    return new AddUserGameItemUseCase(coroutineDispatcher, userGameItemRepo);
  }
}
