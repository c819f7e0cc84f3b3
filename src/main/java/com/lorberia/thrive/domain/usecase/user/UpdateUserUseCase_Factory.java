/*
 * Creates UpdateUserUseCase objects for Dagger from a user repository and a coroutine dispatcher.
 * Each get() resolves both stored providers and builds a fresh use case through newInstance.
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class UpdateUserUseCase_Factory implements Factory<UpdateUserUseCase> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public UpdateUserUseCase_Factory(Provider<UserRepo> userRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.userRepoProvider = userRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // Each call yields a new object; reuse of the repository or dispatcher depends only on how their
  // providers are bound.
  @Override
  public UpdateUserUseCase get() {
    return newInstance(userRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static UpdateUserUseCase_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new UpdateUserUseCase_Factory(userRepoProvider, coroutineDispatcherProvider);
  }

  // Builds the use case straight from the given repository and dispatcher, bypassing providers, in
  // constructor order.
  public static UpdateUserUseCase newInstance(UserRepo userRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new UpdateUserUseCase(userRepo, coroutineDispatcher);
  }
}
