/*
 * Supplies GetAlarmUseCase instances to Dagger by combining an AlarmRepo, a MoshiConverter and a
 * CoroutineDispatcher, each read from its own provider. get() fetches all three on every call and
 * passes them through newInstance to the constructor, so every request gets a new use case. create
 * and the constructor only store the providers.
 */
package com.lorberia.thrive.domain.usecase.alarm;

import com.lorberia.thrive.data.MoshiConverter;
import com.lorberia.thrive.domain.repository.AlarmRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetAlarmUseCase_Factory implements Factory<GetAlarmUseCase> {
  private final Provider<AlarmRepo> repoProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetAlarmUseCase_Factory(Provider<AlarmRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetAlarmUseCase get() {
    // The providers are read in argument order: repo, converter, dispatcher. If any of them
    // throws, nothing is built.
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetAlarmUseCase_Factory create(Provider<AlarmRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetAlarmUseCase_Factory(repoProvider, moshiConverterProvider, coroutineDispatcherProvider);
  }

  /**
   * Takes ready values instead of providers, so callers that already hold the three dependencies
   * can build the use case without going through the factory.
   */
  public static GetAlarmUseCase newInstance(AlarmRepo repo, MoshiConverter moshiConverter,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetAlarmUseCase(repo, moshiConverter, coroutineDispatcher);
  }
}
