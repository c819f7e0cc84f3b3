/*
 * Builds GetUserProgressMetaDataUseCase from a progress repository, a MoshiConverter and a
 * coroutine dispatcher, each taken from its own provider. The constructor only stores the
 * providers. get() resolves all three at call time and delegates to newInstance.
 * GetNumberOfMeditationsDoneUseCase_Factory takes a provider of this use case, so what this
 * factory yields can become that use case's dependency.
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
public final class GetUserProgressMetaDataUseCase_Factory implements Factory<GetUserProgressMetaDataUseCase> {
  private final Provider<UserProgressRepo> repoProvider;

  // Provider for the converter, passed as the middle argument of the use case constructor.
  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetUserProgressMetaDataUseCase_Factory(Provider<UserProgressRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetUserProgressMetaDataUseCase get() {
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), coroutineDispatcherProvider.get());
  }

  // Creates the factory around the given providers without reading any of them.
  public static GetUserProgressMetaDataUseCase_Factory create(
      Provider<UserProgressRepo> repoProvider, Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetUserProgressMetaDataUseCase_Factory(repoProvider, moshiConverterProvider, coroutineDispatcherProvider);
  }

  // Direct construction path that get() also uses; the argument order must match the use case
  // constructor.
  public static GetUserProgressMetaDataUseCase newInstance(UserProgressRepo repo,
      MoshiConverter moshiConverter, CoroutineDispatcher coroutineDispatcher) {
    return new GetUserProgressMetaDataUseCase(repo, moshiConverter, coroutineDispatcher);
  }
}
