/*
 * Hosts the home screen. A bottom navigation swaps tab fragments into one container, a header
 * shows the reward count and the theme, sound and referral buttons, and detail screens open over
 * the tabs. bindViews does the early setup. initializeContent then wires view model flows and
 * LiveData to the header, badges and tabs, builds the billing client and loads the first tab
 * through the item-selected listener. Fragments are looked up by tag in fragmentCache and reused,
 * and showFragment merges arguments into them before replacing the container's content. Lifecycle
 * callbacks refresh the reward count, badges and reminders and release billing and the update
 * snackbar, and from a plain tab the app closes only on a second back press within 2000 ms.
 */
package com.lorberia.thrive.screens.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.atom.habit.meditation.mood.R
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.snackbar.BaseTransientBottomBar

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.databinding.ActivityHomeBinding
import com.lorberia.thrive.databinding.ContentGameProgressHeaderBinding
import com.lorberia.thrive.domain.model.level.LevelModel
import com.lorberia.thrive.domain.usecase.GameUtil
import com.lorberia.thrive.domain.usecase.user.OnGameProgressChangeListener
import com.lorberia.thrive.engine.IEventManager
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.AtomNotificationManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.models.game.GameSession
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.inapp.update.InAppUpdateHelperImpl
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.models.maff.MascotData
import com.lorberia.thrive.onboarding.NewUserDataHandler
import com.lorberia.thrive.remoteConfig
import com.lorberia.thrive.screens.community.FragmentDiscordCommunity
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.favorites.FragmentFavorites
import com.lorberia.thrive.screens.favorites.TAB_TO_REDIRECT
import com.lorberia.thrive.screens.home.account.FragmentAccountDetails
import com.lorberia.thrive.screens.home.account.FragmentAccountHome
import com.lorberia.thrive.screens.home.account.FragmentEditName
import com.lorberia.thrive.screens.home.account.FragmentFeatureFlags
import com.lorberia.thrive.screens.home.account.FragmentGamificationFlags
import com.lorberia.thrive.screens.home.account.reminder.FragmentDailyReminder
import com.lorberia.thrive.screens.home.account.reminder.FragmentDailyReminderHabits
import com.lorberia.thrive.screens.home.alarm.FragmentAlarm
import com.lorberia.thrive.screens.home.calendar.CalendarDailyViewBindingFragment
import com.lorberia.thrive.screens.home.calendar.MeditationDurationsFragment
import com.lorberia.thrive.screens.home.calendar.TodaysConversationTabType
import com.lorberia.thrive.screens.home.game.gamearea.FragmentGame
import com.lorberia.thrive.screens.home.game.shop.DialogViewBindingFragmentShop
import com.lorberia.thrive.screens.home.habitcoach.FragmentHabitCoachConnect
import com.lorberia.thrive.screens.home.habitcoach.FragmentHabitCoachIntro
import com.lorberia.thrive.screens.home.journeys.FragmentJourneySwitch
import com.lorberia.thrive.screens.issue.fragment.FragmentReportIssue
import com.lorberia.thrive.screens.signin.AuthMethodsFragment
import com.lorberia.thrive.screens.subscription.SubscriptionDetailFragment
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar as SnackbarHelper
import com.lorberia.thrive.data.Result as DataResult

/**
 * Several overrides below come from the implemented interfaces or the base class. They let callers
 * change the game header, the bottom navigation and restarts.
 */
@AndroidEntryPoint
class HomeActivity :
    Hilt_HomeActivity<HomeViewModel, ActivityHomeBinding>(),
    FragmentLoadedListener,
    OnGameProgressChangeListener {

    /**
     * No progress is passed in, so the count is re-read from the stored progress.
     */
    override fun onGameProgressChange() {
        updateRewardCount()
    }

    /**
     * With show true, the header appears, and a tap on its reward card hides the header and calls
     * listener.onExit; a null listener only hides the header. With show false, the header is
     * hidden and the card's click listener is removed, so an earlier exit handler can no longer
     * fire.
     */
    override fun setExitListener(show: Boolean, listener: DialogViewBindingFragmentShop.OnExitListener?) {
        toggleGameHeader(show)
        binding.viewGameProgressHeader.hcCard.setOnClickListener(
            if (show) {
                View.OnClickListener {
                    toggleGameHeader(false)
                    listener?.onExit()
                }
            } else {
                null
            }
        )
    }

    /**
     * The card shows the stored count only when the first task is done and the stored progress has
     * an HC entry in rewardQty. Every other case falls through to GONE, including null progress or
     * a null rewardQty. Example: rewardQty holding HC 12 after the first task sets the text to 12
     * and returns early.
     */
    fun updateRewardCount() {
        val header = gameProgressHeader
        val isFirstTaskDone = SharedPrefManager.getInstance().isFirstTaskDone()
        val hcCard = header.hcCard
        if (isFirstTaskDone) {
            val showReward =
                sharedPrefManager.userGameProgress?.rewardQty?.containsKey(RewardType.HC.toString()) ?: false
            if (showReward) {
                hcCard.visibility = View.VISIBLE
                val rewardType: String =
                    sharedPrefManager.userGameProgress?.rewardQty!![RewardType.HC.toString()].toString()
                header.totalHcText.text = rewardType
                return
            }
        }
        // Reached when the first task isn't done or there is no HC reward. GONE also frees the
        // card's layout space, unlike the INVISIBLE used by setGameProgressVisible(false).
        hcCard.visibility = View.GONE
    }

    /**
     * The first back press on a plain tab sets this, and a coroutine clears it 2000 ms later.
     * While it is true, the next back press leaves through super.onBackPressed.
     */
    internal var exitPending = false
    /**
     * Counts calls to disconnectBillingIfReady. The first call only increments it.
     */
    private var connectionAttempts = 0
    /**
     * Holds the in-app update snackbar so cleanUp can dismiss it.
     */
    internal var snackbar: Snackbar? = null
    /**
     * Mirrors viewModel.inAppUpdateAvailable. showInAppUpdateAvailableSnackBar does nothing while
     * this is false.
     */
    internal var updateAvailable = false

    @Inject
    lateinit var mPerformanceTracer: PerformanceTracer

    /**
     * Built in initializeContent. onStop and cleanUp check isInitialized before touching it,
     * because reading an unset lateinit throws.
     */
    lateinit var billingClient: BillingClient

    @Inject
    lateinit var eventManager: IEventManager

    /**
     * Guards showOnboardingTreeDialog so the dialog is requested once per activity instance. A
     * recreated activity starts again with false.
     */
    private var onBoardingTreeShown = false

    /**
     * Picked in bindViews from the loaded mascot list and replaced by each value from
     * viewModel.mascotUpdates. It stays null when either load fails or the stored index is outside
     * the list.
     */
    internal var mascotData: MascotData? = null

    /** Set when the home tab's checklist was tapped. */
    var clickedOnTodo = false
    /**
     * Also read by the companion's applyLevelToProgress and returned by getSharedPrefs.
     */
    internal val sharedPrefManager: SharedPrefManager = SharedPrefManager.getInstance()

    override fun provideViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ActivityHomeBinding =
        ActivityHomeBinding::inflate

    /**
     * Runs the early setup: preference defaults, the home-loading trace, the theme icon, the view
     * model loads, the mascot, the notification flag and the fragment-manager listeners. Coroutine
     * work is launched on lifecycleScope, so it is cancelled when the activity is destroyed.
     */
    override fun bindViews(viewModel: HomeViewModel, binding: ActivityHomeBinding) {
        TimeLogger.logMessage { "onCreate called" }
        FirebaseFirestore.getInstance()
        val sp = SharedPrefManager.getInstance()
        // False is written only when the key has never been stored, so an existing value, either
        // way, is kept.
        if (!sp.isKeyAvailable("IS_NEW_SIGN_UP")) {
            sp.markNewSignUp(false)
        }
        // A blank remote value is stored as null rather than as an empty voice.
        val accent = remoteConfig.getString("default_voice")
        sp.saveRegionalVoice(if (accent.isBlank()) null else accent)

        // Started with the local data fetch states. It is stopped by showFragment for any
        // non-calendar tag, or by onPause.
        mPerformanceTracer.startTrace("app_home_loading", sharedPrefManager.localDataFetchStates)
        lifecycleScope.launch { checkUserSetupBlock() }
        if (Utils.isDarkTheme(this)) {
            binding.viewGameProgressHeader.btnNightTheme.setImageResource(R.drawable.ic_sun)
        } else {
            binding.viewGameProgressHeader.btnNightTheme.setImageResource(R.drawable.ic_moon)
        }
        // The value is -1 when the intent carries no calendar position.
        viewModel.selectedPosition =
            intent.getIntExtra("KEY_CAL_SELECTED_POSITION", -1)
        lifecycleScope.launch {
            viewModel.loadInitialData(this@HomeActivity)
        }
        // Selecting a mascot needs both loads to succeed. The stored progress value is used as an
        // index into the mascot list, and getOrNull leaves mascotData unchanged for an index
        // outside it. Example: with three mascots and a stored 5, mascotData keeps its previous
        // value, null at this point.
        val result = viewModel.loadMascotFiles()
        if (result is DataResult.Success) {
            val mascots = result.data
            val mascotResult = viewModel.loadMascotProgress()
            if (mascotResult is DataResult.Success) {
                val mascotId = mascotResult.data
                val associatedMascot = mascots.getOrNull(mascotId)
                if (associatedMascot != null) {
                    mascotData = associatedMascot
                }
            }
        }

        // Before API 33 there is no runtime notification permission, so the flag is saved as true.
        // From API 33 on it follows the POST_NOTIFICATIONS grant.
        val isNotificationPermissionGranted =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        sharedPrefManager.saveIsNotificationPhoneSettingGranted(isNotificationPermissionGranted)

        val isMusicOn = sharedPrefManager.isForestSoundEnable
        setMusicIcon(isMusicOn)

        val fm = supportFragmentManager

        // Every back-stack change does a full refresh, so popping a detail screen can show the
        // bottom navigation again.
        fm.addOnBackStackChangedListener {
            refreshHomeTabs(true)
        }

        // Only fragments added directly to the activity's manager are seen. Each time the game tab
        // resumes, the coach tab is checked again against its visibility threshold.
        fm.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
                    if (fragment is FragmentGame) {
                        updateHabitCoachTab()
                    }
                }
            },
            false // not recursive into child fragments
        )
        fm.registerFragmentLifecycleCallbacks(CalendarVisibilityCallbacks(this), false)

        // The home trace is attached to the eager trace only when both traces exist.
        val trace = mPerformanceTracer.getTrace("app_home_loading_eager")
        if (trace != null) {
            mPerformanceTracer.getTrace("app_home_loading")?.let { homeTrace ->
                trace.attachTrace(homeTrace)
            }
        }

        if ("production".equals("development", ignoreCase = true) ||
            "production".equals("staging", ignoreCase = true)
        ) {
            lifecycleScope.launch {
                SharedPrefManager.getInstance().saveIsExistingUser(true)
            }
        }
        val featureName = remoteConfig.getString("meditation_reminder_setup")
        lifecycleScope.launch { viewModel.prefetchReminderTask(featureName) }
        // A tree notification requests the onboarding tree dialog. showOnboardingTreeDialog
        // ignores the request if the dialog was already requested.
        val action = intent.getStringExtra("com.lorberia.thrive.notificationAction")
        if (action != null && action == "ACTION_TREE_NOTIFICATION") {
            lifecycleScope.launch {
                showOnboardingTreeDialog()
            }
        }
    }

    /**
     * restartIfSettingsChanged may restart the whole process. When no fetch is pending, only the
     * activity is recreated.
     */
    override fun onRestartRequested() {
        restartIfSettingsChanged()
        recreate()
    }

    /**
     * getOrCreateBadge creates the badge on first use and keeps it, so hiding it only changes its
     * visibility. The text color equals the background color, so the number can't be read and the
     * badge shows as a plain dot.
     */
    fun setNavBadge(@IdRes navId: Int, show: Boolean) {
        val badge = binding.bottomNav.getOrCreateBadge(navId)
        badge.backgroundColor = ContextCompat.getColor(this, R.color.navigation_bar_badge)
        badge.number = 0
        badge.badgeTextColor = ContextCompat.getColor(this, R.color.navigation_bar_badge)
        badge.horizontalOffset = resources.getDimensionPixelSize(R.dimen.space_2dp)
        badge.verticalOffset = resources.getDimensionPixelSize(R.dimen.space_2dp)
        badge.isVisible = show
    }

    /**
     * Builds a fragment for a tag on the first request and returns the cached one afterwards, so
     * state and arguments carry over between switches. Unknown tags such as "CalendarFragment"
     * become a CalendarDailyViewBindingFragment and are cached under that tag.
     */
    fun getOrCreateFragment(tag: String): Fragment {

        if (!fragmentCache.containsKey(tag)) {
            val temp = when (tag) {
                "FragmentGame" -> FragmentGame()
                "FragmentAccountHome" -> FragmentAccountHome()
                "FragmentHabitCoachConnect" -> FragmentHabitCoachConnect()
                "FragmentHabitCoachIntro" -> FragmentHabitCoachIntro()
                "FragmentJourneySwitch" -> FragmentJourneySwitch()
                "FragmentEditName" -> FragmentEditName()
                "FragmentAccountDetails" -> FragmentAccountDetails()
                "SubscriptionFragmentTag" -> SubscriptionDetailFragment()
                "FragmentReportIssue" -> FragmentReportIssue()
                "FragmentAlarm" -> FragmentAlarm()
                "FragmentFavorites" -> FragmentFavorites()
                "FragmentDiscordCommunity" -> FragmentDiscordCommunity()
                "FragmentDailyReminderHabits" -> FragmentDailyReminderHabits()
                "FragmentDailyReminder" -> FragmentDailyReminder()
                "DurationBottomSheet" -> MeditationDurationsFragment()
                "AuthMethodsFragment" -> AuthMethodsFragment()
                "FragmentGamificationFlags" -> FragmentGamificationFlags()
                "FragmentFeatureFlags" -> FragmentFeatureFlags()
                else -> CalendarDailyViewBindingFragment()
            }
            // FragmentEditName is never cached, so each request gets a new instance.
            if (temp !is FragmentEditName) {
                fragmentCache[tag] = temp
            }
            return temp
        }
        // This line is reached only when the key is present, and no null is ever stored, so the !!
        // holds.
        return fragmentCache[tag]!!
    }

    /**
     * Maps tab menu ids to analytics names. Any id not listed, including the home tab, counts as
     * home. The red-dot flag checks whether a badge exists for the target tab.
     */
    fun buildTabAnalytics(launchTab: Int, targetTab: Int): HashMap<String, Any> {
        return hashMapOf(
            "launchSourceScreen" to when (launchTab) {
                R.id.action_game -> "gameScreen"
                R.id.action_habit_coach -> "coachingScreen"
                R.id.action_profile -> "accountScreen"
                else -> "homeScreen"
            },
            "tabName" to when (targetTab) {
                R.id.action_habit_coach -> "coach"
                R.id.action_game -> "game"
                R.id.action_profile -> "account"
                else -> "home"
            },
            "isNotificationRedDotDisplayed" to (binding.bottomNav.getBadge(targetTab) != null)
        )
    }

    /**
     * Adds 56dp of top space only on tabs other than profile, journeys and game, and only when the
     * bottom navigation is enabled or an article is done; otherwise the margin is 0. Example: the
     * coach tab with an article done gets 56dp, and the game tab always gets 0.
     */
    fun updateTopMargin() {
        val layoutParams = binding.fragmentContainer.layoutParams as ConstraintLayout.LayoutParams
        val margin =
            if (
                viewModel.selectedTabId != R.id.action_profile &&
                viewModel.selectedTabId != R.id.action_journeys &&
                viewModel.selectedTabId != R.id.action_game &&
                (sharedPrefManager.isBottomNavEnabled() || sharedPrefManager.isAnyArticleDone())
            )
                resources.getDimensionPixelSize(R.dimen.space_56dp)
            else 0

        layoutParams.topMargin = margin
    }

    /**
     * Called from bindViews with the stored forest-sound flag.
     */
    fun setMusicIcon(isMusicOn: Boolean) {
        if (isMusicOn) {
            binding.viewGameProgressHeader.btnSound.setImageResource(R.drawable.music)
        } else {
            binding.viewGameProgressHeader.btnSound.setImageResource(R.drawable.music_off)
        }
    }

    /** Shows the given fragment over the home screen, keeping the current one on the back stack. */
    fun showFragment(fragment: Fragment) {
        // This overload bypasses fragmentCache. The fragment passed in is used as is and tagged
        // with its simple class name.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
            .replace(R.id.fl_home, fragment, fragment::class.java.simpleName)
            .addToBackStack(fragment::class.java.name)
            .commit()
    }

    /** Selects the bottom navigation tab another screen asks for, as a tap on it would. */
    fun onUpdateSelectedTab(tab: TodaysConversationTabType) {
        binding.bottomNav.selectedItemId = tab.menuId
    }

    /**
     * Shows the fragment of the tag in the container. A full-screen fragment covers the bottom
     * navigation; addToBackTrack keeps the fragment it replaces on the back stack.
     */
    fun navigateToFragment(containerId: Int, fullScreen: Boolean, fragmentClass: String, addToBackTrack: Boolean) {
        // Slide animations come only from the tag list in showFragment, since slideBack is always
        // false here.
        binding.bottomNav.visibility = if (fullScreen) View.GONE else View.VISIBLE
        showFragment(containerId, addToBackTrack, fragmentClass, false)
    }

    /**
     * Takes the fragment from the cache, merges args into its existing arguments and replaces the
     * container's content under the tag. Because the cached fragment keeps its Bundle, keys in
     * args overwrite keys of the same name from earlier calls, and other keys stay. Any tag except
     * the calendar stops the home-loading trace.
     */
    fun showFragment(
        containerViewId: Int,
        addToBackStack: Boolean,
        tag: String,
        slideBack: Boolean,
        args: Bundle = Bundle()
    ) {
        val fragment = getOrCreateFragment(tag)
        if (fragment !is CalendarDailyViewBindingFragment) {
            mPerformanceTracer.stopTrace("app_home_loading")
        }
        val ft = supportFragmentManager.beginTransaction()
        // Only these tags slide in. Tab fragments switch without animation unless slideBack is
        // set.
        val slideInTags = listOf(
            "FragmentAccountDetails",
            "FragmentEditName",
            "SubscriptionFragmentTag",
            "FragmentReportIssue",
            "FragmentAlarm",
            "FragmentFavorites",
            "FragmentDiscordCommunity",
            "FragmentDailyReminderHabits",
            "FragmentDailyReminder",
            "DurationBottomSheet"
        )
        // slideBack reverses the directions, so the new fragment enters from the left, as on a
        // pop.
        if (tag in slideInTags || slideBack) {
            if (slideBack) {
                ft.setCustomAnimations(
                    R.anim.slide_in_left, R.anim.slide_out_right, // enter, exit
                    R.anim.slide_in_right, R.anim.slide_out_left  // popEnter, popExit
                )
            } else {
                ft.setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_left,  // enter, exit
                    R.anim.slide_in_left, R.anim.slide_out_right   // popEnter, popExit
                )
            }
        }
        val existingArgs = fragment.arguments ?: Bundle()
        existingArgs.putAll(args)
        fragment.arguments = existingArgs
        ft.replace(containerViewId, fragment, tag)
        // Back-stack entries are named by the full class name, not by the tag. Tab switches pass
        // false, so back doesn't undo a tab change.
        if (addToBackStack) {
            ft.addToBackStack(fragment::class.java.name)
        }
        ft.commit()
    }

    /** All favourites (ActivityFavoritesHome) open over the home screen on the tab asked for. */
    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.hasExtra(TAB_TO_REDIRECT)) {
            val args = Bundle().apply { putInt("defaultTab", intent.getIntExtra(TAB_TO_REDIRECT, 0)) }
            showFragment(R.id.fl_home, true, "FragmentFavorites", false, args)
        }
    }

    /**
     * Branches are checked in order, and the first match wins. Detail screens in the container or
     * the header go back at once. A pending exit lets a second press within 2000 ms leave, and
     * this is checked before the header screens. Favourites, community and duration screens in the
     * header are popped. Anything else, such as a plain tab, only shows the exit toast and sets
     * exitPending.
     */
    override fun onBackPressed() {
        val activeTabFragment =
            supportFragmentManager.findFragmentById(binding.fragmentContainer.id)
        val headerFragment =
            supportFragmentManager.findFragmentById(binding.navigationHeader.root.id)

        when {
            // A fragment that implements the listener is asked first. Only a true result runs the
            // default back handling; on false, the later branches still apply.
            activeTabFragment is ContentFlowActivity.OnBackPressedListener &&
                    activeTabFragment.onBackPressed() -> {
                super.onBackPressed()
            }

            activeTabFragment is FragmentAccountDetails ||
                    activeTabFragment is FragmentEditName ||
                    activeTabFragment is SubscriptionDetailFragment ||
                    activeTabFragment is FragmentReportIssue ||
                    activeTabFragment is FragmentAlarm ||
                    activeTabFragment is AuthMethodsFragment ||
                    activeTabFragment is FragmentDailyReminderHabits ||
                    activeTabFragment is FragmentDailyReminder ||
                    headerFragment is FragmentDailyReminder ||
                    activeTabFragment is FragmentFeatureFlags -> {
                super.onBackPressed()
            }

            exitPending -> super.onBackPressed()

            headerFragment is FragmentFavorites ||
                    headerFragment is FragmentDiscordCommunity ||
                    headerFragment is MeditationDurationsFragment -> {
                // Only the top back-stack entry is removed, and the activity stays open.
                supportFragmentManager.popBackStack()
            }

            else -> {
                exitPending = true
                val msg = getString(R.string.exit_toast)
                AtomToast.create(this, msg, null)
                    .show()
                // The reset runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed; a recreated activity starts with exitPending false anyway.
                lifecycleScope.launch {
                    delay(2000)
                    exitPending = false
                }
            }
        }
    }

    /**
     * Does the same restart check as onRestartRequested, but finishes the activity instead of
     * recreating it.
     */
    override fun onCancel() {
        restartIfSettingsChanged()
        finish()
    }

    /**
     * Dismisses the update snackbar and releases billing before the base class tears down.
     */
    override fun onDestroy() {
        cleanUp()
        super.onDestroy()
    }

    /**
     * The badge is hidden when the screen leaves the foreground and is computed again in onResume.
     * Stopping the home trace here covers leaving before any non-calendar fragment was shown.
     */
    override fun onPause() {
        viewModel.badgeVisibleLiveData.value = false
        super.onPause()
        mPerformanceTracer.stopTrace("app_home_loading")
    }

    /**
     * Each resume starts and stores a new GameSession, then refreshes the reward card, the tabs
     * and the badge. The bottom navigation is hidden here when it isn't enabled. Reminders are
     * scheduled again for every stored reminder state.
     */
    public override fun onResume() {
        super.onResume()
        val session = GameSession()
        GameUtil.createGameSession(session)
        SharedPrefManager.instance.saveGameSession(session)
        updateRewardCount()
        refreshHomeTabs(SharedPrefManager.getInstance().isBottomNavEnabled())
        val badgeVisible = shouldShowBadge()
        viewModel.badgeVisibleLiveData.value = (badgeVisible)
        for (state in sharedPrefManager.getReminderStates()) {
            AtomNotificationManager.scheduleDailyReminder(this, state)
        }
    }

    /**
     * Returns true only on tabs other than game, profile, coach and journeys, when an article is
     * done and the community screen isn't visible. Example: the home tab with an article done and
     * community closed gives true, and the same state on the game tab gives false.
     */
    fun shouldShowBadge(): Boolean {

        val tags = listOf(
            "FragmentDiscordCommunity"
        )
        var other = false
        for (tag in tags) {
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (fragment != null && fragment.isVisible) {
                other = true
                break
            }
        }
        return !(viewModel.selectedTabId == R.id.action_game ||
                viewModel.selectedTabId == R.id.action_profile ||
                viewModel.selectedTabId == R.id.action_habit_coach ||
                viewModel.selectedTabId == R.id.action_journeys) &&
                SharedPrefManager.getInstance().isAnyArticleDone() && !other
    }

    /**
     * The view model's start and refresh calls run on every start, not only the first.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onHomeStarted()
        AtomNotificationManager.cancelNotification(1, this)
        AtomNotificationManager.cancelNotification(5, this)
        viewModel.refreshHomeData()
    }

    /**
     * The new-user flag is reset on every stop. The billing disconnect runs in viewModelScope,
     * which is not cancelled when the activity stops, and disconnectBillingIfReady skips its first
     * call.
     */
    override fun onStop() {
        NewUserDataHandler.isHandlingNewUser = false
        if (::billingClient.isInitialized) {
            viewModel.viewModelScope.launch {
                disconnectBillingIfReady()
            }
        }
        super.onStop()
    }

    /**
     * Does the main wiring: analytics, the bottom navigation and its listeners, the billing
     * connection, and the collectors that link view model state to the header and navigation
     * views. updateNavigationState(false) hides the header before the tab listener exists.
     * updateNavigationState(true) and setting selectedItemId come after the listener is set, so
     * they show the header and load the first tab through it.
     */
    override fun initializeContent() {
        TimeLogger.logMessage { "initWhenConnected" }
        // The value is -1 when the intent names no start section. Any other value also logs
        // CALLER_TASK_COMPLETION below.
        viewModel.startSectionNumber = intent.getIntExtra("startSectionNumber", -1)

        viewModel.syncUserStateStore()

        FirebaseAuth.getInstance().uid?.let { uid ->
            eventManager.trackUser(uid)
        }
        val userTimeProperties = LinkedHashMap<String, Any>()
        userTimeProperties["Time"] = Date().toString()
        AnalyticsManager.trackEventWithProperties("USER_TIME", userTimeProperties)

        if (viewModel.startSectionNumber != -1) {
            // runCatching keeps a failure in analytics from stopping the rest of the setup.
            runCatching {
                AnalyticsManager.trackEvent("CALLER_TASK_COMPLETION")
            }
        }

        updateTopMargin()
        // A null tint list keeps the icons' own colors instead of tinting them.
        binding.bottomNav.itemIconTintList = null

        updateNavigationState(false)

        val purchasesUpdatedListener = PurchasesUpdatedListener { _, _ -> }

        // Built on the application context. The connection listener created below receives this
        // activity.
        billingClient = BillingClient.newBuilder(applicationContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        billingClient.startConnection(HomeActivityInitListeners1(this))

        viewModel.toolbarEvents.observe(this) { visible ->
            setSettingsButtonVisible(visible)
        }

        // Every change of homeLoadOrder recomputes the top margin, for example when
        // toggleGameHeader marks game data as loaded.
        lifecycleScope.launchWhenCreated {
            viewModel.homeLoadOrder.collect {
                updateTopMargin()
            }
        }
        lifecycleScope.launch { OnboardingTabWatcher(this@HomeActivity).run() }

        lifecycleScope.launch { observeIntercomVisibility() }
        lifecycleScope.launch { observeHomeActivityState() }

        lifecycleScope.launch {
            viewModel.showReferralButton.collect { visible ->
                setReferralVisible(visible)
            }
        }

        // Reports analytics for the tapped item, using viewModel.selectedTabId as the launch tab.
        binding.bottomNav.onManualTouchClickListener = NavigationBarView.OnItemSelectedListener { item ->
            viewModel.onTabTapped(buildTabAnalytics(viewModel.selectedTabId, item.itemId))
            true
        }

        // selectedTabId is stored before updateTopMargin, which reads it to pick the margin. The
        // tab's cached fragment is swapped in without a back-stack entry or animation.
        binding.bottomNav.setOnItemSelectedListener {
            val selectedTabId = it.itemId
            viewModel.selectedTabId = selectedTabId
            val tag = when (selectedTabId) {
                R.id.action_profile -> "FragmentAccountHome"
                R.id.action_journeys -> "FragmentJourneySwitch"
                R.id.action_game -> "FragmentGame"
                R.id.action_habit_coach -> "FragmentHabitCoachIntro"
                else -> "CalendarFragment"
            }
            // The support messenger's launcher shows over the coach tab.
            viewModel.intercomVisibleFlow.value = selectedTabId == R.id.action_habit_coach
            showFragment(binding.fragmentContainer.id, false, tag, false)
            updateTopMargin()
            true
        }

        updateNavigationState(true)
        // Setting selectedItemId runs the listener above, which loads the stored tab's fragment.
        binding.bottomNav.selectedItemId = viewModel.selectedTabId

        lifecycleScope.launch {
            // Values that aren't an Int are ignored.
            viewModel.navigationEvents.collect { tabId ->
                if (tabId is Int) binding.bottomNav.selectedItemId = tabId
            }
        }

        viewModel.mutableGameProgress.observe(this) {
            UserGameProgressObserver(this)(it)
        }

        lifecycleScope.launch {
            viewModel.coachMessages.collect {
                updateHabitCoachTab()
            }
        }

        lifecycleScope.launch {
            viewModel.userDataFlow.collect {
                updateHabitCoachTab()
            }
        }

        lifecycleScope.launch {
            viewModel.profileBadgeVisible.collect { visible ->
                setNavBadge(R.id.action_profile, visible)
            }
        }

        lifecycleScope.launch {
            viewModel.soundToggleEnabled.collect { enabled ->
                setSoundToggleEnabled(enabled)
            }
        }

        lifecycleScope.launch {
            viewModel.hcCardVisible.collect { visible ->
                setGameProgressVisible(visible)
            }
        }

        lifecycleScope.launch {
            viewModel.coachBadgeVisible.collect { visible ->
                setNavBadge(R.id.action_habit_coach, visible)
            }
        }

        // An active journey goes to JourneyProgressListener. For null, only the coach tab is
        // refreshed, and with no journey its rank counts as 0.
        viewModel.activeJourneyLiveData.observe(this) {
            if (it != null) JourneyProgressListener(this)(it) else updateHabitCoachTab()
        }

        lifecycleScope.launch {
            viewModel.treeDialogRequests.collect {
                showOnboardingTreeDialog()
            }
        }

        lifecycleScope.launch {
            viewModel.mascotUpdates.collect { mascot ->
                mascotData = mascot
            }
        }

        lifecycleScope.launch {
            viewModel.journeyBadgeVisible.collect { visible ->
                setNavBadge(R.id.action_journeys, visible)
            }
        }

        viewModel.snackbarEvents.observe(this) { title ->
            showJourneyChangedSnackbar(title)
        }

        viewModel.journeyPathsLiveData.observe(this) { paths ->
            viewModel.setJourneyPaths(paths)
        }

        lifecycleScope.launch {
            // A successful journey switch recreates the activity, which builds a new fragment
            // cache.
            viewModel.isNewJourneyActiveFlowState.collect { isSwitchSuccess ->
                if (isSwitchSuccess) {
                    recreate()
                }
            }
        }

        lifecycleScope.launch {
            viewModel.inAppUpdateAvailable.collect { available ->
                updateAvailable = available
            }
        }

        lifecycleScope.launch { DayWiseStatsWatcher(this@HomeActivity).run() }
        lifecycleScope.launch { RefreshTabsWatcher(this@HomeActivity).run() }
        lifecycleScope.launch { FirstJourneyBottomNavWatcher(this@HomeActivity).run() }
        lifecycleScope.launch { viewModel.subscriptionTier.collect(SubscriptionTierCollector(this@HomeActivity)) }
        lifecycleScope.launch { viewModel.signUpToastState.collect { SignUpToastCollector(this@HomeActivity)(it) } }
        lifecycleScope.launch { viewModel.articleJourneyState.filterNotNull().collect { ActiveArticleDaySaver(this@HomeActivity)(it) } }
        lifecycleScope.launch { ObserveFavoriteToasts(viewModel, this@HomeActivity)() }
        viewModel.mutableIsLoading.observe(this) { LoadingStateListener(this)(it) }
        viewModel.mutableRestartRequest.observe(this) { RestartRequestListener(this)(it) }

        // The journey snackbar from the launching intent is shown only when the intent has both
        // the flag and a title and no switch is already marked.
        val extras = intent.extras
        val journeyChanged = extras?.getBoolean("journey_changed_status", false) ?: false
        val journeyChangedTitle = extras?.getString("journey_changed_title")
        if (journeyChanged &&
            journeyChangedTitle != null &&
            !viewModel.isJourneySwitching
        ) {
            showJourneyChangedSnackbar(journeyChangedTitle)
        }

        viewModel.updateUserGameProgress()

        updateRewardCount()
    }

    /**
     * Hides the bottom navigation. refreshHomeTabs can show it again later.
     */
    override fun onLoadComplete() {
        binding.bottomNav.visibility = View.GONE
    }

    /**
     * After the calendar loads, the game and account fragments are created and cached ahead of
     * time, so the first switch to those tabs reuses them. Nothing is shown here.
     */
    override fun onFragmentLoaded(fragment: Fragment) {
        if (fragment is CalendarDailyViewBindingFragment) {
            this.lifecycleScope.launch(Dispatchers.Main) {
                getOrCreateFragment("FragmentGame")
                getOrCreateFragment("FragmentAccountHome")
            }
        }
    }

    fun showJourneyChangedSnackbar(message: String) {
        val journeySnackbar = SnackbarHelper.make(
            binding.root,
            "New path active",
            message,
            R.drawable.ic_journeys,
            Snackbar.LENGTH_LONG
        )
        journeySnackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
        journeySnackbar.show()
        AnalyticsManager.trackEvent("sR_homeScreen_newPathActiveToast")
        // Marking the switch here blocks initializeContent from showing the intent's snackbar
        // while the flag stays true.
        viewModel.isJourneySwitching = true
    }

    /**
     * Showing the header marks game data as loaded in homeLoadOrder, which makes the collector in
     * initializeContent recompute the top margin. Hiding the header leaves the load order
     * unchanged.
     */
    fun toggleGameHeader(visible: Boolean) {
        gameProgressHeader.root.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            TimeLogger.logMessage { "toggleGameHeader" }
            viewModel._homeLoadOrder.value =
                viewModel.homeLoadOrder.value.copy(
                    gameData = true
                )
        }
    }

    /**
     * The tap sets the icon from the current theme before toggling: dark shows the moon and light
     * shows the sun, which is the icon bindViews picks for the theme that follows. Hiding uses
     * INVISIBLE, so the header keeps its layout.
     */
    fun setSettingsButtonVisible(visible: Boolean) {
        with(binding.viewGameProgressHeader) {
            if (visible) {
                btnNightTheme.getTag(1)
                btnNightTheme.visibility = View.VISIBLE
                btnNightTheme.setOnClickListener {
                    btnNightTheme.setImageResource(
                        if (Utils.isDarkTheme(this@HomeActivity)) R.drawable.ic_moon else R.drawable.ic_sun
                    )
                    viewModel.toggleTheme()
                }
            } else {
                btnNightTheme.visibility = View.INVISIBLE
                btnNightTheme.setOnClickListener(null)
            }
        }
    }

    /**
     * After the first request, later calls return at once. The flag is set inside the launched
     * coroutine, just before the view model shows the dialog.
     */
    fun showOnboardingTreeDialog() {
        if (onBoardingTreeShown) {
            return
        }
        lifecycleScope.launch {
            onBoardingTreeShown = true
            viewModel.showOnboardingTreeDialog(this@HomeActivity)
        }
    }

    /**
     * A gradient background and a border-less reward icon mark a referral that hasn't been clicked
     * yet. The first click saves the flag and clears the background. Every click opens the account
     * home fragment directly, so the selected bottom tab doesn't change.
     */
    fun setReferralVisible(visible: Boolean) {
        if (visible) {
            with(binding.viewGameProgressHeader) {
                btnReferral.visibility = View.VISIBLE
                if (!sharedPrefManager.isReferralClickedForFirstTime()) {
                    btnReferral.background = ContextCompat.getDrawable(this@HomeActivity, R.drawable.gradient_referral)
                    btnReferral.setImageResource(R.drawable.ic_reward_without_border)
                }
                btnReferral.setOnClickListener {
                    sharedPrefManager.saveIsReferralClickedForFirstTime(true)
                    btnReferral.background = null
                    showFragment(binding.fragmentContainer.id, false, "FragmentAccountHome", false)
                }
            }
        } else {
            gameProgressHeader.btnReferral.visibility = View.GONE
        }
    }

    /**
     * Makes the sound button INVISIBLE, which also makes the next setSoundToggleEnabled call hide
     * the download progress.
     */
    fun hideSoundToggle(onBucket: ((String) -> Unit)?) {
        binding.viewGameProgressHeader.btnSound.visibility = View.INVISIBLE
    }

    /**
     * The progress indicator shows, and the button stops taking taps, only when the button is
     * visible and enabled is true. Any other case hides the progress and keeps the button
     * clickable. Example: enabled true while the button is INVISIBLE still hides the progress.
     */
    fun setSoundToggleEnabled(enabled: Boolean) {
        if (binding.viewGameProgressHeader.btnSound.visibility != View.VISIBLE || !enabled) {
            with(binding.viewGameProgressHeader) {
                downloadProgress.visibility = View.INVISIBLE
                btnSound.isClickable = true
            }
        } else {
            with(binding.viewGameProgressHeader) {
                downloadProgress.visibility = View.VISIBLE
                btnSound.isClickable = false
            }
        }
    }

    /**
     * INVISIBLE keeps the card's space in the header, unlike the GONE set by updateRewardCount. A
     * later updateRewardCount call can override this state.
     */
    fun setGameProgressVisible(visible: Boolean) {
        if (visible) {
            with(binding.viewGameProgressHeader) {
                hcCard.visibility = View.VISIBLE
            }
        } else {
            with(binding.viewGameProgressHeader) {
                hcCard.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The badge needs a verified user, a finished article and at least two journey paths. A null
     * path map counts as size 0. Example: a verified user with an article done and two paths gets
     * true, and one path gives false.
     */
    fun updateNavigationState(isUserVerified: Boolean) {
        toggleGameHeader(isUserVerified)
        val showBadge =
            isUserVerified &&
                    SharedPrefManager.getInstance().isAnyArticleDone() &&
                    (viewModel.journeyPathsMap.value?.size ?: 0) >= 2
        viewModel.badgeVisibleLiveData.value = showBadge

        supportFragmentManager.findFragmentByTag("FragmentEditName")
    }

    /**
     * The coach tab shows once the active journey's section rank reaches a remote threshold. The
     * threshold string loses its first character before parsing, and the default 7 applies when
     * what remains isn't a number. Example: with the default, rank 6 hides the tab and rank 7
     * shows it. No active journey counts as rank 0.
     */
    fun updateHabitCoachTab() {
        val item = binding.bottomNav.menu.findItem(R.id.action_habit_coach)
        val progress = viewModel.activeJourneyLiveData.value?.activeJourneySectionRank ?: 0L
        val visibilityRank = remoteConfig.getString("coaching_tab_visibility").drop(1)
        item.isVisible = progress >= (visibilityRank.toIntOrNull() ?: 7)
    }

    /**
     * The pending flag is saved before triggerRebirth, which starts the app again in a new
     * process. With no fetch states stored, any returns false and nothing restarts.
     */
    fun restartIfSettingsChanged() {
        // Restarts the process when any local data fetch has not completed
        val hasPendingFetch =
            SharedPrefManager.getInstance().localDataFetchStates.values.any { !it }
        if (hasPendingFetch) {
            SharedPrefManager.getInstance().setAppRestartPending(true)
            ProcessPhoenix.triggerRebirth(this)
        }
    }

    /**
     * The counter is incremented before the check. The first call reaches 1 and returns without
     * disconnecting; from the second call on, a connected client is ended. Example: the first
     * onStop keeps the connection, and the second ends it.
     */
    fun disconnectBillingIfReady() {
        if (++connectionAttempts <= 1) return
        if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTED) {
            billingClient.endConnection()
        }
    }

    /**
     * Refreshes the coach tab and the game and sets the bottom navigation's visibility. The bar
     * shows after 300 ms only on a full refresh, with the bottom nav enabled, one of the listed
     * fragments visible and the calendar marked loaded in homeLoadOrder. In every other case it is
     * hidden at once.
     */
    fun refreshHomeTabs(fullRefresh: Boolean) {
        updateHabitCoachTab()

        val showing = listOf(
            "CalendarFragment",
            "FragmentJourneySwitch",
            "FragmentGame",
            "FragmentAccountHome",
            "SubscriptionFragmentTag"
        ).any { tag ->
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            fragment != null && fragment.isVisible
        }

        if (fullRefresh) {
            if (
                SharedPrefManager.getInstance().isBottomNavEnabled() &&
                showing &&
                viewModel.homeLoadOrder.value.calendar
            ) {
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.bottomNav.visibility = View.VISIBLE
                }, 300L)
            } else {
                binding.bottomNav.visibility = View.GONE
            }
        } else {
            binding.bottomNav.visibility = View.GONE
        }
        viewModel.refreshGame()
    }

    /**
     * Keyed by tag and kept for the activity's lifetime. FragmentEditName never enters it.
     */
    private val fragmentCache = hashMapOf<String, Fragment>()
    /**
     * Returns the same map typed as read-only, so later cache additions show through.
     */
    internal val fragmentsByTag: Map<String, Fragment> get() = fragmentCache

    fun getSharedPrefs(): SharedPrefManager = sharedPrefManager

    /**
     * The progress passed in is ignored, and the count is re-read from the stored progress.
     */
    fun onUserGameProgressChanged(progress: UserGameProgress) = updateRewardCount()

    /** The bottom navigation follows the load order once the home content is ready. */
    fun updateOnBoardingTab(bottomNavReady: Boolean) = refreshHomeTabs(bottomNavReady)

    /** Offers the in-app update while one is known to be available. */
    fun showInAppUpdateAvailableSnackBar() {
        if (!updateAvailable) return
        snackbar = InAppUpdateHelperImpl.getUpdateSnackBar("An update is available", "Update") {
            InAppUpdateHelperImpl.triggerInAppUpdate()
        }
        snackbar?.show()
    }

    /** Releases what the screen holds: its snackbar and the billing connection. */
    fun cleanUp() {
        snackbar?.dismiss()
        snackbar = null
        // BillingClientDisconnector runs only after initializeContent has built the client.
        if (::billingClient.isInitialized) BillingClientDisconnector(this)()
    }

    /**
     * Shortcut to the header binding used by updateRewardCount, toggleGameHeader and
     * setReferralVisible.
     */
    val gameProgressHeader: ContentGameProgressHeaderBinding
        get() = binding.viewGameProgressHeader

    companion object {
        /**
         * Static entry point for Java callers that does the same as the instance method.
         */
        @JvmStatic
        fun navigateToFragment(activity: HomeActivity, containerId: Int, fullScreen: Boolean, fragmentClass: String, addToBackTrack: Boolean) =
            activity.navigateToFragment(containerId, fullScreen, fragmentClass, addToBackTrack)

        /**
         * Sets the level number on the current progress object in place and stores it. The
         * LiveData value isn't set again, so its observers aren't notified. With no progress
         * loaded nothing is saved, but the reward count is still refreshed.
         */
        @JvmStatic
        fun applyLevelToProgress(activity: HomeActivity, level: LevelModel) {
            activity.viewModel.mutableGameProgress.value?.run {
                this.level = level.number
                activity.sharedPrefManager.saveUserGameProgress(this)
            }
            (activity).updateRewardCount()
        }
    }
}
