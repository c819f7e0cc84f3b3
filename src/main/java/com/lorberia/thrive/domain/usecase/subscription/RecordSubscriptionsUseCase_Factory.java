/*
 * Builds RecordSubscriptionsUseCase objects for Dagger from a SubscriptionRepo and a
 * CoroutineDispatcher, which it reads from two stored providers. The constructor or create only
 * stores the providers. get resolves both and hands them to newInstance, which calls the use case
 * constructor, so each get call yields a new use case object.
 */
package com.lorberia.thrive.domain.usecase.subscription;

import com.lorberia.thrive.domain.repository.SubscriptionRepo;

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
public final class RecordSubscriptionsUseCase_Factory implements Factory<RecordSubscriptionsUseCase> {
  private final Provider<SubscriptionRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public RecordSubscriptionsUseCase_Factory(Provider<SubscriptionRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public RecordSubscriptionsUseCase get() {
    // The repo provider is read before the dispatcher provider. If the first one throws, the
    // second is never called and no use case is built.
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static RecordSubscriptionsUseCase_Factory create(Provider<SubscriptionRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new RecordSubscriptionsUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  // Skips the providers entirely, for callers that already hold both dependencies.
  public static RecordSubscriptionsUseCase newInstance(SubscriptionRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new RecordSubscriptionsUseCase(repo, coroutineDispatcher);
  }
}
