/*
 * Produces GetNonLinearArticleTasks objects from two providers, one for
 * GetAllJourneySectionUseCase and one for a coroutine dispatcher. The providers are stored by
 * create or the constructor, resolved on each get call, and passed to newInstance, so every get
 * returns a separate instance.
 */
package com.lorberia.thrive.domain.usecase.home;

import com.lorberia.thrive.domain.usecase.user.GetAllJourneySectionUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class GetNonLinearArticleTasks_Factory implements Factory<GetNonLinearArticleTasks> {
  private final Provider<GetAllJourneySectionUseCase> getAllJourneySectionUseCaseProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until get; a null provider
   * only fails there.
   */
  public GetNonLinearArticleTasks_Factory(
      Provider<GetAllJourneySectionUseCase> getAllJourneySectionUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.getAllJourneySectionUseCaseProvider = getAllJourneySectionUseCaseProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetNonLinearArticleTasks get() {
    // The section use case provider is queried before the dispatcher provider, matching the
    // constructor's parameter order.
    return newInstance(getAllJourneySectionUseCaseProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetNonLinearArticleTasks_Factory create(
      Provider<GetAllJourneySectionUseCase> getAllJourneySectionUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetNonLinearArticleTasks_Factory(getAllJourneySectionUseCaseProvider, coroutineDispatcherProvider);
  }

  public static GetNonLinearArticleTasks newInstance(
      GetAllJourneySectionUseCase getAllJourneySectionUseCase,
      CoroutineDispatcher coroutineDispatcher) {
    // Direct construction path for callers that already hold both dependencies, skipping the
    // providers.
    return new GetNonLinearArticleTasks(getAllJourneySectionUseCase, coroutineDispatcher);
  }
}
