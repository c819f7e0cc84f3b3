/*
 * Dagger factory that produces a UserRepoImpl from a local and a remote user data source. It keeps
 * two providers and asks each for a value on every get() call, local first. Both values go through
 * newInstance, so get() and direct construction end up at the same constructor call.
 */
package com.lorberia.thrive.data.repository.remote;

import com.lorberia.thrive.data.source.local.UserLocalDataSource;
import com.lorberia.thrive.data.source.remote.UserRemoteDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserRepoImpl_Factory implements Factory<UserRepoImpl> {
  private final Provider<UserLocalDataSource> localDataSourceProvider;

  private final Provider<UserRemoteDataSource> remoteDataSourceProvider;

  public UserRepoImpl_Factory(Provider<UserLocalDataSource> localDataSourceProvider,
      Provider<UserRemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public UserRepoImpl get() {
    // A new UserRepoImpl is constructed on each call; any sharing of the result has to come from
    // whoever calls get().
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static UserRepoImpl_Factory create(Provider<UserLocalDataSource> localDataSourceProvider,
      Provider<UserRemoteDataSource> remoteDataSourceProvider) {
    // Only stores the providers; neither is invoked here.
    return new UserRepoImpl_Factory(localDataSourceProvider, remoteDataSourceProvider);
  }

  public static UserRepoImpl newInstance(UserLocalDataSource localDataSource,
      UserRemoteDataSource remoteDataSource) {
    return new UserRepoImpl(localDataSource, remoteDataSource);
  }
}
