/*
 * Provides UpdateNotificationCodeUseCase instances to Dagger from a coroutine dispatcher provider
 * and a ReminderRepo provider. Its get method resolves both and passes them on in
 * dispatcher-then-repository order.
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
public final class UpdateNotificationCodeUseCase_Factory implements Factory<UpdateNotificationCodeUseCase> {
  // Field order follows the constructor parameters, dispatcher before repository, and get reads
  // them in that order.
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<ReminderRepo> reminderRepoProvider;

  public UpdateNotificationCodeUseCase_Factory(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<ReminderRepo> reminderRepoProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.reminderRepoProvider = reminderRepoProvider;
  }

  // Each call builds a new use case, since newInstance uses new and the providers are read afresh
  // every time.
  @Override
  public UpdateNotificationCodeUseCase get() {
    return newInstance(coroutineDispatcherProvider.get(), reminderRepoProvider.get());
  }

  public static UpdateNotificationCodeUseCase_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<ReminderRepo> reminderRepoProvider) {
    return new UpdateNotificationCodeUseCase_Factory(coroutineDispatcherProvider, reminderRepoProvider);
  }

  // Builds the use case straight from given values, bypassing the providers entirely.
  public static UpdateNotificationCodeUseCase newInstance(CoroutineDispatcher coroutineDispatcher,
      ReminderRepo reminderRepo) {
    return new UpdateNotificationCodeUseCase(coroutineDispatcher, reminderRepo);
  }
}
