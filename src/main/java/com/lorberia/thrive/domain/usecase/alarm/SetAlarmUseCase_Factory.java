/*
 * Supplies SetAlarmUseCase instances to Dagger from four providers: an AlarmRepo, a
 * MoshiConverter, a GetAlarmUseCase and a CoroutineDispatcher. On each get(), every provider is
 * read once and the values go through newInstance to the SetAlarmUseCase constructor. The built
 * use case therefore depends on a GetAlarmUseCase as well as on the repo it receives directly.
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
public final class SetAlarmUseCase_Factory implements Factory<SetAlarmUseCase> {
  private final Provider<AlarmRepo> repoProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  /**
   * If this provider is a GetAlarmUseCase_Factory, each SetAlarmUseCase receives its own new
   * GetAlarmUseCase rather than a shared one.
   */
  private final Provider<GetAlarmUseCase> getAlarmUseCaseProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public SetAlarmUseCase_Factory(Provider<AlarmRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<GetAlarmUseCase> getAlarmUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.getAlarmUseCaseProvider = getAlarmUseCaseProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public SetAlarmUseCase get() {
    // Reads the providers left to right. A failure in any of them stops construction before the
    // SetAlarmUseCase constructor runs.
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), getAlarmUseCaseProvider.get(), coroutineDispatcherProvider.get());
  }

  public static SetAlarmUseCase_Factory create(Provider<AlarmRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<GetAlarmUseCase> getAlarmUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new SetAlarmUseCase_Factory(repoProvider, moshiConverterProvider, getAlarmUseCaseProvider, coroutineDispatcherProvider);
  }

  public static SetAlarmUseCase newInstance(AlarmRepo repo, MoshiConverter moshiConverter,
      GetAlarmUseCase getAlarmUseCase, CoroutineDispatcher coroutineDispatcher) {
    return new SetAlarmUseCase(repo, moshiConverter, getAlarmUseCase, coroutineDispatcher);
  }
}
