/*
 * Supplies FetchCannyURLUseCase to Dagger. Its only dependency is a CoroutineDispatcher, which get
 * reads from the stored provider and passes to newInstance, building a new use case on every call.
 */
package com.lorberia.thrive.domain.usecase.surveys;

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
public final class FetchCannyURLUseCase_Factory implements Factory<FetchCannyURLUseCase> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FetchCannyURLUseCase_Factory(Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public FetchCannyURLUseCase get() {
    // The dispatcher is fetched on each call rather than at factory construction, so a provider
    // that changes its answer is reflected in later instances.
    return newInstance(coroutineDispatcherProvider.get());
  }

  public static FetchCannyURLUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FetchCannyURLUseCase_Factory(coroutineDispatcherProvider);
  }

  public static FetchCannyURLUseCase newInstance(CoroutineDispatcher coroutineDispatcher) {
    return new FetchCannyURLUseCase(coroutineDispatcher);
  }
}
