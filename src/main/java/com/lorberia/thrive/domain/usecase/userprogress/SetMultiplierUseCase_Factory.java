/*
 * Supplies SetMultiplierUseCase instances built from a UserProgressRepo and a CoroutineDispatcher,
 * each held behind a provider. The constructor stores the providers. get() resolves them when
 * called and passes them to newInstance, which is the single place the use case constructor is
 * invoked.
 */
package com.lorberia.thrive.domain.usecase.userprogress;

import com.lorberia.thrive.domain.repository.UserProgressRepo;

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
public final class SetMultiplierUseCase_Factory implements Factory<SetMultiplierUseCase> {
  // Provider for the progress repository that the created use case receives first.
  private final Provider<UserProgressRepo> userProgressRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public SetMultiplierUseCase_Factory(Provider<UserProgressRepo> userProgressRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.userProgressRepoProvider = userProgressRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public SetMultiplierUseCase get() {
    return newInstance(userProgressRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  // Wraps the providers in a new factory, deferring all resolution to get().
  public static SetMultiplierUseCase_Factory create(
      Provider<UserProgressRepo> userProgressRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new SetMultiplierUseCase_Factory(userProgressRepoProvider, coroutineDispatcherProvider);
  }

  // Lets callers construct the use case directly from resolved dependencies.
  public static SetMultiplierUseCase newInstance(UserProgressRepo userProgressRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new SetMultiplierUseCase(userProgressRepo, coroutineDispatcher);
  }
}
