/*
 * Dagger factory that builds a MoshiConverter from a provided Moshi instance.
 */
package com.lorberia.thrive.data;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MoshiConverter_Factory implements Factory<MoshiConverter> {
  private final Provider<Moshi> moshiProvider;

  public MoshiConverter_Factory(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public MoshiConverter get() {
    // Asks the provider for Moshi on each call and returns a new converter every time; newInstance
    // does the same with a Moshi passed in directly.
    return newInstance(moshiProvider.get());
  }

  public static MoshiConverter_Factory create(Provider<Moshi> moshiProvider) {
    return new MoshiConverter_Factory(moshiProvider);
  }

  public static MoshiConverter newInstance(Moshi moshi) {
    return new MoshiConverter(moshi);
  }
}
