/*
 * Supplies SyncUseDataUserDataUseCase instances to Dagger from eight providers: seven repositories
 * plus a CoroutineDispatcher. The repositories cover reminders, favorites, game items, game
 * progress, journeys, the user and user progress. The constructor and the static create only store
 * the providers, and nothing is fetched until get(). get() reads one value from every provider and
 * passes them to newInstance. newInstance is the single place that calls the use case constructor,
 * so a change to that constructor's parameters must be mirrored there, in get(), in create and in
 * the constructor here.
 */
package com.lorberia.thrive.domain.usecase;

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
public final class SyncUseDataUserDataUseCase_Factory implements Factory<SyncUseDataUserDataUseCase> {
  private final Provider<ReminderRepo> reminderRepoProvider;

  private final Provider<UserFavoritesRepo> userFavoritesRepoProvider;

  private final Provider<UserGameItemRepo> userGameItemRepoProvider;

  private final Provider<UserGameProgressRepo> userGameProgressRepoProvider;

  /**
   * The field name is singular, but it holds a Provider of UserJourneysRepo, and newInstance
   * receives its value as userJourneysRepo.
   */
  private final Provider<UserJourneysRepo> userJourneyRepoProvider;

  private final Provider<UserRepo> userRepoProvider;

  private final Provider<UserProgressRepo> userProgressRepoProvider;

  /**
   * The dispatcher is injected like the repos, so the use case runs on whatever dispatcher the
   * graph binds rather than choosing one itself.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public SyncUseDataUserDataUseCase_Factory(Provider<ReminderRepo> reminderRepoProvider,
      Provider<UserFavoritesRepo> userFavoritesRepoProvider,
      Provider<UserGameItemRepo> userGameItemRepoProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<UserJourneysRepo> userJourneyRepoProvider, Provider<UserRepo> userRepoProvider,
      Provider<UserProgressRepo> userProgressRepoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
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
  public SyncUseDataUserDataUseCase get() {
    // All eight provider get() calls run in argument order before the constructor. A provider that
    // throws ends the call with no use case built. Each successful call yields a new
    // SyncUseDataUserDataUseCase.
    return newInstance(reminderRepoProvider.get(), userFavoritesRepoProvider.get(), userGameItemRepoProvider.get(), userGameProgressRepoProvider.get(), userJourneyRepoProvider.get(), userRepoProvider.get(), userProgressRepoProvider.get(), dispatcherProvider.get());
  }

  /**
   * create is a plain alternative to the constructor and returns a new factory on each call. It
   * does no checking of the providers it receives.
   */
  public static SyncUseDataUserDataUseCase_Factory create(
      Provider<ReminderRepo> reminderRepoProvider,
      Provider<UserFavoritesRepo> userFavoritesRepoProvider,
      Provider<UserGameItemRepo> userGameItemRepoProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<UserJourneysRepo> userJourneyRepoProvider, Provider<UserRepo> userRepoProvider,
      Provider<UserProgressRepo> userProgressRepoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SyncUseDataUserDataUseCase_Factory(reminderRepoProvider, userFavoritesRepoProvider, userGameItemRepoProvider, userGameProgressRepoProvider, userJourneyRepoProvider, userRepoProvider, userProgressRepoProvider, dispatcherProvider);
  }

  public static SyncUseDataUserDataUseCase newInstance(ReminderRepo reminderRepo,
      UserFavoritesRepo userFavoritesRepo, UserGameItemRepo userGameItemRepo,
      UserGameProgressRepo userGameProgressRepo, UserJourneysRepo userJourneysRepo,
      UserRepo userRepo, UserProgressRepo userProgressRepo, CoroutineDispatcher dispatcher) {
    return new SyncUseDataUserDataUseCase(reminderRepo, userFavoritesRepo, userGameItemRepo, userGameProgressRepo, userJourneysRepo, userRepo, userProgressRepo, dispatcher);
  }
}
