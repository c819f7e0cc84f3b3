/*
 * Builds SetupNewUserUseCase for Dagger from a single coroutine dispatcher provider; get()
 * resolves that provider and newInstance passes the dispatcher to the constructor.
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SetupNewUserUseCase_Factory implements Factory<SetupNewUserUseCase> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public SetupNewUserUseCase_Factory(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // The provider is queried on every call and a new use case object is constructed each time; this
  // factory caches nothing.
  @Override
  public SetupNewUserUseCase get() {
    return newInstance(coroutineDispatcherProvider.get());
  }

  public static SetupNewUserUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new SetupNewUserUseCase_Factory(coroutineDispatcherProvider);
  }

  // Static, so a caller that already holds a dispatcher can build the use case without any
  // provider.
  public static SetupNewUserUseCase newInstance(CoroutineDispatcher coroutineDispatcher) {
    return new SetupNewUserUseCase(coroutineDispatcher);
  }
}
