/*
 * Runs the forest game screen inside HomeActivity, driven by flows from the activity-scoped
 * HomeViewModel. Loaded user progress sets userGameLevel and asks for a forest fetch if none is
 * loaded yet. Each forest emitted on forestInfoFlow then goes through updateView, which redraws
 * the game view and may start onboarding dialogs. One click-listener class, keyed by an index,
 * serves all five buttons. Background music uses a MediaPlayer held on the application object:
 * onResume starts it, and onPause stops and releases it. Many steps swallow
 * UninitializedPropertyAccessException, NullPointerException and IllegalStateException, so a
 * missing binding or a launcher that is not yet registered skips that step and does not crash.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.atom.habit.meditation.mood.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.databinding.FragmentGameBinding
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.screens.home.DialogViewBindingGameOnboarding
import com.lorberia.thrive.screens.reward.RewardActivity
import com.lorberia.thrive.screens.home.FragmentLoadedListener
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.game.GameUtils
import com.lorberia.thrive.screens.home.game.shop.DialogViewBindingFragmentShop
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Hilt injects mPerformanceTracer during onAttach, so the tracer is available from onViewBound
 * onward.
 */
@AndroidEntryPoint
class FragmentGame : Hilt_FragmentGame<FragmentGameBinding>(), DialogViewBindingFragmentShop.OnExitListener,
    DialogViewBindingGameOnboarding.OnDismissListener {

    /**
     * The instance is shared with HomeActivity and its other fragments, so values written here,
     * such as isShovelVisible, are visible to them.
     */
    internal val viewModel: HomeViewModel by activityViewModels()
    /**
     * onExit clears this flag when the shop dialog reports that it has closed.
     */
    internal var isExitPending = false
    internal var isLoaded = false
    /**
     * Its context is used for preference reads and to create the MediaPlayer.
     */
    internal var sharedPrefManager: SharedPrefManager = SharedPrefManager.getInstance()
    /**
     * The four launchers are registered in onViewBound. Reading one before that throws
     * UninitializedPropertyAccessException, which the click handler catches.
     */
    private lateinit var shopResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var sceneResultLauncher: ActivityResultLauncher<Intent>
    internal lateinit var forestIntroResult: ActivityResultLauncher<Intent>
    internal lateinit var subscriptionResult: ActivityResultLauncher<Intent>
    /**
     * Holds the last forest accepted by updateView. Incoming forests are compared with it so an
     * unchanged forest is not redrawn.
     */
    internal var forestInfo: GameUtils.ForestInfo? = null
    @Inject
    lateinit var mPerformanceTracer: PerformanceTracer
    private lateinit var bottomNavigationView: BottomNavigationView
    /**
     * While this is non-null, startOnBoardingCoroutine does not show onboarding again.
     */
    internal var onboardingDialog: DialogViewBindingGameOnboarding? = null
    /**
     * At most one sapling dialog is tracked. It is dismissed before a new one is shown and reset
     * to null when it closes.
     */
    var saplingDetailsDialog: SaplingDetailsDialogViewBindingFragment? = null
    /**
     * Copied from UserGameProgress.level. Value 1 shows the onboarding dialog, value 2 opens the
     * sapling-details onboarding, and both the sapling dialog's third argument and analytics read
     * it.
     */
    internal var userGameLevel: Int = 0

    /**
     * A single class handles all five buttons. onViewCreated passes the index: 0 is challenge, 1
     * forest, 2 shop, 3 reward and 4 sapling.
     */
    private class GameAreaClickListener(private val game: FragmentGame, private val viewId: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (viewId) {
                // Only logs analytics. If no forest is loaded, gameNumber is null and the message
                // reads "challenge number null."
                0 -> {
                    try {
                        val forestInfo = game.viewModel.forestInfoFlow.value
                        val gameNumber = forestInfo?.gameNumber
                        val trackParams = mapOf("message" to "Going to challenge number $gameNumber.")
                        AnalyticsManager.trackEventWithProperties("gameScreenChallengeClicked", trackParams)
                    } catch (e: Throwable) {
                        // Only these three exception types are swallowed. Any other type is
                        // rethrown to the caller.
                        if (e !is UninitializedPropertyAccessException && e !is NullPointerException && e !is IllegalStateException) {
                            throw e
                        }
                    }
                }
                1 -> {
                    // With a created forest, GameActivity opens through sceneResultLauncher, whose
                    // result callback is empty. Otherwise the forest creator screen starts.
                    if (game.viewModel.createdForestState.value as Boolean) {
                        try {
                            val intent = Intent(game.requireContext(), GameActivity::class.java)
                            game.sceneResultLauncher.launch(intent)
                            val trackParams = mapOf("forest_id" to "1")
                            AnalyticsManager.trackEventWithProperties("forest_clicked", trackParams)
                        } catch (e: Throwable) {
                            if (e !is UninitializedPropertyAccessException && e !is NullPointerException && e !is IllegalStateException) {
                                throw e
                            }
                        }
                    } else {
                        val intent = ForestCreatorActivity.createIntent(game.requireContext())
                        game.startActivity(intent)
                    }
                }
                2 -> {
                    // Open onboarding and sapling dialogs are closed first, so they do not stay
                    // underneath the shop.
                    game.onboardingDialog?.takeIf { it.isAdded }?.dismiss()
                    game.saplingDetailsDialog?.takeIf { it.isAdded }?.dismiss()
                    try {
                        game.viewModel.shopItemsState.value
                    } catch (e: Throwable) {
                        if (e !is UninitializedPropertyAccessException && e !is NullPointerException && e !is IllegalStateException) {
                            throw e
                        }
                    }
                    // The preference defaults to true, so the shop opens unless the flag was
                    // stored as false. The bottom navigation stays disabled until something calls
                    // setNavigationEnabled(true), as onDismiss does.
                    if (SharedPrefManager.getBoolean2(game.sharedPrefManager.context, "PREF_IS_API_LEVEL_HIGH", true)) {
                        game.setNavigationEnabled(false)
                        DialogViewBindingFragmentShop().show(game.parentFragmentManager, "shopDialog")
                    } else {
                        val apiLevelTooLowDialog = ApiLevelTooLowDialog()
                        apiLevelTooLowDialog.show(game.parentFragmentManager, "ApiLevelTooLowDialog")
                    }
                }
                3 -> {
                    // Starts the reward screen as a plain activity, with no result expected back.
                    game.startActivity(Intent(game.requireContext(), RewardActivity::class.java))
                }
                4 -> {
                    try {
                        val forestInfo = game.viewModel.forestInfoFlow.value
                        val saplings = forestInfo?.saplings
                        // Picks the first sapling whose stage is above 4. For stages [2, 5, 7]
                        // that is the stage-5 sapling; for [1, 3] nothing opens.
                        val filteredSaplings = saplings?.filter { it.stage > 4 }
                        val firstSapling = filteredSaplings?.firstOrNull()
                        firstSapling?.let {
                            game.saplingDetailsDialog?.takeIf { it.isAdded }?.dismiss()
                            val launchSource = game.userGameLevel
                            val pos = game.binding.gameView.getTreePosition(it)
                            // The third argument is true only when userGameLevel is 2.
                            val dialogFragment = SaplingDetailsDialogViewBindingFragment.newInstance(it, pos, (launchSource == 2))
                            game.saplingDetailsDialog = dialogFragment
                            dialogFragment.isFullScreen = true
                            val isOnboarding = it.stage == 0
                            dialogFragment.isOnboardingOverlayView = isOnboarding
                            dialogFragment.show(game.parentFragmentManager, "TreeNextStageFragment")
                            // The dismiss listener clears the tracked dialog, so the next tap
                            // builds a new one.
                            dialogFragment.dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                                override fun onDismiss(dialog: DialogInterface?) {
                                    game.saplingDetailsDialog = null
                                    if (isOnboarding) {
                                        game.onboardingDialog = null
                                    }
                                }
                            })
                        }
                    } catch (e: Throwable) {
                        if (e !is UninitializedPropertyAccessException && e !is NullPointerException && e !is IllegalStateException) {
                            throw e
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the forest-loading trace. Either the first accepted updateView or onPause stops it,
     * whichever comes first.
     */
    override fun onViewBound(savedInstanceState: Bundle?, binding: FragmentGameBinding) {
        PerformanceTracer.startTraceFor(mPerformanceTracer, "app_forest_loading")
        // Only result code 20 together with a selected_category extra reopens the shop, with its
        // arguments set to open that category's details. The "cosmetic" fallback applies only when
        // the extra exists but getStringExtra gives null.
        shopResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == 20) {
                val intent = result.data
                if (intent == null || !intent.hasExtra("selected_category")) {
                    return@registerForActivityResult
                }
                val category = intent.getStringExtra("selected_category") ?: "cosmetic"
                DialogViewBindingFragmentShop().apply {
                    arguments = Bundle().apply {
                        putBoolean("open_category_details", true)
                        putString("category_type", category)
                    }
                }.show(parentFragmentManager, "shopDialog")
            }
        }
        // Looked up in the host activity. setNavigationEnabled throws if it runs before this line.
        bottomNavigationView = requireActivity().findViewById(R.id.navigation)
        val statusBar = (activity as HomeActivity).window
        // The status bar keeps this color while the screen is shown. onDestroyView sets it back to
        // transparent.
        statusBar.statusBarColor = resources.getColor(R.color.forest_status_bar_color)
        sceneResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }
        // The result handling lives in separate callback classes that receive this fragment and
        // the binding.
        forestIntroResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), FragmentGameForestResultCallback(this, binding)
        )
        subscriptionResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), FragmentGameSubscriptionResultCallback(this)
        )
    }

    /**
     * Each menu item is enabled or disabled on its own; the bar itself stays visible.
     */
    internal fun setNavigationEnabled(enabled: Boolean) {
        for (i in 0 until bottomNavigationView.menu.size()) {
            val item = bottomNavigationView.menu.getItem(i)
            item.isEnabled = enabled
        }
    }
    /**
     * Set only when the host activity is HomeActivity, and cleared in onDetach.
     */
    var fragmentLoadedListener: FragmentLoadedListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeActivity) {
            fragmentLoadedListener = context
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs "sL_gameScreen" with the launch time in epoch milliseconds as a string.
        // onViewCreated logs the same event name again with other properties.
        lifecycleScope.launch {
            val launchTime = System.currentTimeMillis().toString()
            val launchProperties =  mapOf(
                Pair("Game Screen game launch time", launchTime))

            AnalyticsManager.trackEventWithProperties(
                "sL_gameScreen",
                launchProperties
            )
        }
    }

    /**
     * Dismisses onboarding, restores the status bar and hides the shovel, so none of them outlive
     * this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val dialog = onboardingDialog
        if (dialog != null && dialog.isAdded) {
            dialog.dismiss()
        }
        (activity as HomeActivity).window.statusBarColor = resources.getColor(android.R.color.transparent)
        viewModel.isShovelVisible.value = false
    }

    override fun onDetach() {
        super.onDetach()
        fragmentLoadedListener = null
    }

    override fun getScreenName(): String {
        return "Forest View"
    }

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGameBinding
        get() = FragmentGameBinding::inflate

    /**
     * Called when onboarding closes. It re-enables the tabs and passes -1 as the onboarding
     * progress.
     */
    override fun onDismiss() {
        setNavigationEnabled(true)
        viewModel.updateOnBoardingUserProgress(-1)
    }

    /**
     * Music stops here, except during a configuration change. A showing shop dialog window is
     * closed, and the loading trace is stopped if updateView has not stopped it already.
     */
    override fun onPause() {
        super.onPause()
        stopBackgroundSound()
        val shopDialog = parentFragmentManager.findFragmentByTag("shopDialog") as DialogFragment?
        shopDialog?.also { dialog ->
            dialog.dialog?.takeIf { it.isShowing }?.dismiss()
        }
        mPerformanceTracer.stopTrace("app_forest_loading")
    }

    /**
     * Each resume reinstalls the sound-toggle listener and starts music, which pairs with onPause.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as HomeActivity).hideSoundToggle(setupMusicButtonListener(this))
        startBackgroundSound()
    }

    /**
     * The settings button is visible only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        (requireActivity() as HomeActivity).setSettingsButtonVisible(true)
    }

    /**
     * Clears the sound-toggle listener and hides the settings button that onStart showed.
     */
    override fun onStop() {
        super.onStop()
        (requireActivity() as HomeActivity).hideSoundToggle(null)
        (requireActivity() as HomeActivity).setSettingsButtonVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentLoadedListener?.setExitListener(true, null)
        // All five buttons share GameAreaClickListener, told apart only by the index.
        binding.challengeButton.setOnClickListener(GameAreaClickListener(this,0))
        binding.forestButton.setOnClickListener(GameAreaClickListener(this,1))
        binding.shopButton.setOnClickListener(GameAreaClickListener(this,2))
        binding.rewardButton.setOnClickListener(GameAreaClickListener(this,3))
        binding.saplingButton.setOnClickListener(GameAreaClickListener(this,4))
        // Tapping the stats card shares the forest, drawn with the stats above it.
        binding.gameStats.root.setOnClickListener { lifecycleScope.launch { shareForestImage(this@FragmentGame) } }

        (requireActivity() as HomeActivity).hideSoundToggle(setupMusicButtonListener(this))
        // The view starts zoomed out, with the overlay enabled and the sapling and reward buttons
        // hidden.
        resetZoom()
        // Every collector runs in the view lifecycle scope. They are cancelled when the view is
        // destroyed, so their binding reads happen only while the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.settingsFlow.collectLatest { settings ->
                try {
                    val waterParticles = binding.gameView.waterParticles
                    // An unlocked feature forces the water particles on, whatever the settings
                    // say.
                    val isWaterAnimationEnabled = if (sharedPrefManager.isFeatureUnlocked()) true else settings.isWaterAnimationEnabled
                    waterParticles.isVisible = isWaterAnimationEnabled
                } catch (e: Throwable) {
                    if (e !is UninitializedPropertyAccessException && e !is NullPointerException && e !is IllegalStateException) {
                        throw e
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Progress that arrives sets userGameLevel and may trigger the first forest fetch,
            // which feeds the forestInfoFlow collector below.
            viewModel.userGameProgress.filterNotNull().collectLatest { onUserProgressLoaded(this@FragmentGame, it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each forest loaded is drawn; updateView skips one equal to the forest shown.
            viewModel.forestInfoFlow.filterNotNull().collectLatest { updateView(it, false) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The game view's animateView flag follows this flow. updateView reads it when
            // deciding whether to skip a redraw.
            viewModel.animateViewFlow.collectLatest { flag ->
                binding.gameView.animateView = flag
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.rewardFlow.collectLatest { reward ->
                binding.gameView.rewardView.isVisible = reward
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.createdForestFlow.collectLatest { createdForest ->
                try {
                    // resetZoom and setForestVisible also set this button's visibility, so
                    // whichever runs last wins.
                    binding.shopButton.visibility = if (createdForest) View.VISIBLE else View.GONE
                } catch (e: Throwable) {
                    if (e !is UninitializedPropertyAccessException && e !is NullPointerException && e !is IllegalStateException) {
                        throw e
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.debugModeFlow.collectLatest { debugMode ->
                try {
                    val challengeButton = binding.challengeButton
                    // An unlocked feature forces the challenge button visible. resetZoom sets it
                    // from isAnyArticleDone, so the latest writer decides.
                    val isDebugMode = if (sharedPrefManager.isFeatureUnlocked()) true else debugMode
                    challengeButton.visibility = if (isDebugMode) View.VISIBLE else View.GONE
                } catch (e: Throwable) {
                    if (e !is UninitializedPropertyAccessException && e !is NullPointerException && e !is IllegalStateException) {
                        throw e
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isAnimating.collectLatest { animating ->
                (requireActivity() as HomeActivity).enableSoundToggle(!animating)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.playSound.collectLatest { enabled ->
                (requireActivity() as HomeActivity).setSoundToggleEnabled(enabled)
            }
        }
        // launchSource is the host context's canonical class name. userGameLevel is whatever it
        // holds at this moment, which stays 0 until progress has been loaded.
        val launchSource = context?.javaClass?.canonicalName
        val userGameLevel = userGameLevel
        val launchProperties = mapOf(
            "launchSource" to launchSource.toString(),
            "userGameLevel" to userGameLevel
        )
        AnalyticsManager.trackEventWithProperties("sL_gameScreen", launchProperties)
        // Ends the tab-switch span only if that trace exists.
        val prof = PerformanceTracer.getInstance().getTrace("home_tab_switch-game")
        prof?.stopSpan("home_tab_switch")
    }

    /**
     * Runs when the shop exits. It clears the pending flag and refreshes the reward count in the
     * activity.
     */
    override fun onExit() {
        isExitPending = false
        (requireActivity() as HomeActivity).updateRewardCount()
    }

    /**
     * While the view model reports an animation, the incoming forest is dropped, not queued. A
     * non-animated update is skipped when the stored forest and the game view both already show
     * the same trees and the view is not animating. If reading the view's forest throws, the value
     * becomes null and the forest is redrawn.
     */
    private fun updateView(forestInfo: GameUtils.ForestInfo, isAnimated: Boolean) {
        val isAnimating = viewModel.isAnimating.value
        if (isAnimating) return
        if (!isAnimated) {
            val currentInfo = this.forestInfo
            if (currentInfo?.trees == forestInfo.trees) {
                val gameViewSapling = try { binding.gameView.forestInfo.trees } catch (e: Throwable) { null }
                if (gameViewSapling == forestInfo.trees && !binding.gameView.animateView) return
            }
        }
        this.forestInfo = forestInfo
        forestInfo.saplings.size
        try {
            setOverlayEnabled(false)
            binding.gameView.setOnSaplingClickListener(saplingClickListener(this))
            // The forest is treated as first-time when the stored PREF_USER_PROG equals -1.
            val isFirstTime = SharedPrefManager.getInt(sharedPrefManager.context, "PREF_USER_PROG") == -1
            // View.post queues the forest update on the UI thread, so it runs after the current
            // work completes and after runnables already queued.
            binding.gameView.post {
                binding.gameView.updateForest(forestInfo, isFirstTime, isAnimated)
            }
            // Onboarding is launched in the fragment's lifecycle scope, not the view's, so it is
            // not tied to this view's lifecycle.
            lifecycleScope.launch {
                startOnBoardingCoroutine(forestInfo)
            }
            mPerformanceTracer.stopTrace("app_forest_loading")
        } catch (e: Throwable) {
            if (e !is UninitializedPropertyAccessException && e !is NullPointerException && e !is IllegalStateException) {
                throw e
            }
        }
    }

    /**
     * Showing the forest switches to the sapling and reward buttons and hides the shop, challenge
     * and game progress. Hiding it hides the shovel and goes back through resetZoom.
     */
    internal fun setForestVisible(visible: Boolean) {
        if (visible) {
            viewModel.isShovelVisible.value = true
            binding.saplingButton.isVisible = true
            binding.rewardButton.isVisible = true
            binding.shopButton.isVisible = false
            binding.challengeButton.isVisible = false
            (requireActivity() as HomeActivity).setGameProgressVisible(false)
        } else {
            viewModel.isShovelVisible.value = false
            resetZoom()
        }
    }

    /**
     * Restores the zoomed-out layout. The overlay is brought to the front and enabled, the buttons
     * are reset, and zoom offsets go to zero.
     */
    private fun resetZoom() {
        binding.overlayView.bringToFront()
        setOverlayEnabled(true)
        binding.saplingButton.isVisible = false
        binding.rewardButton.isVisible = false
        // The challenge button is shown only once any article is done.
        val articleDoneVisible = if (SharedPrefManager.getInstance().isAnyArticleDone()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.challengeButton.visibility = articleDoneVisible
        binding.shopButton.isVisible = true
        (activity as HomeActivity).updateTopMargin()
        val zoomLayout = binding.zoomLayout
        val dimens = GameUtils.defaultZoomLevel
        val d = -0.0f
        zoomLayout.offsetX = d
        zoomLayout.offsetY = d
        zoomLayout.lastOffsetX = d
        zoomLayout.lastOffsetY = d
        val defaultScale = 1.0

        // The scale never drops below 1. For example, defaultZoomLevel 10 gives 2.0, while 3 gives
        // 0.6, which is raised to 1.0.
        zoomLayout.scale = kotlin.math.max(defaultScale, defaultScale * dimens.toDouble()*0.2).toFloat()
        zoomLayout.applyScale()
        val isAnyArticleDone = SharedPrefManager.getInstance().isAnyArticleDone()
        (requireActivity() as HomeActivity).setGameProgressVisible(isAnyArticleDone)
    }

    /**
     * Plays nothing unless KEY_IS_FOREST_SOUND_ENABLE is true, and that key defaults to false. An
     * existing player is resumed. Otherwise a looping player at 0.1 volume is created for the
     * current forest id.
     */
    fun startBackgroundSound() {
        if (!sharedPrefManager.preferences.getBoolean("KEY_IS_FOREST_SOUND_ENABLE", false)) return
        if (ThriveApplication.getInstance().mediaPlayer != null) {
            ThriveApplication.getInstance().mediaPlayer!!.start()
        } else {
            (requireActivity() as HomeActivity).setSoundToggleEnabled(true)
            val job = viewLifecycleOwner.lifecycleScope.launch {
                val context = sharedPrefManager.context
                val currentForestId = SharedPrefManager.getInt(context, "PREF_CURRENT_FOREST_ID")
                // MediaPlayer.create returns null when it fails, and the null check below handles
                // that case.
                ThriveApplication.getInstance().mediaPlayer = MediaPlayer.create(sharedPrefManager.context, getForestAudioResourceByForestId(currentForestId))
                if (ThriveApplication.getInstance().mediaPlayer != null) {
                    ThriveApplication.getInstance().mediaPlayer!!.isLooping = true
                    ThriveApplication.getInstance().mediaPlayer!!.setVolume(0.1f, 0.1f)
                    ThriveApplication.getInstance().mediaPlayer!!.start()
                }
            }
            // When the creating job completes, the toggle is set to whether the player is actually
            // playing.
            job.invokeOnCompletion {
                (requireActivity() as HomeActivity).setSoundToggleEnabled(getBackgroundPlayer()?.isPlaying == true)
            }
        }
    }

    // Without the unlocked feature the first state is skipped
    fun onForestStateChanged(settingState: Int) {
        // For example, with the feature locked, state 0 maps to case 1, an animated update, and
        // state 1 falls to the default update. With the feature unlocked, state 0 calls
        // updateForest(forestInfo, false, true).
        when (if (sharedPrefManager.isFeatureUnlocked()) settingState else settingState + 1) {
            0 -> viewModel.forestInfoFlow.value?.let { forestInfo ->
                binding.gameView.updateForest(forestInfo, false, true)
            }
            1 -> viewModel.forestInfoFlow.value?.let { forestInfo ->
                binding.gameView.updateForest(forestInfo, isAnimated = true)
            }
            else -> viewModel.forestInfoFlow.value?.let { forestInfo ->
                binding.gameView.updateForest(forestInfo)
            }
        }
    }

    
    /**
     * Skipped while the activity is changing configuration, so music carries on across the change.
     * Otherwise the player is stopped if playing, released and set to null, so the next start
     * creates a fresh one.
     */
    fun stopBackgroundSound() {
        if (activity != null && requireActivity().isChangingConfigurations) return
        if (ThriveApplication.getInstance().mediaPlayer?.isPlaying == true) {
            ThriveApplication.getInstance().mediaPlayer?.stop()
        }
        ThriveApplication.getInstance().mediaPlayer?.release()
        ThriveApplication.getInstance().mediaPlayer = null
    }
    /**
     * A hidden overlay is also made non-clickable, and a shown overlay clickable.
     */
    private fun setOverlayEnabled(enabled: Boolean) {
        binding.overlayView.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.overlayView.isClickable = enabled
    }

    /**
     * Runs only when no onboarding dialog is tracked, the settings allow onboarding, and some
     * sapling has a stage above 0. Level 1 shows the onboarding dialog. Level 2 opens details for
     * the first sapling with an actionDay above 0.
     */
    private suspend fun startOnBoardingCoroutine(forestInfo: GameUtils.ForestInfo) {
        val shouldShowOnboarding = SettingsManager.shouldShowOnboardingGame()
        if (onboardingDialog == null && shouldShowOnboarding) {
            if (forestInfo.saplings.any { it.stage > 0 }) {
                if (userGameLevel == 1) {
                    // Records the first sapling's id in the shared view model before the
                    // onboarding dialog is shown.
                    viewModel.firstSaplingId = forestInfo.saplings.firstOrNull()?.id
                    onboardingDialog = DialogViewBindingGameOnboarding()
                    onboardingDialog?.onDismissListener = this
                    onboardingDialog?.show(childFragmentManager, "oBoardingDialog")
                    // Runs the pending show at once, so the dialog is added before the coroutine
                    // continues.
                    childFragmentManager.executePendingTransactions()
                } else if (userGameLevel == 2) {
                    try {
                        val sapling = forestInfo.saplings.find { it.actionDay > 0 }
                        sapling?.let {
                            SaplingDetailsDialogViewBindingFragment.newInstance(it, binding.gameView.getTreePosition(it), true).apply {
                                // The dialog fragment owns its dialog's dismiss listener, so its
                                // closing is heard through the fragment's own listener.
                                val seedClick = FragmentGameSeedClick(this@FragmentGame, hashMapOf("treeName" to it.name))
                                // All listener calls are delegated to FragmentGameSeedClick except
                                // onDismiss. That method also turns off onboarding visibility and
                                // shows the badge modal.
                                onMeditateClickListener = object : SaplingDetailsDialogViewBindingFragment.OnMeditateClickListener by seedClick {
                                    override fun onDismiss() {
                                        seedClick.onDismiss()
                                        SettingsManager.setOnboardingGameVisible(false)
                                        Utils.buildCenterModalDialog(
                                            this@FragmentGame.requireContext(),
                                            this@FragmentGame.getString(R.string.badge_earned_title, "Baby Tree Grown"),
                                            this@FragmentGame.getString(R.string.baby_tree_message)
                                        )
                                    }
                                }
                                // This dialog is added to childFragmentManager, while the sapling
                                // button adds its dialog to parentFragmentManager under the same
                                // tag.
                                show(this@FragmentGame.childFragmentManager, "TreeNextStageFragment")
                            }
                        }
                    } catch (interruptException: Throwable) {
                        if (interruptException !is UninitializedPropertyAccessException &&
                            interruptException !is NullPointerException &&
                            interruptException !is IllegalStateException) {
                            throw interruptException
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun getBackgroundPlayer(): MediaPlayer? {
            return ThriveApplication.getInstance().mediaPlayer
        }

        @JvmStatic
        fun captureBitmap(view: ViewGroup): Bitmap {
            val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(image)
            view.layout(view.left, view.top, view.right, view.bottom)
            view.draw(canvas)
            view.background = null
            return image
        }

        @JvmStatic
        fun onUserProgressLoaded(fragment: FragmentGame, userProgress: UserGameProgress) {
            fragment.viewModel.userGameProgress.value = userProgress
            fragment.userGameLevel = userProgress.level
            if (fragment.viewModel.forestInfoFlow.value == null) {
                fragment.viewModel.viewModelScope.launch {
                    fragment.viewModel.fetchForest(fragment)
                }
            }
        }

        @JvmStatic
        fun updateUserGameStats(fragment: FragmentGame) {
            try {
                val binding = fragment.binding
                fragment.lifecycleScope.launch {
                    updateUserGameStatsState(fragment, binding)
                }
            } catch (e: Throwable) {
                if (e !is UninitializedPropertyAccessException &&
                    e !is NullPointerException &&
                    e !is IllegalStateException) {
                    throw e
                }
            }
        }
    }
}
