/*
 * Wires JourneySwitchUseCase for Dagger from eleven dependencies: a coroutine dispatcher, five use
 * cases, three repos and two remote data sources. create and the constructor store one Provider
 * per dependency without resolving any of them. get() then resolves all eleven in a fixed order
 * and passes them to newInstance, which forwards them unchanged to the JourneySwitchUseCase
 * constructor. Apart from these final provider fields the class keeps no state, so every get()
 * call builds a new use case. Whether the dependencies inside it are shared depends only on the
 * providers passed in.
 */
package com.lorberia.thrive.domain.usecase.journey;

import com.lorberia.thrive.data.source.remote.UserJourneysRemoteDataSource;
import com.lorberia.thrive.data.source.remote.UserRemoteDataSource;
import com.lorberia.thrive.domain.repository.UserJourneysRepo;
import com.lorberia.thrive.domain.repository.UserProgressRepo;
import com.lorberia.thrive.domain.repository.UserRepo;
import com.lorberia.thrive.domain.usecase.user.AddMainArticlesUseCase;
import com.lorberia.thrive.domain.usecase.user.SetActiveInLocalUseCase;
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class JourneySwitchUseCase_Factory implements Factory<JourneySwitchUseCase> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider;

  private final Provider<GetJourneySectionByRankUseCase> getJourneySectionByRankUseCaseProvider;

  private final Provider<GetJourneyByIdUseCase> getJourneyByIdUseCaseProvider;

  private final Provider<SetActiveInLocalUseCase> setActiveInLocalUseCaseProvider;

  /**
   * Supplies the UserProgressRepo, which becomes the sixth constructor argument.
   */
  private final Provider<UserProgressRepo> progressRepositoryProvider;

  private final Provider<UserJourneysRepo> userJourneysRepoProvider;

  /**
   * The name reads like a repo provider, but this field supplies a UserJourneysRemoteDataSource,
   * which becomes the eighth constructor argument.
   */
  private final Provider<UserJourneysRemoteDataSource> userJourneysRepoRemoteProvider;

  private final Provider<AddMainArticlesUseCase> addMainArticlesUseCaseProvider;

  private final Provider<UserRepo> userRepoProvider;

  /**
   * Supplies a UserRemoteDataSource, not a UserRepo, and fills the eleventh and last constructor
   * argument.
   */
  private final Provider<UserRemoteDataSource> userRepoRemoteProvider;

  /**
   * Stores the providers as given with no null checks. A null provider only shows up as a
   * NullPointerException when get() dereferences it.
   */
  public JourneySwitchUseCase_Factory(Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider,
      Provider<GetJourneySectionByRankUseCase> getJourneySectionByRankUseCaseProvider,
      Provider<GetJourneyByIdUseCase> getJourneyByIdUseCaseProvider,
      Provider<SetActiveInLocalUseCase> setActiveInLocalUseCaseProvider,
      Provider<UserProgressRepo> progressRepositoryProvider,
      Provider<UserJourneysRepo> userJourneysRepoProvider,
      Provider<UserJourneysRemoteDataSource> userJourneysRepoRemoteProvider,
      Provider<AddMainArticlesUseCase> addMainArticlesUseCaseProvider,
      Provider<UserRepo> userRepoProvider,
      Provider<UserRemoteDataSource> userRepoRemoteProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.getUserJourneyByJourneyIdUseCaseProvider = getUserJourneyByJourneyIdUseCaseProvider;
    this.getJourneySectionByRankUseCaseProvider = getJourneySectionByRankUseCaseProvider;
    this.getJourneyByIdUseCaseProvider = getJourneyByIdUseCaseProvider;
    this.setActiveInLocalUseCaseProvider = setActiveInLocalUseCaseProvider;
    this.progressRepositoryProvider = progressRepositoryProvider;
    this.userJourneysRepoProvider = userJourneysRepoProvider;
    this.userJourneysRepoRemoteProvider = userJourneysRepoRemoteProvider;
    this.addMainArticlesUseCaseProvider = addMainArticlesUseCaseProvider;
    this.userRepoProvider = userRepoProvider;
    this.userRepoRemoteProvider = userRepoRemoteProvider;
  }

  @Override
  public JourneySwitchUseCase get() {
    // Arguments are evaluated left to right, so coroutineDispatcherProvider is resolved first and
    // userRepoRemoteProvider last. If, say, the fourth provider throws, the remaining seven are
    // never asked and no use case is created.
    return newInstance(coroutineDispatcherProvider.get(), getUserJourneyByJourneyIdUseCaseProvider.get(), getJourneySectionByRankUseCaseProvider.get(), getJourneyByIdUseCaseProvider.get(), setActiveInLocalUseCaseProvider.get(), progressRepositoryProvider.get(), userJourneysRepoProvider.get(), userJourneysRepoRemoteProvider.get(), addMainArticlesUseCaseProvider.get(), userRepoProvider.get(), userRepoRemoteProvider.get());
  }

  /**
   * Static entry point that only wraps the eleven providers. No dependency is created until get()
   * is called on the returned factory.
   */
  public static JourneySwitchUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider,
      Provider<GetJourneySectionByRankUseCase> getJourneySectionByRankUseCaseProvider,
      Provider<GetJourneyByIdUseCase> getJourneyByIdUseCaseProvider,
      Provider<SetActiveInLocalUseCase> setActiveInLocalUseCaseProvider,
      Provider<UserProgressRepo> progressRepositoryProvider,
      Provider<UserJourneysRepo> userJourneysRepoProvider,
      Provider<UserJourneysRemoteDataSource> userJourneysRepoRemoteProvider,
      Provider<AddMainArticlesUseCase> addMainArticlesUseCaseProvider,
      Provider<UserRepo> userRepoProvider,
      Provider<UserRemoteDataSource> userRepoRemoteProvider) {
    return new JourneySwitchUseCase_Factory(coroutineDispatcherProvider, getUserJourneyByJourneyIdUseCaseProvider, getJourneySectionByRankUseCaseProvider, getJourneyByIdUseCaseProvider, setActiveInLocalUseCaseProvider, progressRepositoryProvider, userJourneysRepoProvider, userJourneysRepoRemoteProvider, addMainArticlesUseCaseProvider, userRepoProvider, userRepoRemoteProvider);
  }

  /**
   * Builds the use case directly from already resolved values and passes them by position to the
   * constructor. The parameter order here must therefore stay identical to the
   * JourneySwitchUseCase constructor.
   */
  public static JourneySwitchUseCase newInstance(CoroutineDispatcher coroutineDispatcher,
      GetUserJourneyByJourneyIdUseCase getUserJourneyByJourneyIdUseCase,
      GetJourneySectionByRankUseCase getJourneySectionByRankUseCase,
      GetJourneyByIdUseCase getJourneyByIdUseCase, SetActiveInLocalUseCase setActiveInLocalUseCase,
      UserProgressRepo progressRepository, UserJourneysRepo userJourneysRepo,
      UserJourneysRemoteDataSource userJourneysRepoRemote,
      AddMainArticlesUseCase addMainArticlesUseCase, UserRepo userRepo,
      UserRemoteDataSource userRepoRemote) {
    return new JourneySwitchUseCase(coroutineDispatcher, getUserJourneyByJourneyIdUseCase, getJourneySectionByRankUseCase, getJourneyByIdUseCase, setActiveInLocalUseCase, progressRepository, userJourneysRepo, userJourneysRepoRemote, addMainArticlesUseCase, userRepo, userRepoRemote);
  }
}
