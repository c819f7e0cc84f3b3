/*
 * Builds GetAllJourneySectionUseCase objects for Dagger. The constructor or create stores two
 * providers. Each get() pulls a coroutine dispatcher and a GetJourneySectionByRankUseCase from
 * those providers and hands both to newInstance, which calls the use case constructor.
 */
package com.lorberia.thrive.domain.usecase.user;

import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByRankUseCase;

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
public final class GetAllJourneySectionUseCase_Factory implements Factory<GetAllJourneySectionUseCase> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<GetJourneySectionByRankUseCase> getJourneySectionByRankUseCaseProvider;

  public GetAllJourneySectionUseCase_Factory(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<GetJourneySectionByRankUseCase> getJourneySectionByRankUseCaseProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.getJourneySectionByRankUseCaseProvider = getJourneySectionByRankUseCaseProvider;
  }

  @Override
  public GetAllJourneySectionUseCase get() {
    // Providers are read only here, not in the constructor, so every get() fetches current values
    // and builds a new use case. Whether the dispatcher or the section-by-rank use case is shared
    // between calls depends on their own bindings.
    return newInstance(coroutineDispatcherProvider.get(), getJourneySectionByRankUseCaseProvider.get());
  }

  public static GetAllJourneySectionUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<GetJourneySectionByRankUseCase> getJourneySectionByRankUseCaseProvider) {
    return new GetAllJourneySectionUseCase_Factory(coroutineDispatcherProvider, getJourneySectionByRankUseCaseProvider);
  }

  // Arguments go to the constructor in the order it declares them, so keep both lists aligned if
  // its signature changes.
  public static GetAllJourneySectionUseCase newInstance(CoroutineDispatcher coroutineDispatcher,
      GetJourneySectionByRankUseCase getJourneySectionByRankUseCase) {
    return new GetAllJourneySectionUseCase(coroutineDispatcher, getJourneySectionByRankUseCase);
  }
}
