/*
 * Builds CreateUpdateReminderUseCase objects for Dagger from two providers, one for a coroutine
 * dispatcher and one for a ReminderRepo. Its get method pulls a value from each provider and hands
 * both to newInstance.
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
public final class CreateUpdateReminderUseCase_Factory implements Factory<CreateUpdateReminderUseCase> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<ReminderRepo> reminderRepoProvider;

  public CreateUpdateReminderUseCase_Factory(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<ReminderRepo> reminderRepoProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.reminderRepoProvider = reminderRepoProvider;
  }

  // Providers are queried only here, not when the factory is built. Because newInstance calls new,
  // every call yields a fresh use case built from what the providers return at that moment.
  @Override
  public CreateUpdateReminderUseCase get() {
    return newInstance(coroutineDispatcherProvider.get(), reminderRepoProvider.get());
  }

  public static CreateUpdateReminderUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<ReminderRepo> reminderRepoProvider) {
    return new CreateUpdateReminderUseCase_Factory(coroutineDispatcherProvider, reminderRepoProvider);
  }

  // Takes the dispatcher first and the repository second, matching the use case constructor, and
  // can be called without any provider.
  public static CreateUpdateReminderUseCase newInstance(CoroutineDispatcher coroutineDispatcher,
      ReminderRepo reminderRepo) {
    return new CreateUpdateReminderUseCase(coroutineDispatcher, reminderRepo);
  }
}
