/*
 * Supplies CreateChannelDataUseCase instances to Dagger from a ChannelRepo provider and a
 * CoroutineDispatcher provider. get() reads both providers and passes the values through
 * newInstance to the constructor, giving a new use case on each call. create and the constructor
 * just store the two providers.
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
public final class CreateChannelDataUseCase_Factory implements Factory<CreateChannelDataUseCase> {
  private final Provider<ChannelRepo> channelRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public CreateChannelDataUseCase_Factory(Provider<ChannelRepo> channelRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.channelRepoProvider = channelRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public CreateChannelDataUseCase get() {
    // Both providers are read on every call, repo first. Whatever they return at that moment goes
    // into the next use case built.
    return newInstance(channelRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static CreateChannelDataUseCase_Factory create(Provider<ChannelRepo> channelRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new CreateChannelDataUseCase_Factory(channelRepoProvider, coroutineDispatcherProvider);
  }

  /**
   * Takes plain values, not providers, and calls the constructor with them in the same order.
   */
  public static CreateChannelDataUseCase newInstance(ChannelRepo channelRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new CreateChannelDataUseCase(channelRepo, coroutineDispatcher);
  }
}
