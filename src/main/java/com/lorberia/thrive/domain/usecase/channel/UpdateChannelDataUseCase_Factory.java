/*
 * Supplies UpdateChannelDataUseCase instances to Dagger from two providers, a ChannelRepo and a
 * CoroutineDispatcher. create or the constructor stores them. get() asks each provider for a value
 * and passes both through newInstance, which calls the constructor, so each get() returns a new
 * UpdateChannelDataUseCase.
 */
package com.lorberia.thrive.domain.usecase.channel;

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
public final class UpdateChannelDataUseCase_Factory implements Factory<UpdateChannelDataUseCase> {
  private final Provider<ChannelRepo> channelRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public UpdateChannelDataUseCase_Factory(Provider<ChannelRepo> channelRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.channelRepoProvider = channelRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public UpdateChannelDataUseCase get() {
    // Nothing is cached between calls. If either provider throws, the exception leaves get() and
    // no use case is made.
    return newInstance(channelRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static UpdateChannelDataUseCase_Factory create(Provider<ChannelRepo> channelRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new UpdateChannelDataUseCase_Factory(channelRepoProvider, coroutineDispatcherProvider);
  }

  /**
   * Callers that already hold a repo and a dispatcher can build the use case here without any
   * providers.
   */
  public static UpdateChannelDataUseCase newInstance(ChannelRepo channelRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new UpdateChannelDataUseCase(channelRepo, coroutineDispatcher);
  }
}
