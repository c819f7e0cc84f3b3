/*
 * Supplies MigrateToLinearJourneyUseCase for Dagger from seven dependencies: JourneyRepo,
 * UserJourneysRepo, UserProgressRepo, GetUserUseCase, AddMainArticlesUseCase, MoshiConverter and a
 * coroutine dispatcher. create and the constructor only capture the providers, and they are
 * resolved inside get(). get() passes the seven values in the same order through newInstance to
 * the use case constructor. Nothing is cached, so each get() call yields a new use case.
 */
package com.lorberia.thrive.domain.usecase.journey;

import com.lorberia.thrive.data.MoshiConverter;
import com.lorberia.thrive.domain.repository.JourneyRepo;
import com.lorberia.thrive.domain.repository.UserJourneysRepo;
import com.lorberia.thrive.domain.repository.UserProgressRepo;
import com.lorberia.thrive.domain.usecase.user.AddMainArticlesUseCase;
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MigrateToLinearJourneyUseCase_Factory implements Factory<MigrateToLinearJourneyUseCase> {
  private final Provider<JourneyRepo> journeyRepoProvider;

  private final Provider<UserJourneysRepo> userJourneysRepoProvider;

  private final Provider<UserProgressRepo> userProgressRepoProvider;

  private final Provider<GetUserUseCase> getUserUseCaseProvider;

  private final Provider<AddMainArticlesUseCase> addMainArticlesUseCaseProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  /**
   * The dispatcher is the seventh and final argument in this factory. The field order, the get()
   * arguments and the newInstance parameters all follow that same sequence.
   */
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Stores the providers without calling them, so creating the factory touches no repo. A null
   * provider fails only later, inside get().
   */
  public MigrateToLinearJourneyUseCase_Factory(Provider<JourneyRepo> journeyRepoProvider,
      Provider<UserJourneysRepo> userJourneysRepoProvider,
      Provider<UserProgressRepo> userProgressRepoProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<AddMainArticlesUseCase> addMainArticlesUseCaseProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.journeyRepoProvider = journeyRepoProvider;
    this.userJourneysRepoProvider = userJourneysRepoProvider;
    this.userProgressRepoProvider = userProgressRepoProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
    this.addMainArticlesUseCaseProvider = addMainArticlesUseCaseProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public MigrateToLinearJourneyUseCase get() {
    // journeyRepoProvider is resolved first and the dispatcher last. A provider that throws stops
    // the call before any later dependency is created, and no use case is returned.
    return newInstance(journeyRepoProvider.get(), userJourneysRepoProvider.get(), userProgressRepoProvider.get(), getUserUseCaseProvider.get(), addMainArticlesUseCaseProvider.get(), moshiConverterProvider.get(), coroutineDispatcherProvider.get());
  }

  public static MigrateToLinearJourneyUseCase_Factory create(
      Provider<JourneyRepo> journeyRepoProvider,
      Provider<UserJourneysRepo> userJourneysRepoProvider,
      Provider<UserProgressRepo> userProgressRepoProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<AddMainArticlesUseCase> addMainArticlesUseCaseProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new MigrateToLinearJourneyUseCase_Factory(journeyRepoProvider, userJourneysRepoProvider, userProgressRepoProvider, getUserUseCaseProvider, addMainArticlesUseCaseProvider, moshiConverterProvider, coroutineDispatcherProvider);
  }

  /**
   * Positional pass-through to the constructor. Callers that already hold resolved dependencies
   * can call it directly, but must supply them in exactly this order.
   */
  public static MigrateToLinearJourneyUseCase newInstance(JourneyRepo journeyRepo,
      UserJourneysRepo userJourneysRepo, UserProgressRepo userProgressRepo,
      GetUserUseCase getUserUseCase, AddMainArticlesUseCase addMainArticlesUseCase,
      MoshiConverter moshiConverter, CoroutineDispatcher coroutineDispatcher) {
    return new MigrateToLinearJourneyUseCase(journeyRepo, userJourneysRepo, userProgressRepo, getUserUseCase, addMainArticlesUseCase, moshiConverter, coroutineDispatcher);
  }
}
