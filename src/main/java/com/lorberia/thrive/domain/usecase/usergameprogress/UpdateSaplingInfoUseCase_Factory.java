/*
 * Supplies Dagger with UpdateSaplingInfoUseCase objects from a coroutine dispatcher provider and a
 * UserGameProgressRepo provider. The constructor or create keeps the providers, and each get()
 * resolves both and passes them to newInstance, which creates a new use case.
 */
package com.lorberia.thrive.domain.usecase.usergameprogress;

import com.lorberia.thrive.domain.repository.UserGameProgressRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UpdateSaplingInfoUseCase_Factory implements Factory<UpdateSaplingInfoUseCase> {
  /**
   * The dispatcher comes first here, while the create and get progress factories put the repo
   * first. Keep this order in mind when editing the parameter lists.
   */
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<UserGameProgressRepo> userGameProgressRepoProvider;

  public UpdateSaplingInfoUseCase_Factory(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.userGameProgressRepoProvider = userGameProgressRepoProvider;
  }

  @Override
  public UpdateSaplingInfoUseCase get() {
    // The dispatcher is read before the repo to match newInstance. If the dispatcher provider
    // fails, the repo is never requested.
    return newInstance(coroutineDispatcherProvider.get(), userGameProgressRepoProvider.get());
  }

  public static UpdateSaplingInfoUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider) {
    return new UpdateSaplingInfoUseCase_Factory(coroutineDispatcherProvider, userGameProgressRepoProvider);
  }

  /**
   * Lets a caller that already has both dependencies build the use case without providers.
   */
  public static UpdateSaplingInfoUseCase newInstance(CoroutineDispatcher coroutineDispatcher,
      UserGameProgressRepo userGameProgressRepo) {
    return new UpdateSaplingInfoUseCase(coroutineDispatcher, userGameProgressRepo);
  }
}
