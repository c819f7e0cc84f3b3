/*
 * Supplies DeleteReminderUseCase objects to Dagger. The factory holds providers for a ReminderRepo
 * and a coroutine dispatcher and turns them into a use case each time get runs.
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
public final class DeleteReminderUseCase_Factory implements Factory<DeleteReminderUseCase> {
  private final Provider<ReminderRepo> repoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public DeleteReminderUseCase_Factory(Provider<ReminderRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  // Both providers are read on each call, so each result is a new DeleteReminderUseCase rather
  // than a cached one.
  @Override
  public DeleteReminderUseCase get() {
    return newInstance(repoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static DeleteReminderUseCase_Factory create(Provider<ReminderRepo> repoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new DeleteReminderUseCase_Factory(repoProvider, coroutineDispatcherProvider);
  }

  // Unlike the create-or-update factory, this one takes the repository before the dispatcher.
  // Swapping them would not compile, because the two parameter types differ.
  public static DeleteReminderUseCase newInstance(ReminderRepo repo,
      CoroutineDispatcher coroutineDispatcher) {
    return new DeleteReminderUseCase(repo, coroutineDispatcher);
  }
}
