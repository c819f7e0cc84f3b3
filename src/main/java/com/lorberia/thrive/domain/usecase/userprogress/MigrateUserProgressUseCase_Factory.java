/*
 * Builds MigrateUserProgressUseCase from one dependency only, a coroutine dispatcher supplied by a
 * provider. The provider is stored at construction and read only when get() runs.
 */
package com.lorberia.thrive.domain.usecase.userprogress;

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
public final class MigrateUserProgressUseCase_Factory implements Factory<MigrateUserProgressUseCase> {
  // The only dependency; no repository or converter is passed to this use case.
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public MigrateUserProgressUseCase_Factory(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public MigrateUserProgressUseCase get() {
    return newInstance(coroutineDispatcherProvider.get());
  }

  public static MigrateUserProgressUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new MigrateUserProgressUseCase_Factory(coroutineDispatcherProvider);
  }

  // Builds the use case from a dispatcher the caller already holds, with no provider needed.
  public static MigrateUserProgressUseCase newInstance(
      CoroutineDispatcher coroutineDispatcher) {
    return new MigrateUserProgressUseCase(coroutineDispatcher);
  }
}
