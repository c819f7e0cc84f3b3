/*
 * Builds LoadIntoLocalDBUseCase instances for Dagger from five repository providers and a
 * coroutine dispatcher provider. The constructor and the static create only store the providers.
 * Each get resolves all six in a fixed order and passes them to newInstance, which calls the use
 * case constructor. newInstance also works alone when the values are already at hand.
 */
package com.lorberia.thrive.domain.usecase;

import com.lorberia.thrive.domain.repository.JourneyRepo;
import com.lorberia.thrive.domain.repository.ReminderRepo;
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
public final class LoadIntoLocalDBUseCase_Factory implements Factory<LoadIntoLocalDBUseCase> {
  // Held as providers, so each get requests the repositories and the dispatcher anew.
  private final Provider<JourneyRepo> journeyRepoProvider;

  private final Provider<UserJourneysRepo> userJourneyRepoProvider;

  private final Provider<UserRepo> userRepoProvider;

  private final Provider<UserProgressRepo> userProgressRepoProvider;

  private final Provider<ReminderRepo> reminderRepoProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  // Stores the six providers without calling any of them.
  public LoadIntoLocalDBUseCase_Factory(Provider<JourneyRepo> journeyRepoProvider,
      Provider<UserJourneysRepo> userJourneyRepoProvider, Provider<UserRepo> userRepoProvider,
      Provider<UserProgressRepo> userProgressRepoProvider,
      Provider<ReminderRepo> reminderRepoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.journeyRepoProvider = journeyRepoProvider;
    this.userJourneyRepoProvider = userJourneyRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.userProgressRepoProvider = userProgressRepoProvider;
    this.reminderRepoProvider = reminderRepoProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadIntoLocalDBUseCase get() {
    // Resolves the providers in parameter order and returns a new LoadIntoLocalDBUseCase on every
    // call. An exception from any provider stops construction.
    return newInstance(journeyRepoProvider.get(), userJourneyRepoProvider.get(), userRepoProvider.get(), userProgressRepoProvider.get(), reminderRepoProvider.get(), dispatcherProvider.get());
  }

  // Static equivalent of the constructor, taking the providers in the same order.
  public static LoadIntoLocalDBUseCase_Factory create(Provider<JourneyRepo> journeyRepoProvider,
      Provider<UserJourneysRepo> userJourneyRepoProvider, Provider<UserRepo> userRepoProvider,
      Provider<UserProgressRepo> userProgressRepoProvider,
      Provider<ReminderRepo> reminderRepoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadIntoLocalDBUseCase_Factory(journeyRepoProvider, userJourneyRepoProvider, userRepoProvider, userProgressRepoProvider, reminderRepoProvider, dispatcherProvider);
  }

  // The parameter order matches the LoadIntoLocalDBUseCase constructor call below, with the
  // dispatcher last.
  public static LoadIntoLocalDBUseCase newInstance(JourneyRepo journeyRepo,
      UserJourneysRepo userJourneyRepo, UserRepo userRepo, UserProgressRepo userProgressRepo,
      ReminderRepo reminderRepo, CoroutineDispatcher dispatcher) {
    return new LoadIntoLocalDBUseCase(journeyRepo, userJourneyRepo, userRepo, userProgressRepo, reminderRepo, dispatcher);
  }
}
