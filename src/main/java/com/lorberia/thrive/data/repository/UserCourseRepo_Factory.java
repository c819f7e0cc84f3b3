/*
 * Dagger factory for UserCourseRepo, which needs no dependencies, so get and newInstance each
 * return a new repository.
 */
package com.lorberia.thrive.data.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserCourseRepo_Factory implements Factory<UserCourseRepo> {
  @Override
  public UserCourseRepo get() {
    return newInstance();
  }

  public static UserCourseRepo_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserCourseRepo newInstance() {
    return new UserCourseRepo();
  }

  /**
   * Holds the single factory, created when create first touches this class, so every create call
   * returns the same one.
   */
  public static final class InstanceHolder {
    private static final UserCourseRepo_Factory INSTANCE = new UserCourseRepo_Factory();

    private InstanceHolder() {}
  }
}
