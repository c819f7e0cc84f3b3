/*
 * Makes SetActiveInLocalUseCase for Dagger out of a UserRepo and a coroutine dispatcher. The two
 * providers are stored untouched. get() resolves them, repo first, and newInstance passes them
 * straight to the use case constructor.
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
public final class SetActiveInLocalUseCase_Factory implements Factory<SetActiveInLocalUseCase> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public SetActiveInLocalUseCase_Factory(Provider<UserRepo> userRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.userRepoProvider = userRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public SetActiveInLocalUseCase get() {
    // No instance is cached, so each call yields a new SetActiveInLocalUseCase. Whether the repo
    // or dispatcher is shared is decided by their own providers.
    return newInstance(userRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static SetActiveInLocalUseCase_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new SetActiveInLocalUseCase_Factory(userRepoProvider, coroutineDispatcherProvider);
  }

  // Lets the use case be built from plain objects without going through Provider.
  public static SetActiveInLocalUseCase newInstance(UserRepo userRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new SetActiveInLocalUseCase(userRepo, coroutineDispatcher);
  }
}
