/*
 * Builds UIDService objects for Dagger on top of KeyValueRepository. get takes a repository from
 * the held Provider and passes it to newInstance, which calls the UIDService constructor. Nothing
 * is cached, so each call builds a new service.
 */
package com.lorberia.thrive.engine.domain.usecase;

import com.lorberia.thrive.engine.data.repository.KeyValueRepository;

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
public final class UIDService_Factory implements Factory<UIDService> {
  private final Provider<KeyValueRepository> keyValueRepositoryProvider;

  public UIDService_Factory(Provider<KeyValueRepository> keyValueRepositoryProvider) {
    this.keyValueRepositoryProvider = keyValueRepositoryProvider;
  }

  @Override
  public UIDService get() {
    // The chain here runs through KeyValueRepository_Factory when that class is what backs this
    // provider, since it needs a Context in turn.
    return newInstance(keyValueRepositoryProvider.get());
  }

  public static UIDService_Factory create(
      Provider<KeyValueRepository> keyValueRepositoryProvider) {
    return new UIDService_Factory(keyValueRepositoryProvider);
  }

  public static UIDService newInstance(KeyValueRepository keyValueRepository) {
    return new UIDService(keyValueRepository);
  }
}
