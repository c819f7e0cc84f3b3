/*
 * Dagger factory producing OnBoardingConfigRepoImpl without dependencies; get and newInstance both
 * construct a new object each time they run.
 */
package com.lorberia.thrive.data.repository.local;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OnBoardingConfigRepoImpl_Factory implements Factory<OnBoardingConfigRepoImpl> {
  @Override
  public OnBoardingConfigRepoImpl get() {
    return newInstance();
  }

  public static OnBoardingConfigRepoImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OnBoardingConfigRepoImpl newInstance() {
    return new OnBoardingConfigRepoImpl();
  }

  /**
   * INSTANCE is initialized only when create first reads it, and the private constructor keeps
   * this holder from being instantiated.
   */
  public static final class InstanceHolder {
    private static final OnBoardingConfigRepoImpl_Factory INSTANCE = new OnBoardingConfigRepoImpl_Factory();

    private InstanceHolder() {}
  }
}
