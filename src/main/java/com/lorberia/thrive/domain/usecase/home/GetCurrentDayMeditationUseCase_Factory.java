/*
 * Builds GetCurrentDayMeditationUseCase instances for Dagger's object graph from six dependency
 * providers. create wraps the providers, and get resolves each one and hands the results to
 * newInstance, which calls the use case constructor in a fixed parameter order. No provider is
 * touched until get runs, so the graph can be wired before its dependencies can be produced, and
 * every get call yields a fresh use case object.
 */
package com.lorberia.thrive.domain.usecase.home;

import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByIdUseCase;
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

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class GetCurrentDayMeditationUseCase_Factory implements Factory<GetCurrentDayMeditationUseCase> {
  /**
   * Providers are held rather than resolved objects, so each get call asks them again; whether
   * that returns a shared or a new dependency is decided by the provider, not here.
   */
  private final Provider<GetJourneySectionByIdUseCase> getJourneySectionByIdUseCaseProvider;

  private final Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider;

  private final Provider<GetUserUseCase> getUserUseCaseProvider;

  private final Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider;

  private final Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider;

  /**
   * Coroutine dispatcher passed through unchanged as the last constructor argument.
   */
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Only stores the providers; none is checked for null, so a null provider surfaces as a
   * NullPointerException at the first get call rather than here.
   */
  public GetCurrentDayMeditationUseCase_Factory(
      Provider<GetJourneySectionByIdUseCase> getJourneySectionByIdUseCaseProvider,
      Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider,
      Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.getJourneySectionByIdUseCaseProvider = getJourneySectionByIdUseCaseProvider;
    this.getUserJourneyByJourneyIdUseCaseProvider = getUserJourneyByJourneyIdUseCaseProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
    this.getOffsetUserDayProgressUseCaseProvider = getOffsetUserDayProgressUseCaseProvider;
    this.getUserProgressMetaDataUseCaseProvider = getUserProgressMetaDataUseCaseProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetCurrentDayMeditationUseCase get() {
    // Java evaluates the arguments left to right, so the providers are queried in field order,
    // journey section first and dispatcher last; a provider that throws stops the ones after it
    // from running and no use case is built.
    return newInstance(getJourneySectionByIdUseCaseProvider.get(), getUserJourneyByJourneyIdUseCaseProvider.get(), getUserUseCaseProvider.get(), getOffsetUserDayProgressUseCaseProvider.get(), getUserProgressMetaDataUseCaseProvider.get(), coroutineDispatcherProvider.get());
  }

  /**
   * Static entry point for building the graph; it does the same as the public constructor.
   */
  public static GetCurrentDayMeditationUseCase_Factory create(
      Provider<GetJourneySectionByIdUseCase> getJourneySectionByIdUseCaseProvider,
      Provider<GetUserJourneyByJourneyIdUseCase> getUserJourneyByJourneyIdUseCaseProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<GetOffsetUserDayProgressUseCase> getOffsetUserDayProgressUseCaseProvider,
      Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetCurrentDayMeditationUseCase_Factory(getJourneySectionByIdUseCaseProvider, getUserJourneyByJourneyIdUseCaseProvider, getUserUseCaseProvider, getOffsetUserDayProgressUseCaseProvider, getUserProgressMetaDataUseCaseProvider, coroutineDispatcherProvider);
  }

  /**
   * Bypasses the providers entirely, so the use case can be built from objects that are already
   * resolved; arguments are positional and must follow the use case constructor's order.
   */
  public static GetCurrentDayMeditationUseCase newInstance(
      GetJourneySectionByIdUseCase getJourneySectionByIdUseCase,
      GetUserJourneyByJourneyIdUseCase getUserJourneyByJourneyIdUseCase,
      GetUserUseCase getUserUseCase, GetOffsetUserDayProgressUseCase getOffsetUserDayProgressUseCase,
      GetUserProgressMetaDataUseCase getUserProgressMetaDataUseCase,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetCurrentDayMeditationUseCase(getJourneySectionByIdUseCase, getUserJourneyByJourneyIdUseCase, getUserUseCase, getOffsetUserDayProgressUseCase, getUserProgressMetaDataUseCase, coroutineDispatcher);
  }
}
