/*
 * Supplies GetLinearArticleTasks objects whose only dependency is a coroutine dispatcher: create
 * stores the dispatcher provider, and each get call resolves it and passes it to newInstance, so
 * every call returns a new instance.
 */
package com.lorberia.thrive.domain.usecase.home;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class GetLinearArticleTasks_Factory implements Factory<GetLinearArticleTasks> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetLinearArticleTasks_Factory(Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetLinearArticleTasks get() {
    // The dispatcher provider is consulted on every call, not once at construction, so its own
    // scoping decides whether instances share a dispatcher.
    return newInstance(coroutineDispatcherProvider.get());
  }

  public static GetLinearArticleTasks_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetLinearArticleTasks_Factory(coroutineDispatcherProvider);
  }

  public static GetLinearArticleTasks newInstance(CoroutineDispatcher coroutineDispatcher) {
    return new GetLinearArticleTasks(coroutineDispatcher);
  }
}
