/*
 * Builds UpdateUserDayProgressTaskUseCase from a progress repository, a MoshiConverter and a
 * coroutine dispatcher, each taken from its own provider. The providers are only stored by the
 * constructor. get() resolves all three at call time and hands them to newInstance in the order
 * repository, converter, dispatcher. It has the same dependency set as the day progress and
 * metadata getters built in this package.
 */
package com.lorberia.thrive.domain.usecase.userprogress;

import com.lorberia.thrive.data.MoshiConverter;
import com.lorberia.thrive.domain.repository.UserProgressRepo;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UpdateUserDayProgressTaskUseCase_Factory implements Factory<UpdateUserDayProgressTaskUseCase> {
  private final Provider<UserProgressRepo> repoProvider;

  // Provider for the converter, which the use case receives as its second argument.
  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public UpdateUserDayProgressTaskUseCase_Factory(Provider<UserProgressRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public UpdateUserDayProgressTaskUseCase get() {
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), coroutineDispatcherProvider.get());
  }

  // Stores the three providers in a new factory without resolving any dependency.
  public static UpdateUserDayProgressTaskUseCase_Factory create(
      Provider<UserProgressRepo> repoProvider, Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new UpdateUserDayProgressTaskUseCase_Factory(repoProvider, moshiConverterProvider, coroutineDispatcherProvider);
  }

  // Direct construction used by get() and by callers holding ready dependencies; the argument
  // order must match the constructor.
  public static UpdateUserDayProgressTaskUseCase newInstance(UserProgressRepo repo,
      MoshiConverter moshiConverter, CoroutineDispatcher coroutineDispatcher) {
    return new UpdateUserDayProgressTaskUseCase(repo, moshiConverter, coroutineDispatcher);
  }
}
