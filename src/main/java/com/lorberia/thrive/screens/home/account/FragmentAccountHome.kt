/*
 * Runs the account screen inside HomeActivity. It embeds an AuthMethodsFragment in the auth
 * container. It starts view-lifecycle collectors that bind the subscription tier, sign-in state,
 * subscription details, review card and discount card through extension functions in this package.
 * initServices runs on view creation and on every resume and rebinds the tier from the view
 * model's current value. onCreate registers a result launcher for the subscription flow and a
 * shared-preference listener that stays active until onDestroy.
 */
package com.lorberia.thrive.screens.home.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.reflect.TypeToken
import com.lorberia.thrive.common.ui.IntervalTimePicker
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.databinding.FragmentAccountHomeBinding
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.models.accounts.AtomApp
import com.lorberia.thrive.remoteConfig
import com.lorberia.thrive.screens.WebViewActivity
import com.lorberia.thrive.screens.home.FragmentLoadedListener
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.account.DialogPrefTimePicker
import com.lorberia.thrive.screens.signin.AuthMethodsFragment
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.store.course.dbhelper.UserCourseStore
import com.lorberia.thrive.store.user.ChannelStore
import com.lorberia.thrive.store.user.UserStore
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Needs a HomeActivity host: onAttach keeps references only for that host, and onViewCreated
 * dereferences homeActivity with !!. The fragment is its own preference listener and time-picker
 * listener.
 */
@AndroidEntryPoint
class FragmentAccountHome :
    Hilt_FragmentAccountHome<HomeViewModel, FragmentAccountHomeBinding>(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    DialogPrefTimePicker.ClickListener {

    /**
     * Set in onAttach from the HomeActivity host and cleared in onDetach; onViewCreated calls
     * setExitListener(false, null) on it.
     */
    private var fragmentLoadedListener: FragmentLoadedListener? = null
    /**
     * Has the same lifetime as fragmentLoadedListener and is null before attach and after detach.
     */
    internal var homeActivity: HomeActivity? = null

    /**
     * Times "app_account_loading": the trace starts in onViewBound and stops at the end of
     * onViewCreated and again in onPause.
     */
    @Inject lateinit var mPerformanceTracer: PerformanceTracer

    /**
     * Injected, then replaced with FirebaseAuth.getInstance() by initServices and by the signed-in
     * collector.
     */
    @Inject lateinit var mAuth: FirebaseAuth

    @Inject lateinit var userStore: UserStore

    /**
     * Injected, then replaced with SharedPrefManager.getInstance() by initServices. onCreate
     * registers this fragment on its sharedPreferences and onDestroy unregisters it.
     */
    @Inject lateinit var sharedPrefManager: SharedPrefManager
    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * fragment is started.
     */
    internal lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Set in onCreate from the host activity and used to drop this app from the remote other-apps
     * list.
     */
    private lateinit var packageName: String
    /**
     * Counts taps on the version text; the first tap schedules resetReloadCount, which sets the
     * count back to zero 10 seconds later.
     */
    internal var reloadCount = 0

    /**
     * The last (hour, minute) from onTimeSet; null until a time is picked.
     */
    internal var selectedTime: Pair<Int, Int>? = null

    override fun getScreenName(): String = "FragmentAccountHome"

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAccountHomeBinding get() =
        FragmentAccountHomeBinding::inflate

    override fun shouldRetainState(): Boolean = true
    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * Created once per fragment instance, so a recreated view reuses the same child fragment
     * object.
     */
    private val authMethodsFragment by lazy { AuthMethodsFragment() }

    override fun onCreate(savedInstanceState: Bundle?, vModel: HomeViewModel, binding: FragmentAccountHomeBinding) {
        packageName = requireActivity().packageName

        // Only a RESULT_OK return whose data carries IS_SUBSCRIBED=true acts. It reloads journey
        // paths, shows and logs the unlock snackbar, and swaps the cards as bindSubscriptionTier
        // does for a subscribed tier. Any other result changes nothing.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                if (data != null) {
                    val isSubscribed = data.getBooleanExtra("IS_SUBSCRIBED", false)
                    if (isSubscribed) {
                        vModel.getAllAvailableJourneyPaths()

                        val msg = getString(R.string.path_unlock_toast_title)
                        val description = getString(R.string.path_unlock_toast_message)

                        // Uses the fragment's binding property as it is when the result arrives,
                        // not the binding parameter of onCreate.
                        val toast = AtomImageSnackbar.make(this.binding.root, msg, description, R.drawable.ic_confeti, 0)
                        toast.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
                        toast.show()
                        val map = mutableMapOf<String, String>()
                        map["launchSourceScreen"] = "FragmentAccountHome"
                        AnalyticsManager.trackEventWithProperties("sR_multipleScreens_allPathsUnlockedToast", map)

                        this.binding.cvSubscribe.visibility = View.GONE
                        this.binding.plusCard.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Stays registered until onDestroy, so preference changes are delivered even while no view
        // exists.
        sharedPrefManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onViewBound(savedInstanceState: Bundle?, binding: FragmentAccountHomeBinding) {
        super.onViewBound(savedInstanceState, binding)
        PerformanceTracer.startTraceFor(mPerformanceTracer, "app_account_loading")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves both references null.
        if (context is HomeActivity) {
            fragmentLoadedListener = context as FragmentLoadedListener
            homeActivity = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        sharedPrefManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity after detaching.
        fragmentLoadedListener = null
        homeActivity = null
    }

    override fun onPause() {
        super.onPause()
        mPerformanceTracer.stopTrace("app_account_loading")
    }

    override fun onResume() {
        super.onResume()
        // On every resume the host's tabs refresh and initServices rebinds the tier from its
        // current value.
        homeActivity?.refreshHomeTabs(true)
        initServices()
    }

    /**
     * Called for every preference key while registered; only "is_purchased" matches, and that
     * branch only reads the purchase flags.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        when (key) {
            "is_purchased" -> {
                val isPurchased: Boolean = sharedPrefManager.isPurchased()
                val hasPreviousPurchase: Boolean = SharedPrefManager.getBoolean2(sharedPrefManager.context, "has_previous_purchase", false)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from other screens.
        viewModel.initSubscriptionDetails()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentLoadedListener?.setExitListener(false, null)
        // Binds the tier once from the current value before the collectors below start.
        initServices()
        logAccountAnalytics("sL_myAccountScreen")

        // Replaces the injected UserStore with the singleton.
        userStore = UserStore.getInstance()

        ChannelStore.getInstance()
        UserCourseStore.getInstance()
        // Throws when the host is not a HomeActivity, because homeActivity is then null.
        homeActivity!!.updateTopMargin()

        // Arguments for the embedded AuthMethodsFragment, all set to false.
        val bundle = Bundle()
        bundle.putBoolean("SHOW_FULL_SCREEN", false)
        bundle.putBoolean("IS_SIGN_IN", false)
        bundle.putBoolean("IS_CALLED_FROM_SIGN_IN", false)
        bundle.putBoolean("SHOW_EMAIL_PASSWORD", false)
        authMethodsFragment.arguments = bundle
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // Uses replace rather than add, so a recreated view does not stack a second copy in the
        // container.
        fragmentTransaction.replace(binding.accountAuthContainer.id, authMethodsFragment, null)
        fragmentTransaction.commit()

        // These collectors use the view's lifecycle scope. They are cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished bind when a newer tier arrives, and each
            // emission rebinds the whole card state.
            viewModel.subscriptionTier.collectLatest { bindSubscriptionTier(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectSignedIn()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.subscriptionDetails.collectLatest { bindSubscriptionDetails(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectReviewCard()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectDiscount()
        }

        // review click listener
        binding.inAppReviewCard.rateButton.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 1
            )
        )

        // The clickSource values 0 to 20 each appear on exactly one view across this file and
        // bindSubscriptionTier.
        binding.discountCard.getNowButton.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 12
            )
        )

        binding.inAppReviewCard.doneText.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 14
            )
        )

        binding.ivAccountDetailsBtn.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 15
            )
        )

        binding.ivReportIssueBtn.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 16
            )
        )

        binding.ivJoinDiscord.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 17
            )
        )

        binding.ivAccountTncBtn.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 18
            )
        )

        binding.ivAccountPpBtn.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 19
            )
        )

        // The subscribe card is the only view that uses AccountBindingClickListener, which
        // receives the binding as well as the fragment.
        binding.cvSubscribe.setOnClickListener(
            AccountBindingClickListener(
                binding,
                this@FragmentAccountHome
            )
        )

        binding.ivDayStartBtn.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 20
            )
        )

        binding.ivAlarmBtn.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 2
            )
        )

        binding.llSubscriptionDetail.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 3
            )
        )

        binding.ivChatBtn.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 4
            )
        )

        binding.ivRateBtn.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 5
            )
        )
        binding.llDailyReminder.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 6
            )
        )
        binding.llGamificationFlags.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 7
            )
        )
        binding.ivAddWidgetBtn.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 8
            )
        )
        binding.ivDonateBtn.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 9
            )
        )
        binding.ivFollowUs.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 10
            )
        )
        binding.ivHiringBtn.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 11
            )
        )
        binding.ivFeatureRequestBtn.setOnClickListener(
            AccountHomeClickListener(
                this@FragmentAccountHome,
                clickSource = 13
            )
        )

        // Checked once per view creation: after more than three taps, a later view gets no
        // listener. The first tap starts the reset on the fragment's lifecycleScope, not the
        // view's, so the reset still runs if the view is destroyed. For example, three taps within
        // 10 s hold the count at 3 until the reset sets it to 0.
        if (reloadCount <= 3) {
            binding.versionTv.setOnClickListener {
                reloadCount++
                if (reloadCount == 1) {
                    lifecycleScope.launch {
                        resetReloadCount()
                    }
                }
            }
        }

        // Clears the view model's refresh flag once the view is built.
        if (viewModel.isRefreshing) {
            viewModel.isRefreshing = false
        }

        // The other-apps section starts hidden and shows only when the remote list parses to a
        // non-empty list.
        binding.tvOtherAppsTitle.visibility = View.GONE
        binding.rvOtherAtomApps.visibility = View.GONE
        context?.let {
            // JSON from the "atom_other_apps" remote config key, parsed by MoshiConverter with a
            // Gson TypeToken for List<AtomApp?>.
            val atom_other_apps = it.remoteConfig.getString("atom_other_apps")
            val moshiConverter = MoshiConverter.getInstance()
            val type = object : TypeToken<List<AtomApp?>?>() {}.type
            val list: MutableList<AtomApp> = moshiConverter.convertFromJson(atom_other_apps, type)
            if (list.isNotEmpty()) {
                // Removes the first entry whose packageName matches this app's, so a list of three
                // apps that includes this one shows two rows.
                val currentApp = list.firstOrNull { it.packageName == packageName }
                currentApp?.let { list.remove(it) }
                val adapter = OtherAtomAppsAdapter(list)

                binding.rvOtherAtomApps.apply {
                    layoutManager = LinearLayoutManager(context)
                    this.adapter = adapter
                }

                binding.tvOtherAppsTitle.visibility = View.VISIBLE
                binding.rvOtherAtomApps.visibility = View.VISIBLE
            }
        }

        // Ends the load trace started in onViewBound, and the tab-switch trace on the shared
        // PerformanceTracer instance.
        mPerformanceTracer.stopTrace("app_account_loading")
        PerformanceTracer.getInstance().stopTrace("home_tab_switch-account")
    }

    /** Shows the subscription cards for the tier as it is now. */
    private fun refreshViews() {
        // Reads the tier's current value directly, so callers do not wait for the collector to
        // emit.
        bindSubscriptionTier(viewModel.subscriptionTier.value)
    }

    /**
     * isLoggedIn is "No" only for an anonymous user, so a null user also gives "Yes".
     * isSubscriptionActive follows sharedPrefManager.isPurchased().
     */
    internal fun logAccountAnalytics(eventName: String) {
        val properties = HashMap<String, String>()
        properties["isLoggedIn"] = if (mAuth.currentUser?.isAnonymous == true) "No" else "Yes"
        properties["isSubscriptionActive"] = if (sharedPrefManager.isPurchased()) "Yes" else "No"
        AnalyticsManager.trackEventWithProperties(eventName, properties)
    }

    /**
     * Fetches the FirebaseAuth and SharedPrefManager singletons into the injected fields again,
     * then rebinds the tier; it runs from onViewCreated and from every onResume.
     */
    private fun initServices() {
        mAuth = FirebaseAuth.getInstance()
        sharedPrefManager = SharedPrefManager.getInstance()

        val isPurchased: Boolean = sharedPrefManager.isPurchased()
        val hasPreviousPurchase: Boolean = sharedPrefManager.getBoolean2("has_previous_purchase", false)

        refreshViews()
    }

    /**
     * Logs the preference time before and after asking the view model to store the new hour and
     * minute; "changeTimeTo" is read right after setUserMeditationPrefTime returns.
     */
    override fun onTimeSet(timePicker: IntervalTimePicker) {
        val properties = mutableMapOf<String, String>()

        properties["changeTimeFrom"] = viewModel.currentUser.value?.userMeditationPrefTime.toString()

        val hour: Int
        val minute: Int
        // API 23 and above read hour and minute; older levels read currentHour and currentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.hour
        } else {
            hour = timePicker.currentHour
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            minute = timePicker.minute
        } else {
            minute = timePicker.currentMinute
        }
        selectedTime = Pair(hour, minute)
        viewModel.setUserMeditationPrefTime(hour, minute)

        properties["changeTimeTo"] = viewModel.currentUser.value?.userMeditationPrefTime.toString()

        properties["sourceScreen"] = "myAccountScreen"
        AnalyticsManager.trackEventWithProperties("uC_multipleScreens_startTimeSelectionDrawer_newStartTimeOfDaySelected", properties)
    }

    /**
     * Starts WebViewActivity with the URL under "KEY_INTENT_URL", using homeActivity as the
     * launching context.
     */
    internal fun openWebView(url: String) {
        val intent = Intent(homeActivity, WebViewActivity::class.java)
        intent.putExtra("KEY_INTENT_URL", url)
        startActivity(intent)
    }

    /**
     * Only updates the label: a null preference shows "DEFAULT", true shows "ON" and false shows
     * "OFF". Called from bindSubscriptionTier and ToggleDarkModeAction.
     */
    internal fun toggleDarkModeStatus() {
        val darkModePreference = Utils.getDarkModePreference()
        val status = when (darkModePreference) {
            null -> "DEFAULT"
            true -> "ON"
            false -> "OFF"
        }
        binding.darkModeStatus.text = status
    }

    companion object
}
