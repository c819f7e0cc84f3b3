/*
 * Supplies CreateUserProgressMetaDataUseCase instances built from a UserProgressRepo and a
 * CoroutineDispatcher. Both come from providers that are stored at construction and read only when
 * get() is called. newInstance is the single place where the use case constructor is invoked, and
 * both get() and direct callers use it.
 */
package com.lorberia.thrive.domain.usecase.userprogress;

import com.lorberia.thrive.domain.repository.UserProgressRepo;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CreateUserProgressMetaDataUseCase_Factory implements Factory<CreateUserProgressMetaDataUseCase> {
  // Provider for the progress repository that the created use case works against.
  private final Provider<UserProgressRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public CreateUserProgressMetaDataUseCase_Factory(Provider<UserProgressRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public CreateUserProgressMetaDataUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  // Static helper that only wraps the given providers in a new factory.
  public static CreateUserProgressMetaDataUseCase_Factory create(
      Provider<UserProgressRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new CreateUserProgressMetaDataUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  // Lets callers that already hold the repository and dispatcher skip the providers.
  public static CreateUserProgressMetaDataUseCase newInstance(UserProgressRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new CreateUserProgressMetaDataUseCase(repo, coroutineDispatcher);
  }
}
