/*
 * Assembles a GetAllAvailableJourneyPathsUseCase from two other use cases plus a
 * CoroutineDispatcher, rather than from a repository. get() pulls a GetAllAvailableJourneysUseCase
 * and a GetAllUserJourneysUseCase from their providers, adds the dispatcher and hands all three to
 * newInstance. The argument order in get(), create() and newInstance must match the constructor's
 * parameter order.
 */
package com.lorberia.thrive.domain.usecase.journey;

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
public final class GetAllAvailableJourneyPathsUseCase_Factory implements Factory<GetAllAvailableJourneyPathsUseCase> {
  /**
   * The factory for this type in the same package shows that its constructor takes a
   * GetAllActiveJourneysUseCase and a dispatcher. This provider is asked for a value again on
   * every get().
   */
  private final Provider<GetAllAvailableJourneysUseCase> getAllAvailableJourneysUseCaseProvider;

  /**
   * GetAllUserJourneysUseCase is imported from the userjourneys package. It is the only dependency
   * in this factory from outside the journey package.
   */
  private final Provider<GetAllUserJourneysUseCase> getAllUserJourneysUseCaseProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetAllAvailableJourneyPathsUseCase_Factory(
      Provider<GetAllAvailableJourneysUseCase> getAllAvailableJourneysUseCaseProvider,
      Provider<GetAllUserJourneysUseCase> getAllUserJourneysUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.getAllAvailableJourneysUseCaseProvider = getAllAvailableJourneysUseCaseProvider;
    this.getAllUserJourneysUseCaseProvider = getAllUserJourneysUseCaseProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetAllAvailableJourneyPathsUseCase get() {
    // The three providers are resolved in declaration order, and a new use case is returned each
    // call with no instance retained.
    return newInstance(getAllAvailableJourneysUseCaseProvider.get(), getAllUserJourneysUseCaseProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetAllAvailableJourneyPathsUseCase_Factory create(
      Provider<GetAllAvailableJourneysUseCase> getAllAvailableJourneysUseCaseProvider,
      Provider<GetAllUserJourneysUseCase> getAllUserJourneysUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetAllAvailableJourneyPathsUseCase_Factory(getAllAvailableJourneysUseCaseProvider, getAllUserJourneysUseCaseProvider, coroutineDispatcherProvider);
  }

  /**
   * Calls the constructor directly, so callers that already hold the two use cases and a
   * dispatcher can build one without any providers.
   */
  public static GetAllAvailableJourneyPathsUseCase newInstance(
      GetAllAvailableJourneysUseCase getAllAvailableJourneysUseCase,
      GetAllUserJourneysUseCase getAllUserJourneysUseCase,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetAllAvailableJourneyPathsUseCase(getAllAvailableJourneysUseCase, getAllUserJourneysUseCase, coroutineDispatcher);
  }
}
