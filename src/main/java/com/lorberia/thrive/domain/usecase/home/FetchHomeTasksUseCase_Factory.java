/*
 * Supplies FetchHomeTasksUseCase objects from five providers: three other use cases, a JourneyRepo
 * and a dispatcher. The constructor and create() keep the providers untouched. Each get() resolves
 * all five in parameter order and passes them to newInstance for a fresh use case. Because three
 * dependencies are use cases, one get() here can trigger a chain of further provider calls.
 */
package com.lorberia.thrive.domain.usecase.home;

import com.lorberia.thrive.domain.repository.JourneyRepo;
import com.lorberia.thrive.domain.usecase.journey.GetAllJourneyByIdsUseCase;
import com.lorberia.thrive.domain.usecase.journey.GetTaskContentUseCase;
import com.lorberia.thrive.domain.usecase.user.GetAllJourneySectionUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FetchHomeTasksUseCase_Factory implements Factory<FetchHomeTasksUseCase> {
  /**
   * This dependency comes from the user use case package, while the other two use case
   * dependencies come from the journey package.
   */
  private final Provider<GetAllJourneySectionUseCase> getAllJourneySectionUseCaseProvider;

  private final Provider<GetAllJourneyByIdsUseCase> getAllJourneyByIdsUseCaseProvider;

  private final Provider<GetTaskContentUseCase> getTaskContentUseCaseProvider;

  /**
   * The use case receives the repo directly as well as the use cases, so it gets data both through
   * other use cases and straight from the repository.
   */
  private final Provider<JourneyRepo> journeyRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public FetchHomeTasksUseCase_Factory(
      Provider<GetAllJourneySectionUseCase> getAllJourneySectionUseCaseProvider,
      Provider<GetAllJourneyByIdsUseCase> getAllJourneyByIdsUseCaseProvider,
      Provider<GetTaskContentUseCase> getTaskContentUseCaseProvider,
      Provider<JourneyRepo> journeyRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.getAllJourneySectionUseCaseProvider = getAllJourneySectionUseCaseProvider;
    this.getAllJourneyByIdsUseCaseProvider = getAllJourneyByIdsUseCaseProvider;
    this.getTaskContentUseCaseProvider = getTaskContentUseCaseProvider;
    this.journeyRepoProvider = journeyRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  /**
   * Resolution runs left to right: section use case, journey-by-ids use case, task content use
   * case, repo, then dispatcher. Any provider that throws aborts the call, and the providers
   * resolved earlier are not undone.
   */
  @Override
  public FetchHomeTasksUseCase get() {
    return newInstance(getAllJourneySectionUseCaseProvider.get(), getAllJourneyByIdsUseCaseProvider.get(), getTaskContentUseCaseProvider.get(), journeyRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  /**
   * This only wraps the five providers and calls none of them, so it is safe to run while the rest
   * of the graph is still being assembled.
   */
  public static FetchHomeTasksUseCase_Factory create(
      Provider<GetAllJourneySectionUseCase> getAllJourneySectionUseCaseProvider,
      Provider<GetAllJourneyByIdsUseCase> getAllJourneyByIdsUseCaseProvider,
      Provider<GetTaskContentUseCase> getTaskContentUseCaseProvider,
      Provider<JourneyRepo> journeyRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new FetchHomeTasksUseCase_Factory(getAllJourneySectionUseCaseProvider, getAllJourneyByIdsUseCaseProvider, getTaskContentUseCaseProvider, journeyRepoProvider, coroutineDispatcherProvider);
  }

  /**
   * The parameter order must match the constructor. Each type is distinct, so a misordered
   * argument is a compile error.
   */
  public static FetchHomeTasksUseCase newInstance(
      GetAllJourneySectionUseCase getAllJourneySectionUseCase,
      GetAllJourneyByIdsUseCase getAllJourneyByIdsUseCase,
      GetTaskContentUseCase getTaskContentUseCase, JourneyRepo journeyRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new FetchHomeTasksUseCase(getAllJourneySectionUseCase, getAllJourneyByIdsUseCase, getTaskContentUseCase, journeyRepo, coroutineDispatcher);
  }
}
