/*
 * Dagger factory that builds a BackgroundSoundsRepoImpl from a key string and the BackgroundSounds
 * class, each supplied by its own provider.
 */
package com.lorberia.thrive.data.repository.local;

import com.lorberia.thrive.models.preferences.BackgroundSounds;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BackgroundSoundsRepoImpl_Factory implements Factory<BackgroundSoundsRepoImpl> {
  /**
   * Supplies the String passed as the repository's first constructor argument.
   */
  private final Provider<String> sharedPrefKeyProvider;

  private final Provider<Class<BackgroundSounds>> baseEntityClassProvider;

  public BackgroundSoundsRepoImpl_Factory(Provider<String> sharedPrefKeyProvider,
      Provider<Class<BackgroundSounds>> baseEntityClassProvider) {
    this.sharedPrefKeyProvider = sharedPrefKeyProvider;
    this.baseEntityClassProvider = baseEntityClassProvider;
  }

  @Override
  public BackgroundSoundsRepoImpl get() {
    // Both providers are queried on every call, key first, so each get returns a new repository
    // built from their current values.
    return newInstance(sharedPrefKeyProvider.get(), baseEntityClassProvider.get());
  }

  public static BackgroundSoundsRepoImpl_Factory create(Provider<String> sharedPrefKeyProvider,
      Provider<Class<BackgroundSounds>> baseEntityClassProvider) {
    return new BackgroundSoundsRepoImpl_Factory(sharedPrefKeyProvider, baseEntityClassProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold the key and the class.
   */
  public static BackgroundSoundsRepoImpl newInstance(String sharedPrefKey,
      Class<BackgroundSounds> baseEntityClass) {
    return new BackgroundSoundsRepoImpl(sharedPrefKey, baseEntityClass);
  }
}
