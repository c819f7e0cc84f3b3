/*
 * Supplies IncrementSectionRankAndIdUseCase to Dagger from ten dependencies: a coroutine
 * dispatcher, one repository, and eight use cases spread across the journey, userjourneys,
 * userprogress and user packages. get() resolves all ten in the order the fields are declared. It
 * passes them to newInstance, which invokes the use case constructor with the same order. Because
 * the dependencies include HandleUserJourneyProgressCohortUseCase and AddMainArticlesUseCase, one
 * get() can cascade into building several other use cases through their providers.
 */
package com.lorberia.thrive.domain.usecase.user;

import com.lorberia.thrive.domain.repository.UserProgressRepo;
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByRankUseCase;
import com.lorberia.thrive.domain.usecase.journey.GetLastSectionUseCase;
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase;
import com.lorberia.thrive.domain.usecase.userjourneys.SetActiveUserJourneySectionRankAndIdUseCase;
import com.lorberia.thrive.domain.usecase.userprogress.GetOffsetUserDayProgressUseCase;
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase;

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
public final class IncrementSectionRankAndIdUseCase_Factory implements Factory<IncrementSectionRankAndIdUseCase> {
  // Only the providers are stored here. Every dependency below is resolved inside get(), never in
  // the constructor.
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider;

  private final Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider;

  private final Provider<SetActiveUserJourneySectionRankAndIdUseCase> setActiveUserJourneySectionRankAndIdUseCaseProvider;

  private final Provider<GetJourneySectionByRankUseCase> getJourneySectionByRankUseCaseProvider;

  private final Provider<GetLastSectionUseCase> getLastSectionUseCaseProvider;

  // This is the one repository among the dependencies; every other entry except the dispatcher is
  // a use case.
  private final Provider<UserProgressRepo> userProgressRepoProvider;

  private final Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider;

  // HandleUserJourneyProgressCohortUseCase and AddMainArticlesUseCase live in this same package,
  // which is why neither is imported. The other use cases come from the journey, userjourneys and
  // userprogress packages.
  private final Provider<HandleUserJourneyProgressCohortUseCase> handleUserJourneyProgressCohortProvider;

  private final Provider<AddMainArticlesUseCase> addMainArticlesUseCaseProvider;

  // Parameter order here is the contract with create and with the use case constructor, so the ten
  // providers must appear in the same order in all three places.
  public IncrementSectionRankAndIdUseCase_Factory(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider,
      Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider,
      Provider<SetActiveUserJourneySectionRankAndIdUseCase> setActiveUserJourneySectionRankAndIdUseCaseProvider,
      Provider<GetJourneySectionByRankUseCase> getJourneySectionByRankUseCaseProvider,
      Provider<GetLastSectionUseCase> getLastSectionUseCaseProvider,
      Provider<UserProgressRepo> userProgressRepoProvider,
      Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider,
      Provider<HandleUserJourneyProgressCohortUseCase> handleUserJourneyProgressCohortProvider,
      Provider<AddMainArticlesUseCase> addMainArticlesUseCaseProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.getUserProgressMetaDataUseCaseProvider = getUserProgressMetaDataUseCaseProvider;
    this.getUserJourneyByJourneyIdUseCaseProvider = getUserJourneyByJourneyIdUseCaseProvider;
    this.setActiveUserJourneySectionRankAndIdUseCaseProvider = setActiveUserJourneySectionRankAndIdUseCaseProvider;
    this.getJourneySectionByRankUseCaseProvider = getJourneySectionByRankUseCaseProvider;
    this.getLastSectionUseCaseProvider = getLastSectionUseCaseProvider;
    this.userProgressRepoProvider = userProgressRepoProvider;
    this.getOffsetUserDayProgressUseCaseProvider = getOffsetUserDayProgressUseCaseProvider;
    this.handleUserJourneyProgressCohortProvider = handleUserJourneyProgressCohortProvider;
    this.addMainArticlesUseCaseProvider = addMainArticlesUseCaseProvider;
  }

  @Override
  public IncrementSectionRankAndIdUseCase get() {
    // Each call performs ten provider lookups in field order, from the dispatcher to
    // AddMainArticlesUseCase. If one of them throws, no use case is built and the exception
    // propagates to the caller of get().
    return newInstance(coroutineDispatcherProvider.get(), getUserProgressMetaDataUseCaseProvider.get(), getUserJourneyByJourneyIdUseCaseProvider.get(), setActiveUserJourneySectionRankAndIdUseCaseProvider.get(), getJourneySectionByRankUseCaseProvider.get(), getLastSectionUseCaseProvider.get(), userProgressRepoProvider.get(), getOffsetUserDayProgressUseCaseProvider.get(), handleUserJourneyProgressCohortProvider.get(), addMainArticlesUseCaseProvider.get());
  }

  // This static method is equivalent to the constructor. It performs no lookups, so providers that
  // cannot serve values yet can be passed in, as long as they can before the first get().
  public static IncrementSectionRankAndIdUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider,
      Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider,
      Provider<SetActiveUserJourneySectionRankAndIdUseCase> setActiveUserJourneySectionRankAndIdUseCaseProvider,
      Provider<GetJourneySectionByRankUseCase> getJourneySectionByRankUseCaseProvider,
      Provider<GetLastSectionUseCase> getLastSectionUseCaseProvider,
      Provider<UserProgressRepo> userProgressRepoProvider,
      Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider,
      Provider<HandleUserJourneyProgressCohortUseCase> handleUserJourneyProgressCohortProvider,
      Provider<AddMainArticlesUseCase> addMainArticlesUseCaseProvider) {
    return new IncrementSectionRankAndIdUseCase_Factory(coroutineDispatcherProvider, getUserProgressMetaDataUseCaseProvider, getUserJourneyByJourneyIdUseCaseProvider, setActiveUserJourneySectionRankAndIdUseCaseProvider, getJourneySectionByRankUseCaseProvider, getLastSectionUseCaseProvider, userProgressRepoProvider, getOffsetUserDayProgressUseCaseProvider, handleUserJourneyProgressCohortProvider, addMainArticlesUseCaseProvider);
  }

  // Builds the use case directly from resolved dependencies, so it can be used without any
  // Provider, for example with hand-made test doubles. The repository sits seventh in the list,
  // between GetLastSectionUseCase and GetOffsetUserDayProgressUseCase, which makes it easy to
  // misplace when editing.
  public static IncrementSectionRankAndIdUseCase newInstance(CoroutineDispatcher coroutineDispatcher,
      GetUserProgressMetaDataUseCase getUserProgressMetaDataUseCase,
      GetUserJourneyByJourneyIdUseCase getUserJourneyByJourneyIdUseCase,
      SetActiveUserJourneySectionRankAndIdUseCase setActiveUserJourneySectionRankAndIdUseCase,
      GetJourneySectionByRankUseCase getJourneySectionByRankUseCase,
      GetLastSectionUseCase getLastSectionUseCase, UserProgressRepo userProgressRepo,
      GetOffsetUserDayProgressUseCase getOffsetUserDayProgressUseCase,
      HandleUserJourneyProgressCohortUseCase handleUserJourneyProgressCohort,
      AddMainArticlesUseCase addMainArticlesUseCase) {
    // A fresh IncrementSectionRankAndIdUseCase is returned every time, because this factory keeps
    // no instance.
    return new IncrementSectionRankAndIdUseCase(coroutineDispatcher, getUserProgressMetaDataUseCase, getUserJourneyByJourneyIdUseCase, setActiveUserJourneySectionRankAndIdUseCase, getJourneySectionByRankUseCase, getLastSectionUseCase, userProgressRepo, getOffsetUserDayProgressUseCase, handleUserJourneyProgressCohort, addMainArticlesUseCase);
  }
}
