/*
 * Builds UpdateActivePreferencesInUserJourneyUseCase objects for dependency injection from a user
 * journeys repository provider and a coroutine dispatcher provider. The constructor only stores
 * the providers. Each get() resolves both providers and forwards the values to newInstance, which
 * calls the use case constructor with the repository first and the dispatcher second.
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
public final class UpdateActivePreferencesInUserJourneyUseCase_Factory implements Factory<UpdateActivePreferencesInUserJourneyUseCase> {
  private final Provider<UserJourneysRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  // Only keeps references; any failure in a provider shows up later, at get() time, not here.
  public UpdateActivePreferencesInUserJourneyUseCase_Factory(
      Provider<UserJourneysRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public UpdateActivePreferencesInUserJourneyUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static UpdateActivePreferencesInUserJourneyUseCase_Factory create(
      Provider<UserJourneysRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new UpdateActivePreferencesInUserJourneyUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  // Static path for callers that already have both dependencies and want no providers involved.
  public static UpdateActivePreferencesInUserJourneyUseCase newInstance(UserJourneysRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new UpdateActivePreferencesInUserJourneyUseCase(repo, coroutineDispatcher);
  }
}
