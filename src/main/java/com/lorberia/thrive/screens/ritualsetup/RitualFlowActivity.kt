/*
 * Runs the ritual-setup onboarding as a chain of content-defined fragments, then records the
 * rewards earned and opens the home screen. bindViews requests content for a fixed anchor, and the
 * first content delivered, from cache or network, goes to loadContent, which builds a
 * node-name-to-fragment map and two flow paths before initFlow shows the "$start" node. Fragments
 * report actions through onAction, and an ordinary action name is the next node, shown by
 * changeFragment, which pushes it on flowStack and updates the step bar through setupProgress.
 * Back navigation pops that stack. The "$finish" action grants the session rewards, saves them,
 * adds their per-type totals into the user's game progress and then launches HomeActivity.
 */
package com.lorberia.thrive.screens.ritualsetup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.atom.habit.meditation.mood.R
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.VMBaseActivity
import com.lorberia.thrive.common.ui.StepProgressBar
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment
import com.lorberia.thrive.common.ui.content.fragment.ContentFragmentManager
import com.lorberia.thrive.common.ui.content.state.StateStore
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.databinding.ActivityRitualFlowBinding
import com.lorberia.thrive.domain.usecase.GameUtil
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.events.GiveRewardEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.models.content.Content
import com.lorberia.thrive.models.content.FlowPath
import com.lorberia.thrive.models.game.GameSession
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserReward
import com.lorberia.thrive.onboarding.OnboardingDataHandler
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.reward.RewardActivity
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.store.game.RewardStore
import com.lorberia.thrive.store.game.UserGameProgressStore
import com.lorberia.thrive.store.game.UserRewardStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.util.HashMap
import java.util.Stack
import java.util.UUID

/**
 * Acts as the action listener for every ContentBaseFragment it attaches, and answers state lookups
 * from the shared StateStore map.
 */
class RitualFlowActivity :
    VMBaseActivity<RitualFlowViewModel, ActivityRitualFlowBinding>(),
    RewardStore.OnCompleteListener,
    ContentBaseFragment.ActionEventListener,
    StateStore {

    /**
     * The primary flow path, chosen as element 0 of the parsed paths; setupProgress checks it
     * before secondaryFlowPath.
     */
    private var flowPath: FlowPath? = null
    private var content: Content? = null
    /**
     * Maps a node name such as "$start" to its fragment; changeFragment only shows names found
     * here.
     */
    private val fragments = HashMap<String, Fragment>()
    private val fragmentTags = HashMap<String, String>()
    /**
     * Node names in the order shown, with the one on screen on top; its size is reported as the
     * page number.
     */
    private val flowStack = Stack<String>()
    internal var pageNumber = 0
    /**
     * Created and saved once in bindViews if still null; "$finish" adds rewards to it and
     * updateUserRewardsInDb empties them again.
     */
    private var gameSession: GameSession? = null

    val sharedPrefManager: SharedPrefManager by lazy {
        SharedPrefManager.getInstance()
    }

    private val userRewardStore by lazy {
        UserRewardStore.getInstance()
    }

    private val userGameProgressStore by lazy {
        UserGameProgressStore()
    }
    /**
     * Per-reward-type totals, replaced with a new map on each save; a reward with no type is
     * counted under the empty-string key.
     */
    private var rewardCounts = HashMap<String, Long?>()
    private var secondaryFlowPath: FlowPath? = null

    /**
     * Built on first access: the saved progress if prefs hold one, otherwise a new level-1
     * progress with a random id that is saved to prefs and sent to the view model, so creation
     * happens at most once per instance.
     */
    private val _userGameProgress by lazy {
        var userGameProgress = sharedPrefManager.userGameProgressOrNull
        if (userGameProgress == null) {
            userGameProgress =
                UserGameProgress(level = 1, id = UUID.randomUUID().toString())
            sharedPrefManager.saveUserGameProgress(userGameProgress)
            this.viewModel.createUserGameProgress(userGameProgress)
        }
        userGameProgress
    }

    val userGameProgress: UserGameProgress get() = _userGameProgress

    /**
     * Filled from the game session on "$finish" and passed to RewardActivity when that activity is
     * launched.
     */
    private val userRewards = ArrayList<UserReward>()
    private val rewards = ArrayList<UserReward>()
    private val rewardsMap = emptyMap<String, Long>()
    /**
     * Accumulates the properties of every navigation action, later keys overwriting earlier ones.
     */
    private val eventParams = mutableMapOf<String, Any?>()

    override fun getBindingInflater() = ActivityRitualFlowBinding::inflate
    override fun provideViewModelClass() = RitualFlowViewModel::class.java

    override fun isActionEnabled() = true

    /**
     * Returns the back button layout of the flow navigation header
     *
     * @return
     */
    fun getBackButtonLayout(): LinearLayout {
        return binding.flowNavigationHeader.llBtnBack
    }

    /**
     * Returns the step progress bar of the flow navigation header
     *
     * @return
     */
    fun getProgressBar(): StepProgressBar {
        return binding.flowNavigationHeader.pbSteps
    }

    /**
     * Marks onboarding as not complete before the flow starts, so the flag stays false until
     * something else sets it.
     */
    override fun bindViews(viewModel: RitualFlowViewModel, binding: ActivityRitualFlowBinding) {
        SharedPrefManager.getInstance().saveBoolean("KEY_IS_ONBOARDING_COMPLETE", false)
        val onboardingWithoutContentAnchorId = "onboarding_without_anchor_v8"

        if (onboardingWithoutContentAnchorId.isBlank()) {
            CrashLogger.logException(AtomException.IsNotValidToProceed(this,"routineID: $onboardingWithoutContentAnchorId"))
            finish()
            return
        }
        // The result arrives asynchronously through the LiveData observed below, so the header
        // setup further down runs before any content is shown.
        OnboardingDataHandler.loadContent(viewModel.contentRepository, onboardingWithoutContentAnchorId)
        // Only the first bind creates a session; it is saved to prefs right away so the reward
        // code can read and update it.
        if (gameSession == null) {
            gameSession = GameSession()
            GameUtil.createGameSession(gameSession)
            sharedPrefManager.saveGameSession(gameSession)
        }

        // A fetch failure ends the activity, leaving the flow without content.
        OnboardingDataHandler.failedToRetrieveContent.observe(this) { contentFetchFailed ->
            if (contentFetchFailed) {
                CrashLogger.logException(AtomException.IsNotValidToProceed(this, "Content Fetched from $onboardingWithoutContentAnchorId was null"))
                finish()
            }
        }

        // Cache and network both deliver content, and the this.content == null check lets only the
        // first non-null one build the flow, so a later network result never rebuilds fragments
        // mid-flow.
        OnboardingDataHandler.result.observe(this) { content ->
            if (content != null) {
                if (this.content == null) {
                    this.content = content
                    loadContent(content)
                }
            }
        }
        OnboardingDataHandler.resultFromNetwork.observe(this) { content ->
            if (content != null) {
                if (this.content == null) {
                    this.content = content
                    loadContent(content)
                }
            }
        }

        getProgressBar().visibility = View.INVISIBLE
        getBackButtonLayout().visibility = View.INVISIBLE
        this.binding.flowNavigationHeader.tvFragmentTitle.visibility = View.GONE
        this.binding.flowNavigationHeader.headerAction.visibility = View.GONE
        // The back button is narrowed to 16dp and the bar gets an 8dp top margin; both layouts are
        // assumed to sit in a RelativeLayout, and the casts throw otherwise.
        val params: RelativeLayout.LayoutParams =
            getBackButtonLayout().layoutParams as RelativeLayout.LayoutParams
        params.width = resources.getDimensionPixelSize(R.dimen.space_16dp)
        val progressBarParams = getProgressBar().layoutParams as RelativeLayout.LayoutParams
        progressBarParams.topMargin = resources.getDimensionPixelSize(R.dimen.space_8dp)
        AnalyticsManager.trackEvent("sL_ritualSetupScreen")
    }

    /** Shows the fragment of the given node, or finishes the flow at its end node */
    fun changeFragment(fragmentName: String) {
        // Only arriving at "$start" waits for its fragment to resume; the wait runs in a
        // coroutine, so navigation continues at once.
        if ("\$start" == fragmentName) {
            lifecycleScope.launch {
                removeBackGesture()
            }
        }

        if ("\$finish" == fragmentName) {
            finish()
            return
        }
        // Runs before the fragment lookup, so the progress bar updates even for a name that then
        // fails to resolve.
        setupProgress(fragmentName)
        val transaction = supportFragmentManager.beginTransaction()
        // Only exit animations are set, 0 meaning none for enter and pop-enter, so the outgoing
        // fragment fades out quickly.
        transaction.setCustomAnimations(0,R.anim.fade_out_faster,0,R.anim.fade_out_faster)
        val frag = fragments[fragmentName]
        if (frag != null) {
            transaction.replace(R.id.fragment, frag, null)
            val fragment = fragments[fragmentName]
            // The user id is added only when the fragment already has an arguments bundle; if it
            // has none, arguments stays null.
            fragment?.arguments = fragment?.arguments?.apply {
                putString("userID", FirebaseAuth.getInstance().currentUser?.uid)
            }
        } else {
            // An unknown node name is logged and nothing is pushed, so the current fragment and
            // flowStack stay as they were.
            CrashLogger.logException(
                AtomException.IsNotValidToProceed(
                    this,
                    "Next Frag Tag $fragmentName for ${OnboardingDataHandler.result}"
                ),
            )
            return
        }
        // Each transition here is added to the fragment back stack, while onBackPressed drives
        // navigation from flowStack itself.
        transaction.addToBackStack(null)
        transaction.commit()
        flowStack.add(fragmentName)
        trackPageNumber(flowStack.size)
    }

    /**
     * Suspends until the "$start" fragment reaches the resumed state; requireNotNull throws if no
     * "$start" fragment was built.
     */
    private suspend fun removeBackGesture() {
        requireNotNull(fragments["\$start"]).whenResumed {
        }
    }

    /**
     * Shows the first node without a back-stack entry and leaves flowStack at size 1, so a back
     * press there finishes the activity.
     */
    fun initFlow() {
        val frag = fragments["\$start"]
        val transaction = supportFragmentManager.beginTransaction()
        // Throws if the content defines no "$start" fragment; the call from loadContent catches
        // this and finishes.
        transaction.replace(R.id.fragment, frag!!, null)
        transaction.commit()
        flowStack.push("\$start")
        setupProgress("\$start")
        lifecycleScope.launch {
            removeBackGesture()
        }
    }

    /**
     * Every launch finishes this activity; targets other than RewardActivity also get NEW_TASK and
     * CLEAR_TASK, which clear the task so back cannot return to the flow.
     */
    fun launchNextActivity(activityClass: Class<*>) {
        TimeLogger.logMessage { "Launching next activity" }
        val intent = Intent(this, activityClass)
        if (activityClass == RewardActivity::class.java) {
            intent.putParcelableArrayListExtra("INTENT_USER_REWARDS", userRewards)
            intent.putParcelableArrayListExtra("INTENT_REWARDS", rewards)
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        finish()
    }

    /**
     * Builds the flow's fragments and paths from the fetched content and starts the flow
     *
     * @param content
     */
    fun loadContent(content: Content) {
        val contentString: String
        try {
            contentString = content.content
        } catch (e: Exception) {
            CrashLogger.logException(e)
            finish()
            return
        }
        try {
            // Old fragments and the primary path are dropped before parsing, so a failed parse
            // leaves no stale flow behind.
            fragments.clear()
            flowPath = null
        } catch (e: Exception) {
            CrashLogger.logException(e)
            finish()
            return
        }
        try {
            fragmentTags.clear()
            fragments.putAll(ContentFragmentManager.getFragments(contentString))
            // The content must define at least two flow paths; with fewer, the index throws and
            // the catch below finishes the activity.
            flowPath = ContentFragmentManager.getFlowPaths(contentString)[0]
            secondaryFlowPath = ContentFragmentManager.getFlowPaths(contentString)[1]
            fragmentTags.putAll(ContentFragmentManager.getFragmentTags(contentString))
            // After initFlow the stack holds only "$start", so page number 1 is reported next.
            initFlow()
            trackPageNumber(flowStack.size)
            getProgressBar().visibility = View.VISIBLE
            binding.contentFragmentHolder.loader.visibility = View.GONE
            binding.contentFragmentHolder.fragment.visibility = View.VISIBLE
            PerformanceTracer.getInstance().stopTrace("create_ritual")
        } catch (e: Exception) {
            CrashLogger.logException(e)
            finish()
        }
    }

    /**
     * Reads the shared map in the StateStore companion, so every StateStore reads the same values.
     */
    override fun getState(key: String): String? {
        return StateStore.states[key]
    }

    /**
     * Updates the step progress bar for the given fragment name and hides the back button
     *
     * @param fragmentName
     */
    fun setupProgress(fragmentName: String) {
        // With no primary path loaded, only the back-button lines at the end take effect.
        if (flowPath != null) {
            // nodePathIDMap gives a 1-based path number; for example, if node "b" maps to 2 and
            // path 2 has nodes [a, b, c], the bar shows step 2 of max 3.
            if (flowPath!!.nodePathIDMap[fragmentName] != null) {
                getProgressBar().alpha = 1f
                getProgressBar().visibility = View.VISIBLE
                val index = flowPath!!.nodePathIDMap[fragmentName]!!
                val path = flowPath!!.paths[index - 1]
                val nodeIndex = path.nodes.indexOf(fragmentName)
                val numNodes = path.nodes.size
                getProgressBar().max = numNodes
                // The primary path sets its step 360 ms later, after max is applied, while the
                // secondary branch sets it at once.
                lifecycleScope.launch {
                    delay(360L)
                    getProgressBar().step = nodeIndex + 1
                }
            } else if (secondaryFlowPath!!.nodePathIDMap[fragmentName] != null) {
                getProgressBar().alpha = 1f
                getProgressBar().visibility = View.VISIBLE
                val index = secondaryFlowPath!!.nodePathIDMap[fragmentName]!!
                val path = secondaryFlowPath!!.paths[index - 1]
                val nodeIndex = path.nodes.indexOf(fragmentName)
                val numNodes = path.nodes.size
                getProgressBar().step = nodeIndex + 1
                getProgressBar().max = numNodes
            } else {
                // A node on neither path slides the bar up by its own height while fading over 500
                // ms, then resets the offset and hides it so later nodes can show it in place
                // again.
                getProgressBar()
                    .animate()
                    .translationY(-getProgressBar().height.toFloat())
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                getProgressBar().translationY = 0f
                                getProgressBar().visibility = View.GONE
                            }
                        },
                    )
            }
        }
        // Back Button
        getBackButtonLayout().visibility = View.GONE
        // The second assignment wins, so the back button ends up invisible but still keeps its
        // layout space.
        getBackButtonLayout().visibility = View.INVISIBLE
    }

    /**
     * Errors from analytics are swallowed so that tracking never interrupts navigation.
     */
    fun trackPageNumber(flowSize: Int) {
        try {
            val params = HashMap<String, Any>()
            params["Page Number"] = flowSize
            AnalyticsManager.trackEventWithProperties(
                "RITUAL_SETUP",
                params,
            )
        } catch (e: Exception) {
            // analytics failures are ignored
        }
    }

    /**
     * Connects each content fragment to onAction as it attaches; other fragment types are left
     * alone.
     */
    override fun onAttachFragment(fragment: android.app.Fragment) {
        val attached: Any = fragment
        if (attached is ContentBaseFragment) {
            attached.actionEventListener = this
        }
    }

    /*****
     * HANDLE EVENTS
     */
    fun onBackButtonClick(view: View?) {
        onBackPressed()
    }

    override fun onBackPressed() {
        // At least two entries are needed, since the top one is dropped and the one under it is
        // shown again; with one or none the flow ends.
        if (!flowStack.empty() && flowStack.size > 1) {
            flowStack.pop()
            // changeFragment pushes the node it shows, so the previous node is popped before it is
            // shown again. For example, [$start, a, b] becomes [$start] after both pops and
            // [$start, a] after changeFragment.
            val previous = flowStack.pop()
            changeFragment(previous)
        } else {
            finish()
        }
    }

    /**
     * If the fragment wants the action key to take the user the next fragment, do so HERE
     *
     * @param actionEvent
     */
    override fun onAction(actionEvent: ActionEvent) {
        // A String payload names a raw sound resource that is played before the action is handled.
        val payload = actionEvent.payload
        if (payload is String) {
            val stopSoundRipple = MediaPlayer.create(
                this,
                resources.getIdentifier(
                    payload,
                    "raw",
                    packageName
                )
            )
            stopSoundRipple.start()
            // The player is stopped, reset and released once playback completes.
            stopSoundRipple.setOnCompletionListener {
                stopSoundRipple.stop()
                stopSoundRipple.reset()
                stopSoundRipple.release()
            }
        }
        // The action name picks the outcome: "$finish" saves rewards, "ERROR_FRAGMENT" restarts
        // the process, and any other name is the next node to show.
        val actionName = actionEvent.name
        if ("\$finish" == actionName) {
            // Rewards for the event type are added to gameSession, which is saved before its
            // reward values are copied out.
            GameUtil.giveReward(gameSession, actionEvent.type, rewardsMap)
            sharedPrefManager.saveGameSession(gameSession)
            userRewards.clear()
            userRewards.addAll(gameSession?.userRewards?.map { it.value } ?: listOf())
            updateUserRewardsInDb()
        } else if ("ERROR_FRAGMENT" == actionName) {
            // Restarts the whole app process instead of navigating.
            ProcessPhoenix.triggerRebirth(this)
        } else {
            if (actionEvent.properties != null) {
                // The properties are cast unchecked to a String-keyed map before merging.
                eventParams.putAll(actionEvent.properties as Map<String, Any?>)
            }
            changeFragment(actionName)
        }
    }

    /** Saves the earned rewards and sums the reward quantities per reward type */
    private fun updateUserRewardsInDb() {
        // This runs in the application scope so the saving and counting below continue even if
        // this activity goes away.
        ThriveApplication.applicationScope.launch {
            userRewardStore.saveRewards(userRewards, null)
            // Totals are recounted from scratch each time, for example rewards GEM 2, GEM 3 and
            // COIN 1 give {GEM: 5, COIN: 1}.
            rewardCounts = HashMap()
            for (reward in userRewards) {
                var count = 0L
                if (rewardCounts.containsKey(reward.rewardType?.name ?: "")) {
                    count = requireNotNull(rewardCounts[reward.rewardType?.name ?: ""])
                }
                rewardCounts[reward.rewardType?.name ?: ""] = count + reward.quantity
            }
            // Stored totals are then added in, so with a stored GEM of 10 the example becomes GEM
            // 15, and stored types with no new reward keep their value.
            if (!userGameProgress.rewardQty.isNullOrEmpty()) {
                for ((key, value) in requireNotNull(userGameProgress.rewardQty)) {
                    val existing = if (rewardCounts.containsKey(key)) {
                        requireNotNull(rewardCounts[key])
                    } else {
                        0L
                    }
                    rewardCounts[key] = existing + value
                }
            }
            // Starts its own lifecycleScope coroutine and returns at once, so the session rewards
            // are cleared and saved without waiting for that update.
            updateUserGameProgress()
            gameSession?.userRewards = HashMap()
            sharedPrefManager.saveGameSession(gameSession)
        }
    }

    /** Stores the summed reward quantities in the user's game progress */
    private fun updateUserGameProgress() {
        lifecycleScope.launch {
            // The view model gets a copy in which null totals become 0.
            val result = viewModel.updateUserGameProgress(
                rewardCounts.mapValues { it.value ?: 0L }.toMutableMap(),
                userGameProgress,
            )
            // Success, failure and a thrown exception all lead to HomeActivity; the two loading
            // results do not navigate.
            when (result) {
                is Result.Success -> {
                    try {
                        (result.data as Task<*>).await()
                        // Local progress is changed and saved only after the awaited Task
                        // completes, so a failed remote update leaves the prefs copy unchanged.
                        if (userGameProgress.rewardQty == null) {
                            userGameProgress.rewardQty = HashMap()
                        }
                        // Each key from the merged totals overwrites the stored quantity, and keys
                        // absent from the totals keep their old value.
                        for ((key, value) in rewardCounts) {
                            requireNotNull(userGameProgress.rewardQty)[key] = value ?: 0L
                        }
                        sharedPrefManager.saveUserGameProgress(userGameProgress)
                        launchNextActivity(HomeActivity::class.java)
                    } catch (e: Exception) {
                        CrashLogger.logException(e)
                        Result.failed(e)
                        launchNextActivity(HomeActivity::class.java)
                    }
                }
                is Result.Failure -> launchNextActivity(HomeActivity::class.java)
                is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
                is Result.Loading.FromCache -> Result.loadingFromCache()
            }
        }
    }

    override fun onGiveReward(giveReward: GiveRewardEvent) {
    }

    companion object
}
