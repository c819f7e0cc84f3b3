/*
 * Supplies SetActiveUserJourneySectionRankAndIdUseCase objects to dependency injection from two
 * providers, one for the user journeys repository and one for the coroutine dispatcher. The
 * providers are stored when the factory is built, but neither is read until get() runs. get() then
 * passes both values to newInstance in the constructor's order.
 */
package com.lorberia.thrive.domain.usecase.userjourneys;

import com.lorberia.thrive.domain.repository.UserJourneysRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The empty scope and qualifier markers record that this binding has no scope and that its
 * dependencies carry no qualifier.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SetActiveUserJourneySectionRankAndIdUseCase_Factory implements Factory<SetActiveUserJourneySectionRankAndIdUseCase> {
  private final Provider<UserJourneysRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public SetActiveUserJourneySectionRankAndIdUseCase_Factory(
      Provider<UserJourneysRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public SetActiveUserJourneySectionRankAndIdUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  // Only wraps the two providers; no dependency is resolved at this point.
  public static SetActiveUserJourneySectionRankAndIdUseCase_Factory create(
      Provider<UserJourneysRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new SetActiveUserJourneySectionRankAndIdUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  public static SetActiveUserJourneySectionRankAndIdUseCase newInstance(
      UserJourneysRepo repo, CoroutineDispatcher coroutineDispatcher) {
    return new SetActiveUserJourneySectionRankAndIdUseCase(repo, coroutineDispatcher);
  }
}
