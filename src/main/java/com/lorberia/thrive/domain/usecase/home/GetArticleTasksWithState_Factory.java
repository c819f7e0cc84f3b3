/*
 * Supplies GetArticleTasksWithState objects from eight providers. The first four cover user, user
 * journey and progress lookups, the next three return the linear, non-linear and completed article
 * task use cases, and the last is a dispatcher. Construction and create() only store the
 * providers. Each get() resolves all eight and builds a fresh use case through newInstance. The
 * completed-tasks dependency is the type produced by GetCompletedArticleTasks_Factory, and a
 * dagger Factory is also a Provider, so that factory can be passed in directly.
 */
package com.lorberia.thrive.domain.usecase.home;

import com.lorberia.thrive.domain.usecase.user.GetUserUseCase;
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase;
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
public final class GetArticleTasksWithState_Factory implements Factory<GetArticleTasksWithState> {
  /**
   * This holds a provider, not a value, so the user journey use case is built only when get()
   * runs.
   */
  private final Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider;

  private final Provider<GetUserUseCase> getUserUseCaseProvider;

  private final Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider;

  private final Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider;

  /**
   * The three article task providers (linear, non-linear, completed) belong to this same package,
   * and their use cases are resolved together on every get().
   */
  private final Provider<GetLinearArticleTasks> getLinearArticleTasksProvider;

  private final Provider<GetNonLinearArticleTasks> getNonLinearArticleTasksProvider;

  /**
   * If this provider is a GetCompletedArticleTasks_Factory, each get() here also resolves that
   * factory's section lookup and dispatcher providers, so a single request builds a nested chain
   * of objects.
   */
  private final Provider<GetCompletedArticleTasks> getCompletedArticleTasksProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * The constructor only assigns fields. Providers are held by final fields and are never swapped
   * after this point.
   */
  public GetArticleTasksWithState_Factory(
      Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider,
      Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider,
      Provider<GetLinearArticleTasks> getLinearArticleTasksProvider,
      Provider<GetNonLinearArticleTasks> getNonLinearArticleTasksProvider,
      Provider<GetCompletedArticleTasks> getCompletedArticleTasksProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.getUserJourneyByJourneyIdUseCaseProvider = getUserJourneyByJourneyIdUseCaseProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
    this.getOffsetUserDayProgressUseCaseProvider = getOffsetUserDayProgressUseCaseProvider;
    this.getUserProgressMetaDataUseCaseProvider = getUserProgressMetaDataUseCaseProvider;
    this.getLinearArticleTasksProvider = getLinearArticleTasksProvider;
    this.getNonLinearArticleTasksProvider = getNonLinearArticleTasksProvider;
    this.getCompletedArticleTasksProvider = getCompletedArticleTasksProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  /**
   * The eight providers are resolved in field order, from user journey through to the dispatcher.
   * A failure in any of them, including a nested factory, propagates out and no
   * GetArticleTasksWithState is built.
   */
  @Override
  public GetArticleTasksWithState get() {
    return newInstance(getUserJourneyByJourneyIdUseCaseProvider.get(), getUserUseCaseProvider.get(), getOffsetUserDayProgressUseCaseProvider.get(), getUserProgressMetaDataUseCaseProvider.get(), getLinearArticleTasksProvider.get(), getNonLinearArticleTasksProvider.get(), getCompletedArticleTasksProvider.get(), coroutineDispatcherProvider.get());
  }

  /**
   * This is the static entry for wiring. It only forwards the eight providers to the constructor
   * and resolves none of them.
   */
  public static GetArticleTasksWithState_Factory create(
      Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider,
      Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider,
      Provider<GetLinearArticleTasks> getLinearArticleTasksProvider,
      Provider<GetNonLinearArticleTasks> getNonLinearArticleTasksProvider,
      Provider<GetCompletedArticleTasks> getCompletedArticleTasksProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetArticleTasksWithState_Factory(getUserJourneyByJourneyIdUseCaseProvider, getUserUseCaseProvider, getOffsetUserDayProgressUseCaseProvider, getUserProgressMetaDataUseCaseProvider, getLinearArticleTasksProvider, getNonLinearArticleTasksProvider, getCompletedArticleTasksProvider, coroutineDispatcherProvider);
  }

  /**
   * Callers that already hold all eight dependencies can build the use case here without
   * providers. The argument order must match the constructor, and because the types are distinct
   * the compiler enforces it.
   */
  public static GetArticleTasksWithState newInstance(
      GetUserJourneyByJourneyIdUseCase getUserJourneyByJourneyIdUseCase,
      GetUserUseCase getUserUseCase,
      GetOffsetUserDayProgressUseCase getOffsetUserDayProgressUseCase,
      GetUserProgressMetaDataUseCase getUserProgressMetaDataUseCase,
      GetLinearArticleTasks getLinearArticleTasks,
      GetNonLinearArticleTasks getNonLinearArticleTasks,
      GetCompletedArticleTasks getCompletedArticleTasks, CoroutineDispatcher coroutineDispatcher) {
    return new GetArticleTasksWithState(getUserJourneyByJourneyIdUseCase, getUserUseCase, getOffsetUserDayProgressUseCase, getUserProgressMetaDataUseCase, getLinearArticleTasks, getNonLinearArticleTasks, getCompletedArticleTasks, coroutineDispatcher);
  }
}
