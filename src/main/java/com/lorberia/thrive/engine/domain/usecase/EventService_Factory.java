/*
 * Builds EventService objects for Dagger from a Provider of EventRepository. get reads the
 * provider on each call and hands the result to newInstance, which calls the constructor. create
 * and the public constructor are two equal ways to wrap the provider. newInstance lets a caller
 * that already holds a repository skip the provider entirely.
 */
package com.lorberia.thrive.engine.domain.usecase;

import com.lorberia.thrive.engine.data.repository.EventRepository;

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
public final class EventService_Factory implements Factory<EventService> {
  private final Provider<EventRepository> eventRepositoryProvider;

  public EventService_Factory(Provider<EventRepository> eventRepositoryProvider) {
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public EventService get() {
    return newInstance(eventRepositoryProvider.get());
  }

  public static EventService_Factory create(Provider<EventRepository> eventRepositoryProvider) {
    return new EventService_Factory(eventRepositoryProvider);
  }

  public static EventService newInstance(EventRepository eventRepository) {
    return new EventService(eventRepository);
  }
}
