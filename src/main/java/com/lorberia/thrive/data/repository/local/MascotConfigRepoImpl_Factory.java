/*
 * Dagger factory for MascotConfigRepoImpl, which has no constructor arguments; get delegates to
 * newInstance, giving a new repository per call.
 */
package com.lorberia.thrive.data.repository.local;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MascotConfigRepoImpl_Factory implements Factory<MascotConfigRepoImpl> {
  @Override
  public MascotConfigRepoImpl get() {
    return newInstance();
  }

  public static MascotConfigRepoImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MascotConfigRepoImpl newInstance() {
    return new MascotConfigRepoImpl();
  }

  /**
   * The lone factory is built lazily on first use of this holder and is shared by all create
   * calls.
   */
  public static final class InstanceHolder {
    private static final MascotConfigRepoImpl_Factory INSTANCE = new MascotConfigRepoImpl_Factory();

    private InstanceHolder() {}
  }
}
