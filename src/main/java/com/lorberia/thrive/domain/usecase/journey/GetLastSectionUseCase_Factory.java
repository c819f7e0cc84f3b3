/*
 * Supplies GetLastSectionUseCase instances built from a JourneyRepo, a MoshiConverter and a
 * CoroutineDispatcher. The three providers are held from construction, and get() resolves each one
 * before calling newInstance, which invokes the use case constructor. create() builds the factory
 * from providers, while newInstance serves callers that already hold the resolved dependencies.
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
public final class GetLastSectionUseCase_Factory implements Factory<GetLastSectionUseCase> {
  private final Provider<JourneyRepo> repoProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetLastSectionUseCase_Factory(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    // Providers are saved unresolved and without a null check; any failure to supply a dependency
    // appears only when get() runs.
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetLastSectionUseCase get() {
    // Returns a new use case per call with no instance retained. The three providers are resolved
    // in argument order.
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetLastSectionUseCase_Factory create(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetLastSectionUseCase_Factory(repoProvider, moshiConverterProvider, coroutineDispatcherProvider);
  }

  /**
   * The one constructor call for this use case, shared by get() and by direct callers.
   */
  public static GetLastSectionUseCase newInstance(JourneyRepo repo, MoshiConverter moshiConverter,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetLastSectionUseCase(repo, moshiConverter, coroutineDispatcher);
  }
}
