package com.lorberia.thrive

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.atom.habit.meditation.mood.BuildConfig
import com.brivania.sherlock.core.Sherlock
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.screens.signin.SignInHelper
import com.lorberia.thrive.common.VMActivity
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.domain.model.subscription.SubscriptionDetailsModel
import com.lorberia.thrive.domain.usecase.journey.GetTaskContentUseCase
import com.lorberia.thrive.domain.usecase.rewards.PrefetchRewardsUseCase
import com.lorberia.thrive.domain.usecase.user.UserSetupCloudFunctionUseCase
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import com.lorberia.thrive.service.PurchaseManager
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.HiltAndroidApp
import java.lang.ref.WeakReference
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import io.intercom.android.sdk.Intercom
import timber.log.Timber

/**
 * The application. Hilt_ThriveApplication injects the fields below before onCreate's body runs; the
 * companion is the app-wide API (scope, instance, context, remote config, no-internet reporting,
 * subscription state).
 */
@HiltAndroidApp
class ThriveApplication : Hilt_ThriveApplication() {

    @Inject
    lateinit var performanceTracer: PerformanceTracer

    @Inject
    lateinit var userSetupCloudFunctionUseCase: UserSetupCloudFunctionUseCase

    @Inject
    lateinit var purchaseManager: PurchaseManager

    @Inject
    lateinit var getTaskContentUseCase: GetTaskContentUseCase

    @Inject
    lateinit var prefetchRewardsUseCase: PrefetchRewardsUseCase

    @Inject
    lateinit var appDataModel: AppDataModel

    /** Milliseconds at process start; TimeLogger measures from here. */
    val appStartTime = MutableStateFlow(System.currentTimeMillis())

    /** Free until the billing client reports a purchase (syncSubscription). */
    private val subscriptionTier = MutableStateFlow<SubscriptionTier>(SubscriptionTier.Free)
    val subscriptionTierState: StateFlow<SubscriptionTier> = subscriptionTier.asStateFlow()

    private val subscriptionDetails = MutableStateFlow<SubscriptionDetailsModel?>(null)
    val subscriptionDetailsState: StateFlow<SubscriptionDetailsModel?> = subscriptionDetails.asStateFlow()

    /** True while the user holds any paid tier. */
    val premiumStatus: Flow<Boolean> = subscriptionTierState.map { it.level > SubscriptionTier.Free.level }

    /** The current time, once a minute, while someone collects. */
    val liveTimeFlow: Flow<Date> = flow {
        while (true) {
            emit(Date())
            delay(60_000L)
        }
    }.shareIn(applicationScope, SharingStarted.WhileSubscribed(), 1)

    /** The forest's background sound, shared by the game screens. */
    var mediaPlayer: MediaPlayer? = null

    /** Version codes that must be updated to, from remote config ("force_update_versions", comma separated). */
    val forceUpdateVersions: List<Int>
        get() = getRemoteConfig(this).getString("force_update_versions")
            .split(',').mapNotNull { it.trim().toIntOrNull() }

    private var resumedActivity: WeakReference<Activity>? = null

    override fun onCreate() {
        app = this
        if (BuildConfig.DEBUG) Timber.plant(Timber.DebugTree())
        Sherlock.init(this)
        initFirebase(this)
        SharedPrefManager.instance = SharedPrefManager(this)
        // Injection runs in super.onCreate, after Firebase and the preferences are ready.
        super.onCreate()
        appStartTime.value = System.currentTimeMillis()
        Utils.setDarkModePreference(Utils.getDarkModePreference())
        AnalyticsManager.initManager(this)
        // Intercom from plain settings that point at no reachable workspace, as Firebase's.
        Intercom.initialize(this, "android_sdk-" + "0".repeat(40), "placeholder")
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                resumedActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                if (resumedActivity?.get() === activity) resumedActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
        syncSubscription()
    }

    /** Loads the store's products and the user's purchases. */
    fun initPurchases() {
        purchaseManager.syncSubscriptionData()
        syncSubscription()
    }

    /** Reads the subscription tier and details again from the billing client. */
    fun syncSubscription() {
        applicationScope.launch {
            try {
                subscriptionTier.value = purchaseManager.getSubscriptionStatus()
                subscriptionDetails.value = purchaseManager.getSubscriptionDetails()
            } catch (e: Exception) {
                Timber.w(e, "Subscription sync failed")
            }
        }
    }

    /** The task id stored in remote config under [key], or null when none is set. */
    fun getTaskId(key: String): String? = getRemoteConfig(this).getString(key).takeIf { it.isNotBlank() }

    /** Called when the journey named [title] is finished and the next one is due. */
    fun assignNewJourney(title: String) {
        Timber.i("New journey assigned after %s", title)
        AnalyticsManager.trackEventWithProperties("New_Journey_Assigned", mutableMapOf<String, Any?>("previous_journey" to title))
    }

    companion object {
        /** Lives as long as the process; work here outlives any screen. */
        val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        /** True while the home screen fetches the user. */
        val isFetchingUserData = MutableLiveData(false)

        private lateinit var app: ThriveApplication

        @JvmStatic
        fun getInstance(): ThriveApplication = app

        @JvmStatic
        fun getAppContext(): Context = app.applicationContext

        /** Remote config of the default Firebase app; its defaults stand until a fetch. */
        @JvmStatic
        fun getRemoteConfig(context: Context): FirebaseRemoteConfig {
            initFirebase(context)
            return FirebaseRemoteConfig.getInstance()
        }

        @JvmStatic
        fun isPremiumUser(): Boolean = app.subscriptionTierState.value.level > SubscriptionTier.Free.level

        @JvmStatic
        @Suppress("DEPRECATION")
        fun isInternetAvailable(): Boolean {
            val manager = getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            return manager?.activeNetworkInfo?.isConnected == true
        }

        /**
         * Reports a missing connection: the resumed screen's view model receives it, and its
         * activity shows the no-internet dialog.
         */
        @JvmStatic
        fun postNoInternetError(exception: Exception) {
            Timber.w(exception)
            applicationScope.launch {
                val activity = app.resumedActivity?.get() as? VMActivity<*> ?: return@launch
                activity.getViewModel().errorLiveData.value = exception
            }
        }

        /** Starts the server-side setup of a newly created user. */
        @JvmStatic
        fun setupNewUser(context: Context, user: UserEntity) {
            FirebaseAuth.getInstance().currentUser?.let { SignInHelper.signInFlow.value = Result.success(it) }
            (context.applicationContext as ThriveApplication).userSetupCloudFunctionUseCase.setupNewUser(user)
        }

        /** The application a context belongs to. */
        operator fun get(context: Context): ThriveApplication = context.applicationContext as ThriveApplication

        /**
         * The default Firebase app, from plain settings that point at no reachable project
         * (there is no google-services configuration in this build).
         */
        private fun initFirebase(context: Context) {
            if (FirebaseApp.getApps(context).isNotEmpty()) return
            val options = FirebaseOptions.Builder()
                .setApplicationId("1:000000000000:android:0000000000000000")
                .setApiKey("placeholder-api-key")
                .setProjectId("placeholder-project")
                .build()
            FirebaseApp.initializeApp(context, options)
            // What the remote project would serve: the coach tab's visibility, day 7 ("d7").
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("coaching_tab_visibility" to "d7"))
        }
    }
}

/** The application that [context] belongs to. */
fun thriveApp(context: Context): ThriveApplication = context.applicationContext as ThriveApplication

/** The remote config, reached from any context. */
val Context.remoteConfig: FirebaseRemoteConfig
    get() = ThriveApplication.getRemoteConfig(this)
