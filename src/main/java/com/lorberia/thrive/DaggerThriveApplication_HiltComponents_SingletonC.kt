/*
 * Wires the app's object graph for Hilt. A singleton component holds one lazily created instance
 * of each repository, data source and app-wide helper. Child components for retained activities,
 * view models, activities and fragments reach back into it through constructor references. Each
 * component picks what to build through a SwitchingProvider keyed by an integer id, so a new
 * binding needs a field, an init line and a matching when branch. Use cases are never cached: each
 * factory method builds a fresh object tree over the shared singletons. Builders pass their parent
 * components down, and the view-model builder needs a SavedStateHandle and a ViewModelLifecycle
 * before build.
 */
package com.lorberia.thrive

import android.app.Activity
import android.app.Service
import android.content.Context
import android.os.Build
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import com.squareup.moshi.Moshi
import com.lorberia.thrive.common.BaseActivity
import com.lorberia.thrive.common.BaseFragment
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.common.hilt.CoreModule
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment
import com.lorberia.thrive.common.hilt.CoreModule_ProvideFirebaseTraceHelperFactory
import com.lorberia.thrive.common.utils.ActivityHelper
import com.lorberia.thrive.common.utils.ResourceProvider
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.repository.UserCourseRepo
import com.lorberia.thrive.data.repository.local.MascotConfigRepoImpl
import com.lorberia.thrive.data.repository.local.MascotProgressRepoImpl
import com.lorberia.thrive.data.repository.local.OnBoardingConfigRepoImpl
import com.lorberia.thrive.data.repository.local.OnBoardingTreeRepoImpl
import com.lorberia.thrive.data.repository.local.OnBoardingUserProgressRepoImpl
import com.lorberia.thrive.data.repository.remote.AlarmRepoImpl
import com.lorberia.thrive.data.repository.remote.ChannelRepoImpl
import com.lorberia.thrive.data.repository.remote.CohortRepoImpl
import com.lorberia.thrive.data.repository.remote.ContentRepoImpl
import com.lorberia.thrive.data.repository.remote.GameItemRepoImpl
import com.lorberia.thrive.data.repository.remote.IssueRepositoryImpl
import com.lorberia.thrive.data.repository.remote.JourneyRepoImpl
import com.lorberia.thrive.data.repository.remote.LevelRepoImpl
import com.lorberia.thrive.data.repository.remote.ReminderRepoImpl
import com.lorberia.thrive.data.repository.remote.RewardsRepoImpl
import com.lorberia.thrive.data.repository.remote.StateStoreRepoImpl
import com.lorberia.thrive.data.repository.remote.SubscriptionRepoImpl
import com.lorberia.thrive.data.repository.remote.SurveysRepoImpl
import com.lorberia.thrive.data.repository.remote.TaskResponsesRepoImpl
import com.lorberia.thrive.data.repository.remote.UserFavoritesRepoImpl
import com.lorberia.thrive.data.repository.remote.UserGameItemRepoImpl
import com.lorberia.thrive.data.repository.remote.UserGameProgressRepoImpl
import com.lorberia.thrive.data.repository.remote.UserJourneysRepoImpl
import com.lorberia.thrive.data.repository.remote.UserProgressRepoImpl
import com.lorberia.thrive.data.repository.remote.UserQueueObjectsRepoImpl
import com.lorberia.thrive.data.repository.remote.UserRepoImpl
import com.lorberia.thrive.data.repository.remote.UserRewardRepoImpl
import com.lorberia.thrive.data.repository.remote.UserSurveyResponseImpl
import com.lorberia.thrive.data.source.local.AlarmLocalDataSource
import com.lorberia.thrive.data.source.local.CohortLocalDataSource
import com.lorberia.thrive.data.source.local.ContentLocalDataSource
import com.lorberia.thrive.data.source.local.GameItemLocalDataSource
import com.lorberia.thrive.data.source.local.JourneyLocalDataSource
import com.lorberia.thrive.data.source.local.ReminderLocalDataSource
import com.lorberia.thrive.data.source.local.RewardsLocalDataSource
import com.lorberia.thrive.data.source.local.StateStoreLocalDataSource
import com.lorberia.thrive.data.source.local.SurveysLocalDataSource
import com.lorberia.thrive.data.source.local.UserFavouritesLocalDataSource
import com.lorberia.thrive.data.source.local.UserGameItemLocalDataSource
import com.lorberia.thrive.data.source.local.UserGameProgressLocalDataSource
import com.lorberia.thrive.data.source.local.UserJourneysLocalDataSource
import com.lorberia.thrive.data.source.local.UserLocalDataSource
import com.lorberia.thrive.data.source.local.UserProgressLocalDataSource
import com.lorberia.thrive.data.source.local.UserSurveyResponseLocalDataSource
import com.lorberia.thrive.data.source.remote.AlarmRemoteDataSource
import com.lorberia.thrive.data.source.remote.CohortRemoteDataSource
import com.lorberia.thrive.data.source.remote.ContentRemoteDataSource
import com.lorberia.thrive.data.source.remote.GameItemRemoteDataSource
import com.lorberia.thrive.data.source.remote.JourneyRemoteDataSource
import com.lorberia.thrive.data.source.remote.ReminderRemoteDataSource
import com.lorberia.thrive.data.source.remote.RewardsRemoteDataSource
import com.lorberia.thrive.data.source.remote.StateStoreRemoteDataSource
import com.lorberia.thrive.data.source.remote.SurveysRemoteDataSource
import com.lorberia.thrive.data.source.remote.UserFavouritesRemoteDataSource
import com.lorberia.thrive.data.source.remote.UserGameItemRemoteDataSource
import com.lorberia.thrive.data.source.remote.UserGameProgressRemoteDataSource
import com.lorberia.thrive.data.source.remote.UserJourneysRemoteDataSource
import com.lorberia.thrive.data.source.remote.UserProgressRemoteDataSource
import com.lorberia.thrive.data.source.remote.UserRemoteDataSource
import com.lorberia.thrive.data.source.remote.UserSurveyResponseRemoteDataSource
import com.lorberia.thrive.domain.repository.AlarmRepo
import com.lorberia.thrive.domain.repository.ChannelRepo
import com.lorberia.thrive.domain.repository.CohortRepo
import com.lorberia.thrive.domain.repository.ContentRepo
import com.lorberia.thrive.domain.repository.GameItemRepo
import com.lorberia.thrive.domain.repository.IssueRepository
import com.lorberia.thrive.domain.repository.JourneyRepo
import com.lorberia.thrive.domain.repository.LevelRepo
import com.lorberia.thrive.domain.repository.MascotConfigRepository
import com.lorberia.thrive.domain.repository.MascotProgressRepository
import com.lorberia.thrive.domain.repository.OnBoardingConfigRepository
import com.lorberia.thrive.domain.repository.OnBoardingTreeRepository
import com.lorberia.thrive.domain.repository.OnBoardingUserProgressRepository
import com.lorberia.thrive.domain.repository.ReminderRepo
import com.lorberia.thrive.domain.repository.RewardsRepo
import com.lorberia.thrive.domain.repository.StateStoreRepo
import com.lorberia.thrive.domain.repository.SubscriptionRepo
import com.lorberia.thrive.domain.repository.SurveysRepo
import com.lorberia.thrive.domain.repository.TaskResponsesRepo
import com.lorberia.thrive.domain.repository.UserFavoritesRepo
import com.lorberia.thrive.domain.repository.UserGameItemRepo
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.domain.repository.UserJourneysRepo
import com.lorberia.thrive.domain.repository.UserProgressRepo
import com.lorberia.thrive.domain.repository.UserQueueObjectsRepo
import com.lorberia.thrive.domain.repository.UserRepo
import com.lorberia.thrive.domain.repository.UserRewardRepo
import com.lorberia.thrive.domain.repository.UserSurveyResponseRepo
import com.lorberia.thrive.domain.usecase.ClearRealmDataUseCase
import com.lorberia.thrive.domain.usecase.FirebaseCachePrePopulateUseCase
import com.lorberia.thrive.domain.usecase.LoadIntoLocalDBUseCase
import com.lorberia.thrive.domain.usecase.ResetLocalUserDataUseCase
import com.lorberia.thrive.domain.usecase.ShopService
import com.lorberia.thrive.domain.usecase.SyncUseDataUserDataUseCase
import com.lorberia.thrive.domain.usecase.alarm.GetAlarmUseCase
import com.lorberia.thrive.domain.usecase.alarm.SetAlarmUseCase
import com.lorberia.thrive.domain.usecase.channel.CreateChannelDataUseCase
import com.lorberia.thrive.domain.usecase.channel.GetChannelUseCase
import com.lorberia.thrive.domain.usecase.channel.UpdateChannelDataUseCase
import com.lorberia.thrive.domain.usecase.channel.UpdateChannelUseCase
import com.lorberia.thrive.domain.usecase.cohort.GetAllAvailableCohortsUseCase
import com.lorberia.thrive.domain.usecase.favorites.AddFavoriteTasksUseCase
import com.lorberia.thrive.domain.usecase.favorites.GetFavoriteTasksUseCase
import com.lorberia.thrive.domain.usecase.favorites.RemoveFavoriteTasksUseCase
import com.lorberia.thrive.domain.usecase.game.GetGameItemsUseCase
import com.lorberia.thrive.domain.usecase.home.FetchHomeTasksUseCase
import com.lorberia.thrive.domain.usecase.home.GetArticleTasksWithState
import com.lorberia.thrive.domain.usecase.home.GetCompletedArticleTasks
import com.lorberia.thrive.domain.usecase.home.GetLinearArticleTasks
import com.lorberia.thrive.domain.usecase.home.GetMeditationTaskWithState
import com.lorberia.thrive.domain.usecase.home.GetNonLinearArticleTasks
import com.lorberia.thrive.domain.usecase.issue.CreateIssueUseCase
import com.lorberia.thrive.domain.usecase.journey.GetAllActiveJourneysUseCase
import com.lorberia.thrive.domain.usecase.journey.GetAllAvailableJourneyPathsUseCase
import com.lorberia.thrive.domain.usecase.journey.GetAllAvailableJourneysUseCase
import com.lorberia.thrive.domain.usecase.journey.GetAllJourneyByIdsUseCase
import com.lorberia.thrive.domain.usecase.journey.GetJourneyByIdUseCase
import com.lorberia.thrive.domain.usecase.journey.GetJourneyPriorityUseCase
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByIdUseCase
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByRankUseCase
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionsByIdsUseCase
import com.lorberia.thrive.domain.usecase.journey.GetLastSectionUseCase
import com.lorberia.thrive.domain.usecase.journey.GetTaskContentUseCase
import com.lorberia.thrive.domain.usecase.journey.JourneySwitchUseCase
import com.lorberia.thrive.domain.usecase.journey.MigrateToLinearJourneyUseCase
import com.lorberia.thrive.domain.usecase.journey.MigrateToMeditationJourneyUseCase
import com.lorberia.thrive.domain.usecase.journey.PrefetchFavoritesContentUseCase
import com.lorberia.thrive.domain.usecase.journey.PrefetchTaskContentUseCase
import com.lorberia.thrive.domain.usecase.journey.PrefetchTasksUseCase
import com.lorberia.thrive.domain.usecase.level.GetLevelInformationByRewardQuantityUseCase
import com.lorberia.thrive.domain.usecase.mascot.GetMascotDataUseCase
import com.lorberia.thrive.domain.usecase.mascot.GetMascotProgressUseCase
import com.lorberia.thrive.domain.usecase.onboarding.GetOnBoardingDataByIDUseCase
import com.lorberia.thrive.domain.usecase.onboarding.GetOnBoardingTreeUseCase
import com.lorberia.thrive.domain.usecase.onboarding.GetOnBoardingUserProgressUseCase
import com.lorberia.thrive.domain.usecase.onboarding.UpdateOnBoardingTreeUseCase
import com.lorberia.thrive.domain.usecase.onboarding.UpdateOnBoardingUserProgressUseCase
import com.lorberia.thrive.domain.usecase.reminder.CreateUpdateReminderUseCase
import com.lorberia.thrive.domain.usecase.reminder.DeleteReminderUseCase
import com.lorberia.thrive.domain.usecase.reminder.GetAllUserRemindersUseCase
import com.lorberia.thrive.domain.usecase.reminder.UpdateAllUserRemindersUseCase
import com.lorberia.thrive.domain.usecase.reminder.UpdateNotificationCodeUseCase
import com.lorberia.thrive.domain.usecase.rewards.GetRewardsUseCase
import com.lorberia.thrive.domain.usecase.rewards.GetStreaksUseCase
import com.lorberia.thrive.domain.usecase.rewards.PrefetchRewardsUseCase
import com.lorberia.thrive.domain.usecase.stateStore.GetStateStoreUseCase
import com.lorberia.thrive.domain.usecase.stateStore.UpdateStateStoreUseCase
import com.lorberia.thrive.domain.usecase.subscription.RecordSubscriptionsUseCase
import com.lorberia.thrive.domain.usecase.surveys.CreateSurveyResponseUseCase
import com.lorberia.thrive.domain.usecase.surveys.FetchCannyURLUseCase
import com.lorberia.thrive.domain.usecase.surveys.GetAllUserSurveysUseCase
import com.lorberia.thrive.domain.usecase.surveys.GetSurveyByIdUseCase
import com.lorberia.thrive.domain.usecase.surveys.SubmitSurveyAnswerUseCase
import com.lorberia.thrive.domain.usecase.surveys.UpdateSurveyStatusUseCase
import com.lorberia.thrive.domain.usecase.user.AddMainArticlesUseCase
import com.lorberia.thrive.domain.usecase.user.CreateOrUpdateUserGameProgressUseCase
import com.lorberia.thrive.domain.usecase.user.DeleteUserInfoUseCase
import com.lorberia.thrive.domain.usecase.user.GameProgressListenerUseCase
import com.lorberia.thrive.domain.usecase.user.GetAllJourneySectionUseCase
import com.lorberia.thrive.domain.usecase.user.GetMainArticlesUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserCourseUseCase
import com.lorberia.thrive.domain.usecase.user.GetUserUseCase
import com.lorberia.thrive.domain.usecase.user.HandleUserJourneyProgressCohortUseCase
import com.lorberia.thrive.domain.usecase.user.IncrementSectionRankAndIdUseCase
import com.lorberia.thrive.domain.usecase.user.MigrateUserUseCase
import com.lorberia.thrive.domain.usecase.user.RestartObserversUseCase
import com.lorberia.thrive.domain.usecase.user.SetActiveInLocalUseCase
import com.lorberia.thrive.domain.usecase.user.SetUserPreferencesUseCase
import com.lorberia.thrive.domain.usecase.user.SetupNewUserUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateDailyGoalUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserFieldUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserGameProgressUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserObjectsUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserRewardUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserRewardsAndStreaksUseCase
import com.lorberia.thrive.domain.usecase.user.UpdateUserUseCase
import com.lorberia.thrive.domain.usecase.user.UserSetupCloudFunctionUseCase
import com.lorberia.thrive.domain.usecase.usergame.AddUserGameItemUseCase
import com.lorberia.thrive.domain.usecase.usergame.GetUserGameItemByIDUseCase
import com.lorberia.thrive.domain.usecase.usergame.UpdateAndGetForestInfoUseCase
import com.lorberia.thrive.domain.usecase.usergameprogress.CreateUserGameProgressUseCase
import com.lorberia.thrive.domain.usecase.usergameprogress.GetUserGameProgressUseCase
import com.lorberia.thrive.domain.usecase.usergameprogress.UpdateSaplingInfoUseCase
import com.lorberia.thrive.domain.usecase.usergameprogress.UpdateUserGameProgressLevelUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.AddTaskByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetActiveUserJourneysUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetAllUserJourneysUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetMaximumMeditationDayUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetNextJourneyUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.GetUserJourneyByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.IsCurrentJourneyComplete
import com.lorberia.thrive.domain.usecase.userjourneys.SetActiveUserJourneySectionRankAndIdUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.SetLastVisitedUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.UpdateActivePreferencesInUserJourneyUseCase
import com.lorberia.thrive.domain.usecase.userprogress.AddTaskInDayCompletionMap
import com.lorberia.thrive.domain.usecase.userprogress.GetNumberOfMeditationsDoneUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetOffsetUserDayProgressUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetTotalMedTimeUseCase
import com.lorberia.thrive.domain.usecase.userprogress.GetUserProgressMetaDataUseCase
import com.lorberia.thrive.domain.usecase.userprogress.MigrateUserProgressUseCase
import com.lorberia.thrive.domain.usecase.userprogress.SetMultiplierUseCase
import com.lorberia.thrive.domain.usecase.userprogress.UpdateUserDayProgressTaskUseCase
import com.lorberia.thrive.engine.EventManager
import com.lorberia.thrive.engine.IEventManager
import com.lorberia.thrive.engine.RuleEngine
import com.lorberia.thrive.engine.data.repository.EventRepository
import com.lorberia.thrive.engine.data.repository.InteractionResponseRepository
import com.lorberia.thrive.engine.data.repository.InteractionTemplateRepository
import com.lorberia.thrive.engine.data.repository.KeyValueRepository
import com.lorberia.thrive.engine.data.repository.RuleRepository
import com.lorberia.thrive.engine.data.repository.UserRuleRepository
import com.lorberia.thrive.engine.domain.usecase.EventService
import com.lorberia.thrive.engine.domain.usecase.InteractionResponseService
import com.lorberia.thrive.engine.domain.usecase.RuleService
import com.lorberia.thrive.engine.domain.usecase.TemplateService
import com.lorberia.thrive.engine.domain.usecase.UIDService
import com.lorberia.thrive.engine.domain.usecase.UserRuleService
import com.lorberia.thrive.engine.presenter.PresenterBuilder
import com.lorberia.thrive.engine.presenter.feedback.FeedbackViewModel
import com.lorberia.thrive.helpers.FirebaseConfigManager
import com.lorberia.thrive.helpers.performance.AppTrace
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.internet.ConnectionFlow
import com.lorberia.thrive.internet.ConnectionFlowImpl
import com.lorberia.thrive.internet.ConnectionFlowImplV21
import com.lorberia.thrive.screens.CreateAccountViewModel
import com.lorberia.thrive.screens.MigrationViewModel
import com.lorberia.thrive.screens.SignInViewModel
import com.lorberia.thrive.screens.SplashScreenViewModel
import com.lorberia.thrive.screens.WebViewActivity
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.content.ContentFlowViewModel
import com.lorberia.thrive.screens.content.PreferencesSilenceViewModel
import com.lorberia.thrive.screens.contribution.ContributionViewModel
import com.lorberia.thrive.screens.feedback.FeedbackFormActivity
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.account.DarkModeDialog
import com.lorberia.thrive.screens.home.account.FragmentAccountHome
import com.lorberia.thrive.screens.home.alarm.AlarmViewModel
import com.lorberia.thrive.screens.home.calendar.CalendarDailyViewBindingFragment
import com.lorberia.thrive.screens.home.game.gamearea.FragmentGame
import com.lorberia.thrive.screens.home.game.shop.DialogViewBindingFragmentShop
import com.lorberia.thrive.screens.home.game.shop.ShopViewModel
import com.lorberia.thrive.screens.home.journeys.dialogs.DialogJourneySwitch
import com.lorberia.thrive.screens.home.journeys.viewmodels.JourneyCompletionViewModel
import com.lorberia.thrive.screens.intro.FeatureIntroViewModel
import com.lorberia.thrive.screens.issue.IssueViewModel
import com.lorberia.thrive.screens.reward.RewardActivity
import com.lorberia.thrive.screens.reward.RewardViewModel
import com.lorberia.thrive.screens.ritualsetup.RitualFlowViewModel
import com.lorberia.thrive.screens.signin.SignInFragment
import com.lorberia.thrive.screens.subscription.SubscriptionViewModel
import com.lorberia.thrive.screens.survey.FullScreenSurveyActivity
import com.lorberia.thrive.screens.survey.SurveyViewModel
import com.lorberia.thrive.service.PurchaseManager
import com.lorberia.thrive.store.SharedPrefManager

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.components.ViewWithFragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DaggerGenerated
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions

import javax.inject.Provider

import kotlinx.coroutines.Dispatchers

/**
 * Acts only as a namespace for the component classes and builders below. It has no fields or
 * methods of its own. Each nested class reaches its parent components through constructor
 * arguments, never through this outer class.
 */
@DaggerGenerated
class DaggerThriveApplication_HiltComponents_SingletonC {
    /**
     * Has no members, and no code in this file creates or uses it.
     */
    class Builder

    /**
     * Root of the graph. It owns every app-wide provider and the factory methods for use cases
     * shared by the application object and by view models. It keeps the ApplicationContextModule
     * so that bindings needing a Context can get the application context when they are first
     * built. Those bindings are the purchase manager, connection flow, event manager, resource
     * provider and shared-preferences manager.
     */
    class SingletonCImpl(val applicationContextModule: ApplicationContextModule) : ThriveApplication_HiltComponents.SingletonC() {
        /**
         * Self-reference handed to ActivityRetainedCBuilder so every child component reads the
         * same singleton providers. Those providers are assigned in init, which runs before this
         * object can be passed to any builder.
         */
        val singletonCImpl: SingletonCImpl = this

        /**
         * Every provider field is lateinit and typed Provider<Any>, and callers cast the result of
         * get() to the type they expect. If a field were paired with the wrong SwitchingProvider
         * id, the error would be a ClassCastException at the first get(), not at construction.
         * This one yields the CoreModule trace helper. The application, the splash and home
         * activities, and three fragments receive it as PerformanceTracer.
         */
        lateinit var performanceTracerProvider: Provider<Any>

        lateinit var userProgressLocalDataSourceProvider: Provider<Any>

        lateinit var userProgressRemoteDataSourceProvider: Provider<Any>

        /**
         * Built in branch 1 from the cached local (id 2) and remote (id 3) data sources. Many use
         * cases in both this component and ViewModelCImpl read it, so they all work on one
         * repository object.
         */
        lateinit var userProgressRepoProvider: Provider<Any>

        /**
         * Moshi comes from CoreModule.provideMoshi exactly once. The converter in the next field
         * wraps that single Moshi, and every use case here that takes a MoshiConverter gets the
         * same converter.
         */
        lateinit var moshiProvider: Provider<Any>

        lateinit var moshiConverterProvider: Provider<Any>

        lateinit var contentLocalDataSourceProvider: Provider<Any>

        lateinit var contentRemoteDataSourceProvider: Provider<Any>

        lateinit var contentRepoProvider: Provider<Any>

        lateinit var userLocalDataSourceProvider: Provider<Any>

        lateinit var userRemoteDataSourceProvider: Provider<Any>

        /**
         * Built from the cached user local and remote data sources. injectThriveApplication reads
         * the local one directly and journeySwitchUseCase reads the remote one directly, so those
         * callers and this repository share data-source objects.
         */
        lateinit var userRepoProvider: Provider<Any>

        lateinit var userJourneysLocalDataSourceProvider: Provider<Any>

        lateinit var userJourneysRemoteDataSourceProvider: Provider<Any>

        /**
         * Like the user repository, this one shares its cached data sources with direct readers.
         * injectThriveApplication takes the local data source and journeySwitchUseCase takes the
         * remote one.
         */
        lateinit var userJourneysRepoProvider: Provider<Any>

        lateinit var journeyLocalDataSourceProvider: Provider<Any>

        lateinit var journeyRemoteDataSourceProvider: Provider<Any>

        lateinit var journeyRepoProvider: Provider<Any>

        /**
         * The cohort, rewards, alarm, game item, user game item, reminder, favorites, state store,
         * surveys, user game progress and user survey response repositories build their data
         * sources inline in their when branch. Those data sources therefore have no provider field
         * and cannot be reached by anything else.
         */
        lateinit var cohortRepoProvider: Provider<Any>

        lateinit var subscriptionRepoProvider: Provider<Any>

        /**
         * Branch 19 builds the purchase manager from the application context and the subscription
         * repository at id 20. The application and five view models (contribution, feature intro,
         * home, ritual flow and subscription) all receive this one cached PurchaseManager.
         */
        lateinit var purchaseManagerProvider: Provider<Any>

        lateinit var rewardsRepoProvider: Provider<Any>

        /**
         * Branch 22 chooses the implementation by API level on the first get(). DoubleCheck then
         * keeps that choice for the life of this singleton component. appDataModel is the only
         * consumer here.
         */
        lateinit var connectionFlowProvider: Provider<Any>

        lateinit var activityHelperProvider: Provider<Any>

        /**
         * Branch 24 assembles this event manager's rule engine, presenter builder and UID service.
         * The reward, content-flow and home activities and FeedbackViewModel receive it typed as
         * IEventManager.
         */
        lateinit var eventManagerProvider: Provider<Any>

        /**
         * Every view-model branch and every fragment injection that does anything reads this
         * provider. Only SurveyViewModel stores the value. Each read still creates the singleton
         * on first use, together with the converter and Moshi it depends on.
         */
        lateinit var resourceProviderProvider: Provider<Any>

        /**
         * Only fragment injections receive the shared-preferences manager. No activity or view
         * model in this file gets it.
         */
        lateinit var sharedPrefManagerProvider: Provider<Any>

        lateinit var alarmRepoProvider: Provider<Any>

        lateinit var gameItemRepoProvider: Provider<Any>

        lateinit var userGameItemRepoProvider: Provider<Any>

        lateinit var onBoardingTreeRepositoryProvider: Provider<Any>

        lateinit var reminderRepoProvider: Provider<Any>

        lateinit var userFavoritesRepoProvider: Provider<Any>

        lateinit var stateStoreRepoProvider: Provider<Any>

        lateinit var surveysRepoProvider: Provider<Any>

        lateinit var userGameProgressRepoProvider: Provider<Any>

        /**
         * This cached repository is separate from the repositories built inside the event manager.
         * FeedbackViewModel wraps it in a new InteractionResponseService each time a feedback
         * model is built.
         */
        lateinit var interactionResponseRepositoryProvider: Provider<Any>

        lateinit var levelRepoProvider: Provider<Any>

        lateinit var onBoardingUserProgressRepositoryProvider: Provider<Any>

        lateinit var mascotConfigRepositoryProvider: Provider<Any>

        lateinit var mascotProgressRepositoryProvider: Provider<Any>

        lateinit var channelRepoProvider: Provider<Any>

        lateinit var userRewardRepoProvider: Provider<Any>

        lateinit var taskResponsesRepoProvider: Provider<Any>

        lateinit var onBoardingConfigRepositoryProvider: Provider<Any>

        lateinit var userQueueObjectsRepoProvider: Provider<Any>

        lateinit var userSurveyResponseRepoProvider: Provider<Any>

        lateinit var issueRepositoryProvider: Provider<Any>

        /**
         * Wraps each SwitchingProvider in Dagger's DoubleCheck. The first get() on a field builds
         * the object, every later get() returns that same instance, and concurrent first calls are
         * synchronized. Nothing is built during init. SwitchingProvider reads the other lateinit
         * fields only when get() runs, so the order of assignments below does not matter. Every
         * field must still be assigned before any get(), or Kotlin throws
         * UninitializedPropertyAccessException.
         */
        init {
            // The id given here must match the when branch that builds the wanted object, which
            // for id 0 is the trace helper.
            this.performanceTracerProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 0))
            this.userProgressLocalDataSourceProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 2))
            this.userProgressRemoteDataSourceProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 3))
            // Ids follow the when branches in SwitchingProvider, not the order of the fields. The
            // user-progress repository (id 1) is assigned after its data sources (ids 2 and 3),
            // and the converter (id 4) after Moshi (id 5). Either order would work, because
            // nothing is resolved here.
            this.userProgressRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 1))
            this.moshiProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 5))
            this.moshiConverterProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 4))
            this.contentLocalDataSourceProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 7))
            this.contentRemoteDataSourceProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 8))
            this.contentRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 6))
            this.userLocalDataSourceProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 10))
            this.userRemoteDataSourceProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 11))
            this.userRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 9))
            this.userJourneysLocalDataSourceProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 13))
            this.userJourneysRemoteDataSourceProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 14))
            this.userJourneysRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 12))
            this.journeyLocalDataSourceProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 16))
            this.journeyRemoteDataSourceProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 17))
            this.journeyRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 15))
            this.cohortRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 18))
            this.subscriptionRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 20))
            // The purchase manager (id 19) depends on the subscription repository (id 20), which
            // is assigned one line earlier. That order is not required: the dependency is read
            // only when branch 19 runs.
            this.purchaseManagerProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 19))
            this.rewardsRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 21))
            this.connectionFlowProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 22))
            this.activityHelperProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 23))
            this.eventManagerProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 24))
            this.resourceProviderProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 25))
            this.sharedPrefManagerProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 26))
            this.alarmRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 27))
            this.gameItemRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 28))
            this.userGameItemRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 29))
            this.onBoardingTreeRepositoryProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 30))
            this.reminderRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 31))
            this.userFavoritesRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 32))
            this.stateStoreRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 33))
            this.surveysRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 34))
            this.userGameProgressRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 35))
            this.interactionResponseRepositoryProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 36))
            this.levelRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 37))
            this.onBoardingUserProgressRepositoryProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 38))
            this.mascotConfigRepositoryProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 39))
            this.mascotProgressRepositoryProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 40))
            this.channelRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 41))
            this.userRewardRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 42))
            this.taskResponsesRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 43))
            this.onBoardingConfigRepositoryProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 44))
            this.userQueueObjectsRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 45))
            this.userSurveyResponseRepoProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 46))
            this.issueRepositoryProvider = DoubleCheck.provider(SwitchingProvider<Any>(this, 47))
        }

        /**
         * Field-injects the application. The tracer and purchase manager are cached singletons.
         * The setup, task-content and rewards-prefetch use cases and the app data model are fresh
         * objects from the factory methods below. Because each assignment calls get() or a
         * factory, this method also creates every singleton those objects depend on if it does not
         * exist yet.
         */
        override fun injectThriveApplication(application: ThriveApplication) {
            application.performanceTracer = this.performanceTracerProvider.get() as PerformanceTracer
            // Preconditions.checkNotNullFromProvides throws NullPointerException when given null
            // and otherwise returns its argument unchanged. Every factory in this file gets its IO
            // dispatcher this way instead of from a provider field.
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            // The cohort use case is built inline instead of through a factory method, but it uses
            // the same cached cohort repository as the copy built for SplashScreenViewModel. The
            // user-journeys and user local data sources passed here are the instances already held
            // inside those two repositories.
            application.userSetupCloudFunctionUseCase = UserSetupCloudFunctionUseCase(this.prefetchTasksUseCase(), this.getUserProgressMetaDataUseCase(), GetAllAvailableCohortsUseCase(this.cohortRepoProvider.get() as CohortRepo, io), this.userJourneysLocalDataSourceProvider.get() as UserJourneysLocalDataSource, this.userLocalDataSourceProvider.get() as UserLocalDataSource)
            application.purchaseManager = this.purchaseManagerProvider.get() as PurchaseManager
            application.getTaskContentUseCase = this.getTaskContentUseCase()
            application.prefetchRewardsUseCase = this.prefetchRewardsUseCase()
            // appDataModel() builds a new AppDataModel on each call. HomeViewModel gets another
            // one through the same method, so the application and each home view model hold
            // separate instances over the same singletons.
            application.appDataModel = this.appDataModel()
        }


        /**
         * Returns a new use case on each call. GetMainArticlesUseCase takes only the dispatcher,
         * and the same io value goes to both it and the outer use case. The offset-progress and
         * user use cases come from their own factories. One call therefore creates the outer
         * object plus three nested use cases, all backed by the cached user-progress, converter
         * and user repositories.
         */
        fun addMainArticlesUseCase(): AddMainArticlesUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return AddMainArticlesUseCase(this.userProgressRepoProvider.get() as UserProgressRepo, this.getOffsetUserDayProgressUseCase(), GetMainArticlesUseCase(io), this.getUserUseCase(), io)
        }


        /**
         * Fresh on each call, over the cached journey repository and converter.
         * getAllAvailableJourneysUseCase, appDataModel and the favorites factory each get their
         * own instance.
         */
        fun getAllActiveJourneysUseCase(): GetAllActiveJourneysUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetAllActiveJourneysUseCase(this.journeyRepoProvider.get() as JourneyRepo, this.moshiConverterProvider.get() as MoshiConverter, io)
        }


        /**
         * Wraps a newly built active-journeys use case. HomeViewModel asks for this twice through
         * separate arguments, and getNextJourneyUseCase asks once more inside, so each home view
         * model holds three independent available-journeys chains.
         */
        fun getAllAvailableJourneysUseCase(): GetAllAvailableJourneysUseCase {
            val activeJourneysUseCase = this.getAllActiveJourneysUseCase()
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetAllAvailableJourneysUseCase(activeJourneysUseCase, io)
        }


        /**
         * The dispatcher comes first and the section-by-rank use case second. Most constructors in
         * this file put the dispatcher last, so check the order when editing.
         */
        fun getAllJourneySectionUseCase(): GetAllJourneySectionUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetAllJourneySectionUseCase(io, this.getJourneySectionByRankUseCase())
        }


        /**
         * Fresh on each call, over the cached user-journeys repository and converter. The
         * next-journey, journey-paths and meditation-migration use cases each build their own copy
         * through this method.
         */
        fun getAllUserJourneysUseCase(): GetAllUserJourneysUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetAllUserJourneysUseCase(this.userJourneysRepoProvider.get() as UserJourneysRepo, this.moshiConverterProvider.get() as MoshiConverter, io)
        }


        /**
         * Builds the article-task use case from seven collaborators and the dispatcher. Four of
         * them come from shared factories; the linear, non-linear and completed article helpers
         * are built inline. The completed-article helper gets its own
         * GetJourneySectionByIdUseCase, separate from the one built for the favorites use case.
         * The non-linear helper gets its own all-sections chain.
         */
        fun getArticleTasksWithState(): GetArticleTasksWithState {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetArticleTasksWithState(this.getUserJourneyByJourneyIdUseCase(), this.getUserUseCase(), this.getOffsetUserDayProgressUseCase(), this.getUserProgressMetaDataUseCase(), GetLinearArticleTasks(io), GetNonLinearArticleTasks(this.getAllJourneySectionUseCase(), io), GetCompletedArticleTasks(GetJourneySectionByIdUseCase(this.journeyRepoProvider.get() as JourneyRepo, this.moshiConverterProvider.get() as MoshiConverter, io), io), io)
        }


        /**
         * Fresh on each call, over the cached journey repository and converter. It is used by
         * prefetchTasksUseCase, journeySwitchUseCase and several view models.
         */
        fun getJourneyByIdUseCase(): GetJourneyByIdUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetJourneyByIdUseCase(this.journeyRepoProvider.get() as JourneyRepo, this.moshiConverterProvider.get() as MoshiConverter, io)
        }


        /**
         * Fresh on each call. The all-sections, next-journey, increment and journey-switch use
         * cases each build their own copy, all over the one cached journey repository.
         */
        fun getJourneySectionByRankUseCase(): GetJourneySectionByRankUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetJourneySectionByRankUseCase(this.journeyRepoProvider.get() as JourneyRepo, this.moshiConverterProvider.get() as MoshiConverter, io)
        }


        /**
         * Mirrors getArticleTasksWithState but adds a GetJourneySectionsByIdsUseCase built inline.
         * It also takes getAllJourneySectionUseCase, which builds another section-by-rank use case
         * inside, so one call creates several journey-reading objects over the same journey
         * repository.
         */
        fun getMeditationTaskWithState(): GetMeditationTaskWithState {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetMeditationTaskWithState(this.getUserJourneyByJourneyIdUseCase(), this.getAllJourneySectionUseCase(), this.getUserUseCase(), this.getOffsetUserDayProgressUseCase(), GetJourneySectionsByIdsUseCase(this.journeyRepoProvider.get() as JourneyRepo, this.moshiConverterProvider.get() as MoshiConverter, io), io)
        }


        /**
         * One call creates seven objects: this use case, a priority use case built inline, the
         * user use case, the available-journeys chain (two objects), a section-by-rank use case
         * and an all-user-journeys use case. The cached user-journeys repository and converter are
         * also passed directly, next to use cases that already wrap them.
         */
        fun getNextJourneyUseCase(): GetNextJourneyUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetNextJourneyUseCase(GetJourneyPriorityUseCase(this.journeyRepoProvider.get() as JourneyRepo, io), this.getUserUseCase(), this.getAllAvailableJourneysUseCase(), this.getJourneySectionByRankUseCase(), this.getAllUserJourneysUseCase(), this.userJourneysRepoProvider.get() as UserJourneysRepo, this.moshiConverterProvider.get() as MoshiConverter, io)
        }


        /**
         * Fresh on each call. It reads day progress through the cached user-progress repository
         * and converter, and about half the use-case factories here create their own copy through
         * this method.
         */
        fun getOffsetUserDayProgressUseCase(): GetOffsetUserDayProgressUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetOffsetUserDayProgressUseCase(this.userProgressRepoProvider.get() as UserProgressRepo, this.moshiConverterProvider.get() as MoshiConverter, io)
        }


        /**
         * The dispatcher comes first and the cached content repository second, the reverse of most
         * constructors here.
         */
        fun getTaskContentUseCase(): GetTaskContentUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetTaskContentUseCase(io, this.contentRepoProvider.get() as ContentRepo)
        }


        /**
         * Takes the repository, then the dispatcher, then the converter. Putting the dispatcher in
         * the middle differs from the neighbouring factories, so a reordering of the constructor
         * must be mirrored here.
         */
        fun getUserJourneyByJourneyIdUseCase(): GetUserJourneyByJourneyIdUseCase {
            val userJourneysRepo = this.userJourneysRepoProvider.get() as UserJourneysRepo
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetUserJourneyByJourneyIdUseCase(userJourneysRepo, io, this.moshiConverterProvider.get() as MoshiConverter)
        }


        /**
         * Fresh on each call, over the same cached user-progress repository and converter that
         * getOffsetUserDayProgressUseCase uses.
         */
        fun getUserProgressMetaDataUseCase(): GetUserProgressMetaDataUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetUserProgressMetaDataUseCase(this.userProgressRepoProvider.get() as UserProgressRepo, this.moshiConverterProvider.get() as MoshiConverter, io)
        }


        /**
         * Returns a new GetUserUseCase over the cached user repository. Many factories call this,
         * so one object graph can contain several user use cases that all read the same
         * repository.
         */
        fun getUserUseCase(): GetUserUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetUserUseCase(this.userRepoProvider.get() as UserRepo, io)
        }


        /**
         * Takes ten arguments, with the dispatcher first. HandleUserJourneyProgressCohortUseCase,
         * built inline, gets its own UpdateUserUseCase and GetMainArticlesUseCase.
         * addMainArticlesUseCase builds a second GetMainArticlesUseCase, so one call produces two
         * independent main-article helpers. The cached user-progress repository is passed directly
         * and also reached through three nested use cases.
         */
        fun incrementSectionRankAndIdUseCase(): IncrementSectionRankAndIdUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return IncrementSectionRankAndIdUseCase(io, this.getUserProgressMetaDataUseCase(), this.getUserJourneyByJourneyIdUseCase(), SetActiveUserJourneySectionRankAndIdUseCase(this.userJourneysRepoProvider.get() as UserJourneysRepo, io), this.getJourneySectionByRankUseCase(), GetLastSectionUseCase(this.journeyRepoProvider.get() as JourneyRepo, this.moshiConverterProvider.get() as MoshiConverter, io), this.userProgressRepoProvider.get() as UserProgressRepo, this.getOffsetUserDayProgressUseCase(), HandleUserJourneyProgressCohortUseCase(this.updateUserUseCase(), this.userRepoProvider.get() as UserRepo, GetMainArticlesUseCase(io), io), this.addMainArticlesUseCase())
        }


        /**
         * Fresh on each call over the cached rewards repository. Each HomeViewModel triggers three
         * calls, so three prefetch objects share that one repository.
         */
        fun prefetchRewardsUseCase(): PrefetchRewardsUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return PrefetchRewardsUseCase(this.rewardsRepoProvider.get() as RewardsRepo, io)
        }


        /**
         * Builds its eight collaborators into locals in the constructor's parameter order, then
         * calls the constructor. The article-task and meditation-task use cases each build their
         * own user, offset and journey-section helpers. The finished graph therefore holds several
         * objects of the same kind, all backed by the same singletons.
         */
        fun prefetchTasksUseCase(): PrefetchTasksUseCase {
            val offsetUseCase = this.getOffsetUserDayProgressUseCase()
            val taskContentUseCase = this.getTaskContentUseCase()
            val userUseCase = this.getUserUseCase()
            val userJourneyUseCase = this.getUserJourneyByJourneyIdUseCase()
            val journeySectionUseCase = this.getAllJourneySectionUseCase()
            val journeyUseCase = this.getJourneyByIdUseCase()
            val articleTasks = this.getArticleTasksWithState()
            val meditationTask = this.getMeditationTaskWithState()
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return PrefetchTasksUseCase(offsetUseCase, taskContentUseCase, userUseCase, userJourneyUseCase, journeySectionUseCase, journeyUseCase, articleTasks, meditationTask, io)
        }


        /**
         * Fresh on each call over the cached user repository. It is used by the increment use
         * case, HomeViewModel, FeedbackViewModel and SplashScreenViewModel.
         */
        fun updateUserUseCase(): UpdateUserUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return UpdateUserUseCase(this.userRepoProvider.get() as UserRepo, io)
        }

        /**
         * Returns an empty immutable set, so this component supplies no value for this option.
         */
        override fun getDisableFragmentGetContextFix(): Set<Boolean> {
            return ImmutableSet.of()
        }

        /**
         * A new builder on each call. It holds no references, because the service component has
         * nothing to inject.
         */
        override fun serviceComponentBuilder(): ServiceComponentBuilder {
            return ServiceCBuilder()
        }

        /**
         * A new builder on each call, carrying this singleton. Each build() on it creates a new
         * retained component with its own lifecycle.
         */
        override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
            return ActivityRetainedCBuilder(singletonCImpl)
        }

        /**
         * Seven collaborators. The connection flow is the cached singleton chosen by API level;
         * the other six are fresh use cases, so every AppDataModel has its own use-case objects.
         */
        fun appDataModel(): AppDataModel {
            return AppDataModel(this.incrementSectionRankAndIdUseCase(), this.getArticleTasksWithState(), this.getMeditationTaskWithState(), this.getUserUseCase(), this.getNextJourneyUseCase(), this.getAllActiveJourneysUseCase(), this.connectionFlowProvider.get() as ConnectionFlow)
        }

        // Creates the singleton binding selected by id.
        class SwitchingProvider<T>(
            val singletonCImpl: SingletonCImpl,
            val id: Int
        ) : Provider<T> {
            /**
             * The when result is cast to T without checking. A wrong id surfaces only at the
             * caller's cast to a concrete type.
             */
            @Suppress("UNCHECKED_CAST")
            override fun get(): T {
                // Each branch constructs a new object, and caching happens only in the DoubleCheck
                // wrapper assigned in init. Branches that need other singletons read them through
                // singletonCImpl's providers. For example, the first get() on id 1 triggers ids 2
                // and 3, and later calls reuse all three cached objects.
                return when (id) {
                    // A new AppTrace is created and passed to CoreModule's factory method. The
                    // method's return value, not the AppTrace itself, is what the tracer field
                    // caches.
                    0-> {
                        CoreModule_ProvideFirebaseTraceHelperFactory.provideFirebaseTraceHelper(AppTrace())
                    }
                    1-> {
                        UserProgressRepoImpl(singletonCImpl.userProgressLocalDataSourceProvider.get() as UserProgressLocalDataSource, 
                      singletonCImpl.userProgressRemoteDataSourceProvider.get() as UserProgressRemoteDataSource)
                    }
                    2-> {
                        UserProgressLocalDataSource()
                    }
                    3-> {
                        UserProgressRemoteDataSource()
                    }
                    // Depends on id 5. Both are cached, so every converter consumer shares one
                    // Moshi instance.
                    4-> {
                        MoshiConverter(singletonCImpl.moshiProvider.get() as Moshi)
                    }
                    5-> {
                        CoreModule.provideMoshi()
                    }
                    6-> {
                        ContentRepoImpl(singletonCImpl.contentLocalDataSourceProvider.get() as ContentLocalDataSource, 
                      singletonCImpl.contentRemoteDataSourceProvider.get() as ContentRemoteDataSource)
                    }
                    7-> {
                        ContentLocalDataSource()
                    }
                    8-> {
                        ContentRemoteDataSource()
                    }
                    9-> {
                        UserRepoImpl(singletonCImpl.userLocalDataSourceProvider.get() as UserLocalDataSource, 
                      singletonCImpl.userRemoteDataSourceProvider.get() as UserRemoteDataSource)
                    }
                    10-> {
                        UserLocalDataSource()
                    }
                    11-> {
                        UserRemoteDataSource()
                    }
                    12-> {
                        UserJourneysRepoImpl(singletonCImpl.userJourneysLocalDataSourceProvider.get() as UserJourneysLocalDataSource, 
                      singletonCImpl.userJourneysRemoteDataSourceProvider.get() as UserJourneysRemoteDataSource)
                    }
                    13-> {
                        UserJourneysLocalDataSource()
                    }
                    14-> {
                        UserJourneysRemoteDataSource()
                    }
                    15-> {
                        JourneyRepoImpl(singletonCImpl.journeyLocalDataSourceProvider.get() as JourneyLocalDataSource, 
                      singletonCImpl.journeyRemoteDataSourceProvider.get() as JourneyRemoteDataSource)
                    }
                    16-> {
                        JourneyLocalDataSource()
                    }
                    17-> {
                        JourneyRemoteDataSource()
                    }
                    // The cohort data sources are created here and handed only to the repository.
                    // Nothing outside CohortRepoImpl can reach them.
                    18-> {
                        CohortRepoImpl(CohortLocalDataSource(), CohortRemoteDataSource())
                    }
                    // Builds a new RecordSubscriptionsUseCase over the cached subscription
                    // repository and passes it, with the application context, to the purchase
                    // manager.
                    19-> {
                        val context: Context = Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
                        val subscriptionRepo = singletonCImpl.subscriptionRepoProvider.get() as SubscriptionRepo
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        PurchaseManager(context, RecordSubscriptionsUseCase(subscriptionRepo, io))
                    }
                    20-> {
                        SubscriptionRepoImpl()
                    }
                    21-> {
                        RewardsRepoImpl(RewardsLocalDataSource(), RewardsRemoteDataSource())
                    }
                    22-> {
                        val context: Context = Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
                        // The device API level decides the implementation: 24 and above get
                        // ConnectionFlowImpl, lower levels get ConnectionFlowImplV21. For example,
                        // an API 23 device takes the V21 branch. Because DoubleCheck caches the
                        // result, the test runs once per singleton component.
                        if (Build.VERSION.SDK_INT >= 24) ConnectionFlowImpl(context) else ConnectionFlowImplV21(context)
                    }
                    23-> {
                        ActivityHelper()
                    }
                    24-> {
                        // The rule engine and presenter builder get their services through
                        // property assignment before EventManager is constructed, so EventManager
                        // never receives them unset. Every repository in this branch is created
                        // here and belongs to this event manager alone.
                        val eventService = EventService(EventRepository())
                        val ruleEngine = RuleEngine()
                        ruleEngine.ruleService = RuleService(RuleRepository())
                        ruleEngine.userRuleService = UserRuleService(UserRuleRepository())
                        ruleEngine.firebaseConfigManager = FirebaseConfigManager()
                        val presenterBuilder = PresenterBuilder()
                        presenterBuilder.templateService = TemplateService(InteractionTemplateRepository())
                        // The context is needed only by the key-value repository behind the UID
                        // service; the other services here are built without one.
                        val context: Context = Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
                        val uidService = UIDService(KeyValueRepository(context))
                        EventManager(eventService, ruleEngine, presenterBuilder, uidService)
                    }
                    // Needs the context and the cached converter. Its first get() can therefore
                    // also create Moshi and the converter.
                    25-> {
                        val context: Context = Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
                        ResourceProvider(context, singletonCImpl.moshiConverterProvider.get() as MoshiConverter)
                    }
                    // Takes only the application context. Fragments are its only consumers in this
                    // file.
                    26-> {
                        val context: Context = Preconditions.checkNotNullFromProvides(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule))
                        SharedPrefManager(context)
                    }
                    27-> {
                        AlarmRepoImpl(AlarmLocalDataSource(), AlarmRemoteDataSource())
                    }
                    28-> {
                        GameItemRepoImpl(GameItemLocalDataSource(), GameItemRemoteDataSource())
                    }
                    29-> {
                        UserGameItemRepoImpl(UserGameItemLocalDataSource(), UserGameItemRemoteDataSource())
                    }
                    30-> {
                        OnBoardingTreeRepoImpl()
                    }
                    31-> {
                        ReminderRepoImpl(ReminderLocalDataSource(), ReminderRemoteDataSource())
                    }
                    32-> {
                        UserFavoritesRepoImpl(UserFavouritesLocalDataSource(), UserFavouritesRemoteDataSource())
                    }
                    33-> {
                        StateStoreRepoImpl(StateStoreLocalDataSource(), StateStoreRemoteDataSource())
                    }
                    34-> {
                        SurveysRepoImpl(SurveysLocalDataSource(), SurveysRemoteDataSource())
                    }
                    35-> {
                        UserGameProgressRepoImpl(UserGameProgressLocalDataSource(), UserGameProgressRemoteDataSource())
                    }
                    // Like ids 20, 23 and 30, ids 36 to 45 and 47 construct their object with no
                    // arguments. No data sources or other singletons are read when they are
                    // created.
                    36-> {
                        InteractionResponseRepository()
                    }
                    37-> {
                        LevelRepoImpl()
                    }
                    38-> {
                        OnBoardingUserProgressRepoImpl()
                    }
                    39-> {
                        MascotConfigRepoImpl()
                    }
                    40-> {
                        MascotProgressRepoImpl()
                    }
                    41-> {
                        ChannelRepoImpl()
                    }
                    42-> {
                        UserRewardRepoImpl()
                    }
                    43-> {
                        TaskResponsesRepoImpl()
                    }
                    44-> {
                        OnBoardingConfigRepoImpl()
                    }
                    45-> {
                        UserQueueObjectsRepoImpl()
                    }
                    46-> {
                        UserSurveyResponseImpl(UserSurveyResponseLocalDataSource(), UserSurveyResponseRemoteDataSource())
                    }
                    47-> {
                        IssueRepositoryImpl()
                    }
                    else-> {
                        // Any id outside 0 to 47 throws AssertionError carrying that id. A new
                        // provider field must get a matching branch here before its first get().
                        throw AssertionError(id)
                    }

                } as T
            }
        }

    }

    /**
     * Service component with no bindings and no injection methods. ServiceCBuilder returns a new
     * one on every build.
     */
    class ServiceCImpl : ThriveApplication_HiltComponents.ServiceC()

    /**
     * One instance per retained activity scope. It holds the singleton reference and a lazily
     * built lifecycle object, and it creates activity builders that carry both components.
     */
    class ActivityRetainedCImpl(val singletonCImpl: SingletonCImpl) : ThriveApplication_HiltComponents.ActivityRetainedC() {
        /**
         * Self-reference passed to each ActivityCBuilder, so activities built from here see this
         * retained component.
         */
        val activityRetainedCImpl: ActivityRetainedCImpl = this

        /**
         * DoubleCheck makes the RetainedLifecycleImpl lazy and single. Every call to
         * getActivityRetainedLifecycle on this component returns the same object, while a
         * different retained component gets its own.
         */
        var activityRetainedLifecycleProvider: Provider<Any> = DoubleCheck.provider(SwitchingProvider<Any>())

        /**
         * Each call returns a new builder bound to this retained component and the singleton. The
         * activity components it builds share this component's lifecycle.
         */
        override fun activityComponentBuilder(): ActivityComponentBuilder {
            return ActivityCBuilder(singletonCImpl, activityRetainedCImpl)
        }

        /**
         * The first call creates the lifecycle object and later calls return the cached one.
         */
        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle {
            return activityRetainedLifecycleProvider.get() as ActivityRetainedLifecycle
        }

        /**
         * Has a single binding. id is fixed at 0, so the check in get() never throws with the
         * current code, and each get() returns a new RetainedLifecycleImpl before DoubleCheck
         * caches it.
         */
        class SwitchingProvider<T> : Provider<T> {
            val id: Int = 0

            @Suppress("UNCHECKED_CAST")
            override fun get(): T {
                val id = this.id
                if (id != 0) {
                    throw AssertionError(id)
                }
                return RetainedLifecycleImpl() as T
            }

        }

    }

    /**
     * Component for view models. It holds one unscoped provider per Hilt view model plus factories
     * for use cases that only view models use. The activityRetainedCImpl argument is accepted but
     * not stored as a field.
     */
    class ViewModelCImpl(
        val singletonCImpl: SingletonCImpl,
        activityRetainedCImpl: ActivityRetainedCImpl
    ) : ThriveApplication_HiltComponents.ViewModelC() {
        /**
         * These providers are not wrapped in DoubleCheck, so each get() builds a brand-new view
         * model with its full use-case tree. Ids 0 to 19 follow the alphabetical order of the view
         * models' simple class names.
         */
        var alarmViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 0)

        var baseViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 1)

        var contentAudioFragmentViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 2)

        var contentFlowViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 3)

        var contributionViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 4)

        var createAccountViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 5)

        var featureIntroViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 6)

        var feedbackViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 7)

        var homeViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 8)

        var issueViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 9)

        var journeyCompletionViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 10)

        var migrationViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 11)

        var preferencesSilenceViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 12)

        var rewardViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 13)

        var ritualFlowViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 14)

        var shopViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 15)

        var signInViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 16)

        var splashScreenViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 17)

        var subscriptionViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 18)

        var surveyViewModelProvider: Provider<Any> = SwitchingProvider(singletonCImpl, this, 19)

        /**
         * Static helpers that take the component as an argument. They read singletons through
         * viewModelCImpl.singletonCImpl. Only journeySwitchUseCase also calls a view-model-level
         * factory, setActiveInLocalUseCase.
         */
        companion object {
            // Used by the create-account, ritual-flow and sign-in view models. Each gets its own
            // copy over the cached user game progress repository.
            @JvmStatic
            fun createUserGameProgressUseCase(viewModelCImpl: ViewModelCImpl): CreateUserGameProgressUseCase {
                val userGameProgressRepo = viewModelCImpl.singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo
                val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                return CreateUserGameProgressUseCase(userGameProgressRepo, io)
            }

            // Fresh on each call over the cached reminder repository. ContentFlow, Home,
            // RitualFlow and SplashScreen view models each get a copy.
            @JvmStatic
            fun getAllUserRemindersUseCase(viewModelCImpl: ViewModelCImpl): GetAllUserRemindersUseCase {
                val reminderRepo = viewModelCImpl.singletonCImpl.reminderRepoProvider.get() as ReminderRepo
                val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                return GetAllUserRemindersUseCase(reminderRepo, io)
            }

            // Takes the cached channel repository, the converter and the dispatcher. The home,
            // sign-in and splash view models each receive a new copy.
            @JvmStatic
            fun getChannelUseCase(viewModelCImpl: ViewModelCImpl): GetChannelUseCase {
                val singletonCImpl = viewModelCImpl.singletonCImpl
                val channelRepo = singletonCImpl.channelRepoProvider.get() as ChannelRepo
                val moshiConverter = singletonCImpl.moshiConverterProvider.get() as MoshiConverter
                val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                return GetChannelUseCase(channelRepo, moshiConverter, io)
            }

            // Builds its own GetJourneySectionByIdUseCase inline and takes a fresh active-journeys
            // use case from the singleton factory. The favorites repository, journey repository
            // and converter are the cached singletons.
            @JvmStatic
            fun getFavoriteTasksUseCase(viewModelCImpl: ViewModelCImpl): GetFavoriteTasksUseCase {
                val singletonCImpl = viewModelCImpl.singletonCImpl
                val userFavoritesRepo = singletonCImpl.userFavoritesRepoProvider.get() as UserFavoritesRepo
                val journeyRepo = singletonCImpl.journeyRepoProvider.get() as JourneyRepo
                val moshiConverter = singletonCImpl.moshiConverterProvider.get() as MoshiConverter
                val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                return GetFavoriteTasksUseCase(userFavoritesRepo, GetJourneySectionByIdUseCase(journeyRepo, moshiConverter, io), singletonCImpl.getAllActiveJourneysUseCase(), io)
            }

            // The dispatcher comes first. This use case mixes use cases with raw singletons: it
            // takes the user-journeys and user repositories and also their remote data sources
            // directly. Those data sources are the same objects held inside the repositories,
            // because both come from the same cached providers.
            @JvmStatic
            fun journeySwitchUseCase(viewModelCImpl: ViewModelCImpl): JourneySwitchUseCase {
                val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                val singletonCImpl = viewModelCImpl.singletonCImpl
                return JourneySwitchUseCase(io, singletonCImpl.getUserJourneyByJourneyIdUseCase(), singletonCImpl.getJourneySectionByRankUseCase(), 
              singletonCImpl.getJourneyByIdUseCase(), viewModelCImpl.setActiveInLocalUseCase(), 
              singletonCImpl.userProgressRepoProvider.get() as UserProgressRepo, singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo, 
              singletonCImpl.userJourneysRemoteDataSourceProvider.get() as UserJourneysRemoteDataSource, singletonCImpl.addMainArticlesUseCase(), singletonCImpl.userRepoProvider.get() as UserRepo, 
              singletonCImpl.userRemoteDataSourceProvider.get() as UserRemoteDataSource)
            }

            // Fresh on each call over the cached user repository. It is used by the content-flow,
            // home and ritual-flow view models.
            @JvmStatic
            fun setUserPreferencesUseCase(viewModelCImpl: ViewModelCImpl): SetUserPreferencesUseCase {
                val userRepo = viewModelCImpl.singletonCImpl.userRepoProvider.get() as UserRepo
                val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                return SetUserPreferencesUseCase(userRepo, io)
            }

            // The only factory here with no dispatcher argument. It takes four cached game-related
            // repositories and the converter.
            @JvmStatic
            fun shopService(viewModelCImpl: ViewModelCImpl): ShopService {
                val singletonCImpl = viewModelCImpl.singletonCImpl
                return ShopService(singletonCImpl.gameItemRepoProvider.get() as GameItemRepo, 
              singletonCImpl.userGameItemRepoProvider.get() as UserGameItemRepo, 
              singletonCImpl.userQueueObjectsRepoProvider.get() as UserQueueObjectsRepo, singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, 
              singletonCImpl.moshiConverterProvider.get() as MoshiConverter)
            }
        }

        /**
         * Maps each view model's fully qualified class name to its provider. The keys are the same
         * twenty names that ActivityCImpl.getViewModelKeys lists, so renaming or moving a view
         * model class means editing both places.
         */
        override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> {
            // The builder is typed Provider<Any> because the fields are. The whole map is cast to
            // Provider<ViewModel> at the end without checking any value.
            val builder = ImmutableMap.builder<String, Provider<Any>>()
            builder.put("com.lorberia.thrive.screens.home.alarm.AlarmViewModel", this.alarmViewModelProvider)
            builder.put("com.lorberia.thrive.common.BaseViewModel", this.baseViewModelProvider)
            builder.put("com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel", this.contentAudioFragmentViewModelProvider)
            builder.put("com.lorberia.thrive.screens.content.ContentFlowViewModel", this.contentFlowViewModelProvider)
            builder.put("com.lorberia.thrive.screens.contribution.ContributionViewModel", this.contributionViewModelProvider)
            builder.put("com.lorberia.thrive.screens.CreateAccountViewModel", this.createAccountViewModelProvider)
            builder.put("com.lorberia.thrive.screens.intro.FeatureIntroViewModel", this.featureIntroViewModelProvider)
            builder.put("com.lorberia.thrive.engine.presenter.feedback.FeedbackViewModel", this.feedbackViewModelProvider)
            builder.put("com.lorberia.thrive.screens.home.HomeViewModel", this.homeViewModelProvider)
            builder.put("com.lorberia.thrive.screens.issue.IssueViewModel", this.issueViewModelProvider)
            builder.put("com.lorberia.thrive.screens.home.journeys.viewmodels.JourneyCompletionViewModel", this.journeyCompletionViewModelProvider)
            builder.put("com.lorberia.thrive.screens.MigrationViewModel", this.migrationViewModelProvider)
            builder.put("com.lorberia.thrive.screens.content.PreferencesSilenceViewModel", this.preferencesSilenceViewModelProvider)
            builder.put("com.lorberia.thrive.screens.reward.RewardViewModel", this.rewardViewModelProvider)
            builder.put("com.lorberia.thrive.screens.ritualsetup.RitualFlowViewModel", this.ritualFlowViewModelProvider)
            builder.put("com.lorberia.thrive.screens.home.game.shop.ShopViewModel", this.shopViewModelProvider)
            builder.put("com.lorberia.thrive.screens.SignInViewModel", this.signInViewModelProvider)
            builder.put("com.lorberia.thrive.screens.SplashScreenViewModel", this.splashScreenViewModelProvider)
            builder.put("com.lorberia.thrive.screens.subscription.SubscriptionViewModel", this.subscriptionViewModelProvider)
            builder.put("com.lorberia.thrive.screens.survey.SurveyViewModel", this.surveyViewModelProvider)
            // buildOrThrow throws IllegalArgumentException when two entries share a key, so a
            // duplicated put fails as soon as the map is built instead of one entry replacing the
            // other.
            @Suppress("UNCHECKED_CAST")
            return builder.buildOrThrow() as Map<String, Provider<ViewModel>>
        }

        /**
         * Receives both the cached user repository and a user use case built over that same
         * repository.
         */
        fun addTaskInDayCompletionMap(): AddTaskInDayCompletionMap {
            val userProgressRepo = singletonCImpl.userProgressRepoProvider.get() as UserProgressRepo
            val userRepo = singletonCImpl.userRepoProvider.get() as UserRepo
            val userUseCase = singletonCImpl.getUserUseCase()
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return AddTaskInDayCompletionMap(userProgressRepo, userRepo, userUseCase, io)
        }

        /**
         * The dispatcher comes first and the cached reminder repository second. It is used by the
         * home, ritual-flow and splash view models and by the content-audio branch.
         */
        fun createUpdateReminderUseCase(): CreateUpdateReminderUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return CreateUpdateReminderUseCase(io, singletonCImpl.reminderRepoProvider.get() as ReminderRepo)
        }

        /**
         * Fresh on each call over the cached alarm repository and converter.
         */
        fun getAlarmUseCase(): GetAlarmUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetAlarmUseCase(singletonCImpl.alarmRepoProvider.get() as AlarmRepo, singletonCImpl.moshiConverterProvider.get() as MoshiConverter, io)
        }

        /**
         * Fresh on each call. It is used by RewardViewModel's completion check and by
         * SplashScreenViewModel's home-task fetch.
         */
        fun getAllJourneyByIdsUseCase(): GetAllJourneyByIdsUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetAllJourneyByIdsUseCase(singletonCImpl.journeyRepoProvider.get() as JourneyRepo, singletonCImpl.moshiConverterProvider.get() as MoshiConverter, io)
        }

        /**
         * Fresh on each call over the cached game item repository. It is used by the forest-info
         * use case, the content-audio model and HomeViewModel's game progress use case.
         */
        fun getGameItemsUseCase(): GetGameItemsUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetGameItemsUseCase(singletonCImpl.gameItemRepoProvider.get() as GameItemRepo, io)
        }

        /**
         * Fresh on each call over the cached user game progress repository. HomeViewModel receives
         * two copies, one directly and one inside CreateOrUpdateUserGameProgressUseCase.
         */
        fun getUserGameProgressUseCase(): GetUserGameProgressUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return GetUserGameProgressUseCase(singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, io)
        }

        /**
         * Fresh on each call over the cached user repository. journeySwitchUseCase builds its own
         * copy, so a view model that takes both holds two instances.
         */
        fun setActiveInLocalUseCase(): SetActiveInLocalUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return SetActiveInLocalUseCase(singletonCImpl.userRepoProvider.get() as UserRepo, io)
        }

        /**
         * The onboarding tree read and update use cases both wrap the one cached onboarding tree
         * repository. The user game item lookup and add use cases likewise share the one cached
         * user game item repository.
         */
        fun updateAndGetForestInfoUseCase(): UpdateAndGetForestInfoUseCase {
            UpdateAndGetForestInfoUseCase.Companion
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            // These two use cases take the dispatcher first, unlike getGameItemsUseCase below,
            // which takes it last.
            val userGameItemByIdUseCase = GetUserGameItemByIDUseCase(io, singletonCImpl.userGameItemRepoProvider.get() as UserGameItemRepo)
            val gameItemsUseCase = this.getGameItemsUseCase()
            val addUserGameItemUseCase = AddUserGameItemUseCase(io, singletonCImpl.userGameItemRepoProvider.get() as UserGameItemRepo)
            val updateOnBoardingTreeUseCase = UpdateOnBoardingTreeUseCase(singletonCImpl.onBoardingTreeRepositoryProvider.get() as OnBoardingTreeRepository)
            val getOnBoardingTreeUseCase = GetOnBoardingTreeUseCase(singletonCImpl.onBoardingTreeRepositoryProvider.get() as OnBoardingTreeRepository)
            val moshiConverter = singletonCImpl.moshiConverterProvider.get() as MoshiConverter
            return UpdateAndGetForestInfoUseCase(userGameItemByIdUseCase, gameItemsUseCase, addUserGameItemUseCase, updateOnBoardingTreeUseCase, getOnBoardingTreeUseCase, moshiConverter, io)
        }

        /**
         * Fresh on each call over the cached user-progress repository and converter. The
         * content-audio and content-flow view models each get one.
         */
        fun updateUserDayProgressTaskUseCase(): UpdateUserDayProgressTaskUseCase {
            val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
            return UpdateUserDayProgressTaskUseCase(singletonCImpl.userProgressRepoProvider.get() as UserProgressRepo, singletonCImpl.moshiConverterProvider.get() as MoshiConverter, io)
        }

        // Creates the view model selected by id; the resource provider is resolved for each one but not passed on.
        class SwitchingProvider<T>(
            val singletonCImpl: SingletonCImpl,
            val viewModelCImpl: ViewModelCImpl,
            val id: Int
        ) : Provider<T> {
            /**
             * Nothing in this provider is cached: every get() runs its branch in full. Within a
             * branch, constructor collaborators are built first, then the model, then any
             * property-injected members, so the model is complete when returned.
             */
            @Suppress("UNCHECKED_CAST")
            override fun get(): T {
                return when (id) {
                    // Two separate GetAlarmUseCase objects are built here: the first goes to the
                    // view model and the second into SetAlarmUseCase. Both read the same cached
                    // alarm repository and converter.
                    0-> {
                        val getAlarmUseCase = viewModelCImpl.getAlarmUseCase()
                        val alarmRepo = singletonCImpl.alarmRepoProvider.get() as AlarmRepo
                        val moshiConverter = singletonCImpl.moshiConverterProvider.get() as MoshiConverter
                        val alarmUseCaseForSetter = viewModelCImpl.getAlarmUseCase()
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        val setAlarmUseCase = SetAlarmUseCase(alarmRepo, moshiConverter, alarmUseCaseForSetter, io)
                        val model = AlarmViewModel(getAlarmUseCase, setAlarmUseCase, singletonCImpl.getUserUseCase(), 
                      singletonCImpl.getUserJourneyByJourneyIdUseCase(), singletonCImpl.getMeditationTaskWithState())
                        // The cast runs even though the value is dropped. It would throw
                        // ClassCastException if resourceProviderProvider were wired to another id,
                        // and it creates the resource provider on the first view model built.
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // BaseViewModel has no constructor arguments and no property-injected members
                    // here.
                    1-> {
                        val model = BaseViewModel()
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // The model is constructed with no arguments and then receives five use cases
                    // through property assignment. All five are set before the model is returned,
                    // so code that runs after creation sees them filled.
                    2-> {
                        val model = ContentAudioFragmentViewModel()
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        // Uses the component factory, so it shares the cached user-progress
                        // repository and converter with ContentFlowViewModel's copy.
                        model.updateUserDayProgressTaskUseCase = viewModelCImpl.updateUserDayProgressTaskUseCase()
                        val userJourneysRepo = singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        model.addTaskByJourneyIdUseCase = AddTaskByJourneyIdUseCase(userJourneysRepo, io)
                        model.addTaskInDayCompletionMap = viewModelCImpl.addTaskInDayCompletionMap()
                        model.getGameItemsUseCase = viewModelCImpl.getGameItemsUseCase()
                        model.addTreeForestInfoUseCase = viewModelCImpl.updateAndGetForestInfoUseCase()
                        viewModelCImpl.createUpdateReminderUseCase()
                        model
                    }
                    // ContentFlowViewModel takes twenty-one constructor arguments, and four more
                    // use cases are assigned as properties after construction. The io value
                    // computed here is reused by every inline use case in this branch. The
                    // favorites add and remove use cases share the one cached favorites
                    // repository.
                    3-> {
                        val updateDayProgressUseCase = viewModelCImpl.updateUserDayProgressTaskUseCase()
                        val userJourneysRepo = singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        val model = ContentFlowViewModel(updateDayProgressUseCase, 
                      AddTaskByJourneyIdUseCase(userJourneysRepo, io), 
                      singletonCImpl.getTaskContentUseCase(), 
                      singletonCImpl.getUserUseCase(), 
                      singletonCImpl.getMeditationTaskWithState(), 
                      singletonCImpl.getJourneyByIdUseCase(), 
                      ViewModelCImpl.setUserPreferencesUseCase(viewModelCImpl), 
                      ViewModelCImpl.getFavoriteTasksUseCase(viewModelCImpl), 
                      singletonCImpl.incrementSectionRankAndIdUseCase(), 
                      AddFavoriteTasksUseCase(singletonCImpl.userFavoritesRepoProvider.get() as UserFavoritesRepo, io), 
                      RemoveFavoriteTasksUseCase(singletonCImpl.userFavoritesRepoProvider.get() as UserFavoritesRepo, io), 
                      viewModelCImpl.addTaskInDayCompletionMap(), 
                      GetTotalMedTimeUseCase(singletonCImpl.userProgressRepoProvider.get() as UserProgressRepo, io), 
                      UpdateStateStoreUseCase(io, singletonCImpl.stateStoreRepoProvider.get() as StateStoreRepo), 
                      GetSurveyByIdUseCase(singletonCImpl.surveysRepoProvider.get() as SurveysRepo, io), 
                      ViewModelCImpl.getAllUserRemindersUseCase(viewModelCImpl), 
                      UpdateAllUserRemindersUseCase(singletonCImpl.reminderRepoProvider.get() as ReminderRepo, io), 
                      GetRewardsUseCase(singletonCImpl.rewardsRepoProvider.get() as RewardsRepo, io), 
                      GetStreaksUseCase(singletonCImpl.rewardsRepoProvider.get() as RewardsRepo, io), 
                      UpdateUserRewardsAndStreaksUseCase(singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, io), 
                      UpdateUserGameProgressUseCase(singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, io))
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        // These four are assigned after construction. Each is a fresh use case
                        // over the same singletons the constructor arguments use.
                        model.getUserProgressMetaDataUseCase = singletonCImpl.getUserProgressMetaDataUseCase()
                        model.updateActivePreferencesInUserJourneyUseCase = UpdateActivePreferencesInUserJourneyUseCase(singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo, io)
                        model.getArticleTasksWithState = singletonCImpl.getArticleTasksWithState()
                        model.getUserJourneyByJourneyIdUseCase = singletonCImpl.getUserJourneyByJourneyIdUseCase()
                        model
                    }
                    // Receives only the cached purchase manager, the same object FeatureIntro and
                    // Subscription view models get.
                    4-> {
                        val model = ContributionViewModel(singletonCImpl.purchaseManagerProvider.get() as PurchaseManager)
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // SetupNewUserUseCase takes only the dispatcher. The sign-in and splash
                    // branches each build another copy.
                    5-> {
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        val model = CreateAccountViewModel(SetupNewUserUseCase(io), 
                      ViewModelCImpl.createUserGameProgressUseCase(viewModelCImpl))
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // Same input as ContributionViewModel: the single cached purchase manager.
                    6-> {
                        val model = FeatureIntroViewModel(singletonCImpl.purchaseManagerProvider.get() as PurchaseManager)
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // Each feedback model gets a new InteractionResponseService over the cached
                    // interaction-response repository. It also receives the event manager typed as
                    // IEventManager, which is the same instance the activities receive.
                    7-> {
                        val model = FeedbackViewModel(InteractionResponseService(singletonCImpl.interactionResponseRepositoryProvider.get() as InteractionResponseRepository), 
                      singletonCImpl.eventManagerProvider.get() as IEventManager, singletonCImpl.updateUserUseCase(), singletonCImpl.getUserUseCase())
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // HomeViewModel takes over sixty arguments, so one get() builds a very large
                    // object tree. prefetchRewardsUseCase is called three times (inside
                    // PrefetchTaskContentUseCase, directly, and inside
                    // PrefetchFavoritesContentUseCase), which gives three objects over one rewards
                    // repository. The last argument builds yet another AppDataModel, separate from
                    // the application's. ClearRealmDataUseCase takes nine cached repositories in
                    // the same order that ResetLocalUserDataUseCase uses in the migration branch.
                    8-> {
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        val model = HomeViewModel(UpdateUserGameProgressLevelUseCase(io, 
                      singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo), 
                      GetLevelInformationByRewardQuantityUseCase(io, singletonCImpl.moshiConverterProvider.get() as MoshiConverter, singletonCImpl.levelRepoProvider.get() as LevelRepo), 
                      viewModelCImpl.getUserGameProgressUseCase(), 
                      UpdateSaplingInfoUseCase(io, singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo), 
                      singletonCImpl.getUserUseCase(), 
                      singletonCImpl.getUserProgressMetaDataUseCase(), 
                      singletonCImpl.getUserJourneyByJourneyIdUseCase(), 
                      singletonCImpl.getJourneyByIdUseCase(), 
                      singletonCImpl.getTaskContentUseCase(), 
                      singletonCImpl.getMeditationTaskWithState(), 
                      singletonCImpl.getArticleTasksWithState(), 
                      UpdateOnBoardingUserProgressUseCase(singletonCImpl.onBoardingUserProgressRepositoryProvider.get() as OnBoardingUserProgressRepository), 
                      GetOnBoardingUserProgressUseCase(singletonCImpl.onBoardingUserProgressRepositoryProvider.get() as OnBoardingUserProgressRepository), 
                      GetOnBoardingTreeUseCase(singletonCImpl.onBoardingTreeRepositoryProvider.get() as OnBoardingTreeRepository), 
                      UpdateOnBoardingTreeUseCase(singletonCImpl.onBoardingTreeRepositoryProvider.get() as OnBoardingTreeRepository), 
                      UpdateUserFieldUseCase(singletonCImpl.userRepoProvider.get() as UserRepo, io), 
                      GetMascotDataUseCase(singletonCImpl.mascotConfigRepositoryProvider.get() as MascotConfigRepository), 
                      GetMascotProgressUseCase(singletonCImpl.mascotProgressRepositoryProvider.get() as MascotProgressRepository), 
                      GetUserGameItemByIDUseCase(io, singletonCImpl.userGameItemRepoProvider.get() as UserGameItemRepo), 
                      singletonCImpl.incrementSectionRankAndIdUseCase(), 
                      CreateChannelDataUseCase(singletonCImpl.channelRepoProvider.get() as ChannelRepo, io), 
                      ViewModelCImpl.getChannelUseCase(viewModelCImpl), 
                      UpdateChannelDataUseCase(singletonCImpl.channelRepoProvider.get() as ChannelRepo, io), 
                      singletonCImpl.updateUserUseCase(), 
                      singletonCImpl.prefetchTasksUseCase(), 
                      DeleteUserInfoUseCase(singletonCImpl.userRepoProvider.get() as UserRepo, 
                      singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, singletonCImpl.reminderRepoProvider.get() as ReminderRepo, 
                      singletonCImpl.userRewardRepoProvider.get() as UserRewardRepo, singletonCImpl.taskResponsesRepoProvider.get() as TaskResponsesRepo, 
                      io), 
                      singletonCImpl.moshiConverterProvider.get() as MoshiConverter, 
                      GetOnBoardingDataByIDUseCase(singletonCImpl.onBoardingConfigRepositoryProvider.get() as OnBoardingConfigRepository), 
                      GameProgressListenerUseCase(singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, io), 
                      CreateOrUpdateUserGameProgressUseCase(viewModelCImpl.getGameItemsUseCase(), viewModelCImpl.getUserGameProgressUseCase(), 
                      UpdateUserObjectsUseCase(io, singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo), 
                      singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, io), 
                      SetLastVisitedUseCase(singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo, io), 
                      ViewModelCImpl.journeySwitchUseCase(viewModelCImpl), 
                      singletonCImpl.getNextJourneyUseCase(), 
                      GetAllAvailableJourneyPathsUseCase(singletonCImpl.getAllAvailableJourneysUseCase(), singletonCImpl.getAllUserJourneysUseCase(), io), 
                      singletonCImpl.getJourneySectionByRankUseCase(), 
                      GetMaximumMeditationDayUseCase(singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo, singletonCImpl.journeyRepoProvider.get() as JourneyRepo, singletonCImpl.getAllAvailableJourneysUseCase(), io), 
                      GetNumberOfMeditationsDoneUseCase(singletonCImpl.getUserProgressMetaDataUseCase(), io), 
                      ViewModelCImpl.shopService(viewModelCImpl), 
                      viewModelCImpl.updateAndGetForestInfoUseCase(), 
                      singletonCImpl.purchaseManagerProvider.get() as PurchaseManager, 
                      ViewModelCImpl.getFavoriteTasksUseCase(viewModelCImpl), 
                      AddFavoriteTasksUseCase(singletonCImpl.userFavoritesRepoProvider.get() as UserFavoritesRepo, io), 
                      RemoveFavoriteTasksUseCase(singletonCImpl.userFavoritesRepoProvider.get() as UserFavoritesRepo, io), 
                      GetTotalMedTimeUseCase(singletonCImpl.userProgressRepoProvider.get() as UserProgressRepo, io), 
                      GetStateStoreUseCase(singletonCImpl.stateStoreRepoProvider.get() as StateStoreRepo, io), 
                      viewModelCImpl.setActiveInLocalUseCase(), 
                      GetSurveyByIdUseCase(singletonCImpl.surveysRepoProvider.get() as SurveysRepo, io), 
                      SubmitSurveyAnswerUseCase(singletonCImpl.userSurveyResponseRepoProvider.get() as UserSurveyResponseRepo, io), 
                      UpdateSurveyStatusUseCase(singletonCImpl.userSurveyResponseRepoProvider.get() as UserSurveyResponseRepo, io), 
                      CreateSurveyResponseUseCase(singletonCImpl.userSurveyResponseRepoProvider.get() as UserSurveyResponseRepo, io), 
                      FetchCannyURLUseCase(io), 
                      ViewModelCImpl.setUserPreferencesUseCase(viewModelCImpl), 
                      UpdateAllUserRemindersUseCase(singletonCImpl.reminderRepoProvider.get() as ReminderRepo, io), 
                      ViewModelCImpl.getAllUserRemindersUseCase(viewModelCImpl), 
                      viewModelCImpl.createUpdateReminderUseCase(), 
                      RestartObserversUseCase(singletonCImpl.userRepoProvider.get() as UserRepo, 
                      singletonCImpl.cohortRepoProvider.get() as CohortRepo, singletonCImpl.gameItemRepoProvider.get() as GameItemRepo, 
                      singletonCImpl.reminderRepoProvider.get() as ReminderRepo, singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo, 
                      singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, io), 
                      PrefetchTaskContentUseCase(singletonCImpl.journeyRepoProvider.get() as JourneyRepo, singletonCImpl.contentRepoProvider.get() as ContentRepo, 
                      singletonCImpl.prefetchRewardsUseCase(), singletonCImpl.moshiConverterProvider.get() as MoshiConverter, io), 
                      singletonCImpl.prefetchRewardsUseCase(), 
                      SetMultiplierUseCase(singletonCImpl.userProgressRepoProvider.get() as UserProgressRepo, io), 
                      ClearRealmDataUseCase(singletonCImpl.cohortRepoProvider.get() as CohortRepo, singletonCImpl.gameItemRepoProvider.get() as GameItemRepo, 
                      singletonCImpl.reminderRepoProvider.get() as ReminderRepo, singletonCImpl.userFavoritesRepoProvider.get() as UserFavoritesRepo, 
                      singletonCImpl.userGameItemRepoProvider.get() as UserGameItemRepo, singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, 
                      singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo, singletonCImpl.userRepoProvider.get() as UserRepo, 
                      singletonCImpl.userProgressRepoProvider.get() as UserProgressRepo, io), 
                      singletonCImpl.contentRepoProvider.get() as ContentRepo, 
                      PrefetchFavoritesContentUseCase(singletonCImpl.contentRepoProvider.get() as ContentRepo, 
                      singletonCImpl.prefetchRewardsUseCase(), io), 
                      SyncUseDataUserDataUseCase(singletonCImpl.reminderRepoProvider.get() as ReminderRepo, 
                      singletonCImpl.userFavoritesRepoProvider.get() as UserFavoritesRepo, singletonCImpl.userGameItemRepoProvider.get() as UserGameItemRepo, 
                      singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo, 
                      singletonCImpl.userRepoProvider.get() as UserRepo, singletonCImpl.userProgressRepoProvider.get() as UserProgressRepo, 
                      io), 
                      singletonCImpl.appDataModel())
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // The issue use case is built fresh over the cached issue repository and is
                    // the model's only dependency.
                    9-> {
                        val issueRepository = singletonCImpl.issueRepositoryProvider.get() as IssueRepository
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        val model = IssueViewModel(CreateIssueUseCase(issueRepository, io))
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // journeySwitchUseCase builds its own SetActiveInLocalUseCase, and a second
                    // one is passed to the model here. The model and the switch use case therefore
                    // hold different instances over the same user repository.
                    10-> {
                        val model = JourneyCompletionViewModel(singletonCImpl.getNextJourneyUseCase(), singletonCImpl.getUserUseCase(), 
                      ViewModelCImpl.journeySwitchUseCase(viewModelCImpl), viewModelCImpl.setActiveInLocalUseCase(), singletonCImpl.getJourneyByIdUseCase())
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    11-> {
                        // UserCourseRepo is constructed in this branch instead of drawn from a
                        // provider, so each MigrationViewModel gets its own repository. Every
                        // other repository in the branch is a cached singleton.
                        val userCourseRepo = UserCourseRepo()
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        val model = MigrationViewModel(GetUserCourseUseCase(userCourseRepo, io), 
                      MigrateUserUseCase(io), MigrateUserProgressUseCase(io), 
                      MigrateToMeditationJourneyUseCase(io, singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo, singletonCImpl.userRepoProvider.get() as UserRepo, 
                      singletonCImpl.getUserUseCase(), singletonCImpl.getAllUserJourneysUseCase(), singletonCImpl.getJourneyByIdUseCase(), 
                      singletonCImpl.getAllAvailableJourneysUseCase(), singletonCImpl.getJourneySectionByRankUseCase()), 
                      LoadIntoLocalDBUseCase(singletonCImpl.journeyRepoProvider.get() as JourneyRepo, 
                      singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo, singletonCImpl.userRepoProvider.get() as UserRepo, 
                      singletonCImpl.userProgressRepoProvider.get() as UserProgressRepo, singletonCImpl.reminderRepoProvider.get() as ReminderRepo, 
                      io), UpdateNotificationCodeUseCase(io, 
                      singletonCImpl.reminderRepoProvider.get() as ReminderRepo), MigrateToLinearJourneyUseCase(singletonCImpl.journeyRepoProvider.get() as JourneyRepo, 
                      singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo, singletonCImpl.userProgressRepoProvider.get() as UserProgressRepo, 
                      singletonCImpl.getUserUseCase(), singletonCImpl.addMainArticlesUseCase(), singletonCImpl.moshiConverterProvider.get() as MoshiConverter, 
                      io), ResetLocalUserDataUseCase(singletonCImpl.cohortRepoProvider.get() as CohortRepo, 
                      singletonCImpl.gameItemRepoProvider.get() as GameItemRepo, singletonCImpl.reminderRepoProvider.get() as ReminderRepo, 
                      singletonCImpl.userFavoritesRepoProvider.get() as UserFavoritesRepo, singletonCImpl.userGameItemRepoProvider.get() as UserGameItemRepo, 
                      singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo, 
                      singletonCImpl.userRepoProvider.get() as UserRepo, singletonCImpl.userProgressRepoProvider.get() as UserProgressRepo, 
                      io))
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // PreferencesSilenceViewModel has no constructor arguments here.
                    12-> {
                        val model = PreferencesSilenceViewModel()
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // IsCurrentJourneyComplete gets one user use case, and the model receives a
                    // second one from another getUserUseCase call. The reward and daily-goal
                    // update use cases share the cached user game progress repository.
                    13-> {
                        val journeysByIdsUseCase = viewModelCImpl.getAllJourneyByIdsUseCase()
                        val userUseCase = singletonCImpl.getUserUseCase()
                        val sectionByRankUseCase = singletonCImpl.getJourneySectionByRankUseCase()
                        val userJourneysRepo = singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo
                        val moshiConverter = singletonCImpl.moshiConverterProvider.get() as MoshiConverter
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        val model = RewardViewModel(IsCurrentJourneyComplete(journeysByIdsUseCase, userUseCase, 
                      sectionByRankUseCase, userJourneysRepo, moshiConverter, io), singletonCImpl.getUserUseCase(), 
                      UpdateUserRewardUseCase(singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, io), 
                      UpdateDailyGoalUseCase(singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, io))
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // The create/update and delete reminder use cases both wrap the one cached
                    // reminder repository. The purchase manager and content repository are passed
                    // as singletons, not wrapped in use cases.
                    14-> {
                        val createUpdateReminderUseCase = viewModelCImpl.createUpdateReminderUseCase()
                        val reminderRepo = singletonCImpl.reminderRepoProvider.get() as ReminderRepo
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        val model = RitualFlowViewModel(createUpdateReminderUseCase, DeleteReminderUseCase(reminderRepo, io), 
                      ViewModelCImpl.setUserPreferencesUseCase(viewModelCImpl), ViewModelCImpl.getAllUserRemindersUseCase(viewModelCImpl), 
                      ViewModelCImpl.createUserGameProgressUseCase(viewModelCImpl), 
                      UpdateUserRewardUseCase(singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo, io), 
                      singletonCImpl.purchaseManagerProvider.get() as PurchaseManager, singletonCImpl.contentRepoProvider.get() as ContentRepo)
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // The shop service and the progress update use case both reach the same cached
                    // user game progress repository.
                    15-> {
                        val shopService = ViewModelCImpl.shopService(viewModelCImpl)
                        val userGameProgressRepo = singletonCImpl.userGameProgressRepoProvider.get() as UserGameProgressRepo
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        val model = ShopViewModel(shopService, UpdateUserGameProgressUseCase(userGameProgressRepo, io))
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // The create and update channel use cases read channelRepoProvider separately,
                    // but DoubleCheck returns the same ChannelRepo to both and to the
                    // getChannelUseCase helper.
                    16-> {
                        val userUseCase = singletonCImpl.getUserUseCase()
                        val channelRepo = singletonCImpl.channelRepoProvider.get() as ChannelRepo
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        val model = SignInViewModel(userUseCase, 
                      CreateChannelDataUseCase(channelRepo, io), 
                      ViewModelCImpl.getChannelUseCase(viewModelCImpl), 
                      UpdateChannelDataUseCase(singletonCImpl.channelRepoProvider.get() as ChannelRepo, io), 
                      viewModelCImpl.getUserGameProgressUseCase(), ViewModelCImpl.createUserGameProgressUseCase(viewModelCImpl), 
                      singletonCImpl.getUserProgressMetaDataUseCase(), singletonCImpl.incrementSectionRankAndIdUseCase(), SetupNewUserUseCase(io))
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // SplashScreenViewModel takes fourteen arguments. FetchHomeTasksUseCase is
                    // built here over the all-sections chain, the view-model-level journeys-by-ids
                    // factory, the task content use case and the cached journey repository.
                    17-> {
                        val userUseCase = singletonCImpl.getUserUseCase()
                        val progressMetaDataUseCase = singletonCImpl.getUserProgressMetaDataUseCase()
                        val updateUserUseCase = singletonCImpl.updateUserUseCase()
                        val channelUseCase = ViewModelCImpl.getChannelUseCase(viewModelCImpl)
                        val channelRepo = singletonCImpl.channelRepoProvider.get() as ChannelRepo
                        val moshiConverter = singletonCImpl.moshiConverterProvider.get() as MoshiConverter
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        val model = SplashScreenViewModel(userUseCase, progressMetaDataUseCase, updateUserUseCase, 
                      channelUseCase, UpdateChannelUseCase(channelRepo, moshiConverter, io), 
                      ViewModelCImpl.getAllUserRemindersUseCase(viewModelCImpl), viewModelCImpl.createUpdateReminderUseCase(), 
                      FirebaseCachePrePopulateUseCase(io, singletonCImpl.getAllAvailableJourneysUseCase()), 
                      GetAllAvailableCohortsUseCase(singletonCImpl.cohortRepoProvider.get() as CohortRepo, io), 
                      GetAllUserSurveysUseCase(singletonCImpl.userSurveyResponseRepoProvider.get() as UserSurveyResponseRepo, io), 
                      FetchCannyURLUseCase(io), 
                      SetupNewUserUseCase(io), FetchHomeTasksUseCase(singletonCImpl.getAllJourneySectionUseCase(), viewModelCImpl.getAllJourneyByIdsUseCase(), 
                      singletonCImpl.getTaskContentUseCase(), singletonCImpl.journeyRepoProvider.get() as JourneyRepo, io), 
                      GetActiveUserJourneysUseCase(singletonCImpl.userJourneysRepoProvider.get() as UserJourneysRepo, singletonCImpl.moshiConverterProvider.get() as MoshiConverter, 
                      io))
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    // Receives only the cached purchase manager.
                    18-> {
                        val model = SubscriptionViewModel(singletonCImpl.purchaseManagerProvider.get() as PurchaseManager)
                        singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    19-> {
                        val userSurveyResponseRepo = singletonCImpl.userSurveyResponseRepoProvider.get() as UserSurveyResponseRepo
                        val io = Preconditions.checkNotNullFromProvides(Dispatchers.IO)
                        val model = SurveyViewModel(CreateSurveyResponseUseCase(userSurveyResponseRepo, io))
                        // The only branch that keeps the resource provider, assigning it to the
                        // model's resourceProvider property before return.
                        model.resourceProvider = singletonCImpl.resourceProviderProvider.get() as ResourceProvider
                        model
                    }
                    else-> {
                        // Any id outside 0 to 19 throws AssertionError with that id. A new
                        // view-model field must get a branch here and a key in both the map and
                        // the key set.
                        throw AssertionError(id)
                    }

                } as T
            }
        }

    }

    /**
     * Component for activities. It injects activity fields from singletons and supplies the
     * view-model key set and factory. It holds both parent components and passes them unchanged to
     * the view-model and fragment builders.
     */
    class ActivityCImpl(
        val singletonCImpl: SingletonCImpl,
        val activityRetainedCImpl: ActivityRetainedCImpl
    ) : ThriveApplication_HiltComponents.ActivityC() {
        /**
         * Self-reference passed to FragmentCBuilder so fragments can delegate their view-model
         * factory here.
         */
        val activityCImpl: ActivityCImpl = this

        /**
         * Builds a new set on each call. Six names are passed individually and fourteen through
         * remainingKeys, twenty in total, the same names as the map in ViewModelCImpl.
         * ImmutableSet.of drops repeated elements, so a duplicate here would shrink the set
         * silently instead of failing the way the map does.
         */
        override fun getViewModelKeys(): Set<String> {
            val remainingKeys = arrayOf("com.lorberia.thrive.screens.intro.FeatureIntroViewModel", 
          "com.lorberia.thrive.engine.presenter.feedback.FeedbackViewModel", 
          "com.lorberia.thrive.screens.home.HomeViewModel", 
          "com.lorberia.thrive.screens.issue.IssueViewModel", 
          "com.lorberia.thrive.screens.home.journeys.viewmodels.JourneyCompletionViewModel", 
          "com.lorberia.thrive.screens.MigrationViewModel", 
          "com.lorberia.thrive.screens.content.PreferencesSilenceViewModel", 
          "com.lorberia.thrive.screens.reward.RewardViewModel", 
          "com.lorberia.thrive.screens.ritualsetup.RitualFlowViewModel", 
          "com.lorberia.thrive.screens.home.game.shop.ShopViewModel", 
          "com.lorberia.thrive.screens.SignInViewModel", 
          "com.lorberia.thrive.screens.SplashScreenViewModel", 
          "com.lorberia.thrive.screens.subscription.SubscriptionViewModel", 
          "com.lorberia.thrive.screens.survey.SurveyViewModel")
            // Guava's ImmutableSet.of overload takes six elements and then any number more through
            // the spread array. The resulting set keeps the order in which the names were added.
            val keySet = ImmutableSet.of("com.lorberia.thrive.screens.home.alarm.AlarmViewModel", 
          "com.lorberia.thrive.common.BaseViewModel", 
          "com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel", 
          "com.lorberia.thrive.screens.content.ContentFlowViewModel", 
          "com.lorberia.thrive.screens.contribution.ContributionViewModel", 
          "com.lorberia.thrive.screens.CreateAccountViewModel", 
          *remainingKeys)
            return keySet
        }

        /**
         * Each call returns a new builder. That builder needs a SavedStateHandle and a
         * ViewModelLifecycle set before build.
         */
        override fun getViewModelComponentBuilder(): ViewModelComponentBuilder {
            return ViewModelCBuilder(singletonCImpl, activityRetainedCImpl)
        }

        /**
         * Builds both the key set and a new ViewModelCBuilder on every call and passes them to the
         * internal factory. Fragments delegate to this method, so activity and fragment view
         * models use the same keys and components.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
            val keySet = getViewModelKeys()
            val viewModelCBuilder = ViewModelCBuilder(singletonCImpl, activityRetainedCImpl)
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keySet, viewModelCBuilder)
        }

        /**
         * The helper and the event manager are the cached singletons. The event manager is cast to
         * IEventManager at the assignment.
         */
        override fun injectRewardActivity(activity: RewardActivity) {
            activity.mActivityHelper = singletonCImpl.activityHelperProvider.get() as ActivityHelper
            activity.eventManager = singletonCImpl.eventManagerProvider.get() as IEventManager
        }


        /**
         * The splash activity gets the tracer and helper but not the event manager.
         */
        override fun injectSplashScreenActivity(activity: SplashScreenActivity) {
            activity.mPerformanceTracer = singletonCImpl.performanceTracerProvider.get() as PerformanceTracer
            activity.mActivityHelper = singletonCImpl.activityHelperProvider.get() as ActivityHelper
        }


        /**
         * Same two fields as the reward activity, taken from the same cached singletons.
         */
        override fun injectContentFlowActivity(activity: ContentFlowActivity) {
            activity.mActivityHelper = singletonCImpl.activityHelperProvider.get() as ActivityHelper
            activity.eventManager = singletonCImpl.eventManagerProvider.get() as IEventManager
        }


        /**
         * Gets all three activity-level singletons: helper, event manager and tracer.
         */
        override fun injectHomeActivity(activity: HomeActivity) {
            activity.mActivityHelper = singletonCImpl.activityHelperProvider.get() as ActivityHelper
            activity.eventManager = singletonCImpl.eventManagerProvider.get() as IEventManager
            activity.mPerformanceTracer = singletonCImpl.performanceTracerProvider.get() as PerformanceTracer
        }


        /**
         * BaseActivity receives only the activity helper. The methods above assign the same helper
         * field for their own activity types.
         */
        override fun injectBaseActivity(activity: BaseActivity) {
            activity.mActivityHelper = singletonCImpl.activityHelperProvider.get() as ActivityHelper
        }

        /**
         * These three activity types have injection methods that assign nothing, so this component
         * gives them no dependencies.
         */
        override fun injectWebViewActivity(webViewActivity: WebViewActivity) {
        }

        override fun injectFullScreenSurveyActivity(fullScreenSurveyActivity: FullScreenSurveyActivity) {
        }

        override fun injectFeedbackFormActivity(activity: FeedbackFormActivity) {
        }

        /**
         * Fragment builders carry this activity component, so FragmentCImpl can delegate its
         * view-model factory to it.
         */
        override fun fragmentComponentBuilder(): FragmentComponentBuilder {
            return FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl)
        }

        /**
         * A new builder on each call. The view component it builds has no bindings.
         */
        override fun viewComponentBuilder(): ViewComponentBuilder {
            return ViewCBuilder()
        }

    }

    /**
     * View component with no bindings or injection methods.
     */
    class ViewCImpl : ThriveApplication_HiltComponents.ViewC()

    /**
     * Component for fragments. Every injection here reads singletons only. The retained component
     * argument is accepted but not stored as a field.
     */
    class FragmentCImpl(
        val singletonCImpl: SingletonCImpl,
        activityRetainedCImpl: ActivityRetainedCImpl,
        val activityCImpl: ActivityCImpl
    ) : ThriveApplication_HiltComponents.FragmentC() {

        /**
         * For the shop dialog, the dark-mode dialog and the journey-switch dialog, only
         * sharedPrefManager is assigned. The helper and resource provider are fetched and dropped,
         * which still creates those singletons on first use.
         */
        override fun injectDialogViewBindingFragmentShop(dialogViewBindingFragmentShop: DialogViewBindingFragmentShop) {
            singletonCImpl.activityHelperProvider.get() as ActivityHelper
            singletonCImpl.resourceProviderProvider.get() as ResourceProvider
            dialogViewBindingFragmentShop.sharedPrefManager = singletonCImpl.sharedPrefManagerProvider.get() as SharedPrefManager
        }


        override fun injectDarkModeDialog(darkModeDialog: DarkModeDialog) {
            singletonCImpl.activityHelperProvider.get() as ActivityHelper
            singletonCImpl.resourceProviderProvider.get() as ResourceProvider
            darkModeDialog.sharedPrefManager = singletonCImpl.sharedPrefManagerProvider.get() as SharedPrefManager
        }


        /**
         * BaseFragment gets the activity helper and the shared-preferences manager. The resource
         * provider is resolved between them but not assigned.
         */
        override fun injectBaseFragment(fragment: BaseFragment<*>) {
            fragment.mActivityHelper = singletonCImpl.activityHelperProvider.get() as ActivityHelper
            singletonCImpl.resourceProviderProvider.get() as ResourceProvider
            fragment.sharedPrefManager = singletonCImpl.sharedPrefManagerProvider.get() as SharedPrefManager
        }


        /**
         * Same as BaseFragment plus the performance tracer.
         */
        override fun injectFragmentAccountHome(fragment: FragmentAccountHome) {
            fragment.mActivityHelper = singletonCImpl.activityHelperProvider.get() as ActivityHelper
            singletonCImpl.resourceProviderProvider.get() as ResourceProvider
            fragment.sharedPrefManager = singletonCImpl.sharedPrefManagerProvider.get() as SharedPrefManager
            fragment.mPerformanceTracer = singletonCImpl.performanceTracerProvider.get() as PerformanceTracer
        }


        /**
         * Same two assignments as BaseFragment, for the sign-in fragment.
         */
        override fun injectSignInFragment(fragment: SignInFragment) {
            fragment.mActivityHelper = singletonCImpl.activityHelperProvider.get() as ActivityHelper
            singletonCImpl.resourceProviderProvider.get() as ResourceProvider
            fragment.sharedPrefManager = singletonCImpl.sharedPrefManagerProvider.get() as SharedPrefManager
        }


        /**
         * Same three assignments as the account home fragment, tracer included.
         */
        override fun injectCalendarDailyViewBindingFragment(fragment: CalendarDailyViewBindingFragment) {
            fragment.mActivityHelper = singletonCImpl.activityHelperProvider.get() as ActivityHelper
            singletonCImpl.resourceProviderProvider.get() as ResourceProvider
            fragment.sharedPrefManager = singletonCImpl.sharedPrefManagerProvider.get() as SharedPrefManager
            fragment.mPerformanceTracer = singletonCImpl.performanceTracerProvider.get() as PerformanceTracer
        }


        /**
         * sharedPrefManager is set through a cast to BaseFragment<*>, while the helper and tracer
         * are set on FragmentGame directly.
         */
        override fun injectFragmentGame(fragmentGame: FragmentGame) {
            fragmentGame.mActivityHelper = singletonCImpl.activityHelperProvider.get() as ActivityHelper
            singletonCImpl.resourceProviderProvider.get() as ResourceProvider
            (fragmentGame as BaseFragment<*>).sharedPrefManager = singletonCImpl.sharedPrefManagerProvider.get() as SharedPrefManager
            fragmentGame.mPerformanceTracer = singletonCImpl.performanceTracerProvider.get() as PerformanceTracer
        }


        override fun injectDialogJourneySwitch(dialogJourneySwitch: DialogJourneySwitch) {
            singletonCImpl.activityHelperProvider.get() as ActivityHelper
            singletonCImpl.resourceProviderProvider.get() as ResourceProvider
            dialogJourneySwitch.sharedPrefManager = singletonCImpl.sharedPrefManagerProvider.get() as SharedPrefManager
        }

        /**
         * Delegates to the activity component, so fragments get a new key set and view-model
         * builder on each call, exactly as the activity does.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
            return activityCImpl.getHiltInternalFactoryFactory()
        }

        /**
         * ContentBaseFragment receives nothing from this component.
         */
        override fun injectContentBaseFragment(fragment: ContentBaseFragment) {
        }

        /**
         * A new builder on each call. The component it builds has no bindings.
         */
        override fun viewWithFragmentComponentBuilder(): ViewWithFragmentComponentBuilder {
            return ViewWithFragmentCBuilder()
        }

    }

    /**
     * View-with-fragment component with no bindings or injection methods.
     */
    class ViewWithFragmentCImpl : ThriveApplication_HiltComponents.ViewWithFragmentC()

    /**
     * build returns a new empty ServiceCImpl. service returns the builder itself and does not
     * store the given Service.
     */
    class ServiceCBuilder : ThriveApplication_HiltComponents.ServiceC.Builder {
        override fun service(service: Service): ServiceComponentBuilder = this

        override fun build(): ServiceComponent = ServiceCImpl()
    }

    /**
     * Collects the two inputs the view-model component requires. build checks both and then
     * creates ViewModelCImpl from the parent components only.
     */
    class ViewModelCBuilder(
        val singletonCImpl: SingletonCImpl,
        val activityRetainedCImpl: ActivityRetainedCImpl
    ) : ThriveApplication_HiltComponents.ViewModelC.Builder {
        /**
         * Null until savedStateHandle is called, and build checks that it has been set.
         */
        var savedStateHandle: SavedStateHandle? = null

        var viewModelLifecycle: ViewModelLifecycle? = null

        /**
         * Returns the builder itself so calls can be chained, for example
         * savedStateHandle(h).viewModelLifecycle(l).build().
         */
        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
            this.savedStateHandle = handle
            return this
        }


        override fun build(): ViewModelComponent {
            // checkBuilderRequirement throws IllegalStateException naming the missing type when
            // the value is null. For example, calling build after savedStateHandle but without
            // viewModelLifecycle fails on the second check.
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle::class.java)
            Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle::class.java)
            return ViewModelCImpl(singletonCImpl, activityRetainedCImpl)
        }


        /**
         * Returns the builder itself for chaining. Calling it again replaces the stored lifecycle.
         */
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder {
            this.viewModelLifecycle = lifecycle
            return this
        }
    }

    /**
     * view returns the builder without storing the View, and build returns a new empty ViewCImpl.
     */
    class ViewCBuilder : ThriveApplication_HiltComponents.ViewC.Builder {
        override fun view(view: View): ViewComponentBuilder = this

        override fun build(): ViewComponent = ViewCImpl()
    }

    /**
     * Same shape as ViewCBuilder: the View is not stored, and each build returns a new empty
     * component.
     */
    class ViewWithFragmentCBuilder : ThriveApplication_HiltComponents.ViewWithFragmentC.Builder {
        override fun view(view: View): ViewWithFragmentComponentBuilder = this

        override fun build(): ViewWithFragmentComponent = ViewWithFragmentCImpl()
    }

    /**
     * Carries all three parent components. A fragment must be supplied before build, and each
     * build returns a new FragmentCImpl.
     */
    class FragmentCBuilder(
        val singletonCImpl: SingletonCImpl,
        val activityRetainedCImpl: ActivityRetainedCImpl,
        val activityCImpl: ActivityCImpl
    ) : ThriveApplication_HiltComponents.FragmentC.Builder {
        var fragment: Fragment? = null

        override fun fragment(fragment: Fragment): FragmentComponentBuilder {
            this.fragment = fragment
            return this
        }


        /**
         * Throws IllegalStateException if fragment was never set. The fragment itself is not
         * passed on to FragmentCImpl.
         */
        override fun build(): FragmentComponent {
            Preconditions.checkBuilderRequirement(this.fragment, Fragment::class.java)
            return FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl)
        }
    }

    /**
     * Carries the singleton and retained components. An activity must be supplied before build.
     */
    class ActivityCBuilder(
        val singletonCImpl: SingletonCImpl,
        val activityRetainedCImpl: ActivityRetainedCImpl
    ) : ThriveApplication_HiltComponents.ActivityC.Builder {
        var activity: Activity? = null

        override fun activity(activity: Activity): ActivityComponentBuilder {
            this.activity = activity
            return this
        }


        /**
         * Throws IllegalStateException if activity was never set. Each successful build returns a
         * new ActivityCImpl sharing this builder's parents.
         */
        override fun build(): ActivityComponent {
            Preconditions.checkBuilderRequirement(this.activity, Activity::class.java)
            return ActivityCImpl(singletonCImpl, activityRetainedCImpl)
        }
    }

    /**
     * Needs no input beyond the singleton. Every build creates a new retained component whose
     * lifecycle is not created until first requested.
     */
    class ActivityRetainedCBuilder(
        val singletonCImpl: SingletonCImpl
    ) : ThriveApplication_HiltComponents.ActivityRetainedC.Builder {

        override fun build(): ActivityRetainedComponent {
            return ActivityRetainedCImpl(singletonCImpl)
        }
    }
}
