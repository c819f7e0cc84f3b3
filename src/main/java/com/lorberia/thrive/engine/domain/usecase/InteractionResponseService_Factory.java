/*
 * Builds InteractionResponseService objects for Dagger. The factory holds a Provider of
 * InteractionResponseRepository; get pulls a repository from it and passes it through newInstance
 * to the service constructor. create wraps a provider in a new factory. newInstance is the single
 * place where the constructor is called, so a change to the service's constructor arguments must
 * be matched there.
 */
package com.lorberia.thrive.engine.domain.usecase;

import com.lorberia.thrive.engine.data.repository.InteractionResponseRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class InteractionResponseService_Factory implements Factory<InteractionResponseService> {
  private final Provider<InteractionResponseRepository> interactionResponseRepositoryProvider;

  public InteractionResponseService_Factory(
      Provider<InteractionResponseRepository> interactionResponseRepositoryProvider) {
    this.interactionResponseRepositoryProvider = interactionResponseRepositoryProvider;
  }

  @Override
  public InteractionResponseService get() {
    // No caching happens here: each call asks the provider again and builds a new service, so any
    // sharing of instances is up to the provider and the component that owns this factory.
    return newInstance(interactionResponseRepositoryProvider.get());
  }

  public static InteractionResponseService_Factory create(
      Provider<InteractionResponseRepository> interactionResponseRepositoryProvider) {
    return new InteractionResponseService_Factory(interactionResponseRepositoryProvider);
  }

  public static InteractionResponseService newInstance(
      InteractionResponseRepository interactionResponseRepository) {
    return new InteractionResponseService(interactionResponseRepository);
  }
}
