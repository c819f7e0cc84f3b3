/*
 * Produces UpdateUserFieldUseCase for Dagger: the stored user repository and dispatcher providers
 * are resolved inside get(), and newInstance forwards both values to the constructor.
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
public final class UpdateUserFieldUseCase_Factory implements Factory<UpdateUserFieldUseCase> {
  // Kept for the factory's lifetime and resolved again on every get();
  // SetUserPreferencesUseCase_Factory and UpdateUserUseCase_Factory also take a provider of this
  // type.
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public UpdateUserFieldUseCase_Factory(Provider<UserRepo> userRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.userRepoProvider = userRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public UpdateUserFieldUseCase get() {
    return newInstance(userRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static UpdateUserFieldUseCase_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new UpdateUserFieldUseCase_Factory(userRepoProvider, coroutineDispatcherProvider);
  }

  // Calls the constructor directly with the given repository and dispatcher, with no provider
  // lookups and no caching, so every call returns a distinct object.
  public static UpdateUserFieldUseCase newInstance(UserRepo userRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new UpdateUserFieldUseCase(userRepo, coroutineDispatcher);
  }
}
