/*
 * Supplies Dagger with UpdateAndGetForestInfoUseCase objects built from seven providers. Four of
 * them give other use cases: fetching a user game item by ID, fetching game items, adding a user
 * game item, and reading and updating the onboarding tree. The other three give a MoshiConverter
 * and a coroutine dispatcher. The constructor or create only stores these providers. Each get()
 * resolves all seven in field order and passes them to newInstance, which calls the use case
 * constructor once per call.
 */
package com.lorberia.thrive.domain.usecase.usergame;

import com.lorberia.thrive.data.MoshiConverter;
import com.lorberia.thrive.domain.usecase.game.GetGameItemsUseCase;
import com.lorberia.thrive.domain.usecase.onboarding.GetOnBoardingTreeUseCase;
import com.lorberia.thrive.domain.usecase.onboarding.UpdateOnBoardingTreeUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UpdateAndGetForestInfoUseCase_Factory implements Factory<UpdateAndGetForestInfoUseCase> {
  /**
   * The seven provider fields are declared in the same order as the parameters of the constructor,
   * create and newInstance, and get() reads them in that order.
   */
  private final Provider<GetUserGameItemByIDUseCase> getUserGameItemByIDUseCaseProvider;

  private final Provider<GetGameItemsUseCase> getGameItemsUseCaseProvider;

  private final Provider<AddUserGameItemUseCase> addUserGameItemUseCaseProvider;

  private final Provider<UpdateOnBoardingTreeUseCase> updateOnBoardingTreeUseCaseProvider;

  private final Provider<GetOnBoardingTreeUseCase> getOnBoardingTreeUseCaseProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public UpdateAndGetForestInfoUseCase_Factory(
      Provider<GetUserGameItemByIDUseCase> getUserGameItemByIDUseCaseProvider,
      Provider<GetGameItemsUseCase> getGameItemsUseCaseProvider,
      Provider<AddUserGameItemUseCase> addUserGameItemUseCaseProvider,
      Provider<UpdateOnBoardingTreeUseCase> updateOnBoardingTreeUseCaseProvider,
      Provider<GetOnBoardingTreeUseCase> getOnBoardingTreeUseCaseProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.getUserGameItemByIDUseCaseProvider = getUserGameItemByIDUseCaseProvider;
    this.getGameItemsUseCaseProvider = getGameItemsUseCaseProvider;
    this.addUserGameItemUseCaseProvider = addUserGameItemUseCaseProvider;
    this.updateOnBoardingTreeUseCaseProvider = updateOnBoardingTreeUseCaseProvider;
    this.getOnBoardingTreeUseCaseProvider = getOnBoardingTreeUseCaseProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public UpdateAndGetForestInfoUseCase get() {
    // Java evaluates these calls left to right, so an exception from one provider means the later
    // providers are never asked. All seven parameter types are different, so putting an argument
    // in the wrong place causes a compile error instead of wrong wiring.
    return newInstance(getUserGameItemByIDUseCaseProvider.get(), getGameItemsUseCaseProvider.get(), addUserGameItemUseCaseProvider.get(), updateOnBoardingTreeUseCaseProvider.get(), getOnBoardingTreeUseCaseProvider.get(), moshiConverterProvider.get(), coroutineDispatcherProvider.get());
  }

  /**
   * Does the same as the constructor but takes providers instead of instances, so nothing is
   * resolved until get() runs.
   */
  public static UpdateAndGetForestInfoUseCase_Factory create(
      Provider<GetUserGameItemByIDUseCase> getUserGameItemByIDUseCaseProvider,
      Provider<GetGameItemsUseCase> getGameItemsUseCaseProvider,
      Provider<AddUserGameItemUseCase> addUserGameItemUseCaseProvider,
      Provider<UpdateOnBoardingTreeUseCase> updateOnBoardingTreeUseCaseProvider,
      Provider<GetOnBoardingTreeUseCase> getOnBoardingTreeUseCaseProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new UpdateAndGetForestInfoUseCase_Factory(getUserGameItemByIDUseCaseProvider, getGameItemsUseCaseProvider, addUserGameItemUseCaseProvider, updateOnBoardingTreeUseCaseProvider, getOnBoardingTreeUseCaseProvider, moshiConverterProvider, coroutineDispatcherProvider);
  }

  /**
   * Any caller holding all seven dependencies can build the use case here directly. get() uses
   * this method too, so changes to the constructor only need to be made here.
   */
  public static UpdateAndGetForestInfoUseCase newInstance(
      GetUserGameItemByIDUseCase getUserGameItemByIDUseCase,
      GetGameItemsUseCase getGameItemsUseCase, AddUserGameItemUseCase addUserGameItemUseCase,
      UpdateOnBoardingTreeUseCase updateOnBoardingTreeUseCase,
      GetOnBoardingTreeUseCase getOnBoardingTreeUseCase, MoshiConverter moshiConverter,
      CoroutineDispatcher coroutineDispatcher) {
    return new UpdateAndGetForestInfoUseCase(getUserGameItemByIDUseCase, getGameItemsUseCase, addUserGameItemUseCase, updateOnBoardingTreeUseCase, getOnBoardingTreeUseCase, moshiConverter, coroutineDispatcher);
  }
}
