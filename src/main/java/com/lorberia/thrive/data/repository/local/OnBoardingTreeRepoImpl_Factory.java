/*
 * Dagger factory for OnBoardingTreeRepoImpl that takes no providers; every get call yields a newly
 * constructed repository via newInstance.
 */
package com.lorberia.thrive.data.repository.local;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OnBoardingTreeRepoImpl_Factory implements Factory<OnBoardingTreeRepoImpl> {
  @Override
  public OnBoardingTreeRepoImpl get() {
    return newInstance();
  }

  public static OnBoardingTreeRepoImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OnBoardingTreeRepoImpl newInstance() {
    return new OnBoardingTreeRepoImpl();
  }

  /**
   * INSTANCE has no fields and is built once, so handing the same factory to every caller of
   * create is enough.
   */
  public static final class InstanceHolder {
    private static final OnBoardingTreeRepoImpl_Factory INSTANCE = new OnBoardingTreeRepoImpl_Factory();

    private InstanceHolder() {}
  }
}
