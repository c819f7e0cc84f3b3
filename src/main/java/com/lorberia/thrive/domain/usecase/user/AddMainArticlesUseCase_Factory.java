/*
 * Supplies AddMainArticlesUseCase to Dagger by combining a UserProgressRepo, three other use cases
 * and a CoroutineDispatcher. Five providers are stored at construction. get resolves each one in
 * declaration order and passes the results to newInstance, which constructs a new
 * AddMainArticlesUseCase on every call. Resolving the three use-case providers can in turn build
 * those use cases and their own dependencies, so one get may construct a chain of objects.
 */
package com.lorberia.thrive.domain.usecase.user;

import com.lorberia.thrive.domain.repository.UserProgressRepo;
import com.lorberia.thrive.domain.usecase.userprogress.GetOffsetUserDayProgressUseCase;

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
public final class AddMainArticlesUseCase_Factory implements Factory<AddMainArticlesUseCase> {
  private final Provider<UserProgressRepo> progressRepoProvider;

  // This use case comes from the userprogress package, while the other two use-case providers
  // belong to this package.
  private final Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider;

  private final Provider<GetMainArticlesUseCase> getMainArticlesUseCaseProvider;

  private final Provider<GetUserUseCase> getUserUseCaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public AddMainArticlesUseCase_Factory(Provider<UserProgressRepo> progressRepoProvider,
      Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider,
      Provider<GetMainArticlesUseCase> getMainArticlesUseCaseProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.progressRepoProvider = progressRepoProvider;
    this.getOffsetUserDayProgressUseCaseProvider = getOffsetUserDayProgressUseCaseProvider;
    this.getMainArticlesUseCaseProvider = getMainArticlesUseCaseProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AddMainArticlesUseCase get() {
    // The providers run left to right: repo, offset-progress use case, main-articles use case,
    // user use case, then dispatcher. An exception from any one stops the rest, and no instance is
    // built.
    return newInstance(progressRepoProvider.get(), getOffsetUserDayProgressUseCaseProvider.get(), getMainArticlesUseCaseProvider.get(), getUserUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static AddMainArticlesUseCase_Factory create(
      Provider<UserProgressRepo> progressRepoProvider,
      Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider,
      Provider<GetMainArticlesUseCase> getMainArticlesUseCaseProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AddMainArticlesUseCase_Factory(progressRepoProvider, getOffsetUserDayProgressUseCaseProvider, getMainArticlesUseCaseProvider, getUserUseCaseProvider, dispatcherProvider);
  }

  // All five parameters have distinct types, so passing them in the wrong order fails to compile
  // rather than wiring the wrong dependency.
  public static AddMainArticlesUseCase newInstance(UserProgressRepo progressRepo,
      GetOffsetUserDayProgressUseCase getOffsetUserDayProgressUseCase,
      GetMainArticlesUseCase getMainArticlesUseCase, GetUserUseCase getUserUseCase,
      CoroutineDispatcher dispatcher) {
    return new AddMainArticlesUseCase(progressRepo, getOffsetUserDayProgressUseCase, getMainArticlesUseCase, getUserUseCase, dispatcher);
  }
}
