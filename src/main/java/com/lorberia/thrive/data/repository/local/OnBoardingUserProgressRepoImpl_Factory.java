/*
 * Dagger factory for OnBoardingUserProgressRepoImpl; since the repository has no dependencies, get
 * simply calls newInstance, which builds a new one every time.
 */
package com.lorberia.thrive.data.repository.local;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OnBoardingUserProgressRepoImpl_Factory implements Factory<OnBoardingUserProgressRepoImpl> {
  @Override
  public OnBoardingUserProgressRepoImpl get() {
    return newInstance();
  }

  public static OnBoardingUserProgressRepoImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OnBoardingUserProgressRepoImpl newInstance() {
    return new OnBoardingUserProgressRepoImpl();
  }

  /**
   * Defers building the shared factory until create first runs, after which that same object is
   * returned to every caller.
   */
  public static final class InstanceHolder {
    private static final OnBoardingUserProgressRepoImpl_Factory INSTANCE = new OnBoardingUserProgressRepoImpl_Factory();

    private InstanceHolder() {}
  }
}
