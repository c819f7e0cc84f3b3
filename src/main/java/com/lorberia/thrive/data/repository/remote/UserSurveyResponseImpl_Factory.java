/*
 * Dagger factory that builds a UserSurveyResponseImpl from a local and a remote survey-response
 * data source. It holds one provider per source, and each get() call pulls one value from each
 * provider in local-then-remote order. It then creates a fresh instance through newInstance. The
 * static create and newInstance give two entry points: one from providers and one from ready-made
 * sources.
 */
package com.lorberia.thrive.data.repository.remote;

import com.lorberia.thrive.data.source.local.UserSurveyResponseLocalDataSource;
import com.lorberia.thrive.data.source.remote.UserSurveyResponseRemoteDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserSurveyResponseImpl_Factory implements Factory<UserSurveyResponseImpl> {
  private final Provider<UserSurveyResponseLocalDataSource> localDataSourceProvider;

  private final Provider<UserSurveyResponseRemoteDataSource> remoteDataSourceProvider;

  public UserSurveyResponseImpl_Factory(
      Provider<UserSurveyResponseLocalDataSource> localDataSourceProvider,
      Provider<UserSurveyResponseRemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public UserSurveyResponseImpl get() {
    // No caching happens here: two get() calls give two distinct UserSurveyResponseImpl objects,
    // each built from whatever the providers return at that moment.
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static UserSurveyResponseImpl_Factory create(
      Provider<UserSurveyResponseLocalDataSource> localDataSourceProvider,
      Provider<UserSurveyResponseRemoteDataSource> remoteDataSourceProvider) {
    return new UserSurveyResponseImpl_Factory(localDataSourceProvider, remoteDataSourceProvider);
  }

  /**
   * The argument order matches the constructor, so swapping the sources here would swap them in
   * the built object.
   */
  public static UserSurveyResponseImpl newInstance(
      UserSurveyResponseLocalDataSource localDataSource,
      UserSurveyResponseRemoteDataSource remoteDataSource) {
    return new UserSurveyResponseImpl(localDataSource, remoteDataSource);
  }
}
