/*
 * Supplies GetCompletedArticleTasks objects from a GetJourneySectionByIdUseCase provider and a
 * CoroutineDispatcher provider. Each get() resolves both and builds a new instance through
 * newInstance. GetArticleTasksWithState takes a GetCompletedArticleTasks provider, and since this
 * class is a dagger Factory it can serve as that provider.
 */
package com.lorberia.thrive.domain.usecase.home;

import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByIdUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetCompletedArticleTasks_Factory implements Factory<GetCompletedArticleTasks> {
  private final Provider<GetJourneySectionByIdUseCase> getJourneySectionByIdUseCaseProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetCompletedArticleTasks_Factory(
      Provider<GetJourneySectionByIdUseCase> getJourneySectionByIdUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.getJourneySectionByIdUseCaseProvider = getJourneySectionByIdUseCaseProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  /**
   * The section lookup use case is resolved before the dispatcher. When this factory feeds
   * GetArticleTasksWithState, this method runs once per get() on that factory.
   */
  @Override
  public GetCompletedArticleTasks get() {
    return newInstance(getJourneySectionByIdUseCaseProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetCompletedArticleTasks_Factory create(
      Provider<GetJourneySectionByIdUseCase> getJourneySectionByIdUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetCompletedArticleTasks_Factory(getJourneySectionByIdUseCaseProvider, coroutineDispatcherProvider);
  }

  /**
   * This is the direct construction path shared by get() and by callers that already hold both
   * dependencies.
   */
  public static GetCompletedArticleTasks newInstance(
      GetJourneySectionByIdUseCase getJourneySectionByIdUseCase,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetCompletedArticleTasks(getJourneySectionByIdUseCase, coroutineDispatcher);
  }
}
