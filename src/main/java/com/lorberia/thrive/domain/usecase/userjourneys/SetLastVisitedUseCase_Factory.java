/*
 * Supplies SetLastVisitedUseCase instances to dependency injection from a UserJourneysRepo
 * provider and a CoroutineDispatcher provider. create wraps the providers, get resolves them when
 * asked, and newInstance does the construction, so injected and direct callers share one path.
 */
package com.lorberia.thrive.domain.usecase.userjourneys;

import com.lorberia.thrive.domain.repository.UserJourneysRepo;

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
public final class SetLastVisitedUseCase_Factory implements Factory<SetLastVisitedUseCase> {
  private final Provider<UserJourneysRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public SetLastVisitedUseCase_Factory(Provider<UserJourneysRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public SetLastVisitedUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static SetLastVisitedUseCase_Factory create(Provider<UserJourneysRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new SetLastVisitedUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  // Builds the use case from dependencies the caller already holds, without going through
  // providers.
  public static SetLastVisitedUseCase newInstance(UserJourneysRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new SetLastVisitedUseCase(repo, coroutineDispatcher);
  }
}
