/*
 * Builds GetTaskContentUseCase instances for Dagger from two dependencies: a coroutine dispatcher
 * and a ContentRepo. Each get() call asks both providers for a value and hands the values to
 * newInstance, which calls the use case constructor.
 */
package com.lorberia.thrive.domain.usecase.journey;

import com.lorberia.thrive.domain.repository.ContentRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetTaskContentUseCase_Factory implements Factory<GetTaskContentUseCase> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<ContentRepo> repoProvider;

  public GetTaskContentUseCase_Factory(Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<ContentRepo> repoProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public GetTaskContentUseCase get() {
    // Java evaluates arguments left to right, so the dispatcher is resolved before the repo. If
    // either provider throws, no use case is built.
    return newInstance(coroutineDispatcherProvider.get(), repoProvider.get());
  }

  public static GetTaskContentUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<ContentRepo> repoProvider) {
    return new GetTaskContentUseCase_Factory(coroutineDispatcherProvider, repoProvider);
  }

  public static GetTaskContentUseCase newInstance(CoroutineDispatcher coroutineDispatcher,
      ContentRepo repo) {
    return new GetTaskContentUseCase(coroutineDispatcher, repo);
  }
}
