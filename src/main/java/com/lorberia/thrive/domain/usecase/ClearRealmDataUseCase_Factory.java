/*
 * Builds ClearRealmDataUseCase instances for Dagger from ten providers: nine repositories and a
 * coroutine dispatcher. The constructor and the static create only store the providers, so nothing
 * is resolved until get is called. Each get asks every provider for a value in a fixed order and
 * passes the values to newInstance, which calls the use case constructor directly. newInstance can
 * also be called on its own with values that are already resolved, skipping the providers.
 */
package com.lorberia.thrive.domain.usecase;

import com.lorberia.thrive.domain.repository.CohortRepo;
import com.lorberia.thrive.domain.repository.GameItemRepo;
import com.lorberia.thrive.domain.repository.ReminderRepo;
import com.lorberia.thrive.domain.repository.UserFavoritesRepo;
import com.lorberia.thrive.domain.repository.UserGameItemRepo;
import com.lorberia.thrive.domain.repository.UserGameProgressRepo;
import com.lorberia.thrive.domain.repository.UserJourneysRepo;
import com.lorberia.thrive.domain.repository.UserProgressRepo;
import com.lorberia.thrive.domain.repository.UserRepo;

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
public final class ClearRealmDataUseCase_Factory implements Factory<ClearRealmDataUseCase> {
  // Providers are held instead of resolved values, so each repository is requested again on every
  // get. Whether that gives a shared instance depends on how each provider is bound.
  private final Provider<CohortRepo> cohortRepoProvider;

  private final Provider<GameItemRepo> gameItemRepositoryProvider;

  private final Provider<ReminderRepo> reminderRepoProvider;

  private final Provider<UserFavoritesRepo> userFavoritesRepoProvider;

  private final Provider<UserGameItemRepo> userGameItemRepoProvider;

  private final Provider<UserGameProgressRepo> userGameProgressRepoProvider;

  private final Provider<UserJourneysRepo> userJourneyRepoProvider;

  private final Provider<UserRepo> userRepoProvider;

  private final Provider<UserProgressRepo> userProgressRepoProvider;

  // Supplies the dispatcher that is passed to the use case as its last constructor argument.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  // Only stores the ten providers and calls none of them, so building the factory never creates a
  // repository.
  public ClearRealmDataUseCase_Factory(Provider<CohortRepo> cohortRepoProvider,
      Provider<GameItemRepo> gameItemRepositoryProvider,
      Provider<ReminderRepo> reminderRepoProvider,
      Provider<UserFavoritesRepo> userFavoritesRepoProvider,
      Provider<UserGameItemRepo> userGameItemRepoProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<UserJourneysRepo> userJourneyRepoProvider, Provider<UserRepo> userRepoProvider,
      Provider<UserProgressRepo> userProgressRepoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.cohortRepoProvider = cohortRepoProvider;
    this.gameItemRepositoryProvider = gameItemRepositoryProvider;
    this.reminderRepoProvider = reminderRepoProvider;
    this.userFavoritesRepoProvider = userFavoritesRepoProvider;
    this.userGameItemRepoProvider = userGameItemRepoProvider;
    this.userGameProgressRepoProvider = userGameProgressRepoProvider;
    this.userJourneyRepoProvider = userJourneyRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.userProgressRepoProvider = userProgressRepoProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ClearRealmDataUseCase get() {
    // Each call resolves all ten providers in this order and returns a new use case. If any
    // provider throws, no instance is built.
    return newInstance(cohortRepoProvider.get(), gameItemRepositoryProvider.get(), reminderRepoProvider.get(), userFavoritesRepoProvider.get(), userGameItemRepoProvider.get(), userGameProgressRepoProvider.get(), userJourneyRepoProvider.get(), userRepoProvider.get(), userProgressRepoProvider.get(), dispatcherProvider.get());
  }

  // Static equivalent of the constructor, taking the providers in the same order.
  public static ClearRealmDataUseCase_Factory create(Provider<CohortRepo> cohortRepoProvider,
      Provider<GameItemRepo> gameItemRepositoryProvider,
      Provider<ReminderRepo> reminderRepoProvider,
      Provider<UserFavoritesRepo> userFavoritesRepoProvider,
      Provider<UserGameItemRepo> userGameItemRepoProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<UserJourneysRepo> userJourneyRepoProvider, Provider<UserRepo> userRepoProvider,
      Provider<UserProgressRepo> userProgressRepoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ClearRealmDataUseCase_Factory(cohortRepoProvider, gameItemRepositoryProvider, reminderRepoProvider, userFavoritesRepoProvider, userGameItemRepoProvider, userGameProgressRepoProvider, userJourneyRepoProvider, userRepoProvider, userProgressRepoProvider, dispatcherProvider);
  }

  // Builds the use case straight from resolved values, with no provider lookup. get delegates
  // here, so both paths construct the use case the same way.
  public static ClearRealmDataUseCase newInstance(CohortRepo cohortRepo,
      GameItemRepo gameItemRepository, ReminderRepo reminderRepo,
      UserFavoritesRepo userFavoritesRepo, UserGameItemRepo userGameItemRepo,
      UserGameProgressRepo userGameProgressRepo, UserJourneysRepo userJourneyRepo,
      UserRepo userRepo, UserProgressRepo userProgressRepo, CoroutineDispatcher dispatcher) {
    // The argument order must stay in step with the ClearRealmDataUseCase constructor. The
    // parameter types all differ, so a mismatch fails to compile rather than wiring the wrong
    // repository.
    return new ClearRealmDataUseCase(cohortRepo, gameItemRepository, reminderRepo, userFavoritesRepo, userGameItemRepo, userGameProgressRepo, userJourneyRepo, userRepo, userProgressRepo, dispatcher);
  }
}
