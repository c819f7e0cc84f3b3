/*
 * Builds GetMeditationTaskWithState instances from five use case providers and a coroutine
 * dispatcher provider. create or the constructor only stores the providers; get resolves all six
 * and passes them to newInstance, which invokes the constructor directly. Each get produces a new
 * task object, while the dependencies it receives are whatever the providers return at that
 * moment.
 */
package com.lorberia.thrive.domain.usecase.home;

import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionsByIdsUseCase;
import com.lorberia.thrive.domain.usecase.user.GetAllJourneySectionUseCase;
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase;
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase;
import com.lorberia.thrive.domain.usecase.userprogress.GetOffsetUserDayProgressUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class GetMeditationTaskWithState_Factory implements Factory<GetMeditationTaskWithState> {
  /**
   * Unlike the current-day meditation factory, the user journey lookup comes first here; the
   * field, constructor and newInstance orders all follow this class's own constructor signature.
   */
  private final Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider;

  private final Provider<GetAllJourneySectionUseCase> getAllJourneySectionUseCaseProvider;

  private final Provider<GetUserUseCase> getUserUseCaseProvider;

  private final Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider;

  private final Provider<GetJourneySectionsByIdsUseCase> getJourneySectionsByIdsUseCaseProvider;

  /**
   * Dispatcher provider, resolved last in get and passed as the final constructor argument.
   */
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * No null checks on the providers: a missing one fails with NullPointerException only when get
   * dereferences it.
   */
  public GetMeditationTaskWithState_Factory(
      Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider,
      Provider<GetAllJourneySectionUseCase> getAllJourneySectionUseCaseProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider,
      Provider<GetJourneySectionsByIdsUseCase> getJourneySectionsByIdsUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.getUserJourneyByJourneyIdUseCaseProvider = getUserJourneyByJourneyIdUseCaseProvider;
    this.getAllJourneySectionUseCaseProvider = getAllJourneySectionUseCaseProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
    this.getOffsetUserDayProgressUseCaseProvider = getOffsetUserDayProgressUseCaseProvider;
    this.getJourneySectionsByIdsUseCaseProvider = getJourneySectionsByIdsUseCaseProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetMeditationTaskWithState get() {
    // Arguments evaluate left to right, so the user journey provider runs first and the dispatcher
    // last; an exception in any provider aborts the call before the task is built, and the later
    // providers are not queried.
    return newInstance(getUserJourneyByJourneyIdUseCaseProvider.get(), getAllJourneySectionUseCaseProvider.get(), getUserUseCaseProvider.get(), getOffsetUserDayProgressUseCaseProvider.get(), getJourneySectionsByIdsUseCaseProvider.get(), coroutineDispatcherProvider.get());
  }

  /**
   * Static equivalent of the constructor, letting the graph obtain the factory without calling new
   * itself.
   */
  public static GetMeditationTaskWithState_Factory create(
      Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider,
      Provider<GetAllJourneySectionUseCase> getAllJourneySectionUseCaseProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider,
      Provider<GetJourneySectionsByIdsUseCase> getJourneySectionsByIdsUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetMeditationTaskWithState_Factory(getUserJourneyByJourneyIdUseCaseProvider, getAllJourneySectionUseCaseProvider, getUserUseCaseProvider, getOffsetUserDayProgressUseCaseProvider, getJourneySectionsByIdsUseCaseProvider, coroutineDispatcherProvider);
  }

  /**
   * Takes already resolved dependencies, so the task can be built without any providers;
   * parameters are positional and each has a distinct type, so a swapped argument fails to
   * compile.
   */
  public static GetMeditationTaskWithState newInstance(
      GetUserJourneyByJourneyIdUseCase getUserJourneyByJourneyIdUseCase,
      GetAllJourneySectionUseCase getAllJourneySectionUseCase, GetUserUseCase getUserUseCase,
      GetOffsetUserDayProgressUseCase getOffsetUserDayProgressUseCase,
      GetJourneySectionsByIdsUseCase getJourneySectionsByIdsUseCase,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetMeditationTaskWithState(getUserJourneyByJourneyIdUseCase, getAllJourneySectionUseCase, getUserUseCase, getOffsetUserDayProgressUseCase, getJourneySectionsByIdsUseCase, coroutineDispatcher);
  }
}
