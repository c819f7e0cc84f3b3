/*
 * Picks the first screen the app opens and starts background setup on the way there. onCreate
 * either sends a signed-in user straight to MigrationActivity to reset the cache, or runs
 * proceedWithNormalFlow, at once or only after an in-app update check when a forced update is
 * configured. That flow records notification and referrer analytics, stores the screen size,
 * starts view-model fetches and starts session tools. Three lifecycle-scoped collectors react to
 * the view model: activityFlow picks the next activity, a known user leads to the default screen,
 * and errors can show a no-internet dialog. launchNextActivity passes data along and finishSplash
 * ends this activity.
 */
package com.lorberia.thrive

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import androidx.activity.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.microsoft.clarity.Clarity
import com.microsoft.clarity.ClarityConfig
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.common.utils.ActivityHelper
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.common.utils.isCausedBy
import com.lorberia.thrive.common.utils.startMigrationActivity
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.SoundUtils
import com.lorberia.thrive.helpers.performance.PerformanceTrace
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.inapp.update.InAppUpdateHelperImpl
import com.lorberia.thrive.screens.MigrationActivity
import com.lorberia.thrive.screens.SplashScreenViewModel
import com.lorberia.thrive.screens.home.DialogNoInternet
import com.lorberia.thrive.screens.initCohorts
import com.lorberia.thrive.screens.ritualsetup.RitualFlowActivity
import com.lorberia.thrive.screens.signin.SignInActivity
import com.lorberia.thrive.store.SharedPrefManager
import com.uxcam.OnVerificationListener
import com.uxcam.UXCam
import com.uxcam.datamodel.UXConfig
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
@SuppressLint("CustomSplashScreen")
class SplashScreenActivity : Hilt_SplashScreenActivity() {

    /**
     * Shared state lives here: migrationReasons is filled before any navigation to
     * MigrationActivity and read back in launchNextActivity, and the current user in userFlow is
     * forwarded to the next screen.
     */
    private val viewModel by viewModels<SplashScreenViewModel>()

    /**
     * These four fields are only set when the launch intent is flagged as coming from a
     * notification. Until then they keep their defaults, so launchNextActivity forwards a null
     * action for ordinary launches.
     */
    private var notificationTitle: String? = null
    private var notificationAction: String? = null
    private var notificationId: Int = 0
    private var isNotification: Boolean = false

    /**
     * The trace is looked up when the field is created, before injection happens. finishSplash
     * later stops the same trace by name through the injected tracer.
     */
    private val splashTrace: PerformanceTrace? = PerformanceTracer.getInstance().getTrace("app_splash_loading")

    @Inject
    lateinit var mPerformanceTracer: PerformanceTracer

    @Inject
    lateinit var mActivityHelper: ActivityHelper

    private val sharedPrefManager = SharedPrefManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsManager.trackEvent("sL_splashScreen")
        TimeLogger.logMessage { "Splash Screen OnCreate" }
        splashTrace?.startSpan("OnCreate")

        // A reset is requested either by the intent extra or by the stored SHOULD_RESET_LOCAL
        // flag. For example, KEY_RESET=true gives skipFirestore=false, so a signed-in user goes to
        // migration and onCreate returns. A signed-out user continues into the normal flow.
        val skipFirestore = !intent.getBooleanExtra("com.lorberia.thrive.KEY_RESET", false) &&
            !sharedPrefManager.preferences.getBoolean("SHOULD_RESET_LOCAL", false)

        if (!skipFirestore && FirebaseAuth.getInstance().uid != null) {
            viewModel.migrationReasons.add(MigrationActivity.MigrationReason.RESET_CACHE)
            launchNextActivity(MigrationActivity::class.java)

            return
        }

        ThriveApplication.getInstance().appDataModel.updateSectionRanks()

        // Defined as a local function so it can run directly or later from the update-check
        // callback, with the same code either way.
        fun proceedWithNormalFlow() {
            SoundUtils.prepare(this)


            isNotification = intent.getBooleanExtra("com.lorberia.thrive.is_notification", false)
            if (isNotification) {
                intent.extras?.also {
                    notificationAction = it.getString("com.lorberia.thrive.notificationAction")
                    notificationId = it.getInt("com.lorberia.thrive.notificationId")
                    notificationTitle = it.getString("com.lorberia.thrive.notificationTitle")
                }
            }

            // This runs on the application scope, so the helper's setup is not cancelled when the
            // splash finishes.
            ThriveApplication.applicationScope.launch {
                mActivityHelper.init(ThriveApplication.getInstance().applicationContext)
            }
            // The notification's action, title and id are sent as one analytics event. An
            // exception thrown while tracking is caught so it cannot stop the rest of startup.
            if (isNotification) {
                val type = notificationAction.toString()
                val text = notificationTitle
                val notificationID = notificationId
                try {
                    val populateProperties = HashMap<String, Any?>()
                    populateProperties["notificationText"] = text
                    populateProperties["notificationType"] = type
                    populateProperties["notificationId"] = notificationID
                    AnalyticsManager.trackEventWithProperties("uC_notificationClicked", populateProperties)
                } catch (e: Exception) {
                }
            }

            // Stores the display size in pixels so other screens can read SCREEN_HEIGHT and
            // SCREEN_WIDTH from preferences.
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val height = displayMetrics.heightPixels
            val width = displayMetrics.widthPixels
            sharedPrefManager.saveInt("SCREEN_HEIGHT", height, this)
            sharedPrefManager.saveInt("SCREEN_WIDTH", width, this)

            lifecycleScope.launch {
                // Each non-null class from activityFlow starts that activity and finishes the
                // splash. collectLatest cancels the block still running for an older value when a
                // newer one arrives.
                viewModel.activityFlow.collectLatest {
                    if (it != null) {
                        launchNextActivity(it)
                    }
                }
            }

            lifecycleScope.launch {
                // Each non-null user first records any install referrer from the deep link, then
                // overwrites the stored referrer_id so that referrer is not kept. After that it
                // navigates to the view model's default activity.
                viewModel.userFlow.collect {
                    if (it != null) {
                        if (hasReferrerId()) {
                            val properties = hashMapOf<String, Any?>(
                                "Referrer id" to referrerId
                            )
                            if (viewModel.userFlow.value?.id != null && viewModel.userFlow.value?.id!!.isNotEmpty()) {
                                properties["User id"] = viewModel.userFlow.value?.id
                            }
                            AnalyticsManager.trackEventWithProperties("INSTALL_REFERRER", properties)
                            SharedPrefManager.getInstance().saveString(
                                this@SplashScreenActivity,
                                "referrer_id",
                                ""
                            )
                        }
                        viewModel.navigateTo(viewModel.defaultActivity)
                        // The cohorts the user falls in are found once the user is known.
                        ThriveApplication.applicationScope.launch(Dispatchers.IO) { initCohorts(it, viewModel) }
                    }

                }
            }
            lifecycleScope.launch {
                // Only errors whose cause chain includes NoInternetException show the dialog; any
                // other error is ignored here.
                viewModel.errorLiveData.asFlow().collectLatest {
                    if (it != null) {
                        if (it.isCausedBy(AtomException.NoInternetException::class.java)) {
                            showNoInternetDialog()
                        }
                    }
                }
            }

            // Both calls are started without waiting on a result, so navigation does not depend on
            // them finishing.
            viewModel.fetchAndProcessFCMTokenID()
            viewModel.prePopulateCache()

            TimeLogger.logMessage { "Splash Fetch data" }
            // The default of true means a missing key counts as finished onboarding. The ritual
            // setup screen opens only when the flag is stored as false.
            if (!sharedPrefManager.getBoolean("KEY_IS_ONBOARDING_COMPLETE", true)) {
                viewModel.navigateTo(RitualFlowActivity::class.java)
            } else {
                lifecycleScope.launch(Dispatchers.IO) {
                    splashTrace?.startSpan("Splash fetchData")
                    // Signed-out users just get the flag set, so they never need this migration. A
                    // signed-in user without the flag gets the NOTIFICATION_CODE reason and is
                    // sent to migration.
                    if (FirebaseAuth.getInstance().uid == null) {
                        SharedPrefManager.getInstance().saveBoolean(
                            "MIGRATED_TO_MULTIPLE_REMINDERS",
                            true
                        )
                    } else if (
                        !SharedPrefManager.getInstance().preferences
                            .getBoolean("MIGRATED_TO_MULTIPLE_REMINDERS", false)
                    ) {
                        viewModel.migrationReasons.add(MigrationActivity.MigrationReason.NOTIFICATION_CODE)
                        viewModel.navigateTo(MigrationActivity::class.java)
                    }

                    // Both fetches run in parallel on IO, and the span stops only after both have
                    // completed. They still run when migration was chosen just above.
                    listOf(
                        async(Dispatchers.IO) {
                            viewModel.fetchAndUpdateRitualSettings()
                        },

                        async(Dispatchers.IO) {
                            viewModel.checkUserCreationAndProgress()
                        }
                    ).awaitAll()
                    splashTrace?.stopSpan("Splash fetchData")
                }
            }
            ///Clearing Journey Completed History
            SharedPrefManager.getInstance().saveString("PREF_PREVIOUSLY_COMPLETED_JOURNEY_TITLE", null)

            val amplitude = AnalyticsManager.getAmplitudeClient()
            val userContext = ThriveApplication.getAppContext()
            var country: String? = null
            //gets country from sim first check is serviceProvider
            try {
                val manager = userContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                country = manager.simCountryIso
            } catch (e: Exception) {
                CrashLogger.logException(e)
            }
            // gets country from TelephonyManager
            if (country.isNullOrEmpty()) {
                try {
                    val manager = userContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    country = manager.networkCountryIso
                } catch (e: Exception) {
                    CrashLogger.logException(e)
                }
                // gets country from Locale configuration
                if (country.isNullOrEmpty()) {
                    try {
                        country = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            userContext.resources.configuration.locales[0].country
                        } else {
                            userContext.resources.configuration.locale.country
                        }
                    } catch (e: Exception) {
                        CrashLogger.logException(e)
                    }

                    // Only null falls back to US. An empty country from the locale is kept as it
                    // is, so it does not match US below.
                    if (country == null) {
                        country = "US"
                    }
                }
            }

            val isUSUser = country.equals("US", ignoreCase = true)
            val isApp = "EMOTION".equals("HABIT", ignoreCase = true)
            // The terms are checked from left to right, so the remote-config flag
            // ux_outside_us_enabled is read only when both earlier terms are false.
            if (isUSUser || !isApp || ThriveApplication.getRemoteConfig(this).getBoolean(
                    "ux_outside_us_enabled")) {
                val uxConfigBuilder = UXConfig.Builder("YOUR_UXCAM_APP_KEY")
                uxConfigBuilder.enableAutomaticScreenNameTagging(true)
                uxConfigBuilder.enableImprovedScreenCapture(true)
                val uxConfig = uxConfigBuilder.build()
                UXCam.startWithConfiguration(uxConfig)
                UXCam.addVerificationListener(object : OnVerificationListener {
                    override fun onVerificationSuccess() {
                    }

                    override fun onVerificationFailed(errorMessage: String) {
                    }
                })
            }

            // Initialising Microsoft Clarity
            val clarityConfig = ClarityConfig(
                "YOUR_CLARITY_PROJECT_ID",
                FirebaseAuth.getInstance().uid
            )
            Clarity.initialize(ThriveApplication.getAppContext(), clarityConfig)

            splashTrace?.stopSpan("OnCreate")
        }

        val forceUpdateVersions = ThriveApplication.getInstance().forceUpdateVersions
        // Any single entry above the threshold forces the update path.
        val isForceUpdate = forceUpdateVersions.any{ it.toInt() > 171002717 }

        if (isForceUpdate) {
            InAppUpdateHelperImpl.attachActivity(WeakReference(this))
            lifecycleScope.launch {
                // In that case the normal flow runs only from the callback given to the update
                // check, not directly from onCreate.
                InAppUpdateHelperImpl.isUpdateAvailable({
                    proceedWithNormalFlow()
                }, true)
            }
        } else {
            proceedWithNormalFlow()
        }
    }

    override fun onResume() {
        super.onResume()
        // The helper gets the activity again on every resume. The WeakReference lets the activity
        // be collected once it is destroyed.
        InAppUpdateHelperImpl.attachActivity(WeakReference(this))
    }

    private fun finishSplash() {
        // The fade transition is applied before finish() so it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.ease_out_fade_in, R.anim.ease_out_fade_out)
        mPerformanceTracer.stopTrace("app_splash_loading")
        finish()
    }


    private fun hasReferrerId(): Boolean {
        // The result is true only for a deep link with a non-empty utm_content query value. For
        // example, a link with utm_content=abc gives the referrer id abc.
        return intent != null && intent.data != null && !referrerId.isNullOrEmpty()
    }

    private val referrerId: String?
        get() {
            val deepLinkUri = intent.data
            return deepLinkUri?.getQueryParameter("utm_content")
        }

    private fun launchNextActivity(activityClass: Class<*>) {
        TimeLogger.logMessage { "Splash launchNextActivity" }
        Timber.i("Splash finish:: " + System.currentTimeMillis())
        // Migration gets only the collected reasons; the notification and user extras are not
        // forwarded on this path.
        if (activityClass == MigrationActivity::class.java) {
            startMigrationActivity(
                MigrationActivity.IntentData(
                    migrationNeeded = viewModel.migrationReasons
                )
            )

            finishSplash()
        } else {
            // pass along intent related data from this
            // activity to the next one
            val intent = Intent(this, activityClass)
                .putExtra("com.lorberia.thrive.notificationAction", notificationAction)
            // The user is attached only when userFlow already holds one.
            viewModel.userFlow.value?.run {
                intent.putExtra("INTENT_USER", viewModel.userFlow.value)
            }

            // The referrer is saved when sending a user to sign-in, so it is still available after
            // signing in.
            if (activityClass == SignInActivity::class.java && hasReferrerId()) {
                SharedPrefManager.getInstance().saveString(
                    this@SplashScreenActivity,
                    "referrer_id",
                    referrerId
                )
            }
            startActivity(intent)
            finishSplash()
        }
    }
    private fun showNoInternetDialog() {
        // The tag check stops the dialog from being shown twice when errors repeat.
        if (supportFragmentManager.findFragmentByTag("NO_INTERNET_DIALOG") != null) return // do not show dialog twice
        val dialog = DialogNoInternet.newInstance(object :
            DialogNoInternet.OnClickListener {
            override fun onRetry() {
                // recreate() runs onCreate again, which repeats the whole startup including the
                // reset check. Cancel closes this task's activities through finishAffinity.
                recreate()
            }

            override fun cancel() {
                finishAffinity()
            }
        }, "Splash Screen")

        dialog.show(supportFragmentManager, "NO_INTERNET_DIALOG")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 17363, any result other than RESULT_OK closes the task's activities
        // instead of continuing startup.
        if (requestCode == 17363) {
            if (resultCode != Activity.RESULT_OK) {
                finishAffinity()
            }
        }
    }

    companion object
}
