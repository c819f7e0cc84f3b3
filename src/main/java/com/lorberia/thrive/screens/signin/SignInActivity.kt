/*
 * Runs the sign-in screen and decides where a signed-in user goes next. bindViews shows
 * SignInFragment and observes four view-model streams: user, channel, exception and game progress.
 * Each successful step calls checkUserIsAssignedJourneyAndProgressMigrated, which opens
 * MigrationActivity with the reasons gathered so far, or opens HomeActivity once the FCM token and
 * day update finish. Fragments report back through the AuthMethodsListener callbacks, and
 * onAuthSucceeded starts loading the user. deviceToken is shared state: only
 * fetchFCMTokenFromFireBase assigns it, and the channel code checks that it is set before reading
 * it.
 */
package com.lorberia.thrive.screens.signin

import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.VMBaseActivity
import com.lorberia.thrive.common.utils.hideKeyboardFromView
import com.lorberia.thrive.common.utils.startMigrationActivity
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.databinding.ActivitySignInBinding
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.Channel
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.screens.MigrationActivity
import com.lorberia.thrive.screens.SignInViewModel
import com.lorberia.thrive.screens.home.DialogNoInternet
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.store.SharedPrefManager
import io.intercom.android.sdk.push.IntercomPushClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.UUID

class SignInActivity : VMBaseActivity<SignInViewModel, ActivitySignInBinding>(),
    AuthMethodsListener {

    /**
     * Assigned only when a FCM token fetch succeeds, so readers must check
     * ::deviceToken.isInitialized first.
     */
    private lateinit var deviceToken: String
    private val intercomPushClient by lazy {
        IntercomPushClient()
    }
    private val androidID by lazy {
        Utils.getAndroidId(this@SignInActivity)
    }
    private val sharedPrefManager by lazy {
        SharedPrefManager.getInstance()
    }
    /**
     * Never cleared, so each migration branch taken in the check adds one more reason before the
     * whole list is handed to MigrationActivity.
     */
    private val migrationReasons = ArrayList<MigrationActivity.MigrationReason>()

    companion object {}

    override fun provideViewModelClass(): Class<SignInViewModel> {
        return SignInViewModel::class.java
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ActivitySignInBinding =
        ActivitySignInBinding::inflate

    override fun requiresAuth(): Boolean {
        return false
    }

    /**
     * Order matters here: the first fragment is committed before the observers are registered, and
     * the linear-journey flag is reset last.
     */
    override fun bindViews(viewModel: SignInViewModel, binding: ActivitySignInBinding) {
        AnalyticsManager.trackEvent("sL_appLandingScreen")

        binding.root.hideKeyboardFromView()

        delegate.applyDayNight()
        if (resources.configuration.uiMode == 16) {
            delegate.applyDayNight()
        }

        // This starts the first fragment(sign in fragment)
        this.supportFragmentManager.beginTransaction()
            .replace(R.id.signIn_fragment_container, SignInFragment())
            .commit()

        // A null user is ignored. A non-null user is saved to preferences, gets analytics tracking
        // and a uid update, and then goes through the routing check.
        viewModel.userLiveData.observe(this) { user ->
            if (user == null) {
                return@observe
            }
            SharedPrefManager.getInstance().saveUserReminderStatus(false)
            SharedPrefManager.getInstance().setMigratedToLinearJourney(true)

            // save user data
            viewModel.userLiveData.value?.let {
                val manager = sharedPrefManager
                manager.saveUserName(applicationContext, it.name)
                manager.saveString(
                    manager.context,
                    "PREF_USER_ID",
                    it.id
                )
                // The same offset is stored twice: as the current offset and under
                // PREF_INIT_UTC_OFFSET.
                manager.saveUtcOffset(it.utcOffset, applicationContext)
                manager.saveLong(
                    applicationContext,
                    "PREF_INIT_UTC_OFFSET",
                    it.utcOffset
                )

                // A user with no dark-mode status is stored as "disabled".
                manager.saveString(
                    manager.context,
                    "DARK_MODE_STATUS",
                    it.darkModeStatus ?: "disabled"
                )

                // The preference is read back from storage, so the mode applied is the one just
                // saved.
                Utils.setDarkModePreference(manager.getDarkModeStatus())
            }

            AnalyticsManager.initUserTrackingFromModel(user)

            viewModel.updateUid(user.uid)

            // The referrer event is sent once, and the stored id is then overwritten with "" so
            // later launches skip it. referrerId is lazy, so this instance keeps the value it
            // first read.
            if (!referrerId.isNullOrBlank()) {
                val properties = hashMapOf("Referrer id" to requireNotNull(referrerId))
                properties["User id"] = viewModel.userLiveData.value?.id!!
                AnalyticsManager.trackEventWithProperties("INSTALL_REFERRER", properties)
                sharedPrefManager.saveString(this, "referrer_id", "")
            }

            mActivityHelper.onUserSignedIn(this@SignInActivity)

            // Routing runs here and again after each later channel or progress success.
            checkUserIsAssignedJourneyAndProgressMigrated()
        }

        // Runs in lifecycleScope because fetching the token suspends. If the fetch leaves
        // deviceToken unset, the channel is neither created nor updated.
        viewModel.channelLiveData.observe(this) { channel ->
            lifecycleScope.launch {
            if (!::deviceToken.isInitialized) fetchFCMTokenFromFireBase()
            if (!::deviceToken.isInitialized) return@launch
            if (channel != null) {
                // deviceToken is lateinit, so it is fetched here first if no token has been
                // assigned yet; without a token the channel is left as it is.
                channel.deviceToken = deviceToken
                lifecycleScope.launch {
                    when (val result = viewModel.updateChannel(channel)) {
                        is Result.Success -> {
                            // Storing the token here lets isTokenChanged return false on the next
                            // fetch of the same token.
                            sharedPrefManager.saveString(this@SignInActivity, "FCM_TOKEN", deviceToken)
                            checkUserIsAssignedJourneyAndProgressMigrated()
                        }
                        is Result.Failure -> Unit
                        is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
                        is Result.Loading.FromCache -> Result.loadingFromCache()
                    }
                }
            } else {
                // A missing channel is created with a random UUID, this device's androidID and the
                // fetched token.
                val newChannel = Channel(
                    UUID.randomUUID().toString(),
                    androidID,
                    deviceToken,
                )
                lifecycleScope.launch {
                    when (val result = viewModel.createChannel(newChannel)) {
                        is Result.Success -> {
                            sharedPrefManager.saveString(this@SignInActivity, "FCM_TOKEN", deviceToken)
                            checkUserIsAssignedJourneyAndProgressMigrated()
                        }
                        is Result.Failure -> Unit
                        is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
                        is Result.Loading.FromCache -> Result.loadingFromCache()
                    }
                }
            }
            }
        }

        // Maps each kind of failure to its own response.
        viewModel.exceptionLiveData.observe(this@SignInActivity) { e ->
            when (e) {
                is AtomException.NoInternetException -> {
                    // The tag lookup stops repeated no-internet emissions from stacking duplicate
                    // dialogs.
                    if (supportFragmentManager.findFragmentByTag("NO_INTERNET_DIALOG") == null) {
                        DialogNoInternet.newInstance(this, "SignInActivity")
                            .show(
                                supportFragmentManager,
                                "NO_INTERNET_DIALOG"
                            )
                    }
                }
                is AtomException.UserNotFoundException -> {
                    // Signing out of Firebase and the Google client means a retry does not reuse
                    // the rejected account. The loading flag is cleared before the dialog opens.
                    FirebaseAuth.getInstance().signOut()
                    gsc.signOut() // clear the google sign in details too
                    viewModel.loadingLiveData.value = false
                    if (supportFragmentManager.findFragmentByTag("UserNotFoundDialog") == null) {
                        val dialog = UserNotFoundDialog()
                        dialog.show(supportFragmentManager, "UserNotFoundDialog")
                    }
                }
                else -> {
                    val authMethodListFragment: (Fragment) -> Boolean = { f -> f is AuthMethodsFragment }
                    val signInFragments = supportFragmentManager.fragments.filter(predicate = authMethodListFragment)
                    signInFragments.isEmpty()
                }
            }
        }

        // Stored progress is cached locally and routed at once. With none stored, a new record is
        // saved remotely first and cached only after that save completes.
        viewModel.progressLiveData.observe(this@SignInActivity) { userGameProgress ->
            if (userGameProgress != null) {
                sharedPrefManager.saveUserGameProgress(userGameProgress)
                checkUserIsAssignedJourneyAndProgressMigrated()
            } else {
                val progress = UserGameProgress(
                    id = UUID.randomUUID().toString()
                )
                // A fresh progress record gets a random UUID as its id and starts at level 1.
                lifecycleScope.launchWhenCreated {
                    progress.apply {
                        level = 1
                    }
                    // The Success result carries a task that still has to finish, so its await
                    // inside the try decides whether the local cache is written.
                    when (val task = viewModel.saveGameProgress(progress)) {
                        is Result.Success -> {
                            try {
                                task.data.await()
                                sharedPrefManager.saveUserGameProgress(progress)
                                checkUserIsAssignedJourneyAndProgressMigrated()
                            } catch (e: Exception) {
                                Timber.e(e)
                                viewModel.loadingLiveData.value = false
                                Result.failed(e)
                            }
                        }
                        is Result.Failure -> viewModel.loadingLiveData.value = false
                        is Result.Loading.FromNetwork -> Result.loadingFromNetwork(task.isCacheFetchSuccessful)
                        is Result.Loading.FromCache -> Result.loadingFromCache()
                    }
                }
            }
        }

        // This runs once per bindViews. The user observer sets the same flag to true each time a
        // non-null user arrives.
        SharedPrefManager.getInstance().setMigratedToLinearJourney(false)
    }

    /**
     * The first matching branch wins. For example, a user whose active list is empty goes to
     * course migration even if the cache flags are also set. A null active list does not match the
     * first branch, because null isEmpty() is not true. A null progressMeta value or day map
     * matches the second branch. SHOULD_CACHE defaults to true and MIGRATED_TO_MULTIPLE_REMINDERS
     * defaults to false. After onAuthSucceeded writes false to the reminders key, the fourth
     * branch matches unless an earlier one already has. Only the else branch waits for the token
     * and day update before leaving.
     */
    fun checkUserIsAssignedJourneyAndProgressMigrated() {
        when {
            (viewModel.userLiveData.value?.active)?.isEmpty() == true -> {
                migrationReasons.add(MigrationActivity.MigrationReason.USER_COURSE_MIGRATION)
                startActivityAndFinish(cls = MigrationActivity::class.java)
            }

            viewModel.progressMetaLiveData.value?.dayCompletionMap == null -> {
                migrationReasons.add(MigrationActivity.MigrationReason.USER_PROGRESS_MIGRATION)
                startActivityAndFinish(cls = MigrationActivity::class.java)
            }

            SharedPrefManager.getInstance()
                .sharedPreferences
                .getBoolean("SHOULD_CACHE", true) -> {
                // The migration branches start the fetch without a callback and leave immediately.
                // The work continues in the application scope after this activity finishes.
                fetchFcmAndUpdateDay()
                migrationReasons.add(MigrationActivity.MigrationReason.CACHE_EMPTY)
                startActivityAndFinish(MigrationActivity::class.java)
            }
            SharedPrefManager.getInstance()
                .sharedPreferences
                .getBoolean("MIGRATED_TO_MULTIPLE_REMINDERS", false).not() -> {
                fetchFcmAndUpdateDay()
                migrationReasons.add(MigrationActivity.MigrationReason.NOTIFICATION_CODE)
                startActivityAndFinish(MigrationActivity::class.java)
            }
            else -> {
                // open home once the token and day are updated
                fetchFcmAndUpdateDay {
                    startActivityAndFinish(HomeActivity::class.java)
                }
            }
        }
    }

    /**
     * Fetches the token and updates the day in parallel, waits for both, then calls onComplete on
     * the main thread. applicationScope lets this outlive the activity.
     */
    private fun fetchFcmAndUpdateDay(onComplete: () -> Unit = {}) {
        ThriveApplication.applicationScope.launch {
            val fetchFCM = async { fetchFCMTokenFromFireBase() }
            val updateDay = async { viewModel.updateDay() }
            fetchFCM.await()
            updateDay.await()
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    /**
     * runCatching absorbs a failed token fetch, which leaves deviceToken unassigned and still
     * returns success. When the token is fetched, the device id is updated only if the token
     * differs from the stored one, and the token is always passed to Intercom.
     */
    private suspend fun fetchFCMTokenFromFireBase(): Result<Any> {
        return try {
            runCatching { FirebaseMessaging.getInstance().token.await() }
                .onSuccess { token ->
                    deviceToken = token
                    if (isTokenChanged(this@SignInActivity)) {
                        viewModel.updateDeviceId(androidID)
                    }
                    intercomPushClient.sendTokenToIntercom(this@SignInActivity.application, deviceToken)
                }
            Result.success(Unit)
        } catch (error: Exception) {
            Timber.e(error)
            Result.failed(error)
        }
    }

    /**
     * A missing stored token counts as changed. For example, a stored "abc" against a fetched
     * "abd" gives true.
     */
    private fun isTokenChanged(activity: SignInActivity): Boolean {
        val savedToken = activity.sharedPrefManager.getString(activity, "FCM_TOKEN")
        return savedToken == null || savedToken != activity.deviceToken
    }

    /**
     * Migration targets get the accumulated reasons. Any other target gets a null
     * INTENT_USER_COURSE extra and FLAG_ACTIVITY_SINGLE_TOP. Both paths clear loading, play the
     * fade transition and finish this activity.
     */
    fun startActivityAndFinish(cls: Class<*>) {
        when (cls) {
            MigrationActivity::class.java -> {
                startMigrationActivity(MigrationActivity.IntentData(migrationReasons))
            }
            else -> {
                val intent = Intent(this@SignInActivity, cls).apply {
                    this.putExtra(
                        "INTENT_USER_COURSE",
                        null as Parcelable?
                    )
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                startActivity(intent)
            }
        }
        viewModel.loadingLiveData.value = false
        overridePendingTransition(R.anim.ease_out_fade_in, R.anim.ease_out_fade_out)
        finish()
    }

    /**
     * Writing false to the reminders key makes the routing check send this user through the
     * notification migration unless an earlier branch matches. getUser is called only after the
     * view model is told that auth succeeded.
     */
    override fun onAuthSucceeded() {
        SharedPrefManager.getInstance().let { manager ->
            manager.saveBoolean(manager.context, "MIGRATED_TO_MULTIPLE_REMINDERS", false)
        }
        viewModel.onAuthSucceeded()
        viewModel.getUser()
    }

    override fun onDestroy() {
        onRetry2()
        super.onDestroy()
    }

    /**
     * postValue lets this callback run from any thread. The exception observer then handles it on
     * the main thread.
     */
    override fun onUserNotFound(e: AtomException.UserNotFoundException) {
        viewModel.exceptionLiveData.postValue(e)
    }

    /**
     * recreate rebuilds the activity, so bindViews runs again and re-registers the observers.
     */
    override fun onRestartRequested() {
        recreate()
    }

    /** Member sign-in: the sign-in methods replace the landing screen; back returns to it. */
    override fun onMemberSignIn() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.signIn_fragment_container, AuthMethodsFragment())
            .addToBackStack("AuthMethodsFragment")
            .commit()
    }

    /**
     * Cancelling sign-in closes the screen without routing anywhere.
     */
    override fun cancel() {
        finish()
    }

    /**
     * Read once per instance. The user observer clears the stored copy after tracking it.
     */
    private val referrerId: String? by lazy {
        sharedPrefManager.getString(this@SignInActivity, "referrer_id")
    }

    /**
     * Built on first use with an ID-token request for the web client id plus email. Here it is
     * used only to sign out after a user-not-found error.
     */
    private val gsc by lazy {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        GoogleSignIn.getClient(this@SignInActivity, gso)
    }
}
