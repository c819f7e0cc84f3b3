/*
 * Supplies UpdateChannelUseCase instances to Dagger. On each get() it reads a ChannelRepo, a
 * MoshiConverter and a CoroutineDispatcher from their providers and passes them through
 * newInstance to the constructor. It takes the same three dependencies as
 * GetChannelUseCase_Factory and differs only in the use case it builds.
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
public final class UpdateChannelUseCase_Factory implements Factory<UpdateChannelUseCase> {
  private final Provider<ChannelRepo> repoProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public UpdateChannelUseCase_Factory(Provider<ChannelRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public UpdateChannelUseCase get() {
    // The three values are fetched in this order before the constructor runs. None is stored, so
    // each call works from fresh provider lookups.
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), dispatcherProvider.get());
  }

  public static UpdateChannelUseCase_Factory create(Provider<ChannelRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new UpdateChannelUseCase_Factory(repoProvider, moshiConverterProvider, dispatcherProvider);
  }

  /**
   * Returns a new UpdateChannelUseCase on every call, with the parameters in constructor order.
   */
  public static UpdateChannelUseCase newInstance(ChannelRepo repo, MoshiConverter moshiConverter,
      CoroutineDispatcher dispatcher) {
    return new UpdateChannelUseCase(repo, moshiConverter, dispatcher);
  }
}
