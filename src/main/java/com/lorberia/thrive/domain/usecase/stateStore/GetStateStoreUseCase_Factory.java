/*
 * Supplies GetStateStoreUseCase objects to Dagger by combining a StateStoreRepo provider with a
 * coroutine dispatcher provider each time get is called.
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
public final class GetStateStoreUseCase_Factory implements Factory<GetStateStoreUseCase> {
  // Kept as a provider so the StateStoreRepo is resolved on each get call instead of once at
  // construction.
  private final Provider<StateStoreRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetStateStoreUseCase_Factory(Provider<StateStoreRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // Returns a new use case per call, passing the repository first and the dispatcher second.
  @Override
  public GetStateStoreUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  // Only wraps the given providers in a factory; nothing is resolved yet.
  public static GetStateStoreUseCase_Factory create(Provider<StateStoreRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetStateStoreUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  public static GetStateStoreUseCase newInstance(StateStoreRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetStateStoreUseCase(repo, coroutineDispatcher);
  }
}
