/*
 * Runs the data migrations named in the launching intent, then restarts the app. bindViews reads
 * an IntentData extra, stores it in migrationKey and launches migrate in lifecycleScope;
 * migrationKey must be set before migrate runs. A course migration calls the user-setup cloud
 * function, clears local and Firestore caches, starts the progress migration and, on success,
 * restarts the process; the other reasons go to runMigrations. A 45-second timer logs a
 * slow-migration event unless it is cancelled first. A failed progress migration shows a retry
 * dialog, and its retry recreates the activity, which runs bindViews and the migration again.
 */
package com.lorberia.thrive.screens

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.jakewharton.processphoenix.ProcessPhoenix
import com.squareup.moshi.JsonClass
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseActivity
import com.lorberia.thrive.common.VMBaseActivity
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.source.local.UserLocalDataSource
import com.lorberia.thrive.databinding.ActivityProgramMatchingBinding
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.home.DialogViewBindingRetry
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.tasks.await
import kotlinx.parcelize.Parcelize
import timber.log.Timber

class MigrationActivity : VMBaseActivity<MigrationViewModel, ActivityProgramMatchingBinding>() {

    companion object

    internal var migrationStartTime: Long = 0
    private var timerJob: Job? = null

    /**
     * Analytics events carry these constants by name, so renaming one changes the values reported.
     */
    enum class MigrationReason {
        USER_COURSE_MIGRATION,
        USER_PROGRESS_MIGRATION,
        MEDITATION_MIGRATION,
        CACHE_EMPTY,
        RESET_CACHE,
        NOTIFICATION_CODE,
        LINEAR_JOURNEY,
        NO_MIGRATION
    }

    /**
     * Parcelable so it can travel as an intent extra, and it has a generated Moshi adapter for
     * JSON. With the default empty list, migrate skips the course step and only calls
     * runMigrations.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class IntentData(
        val migrationNeeded: List<MigrationReason> = emptyList()
    ) : BaseActivity.BaseIntentData()

    override fun onCancel() {
        finish()
    }

    internal lateinit var migrationKey: IntentData
    /**
     * Only a Failure acts, by showing the retry dialog; Success and Loading values are ignored.
     */
    internal val userProgressMigration = Observer<Result<Long>> { result ->
        lifecycleScope.launch {
            if (result is Result.Failure) {
                showRetryDialog()
            }
        }
    }

    /**
     * Calls when dialog retry button is clicked
     */
    override fun onRetry() {
        recreate()
    }

    /**
     * Deletes the app cache directory before recreating, so the rerun of bindViews and migrate
     * starts without cached files.
     */
    override fun onClearCacheAndRetry() {
        cacheDir.deleteRecursively()
        recreate()
    }

    private fun getConnectionType(): String {
        val cm =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        var result = "null"
        // API 23 and up reads the active network's capabilities. Wi-Fi is tested before cellular,
        // so a network with both transports reports "Wifi". The literal "null" is a string, not a
        // Kotlin null.
        if (Build.VERSION.SDK_INT >= 23) {
            val network = cm.activeNetwork
            if (network != null) {
                val nc = cm.getNetworkCapabilities(network)
                if (nc != null) {
                    result = if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        "Wifi"
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        "Data"
                    } else {
                        "null"
                    }
                } else {
                    result = "null"
                }
            } else {
                result = "null"
            }
        } else {
            // Older devices use activeNetworkInfo; with no active network the method returns an
            // empty string instead of "null".
            val nwInfo = cm.activeNetworkInfo
            val type = nwInfo?.type ?: return ""
            result = if (type == ConnectivityManager.TYPE_MOBILE) {
                "Data"
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                "Wifi"
            } else {
                "null"
            }
        }
        return result
    }

    internal suspend fun migrate() {
        AnalyticsManager.trackEventWithProperties(
            "all_migration_started",
            mapOf("Migration Keys" to migrationKey.migrationNeeded.map { it.name })
        )
        // The reset flag and the not-migrated mark are written before the cloud call, so a run
        // that stops early leaves the course marked as not migrated.
        if (migrationKey.migrationNeeded.contains(MigrationReason.USER_COURSE_MIGRATION)) {
            SharedPrefManager.putBoolean(
                SharedPrefManager.getInstance().preferences,
                "SHOULD_RESET_LOCAL",
                true
            )
            SharedPrefManager.getInstance().setUserCourseMigrated(false)
            TimeLogger.logMessage { "migrate" }
            AnalyticsManager.trackEventWithProperties(
                "migration_started",
                mapOf("Migration Key" to MigrationReason.USER_COURSE_MIGRATION.name)
            )
            // Only Success has an effect here: it restarts the app process through ProcessPhoenix.
            // Every other result lets control fall through to runMigrations.
            when (val result = getUserCourseAndMigrateUser()) {
                is Result.Success -> ProcessPhoenix.triggerRebirth(this)
                is Result.Failure -> Unit
                is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
                is Result.Loading.FromCache -> Result.loadingFromCache()
            }
            TimeLogger.logMessage { "migrate done" }
        }
        // supervisorScope keeps one failing migration from cancelling the others; runMigrations
        // runs every other requested reason (progress included) and then restarts the process.
        supervisorScope {
            runMigrations(this@MigrationActivity)
        }
    }

    internal fun startTimer() {
        // After 45_000 ms (45 s) it logs the time since migrationStartTime. stopAnimatation or
        // onDestroy cancels it before then.
        timerJob = lifecycleScope.launch {
            delay(45_000)
            logMigrationEvent(
                "migrationWaitingTooLong",
                System.currentTimeMillis() - migrationStartTime
            )
        }
    }

    /** The migration has ended: the wait it was timing stops. */
    internal fun stopAnimatation() {
        timerJob?.cancel()
    }

    internal fun showRetryDialog() {
        val retryDialog = DialogViewBindingRetry.newInstance(this, this)
        // A fragment that is already added has its dialog shown again rather than being added a
        // second time; when newInstance returns null, nothing is shown.
        if (retryDialog != null && retryDialog.isAdded) {
            retryDialog.dialog?.show()
        } else if (retryDialog != null) {
            retryDialog.show(supportFragmentManager, "RETRY_DIALOG")
        }
    }

    // Function  for logging migration related events
    internal fun logMigrationEvent(
        message: String,
        duration: Long
    ) {
        // Any exception from the connectivity lookup or analytics is swallowed, so logging cannot
        // interrupt a migration. Duration is in milliseconds.
        try {
            val properties = HashMap<String, Any>()
            properties["Internet Source"] = getConnectionType()
            properties["Duration"] = duration
            AnalyticsManager.trackEventWithProperties(message, properties)
        } catch (e: Exception) {
        }
    }

    override fun bindViews(viewModel: MigrationViewModel, binding: ActivityProgramMatchingBinding) {
        // The extra key is the canonical class name followed by "IntentKey".
        val data = intent.getParcelableExtra<BaseActivity.BaseIntentData>(
            MigrationActivity::class.java.canonicalName + "IntentKey"
        ) as IntentData?
        if (data == null) {
            // finish does not stop this method, so the missing-data exception is still logged
            // after it.
            finish()
            CrashLogger.logException(
                IllegalArgumentException("MigrationActivity started without intent data")
            )
        } else {
            migrationKey = data
            lifecycleScope.launch {
                migrate()
            }
        }
    }

    internal suspend fun startUserProgressMigration() {
        // The status observer is attached before the request is sent.
        observeUserProgressMigrationCloudFunction()
        getUidAndMigrateUserProgress()
    }

    private fun observeUserProgressMigrationCloudFunction() {
        val status = (applicationContext as ThriveApplication).userSetupCloudFunctionUseCase.userProgressMigrationStatus
        // Loading values also pass to userProgressMigration, which ignores them. The first
        // non-Loading result removes every observer on status, so only one final result is
        // handled.
        status.observe(this) { result ->
            if (result !is Result.Loading) {
                status.removeObservers(this)
            }
            userProgressMigration.onChanged(result)
        }
    }

    private fun getUidAndMigrateUserProgress() {
        val uid = FirebaseAuth.getInstance().uid
        // With no signed-in user the cloud function is not called; an InvalidReqException is
        // posted to errorLiveData instead.
        if (uid != null) {
            viewModel.migrateUserProgress(
                { (applicationContext as ThriveApplication).userSetupCloudFunctionUseCase.migrateUserProgress(uid) },
                { TimeLogger.logMessage { "user progress migrated" } },
                { TimeLogger.logMessage { "user progress migration failed" } }
            )
        } else {
            viewModel.errorLiveData.postValue(
                AtomException.InvalidReqException("Triggering Migration on user with no uid.")
            )
        }
    }

    internal suspend fun invalidateCacheAndRebuildInstance() {
        UserLocalDataSource.clear()
        // Firestore persistence can only be cleared while no instance is running, so terminate has
        // to finish before clearPersistence.
        FirebaseFirestore.getInstance().terminate().await()
        FirebaseFirestore.getInstance().clearPersistence().await()
        // Creates a fresh Firestore instance after the old one was terminated
        FirebaseFirestore.getInstance()
    }

    private suspend fun getUserCourseAndMigrateUser(): Result<Unit> {
        // Any exception from the cloud call, the cache reset or the start of the progress
        // migration ends up as Result.failed and is logged with Timber.
        val result: Result<Unit> = try {
            startTimer()
            logMigrationEvent("migrationTriggered", migrationStartTime)
            // The start time is set just before migrateUser, so the duration in the success event
            // covers the cloud call. For example, a start at 1_000 and an end at 4_500 logs 3_500.
            migrationStartTime = System.currentTimeMillis()
            (applicationContext as ThriveApplication).userSetupCloudFunctionUseCase.migrateUser()
            AnalyticsManager.trackEventWithProperties(
                "migration_completed",
                mapOf("Migration Key" to MigrationReason.USER_COURSE_MIGRATION.name)
            )
            logMigrationEvent(
                "migrationSuccessful",
                System.currentTimeMillis() - migrationStartTime
            )
            invalidateCacheAndRebuildInstance()
            startUserProgressMigration()
            SharedPrefManager.getInstance()
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e)
            Result.failed(e)
        }
        return when (result) {
            is Result.Success -> Result.Success(result.data)
            is Result.Failure -> {
                // The failure event records the exception as its Reason, and the Failure is
                // returned unchanged.
                AnalyticsManager.trackEventWithProperties(
                    "migration_failed",
                    mapOf(
                        "Migration Key" to MigrationReason.USER_COURSE_MIGRATION.name,
                        "Reason" to result.exception
                    )
                )
                result
            }
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache()
        }
    }

    override fun cancel() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This cancels the pending 45-second event so it cannot fire for an activity that has been
        // destroyed.
        timerJob?.cancel()
    }

    override fun provideViewModelClass(): Class<MigrationViewModel> =
        MigrationViewModel::class.java

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ActivityProgramMatchingBinding =
        ActivityProgramMatchingBinding::inflate

}
