/*
 * Supplies KeyValueRepository objects to Dagger. Each get call asks the held Provider for a
 * Context and passes it to newInstance, which calls the constructor. Nothing is cached here, so
 * repeated calls give separate repositories.
 */
package com.lorberia.thrive.engine.data.repository;

import android.content.Context;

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
public final class KeyValueRepository_Factory implements Factory<KeyValueRepository> {
  private final Provider<Context> contextProvider;

  public KeyValueRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KeyValueRepository get() {
    // The Context is fetched on every call, not when the factory is built, so the provider decides
    // which Context each repository receives.
    return newInstance(contextProvider.get());
  }

  public static KeyValueRepository_Factory create(Provider<Context> contextProvider) {
    return new KeyValueRepository_Factory(contextProvider);
  }

  public static KeyValueRepository newInstance(Context context) {
    return new KeyValueRepository(context);
  }
}
