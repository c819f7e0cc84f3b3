/*
 * Makes GetUserUseCase instances for Dagger by pairing a UserRepo with a coroutine dispatcher. The
 * two providers are kept as given and are only asked for values inside get(), which forwards those
 * values to newInstance and so to the use case constructor.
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
public final class GetUserUseCase_Factory implements Factory<GetUserUseCase> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetUserUseCase_Factory(Provider<UserRepo> userRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.userRepoProvider = userRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetUserUseCase get() {
    // Providers are resolved in constructor-parameter order, user repo then dispatcher, and every
    // call produces a new GetUserUseCase.
    return newInstance(userRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetUserUseCase_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetUserUseCase_Factory(userRepoProvider, coroutineDispatcherProvider);
  }

  // Argument order must match the GetUserUseCase constructor: repo first, dispatcher second.
  public static GetUserUseCase newInstance(UserRepo userRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetUserUseCase(userRepo, coroutineDispatcher);
  }
}
