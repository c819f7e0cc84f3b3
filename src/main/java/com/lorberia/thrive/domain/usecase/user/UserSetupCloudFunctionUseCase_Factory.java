/*
 * Assembles UserSetupCloudFunctionUseCase for Dagger from five dependencies: three other use cases
 * (task prefetching, user progress metadata and available cohorts) and two local data sources for
 * user journeys and user data. Unlike the other factories in this package, it takes no coroutine
 * dispatcher. Each dependency arrives as a provider stored at construction, and get() resolves all
 * five and passes them positionally to newInstance, which calls the constructor. The parameter
 * order is the same in the fields, constructor, create and newInstance, and must stay in step with
 * the use case constructor.
 */
package com.lorberia.thrive.domain.usecase.user;

import com.lorberia.thrive.data.source.local.UserJourneysLocalDataSource;
import com.lorberia.thrive.data.source.local.UserLocalDataSource;
import com.lorberia.thrive.domain.usecase.cohort.GetAllAvailableCohortsUseCase;
import com.lorberia.thrive.domain.usecase.journey.PrefetchTasksUseCase;
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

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
public final class UserSetupCloudFunctionUseCase_Factory implements Factory<UserSetupCloudFunctionUseCase> {
  private final Provider<PrefetchTasksUseCase> prefetchTasksUseCaseProvider;

  private final Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider;

  // Supplies GetAllAvailableCohortsUseCase instances; the field and parameters use the fetch
  // prefix throughout, so keep that name consistent in create and newInstance when editing.
  private final Provider<GetAllAvailableCohortsUseCase> fetchAllAvailableCohortsUseCaseProvider;

  private final Provider<UserJourneysLocalDataSource> userJourneysLocalDataSourceProvider;

  private final Provider<UserLocalDataSource> userLocalDataSourceProvider;

  public UserSetupCloudFunctionUseCase_Factory(
      Provider<PrefetchTasksUseCase> prefetchTasksUseCaseProvider,
      Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider,
      Provider<GetAllAvailableCohortsUseCase> fetchAllAvailableCohortsUseCaseProvider,
      Provider<UserJourneysLocalDataSource> userJourneysLocalDataSourceProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    this.prefetchTasksUseCaseProvider = prefetchTasksUseCaseProvider;
    this.getUserProgressMetaDataUseCaseProvider = getUserProgressMetaDataUseCaseProvider;
    this.fetchAllAvailableCohortsUseCaseProvider = fetchAllAvailableCohortsUseCaseProvider;
    this.userJourneysLocalDataSourceProvider = userJourneysLocalDataSourceProvider;
    this.userLocalDataSourceProvider = userLocalDataSourceProvider;
  }

  // The five providers are resolved left to right in constructor order: tasks, progress metadata,
  // cohorts, journeys data source, user data source. If any one throws, the providers after it are
  // not asked and no use case is returned. Because the first three are use cases with their own
  // factories, one call here can build a whole chain of objects unless those bindings are scoped.
  @Override
  public UserSetupCloudFunctionUseCase get() {
    return newInstance(prefetchTasksUseCaseProvider.get(), getUserProgressMetaDataUseCaseProvider.get(), fetchAllAvailableCohortsUseCaseProvider.get(), userJourneysLocalDataSourceProvider.get(), userLocalDataSourceProvider.get());
  }

  // Only wraps the five providers without resolving any of them, so the dependency chain stays
  // unbuilt until get() is called.
  public static UserSetupCloudFunctionUseCase_Factory create(
      Provider<PrefetchTasksUseCase> prefetchTasksUseCaseProvider,
      Provider<GetUserProgressMetaDataUseCase> getUserProgressMetaDataUseCaseProvider,
      Provider<GetAllAvailableCohortsUseCase> fetchAllAvailableCohortsUseCaseProvider,
      Provider<UserJourneysLocalDataSource> userJourneysLocalDataSourceProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    return new UserSetupCloudFunctionUseCase_Factory(prefetchTasksUseCaseProvider, getUserProgressMetaDataUseCaseProvider, fetchAllAvailableCohortsUseCaseProvider, userJourneysLocalDataSourceProvider, userLocalDataSourceProvider);
  }

  // Static path for callers that already hold all five dependencies; arguments go straight to the
  // constructor in the same order, with no providers involved.
  public static UserSetupCloudFunctionUseCase newInstance(PrefetchTasksUseCase prefetchTasksUseCase,
      GetUserProgressMetaDataUseCase getUserProgressMetaDataUseCase,
      GetAllAvailableCohortsUseCase fetchAllAvailableCohortsUseCase,
      UserJourneysLocalDataSource userJourneysLocalDataSource,
      UserLocalDataSource userLocalDataSource) {
    return new UserSetupCloudFunctionUseCase(prefetchTasksUseCase, getUserProgressMetaDataUseCase, fetchAllAvailableCohortsUseCase, userJourneysLocalDataSource, userLocalDataSource);
  }
}
