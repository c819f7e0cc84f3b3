/*
 * Supplies GetOffsetUserDayProgressUseCase instances from three providers: a progress repository,
 * a MoshiConverter and a coroutine dispatcher. The providers are stored by the constructor and
 * resolved only in get(). get() passes them to newInstance in the fixed order repository,
 * converter, dispatcher. The MoshiConverter dependency sets this use case apart from the plain
 * repository-plus-dispatcher ones around it.
 */
package com.lorberia.thrive.domain.usecase.userprogress;

import com.lorberia.thrive.data.MoshiConverter;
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
public final class GetOffsetUserDayProgressUseCase_Factory implements Factory<GetOffsetUserDayProgressUseCase> {
  private final Provider<UserProgressRepo> repoProvider;

  // Provider for the converter that the created use case receives as its second constructor
  // argument.
  private final Provider<MoshiConverter> moshiConverterProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public GetOffsetUserDayProgressUseCase_Factory(Provider<UserProgressRepo> repoProvider,
      Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public GetOffsetUserDayProgressUseCase get() {
    return newInstance(repoProvider.get(), moshiConverterProvider.get(), coroutineDispatcherProvider.get());
  }

  // Stores the three providers in a new factory; nothing is resolved until get().
  public static GetOffsetUserDayProgressUseCase_Factory create(
      Provider<UserProgressRepo> repoProvider, Provider<MoshiConverter> moshiConverterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new GetOffsetUserDayProgressUseCase_Factory(repoProvider, moshiConverterProvider, coroutineDispatcherProvider);
  }

  // Builds the use case directly from already resolved dependencies, in the order repository,
  // converter, dispatcher.
  public static GetOffsetUserDayProgressUseCase newInstance(UserProgressRepo repo,
      MoshiConverter moshiConverter, CoroutineDispatcher coroutineDispatcher) {
    return new GetOffsetUserDayProgressUseCase(repo, moshiConverter, coroutineDispatcher);
  }
}
