/*
 * Builds RestartObserversUseCase for Dagger from six repositories (user, cohort, game item,
 * reminder, user journeys and user game progress) plus a coroutine dispatcher. get() resolves each
 * provider in field order and passes the values to newInstance, which calls the use case
 * constructor.
 */
package com.lorberia.thrive.domain.usecase.user;

import com.lorberia.thrive.domain.repository.CohortRepo;
import com.lorberia.thrive.domain.repository.GameItemRepo;
import com.lorberia.thrive.domain.repository.ReminderRepo;
import com.lorberia.thrive.domain.repository.UserGameProgressRepo;
import com.lorberia.thrive.domain.repository.UserJourneysRepo;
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
public final class RestartObserversUseCase_Factory implements Factory<RestartObserversUseCase> {
  // Fields are read only in get(), so building the factory touches none of the repositories.
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<CohortRepo> cohortRepoProvider;

  private final Provider<GameItemRepo> gameItemRepoProvider;

  private final Provider<ReminderRepo> reminderRepoProvider;

  private final Provider<UserJourneysRepo> userJourneysRepoProvider;

  private final Provider<UserGameProgressRepo> userGameProgressRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public RestartObserversUseCase_Factory(Provider<UserRepo> userRepoProvider,
      Provider<CohortRepo> cohortRepoProvider, Provider<GameItemRepo> gameItemRepoProvider,
      Provider<ReminderRepo> reminderRepoProvider,
      Provider<UserJourneysRepo> userJourneysRepoProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.userRepoProvider = userRepoProvider;
    this.cohortRepoProvider = cohortRepoProvider;
    this.gameItemRepoProvider = gameItemRepoProvider;
    this.reminderRepoProvider = reminderRepoProvider;
    this.userJourneysRepoProvider = userJourneysRepoProvider;
    this.userGameProgressRepoProvider = userGameProgressRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public RestartObserversUseCase get() {
    // Each call makes seven lookups, user repo first and dispatcher last. A new use case object
    // results each time, while the repositories it receives may be shared instances if their
    // bindings are scoped.
    return newInstance(userRepoProvider.get(), cohortRepoProvider.get(), gameItemRepoProvider.get(), reminderRepoProvider.get(), userJourneysRepoProvider.get(), userGameProgressRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  // Equivalent to the public constructor. It resolves nothing, so it is cheap to call while the
  // dependency graph is still being assembled.
  public static RestartObserversUseCase_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<CohortRepo> cohortRepoProvider, Provider<GameItemRepo> gameItemRepoProvider,
      Provider<ReminderRepo> reminderRepoProvider,
      Provider<UserJourneysRepo> userJourneysRepoProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new RestartObserversUseCase_Factory(userRepoProvider, cohortRepoProvider, gameItemRepoProvider, reminderRepoProvider, userJourneysRepoProvider, userGameProgressRepoProvider, coroutineDispatcherProvider);
  }

  // The dispatcher is the last argument here, matching the use case constructor. Adding a
  // repository means updating this signature, get(), create and the constructor together.
  public static RestartObserversUseCase newInstance(UserRepo userRepo, CohortRepo cohortRepo,
      GameItemRepo gameItemRepo, ReminderRepo reminderRepo, UserJourneysRepo userJourneysRepo,
      UserGameProgressRepo userGameProgressRepo, CoroutineDispatcher coroutineDispatcher) {
    return new RestartObserversUseCase(userRepo, cohortRepo, gameItemRepo, reminderRepo, userJourneysRepo, userGameProgressRepo, coroutineDispatcher);
  }
}
