/*
 * Creates GetUserCourseUseCase for Dagger from a UserCourseRepo provider and a coroutine
 * dispatcher provider. create and the constructor only store the two providers. get() resolves
 * both, repo first, and passes them to newInstance, which builds the use case.
 */
package com.lorberia.thrive.domain.usecase.user;

import com.lorberia.thrive.data.repository.UserCourseRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetUserCourseUseCase_Factory implements Factory<GetUserCourseUseCase> {
  private final Provider<UserCourseRepo> userCourseRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetUserCourseUseCase_Factory(Provider<UserCourseRepo> userCourseRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.userCourseRepoProvider = userCourseRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetUserCourseUseCase get() {
    // Each call yields a new use case, while the repo and dispatcher it receives may be shared
    // instances, depending on how their providers are bound.
    return newInstance(userCourseRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetUserCourseUseCase_Factory create(
      Provider<UserCourseRepo> userCourseRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetUserCourseUseCase_Factory(userCourseRepoProvider, coroutineDispatcherProvider);
  }

  // Usable without providers, for example to build the use case by hand with a test repo and
  // dispatcher.
  public static GetUserCourseUseCase newInstance(UserCourseRepo userCourseRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetUserCourseUseCase(userCourseRepo, coroutineDispatcher);
  }
}
