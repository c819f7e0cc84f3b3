/*
 * Builds a UserProgressRepoImpl from one local and one remote user-progress data source for
 * Dagger. The constructor only stores the two providers. Each get() pulls the local source first,
 * then the remote one, and passes both to newInstance. The factory itself caches nothing, so every
 * get() call yields a new repository object.
 */
package com.lorberia.thrive.data.repository.remote;

import com.lorberia.thrive.data.source.local.UserProgressLocalDataSource;
import com.lorberia.thrive.data.source.remote.UserProgressRemoteDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserProgressRepoImpl_Factory implements Factory<UserProgressRepoImpl> {
  private final Provider<UserProgressLocalDataSource> localDataSourceProvider;

  private final Provider<UserProgressRemoteDataSource> remoteDataSourceProvider;

  public UserProgressRepoImpl_Factory(Provider<UserProgressLocalDataSource> localDataSourceProvider,
      Provider<UserProgressRemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public UserProgressRepoImpl get() {
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  /**
   * Wraps the providers without calling them, so no data source is created until get() runs.
   */
  public static UserProgressRepoImpl_Factory create(
      Provider<UserProgressLocalDataSource> localDataSourceProvider,
      Provider<UserProgressRemoteDataSource> remoteDataSourceProvider) {
    return new UserProgressRepoImpl_Factory(localDataSourceProvider, remoteDataSourceProvider);
  }

  /**
   * Bypasses the providers and hands the given sources straight to the constructor in
   * local-then-remote order, so a caller that already holds both sources can build a repository
   * without any providers.
   */
  public static UserProgressRepoImpl newInstance(UserProgressLocalDataSource localDataSource,
      UserProgressRemoteDataSource remoteDataSource) {
    return new UserProgressRepoImpl(localDataSource, remoteDataSource);
  }
}
