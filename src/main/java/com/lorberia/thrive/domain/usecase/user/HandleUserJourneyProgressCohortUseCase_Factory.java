/*
 * Builds HandleUserJourneyProgressCohortUseCase for Dagger from four dependencies: an
 * UpdateUserUseCase, a UserRepo, a GetMainArticlesUseCase and a coroutine dispatcher. The
 * constructor and create just keep the four providers. get() resolves them in that order and
 * passes the results to newInstance, which calls the use case constructor. Two of the dependencies
 * are themselves use cases, so resolving them can trigger their own construction through their
 * providers.
 */
package com.lorberia.thrive.domain.usecase.user;

import com.lorberia.thrive.domain.repository.UserRepo;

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
    "rawtypes"
})
public final class HandleUserJourneyProgressCohortUseCase_Factory implements Factory<HandleUserJourneyProgressCohortUseCase> {
  private final Provider<UpdateUserUseCase> updateUserUseCaseProvider;

  private final Provider<UserRepo> userRepoProvider;

  private final Provider<GetMainArticlesUseCase> getMainArticlesUseCaseProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public HandleUserJourneyProgressCohortUseCase_Factory(
      Provider<UpdateUserUseCase> updateUserUseCaseProvider, Provider<UserRepo> userRepoProvider,
      Provider<GetMainArticlesUseCase> getMainArticlesUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.updateUserUseCaseProvider = updateUserUseCaseProvider;
    this.userRepoProvider = userRepoProvider;
    this.getMainArticlesUseCaseProvider = getMainArticlesUseCaseProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public HandleUserJourneyProgressCohortUseCase get() {
    // Each call creates a new use case. With an unscoped binding, the UpdateUserUseCase and
    // GetMainArticlesUseCase providers may also build fresh instances on every call.
    return newInstance(updateUserUseCaseProvider.get(), userRepoProvider.get(), getMainArticlesUseCaseProvider.get(), coroutineDispatcherProvider.get());
  }

  public static HandleUserJourneyProgressCohortUseCase_Factory create(
      Provider<UpdateUserUseCase> updateUserUseCaseProvider, Provider<UserRepo> userRepoProvider,
      Provider<GetMainArticlesUseCase> getMainArticlesUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new HandleUserJourneyProgressCohortUseCase_Factory(updateUserUseCaseProvider, userRepoProvider, getMainArticlesUseCaseProvider, coroutineDispatcherProvider);
  }

  // Parameter order mirrors the use case constructor and must stay in step with it.
  public static HandleUserJourneyProgressCohortUseCase newInstance(
      UpdateUserUseCase updateUserUseCase, UserRepo userRepo,
      GetMainArticlesUseCase getMainArticlesUseCase, CoroutineDispatcher coroutineDispatcher) {
    return new HandleUserJourneyProgressCohortUseCase(updateUserUseCase, userRepo, getMainArticlesUseCase, coroutineDispatcher);
  }
}
