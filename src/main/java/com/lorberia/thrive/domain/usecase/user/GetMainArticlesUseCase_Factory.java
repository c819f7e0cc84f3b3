/*
 * Supplies GetMainArticlesUseCase to Dagger from a single coroutine dispatcher provider. get()
 * resolves the dispatcher and forwards it to newInstance, which is the only place in this factory
 * that calls the use case constructor.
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
public final class GetMainArticlesUseCase_Factory implements Factory<GetMainArticlesUseCase> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetMainArticlesUseCase_Factory(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetMainArticlesUseCase get() {
    // Nothing is cached, so every call constructs a separate GetMainArticlesUseCase around
    // whatever dispatcher the provider returns at that moment.
    return newInstance(coroutineDispatcherProvider.get());
  }

  public static GetMainArticlesUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetMainArticlesUseCase_Factory(coroutineDispatcherProvider);
  }

  public static GetMainArticlesUseCase newInstance(CoroutineDispatcher coroutineDispatcher) {
    return new GetMainArticlesUseCase(coroutineDispatcher);
  }
}
