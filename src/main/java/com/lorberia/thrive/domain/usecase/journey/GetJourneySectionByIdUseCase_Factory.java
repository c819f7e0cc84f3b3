/*
 * Supplies GetJourneySectionByIdUseCase instances. A JourneyRepo provider, a MoshiConverter
 * provider and a CoroutineDispatcher provider are stored at construction. Each get() resolves them
 * and passes the values to newInstance, the one place the use case constructor is invoked.
 * create() only wraps the three providers in a new factory and resolves nothing.
 */
package com.lorberia.thrive.domain.usecase.journey;

import com.lorberia.thrive.data.MoshiConverter;
import com.lorberia.thrive.domain.repository.JourneyRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetJourneySectionByIdUseCase_Factory implements Factory<GetJourneySectionByIdUseCase> {
  private final Provider<JourneyRepo> repoProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetJourneySectionByIdUseCase_Factory(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    // Nothing is resolved or null-checked while storing; a missing provider surfaces as a
    // NullPointerException in get().
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetJourneySectionByIdUseCase get() {
    // The order of resolution is repo, converter, dispatcher. The returned use case is new on
    // every call because the factory keeps no reference to earlier ones.
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetJourneySectionByIdUseCase_Factory create(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetJourneySectionByIdUseCase_Factory(repoProvider, moshiConverterProvider, coroutineDispatcherProvider);
  }

  /**
   * Usable without providers when the caller already holds a repo, a converter and a dispatcher.
   */
  public static GetJourneySectionByIdUseCase newInstance(JourneyRepo repo,
      MoshiConverter moshiConverter, CoroutineDispatcher coroutineDispatcher) {
    return new GetJourneySectionByIdUseCase(repo, moshiConverter, coroutineDispatcher);
  }
}
