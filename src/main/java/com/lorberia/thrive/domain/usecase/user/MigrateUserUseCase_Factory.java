/*
 * Gives Dagger a way to build MigrateUserUseCase, whose only dependency is a coroutine dispatcher.
 * The provider is stored at construction, and get() resolves it and hands it to newInstance, which
 * calls the use case constructor.
 */
package com.lorberia.thrive.domain.usecase.user;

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
public final class MigrateUserUseCase_Factory implements Factory<MigrateUserUseCase> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public MigrateUserUseCase_Factory(Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public MigrateUserUseCase get() {
    // A separate MigrateUserUseCase is made on every call, while the dispatcher may be shared,
    // depending on its binding.
    return newInstance(coroutineDispatcherProvider.get());
  }

  public static MigrateUserUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new MigrateUserUseCase_Factory(coroutineDispatcherProvider);
  }

  public static MigrateUserUseCase newInstance(CoroutineDispatcher coroutineDispatcher) {
    return new MigrateUserUseCase(coroutineDispatcher);
  }
}
