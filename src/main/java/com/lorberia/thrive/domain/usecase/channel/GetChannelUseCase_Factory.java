/*
 * Supplies GetChannelUseCase instances to Dagger from three providers: a ChannelRepo, a
 * MoshiConverter and a CoroutineDispatcher. get() reads each provider once per call and feeds the
 * values through newInstance to the constructor, so every call returns a new use case. The
 * providers themselves are fixed when the factory is made by create or by the constructor.
 */
package com.lorberia.thrive.domain.usecase.channel;

import com.lorberia.thrive.data.MoshiConverter;
import com.lorberia.thrive.domain.repository.ChannelRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetChannelUseCase_Factory implements Factory<GetChannelUseCase> {
  private final Provider<ChannelRepo> repoProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public GetChannelUseCase_Factory(Provider<ChannelRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public GetChannelUseCase get() {
    // The argument order (repo, converter, dispatcher) must match newInstance and the
    // GetChannelUseCase constructor. A provider that throws stops construction.
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), dispatcherProvider.get());
  }

  public static GetChannelUseCase_Factory create(Provider<ChannelRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new GetChannelUseCase_Factory(repoProvider, moshiConverterProvider, dispatcherProvider);
  }

  public static GetChannelUseCase newInstance(ChannelRepo repo, MoshiConverter moshiConverter,
      CoroutineDispatcher dispatcher) {
    return new GetChannelUseCase(repo, moshiConverter, dispatcher);
  }
}
