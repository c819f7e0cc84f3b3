/*
 * Creates MigrateToMeditationJourneyUseCase for Dagger from eight dependencies: a coroutine
 * dispatcher, a UserJourneysRepo, a UserRepo and five use cases. The providers are kept as final
 * fields from construction onward and are asked for values only in get(). get() forwards those
 * values through newInstance to the use case constructor. Each get() builds a new use case, while
 * whether the dependencies inside it are shared is left to the providers supplied.
 */
package com.lorberia.thrive.domain.usecase.journey;

import com.lorberia.thrive.domain.repository.UserJourneysRepo;
import com.lorberia.thrive.domain.repository.UserRepo;
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase;
import com.lorberia.thrive.domain.usecase.userjourneys.GetAllUserJourneysUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MigrateToMeditationJourneyUseCase_Factory implements Factory<MigrateToMeditationJourneyUseCase> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Supplies the UserJourneysRepo, the second constructor argument; the UserRepo comes separately
   * from userRepoProvider. Because newInstance types its parameters, swapping these two values in
   * the get() call would not compile rather than pass silently.
   */
  private final Provider<UserJourneysRepo> repoProvider;

  private final Provider<UserRepo> userRepoProvider;

  private final Provider<GetUserUseCase> getUserUseCaseProvider;

  private final Provider<GetAllUserJourneysUseCase> getAllUserJourneysUseCaseProvider;

  /**
   * Supplies GetJourneyByIdUseCase, the sixth argument. It sits between the user-journeys use case
   * and the available-journeys use case in every parameter list of this class.
   */
  private final Provider<GetJourneyByIdUseCase> getJourneyByIdUseCaseProvider;

  private final Provider<GetAllAvailableJourneysUseCase> getAllAvailableJourneysUseCaseProvider;

  private final Provider<GetJourneySectionByRankUseCase> getJourneySectionByRankUseCaseProvider;

  /**
   * No validation happens here. A null provider is stored and only fails with a
   * NullPointerException when get() calls it.
   */
  public MigrateToMeditationJourneyUseCase_Factory(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserJourneysRepo> repoProvider, Provider<UserRepo> userRepoProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<GetAllUserJourneysUseCase> getAllUserJourneysUseCaseProvider,
      Provider<GetJourneyByIdUseCase> getJourneyByIdUseCaseProvider,
      Provider<GetAllAvailableJourneysUseCase> getAllAvailableJourneysUseCaseProvider,
      Provider<GetJourneySectionByRankUseCase> getJourneySectionByRankUseCaseProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.repoProvider = repoProvider;
    this.userRepoProvider = userRepoProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
    this.getAllUserJourneysUseCaseProvider = getAllUserJourneysUseCaseProvider;
    this.getJourneyByIdUseCaseProvider = getJourneyByIdUseCaseProvider;
    this.getAllAvailableJourneysUseCaseProvider = getAllAvailableJourneysUseCaseProvider;
    this.getJourneySectionByRankUseCaseProvider = getJourneySectionByRankUseCaseProvider;
  }

  @Override
  public MigrateToMeditationJourneyUseCase get() {
    // Following Java's left-to-right evaluation, the dispatcher is resolved first and
    // GetJourneySectionByRankUseCase last. An exception from any provider aborts construction
    // before the later providers run.
    return newInstance(coroutineDispatcherProvider.get(), repoProvider.get(), userRepoProvider.get(), getUserUseCaseProvider.get(), getAllUserJourneysUseCaseProvider.get(), getJourneyByIdUseCaseProvider.get(), getAllAvailableJourneysUseCaseProvider.get(), getJourneySectionByRankUseCaseProvider.get());
  }

  public static MigrateToMeditationJourneyUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserJourneysRepo> repoProvider, Provider<UserRepo> userRepoProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<GetAllUserJourneysUseCase> getAllUserJourneysUseCaseProvider,
      Provider<GetJourneyByIdUseCase> getJourneyByIdUseCaseProvider,
      Provider<GetAllAvailableJourneysUseCase> getAllAvailableJourneysUseCaseProvider,
      Provider<GetJourneySectionByRankUseCase> getJourneySectionByRankUseCaseProvider) {
    return new MigrateToMeditationJourneyUseCase_Factory(coroutineDispatcherProvider, repoProvider, userRepoProvider, getUserUseCaseProvider, getAllUserJourneysUseCaseProvider, getJourneyByIdUseCaseProvider, getAllAvailableJourneysUseCaseProvider, getJourneySectionByRankUseCaseProvider);
  }

  /**
   * Takes already resolved values and passes them by position to the constructor, so the parameter
   * order here must mirror the constructor's.
   */
  public static MigrateToMeditationJourneyUseCase newInstance(
      CoroutineDispatcher coroutineDispatcher, UserJourneysRepo repo, UserRepo userRepo,
      GetUserUseCase getUserUseCase, GetAllUserJourneysUseCase getAllUserJourneysUseCase,
      GetJourneyByIdUseCase getJourneyByIdUseCase,
      GetAllAvailableJourneysUseCase getAllAvailableJourneysUseCase,
      GetJourneySectionByRankUseCase getJourneySectionByRankUseCase) {
    return new MigrateToMeditationJourneyUseCase(coroutineDispatcher, repo, userRepo, getUserUseCase, getAllUserJourneysUseCase, getJourneyByIdUseCase, getAllAvailableJourneysUseCase, getJourneySectionByRankUseCase);
  }
}
