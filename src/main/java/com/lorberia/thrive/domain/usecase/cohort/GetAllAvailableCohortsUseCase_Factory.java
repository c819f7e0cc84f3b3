/*
 * Supplies GetAllAvailableCohortsUseCase objects for injection. The factory holds a CohortRepo
 * provider and a CoroutineDispatcher provider. Each get() asks both providers for a value and
 * passes the results to newInstance, which calls the use case constructor, so every call returns a
 * new object and the factory keeps none.
 */
package com.lorberia.thrive.domain.usecase.cohort;

import com.lorberia.thrive.domain.repository.CohortRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetAllAvailableCohortsUseCase_Factory implements Factory<GetAllAvailableCohortsUseCase> {
  private final Provider<CohortRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetAllAvailableCohortsUseCase_Factory(Provider<CohortRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  /**
   * The providers are read only here, never in the constructor or in create(), so wiring can
   * finish before a repo or dispatcher exists. If either get() throws, no use case is built.
   */
  @Override
  public GetAllAvailableCohortsUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetAllAvailableCohortsUseCase_Factory create(Provider<CohortRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetAllAvailableCohortsUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  /**
   * get() routes through here, and code that already holds both dependencies can call it directly
   * without providers.
   */
  public static GetAllAvailableCohortsUseCase newInstance(CohortRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetAllAvailableCohortsUseCase(repo, coroutineDispatcher);
  }
}
