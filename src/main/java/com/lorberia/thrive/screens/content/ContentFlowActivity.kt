/*
 * Runs one task's content flow and closes it out. The task is an article or a meditation, and the
 * flow is a JSON graph of screens. bindViews reads the task and its journey from the intent and
 * looks up views. initializeContent allocates the reward collections and wires the view model
 * observers. When content arrives, onContentReceived turns each node into a fragment and commits
 * the start node. Fragments then call onAction: plain steps move through changeFragment and earn
 * per-node rewards, and a completing action runs handleTaskEvent, which folds the session rewards
 * into the stored game progress and hands off to the reward or home screen. The fields fragments,
 * flowStack, rewardedTaskIds, gameSession, pendingEvents and eventsReady are shared by all of
 * these paths. initRewards needs the currentTask and journeyId that bindViews sets, so bindViews
 * must run before initializeContent.
 */
package com.lorberia.thrive.screens.content

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseActivity
import com.lorberia.thrive.common.ui.AtomToast
import com.lorberia.thrive.common.ui.StepProgressBar
import com.lorberia.thrive.common.ui.content.fragment.ContentAudioFragment
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment
import com.lorberia.thrive.common.ui.content.fragment.ContentFragmentDataFactory
import com.lorberia.thrive.common.ui.content.fragment.ContentFragmentFactory
import com.lorberia.thrive.common.ui.content.fragment.ContentFragmentManager
import com.lorberia.thrive.common.ui.content.fragment.ContentQuizFragment
import com.lorberia.thrive.common.ui.content.fragment.ContentQuizInputFragment
import com.lorberia.thrive.common.ui.content.fragment.ContentQuizResultFragment
import com.lorberia.thrive.common.ui.content.fragment.ContentTextQuizFragment
import com.lorberia.thrive.common.ui.content.fragment.PreferencesDurationFragment
import com.lorberia.thrive.common.ui.content.fragment.PreferencesMusicSoundFragment
import com.lorberia.thrive.common.ui.content.fragment.PreferencesSilenceFragment
import com.lorberia.thrive.common.ui.content.fragment.PreferencesVoiceFragment
import com.lorberia.thrive.common.ui.content.state.StateStore
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.common.utils.combine
import com.lorberia.thrive.common.utils.combineWith
import com.lorberia.thrive.common.utils.hideKeyboard
import com.lorberia.thrive.databinding.ActivityContentFlowBinding
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.home.getTaskType
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.usecase.GameUtil
import com.lorberia.thrive.engine.IEventManager
import com.lorberia.thrive.engine.presenter.PresenterStatus
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.events.DimEvent
import com.lorberia.thrive.events.GiveRewardEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.AtomNotificationManager
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.content.Content
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.models.content.FlowPath
import com.lorberia.thrive.models.course.TaskEventType
import com.lorberia.thrive.models.game.GameSession
import com.lorberia.thrive.models.game.Reward
import com.lorberia.thrive.models.game.RewardReferenceType
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.models.game.Streak
import com.lorberia.thrive.models.game.StreakType
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserReward
import com.lorberia.thrive.models.game.UserStreak
import com.lorberia.thrive.models.preferences.JourneyPreferences
import com.lorberia.thrive.onboarding.NewUserDataHandler
import com.lorberia.thrive.screens.home.DialogNoInternet
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.reward.RewardActivity
import com.lorberia.thrive.screens.reward.fragment.DialogLostReward
import com.lorberia.thrive.screens.ritualsetup.RitualFlowViewModel
import com.lorberia.thrive.screens.survey.FullScreenSurveyActivity
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.AndroidEntryPoint
import io.intercom.android.sdk.Intercom
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Date
import java.util.Stack
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * The activity is the listener for its fragments: they call onAction for navigation and
 * completion, onDim for dimming and onVisible for layout sizing. RewardHelper calls back through
 * launchReward and onGiveReward, the lost-reward dialog through onConfirm and onContinue, and
 * getState answers StateStore lookups.
 */
@AndroidEntryPoint
class ContentFlowActivity :
    Hilt_ContentFlowActivity<ContentFlowViewModel, ActivityContentFlowBinding>(),
    DialogLostReward.OnClickListener,
    ContentBaseFragment.ActionEventListener,
    ContentBaseFragment.DimEventListener,
    ContentBaseFragment.OnVisibleListener, RewardHelper.OnRewardCompleteEvent, StateStore {

    internal var isFromOnboarding = false
    /**
     * Starts as true and is replaced by the KEY_MEDITATION extra, which also defaults to true. A
     * start without that extra is therefore treated as a meditation.
     */
    var isMeditation = true
    /**
     * One of the two gates of fetchRewards. fetchStreaks clears it and sets it again once the
     * streak list is filled, or at once when no streak type is tracked.
     */
    internal var streaksLoaded: Boolean = false
    /**
     * The other gate of fetchRewards. It follows the view model's rewardsEnabled LiveData, and a
     * null value counts as false.
     */
    internal var rewardsEnabled: Boolean = false
    internal var contentId: String? = null
    internal var content: Content? = null
    /**
     * Flow node keys that have already earned a step reward, so grantRewards pays each node at
     * most once per content load. It is created in initializeContent; until then grantRewards
     * would fail on it.
     */
    private var rewardedTaskIds: HashSet<String>? = null
    /**
     * Maps each node key of the loaded flow to its fragment. onContentReceived clears it, and
     * loadFlowContent fills it. Navigation looks fragments up here by the action's next key.
     */
    val fragments: HashMap<String, ContentBaseFragment> = HashMap()
    /**
     * Node key to image path for the loaded flow. showFirstFragment preloads all of them into
     * Glide once the first screen is committed.
     */
    private val imageUrls: HashMap<String, String> = HashMap()
    /**
     * The two path sets built from the raw flow JSON, index 0 and index 1 of getFlowPaths.
     * setupProgress checks a node against the main set first, then the auxiliary set.
     */
    private var mainFlowPath: FlowPath? = null
    private var auxFlowPath: FlowPath? = null
    /**
     * Per-node flag from the flow JSON. When the entry is missing or false, setupProgress shows
     * the back button. A missing entry also lets onBackClicked step back to the previous node.
     */
    private val nodeVisibility: HashMap<String, Boolean> = HashMap()
    /**
     * Reward totals by reward type computed by handleTaskEvent. They are the session rewards plus
     * the stored progress, raised to the stored values where those are higher.
     */
    internal var pendingRewardTotals: HashMap<String, Long>? = null
    /**
     * Node keys in the order first visited. The start key is pushed first and a revisited key is
     * not pushed again. Its size is logged as the page number and sent as KEY_ARTICLE_PAGE. Only
     * onBackClicked pops it.
     */
    val flowStack: Stack<String> = Stack()
    internal val prefManager: SharedPrefManager = SharedPrefManager.getInstance()
    /**
     * Exposes the same instance under a JVM getter name that cannot clash with
     * getSharedPrefManager().
     */
    @get:JvmName("sharedPrefManagerValue")
    internal val sharedPrefManager: SharedPrefManager get() = prefManager
    internal fun getSharedPrefManager(): SharedPrefManager = prefManager
    internal var gameSession: GameSession? = null
    /**
     * Section rank of the task: from the KEY_JOURNEYSECTIONRANK extra, otherwise from the task. A
     * value of -1 is replaced by the rank stored in preferences. It also replaces "day$" in the
     * flow text.
     */
    internal var journeySectionRank: Long = 0
    /**
     * The HC quantity stored in game progress when the screen started, or 0 when there is none.
     */
    internal var initialHcTotal: Long = 0
    /**
     * Counts the "please wait" toasts. launchReward and launchNextActivity share it, so the toast
     * is shown at most once per activity.
     */
    private var toastCount: Int = 0
    private var rootLayout: View? = null
    internal var navigationHeader: View? = null
    private var loaderView: View? = null
    private var fragmentContainer: FrameLayout? = null
    lateinit var progressBar: StepProgressBar
    private var backButtonLayout: LinearLayout? = null
    internal var hcCard: CardView? = null
    internal var totalHcText: TextView? = null
    private var lostRewardDialog: DialogLostReward? = null
    private var fragmentLayout: RelativeLayout? = null
    var hasAudioFragment = false
    var audioFragmentOpened = false
    internal lateinit var favoriteButton: ImageView
    private var treeList: ArrayList<Parcelable>? = null
    internal var userRewardList: ArrayList<UserReward>? = null
    internal var gameProgress: UserGameProgress? = null
    internal var rewardList: ArrayList<Reward?>? = null
    internal var streakList: ArrayList<Streak>? = null
    internal var rewardParams: HashMap<String, Any>? = null
    /**
     * Set by onAction when a completing action arrives. Until then launchReward and
     * launchNextActivity only prepare the intent and never leave the screen.
     */
    private var taskCompletedFlag: Boolean = false
    /**
     * The reward intent last filled by putIntentExtras. The taskSuccess observer and the
     * event-presenter result reuse it before building a fresh one with createRewardIntent.
     */
    internal var pendingIntent: Intent? = null
    var hasPendingFlag = false
    private var userFlow: String? = null
    internal var meditationPreferences: JourneyPreferences.MeditationJourneyPreferences? = null
    /**
     * Event types that arrived before the rewards were fetched. handleTaskEvent later grants them
     * in arrival order.
     */
    private val pendingEvents: ArrayList<TaskEventType?> = ArrayList()
    /**
     * Mirrors the view model's rewardsFetched flow. isActionEnabled reports it to fragments, and
     * while it is false, reward grants are queued instead of applied.
     */
    internal var eventsReady: Boolean = false

    @Inject
    lateinit var eventManager: IEventManager
    /**
     * The first non-null result of presentEvent is kept here. Later launchReward calls reuse it
     * instead of presenting again, and while it is non-null they do not call launchNextActivity
     * directly.
     */
    private var presenterStatus: PresenterStatus? = null

    // For the CURRENT TASK
    internal lateinit var journeyId: String
    internal lateinit var journeySectionId: String
    private var isToday: Boolean = true
    /**
     * Copied from dayOffset when the cohort journey arrives. onAction stores it under
     * SECOND_ARTICLE_DONE_OFFSET once the user has completed a task on the journey's first
     * section.
     */
    internal var secondArticleDoneOffset = 0
    internal var startDate: Date = Date()
    var currentTask: BaseTaskModel? = null
    internal var journeyMetadata: JourneysModel? = null
    internal var nextArticleTasks: ArrayList<ArticleTaskModel> = ArrayList()
    internal var specialArticleSectionRank: Long = 0
    internal var specialArticleJourneyId: String? = null
    /**
     * Day offset of the task from the TASK_DAY_OFFSET extra, or 0 when absent. A widget start uses
     * Utils.getWidgetDayOffset instead. Server calls receive it plus one.
     */
    private var dayOffset: Int = 0
    private var isRead = false
    private var isRepeatingTask = false
    private var isAudioArticle = false
    internal val ritualFlowViewModel: RitualFlowViewModel by viewModels()
    /**
     * Main-thread handler, exposed to the split-out observers through mainHandler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Lets another component toggle the favourite by broadcasting the toggle action. It is
     * registered only for meditations in bindViews, and onDestroy unregisters it under the same
     * condition.
     */
    private val favoriteBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            toggleFavorite()
        }
    }
    private var startPoint: StartPoint? = null
    private lateinit var contentResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var startForResult: ActivityResultLauncher<Intent>
    private lateinit var surveyResult: ActivityResultLauncher<Intent>
    /**
     * Assigned in onAction before any completion path reaches launchReward. It is the service name
     * passed to presentEvent, "MEDITATION" or "ARTICLE".
     */
    private lateinit var eventService: String
    internal var meditationTasks: ArrayList<Parcelable> = ArrayList()

    companion object

    // What the split-out observers and loaders of this screen read.
    internal val mainHandler: Handler get() = handler
    /** The content that arrived last, before it is applied. */
    internal var launchingContent: Content? = null
    /**
     * Registered in bindViews with ContentFlowActivityOnCreate1 as the result callback.
     */
    internal lateinit var subscriptionResult: ActivityResultLauncher<Intent>
    /** The reward quantities by reward type that a widget start tracks. */
    internal val widgetRewardsParams: Map<String, Long>?
        get() = rewardParams?.mapNotNull { (key, value) -> (value as? Number)?.let { key to it.toLong() } }?.toMap()
    /** The meditation preferences of the journey; reading them before they are known throws. */
    internal val availablePrefences: JourneyPreferences.MeditationJourneyPreferences
        get() = meditationPreferences ?: throw UninitializedPropertyAccessException("availablePrefences")

    /**
     * Entry point for the split-out loaders. It runs the full reset-and-rebuild of
     * onContentReceived.
     */
    internal fun applyContent(content: Content?) = onContentReceived(content)

    /** Whether rewards are on for the task started from the widget: as in setupRewards, when it was done before. */
    internal fun getTrackingSource(): Boolean = isTaskComplete()

    /** Looks up the survey that quitting the task opens. */
    internal fun checkSurveyTrigger() {
        // Does nothing until a task is known, as on a widget start before content loads.
        currentTask?.let { getViewModel().getQuitSurvey(it) }
    }

    /** The journey of the task, once its metadata is known. */
    internal val journey: JourneysModel? get() = journeyMetadata

    /** The day of the task in its journey. */
    internal val sessionIndex: Int get() = journeySectionRank.toInt()

    /** Whether the task was opened from the journey on the home screen. */
    internal fun isJourneyTask(): Boolean = startPoint == StartPoint.HOME

    /** Shows the content loaded for a widget start; content that arrived lets rewards be fetched. */
    internal fun updateMeditation(animate: Boolean) {
        // Posting rewardsEnabled wakes the observer in initializeContent, which calls
        // fetchRewards. Emitting the content reaches the widgetContent collector, which stores it
        // and rebuilds the flow.
        getViewModel().rewardsEnabled.postValue(content != null)
        getViewModel().widgetContent.tryEmit(content)
    }

    /**
     * Content may be delivered more than once, by the widget flow and the task content flow. Each
     * time, the per-content state below is cleared first so the new flow replaces the old one
     * instead of merging into it. A null content fails at the !! below and ends up in the catch.
     */
    private fun onContentReceived(content: Content?) {
        try {
            val rawContent = content!!.content
            fragments.clear()
            flowStack.clear()
            mainFlowPath = null
            nodeVisibility.clear()
            imageUrls.clear()
            var flowData = rawContent
                .replace("\$name", getSharedPrefManager().getUserName().orEmpty().split(" ")[0], false)
                .replace("day\$", "Day $journeySectionRank", true)
            // For a meditation, the raw single-screen meditation resource is merged into the
            // task's flow JSON before parsing.
            if (isMeditation) {
                val stream = ThriveApplication.getAppContext().resources
                    .openRawResource(R.raw.singlescreenmeditation)
                flowData = ContentFragmentManager.updateJsonContent(
                    flowData,
                    BufferedReader(InputStreamReader(stream)).use { it.readText() }
                )
            }
            // The order matters. The fragments must exist before the start node is shown, and the
            // loader is hidden and the container revealed only after the first transaction is
            // committed.
            loadFlowContent(flowData)
            showFirstFragment()
            logPageProgress(flowStack.size)
            setLoaderVisible(false)
            fragmentContainer!!.visibility = View.VISIBLE
        } catch (e: Exception) {
            // Any failure while parsing or showing the first screen is reported and the screen
            // closes, because there is no usable flow to show.
            CrashLogger.reportCrash(e)
            finish()
        }
    }

    /**
     * Parses the "flow" object, where each key is a node with a "type" and a "data" object. It
     * builds one fragment per node and collects the path, visibility and image maps from the same
     * raw JSON. A malformed node throws JSONException, which reaches onContentReceived.
     */
    @Throws(JSONException::class)
    private fun loadFlowContent(rawFlowData: String) {
        val journeyTitle = getSharedPrefManager().simplePreferences.getString("JOURNEY_TITLE", "")
        val flowUserFlow = userFlow
        // For articles, every node's data gets tapToNavigate before the typed flow data is built
        // from it.
        val tapToNavigate = !isMeditation
        val createdFragments = HashMap<String, ContentBaseFragment>()
        val flow = JSONObject(rawFlowData).getJSONObject("flow")
        val keys: Iterator<String> = flow.keys()
        var index = 0
        while (keys.hasNext()) {
            val key = keys.next()
            val node = flow.getJSONObject(key)
            val type = node.getString("type")
            val data = node.getJSONObject("data")
            if (tapToNavigate) {
                data.put("tapToNavigate", true)
            }
            // For example, a node "p2" of type "text" becomes a TextFlowData. An audio node also
            // gets the stored journey title as its artist.
            val flowData = ContentFragmentDataFactory.createFlowData(type, data)
            if (flowData is Flow.AudioFlowData) {
                flowData.artist = journeyTitle
            }
            // Actions pointing at the first audio node are redirected to the second one
            if (flowData is Flow.TextFlowData) {
                for (action in flowData.actions) {
                    if (action.next == "audio_1") {
                        action.next = "audio_2"
                    }
                }
            }
            if (flowData is Flow.ImageTextFlowData) {
                // Unlike the other two kinds, this flow data's action list may be null, so it is
                // read through orEmpty.
                for (action in flowData.actions.orEmpty()) {
                    if (action.next == "audio_1") {
                        action.next = "audio_2"
                    }
                }
            }
            if (flowData is Flow.TextImageTextFlowData) {
                for (action in flowData.actions) {
                    if (action.next == "audio_1") {
                        action.next = "audio_2"
                    }
                }
            }
            // Incremented before use, so the first fragment created gets index 1.
            index++
            createdFragments[key] = ContentFragmentFactory.createFragment(index, key, type, flowData, flowUserFlow)
        }
        // Fragments are built into a separate map first, so a node that fails to parse leaves the
        // shared map without a partial set.
        fragments.putAll(createdFragments)
        // hasAudioFragment is only ever raised here, never cleared, so a later load without audio
        // keeps an earlier true.
        for (entry in fragments.entries) {
            if (entry.value is ContentAudioFragment) {
                hasAudioFragment = true
                break
            }
        }
        // getFlowPaths must return at least two entries; otherwise the index fails and
        // onContentReceived closes the screen.
        mainFlowPath = ContentFragmentManager.getFlowPaths(rawFlowData)[0]
        auxFlowPath = ContentFragmentManager.getFlowPaths(rawFlowData)[1]
        nodeVisibility.putAll(ContentFragmentManager.getNodeVisibilityMap(rawFlowData))
        imageUrls.putAll(ContentFragmentManager.getFlowImageUrls(rawFlowData))
    }

    /**
     * Picks the start node. A widget start searches the content's flow for the first audio node
     * whose onComplete event is MEDITATION_COMPLETION and throws when there is none. Other starts
     * use "$start". The chosen node is committed without a back-stack entry and pushed as the
     * first flowStack key, and progress and image preloads follow.
     */
    @Throws(Exception::class)
    private fun showFirstFragment() {
        val initialKey: String
        if (isWidgetStart()) {
            val flow = JSONObject(requireNotNull(content).content).getJSONObject("flow")
            val keys: Iterator<String> = flow.keys()
            var meditationKey: String? = null
            while (keys.hasNext()) {
                val key = keys.next()
                val node = flow.getJSONObject(key)
                if (node.getString("type") == "audio") {
                    val onComplete = node.getJSONObject("data").optJSONObject("onComplete")
                    if (onComplete != null && onComplete.getString("taskEventType") == "MEDITATION_COMPLETION") {
                        meditationKey = key
                        break
                    }
                }
            }
            initialKey = meditationKey ?: throw Exception("No Meditation Screen Found")
        } else {
            initialKey = "\$start"
        }
        val fragment = fragments[initialKey]
        // When the key has no fragment, the favourite update is skipped and the !! below throws,
        // which onContentReceived turns into a crash report and finish.
        if (fragment != null && fragment is ContentBaseFragment) {
            updateFavoriteButton(fragment)
        }
        val transaction = supportFragmentManager.beginTransaction()
        // Replacing without addToBackStack keeps the start screen off the fragment back stack, so
        // only screens opened by changeFragment can be popped.
        transaction.replace(
            R.id.fragment,
            fragment!!,
            null
        )
        transaction.commit()
        flowStack.push(initialKey)
        setupProgress(initialKey)
        imageUrls.forEach {
            preloadImageDrawable(it.value, false)
        }
    }

    /**
     * Preloads one flow image into Glide's cache so later screens draw it without a network wait.
     * Null, empty or blank paths are skipped. Utils builds the full address, and RESOURCE caching
     * keeps the decoded image on disk.
     */
    internal fun preloadImageDrawable(url: String, animate: Boolean) {
        if (Utils.isNullOrEmpty(url).not() && url.isBlank().not()) {
            val urlString = Utils.buildArticleImageUrl(this, url)
            Glide.with(applicationContext)
                .asDrawable()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false from both callbacks leaves Glide's own handling of
                        // failure and success in place.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .load(urlString)
                .preload()
        }
    }

    /**
     * Callback method for when a dim event occurs for dimming the screen background and adjusting
     * the system UI visibility accordingly.
     *
     * @param event DimEvent instance containing information about the dim event.
     */
    override fun onDim(event: DimEvent) {
        // One AnimatorSet fades the header and animates the root background together, over the
        // duration from resources. Each animator has a single target value, so it starts from the
        // view's current alpha or colour.
        val idleAnimatorSet = AnimatorSet()
        val duration: Int =
            resources.getInteger(R.integer.content_flow_activity_dim_animation_duration)
        val invertedDimEvent = !event.dim
        val idleVisibility = if (event.dim) View.INVISIBLE else View.VISIBLE
        val colorRes =
            if (event.dim) R.color.bg_forever_black else R.color.bg_main
        val alphaStart = if (invertedDimEvent) 1f else 0f

        idleAnimatorSet.playTogether(
            ObjectAnimator.ofFloat(navigationHeader, View.ALPHA, alphaStart),
            ObjectAnimator.ofArgb(rootLayout, "backgroundColor", resources.getColor(colorRes))
        )
        idleAnimatorSet.duration = duration.toLong()

        // Visibility changes sit on different ends of the animation. Undimming makes the header
        // visible at the start so the fade-in can be seen, and dimming hides it only at the end,
        // after it has faded out.
        idleAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (!event.dim) {
                    navigationHeader?.visibility = idleVisibility
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (event.dim) {
                    navigationHeader?.visibility = idleVisibility
                }
            }
        })

        idleAnimatorSet.start()

        // Dimming hides both the status bar and the navigation bar with sticky immersive mode.
        // Undimming keeps only the layout flags, so the content stays laid out full screen while
        // the bars return.
        if (event.dim) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * Builds the intent for RewardActivity with everything the reward screen needs about the task
     * and the journey. KEY_TITLE is the audio title for a meditation and the task title for an
     * article. KEY_ARTICLE_PAGE is the number of nodes visited. KEY_CAL_SELECTED_POSITION is
     * passed on from this screen's intent, defaulting to -1.
     */
    internal fun createRewardIntent(): Intent {
        val rewardActivityClass: Class<*> = RewardActivity::class.java
        val isRewardScreen = rewardActivityClass == RewardActivity::class.java
        return Intent(this, rewardActivityClass).apply {
            if (isRewardScreen) {
                this.putExtra(
                    "com.lorberia.thrive.screens.content.ContentFlowActivity.IS_FROM_WIDGET",
                    isWidgetStart()
                )
                this.putExtra(
                    "com.lorberia.thrive.screens.content.ContentFlowActivity.IS_CURRENT_TASK_BONUS",
                    currentTask?.isBonusTask == true
                )
                this.putParcelableArrayListExtra(
                    "INTENT_USER_REWARDS",
                    userRewardList
                )
                this.putExtra(
                    "KEY_CAL_SELECTED_POSITION", intent.getIntExtra("KEY_CAL_SELECTED_POSITION", -1)
                )
                this.putExtra(
                    "com.lorberia.thrive.screens.content.ContentFlowActivity.IS_REPEATING_TASK", isRepeatingTask
                )
                this.putParcelableArrayListExtra(
                    "INTENT_REWARDS", rewardList
                )
                this.putExtra(
                    "endSectionNumber", 0
                )
                this.putExtra("KEY_TYPE", isMeditation)
                if (isMeditation) {
                    this.putExtra("KEY_TITLE", getAudioTitle())
                } else {
                    this.putExtra("KEY_TITLE", currentTask?.title)
                }
                this.putExtra("KEY_JOURNEYSECTIONID", journeySectionId)
                this.putExtra("KEY_JOURNEY_TITLE", currentTask?.title)
                this.putExtra("KEY_ISTODAY", isToday)
                this.putExtra("KEY_IS_TASK_COMPLETED", isTaskComplete())
                this.putExtra("TASK_DAY_OFFSET", dayOffset)
                this.putExtra(
                    "KEY_ARTICLE_PAGE",
                    flowStack.size
                )
                this.putExtra("KEY_JOURNEY", journeyId)
                this.putExtra("KEY_JOURNEYSECTIONRANK", journeySectionRank)
                this.putParcelableArrayListExtra(
                    "KEY_NEXTARTICLE_TASK",
                    nextArticleTasks
                )
                this.putExtra(
                    "KEY_RECENT_TASK_IN_PROGRESS",
                    currentTask
                )
                this.putExtra(
                    "KEY_MEDITATION",
                    isMeditation
                )
                this.putExtra(
                    "KEY_SPECIAL_ARTICLE_JOURNEYSECTIONRANK",
                    specialArticleSectionRank
                )
                this.putExtra(
                    "KEY_SPECIAL_ARTICLE_JOURNEYID",
                    specialArticleJourneyId
                )
            } else {
                this.putParcelableArrayListExtra(
                    "INTENT_TREES", treeList
                )
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
    }

    /**
     * Shows or hides the loader; the navigation header is shown when the loader is hidden.
     *
     * @param visible Set to true to show the loader, false to hide it
     */
    private fun setLoaderVisible(visible: Boolean) {
        // When the loader is shown, the header keeps its current visibility. When the loader is
        // hidden, the header becomes visible; bindViews keeps it invisible until then.
        // navigationHeader must already be bound, or requireNotNull throws.
        val visibility = if (visible) View.VISIBLE else View.GONE
        val header = requireNotNull(navigationHeader)
        header.visibility = if (visible) header.visibility else View.VISIBLE
        loaderView!!.visibility = visibility
        // Bringing the loader to the front and making it clickable while visible stops taps from
        // reaching the fragment underneath.
        loaderView!!.bringToFront()
        loaderView!!.isClickable = visible
    }

    /**
     * Launches the next activity based on the result of a reward event.
     *
     * @param intent An intent used to start the next activity.
     */
    override fun launchReward(intent: Intent) {
        // Decides whether leaving is allowed. It is allowed when the task is not today's or has
        // next articles, and there is a special article journey. Otherwise, a meditation holds
        // back once and shows the toast, and everything else is allowed. For example, a meditation
        // today with no next tasks shows the toast and stays on the first call, then launches on
        // the next call.
        var shouldLaunch = false
        if ((!isToday || nextArticleTasks.isNotEmpty()) && !specialArticleJourneyId.isNullOrEmpty()) {
            shouldLaunch = true
        } else if (currentTask is MeditationTaskModel && toastCount < 1) {
            toastCount += 1
            AtomToast.create(
                applicationContext,
                getString(R.string.please_wait),
                null
            )
                .show()
            AnalyticsManager.trackEventWithProperties(
                "sR_xpGainedScreen_toast",
                mutableMapOf<String, Any?>(
                    "nextArticleTask" to nextArticleTasks.joinToString(", "),
                    "specialArticleJourneyId" to specialArticleJourneyId
                )
            )
        } else {
            shouldLaunch = true
        }
        // Only a completed task with leave allowed goes on. presentEvent may show another screen
        // first, in which case startForResult's callback calls launchNextActivity. A null result
        // launches directly. In every other case the intent is only prepared and parked in
        // pendingIntent.
        if (taskCompletedFlag && shouldLaunch) {
            val status = presenterStatus ?: eventManager.presentEvent(
                eventService,
                this,
                startForResult,
                requireNotNull(currentTask)
            )
            presenterStatus = status
            if (status == null) {
                launchNextActivity(intent)
            }
        } else {
            putIntentExtras(intent)
        }
    }

    /**
     * Fills the reward intent with the task's state and stores it in pendingIntent for later
     * launches. The widget flag is also true for a widget bonus start.
     */
    private fun putIntentExtras(intent: Intent) {
        intent.putExtra(
            "com.lorberia.thrive.screens.content.ContentFlowActivity.IS_FROM_WIDGET",
            isWidgetStart() || getIntent().getBooleanExtra("IS_WIDGET_BONUS", false)
        )
        intent.putExtra(
            "com.lorberia.thrive.screens.content.ContentFlowActivity.IS_CURRENT_TASK_BONUS",
            currentTask?.isBonusTask == true
        )
        intent.putExtra("com.lorberia.thrive.screens.content.ContentFlowActivity.IS_REPEATING_TASK", isRepeatingTask)
        intent.putExtra("KEY_SPECIAL_ARTICLE_JOURNEYSECTIONRANK", specialArticleSectionRank)
        intent.putExtra("KEY_SPECIAL_ARTICLE_JOURNEYID", specialArticleJourneyId)
        intent.putExtra("TASK_DAY_OFFSET", dayOffset)
        intent.putParcelableArrayListExtra("KEY_NEXTARTICLE_TASK", nextArticleTasks)
        intent.putExtra("KEY_RECENT_TASK_IN_PROGRESS", currentTask)
        intent.putExtra("KEY_MEDITATION", isMeditation)
        intent.putParcelableArrayListExtra("INTENT_REWARDS", rewardList)
        intent.putExtra("endSectionNumber", 0)
        intent.putExtra("INTENT_USER_FLOW", userFlow)
        // Only for an article whose first next task is CURRENT, and only once per calendar day:
        // the day's meditation tasks are attached and the date is recorded under
        // IS_TODAY_MED_DONE. A second article completed the same day therefore gets no meditation
        // list.
        val isNextTaskCurrent = nextArticleTasks.firstOrNull()?.state == State.CURRENT

        if (isNextTaskCurrent && isMeditation.not()) {
            val is_today_complete = prefManager.simplePreferences.getString(
                "IS_TODAY_MED_DONE", ""
            )
            if (is_today_complete != Utils.formatDate(Date()).toString()) {
                intent.putParcelableArrayListExtra(
                    "KEY_JOURNEYMEDITATIONTASKMODEL", meditationTasks
                )
                prefManager.putStringSimple(
                    "IS_TODAY_MED_DONE", Utils.formatDate(Date()).toString()
                )
            }
        }
        intent.putExtra("KEY_IS_FROM_ONBOARDING", isFromOnboarding)
        intent.putExtra("KEY_AUDIO_ARTICLE", isAudioArticle)
        intent.putExtra(
            "com.lorberia.thrive.screens.reminders.KEY_USER_REMINDER",
            getViewModel().reminder.value as Parcelable?
        )
        pendingIntent = intent
    }

    /**
     * Launches the next activity based on the result of a reward event.
     */
    internal fun launchNextActivity(intent: Intent) {
        // Applies the same leave check as launchReward and shares its toast counter. The extras
        // are always written, so pendingIntent is current even when nothing launches.
        var canLaunch = false
        if ((!isToday || nextArticleTasks.isNotEmpty()) && !specialArticleJourneyId.isNullOrEmpty()) {
            canLaunch = true
        } else if (currentTask is MeditationTaskModel && toastCount < 1) {
            toastCount += 1
            AtomToast.create(
                applicationContext,
                getString(R.string.please_wait),
                null
            )
                .show()
            AnalyticsManager.trackEventWithProperties(
                "sR_xpGainedScreen_toast",
                mutableMapOf<String, Any?>(
                    "nextArticleTask" to nextArticleTasks.joinToString(", "),
                    "specialArticleJourneyId" to specialArticleJourneyId
                )
            )
        } else {
            canLaunch = true
        }
        putIntentExtras(intent)

        if (taskCompletedFlag && canLaunch) {
            TimeLogger.logMessage {
                "ContentFlowActivity -> launchNextActivity"
            }
            // Three outcomes. Outside onboarding, with rewards unlocked or a start that is neither
            // a widget nor a widget bonus, an article or a meditation that should show a survey
            // opens the reward intent. A meditation without a survey just closes. Onboarding, and
            // locked widget starts, go to HomeActivity.
            if (!isFromOnboarding &&
                (prefManager.simplePreferences.getBoolean("REWARDS_UNLOCKED", false)
                        || (!isWidgetStart() && !this.intent.getBooleanExtra("IS_WIDGET_BONUS", false)))
            ) {
                if (prefManager.shouldShowSurvey() || !isMeditation) {
                    startActivity(intent)
                    overridePendingTransition(
                        R.anim.ease_out_fade_in,
                        R.anim.ease_out_fade_out
                    )
                    finish()
                    return
                }
                finish()
                return
            }
            startActivity(
                Intent(
                    this,
                    HomeActivity::class.java
                )
            )
            overridePendingTransition(
                R.anim.ease_out_fade_in,
                R.anim.ease_out_fade_out
            )
            finish()
        }
    }

    /**
     * Title of the first audio fragment found in HashMap iteration order, read from its "data"
     * argument. It is null when the flow has no audio node or the argument is missing.
     */
    fun getAudioTitle(): String? {
        return fragments.values
            .firstOrNull { item -> item is ContentAudioFragment }
            ?.arguments?.getParcelable<Flow.AudioFlowData>("data")
            ?.title
    }

    /**
     * Sizes the fragment area for the fragment that became visible. The four preference screens,
     * and an audio screen with no action, expand to full width. All other screens are constrained
     * in both directions. An audio fragment without its "data" argument throws.
     */
    private fun adjustLayoutForFragment(fragment: Fragment) {
        // Add the fragment type to the 'expand' condition to have a fullscreen layout for them.
        fun expand(fragment: Fragment): Unit = when (fragment) {
            is PreferencesVoiceFragment,
            is PreferencesMusicSoundFragment,
            is PreferencesDurationFragment,
            is PreferencesSilenceFragment -> {
                expandFragmentLayout()
            }

            is ContentAudioFragment -> {
                val audioData = requireNotNull(
                    fragment.arguments?.getParcelable<Flow.AudioFlowData>("data")
                )
                if (audioData.action == null) {
                    expandFragmentLayout()
                } else {
                    matchConstraintLayout()
                }
            }

            else -> {
                matchConstraintLayout()
            }
        }
        expand(fragment)
    }

    /**
     * In ConstraintLayout a size of 0 means match-constraint. Assigning the params back makes the
     * view lay out again with the new size.
     */
    private fun matchConstraintLayout() {
        (fragmentLayout!!.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = 0
            height = 0
            fragmentLayout!!.layoutParams = this
        }
    }

    /**
     * Full width, with height still taken from the constraints.
     */
    private fun expandFragmentLayout() {
        (fragmentLayout?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = ConstraintLayout.LayoutParams.MATCH_PARENT
            height = 0
            fragmentLayout!!.layoutParams = this
        }
    }

    /**
     * Updates the step bar and back button for the shown node. Path ids in nodePathIDMap are
     * 1-based, hence the minus one. For example, a main path [$start, a, b, c] and node "b" give
     * max 4 and step 3. A node on neither path slides the bar up and fades it out over 500 ms,
     * then resets the offset and removes it from layout.
     */
    private fun setupProgress(fragmentName: String) {
        var _expandFragmentLayout = false
        if (mainFlowPath!!.nodePathIDMap[fragmentName] != null) {
            progressBar.alpha = 1f
            progressBar.visibility = View.VISIBLE
            val mainPath = mainFlowPath!!.paths[mainFlowPath!!.nodePathIDMap[fragmentName]!!.toInt() - 1]
            val index = mainPath.nodes.indexOf(fragmentName)
            val max = mainPath.nodes.size
            progressBar.max = max
            progressBar.step = index + 1
        } else if (auxFlowPath!!.nodePathIDMap[fragmentName] != null) {
            progressBar.alpha = 1f
            progressBar.visibility = View.VISIBLE
            val path = auxFlowPath!!.paths[auxFlowPath!!.nodePathIDMap[fragmentName]!!.toInt() - 1]
            val index = path.nodes.indexOf(fragmentName)
            progressBar.step = index + 1
            progressBar.max = path.nodes.size
        } else {
            progressBar.animate().translationY(-progressBar.height.toFloat()).alpha(0f)
                .setDuration(500)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        progressBar.translationY = 0f
                        progressBar.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
        }
        // The back button shows on a quiz result screen and on any node whose visibility entry is
        // missing or false. It stays hidden on the onboarding start node and on audio during
        // onboarding.
        if (fragments[fragmentName] is ContentQuizResultFragment || nodeVisibility[fragmentName] == null || nodeVisibility[fragmentName] == false
        ) {
            _expandFragmentLayout = true
        }
        backButtonLayout!!.visibility = if (_expandFragmentLayout) View.VISIBLE else View.INVISIBLE
        if (isFromOnboarding && fragmentName == "\$start") {
            backButtonLayout?.visibility = View.INVISIBLE
        }

        if (fragments[fragmentName] is ContentAudioFragment && isFromOnboarding) {
            backButtonLayout?.visibility = View.INVISIBLE
        }
    }

    /**
     * earned is the home HC plus the sum of all cumulative rewards. For example, 5 plus {HC: 3,
     * XP: 2} gives 10. A positive total, or any meditation, asks through the lost-reward dialog
     * before leaving; an article with nothing earned closes at once. The exit-cross event is
     * logged in both cases.
     */
    private fun showExitDialog() {
        val earned =
            (getViewModel().homeCumulativeHc.value ?: 0L) + (getViewModel().cumulativeReward.value?.values?.sum()
                ?: 0L)
        if (earned > 0 || isMeditation) {

            val dialog = DialogLostReward()
            dialog.arguments = Bundle().apply {
                putBoolean("isMeditation", isMeditation)
                putLong("earnedHc", earned)
            }
            dialog.listener = this
            lostRewardDialog = dialog

            val ft = supportFragmentManager.beginTransaction()
            val prev = supportFragmentManager.findFragmentByTag("dialog")
            if (lostRewardDialog != null && lostRewardDialog!!.isAdded && prev != null) {
                ft.remove(prev)
            }
            // The dialog transaction goes on the back stack, so the back key dismisses the dialog
            // instead of the screen.
            ft.addToBackStack(null)
            lostRewardDialog?.showInTransaction(ft, "dialog")
            if (isMeditation) {
                AnalyticsManager.trackEvent("pU_playMeditationScreen_exitButtonPopUp")
            } else {
                AnalyticsManager.trackEventWithProperties(
                    "pU_articleScreen_exitArticlePopup", mutableMapOf<String, Any?>(
                        "Title" to currentTask?.title.toString(),
                        "articleScreenNumber" to 1,
                        "taskPositionOnHomeScreen" to specialArticleSectionRank,
                        "articleStatus" to if (isTaskComplete()) "completedBefore" else "toBeCompleted"
                    )
                )
            }
        } else {
            finish()
        }

        AnalyticsManager.trackEventWithProperties(
            "uC_articleScreen_navigationExitCross", mutableMapOf<String, Any?>(
                "articleTitle" to currentTask?.title.toString(),
                "articleScreenNumber" to 1,
                "taskPositionOnHomeScreen" to specialArticleSectionRank,
                "articleStatus" to if (isTaskComplete()) "completedBefore" else "toBeCompleted",
            )
        )
    }

    /**
     * At most one no-internet dialog at a time, found by its tag. The offline-play flag passed to
     * the listener only holds for meditations.
     */
    fun showNoInternetDialog(offlinePlay: Boolean) {
        val existingFragment =
            supportFragmentManager.findFragmentByTag("NO_INTERNET_DIALOG")
        if (existingFragment == null) {
            DialogNoInternet.newInstanceWithProperties(
                NoInternetDialogListener(this, isMeditation && offlinePlay),
                "ContentFlowActivity",
                mutableMapOf(
                    "taskType" to currentTask?.taskType,
                    "taskTitle" to currentTask?.title,
                    "taskID" to currentTask?.id,
                    "journeyID" to currentTask?.journeyId,
                    "journeySectionRank" to currentTask?.journeySectionRank,
                    "journeyTitle" to currentTask?.journeyTitle,
                    "offset" to dayOffset
                )
            )
                .show(supportFragmentManager, "NO_INTERNET_DIALOG")
        }
    }

    // A step's action may name no event type (ActionEvent's type is nullable): its node earns nothing.
    private fun grantRewards(type: TaskEventType?) {
        // Walks every node visited so far and pays each unpaid node once with the given event
        // type, then records the node. After each grant, the session's HC rewards are summed again
        // and the total is posted, and the session is saved. For example, on the first call with
        // [$start, p2], both nodes are paid. Later calls pay only nodes added since.
        if (!flowStack.empty() && flowStack.size != 0) {
            for (node in flowStack.toList()) {
                if (!rewardedTaskIds!!.contains(node)) {
                    rewardedTaskIds!!.add(node)
                    GameUtil.giveReward(gameSession, type, rewardParams)
                    gameSession?.userRewards?.let { userRewards ->
                        var hcTotal = 0L
                        for ((_, reward) in userRewards) {
                            if (reward.rewardType == RewardType.HC) {
                                hcTotal += reward.quantity.toLong()
                                getViewModel().homeCumulativeHc.postValue(hcTotal)
                            }
                        }
                    }
                    getSharedPrefManager().saveGameSession(gameSession)
                }
            }
        }
    }

    /**
     * Toggles the 'favorite' status of the content being read.
     */
    private fun toggleFavorite() {
        // A null favourite state counts as not favourite, so the tap adds the task. The task id
        // comes from RewardHelper, not from currentTask.
        val data = mutableMapOf<String, Any?>(
            "taskType" to "article",
            "screenName" to "articleScreen",
            "taskTitle" to currentTask?.title.toString(),
        )

        if (getViewModel().isFavourite.value == true) {
            getViewModel().removeFavoriteTask(RewardHelper.getCurrentTaskId())
            AnalyticsManager.trackEventWithProperties(
                "uA_multipleScreens_unFavorite",
                data
            )
        } else {
            getViewModel().addFavoriteTask(RewardHelper.getCurrentTaskId())
            AnalyticsManager.trackEventWithProperties("uA_multipleScreens_favorite", data)
        }
    }

    /**
     * Method called when back button is pressed
     */
    override fun onBackPressed() {
        // Apart from the preference screens, the system back key never steps to the previous flow
        // node; only onBackClicked pops flowStack. Here, back either pauses onboarding audio,
        // closes an article that has earned nothing, or asks through the exit dialog.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment)
        AnalyticsManager.trackEventWithProperties(
            "uC_phoneBack", mutableMapOf<String, Any?>(
                "sourceScreen" to fragment.toString(),
            )
        )
        if (!isMeditation) {
            AnalyticsManager.trackEventWithProperties(
                "uC_articleScreen_phoneBack", mutableMapOf<String, Any?>(
                    "articleTitle" to currentTask?.title.toString(),
                    "articleScreenNumber" to 1,
                    "taskPositionOnHomeScreen" to specialArticleSectionRank,
                    "articleStatus" to if (isTaskComplete()) "completedBefore" else "toBeCompleted",
                )
            )
        } else {
            val sessionName = fragment?.arguments?.getParcelable<Flow.AudioFlowData>("data")?.title
            AnalyticsManager.trackEventWithProperties(
                "uC_playMeditationScreen_backArrow", mutableMapOf<String, Any?>(
                    "meditationSessionName" to sessionName.toString(),
                    "meditationJourneyName" to journeyMetadata?.title.toString(),
                    "meditationJourneyDay" to journeySectionRank,
                    "meditationStatus" to if (isTaskComplete()) "completed" else "notStarted"
                )
            )
        }

        // Preference screens sit on the fragment back stack above a flow node. Popping returns to
        // that node, and the progress bar is restored for the key on top of flowStack.
        if (fragment is PreferencesMusicSoundFragment ||
            fragment is PreferencesVoiceFragment ||
            fragment is PreferencesSilenceFragment ||
            fragment is PreferencesDurationFragment
        ) {
            setupProgress(flowStack.peek())
            supportFragmentManager.popBackStack()
            return
        }

        if (isMeditation && isFromOnboarding && fragment is ContentAudioFragment) {
            if (fragment.isPlaying) {
                fragment.pauseAudio(true)
                return
            }
        }

        // Only an article with no session rewards can close directly, and even then the fragment
        // may consume the press first. Everything else goes through the exit dialog.
        if (Utils.isMapEmpty(gameSession?.userRewards) && !isMeditation) {
            // Let the fragment handle the back press first
            if (fragment !is OnBackPressedListener || !fragment.onBackPressed()) {
                logTaskExit("back button")
                hideKeyboard()
                finish()
            }
        } else {
            showExitDialog()
        }
    }

    /**
     * Handler of the on-screen back button. Unlike the system back key, it can step back to the
     * previous flow node.
     */
    fun onBackClicked() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment)
        if (fragment is PreferencesVoiceFragment ||
            fragment is PreferencesMusicSoundFragment ||
            fragment is PreferencesDurationFragment ||
            fragment is PreferencesSilenceFragment
        ) {
            setupProgress(flowStack.peek())
            supportFragmentManager.popBackStack()
            return
        }
        val isAudioFragment = fragment is ContentAudioFragment
        if (isAudioFragment) {
            AnalyticsManager.trackEventWithProperties(
                "pU_articleScreen_exitArticlePopup", mutableMapOf<String, Any?>(
                    "articleTitle" to currentTask?.title.toString(),
                    "articleScreenNumber" to 1,
                    "taskPositionOnHomeScreen" to specialArticleSectionRank,
                    "articleStatus" to if (isTaskComplete()) "completedBefore" else "toBeCompleted"
                )
            )
        }
        // An article steps back one node when at least two nodes were visited and the top node has
        // no visibility entry, or a quiz result is showing. For example, [$start, q1] with q1
        // unlisted pops back to $start. super.onBackPressed then pops the matching fragment
        // transaction.
        if (!flowStack.empty() && flowStack.size > 1) {
            val top = flowStack.peek()
            if ((nodeVisibility[top] == null || fragment is ContentQuizResultFragment) && !isMeditation) {
                flowStack.pop()
                logPageProgress(flowStack.size)
                setupProgress(flowStack.peek())
                super.onBackPressed()
                return
            }
        }
        if (isMeditation && isFromOnboarding && fragment is ContentAudioFragment) {
            if (fragment.isPlaying) {
                fragment.pauseAudio(true)
                return
            }
        }
        if (Utils.isMapEmpty(gameSession?.userRewards) && !isMeditation) {
            if (fragment !is OnBackPressedListener || !fragment.onBackPressed()) {
                logTaskExit("back button")
                hideKeyboard()
                finish()
            }
        } else {
            showExitDialog()
        }
    }

    /**
     * A missing KEY_START_POINT extra compares as null, so it is not a widget start.
     */
    internal fun isWidgetStart(): Boolean {
        return intent.getSerializableExtra("KEY_START_POINT") == StartPoint.WIDGET
    }

    private fun isFavouriteStart(): Boolean {
        return intent.getSerializableExtra("KEY_START_POINT") == StartPoint.FAVOURITE
    }

    /**
     * False while the task is unknown.
     */
    internal fun isTaskComplete(): Boolean {
        return currentTask?.state == State.COMPLETE
    }

    /**
     * A fragment returns true from onBackPressed to keep the press for itself, in which case the
     * activity does not close.
     */
    interface OnBackPressedListener {
        fun onBackPressed(): Boolean
    }

    /**
     * Where the screen was opened from, carried as the serializable KEY_START_POINT extra.
     */
    enum class StartPoint {
        HOME,
        FAVOURITE,
        GAME,
        WIDGET,
        BONUS
    }

    /**
     * Looks the key up in the shared StateStore.states map and returns null when it is absent.
     */
    override fun getState(state: String): String? {
        return StateStore.states[state]
    }

    override fun provideViewModelClass(): Class<ContentFlowViewModel> {
        return ContentFlowViewModel::class.java
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ActivityContentFlowBinding {
        return ActivityContentFlowBinding::inflate
    }

    /**
     * Fragments ask this before acting. It stays false until the rewards have been fetched.
     */
    override fun isActionEnabled(): Boolean {
        return eventsReady
    }

    /**
     * Creates the reward collections before any observer that uses them can fire, loads the saved
     * game session and progress, and wires every view model observer. Then it reads the remaining
     * task extras and applies the meditation sound preferences. For a non-widget start, it relies
     * on the task fields bindViews already set.
     */
    override fun initializeContent() {
        getViewModel().getUser()
        getViewModel().getFlows()
        rewardList = ArrayList()
        userRewardList = ArrayList()
        rewardedTaskIds = HashSet()
        streakList = ArrayList()
        rewardParams = HashMap()
        gameSession = prefManager.gameSession
        gameProgress = prefManager.gameProgress?.also { progress ->
            initialHcTotal = progress.rewardQty?.get(RewardType.HC.toString()) ?: 0L
        }
        treeList = ArrayList()

        // Animations for hiding or showing components
        AnimationUtils.loadAnimation(this, R.anim.fade_in_medium)
        AnimationUtils.loadAnimation(this, R.anim.fade_out_fast)

        // A widget start reads no task from the intent, and initRewards requires one, so it is
        // skipped there.
        if (!isWidgetStart()) {
            initRewards()
        }

        lifecycleScope.launch {
            ritualFlowViewModel.meditationPreferences.collect {
                meditationPreferences = it
            }
        }
        // The user's reminder is what the flow's reminder page changes.
        lifecycleScope.launch { observeUiState(this@ContentFlowActivity, getViewModel()) }
        // The user's start date sets the journey day that a completed meditation is recorded on.
        lifecycleScope.launch { observerLiveData() }
        // Together with fetchStreaks, this is one of the two signals fetchRewards waits for;
        // whichever arrives last starts the fetch.
        getViewModel().rewardsEnabled.observe(this) { enabled ->
            rewardsEnabled = enabled == true
            fetchRewards()
        }
        getViewModel().completedArticles.observe(this) {
            invalidateOptionsMenu()
        }
        getViewModel().cohortApplicationSuccess.observe(this) { journey ->
            if (journey != null) {
                secondArticleDoneOffset = dayOffset
            }
        }
        // A successful task save launches the reward flow with the prepared intent, or with a
        // fresh one when none was prepared.
        getViewModel().taskSuccess.observe(this) { success ->
            if (success == true) {
                launchReward(pendingIntent ?: createRewardIntent())
            }
        }
        // Offline here means the view model requires internet and connectivity is not known to be
        // true. A null connection state counts as offline.
        getViewModel().requiresInternet
            .combineWith(ThriveApplication.getInstance().appDataModel.isConnected.asLiveData()) { requires, connected ->
                requires == true && connected != true
            }
            .observe(this) { offline ->
                if (offline == true) {
                    showNoInternetDialog(false)
                }
            }
        // For onboarded users reading an article, the HC card shows the home HC plus all
        // cumulative rewards. For example, 4 plus {HC: 6} shows "10". A total of 0 hides the card.
        if (getSharedPrefManager().isUserOnBoarded() && !isMeditation) {
            getViewModel().homeCumulativeHc.combine(getViewModel().cumulativeReward) { hc, reward ->
                (hc ?: 0L) + (reward?.values?.sum() ?: 0L)
            }.observe(this) { hcCount: Long? ->
                val total = hcCount ?: 0L
                if (total > 0) {
                    hcCard?.visibility = View.VISIBLE
                    totalHcText?.text = total.toString()
                } else {
                    hcCard?.visibility = View.GONE
                }
            }
        }
        getViewModel().isFavourite.observe(this) { isFavourite ->
            favoriteButton.setImageResource(if (isFavourite == true) R.drawable.ic_favorite_solid else R.drawable.ic_favorite)
        }
        // A toast tells of each favourite added or removed.
        lifecycleScope.launch { observeTaskEvents() }
        // Today's meditations: a widget start opens the first one the user's tier may play.
        getViewModel().rewardsLiveData.combineWith(getViewModel().subscriptionTierLiveData)
            .observe(this, MeditationTasksObserver(this)::invoke)
        // Both widget and non-widget starts collect widgetContent. Each emission becomes the
        // current content and rebuilds the flow.
        lifecycleScope.launch {
            getViewModel().widgetContent.collect {
                content = it
                onContentReceived(it)
            }
        }
        lifecycleScope.launch {
            getViewModel().getDayCompletion {
                updateFirstMeditationFlag()
            }
        }

        // Get the relevant current task, rewards, relevant streaks, and reward params
        if (isWidgetStart().not()) {
            val homeViewModel = ViewModelProvider(this@ContentFlowActivity).get(
                HomeViewModel::class.java
            )
            gameProgress?.let { gameProgress ->
                homeViewModel.setUserGameProgress(gameProgress)
            }
            fetchStreaks()
            lifecycleScope.launch {
                getViewModel().content.collect {
                    onContentReceived(it)
                }
            }
        }
        isRepeatingTask = intent.getBooleanExtra(
            "com.lorberia.thrive.screens.content.ContentFlowActivity.IS_REPEATING_TASK", false
        )
        isRead = intent.getBooleanExtra("KEY_ISREAD", false)
        isToday = intent.getBooleanExtra("KEY_ISTODAY", true)
        isMeditation = intent.getBooleanExtra("KEY_MEDITATION", true)
        nextArticleTasks =
            intent.getParcelableArrayListExtra<ArticleTaskModel>("KEY_NEXTARTICLE_TASK") ?: ArrayList()
        meditationTasks =
            intent.getParcelableArrayListExtra<Parcelable>("KEY_JOURNEYMEDITATIONTASKMODEL") ?: ArrayList()

        isAudioArticle = intent.getBooleanExtra("KEY_AUDIO_ARTICLE", false)
        getViewModel().isAudioArticle.postValue(isAudioArticle)
        specialArticleJourneyId = intent.extras?.get("KEY_SPECIAL_ARTICLE_JOURNEYID") as String? ?: ""
        specialArticleSectionRank =
            intent.extras?.get("KEY_SPECIAL_ARTICLE_JOURNEYSECTIONRANK") as Long? ?: 0L
        dayOffset = intent.extras?.getInt("TASK_DAY_OFFSET") ?: 0
        if (isWidgetStart()) {
            dayOffset = Utils.getWidgetDayOffset()
        }
        // A meditation without a special article journey, or without next tasks, fetches the day's
        // task data.
        if (isMeditation && (specialArticleJourneyId.isNullOrBlank() || nextArticleTasks.isEmpty())) {
            getViewModel().fetchTaskData(dayOffset)
        }
        updateFirstMeditationFlag()

        // Fetching and handling relevant meditation preferences
        val activePreferencesModel = getViewModel().meditationUserJourney.value?.activePreferencesModel
        val sounds = activePreferencesModel?.sounds?.list
        if (activePreferencesModel != null) {
            val hasSounds: Boolean? = sounds?.isNotEmpty()
            if (hasSounds!!) {
                val bgSoundPref = HashSet<String>()
                for (sound in sounds!!) {
                    if ("NATURE" == sound.type) {
                        if ("PAID" != sound.subscription) {
                            bgSoundPref.add(sound.name)
                        }
                        continue
                    }
                    if (!prefManager.isSubscriber && "PAID" == sound.subscription) {
                        prefManager.setMusicPref(null)
                    } else {
                        prefManager.setMusicPref(sound.name)
                    }
                }
                prefManager.updateBgSounds(bgSoundPref)
            }
        }
        if (!isMeditation) {
            // streak hc
            var streakHc = 0L
            // Streak HC is summed across the session's rewards, so the last value posted is the
            // full streak total.
            gameSession?.userRewards?.forEach { item ->
                if (item.value.rewardType == RewardType.HC && item.value.rewardReferenceType == RewardReferenceType.STREAK) {
                    streakHc += item.value.quantity.toLong()
                    getViewModel().homeCumulativeHc.postValue(streakHc)
                }
            }
            AnalyticsManager.trackEventWithProperties(
                "sL_articleScreen", mapOf<String, Any?>(
                    "articleTitle" to currentTask?.title.toString(),
                    "articleScreenNumber" to 1,
                    "taskPositionOnHomeScreen" to specialArticleSectionRank,
                    "articleStatus" to if (isTaskComplete()) "completedBefore" else "toBeCompleted",
                    "articleMode" to if (isAudioArticle) "audio" else "text",
                    "articlePath" to currentTask?.journeyTitle
                )
            )
        }
    }

    /**
     * Stores whether this is the user's first meditation, based on the day completion data.
     */
    internal fun updateFirstMeditationFlag() {
        // A missing or empty day-completion map means this is the first meditation.
        val dayCompletionMap = getViewModel().progressMetaData?.dayCompletionMap
        prefManager.saveBoolean(
            this, "IsFirstMeditation", dayCompletionMap == null || dayCompletionMap.isEmpty()
        )
    }

    private fun initRewards() {
        // Requires currentTask and journeyId from bindViews. It also stores the journey title that
        // loadFlowContent later uses as the audio artist.
        RewardHelper.setupRewards(
            rewardParams!!,
            requireNotNull(currentTask),
            journeyId,
            journeySectionId,
            startDate,
            journeySectionRank,
            isTaskComplete(),
            this
        )
        SharedPrefManager.getInstance().putStringSimple("JOURNEY_TITLE", requireNotNull(currentTask).journeyTitle)
        getViewModel().getQuitSurvey(requireNotNull(currentTask))
    }

    /**
     * Method called after the binding views for the activity have been created
     */
    override fun bindViews(viewModel: ContentFlowViewModel, binding: ActivityContentFlowBinding) {
        // All launchers are registered here, at creation time, as the Activity Result API requires
        // registration before the activity starts. A successful result from the content launcher
        // reloads the user.
        contentResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                viewModel.getUser()
            }
        }
        // When the screen shown by the event presenter returns, with any result, the deferred
        // navigation continues.
        startForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            launchNextActivity(pendingIntent ?: createRewardIntent())
        }
        subscriptionResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ContentFlowActivityOnCreate1(viewModel, this)
        )
        surveyResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                navigateToHomeWithSurvey()
            }
        }
        // eventsReady tracks every value of rewardsFetched, including a later false.
        lifecycleScope.launch {
            viewModel.rewardsFetched.collect { ready ->
                eventsReady = ready
            }
        }
        setContentView(R.layout.activity_content_flow)

        favoriteButton = findViewById(R.id.iv_favorite_status)
        // The Intercom launcher and in-app messages are hidden for the whole flow.
        Intercom.client().setLauncherVisibility(Intercom.GONE)
        Intercom.client().setInAppMessageVisibility(Intercom.GONE)
        if (!isWidgetStart()) {
            userFlow = intent.getStringExtra("INTENT_USER_FLOW")
            currentTask = intent.getParcelableExtra("KEY_JOURNEYTASKMODEL")
            startPoint = intent.getSerializableExtra("KEY_START_POINT") as? StartPoint
            Timber.tag("DEBUG-Reload").d("JourneyModel -> ")
            currentTask?.let {
                journeyId = it.journeyId
                journeySectionId = it.journeySectionId
                // An explicit rank extra wins over the task's own rank.
                journeySectionRank =
                    intent.getLongExtra("KEY_JOURNEYSECTIONRANK", it.journeySectionRank)
            }
            // Applies both when -1 came from the extra and when it came from the task.
            if (journeySectionRank == -1L) {
                journeySectionRank = prefManager.currentSectionRank
            }
            journeyMetadata = intent.getParcelableExtra("KEY_JOURNEYMETADATA")
            if (currentTask != null) {
                getViewModel().getJourneyMetaData(journeyId)
            }
            // The journey's offered preferences are what the audio screen's choices are saved against.
            getViewModel().journeyMetaData.observe(this@ContentFlowActivity, JourneysModelHandler(this@ContentFlowActivity)::invoke)
            isToday = intent.getBooleanExtra("KEY_ISTODAY", true)
            isMeditation = intent.getBooleanExtra("KEY_MEDITATION", true)
            isFromOnboarding = intent.getBooleanExtra("KEY_IS_FROM_ONBOARDING", false)
            Timber.tag("DEBUG-Reload").d("IntentExtras -> " + intent.extras)
            val taskId = currentTask?.id
            if (taskId != null) {
                lifecycleScope.launch {
                    getViewModel().fetchTaskContent(taskId)
                }
            }
            contentId = taskId
            nextArticleTasks =
                intent.getParcelableArrayListExtra<ArticleTaskModel>("KEY_NEXTARTICLE_TASK") ?: ArrayList()
            getViewModel().initFavoriteStatus(contentId.toString())
            specialArticleJourneyId =
                intent.extras?.get("KEY_SPECIAL_ARTICLE_JOURNEYID") as String? ?: ""
            specialArticleSectionRank =
                intent.extras?.get("KEY_SPECIAL_ARTICLE_JOURNEYSECTIONRANK") as Long? ?: 0L
            dayOffset = intent.extras?.getInt("TASK_DAY_OFFSET") ?: 0
            if (isWidgetStart()) {
                dayOffset = Utils.getWidgetDayOffset()
            }
            // Non-widget starts always fetch the day's task data.
            getViewModel().fetchTaskData(dayOffset)
            if (isMeditation && (specialArticleJourneyId.isNullOrBlank() || nextArticleTasks.isEmpty())) {
                getViewModel().completedArticles.observe(this@ContentFlowActivity) {
                    invalidateOptionsMenu()
                }
                getViewModel().cohortApplicationSuccess.observe(this@ContentFlowActivity) {
                    invalidateOptionsMenu()
                }
                // A meditation that came without the day's articles follows them and the article path's journey,
                // which the reward's launch waits for.
                val articles = NextArticleTasksObserver(this@ContentFlowActivity)
                getViewModel().completedArticles.observe(this@ContentFlowActivity) { articles(it) }
                val journey = SpecialArticleJourneyObserver(this@ContentFlowActivity)
                getViewModel().cohortApplicationSuccess.observe(this@ContentFlowActivity) { it?.let(journey) }
            }
            // Without a task nothing can be loaded, so the screen closes once the intent has been
            // read.
            if (currentTask == null) {
                finish()
                return
            }
        }
        NewUserDataHandler.isOnboardingInProgress = false
        // The survey flag survives only for a meditation reached from onboarding.
        if (!isMeditation || !isFromOnboarding) {
            NewUserDataHandler.showSurvey = false
        }
        rootLayout = findViewById(R.id.ll_root)
        val header = findViewById<View>(R.id.navigation_header)
        navigationHeader = header
        // The header stays hidden until the first flow screen is shown and setLoaderVisible(false)
        // reveals it.
        requireNotNull(header).visibility = View.INVISIBLE
        loaderView = findViewById(R.id.loader)
        fragmentContainer = findViewById(R.id.fragment)
        progressBar = findViewById(R.id.pb_steps)
        backButtonLayout = findViewById(R.id.ll_btn_back)
        fragmentLayout = findViewById(R.id.ll_fragment_container)
        val titleTextView: TextView = findViewById<TextView>(R.id.tv_fragment_title)
        val titleBoldTextView: TextView = findViewById<TextView>(R.id.tv_fragment_title_bold)
        backButtonLayout?.visibility = View.INVISIBLE
        progressBar.visibility = View.GONE
        hcCard = findViewById(R.id.cv_hc)
        totalHcText = findViewById(R.id.tv_total_hc)

        // Popping the fragment back stack changes the shown screen without going through
        // changeFragment, so the favourite button is updated here as well.
        supportFragmentManager.addOnBackStackChangedListener {
            val current = supportFragmentManager.findFragmentById(R.id.fragment)
            if (current is ContentBaseFragment) {
                updateFavoriteButton(current)
            }
        }
        backButtonLayout?.setOnClickListener {
            onBackClicked()
        }
        favoriteButton.setOnClickListener {
            toggleFavorite()
        }

        // Registration depends on isMeditation, and onDestroy checks the same flag before
        // unregistering.
        if (isMeditation) {
            val filter = IntentFilter()
            filter.addAction("com.lorberia.thrive.ACTION_TOGGLE_FAVORITE")
            registerReceiver(favoriteBroadcastReceiver, filter)
        }
    }

    /**
     * Saves the answers given so far whenever the screen stops. Each fragment's non-empty response
     * goes into one JSON object keyed by node. A fragment that throws is skipped, so the other
     * fragments' responses are still saved. Nothing is saved while the task is unknown.
     */
    override fun onStop() {
        val task = currentTask
        if (task != null) {
            val contentFlowViewModel = getViewModel()
            val responses = JSONObject()
            for ((key, fragment) in fragments) {
                try {
                    if (fragment.response.isNotEmpty()) {
                        responses.put(key, fragment.response)
                    }
                } catch (e: Exception) {
                }
            }
            contentFlowViewModel.saveResponses(
                responses.toString(),
                task,
                journeyId,
                SharedPrefManager.getInstance().getUserName()
            )
        }
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        // Hide the keyboard if shown
        currentFocus?.let {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                it.windowToken, 0
            )
        }
    }

    /**
     * A multiplier above 1.0, such as 1.5, shows the boosted coin; 1.0 or less shows the plain
     * one.
     */
    override fun onStart() {
        super.onStart()
        // Set the initial HC logo icon
        findViewById<ImageView>(R.id.iv_hc_logo).setImageResource(
            if (SharedPrefManager.getInstance().getHcMultiplier() > 1.0f) R.drawable.ic_habit_coin_boosted else R.drawable.ic_habit_coin
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops RewardHelper's reference to a listener, so rewards are no longer delivered to this
        // destroyed activity.
        RewardHelper.listener = null
        if (isMeditation) {
            unregisterReceiver(favoriteBroadcastReceiver)
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        val attached: Any = fragment
        // Only the audio fragment gets this activity's callback, which saves the preferences.
        if (attached is ContentAudioFragment) {
            attached.audioCallback = ContentFlowAudioCallback(this@ContentFlowActivity)
        }
    }

    /**
     * Method to change fragment based on the action event.
     *
     * @param event the action event
     */
    private fun changeFragment(event: ActionEvent) {
        // "$finish" closes the screen. An unknown key returns before anything changes, so the
        // progress bar and flowStack are left as they were.
        val next = event.name
        if ("\$finish" == next) {
            finish()
            return
        }
        val fragment = fragments[next]?.also { frag ->
            updateFavoriteButton(frag)
            if (frag is ContentAudioFragment) {
                audioFragmentOpened = true
                // The audio screen reports a lost connection through this callback, and the dialog
                // then offers offline play.
                frag.onOfflineListener = {
                    showNoInternetDialog(true)
                }
            }
            // The current reward list is written into the target fragment's arguments each time it
            // is shown, so it reflects the latest fetch.
            frag.arguments?.putParcelableArrayList("INTENT_REWARDS", rewardList)
        } ?: return
        setupProgress(next)
        val tx = supportFragmentManager.beginTransaction()
        // Meditations cross-fade and articles slide. The second pair of animations plays when the
        // transaction is popped.
        if (isMeditation) {
            tx.setCustomAnimations(
                R.anim.ease_out_fade_in, R.anim.ease_out_fade_out, R.anim.ease_out_fade_in, R.anim.ease_out_fade_out
            )
        } else {
            tx.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right
            )
        }
        tx.replace(
            R.id.fragment, fragment, null
        )
        // The transaction goes on the back stack, so onBackClicked's super.onBackPressed and the
        // preference screens can pop back to the previous node.
        tx.addToBackStack(null)
        tx.commit()
        // A revisited node is not pushed again. For example, $start → a → b → a leaves [$start, a,
        // b] and logs page 3.
        if (flowStack.contains(next).not()) {
            flowStack.add(next)
        }
        logPageProgress(flowStack.size)
    }

    /**
     * Method to handle the actions based on the event in the content flow activity.
     *
     * @param event the action event object
     */
    override fun onAction(event: ActionEvent) {
        // Has three paths. An active action on an unfinished task today completes it, unless the
        // user flow is "meditate to grow". Any other active action repeats completion for rewards
        // or just moves on. An inactive action is a plain step that earns its node reward, or
        // queues it, and navigates.
        if (event.active) {
            lifecycleScope.launch { getViewModel().syncTaskResult() }
            if (!isMeditation) prefManager.saveBoolean(
                prefManager.context,
                "IS_ANY_ARTICLE_DONE",
                true
            )
        }
        eventService = if (isMeditation) "MEDITATION" else "ARTICLE"
        val taskEventType = event.type
        if ("meditate to grow" != userFlow && event.active && isToday && !isTaskComplete()) {
            taskCompletedFlag = true
            if (isMeditation) {
                // A stored total of -1 or less means unknown, and the server recalculates it.
                // Otherwise the task's minutes are added: 120 stored plus a 10-minute task gives
                // 130.
                val totalmedtime = prefManager.simplePreferences.getInt("USER_TOTAL_MED_TIME", -1)
                if (totalmedtime < 0) {
                    lifecycleScope.launch {
                        getViewModel().updateTotalMeditationTime()
                    }
                } else {
                    currentTask?.let {
                        prefManager.saveInt(
                            "USER_TOTAL_MED_TIME",
                            totalmedtime + it.durationMin.toInt(),
                            prefManager.context
                        )
                    }
                }
            }
            setLoaderVisible(true)
            if (requireNotNull(currentTask).getTaskType() == JourneyTypeModel.ARTICLE().type) {
                getViewModel().readArticle(
                    requireNotNull(currentTask), journeyId, journeySectionId, dayOffset + 1, journeySectionRank, isRead
                )
                eventService = "ARTICLE"
                prefManager.putString("LAST_EVENT", "ARTICLE")
                val userJourney = getViewModel().cohortApplicationSuccess.value
                // The article is the journey's last task when the active section rank equals the
                // journey's duration and the completed articles of that journey, minus one, equal
                // tasksCompleted. For example, rank 7 of 7, 4 articles and 3 completed tasks gives
                // true. A missing article list counts as 3. Without a cohort journey it is never
                // last.
                var isLastTask: Boolean
                if (userJourney != null) {
                    val journeyMetaData = getViewModel().journeyMetaData.value
                    isLastTask = journeyMetaData != null &&
                            (userJourney.activeJourneySectionRank ?: 0L).toInt() == journeyMetaData.journeyDuration
                    val articleCount = getViewModel().completedArticles.value
                        ?.filter { article -> userJourney.journeyId == article.journeyId }
                        ?.size ?: 3
                    if (articleCount - 1 != userJourney.tasksCompleted.size) {
                        isLastTask = false
                    }
                    if (userJourney.activeJourneySectionRank == 1L && userJourney.tasksCompleted.size >= 1) {
                        prefManager.saveInt(
                            "SECOND_ARTICLE_DONE_OFFSET", secondArticleDoneOffset, prefManager.context
                        )
                    }
                } else {
                    isLastTask = false
                }
                // For the last task, reward handling waits for the server callback of
                // addTaskToUserJourney. Otherwise it starts at once, without waiting for the save.
                if (isLastTask) {
                    getViewModel().addTaskToUserJourney(
                        requireNotNull(currentTask).id!!,
                        getViewModel().activeJourneys.value?.active?.get(JourneyTypeModel.ARTICLE())
                            .toString(),
                        dayOffset + 1,
                        journeySectionRank,
                        (!isFavouriteStart() || this@ContentFlowActivity.intent.getBooleanExtra(
                            "IS_FAVORITE_CURRENT_TASK", true
                        ))
                    ) { taskSuccess: Boolean ->
                        handleTaskEvent(event.type)
                    }
                } else {
                    getViewModel().addTaskToUserJourney(
                        requireNotNull(currentTask).id!!,
                        getViewModel().activeJourneys.value?.active?.get(JourneyTypeModel.ARTICLE())
                            .toString(),
                        dayOffset + 1,
                        journeySectionRank,
                        (!isFavouriteStart() || this@ContentFlowActivity.intent.getBooleanExtra(
                            "IS_FAVORITE_CURRENT_TASK", true
                        ))
                    )
                    handleTaskEvent(taskEventType)
                }
            } else {
                // For a meditation, the loader and event service are set again when rewards exist
                // for today or are not fetched yet. handleTaskEvent runs either way.
                if (!Utils.isListEmpty(rewardList) && isToday || !eventsReady) {
                    taskCompletedFlag = true
                    setLoaderVisible(true)
                    eventService = "MEDITATION"
                    prefManager.putString("LAST_EVENT", "MEDITATION")
                }
                handleTaskEvent(taskEventType)
            }
            AtomNotificationManager.cancelNotification(3, this@ContentFlowActivity)
            AtomNotificationManager.cancelNotification(2, this@ContentFlowActivity)
            AtomNotificationManager.cancelNotification(4, this@ContentFlowActivity)
            logTaskEvent("TASK_COMPLETED")
        } else if (event.active) {
            if (requireNotNull(currentTask).getTaskType() == JourneyTypeModel.ARTICLE().type) {
                getViewModel().readArticle(
                    requireNotNull(currentTask), journeyId, journeySectionId, dayOffset + 1, journeySectionRank, isRead
                )
            }
            if (Utils.isListEmpty(rewardList) && eventsReady) {
                logTaskEvent("TASK_REDONE")
                changeFragment(event)
            } else {
                taskCompletedFlag = true
                setLoaderVisible(true)
                eventService = "MEDITATION"
                prefManager.putString("LAST_EVENT", "MEDITATION")
                handleTaskEvent(taskEventType)
            }

        } else {
            // Inactive steps never complete the task. The node reward is granted now, or queued
            // until the rewards are known, and navigation happens in both cases.
            if (eventsReady) {
                grantRewards(taskEventType)
            } else {
                pendingEvents.add(taskEventType)
            }
            changeFragment(event)
        }
    }

    /**
     * Completes the reward cycle of a finished task. If rewards are not fetched yet, the type is
     * queued and the method runs again once rewardsFetched first turns true. After that, queued
     * types are granted in order; eventType alone is granted only when nothing was queued. Because
     * grantRewards pays each node once, only the first grant reaches nodes already visited.
     */
    internal fun handleTaskEvent(eventType: TaskEventType?) {
        if (!eventsReady) {
            pendingEvents.add(eventType)
            lifecycleScope.launch {
                getViewModel().rewardsFetched.first { it }
                eventsReady = true
                handleTaskEvent(eventType)
            }
            return
        }

        if (pendingEvents.isNotEmpty()) {
            pendingEvents.forEach {
                grantRewards(it)
            }
        } else {
            grantRewards(eventType)
        }
        // Every HC and XP reward that is not from a streak is raised by the sum of the cumulative
        // rewards. For example, HC 10 and XP 5 with cumulative {a: 3, b: 2} become HC 15 and XP
        // 10.
        gameSession?.userRewards?.forEach { item ->
            if ((item.value.rewardType == RewardType.HC || item.value.rewardType == RewardType.XP) && (item.value.rewardReferenceType != RewardReferenceType.STREAK)
            ) {
                item.value.quantity = item.value.quantity + (getViewModel().cumulativeReward.value?.values?.sum()
                    ?: 0L).toInt()
            }
        }
        GameUtil.giveReward(gameSession, TaskEventType.COMPLETION, rewardParams)
        getSharedPrefManager().saveGameSession(
            gameSession
        )
        // The session's rewards are copied out for the reward screen and the database, and the
        // session is then emptied and saved. The next task starts from zero. The database write
        // runs on the application scope, so it can finish after this screen closes.
        userRewardList!!.clear()
        gameSession!!.userRewards?.forEach {
            userRewardList!!.add(it.value)
        }
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            getViewModel().updateUserRewardsInDb(userRewardList)
        }
        gameSession!!.userRewards = HashMap()
        getSharedPrefManager().saveGameSession(gameSession)
        // Sums the rewards by type and adds the stored progress totals. For example, HC 15 + HC 4
        // + XP 10 with stored HC 100 gives {HC: 119, XP: 10}. When the in-memory progress has no
        // totals, the saved progress is read first.
        pendingRewardTotals = HashMap()
        for (item in userRewardList!!) {
            val key = item.rewardType.toString()
            val current = if (pendingRewardTotals!!.containsKey(key)) pendingRewardTotals!![key]!! else 0L
            pendingRewardTotals!![key] = current + item.quantity
        }
        if (gameProgress?.rewardQty.isNullOrEmpty()) {
            gameProgress = prefManager.gameProgress
        }
        if (!gameProgress?.rewardQty.isNullOrEmpty()) {
            for ((key, value) in requireNotNull(gameProgress?.rewardQty)) {
                val current = if (pendingRewardTotals!!.containsKey(key)) pendingRewardTotals!![key]!! else 0L
                pendingRewardTotals!![key] = current + value
            }
        }

        // Only streaks flagged for server sync are written into the progress and sent with the
        // server update.
        val updatedStreaks = HashMap<String, UserStreak>()
        if (!Utils.isMapEmpty(requireNotNull(gameSession).streakCount)) {
            for ((k, v) in requireNotNull(gameSession).streakCount) {
                val isSyncToServer = v.isSyncToServer
                if (isSyncToServer != null && isSyncToServer == true) {
                    updatedStreaks[k] = v
                }
            }
        }
        if (gameProgress!!.rewardQty == null) {
            gameProgress!!.rewardQty = HashMap()
        }
        if (gameProgress!!.userStreaks == null) {
            gameProgress!!.userStreaks = HashMap()
        }
        for ((key, value) in pendingRewardTotals!!) {
            gameProgress!!.rewardQty?.put(key, value ?: 0L)
        }
        for ((key, value) in updatedStreaks) {
            gameProgress!!.userStreaks?.put(key, value)
        }
        // Local totals never drop below the stored values
        var serverRewards: Map<String, Long> = getSharedPrefManager().gameProgress?.rewardQty ?: emptyMap()
        // Each local total is raised to the value already in preferences when that is higher:
        // local HC 119 and stored HC 130 give 130. Keys present only in the stored map are not
        // carried into the result.
        gameProgress?.rewardQty?.let { localRewards ->
            val stored = serverRewards
            serverRewards = localRewards.map { (key, value) ->
                Pair(key, maxOf(value, stored[key] ?: 0L))
            }.toMap()
        }
        gameProgress?.rewardQty = serverRewards.toMutableMap()
        getSharedPrefManager().saveUserGameProgress(gameProgress)
        pendingRewardTotals?.putAll(serverRewards)
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            getViewModel().updateUserGameProgressInServer(updatedStreaks)
        }
        // Navigation to the reward screen starts once progress is saved.
        launchReward(pendingIntent ?: createRewardIntent())
    }

    /**
     * Fetches the relevant streaks for the current user.
     */
    internal fun fetchStreaks() {
        streaksLoaded = false

        // Only streak types that Utils reports as tracked are fetched, in a fixed order.
        val streaksToFetch = ArrayList<StreakType>()
        if (Utils.isTrackedStreak(StreakType.PAGE_READ)) {
            streaksToFetch.add(StreakType.PAGE_READ)
        }
        if (Utils.isTrackedStreak(StreakType.TASK)) {
            streaksToFetch.add(StreakType.TASK)
        }
        if (Utils.isTrackedStreak(StreakType.MEDITATION)) {
            streaksToFetch.add(StreakType.MEDITATION)
        }
        if (Utils.isTrackedStreak(StreakType.QUIZ_ANSWERED)) {
            streaksToFetch.add(StreakType.QUIZ_ANSWERED)
        }

        if (streaksToFetch.isEmpty()) {
            streaksLoaded = true
            fetchRewards()
        } else {
            lifecycleScope.launch {
                streakList?.addAll(getViewModel().fetchStreaks(streaksToFetch))
                streaksLoaded = true
                fetchRewards()
            }
        }
    }

    /**
     * Fetches the list of rewards that the user has received.
     */
    internal fun fetchRewards() {
        // Needs both signals: rewards switched on and streaks loaded. It also needs currentTask,
        // since the task's reference id is always requested.
        if (!rewardsEnabled || !streaksLoaded) {
            return
        }

        // Reward references of the task and of the fetched streaks
        val ids = ArrayList<String>()
        // References take the form "<id>::TASK" for the task and "<id>::STREAK" for each fetched
        // streak. For example, "t1::TASK".
        ids.add(requireNotNull(currentTask).id + "::" + RewardReferenceType.TASK)
        streakList?.let { streaks ->
            for (streak in streaks) {
                ids.add(streak.id + "::" + RewardReferenceType.STREAK)
            }
        }
        lifecycleScope.launch {
            val rewards = getViewModel().fetchRewards(ids)
            // The fetched list replaces the old one in place, so fragments that received this list
            // object see the new contents.
            rewardList?.clear()
            rewardList?.addAll(rewards)
            // The quantities by reward type that completing the task grants (GameUtil.giveReward).
            rewardParams?.clear()
            GameUtil.processRewards(rewardList, rewardParams)
        }
    }

    /**
     * Shows the favorite button only on article screens where favoriting applies.
     */
    private fun updateFavoriteButton(fragment: ContentBaseFragment) {
        // Quiz and audio screens never show the favourite button.
        val excludedFragments = listOf(
            ContentAudioFragment::class.java,
            ContentQuizFragment::class.java,
            ContentQuizResultFragment::class.java,
            ContentQuizInputFragment::class.java,
            ContentTextQuizFragment::class.java
        )

        // One anchor-habit journey hides the button on its second task in sections up to the
        // first.
        val isHiddenAnchorArticle =
            currentTask?.journeyId == "cohort_anchor_habit_article_9532e8f6-cb54-11eb-b8bc-0242ac130003" &&
                    journeySectionRank <= 1L && currentTask?.rank == 2L
        // Only article screens show the button; meditations always hide it.
        if (!isHiddenAnchorArticle && excludedFragments.none { it.isInstance(fragment) } && !isMeditation) {
            favoriteButton.visibility = View.VISIBLE
            return
        }
        favoriteButton.visibility = View.GONE
    }

    /**
     * Fragments report becoming visible, and the fragment area is then resized for that fragment.
     */
    override fun onVisible(fragment: ContentBaseFragment) {
        adjustLayoutForFragment(fragment)
    }

    override fun onGiveReward(event: GiveRewardEvent) {
        // A finished task gives no further reward, except in the "meditate to grow" flow.
        if (isTaskComplete() && "meditate to grow" != userFlow) {
            return
        }
        RewardHelper.giveReward(applicationContext, getViewModel().updateUserRewardsAndStreaksUseCase)
    }

    /**
     * With no task, requireNotNull throws and the catch drops the event, so analytics never
     * interrupts the flow.
     */
    internal fun logTaskEvent(eventCode: String) {
        try {
            val params = HashMap<String, Any?>()
            params["Section Rank"] = requireNotNull(currentTask).rank
            params["Task Type"] = requireNotNull(currentTask).getTaskType()
            params["Task Title"] = requireNotNull(currentTask).title
            params["Day Number"] = requireNotNull(currentTask).journeySectionRank
            AnalyticsManager.trackEventWithProperties(
                eventCode, params
            )
        } catch (ex: Exception) {
        }
    }

    /**
     * The page number is the number of nodes visited. Any task that is not an ArticleTaskModel is
     * reported as a meditation.
     */
    private fun logPageProgress(pageNumber: Int) {
        try {
            val params = HashMap<String, Any?>()
            params["Page Number"] = pageNumber
            params["Section Rank"] = requireNotNull(currentTask).rank
            params["Task Type"] = if (currentTask is ArticleTaskModel) "ARTICLE" else "MEDITATION"
            params["Task Title"] = requireNotNull(currentTask).title
            params["Day Number"] = requireNotNull(currentTask).journeySectionRank
            AnalyticsManager.trackEventWithProperties(
                "TASK_PROGRESS", params
            )
        } catch (ex: Exception) {
        }
    }

    /**
     * Same properties as the progress event plus the quit action. A missing task drops the event
     * silently.
     */
    private fun logTaskExit(quitAction: String) {
        try {
            val params = HashMap<String, Any?>()
            params["Section Rank"] = requireNotNull(currentTask).rank
            params["Task Type"] = if (currentTask is ArticleTaskModel) "ARTICLE" else "MEDITATION"
            params["Task Title"] = requireNotNull(currentTask).title
            params["Day Number"] = requireNotNull(currentTask).journeySectionRank
            params["Quit Action"] = quitAction
            AnalyticsManager.trackEventWithProperties(
                "TASK_EXIT", params
            )
        } catch (ex: Exception) {
        }
    }

    /**
     * The user confirmed quitting in the lost-reward dialog. When a quit survey was loaded, it
     * opens full screen and a RESULT_OK answer continues to home. Without a survey, the screen
     * goes home at once. A failure while launching the survey is swallowed by runCatching, and the
     * screen stays open.
     */
    override fun onConfirm() {
        if (isMeditation) {
            getViewModel().isConfirmedExit.value = true
        }
        logTaskExit("lost reward quit")
        val params = LinkedHashMap<String, Any?>()
        if (isMeditation) {
            AnalyticsManager.trackEvent("uC_playMeditationScreen_exitButtonPopUp_exitCrossButton")
        } else {
            params["articleTitle"] = currentTask?.title.toString()
            params["articleScreenNumber"] = 1
            params["taskPositionOnHomeScreen"] = specialArticleSectionRank
            params["articleStatus"] = if (isTaskComplete()) "completedBefore" else "toBeCompleted"
            params["buttonText"] = "QUIT"
            AnalyticsManager.trackEventWithProperties("uC_articleScreen_exitArticlePopUp_exitArticleButton", params)
        }
        val surveyModel = getViewModel().taskQuitSurvey

        if (surveyModel != null) {
            runCatching {
                val surveyIntent = Intent(this, FullScreenSurveyActivity::class.java)

                // Put the full survey model in the intent extra
                surveyIntent.putExtra("com.lorberia.thrive.screens.survey.FULL_SCREEN_SURVEY", surveyModel)
                surveyResult.launch(surveyIntent)
                // Set slide-up animation for activity transition
                overridePendingTransition(R.anim.slide_up, R.anim.stay_still)
            }
        } else {
            navigateToHomeWithSurvey()
        }
    }

    /**
     * CLEAR_TOP brings an existing HomeActivity forward and closes the screens above it. The quit
     * survey is passed along, and may be null.
     */
    internal fun navigateToHomeWithSurvey() {
        val homeIntent = Intent(this, HomeActivity::class.java)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        homeIntent.putExtra(
            "com.lorberia.thrive.screens.content.ContentFlowActivity.TASK_QUIT_SURVEY",
            getViewModel().taskQuitSurvey
        )
        startActivity(homeIntent)
        finish()
    }

    /**
     * The user chose to stay. The dialog closes and the flow continues; only article screens log
     * the button text.
     */
    override fun onContinue() {
        logTaskEvent("TASK_CONTINUE")
        val params = LinkedHashMap<String, Any?>()
        if (!isMeditation) {
            params["articleTitle"] = currentTask?.title.toString()
            params["articleScreenNumber"] = 1
            params["taskPositionOnHomeScreen"] = specialArticleSectionRank
            params["articleStatus"] = if (isTaskComplete()) "completedBefore" else "toBeCompleted"
            params["buttonText"] = "CANCEL"
            AnalyticsManager.trackEventWithProperties("uC_articleScreen_exitArticlePopUp_continueReadingButton", params)
        }
    }
}

/**
 * The typed view model of the flow. VMActivity's getViewModel() is not seen through the Java
 * Hilt_ContentFlowActivity (it is shadowed by the viewModel property there), so it is given here.
 */
fun ContentFlowActivity.getViewModel(): ContentFlowViewModel = viewModel
