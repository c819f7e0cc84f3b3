/*
 * Supplies UpdateStateStoreUseCase objects to Dagger from a coroutine dispatcher provider and a
 * StateStoreRepo provider, resolving both whenever get is called.
 */
package com.lorberia.thrive.domain.usecase.stateStore;

import com.lorberia.thrive.domain.repository.StateStoreRepo;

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
public final class UpdateStateStoreUseCase_Factory implements Factory<UpdateStateStoreUseCase> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<StateStoreRepo> repoProvider;

  public UpdateStateStoreUseCase_Factory(Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<StateStoreRepo> repoProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.repoProvider = repoProvider;
  }

  // Unlike the read-side factory in this package, this one passes the dispatcher before the
  // repository, following this use case's constructor.
  @Override
  public UpdateStateStoreUseCase get() {
    return newInstance(coroutineDispatcherProvider.get(), repoProvider.get());
  }

  // Stores the providers without resolving them, so their targets are first requested on the first
  // get call.
  public static UpdateStateStoreUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<StateStoreRepo> repoProvider) {
    return new UpdateStateStoreUseCase_Factory(coroutineDispatcherProvider, repoProvider);
  }

  // Builds the use case directly from ready values; each call creates a separate object.
  public static UpdateStateStoreUseCase newInstance(CoroutineDispatcher coroutineDispatcher,
      StateStoreRepo repo) {
    return new UpdateStateStoreUseCase(coroutineDispatcher, repo);
  }
}
