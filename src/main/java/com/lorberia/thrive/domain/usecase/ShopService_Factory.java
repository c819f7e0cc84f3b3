/*
 * Builds ShopService objects for Dagger from five providers: a game item repo, a user game item
 * repo, a user queue objects repo, a user game progress repo and a MoshiConverter. The constructor
 * or create stores the providers. get() pulls one value from each provider and hands them to
 * newInstance, which calls the ShopService constructor. The static newInstance can also be called
 * directly when the five dependencies are already in hand.
 */
package com.lorberia.thrive.domain.usecase;

import com.lorberia.thrive.data.MoshiConverter;
import com.lorberia.thrive.domain.repository.GameItemRepo;
import com.lorberia.thrive.domain.repository.UserGameItemRepo;
import com.lorberia.thrive.domain.repository.UserGameProgressRepo;
import com.lorberia.thrive.domain.repository.UserQueueObjectsRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShopService_Factory implements Factory<ShopService> {
  /**
   * Each provider is kept, not its value, so every get() does a fresh lookup. Whether that lookup
   * yields a shared repo or a new one depends on how the provider itself is bound.
   */
  private final Provider<GameItemRepo> gameItemRepoImplProvider;

  private final Provider<UserGameItemRepo> userGameItemRepoProvider;

  private final Provider<UserQueueObjectsRepo> userQueueObjectsRepoProvider;

  private final Provider<UserGameProgressRepo> gameProgressRepoProvider;

  private final Provider<MoshiConverter> moshiConverterProvider;

  public ShopService_Factory(Provider<GameItemRepo> gameItemRepoImplProvider,
      Provider<UserGameItemRepo> userGameItemRepoProvider,
      Provider<UserQueueObjectsRepo> userQueueObjectsRepoProvider,
      Provider<UserGameProgressRepo> gameProgressRepoProvider,
      Provider<MoshiConverter> moshiConverterProvider) {
    this.gameItemRepoImplProvider = gameItemRepoImplProvider;
    this.userGameItemRepoProvider = userGameItemRepoProvider;
    this.userQueueObjectsRepoProvider = userQueueObjectsRepoProvider;
    this.gameProgressRepoProvider = gameProgressRepoProvider;
    this.moshiConverterProvider = moshiConverterProvider;
  }

  @Override
  public ShopService get() {
    // Java evaluates arguments left to right, so the providers are queried in field order. If one
    // throws, the values already fetched are dropped and no ShopService is made.
    return newInstance(gameItemRepoImplProvider.get(), userGameItemRepoProvider.get(), userQueueObjectsRepoProvider.get(), gameProgressRepoProvider.get(), moshiConverterProvider.get());
  }

  public static ShopService_Factory create(Provider<GameItemRepo> gameItemRepoImplProvider,
      Provider<UserGameItemRepo> userGameItemRepoProvider,
      Provider<UserQueueObjectsRepo> userQueueObjectsRepoProvider,
      Provider<UserGameProgressRepo> gameProgressRepoProvider,
      Provider<MoshiConverter> moshiConverterProvider) {
    return new ShopService_Factory(gameItemRepoImplProvider, userGameItemRepoProvider, userQueueObjectsRepoProvider, gameProgressRepoProvider, moshiConverterProvider);
  }

  /**
   * Each call returns a new ShopService. The parameter order matches its constructor.
   */
  public static ShopService newInstance(GameItemRepo gameItemRepoImpl,
      UserGameItemRepo userGameItemRepo, UserQueueObjectsRepo userQueueObjectsRepo,
      UserGameProgressRepo gameProgressRepo, MoshiConverter moshiConverter) {
    return new ShopService(gameItemRepoImpl, userGameItemRepo, userQueueObjectsRepo, gameProgressRepo, moshiConverter);
  }
}
