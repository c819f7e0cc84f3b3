/*
 * Builds AddTaskInDayCompletionMap with four dependencies: a progress repository, a user
 * repository, a GetUserUseCase and a coroutine dispatcher. The factory keeps one provider per
 * dependency. It reads all four only inside get() and hands the values to newInstance in the order
 * the constructor declares them. Because GetUserUseCase arrives through a provider too, the map
 * gets both direct repository access and that use case's behaviour.
 */
package com.lorberia.thrive.domain.usecase.userprogress;

import com.lorberia.thrive.domain.repository.UserProgressRepo;
import com.lorberia.thrive.domain.repository.UserRepo;
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase;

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
public final class AddTaskInDayCompletionMap_Factory implements Factory<AddTaskInDayCompletionMap> {
  // Provider for the progress repository, which newInstance receives as its first argument.
  private final Provider<UserProgressRepo> userProgressRepoProvider;

  private final Provider<UserRepo> userRepoProvider;

  // Gives the built object a use case as a dependency rather than a plain repository, alongside
  // the separate UserRepo provider.
  private final Provider<GetUserUseCase> getUserUseCaseProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public AddTaskInDayCompletionMap_Factory(Provider<UserProgressRepo> userProgressRepoProvider,
      Provider<UserRepo> userRepoProvider, Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.userProgressRepoProvider = userProgressRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public AddTaskInDayCompletionMap get() {
    return newInstance(userProgressRepoProvider.get(), userRepoProvider.get(), getUserUseCaseProvider.get(), coroutineDispatcherProvider.get());
  }

  // Stores the four providers without resolving any of them; argument order matches the
  // constructor's.
  public static AddTaskInDayCompletionMap_Factory create(
      Provider<UserProgressRepo> userProgressRepoProvider, Provider<UserRepo> userRepoProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new AddTaskInDayCompletionMap_Factory(userProgressRepoProvider, userRepoProvider, getUserUseCaseProvider, coroutineDispatcherProvider);
  }

  // Direct construction that needs no providers, with the arguments in the same order as the
  // constructor.
  public static AddTaskInDayCompletionMap newInstance(UserProgressRepo userProgressRepo,
      UserRepo userRepo, GetUserUseCase getUserUseCase, CoroutineDispatcher coroutineDispatcher) {
    return new AddTaskInDayCompletionMap(userProgressRepo, userRepo, getUserUseCase, coroutineDispatcher);
  }
}
