/*
 * Supplies DeleteUserInfoUseCase to Dagger, giving it five repositories (user, game progress,
 * reminders, rewards, task responses) and a CoroutineDispatcher. Six providers are stored at
 * construction, and none is read until get. get resolves all of them in order and passes them to
 * newInstance, creating a new use case on every call.
 */
package com.lorberia.thrive.domain.usecase.user;

import com.lorberia.thrive.domain.repository.ReminderRepo;
import com.lorberia.thrive.domain.repository.TaskResponsesRepo;
import com.lorberia.thrive.domain.repository.UserGameProgressRepo;
import com.lorberia.thrive.domain.repository.UserRepo;
import com.lorberia.thrive.domain.repository.UserRewardRepo;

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
public final class DeleteUserInfoUseCase_Factory implements Factory<DeleteUserInfoUseCase> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<UserGameProgressRepo> userGameProgressRepoProvider;

  private final Provider<ReminderRepo> reminderRepoProvider;

  // Named rewardsRepoProvider but typed UserRewardRepo. The name carries through to create and to
  // newInstance as rewardsRepo.
  private final Provider<UserRewardRepo> rewardsRepoProvider;

  private final Provider<TaskResponsesRepo> taskResponsesRepoProvider;

  // The dispatcher provider is last in every signature here, matching the use case constructor's
  // final parameter.
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public DeleteUserInfoUseCase_Factory(Provider<UserRepo> userRepoProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<ReminderRepo> reminderRepoProvider, Provider<UserRewardRepo> rewardsRepoProvider,
      Provider<TaskResponsesRepo> taskResponsesRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.userRepoProvider = userRepoProvider;
    this.userGameProgressRepoProvider = userGameProgressRepoProvider;
    this.reminderRepoProvider = reminderRepoProvider;
    this.rewardsRepoProvider = rewardsRepoProvider;
    this.taskResponsesRepoProvider = taskResponsesRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public DeleteUserInfoUseCase get() {
    // The order is user, game progress, reminder, reward, task responses, then dispatcher. A
    // failure in one provider means the later ones are never queried.
    return newInstance(userRepoProvider.get(), userGameProgressRepoProvider.get(), reminderRepoProvider.get(), rewardsRepoProvider.get(), taskResponsesRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  // Same as the constructor, taking the six providers in the same order.
  public static DeleteUserInfoUseCase_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<UserGameProgressRepo> userGameProgressRepoProvider,
      Provider<ReminderRepo> reminderRepoProvider, Provider<UserRewardRepo> rewardsRepoProvider,
      Provider<TaskResponsesRepo> taskResponsesRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new DeleteUserInfoUseCase_Factory(userRepoProvider, userGameProgressRepoProvider, reminderRepoProvider, rewardsRepoProvider, taskResponsesRepoProvider, coroutineDispatcherProvider);
  }

  // Each parameter has its own type, so a misordered call will not compile. Use this to build the
  // use case when the repositories are already in hand.
  public static DeleteUserInfoUseCase newInstance(UserRepo userRepo,
      UserGameProgressRepo userGameProgressRepo, ReminderRepo reminderRepo,
      UserRewardRepo rewardsRepo, TaskResponsesRepo taskResponsesRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new DeleteUserInfoUseCase(userRepo, userGameProgressRepo, reminderRepo, rewardsRepo, taskResponsesRepo, coroutineDispatcher);
  }
}
