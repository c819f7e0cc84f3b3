/*
 * Supplies GetAllUserRemindersUseCase objects to Dagger by pairing a ReminderRepo provider with a
 * coroutine dispatcher provider. Its get method reads both and forwards them to newInstance.
 */
package com.lorberia.thrive.domain.usecase.reminder;

import com.lorberia.thrive.domain.repository.ReminderRepo;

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
    "KotlinInternalInJava",
    "cast"
})
public final class GetAllUserRemindersUseCase_Factory implements Factory<GetAllUserRemindersUseCase> {
  // The provider is held rather than the repository itself, so the repository is obtained only
  // when get runs, not when create builds the factory.
  private final Provider<ReminderRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetAllUserRemindersUseCase_Factory(Provider<ReminderRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetAllUserRemindersUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static GetAllUserRemindersUseCase_Factory create(Provider<ReminderRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetAllUserRemindersUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  // Static entry point that builds the use case directly from ready values, repository first and
  // dispatcher second, in the constructor's order.
  public static GetAllUserRemindersUseCase newInstance(ReminderRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new GetAllUserRemindersUseCase(repo, coroutineDispatcher);
  }
}
