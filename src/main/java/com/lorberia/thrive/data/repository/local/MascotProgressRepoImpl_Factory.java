/*
 * Dagger factory for MascotProgressRepoImpl; with no dependencies to fetch, each get call returns
 * a fresh instance from newInstance.
 */
package com.lorberia.thrive.data.repository.local;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MascotProgressRepoImpl_Factory implements Factory<MascotProgressRepoImpl> {
  @Override
  public MascotProgressRepoImpl get() {
    return newInstance();
  }

  public static MascotProgressRepoImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MascotProgressRepoImpl newInstance() {
    return new MascotProgressRepoImpl();
  }

  /**
   * Class loading makes INSTANCE a one-time creation, so create returns one shared factory rather
   * than a new one.
   */
  public static final class InstanceHolder {
    private static final MascotProgressRepoImpl_Factory INSTANCE = new MascotProgressRepoImpl_Factory();

    private InstanceHolder() {}
  }
}
