/*
 * Supplies GetAllActiveJourneysUseCase instances from three stored providers: a JourneyRepo, a
 * MoshiConverter and a CoroutineDispatcher. Each get() resolves all three and passes them to
 * newInstance. create(), get() and any direct caller reach the same constructor call through that
 * method, so a change to the use case's constructor only has to be matched there and in the
 * provider list.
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
public final class GetAllActiveJourneysUseCase_Factory implements Factory<GetAllActiveJourneysUseCase> {
  private final Provider<JourneyRepo> repoProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetAllActiveJourneysUseCase_Factory(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    // The constructor saves the providers without resolving them or checking them for null. A null
    // provider only throws a NullPointerException once get() is called.
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetAllActiveJourneysUseCase get() {
    // The providers are resolved in the order repo, converter, dispatcher, and a fresh use case is
    // returned. No instance is kept between calls.
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetAllActiveJourneysUseCase_Factory create(Provider<JourneyRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetAllActiveJourneysUseCase_Factory(repoProvider, moshiConverterProvider, coroutineDispatcherProvider);
  }

  public static GetAllActiveJourneysUseCase newInstance(JourneyRepo repo,
      MoshiConverter moshiConverter, CoroutineDispatcher coroutineDispatcher) {
    return new GetAllActiveJourneysUseCase(repo, moshiConverter, coroutineDispatcher);
  }
}
