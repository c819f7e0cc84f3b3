/*
 * Provides UpdateAllUserRemindersUseCase instances to Dagger. It keeps a ReminderRepo provider and
 * a coroutine dispatcher provider and combines their current values into a new use case whenever
 * get is called.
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
public final class UpdateAllUserRemindersUseCase_Factory implements Factory<UpdateAllUserRemindersUseCase> {
  private final Provider<ReminderRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public UpdateAllUserRemindersUseCase_Factory(Provider<ReminderRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // Nothing is cached here: two calls to get produce two distinct use case objects. Whether they
  // share a repository depends on what the provider returns.
  @Override
  public UpdateAllUserRemindersUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  // Only stores the two providers; nothing is resolved until get runs.
  public static UpdateAllUserRemindersUseCase_Factory create(Provider<ReminderRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new UpdateAllUserRemindersUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  public static UpdateAllUserRemindersUseCase newInstance(ReminderRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new UpdateAllUserRemindersUseCase(repo, coroutineDispatcher);
  }
}
