/*
 * Supplies SetUserPreferencesUseCase instances to a Dagger graph. The graph hands in one provider
 * for the user repository and one for a coroutine dispatcher, and each get() call pulls a value
 * from both and passes them to the use case constructor through newInstance.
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
public final class SetUserPreferencesUseCase_Factory implements Factory<SetUserPreferencesUseCase> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public SetUserPreferencesUseCase_Factory(Provider<UserRepo> userRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.userRepoProvider = userRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // Both providers are asked anew on each call, so whether the repository and dispatcher are
  // shared across calls depends on how those providers are bound, not on this factory.
  @Override
  public SetUserPreferencesUseCase get() {
    return newInstance(userRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static SetUserPreferencesUseCase_Factory create(
      Provider<UserRepo> userRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new SetUserPreferencesUseCase_Factory(userRepoProvider, coroutineDispatcherProvider);
  }

  // Lets callers that already hold the two dependencies build the use case directly, without
  // providers; the argument order matches the constructor.
  public static SetUserPreferencesUseCase newInstance(UserRepo userRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new SetUserPreferencesUseCase(userRepo, coroutineDispatcher);
  }
}
