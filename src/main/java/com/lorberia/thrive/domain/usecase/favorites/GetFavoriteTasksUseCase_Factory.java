/*
 * Supplies GetFavoriteTasksUseCase objects from four providers: the favorites repo, two journey
 * use cases and a dispatcher. The constructor and create() only store the providers. Each get()
 * resolves all four and passes them to newInstance, which builds a new use case. Two of the
 * dependencies are themselves use cases, so resolving them may in turn resolve their own
 * providers.
 */
package com.lorberia.thrive.domain.usecase.favorites;

import com.lorberia.thrive.domain.repository.UserFavoritesRepo;
import com.lorberia.thrive.domain.usecase.journey.GetAllActiveJourneysUseCase;
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByIdUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetFavoriteTasksUseCase_Factory implements Factory<GetFavoriteTasksUseCase> {
  private final Provider<UserFavoritesRepo> repoProvider;

  /**
   * The provider is held rather than an instance, so the journey use case is only built once get()
   * runs and not when this factory is created.
   */
  private final Provider<GetJourneySectionByIdUseCase> getJourneySectionByIdUseCaseProvider;

  private final Provider<GetAllActiveJourneysUseCase> getAllActiveJourneysUseCaseProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetFavoriteTasksUseCase_Factory(Provider<UserFavoritesRepo> repoProvider,
      Provider<GetJourneySectionByIdUseCase> getJourneySectionByIdUseCaseProvider,
      Provider<GetAllActiveJourneysUseCase> getAllActiveJourneysUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.getJourneySectionByIdUseCaseProvider = getJourneySectionByIdUseCaseProvider;
    this.getAllActiveJourneysUseCaseProvider = getAllActiveJourneysUseCaseProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  /**
   * Resolves the providers in declaration order (repo, section lookup, active journeys,
   * dispatcher) and builds one new use case per call. An exception from any provider stops the
   * build before the constructor is reached.
   */
  @Override
  public GetFavoriteTasksUseCase get() {
    return newInstance(repoProvider.get(), getJourneySectionByIdUseCaseProvider.get(), getAllActiveJourneysUseCaseProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetFavoriteTasksUseCase_Factory create(Provider<UserFavoritesRepo> repoProvider,
      Provider<GetJourneySectionByIdUseCase> getJourneySectionByIdUseCaseProvider,
      Provider<GetAllActiveJourneysUseCase> getAllActiveJourneysUseCaseProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetFavoriteTasksUseCase_Factory(repoProvider, getJourneySectionByIdUseCaseProvider, getAllActiveJourneysUseCaseProvider, coroutineDispatcherProvider);
  }

  /**
   * The arguments must stay in the constructor's order. All four types differ, so a swap would
   * fail to compile rather than misroute a dependency.
   */
  public static GetFavoriteTasksUseCase newInstance(UserFavoritesRepo repo,
      GetJourneySectionByIdUseCase getJourneySectionByIdUseCase,
      GetAllActiveJourneysUseCase getAllActiveJourneysUseCase,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetFavoriteTasksUseCase(repo, getJourneySectionByIdUseCase, getAllActiveJourneysUseCase, coroutineDispatcher);
  }
}
