/*
 * Runs the meditation audio screen of a content flow. It builds the personalised track URIs,
 * drives playback through its view model, binds a player service that receives the chosen
 * background sounds, and dims the screen while a session plays. setupContent reads the flow
 * arguments and connects the view model to the media service. setupView then resolves voice,
 * duration and silence from the current task, lays out the tree pager, and either prepares the
 * audio or plays the completion animation. Preference fragments report back through listener
 * callbacks that reload the audio. completeMeditation plants the tree, gives the reward and
 * forwards the flow's next action. The isPlaying and lastInteractionMillis fields link touches,
 * the idle loop, pause and back presses to the dim overlay.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Paint
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.support.v4.media.MediaMetadataCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.atom.habit.meditation.mood.R
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.common.utils.findSectionVariant
import com.lorberia.thrive.common.utils.toArrayList
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.databinding.FragmentContentAudioBinding
import com.lorberia.thrive.domain.model.UserMeditationCohort
import com.lorberia.thrive.domain.model.home.getCohortDuration
import com.lorberia.thrive.domain.model.home.mapDurations
import com.lorberia.thrive.domain.model.home.mapSilences
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.events.DimEvent
import com.lorberia.thrive.events.GiveRewardEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.AnimUtils
import com.lorberia.thrive.helpers.FirebaseFileManger
import com.lorberia.thrive.helpers.RewardHelper
import com.lorberia.thrive.helpers.SoundUtils
import com.lorberia.thrive.helpers.TreeDialogHelper
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.fadeView
import com.lorberia.thrive.helpers.personalization.MedPersonalizer
import com.lorberia.thrive.media.MusicServiceConnection
import com.lorberia.thrive.media.toUri
import com.lorberia.thrive.models.Voice
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.models.forest.QueueObject
import com.lorberia.thrive.models.forest.ShopItem
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.preferences.Duration
import com.lorberia.thrive.models.preferences.JourneyPreferences
import com.lorberia.thrive.models.preferences.Silence
import com.lorberia.thrive.models.preferences.SkillLevel
import com.lorberia.thrive.models.preferences.Sound
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.content.ContentFlowViewModel
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.game.nursery.HorizontalMarginItemDecoration
import com.lorberia.thrive.screens.home.game.shop.DialogViewBindingFragmentShop
import com.lorberia.thrive.screens.home.game.shop.ShopViewModel
import com.lorberia.thrive.service.MediaPlaybackService
import com.lorberia.thrive.service.MediaServiceHelper
import com.lorberia.thrive.service.PlayerService
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.screens.share.ShareBottomSheetFragment
import androidx.core.os.bundleOf
import java.util.Calendar
import java.util.Date
import java.util.Stack
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Serves as the target of back presses, pager item clicks, shop tree selection and shop exit, the
 * player service binding, preference changes and player errors. Each of these arrives through one
 * of the interfaces listed here and is handled by a method below.
 */
class ContentAudioFragment : ContentVMBaseFragment<ContentAudioFragmentViewModel, FragmentContentAudioBinding>(),
    ContentFlowActivity.OnBackPressedListener, ContentAudioCircularAdapter.AdapterItemClickListener,
    DialogViewBindingFragmentShop.TreeSelectionListener,
    ServiceConnection,
    PreferenceChangeListener,
    DialogViewBindingFragmentShop.OnExitListener,
    MediaPlaybackService.PlayerErrorHandler {

    /**
     * Shop items fetched by fetchShopItemsTask; stays null until that finishes. refreshTreeList
     * and onExit pass a copy of it to Utils.sortTrees together with shopViewModel.queueItems.
     */
    var treeItems: List<ShopItem>? = null

    //Tree Selection
    var smallSaplingURI: String? = null

    /**
     * Read by the visibility and dim methods: when true, the controls stay hidden, the pager stays
     * gone and the completion message can appear while dimmed.
     */
    var isCompletedSession = false

    //Determines if playback service should be immediately stopped on pause
    var keepServiceOnPause = false
    /**
     * The value 1 routes completeMeditation into the journey update and keeps the player service
     * running in onPause.
     */
    var sessionType: Int = 0

    //Session Configuration
    var playbackElapsedMillis: Long = 0
    /**
     * Handed to every preference fragment as the PREF_AVAILABLE argument.
     */
    var journeyPreferences: JourneyPreferences.MeditationJourneyPreferences? = null
    /**
     * Assigned only in setupView, and only when RewardHelper.task is present. Until then any read
     * throws UninitializedPropertyAccessException, which trackEvent swallows and onVoiceSelected
     * catches.
     */
    lateinit var currentVoice: Voice
    var mediumSaplingURI: String? = null
    /**
     * Holds the cohort-adjusted duration. reloadAudio passes its value to initAudio as
     * recurringDuration, so the personalised file name follows the chosen duration.
     */
    lateinit var currentDuration: Duration
    lateinit var currentSilence: Silence
    var isUserSubscribed = false
    var isInitialized = false
    /**
     * Filled in setupView with the journey sounds of type "NATURE". A copy goes to the player
     * service when it connects and again when the sounds preference returns a result.
     */
    var natureSounds: ArrayList<Sound>? = null
    /**
     * Same as natureSounds, for sounds of type "MUSIC". Sounds of any other type are in neither
     * list.
     */
    var musicSounds: ArrayList<Sound>? = null

    /**
     * Stays null until onServiceConnected runs and becomes null again on disconnect, so every use
     * goes through a safe call.
     */
    var playerService: PlayerService? = null
    var downloadStarted = false

    //Timer for session...
    var sessionTimer: Timer? = null
    /**
     * Cancelled in completeMeditation so it cannot fire after the session is marked done.
     */
    var sessionTimerTask: TimerTask? = null
    var resumeOffsetMillis: Long = 0
    var seekStepCount = 0

    // Download Tracker Coroutine Job
    var downloadTrackerJob: Job? = null

    // Whether the screen is currently dimmed
    var isPlaying: Boolean = false

    // Last interaction time in milliseconds, 0 while dimmed
    var lastInteractionMillis = 0L

    //Media Controls
    var mediaMetadata: MediaMetadataCompat? = null
    /**
     * Read from the INTENT_USER_FLOW argument. startPlayback passes it to playMedia, using an
     * empty string when it is missing.
     */
    var userFlowName: String? = null

    // Intent for media service
    var playerIntent: Intent? = null

    //Pager...
    var pagerAdapter: ContentAudioCircularAdapter? = null

    /**
     * Assigned in setupContent. toggleFavorite sends the favourite command through it, so it must
     * be set before any favourite tap.
     */
    lateinit var musicServiceConnection: MusicServiceConnection

    /**
     * Read from the "data" argument. Most methods call requireNotNull on it, so the fragment
     * throws without that argument.
     */
    var audioFlowData: Flow.AudioFlowData? = null
    var treeURI: String? = null
    var hasDownloadFailed: Boolean = false
    /**
     * Updated only by the page callback that setupView registers when prefManager.isM1() is true.
     */
    var currentPageIndex: Int = 0

    /**
     * Its onReset is called whenever a preference change restarts the track or the sounds result
     * arrives.
     */
    var audioCallback: ContentAudioFragmentCallback? = null

    /** Set while the flow's screen waits for the user to choose a voice. */
    var isVoiceSelectionPending = false

    /** Called by the flow's screen's choice when playback needs a connection that is missing. */
    var onOfflineListener: (() -> Unit)? = null

    /**
     * Pauses the meditation; with [undim] the dimmed screen is shown again, as on a back press.
     */
    fun pauseAudio(undim: Boolean) {
        // The view model pauses first. Undimming only happens when asked and when the screen is
        // actually dimmed, so a plain pause leaves the overlay alone.
        getViewModel().pause()
        if (undim && isPlaying) {
            isPlaying = false
            setDimOverlay(false)
        }
    }

    /**
     * Treats a session left idle past the threshold as finished listening: the screen dims as it
     * does while a meditation plays on.
     */
    fun simulateOnCompleteAudio() {
        // setDimOverlay(true) zeroes lastInteractionMillis. The idle loop therefore cannot dim
        // again until a later undim stamps a fresh time.
        isPlaying = true
        setDimOverlay(true)
    }
    /**
     * Set when the shop dialog opens and cleared in onExit. While it is set, onItemClick ignores
     * further taps so a second dialog is not stacked.
     */
    var isShopOpening = false

    /**
     * Both option lists are filled in setupView from the task variants. When a list maps to
     * nothing, it falls back to a single default entry.
     */
    var silenceOptions: List<Silence> = emptyList()
    var durationOptions: List<Duration> = emptyList()

    // Idle time before the screen dims
    val thresholdMillis = 10000

    /**
     * Refreshed in setupContent and onExit. canAfford reads the coin count from its rewardQty map.
     */
    var gameProgress: UserGameProgress? = SharedPrefManager.getInstance().getUserGameProgress()

    //VM
    val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Scoped to the activity, so its isUserLoaded flag, favourite state and journey are shared
     * with the flow's other screens. isCompleted() reads isUserLoaded.
     */
    val contentFlowViewModel: ContentFlowViewModel by activityViewModels()
    /**
     * Scoped to this fragment. Its queueItems list is the data shown by the tree pager.
     */
    val shopViewModel: ShopViewModel by viewModels()

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Every push in showLockedSnackbar comes after popping and dismissing the previous one, so it
     * holds at most one shown snackbar.
     */
    val snackbarStack = Stack<AtomImageSnackbar>()

    val prefManager: SharedPrefManager = SharedPrefManager.getInstance()

    /**
     * Overwritten from isFromOnboarding in setupContent. When true, the completion screen shows
     * the grown-tree subtext, an "Awesome" label and a confetti icon.
     */
    var isTreeGrown = true

    //URIs
    var personalizedUris: List<String> = emptyList()
    /**
     * Set to the URI handed to the player. toggleFavorite stores it in the favourite copy of the
     * task, and trackEvent reports it.
     */
    var selectedUri: String = ""

    companion object

    /**
     * Builds the candidate URIs (every variant and voice file name, then the personalised name,
     * then an optional favourite URI) and hands the one at urlIndex to initAudioBody. It does
     * nothing while the view model reports playing, so callers that reload set isPlayingState to
     * false first.
     */
    fun initAudio(urlIndex: Int = 0, recurring: Boolean = true, recurringDuration: String? = null) {
        if (getViewModel().isPlayingState.value != true) {
            val audioPath = requireNotNull(audioFlowData?.audioUri)
            val flowActivity = activity as? ContentFlowActivity
            val currentTask = flowActivity?.currentTask
            // The personalised name depends on the cohort points and recurringDuration.
            // reloadAudio passes currentDuration.value; the plain call passes null.
            val personalizedUri = listOf(
                MedPersonalizer.buildAudioFileName(
                    audioPath,
                    currentTask?.variants ?: emptyList(),
                    currentTask?.voices ?: emptyList(),
                    prefManager.meditationCohortStatus.currentPoints,
                    recurringDuration
                )
            )
            // The personalised name is appended last. For example, three variant or voice names
            // give four entries, with the personalised name at index 3.
            var uris = MedPersonalizer.buildAllFileNames(
                audioPath,
                currentTask?.variants ?: emptyList(),
                currentTask?.voices ?: emptyList()
            ) + personalizedUri
            // An index past the end retries from 0 with default arguments. The list always holds
            // at least the personalised name, so the retry cannot recurse again.
            if (uris.size <= urlIndex) {
                initAudio(0)
            } else {
                // The favourite URI from the launching intent is appended after the bounds check.
                // It therefore sits at the end of the list but does not count toward that check.
                if (requireActivity().intent.getStringExtra("com.lorberia.thrive.FAVORITE_URI") != null) {
                    val favoriteUri = requireNotNull(
                        requireActivity().intent.getStringExtra("com.lorberia.thrive.FAVORITE_URI")
                    )
                    uris = uris + listOf(favoriteUri)
                }
                // Kept so that trackEvent can report every candidate URI.
                personalizedUris = uris
                // viewLifecycleOwner throws when there is no view, so without a view the URIs are
                // stored but no audio is set up.
                if (view != null) {
                    val allUris = uris
                    viewLifecycleOwner.lifecycleScope.launch {
                        // Hands the chosen track to the player
                        selectedUri = allUris[urlIndex]
                        initAudioBody(this@ContentAudioFragment, allUris, urlIndex, recurring, audioPath)
                    }
                }
            }
        }
    }

    /**
     * Replaces the play button with a download icon and a failure message. A tap retries from
     * index 0 with recurring false and no duration.
     */
    fun showDownloadFailed() {
        try {
            // Reading binding first means that, if the binding cannot be read, one of the caught
            // exceptions below ends the method before any view changes. The same pattern recurs in
            // the methods below.
            binding
            binding.btnPlay.setImageResource(R.drawable.ic_download_button)
            binding.tvDownloadStatus.text =
                resources.getString(R.string.download_audio_failed)
            binding.tvDownloadStatus.visibility = View.VISIBLE
            binding.downloadProgress.visibility = View.GONE
            binding.btnPlay.setOnClickListener {
                initAudio(0, false, null)
            }
        } catch (_: UninitializedPropertyAccessException) {
        } catch (_: NullPointerException) {
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * Runs the resource tracker for the personalised tracks.
     */
    private suspend fun startDownloadTrackerTask() {
        // Any failure inside the tracker is swallowed, so the IO coroutine started in setupView
        // simply ends.
        try {
            startDownloadTracker()
        } catch (_: Exception) {
        }
    }

    /**
     * True only when an interaction time is recorded, at least thresholdMillis has passed since
     * it, and audio is playing or the session is complete. For example, a stamp of 1 000 000
     * checked at 1 009 999 gives 9 999 ms, which is false; at 1 010 000 it is true. A zero stamp
     * (dimmed or paused) is always false.
     */
    fun canCompleteMeditation() =
        lastInteractionMillis != 0L
                && (System.currentTimeMillis() - lastInteractionMillis) >= thresholdMillis
                && (getViewModel().isPlayingState.value == true || isCompletedSession)

    /**
     * Always records the finish time. The reward steps run only while isCompleted() is false, and
     * they set contentFlowViewModel.isUserLoaded, so a second call only rewrites
     * LAST_MEDITATION_DONE.
     */
    fun completeMeditation() {
        val calendar: Calendar = Calendar.getInstance()
        prefManager.saveLongWithKey(calendar.timeInMillis, "LAST_MEDITATION_DONE")
        if (!isCompleted()) {
            sessionTimerTask?.cancel()
            // Stop daily timer to prevent overtaking.
            playerService?.stopDailyTimer()
            // Prepares the sounds used by the reward that follows.
            SoundUtils.prepare(requireContext())

            // Counts whole days since RewardHelper.startDate plus one, so the start date itself is
            // day 1.
            val currentDay: Int =
                (Utils.daysElapsed(RewardHelper.startDate, Date()).toInt() + 1)
            // Without completion metadata, the tree is planted against an empty day map.
            getViewModel()
                .plantTree(currentDay, contentFlowViewModel.userProgressMetaData?.dayCompletionMap ?: emptyMap())
            // Set before the remaining steps so the guard above blocks re-entry, and so
            // isCompleted() hides the preference row from now on.
            contentFlowViewModel.isUserLoaded = true
            prefManager.setM1(true)
            // The view model moves off the track and the bound player service stops, which halts
            // both playback paths.
            getViewModel().skipToNext()
            playerService?.stopPlayback()
            actionEventListener?.onGiveReward(GiveRewardEvent(true))
            // Reset meditation record...
            MediaServiceHelper.playbackProgress.postValue(0L)
            // If the screen is dimmed, it is undimmed in a coroutine so the completion UI is
            // visible.
            if (isPlaying) {
                lifecycleScope.launch {
                    onAudioCompletionTask()
                }
            }
            trackEvent("MEDITATION_COMPLETED")

            // Only flows with an onComplete step update the journey and forward the next action;
            // otherwise completion ends after the reward.
            if (requireNotNull(audioFlowData).onComplete != null) {
                val currentJourneyDay = RewardHelper.requireTask().journeySectionRank
                val activeDay = contentFlowViewModel.userJourney.value?.activeJourneySectionRank ?: 0L
                // True when the task's rank is below the journey's active rank, that is, an
                // earlier day is being replayed. For example, rank 3 with active rank 5 gives
                // true, and the journey is not advanced.
                val toJourneyActivation = currentJourneyDay < activeDay
                if (sessionType == 1 && !toJourneyActivation) {

                    // Update Journey on Completion...
                    val mediaId = RewardHelper.mediaId
                    val journeyId = RewardHelper.journeyId
                    // Uses the same day count as currentDay.
                    val nextDay = Utils.daysElapsed(RewardHelper.startDate, Date()).toInt() + 1
                    val task = RewardHelper.requireTask()
                    val taskDay = RewardHelper.taskDuration

                    // The view model is asked for the day-progress update here only when rewards
                    // are disabled.
                    if (!RewardHelper.isRewardsEnabled) {
                        getViewModel()
                            .updateUserDayProgressTask(task, mediaId, journeyId, nextDay, taskDay)
                    }

                    contentFlowViewModel.reActivateNotifications(requireContext())

                    val userJourney = contentFlowViewModel.userJourney.value
                    // Falls back to 1 when there is no journey loaded or it belongs to a different
                    // journey than the task.
                    val journeyActiveDay =
                        if (userJourney != null && userJourney.journeyId == task.journeyId) userJourney.activeJourneySectionRank ?: 1L else 1L
                    val flowActivity = requireActivity() as ContentFlowActivity
                    // True when the intent flag is true or absent, when the task is not part of a
                    // journey, or when its day is at or past the active day and already complete.
                    // For example, flag false, journey task, day 2 and active day 4 gives false.
                    val markFavorite = flowActivity.intent.getBooleanExtra("IS_FAVORITE_CURRENT_TASK", true)
                            || !flowActivity.isJourneyTask()
                            || (taskDay >= journeyActiveDay && flowActivity.isTaskComplete())

                    // Set next Day..
                    getViewModel().addTaskToUserJourney(task, mediaId, nextDay, markFavorite)
                }

                // Forwards the onComplete step, so the flow's next screen follows completion.
                actionEventListener?.onAction(
                    ActionEvent(
                        requireNotNull(audioFlowData).onComplete?.next,
                        requireNotNull(audioFlowData).onComplete?.isMarkCompletion == true,
                        requireNotNull(audioFlowData).onComplete?.taskEventType
                    )
                )

                // meditationStatus reports "completed" or "notStarted" from the activity's task
                // state.
                AnalyticsManager.trackEventWithProperties(
                    "uA_meditationCompletedScreen_meditationCompleted",
                    LinkedHashMap<String, String>().apply {
                        put("meditationSessionName", audioFlowData?.title.toString())
                        put(
                            "journeyName",
                            (activity as ContentFlowActivity).journey?.title.toString()
                        )
                        put(
                            "journeyDay",
                            (activity as ContentFlowActivity).currentTask?.journeySectionRank.toString()
                        )
                        put(
                            "meditationStatus",
                            if ((activity as ContentFlowActivity).isTaskComplete()) "completed" else "notStarted"
                        )
                        put(
                            "isSubscriptionActive",
                            if (prefManager.isPurchased()) "yes" else "no"
                        )
                        val user = FirebaseAuth.getInstance().currentUser
                        put(
                            "isLoggedIn",
                            if (user != null && user.isAnonymous) "no" else "yes"
                        )
                    }
                )
            }
        }
    }

    /**
     * Launched from setupView only when gameProgress has an id. The pager is rebuilt once the
     * items arrive.
     */
    private suspend fun fetchShopItemsTask() {
        treeItems = shopViewModel.fetchShopItems()
        refreshTreeList()
    }

    /**
     * Runs when completion finds the screen dimmed: the overlay is removed first, and then the
     * flag is cleared.
     */
    private suspend fun onAudioCompletionTask() {
        setDimOverlay(false)
        isPlaying = false
    }

    /**
     * Replaces the queued tree with the default queue object.
     */
    private suspend fun updateQueueTask() {
        prefManager.saveQueueTree(Utils.getDefaultQueueObject())
    }

    /**
     * Called when isPlayingLiveData is not true. The controls and duration replace the large play
     * button, with the duration text fully opaque in the theme's primary colour.
     */
    fun showPlayerControls() {
        binding.playerControls.visibility = View.VISIBLE
        binding.tvDuration.visibility = View.VISIBLE
        binding.btnPlay.visibility = View.GONE
        binding.tvDuration.alpha = 1f
        binding.tvDuration.setTextColor(
            Utils.resolveColorStateList(android.R.attr.textColorPrimary, requireContext())
        )
    }

    /**
     * gameProgress is non-null here only because the caller is launched after the gameProgress id
     * check in setupView. Assigning it to the activity keeps the flow's screens on the same
     * progress.
     */
    fun refreshTreeList() {
        treeItems?.let { queueItems ->
            Utils.sortTrees(queueItems.toMutableList(), shopViewModel.queueItems, requireNotNull(gameProgress))
        }
        (activity as ContentFlowActivity).gameProgress = gameProgress
        initViewPager()
    }

    override fun setupContent(
        savedInstanceState: Bundle?,
        viewModel: ContentAudioFragmentViewModel,
        binding: FragmentContentAudioBinding
    ) {
        // The view model connects to the shared media service connection before any playback is
        // requested.
        musicServiceConnection = MusicServiceConnection.getInstance(
            requireContext(),
            ComponentName(requireContext(), MediaPlaybackService::class.java)
        )
        getViewModel().connect(musicServiceConnection)

        // Missing arguments leave audioFlowData null, and the requireNotNull calls that follow
        // then throw.
        audioFlowData = requireArguments().getParcelable("data")
        userFlowName = requireArguments().getString("INTENT_USER_FLOW")
        // The task event type is stored in RewardHelper, where completion can read it.
        if (requireNotNull(audioFlowData).onComplete != null) {
            requireNotNull(audioFlowData).onComplete?.taskEventType?.let { eventType ->
                RewardHelper.taskEventType = eventType
            }
        }
        // Read again here because the value captured when the fragment was constructed may be
        // stale.
        gameProgress = SharedPrefManager.getInstance().getUserGameProgress()

        //Screen dimmer handler
        MediaServiceHelper.errorHandler = this

        // Sets the completion screen's labels and subtext further down in setupView.
        isTreeGrown = (requireActivity() as ContentFlowActivity).isFromOnboarding
    }

    override fun setupView(
        layout: View, savedInstanceState: Bundle?,
        isEdgeToEdgeEnabled: Boolean
    ) {
        super.setupView(layout, savedInstanceState, isEdgeToEdgeEnabled)
        // A fresh session timer is created each time the view is set up.
        isInitialized = false
        sessionTimer = Timer()

        // Options, voice, duration, silence and sounds are set, and the player service is bound,
        // only when a task is present. Without one, the lateinit fields stay unset.
        val gameData = RewardHelper.task
        if (gameData != null) {
            isUserSubscribed = !prefManager.isM1()
            val gamePlayDurationOptions: List<Duration>? = mapDurations(gameData.variants)
            // An empty mapping is treated like null, so the list falls back to one duration built
            // from durationMin.
            durationOptions = gamePlayDurationOptions?.ifEmpty { null } ?: listOf(
                Duration.from(gameData.durationMin)
            )

            val gamePlaySilenceLevels: List<Silence>? = mapSilences(gameData.variants)
            silenceOptions = gamePlaySilenceLevels?.ifEmpty { null } ?: listOf(Silence.DEFAULT)

            val versions = RewardHelper.task?.variants
            val variant = versions.findSectionVariant()
            // Picks the active voice whose folder matches the saved VOICE_AUDIO_FOLDER_REF.
            // Otherwise it takes the first regional-or-default voice, and failing that
            // Voice.DEFAULT.
            val voiceChoice = gameData.voices.find {
                return@find it.storageFolderRef == prefManager.prefs.getString(
                    "VOICE_AUDIO_FOLDER_REF",
                    null
                ) && it.active
            } ?: gameData.voices.find { it.regionalOrDefault } ?: Voice.DEFAULT

            currentVoice = voiceChoice
            // Get level
            val level: String =
                (prefManager.getUserPreferences()[UserModel.UserPreferencesKeys.SkillLevel.key] as String?
                    ?: prefManager.getMeditationSkillLevel())
                    ?: SkillLevel.DEFAULT.value
            // Extract any modifications to duration...
            val cohort = UserMeditationCohort.getCurrentCohort(
                level, SharedPrefManager.getInstance().meditationCohortStatus.currentPoints
            )
            // Obtain configured duration(if available)
            val defaultDuration = variant?.durationOption ?: durationOptions.find {
                // The default comes from the section variant's own option; failing that, from the
                // first option that is both default and active; and last, from durationMin.
                it.default && it.active
            } ?: Duration.from(
                gameData.durationMin
            )
            // getCohortDuration applies the cohort's offset to the default minutes. When it finds
            // no matching option, the default stays.
            currentDuration =
                durationOptions.getCohortDuration(defaultDuration.durationMin, cohort.durationOffset) ?: defaultDuration
            var init_silence: Silence? = null
            // The variant's silence is used only when its silenceLevel is non-blank. Otherwise the
            // default silence option is used, and failing that Silence.DEFAULT.
            if (variant?.silenceLevel.isNullOrBlank().not()) {
                init_silence = variant?.silence
            }
            currentSilence = init_silence ?: (silenceOptions.find {
                it.default
            } ?: Silence.DEFAULT)

            val journeyPreferencesModel = gameData.journeyPreferencesModel
            // Sounds are split by their type string. This fragment keeps the two lists and copies
            // them into the player service.
            musicSounds = journeyPreferencesModel.sounds.list.filterTo(ArrayList()) { it.type == "MUSIC" }
            natureSounds = journeyPreferencesModel.sounds.list.filterTo(ArrayList()) { it.type == "NATURE" }
            journeyPreferences = journeyPreferencesModel

            val context = ThriveApplication.getAppContext()
            val intent = Intent(context, PlayerService::class.java)
            playerIntent = intent
            // The service is bound through the application context. onServiceConnected receives
            // the binder asynchronously, so playerService stays null for a while after this call.
            ThriveApplication.getAppContext().bindService(intent, this, Context.BIND_AUTO_CREATE)
        }

        // Makes the pager background a square 36% of the screen height on each side; a 2000 px
        // tall screen gives 720 × 720.
        binding.pagerBackground.layoutParams = (binding.pagerBackground.layoutParams as LinearLayout.LayoutParams)
            .apply {
                height = Utils.percentOfScreenHeight(0.36)
                width = Utils.percentOfScreenHeight(0.36)
            }
        // The pager is 40% of the screen height (800 px for 2000 px) and spans the full width.
        binding.viewPager.layoutParams = (binding.viewPager.layoutParams as LinearLayout.LayoutParams)
            .apply {
                height = Utils.percentOfScreenHeight(0.4)
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }

        binding.ivSapling.layoutParams = (binding.ivSapling.layoutParams as ConstraintLayout.LayoutParams)
            .apply {
                // The margin is 12% of the square's side: 720 × 0.12 = 86.4, truncated to 86 px.
                bottomMargin = (Utils.percentOfScreenHeight(0.36) * 0.12).toInt()
                //Adjust image height based on Flowtype...
                height =
                    ((if (audioFlowData?.isPlay == true) 0.30 else 0.6) * Utils.percentOfScreenHeight(0.36)).toInt()
            }
        //Default to plant image on load
        binding.ivSapling.setImageResource(R.drawable.bg_plant)

        // The position callback is registered only when prefManager.isM1() is true.
        if (prefManager.isM1())
            binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    currentPageIndex = position
                }
            })

        // A tree taken from the queue hides the tree views; otherwise the tree image is loaded
        // from the flow data.
        if (requireNotNull(audioFlowData).isTreeFromQueue) {
            updateTreeViews(false)
        } else {
            loadTreeImage()
        }

        // Falls back to the default queue object when nothing is saved.
        val queueTree = prefManager.getCurrentQueueTree() ?: Utils.getDefaultQueueObject()
        treeURI = queueTree.treeURI
        smallSaplingURI = queueTree.smallSaplingURI
        mediumSaplingURI = queueTree.mediumSaplingURI
        queueTree.name

        // When playbackStateFlow holds 0 or 1, the texts are set: a marking-completion action gets
        // the gift description and a bold duration; otherwise the duration shows the image
        // description.
        if (getViewModel().playbackStateFlow.value == 1 || getViewModel().playbackStateFlow.value == 0) {
            if (requireNotNull(audioFlowData).action != null
                && requireNotNull(requireNotNull(audioFlowData).action).isMarkCompletion
            ) {
                binding.layoutMeditationComplete.tvDescription.text =
                    getString(R.string.gift_a_new_tree)
                binding.tvDuration.setTypeface(binding.tvDuration.typeface, Typeface.BOLD)
            } else {
                binding.tvDuration.text = requireNotNull(audioFlowData).imageDescription
            }
        }
        updateTreeViews(true)

        loadTreeImage()

        // Missing URIs fall back to the default queue object's values, so RewardHelper.treeUri
        // below always gets a non-null value.
        if (treeURI == null) treeURI = Utils.getDefaultQueueObject().treeURI
        if (mediumSaplingURI == null) mediumSaplingURI =
            Utils.getDefaultQueueObject().mediumSaplingURI
        if (smallSaplingURI == null) smallSaplingURI =
            Utils.getDefaultQueueObject().smallSaplingURI
        RewardHelper.treeUri = requireNotNull(treeURI)
        initViewPager()
        binding.layoutMeditationPreferences.apply {
            // The preference row is gone after completion. For non-premium users it is invisible,
            // so it still takes up space; otherwise it is shown.
            this.root.visibility = if (isCompleted()) View.GONE
            else if (!ThriveApplication.isPremiumUser())
                View.INVISIBLE else View.VISIBLE
            // Each button opens its preference fragment with the current selection and the options
            // list. The fragment reports back through this fragment's listener methods.
            this.btnVoice.setOnClickListener {
                openVoicePreferences(false)
            }
            this.btnSilence.setOnClickListener {
                openPreferenceFragment(
                    PreferencesSilenceFragment().also { it.listener = this@ContentAudioFragment },
                    currentSilence,
                    Bundle().apply { putParcelableArrayList(PreferencesSilenceFragment.SILENCE_LEVELS, silenceOptions.toArrayList()) }
                )
            }
            this.btnDuration.setOnClickListener {
                openPreferenceFragment(
                    PreferencesDurationFragment().also { it.changeListener = this@ContentAudioFragment },
                    currentDuration,
                    Bundle().apply {
                        putParcelableArrayList(
                            "com.lorberia.thrive.common.ui.content.fragment.PreferencesDurationFragment.DURATIONS",
                            durationOptions.toArrayList()
                        )
                    }
                )
            }
            this.preferenceSounds.setOnClickListener {
                // Sounds have no single selection, so null is passed as the selected value.
                openPreferenceFragment(PreferencesMusicSoundFragment(), null, Bundle().apply {
                    putParcelableArrayList(PreferencesMusicSoundFragment.SOUNDS, journeyPreferences?.sounds?.list?.toArrayList())
                })
            }
        }
        // Chosen sounds go to the sound player, which plays those chosen.
        parentFragmentManager.setFragmentResultListener(FRAGMENT_RESULT_KEY, viewLifecycleOwner) { _, result ->
            if (result.getString(FRAGMENT_RESULT_PREF_TYPE) == PREF_SOUNDS) {
                // Copies are handed over, so the player service and this fragment do not share
                // list objects.
                playerService?.musicSounds = ArrayList(musicSounds ?: emptyList())
                playerService?.natureSounds = ArrayList(natureSounds ?: emptyList())
                audioCallback?.onReset()
            }
        }
        updateTreeViews(false)
        // With saved game progress, the queued tree URI is read again and the shop items are
        // fetched, which later rebuilds the pager.
        if (gameProgress?.id != null) {
            treeURI = SharedPrefManager.getInstance().getCurrentQueueTree()?.treeURI
            updateTreeViews(false)
            lifecycleScope.launch { fetchShopItemsTask() }
        }
        // Play flows start the observers. In the other branch, the queued tree is reset to the
        // default object.
        if (requireNotNull(audioFlowData).isPlay) {
            initViewModelObservers()
        } else if (requireNotNull(audioFlowData).action != null
            || requireNotNull(audioFlowData).action?.next?.contains("finish") != true
        ) {
            lifecycleScope.launch { updateQueueTask() }
        }

        fadeView(binding.fadeView, duration = 1000, times = 2)
        // Logs the screen view with the session title, journey day and completion status.
        AnalyticsManager.trackEventWithProperties("sL_playMeditationScreen", LinkedHashMap<String, String>().apply {
            put("meditationSessionName", audioFlowData?.title.toString())
            put("journeyDay", (activity as ContentFlowActivity).currentTask?.journeySectionRank.toString())
            put("meditationStatus", if ((activity as ContentFlowActivity).isTaskComplete()) "completed" else "notStarted")
        })
        binding.layoutMeditationComplete.btnNext.apply {
            // A grown tree shows "Awesome" with a confetti icon. Flipping the container to
            // right-to-left reverses the order of the icon and label. Otherwise the action's own
            // label is shown with no icon.
            val label: String? =
                if (isTreeGrown) "Awesome" else audioFlowData?.action?.label
            val icon: Int = if (isTreeGrown) R.drawable.ic_confeti else 0
            if (isTreeGrown)
                this.container.layoutDirection = View.LAYOUT_DIRECTION_RTL
            else this.container.layoutDirection = View.LAYOUT_DIRECTION_LTR

            this.setButtonLabel(label)
            this.setButtonIcon(icon)
        }

        // With no action, this is the playback screen: the audio is built and the player observers
        // are attached, with the duration hidden at 40sp until playback shows it.
        if (requireNotNull(audioFlowData).action == null) {
            initAudio()
            setupObservers()
            binding.tvDuration.visibility = View.GONE
            binding.layoutMeditationComplete.grownTreeSubtext.visibility = View.GONE
            binding.tvDuration.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.text_size_40sp).toFloat()
            )
        } else {
            // A marking-completion action turns the screen into the completion view: the player
            // and preferences are hidden and the completion layout fades in.
            if (requireNotNull(requireNotNull(audioFlowData).action).isMarkCompletion) {
                binding.fadeView.visibility = View.GONE
                binding.tvDay.text = ""
                binding.tvJourneyTitle.text = ""
                try {
                    binding
                    binding.layoutMeditationComplete.root.visibility = View.VISIBLE
                    binding.playerContainer.visibility = View.GONE
                    binding.layoutMeditationPreferences.root.visibility = View.GONE
                    // The element order set below fixes the reveal order: congratulations, tree,
                    // description, then the subtext or favourite card, and last the Next button.
                    binding.layoutMeditationComplete.layoutFavoriteTask.root.alpha = 0f

                    val elements = arrayListOf<View>(
                        binding.layoutMeditationComplete.tvCongratulations,
                        binding.layoutMeditationComplete.treeContainer,
                        binding.layoutMeditationComplete.tvDescription
                    )
                    elements.add(
                        if (isTreeGrown) binding.layoutMeditationComplete.grownTreeSubtext
                        else binding.layoutMeditationComplete.layoutFavoriteTask.root
                    )
                    elements.add(binding.layoutMeditationComplete.btnNext)

                    // Set initial alpha to 0
                    elements.forEach { it.alpha = 0f }

                    // Fade out the day and journey title
                    val fadeAnimators = arrayListOf(
                        Utils.createFadeAnimator(binding.tvDay, 250L, AccelerateInterpolator(1f), 0L, 1f, 0f),
                        Utils.createFadeAnimator(binding.tvJourneyTitle, 250L, AccelerateInterpolator(1f), 0L, 1f, 0f)
                    )

                    // Fade in the elements one after another
                    var delay = 250L
                    // Each element starts 400 ms after the previous one, beginning at 250 ms, once
                    // the title has faded. With five elements, the starts are 250, 650, 1050, 1450
                    // and 1850 ms, and the last ends at 2250 ms.
                    elements.forEach { element ->
                        fadeAnimators.add(
                            Utils.createFadeAnimator(element, 400L, AnimUtils.defaultInterpolator(), delay, 0f, 1f)
                        )
                        delay += 400
                    }

                    val set = AnimatorSet()
                    // The animators run together, and the staggered start delays alone produce the
                    // sequence. The end listener is added right after start, before the set can
                    // finish.
                    set.playTogether(ArrayList<Animator>(fadeAnimators))
                    set.start()
                    set.doOnEnd {
                        binding.konfettiView.visibility = View.VISIBLE
                    }
                } catch (_: UninitializedPropertyAccessException) {
                } catch (_: NullPointerException) {
                } catch (_: IllegalStateException) {
                }
                val favoriteTask = binding.layoutMeditationComplete.layoutFavoriteTask
                favoriteTask.tvTitle.text = audioFlowData?.title
                RewardHelper.task?.let {
                    // The favourite card shows the task's section rank and journey title.
                    val subTitleString = getString(R.string.favorite_journey_details, it.journeySectionRank, it.journeyTitle)
                    favoriteTask.tvJourneyDetails.text = subTitleString
                }
                // The icon reflects the favourite state at setup time; taps go through
                // toggleFavorite.
                binding.layoutMeditationComplete.layoutFavoriteTask.btnFavorite.setImageResource(
                    if (contentFlowViewModel.favoriteStateView.value == true) R.drawable.ic_favorite_filled
                    else R.drawable.ic_favorite
                )
                binding.layoutMeditationComplete.layoutFavoriteTask.btnFavorite.setOnClickListener {
                    toggleFavorite()
                }
                AnalyticsManager.trackEventWithProperties(
                    "sL_meditationCompletedScreen",
                    LinkedHashMap<String, String>().apply {
                        put("meditationSessionName", audioFlowData?.title.toString())
                        put(
                            "journeyName",
                            (activity as ContentFlowActivity).journey?.title.toString()
                        )
                        put(
                            "journeyDay",
                            (activity as ContentFlowActivity).currentTask?.journeySectionRank.toString()
                        )
                        put(
                            "meditationStatus",
                            if (!(activity as ContentFlowActivity).isTaskComplete()) "notStarted" else "completed"
                        )
                    })
            }
            // Any action, marking completion or not, shows the duration. The grown-tree subtext
            // follows isTreeGrown.
            binding.tvDuration.visibility = View.VISIBLE
            binding.layoutMeditationComplete.grownTreeSubtext.visibility =
                if (isTreeGrown) View.VISIBLE else View.GONE
        }

        // An explicit duration from the flow data overwrites any text set earlier in this method.
        if (requireNotNull(audioFlowData).duration != null) {
            binding.tvDuration.text = requireNotNull(audioFlowData).duration
            binding.tvDuration.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.text_size_40sp).toFloat()
            )
        }
        // backgroundImageUri is required; a null value throws here.
        binding.layoutBackground.background = Utils.loadDrawableByName(
            requireContext(),
            requireNotNull(requireNotNull(audioFlowData).backgroundImageUri)
        )

        binding.layoutMeditationComplete.btnNext.setOnClickListener {
            handleNextAction()
        }

        if (requireNotNull(audioFlowData).isPlay) {
            // On play flows, each touch-down toggles the dim overlay. Returning false leaves the
            // event unconsumed by this listener.
            binding.root.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    isPlaying = !isPlaying
                    setDimOverlay(isPlaying)
                }
                return@setOnTouchListener false
            }
        }
        // Starts the idle countdown that canCompleteMeditation measures against thresholdMillis.
        lastInteractionMillis = System.currentTimeMillis()

        // Buffer tracker - only if not already running
        val trackerJob = downloadTrackerJob
        // The job is kept across view re-creation, so a second tracker starts only when none is
        // running.
        if (trackerJob == null || !trackerJob.isActive) {
            downloadTrackerJob = lifecycleScope.launch(Dispatchers.IO) { startDownloadTrackerTask() }
        }
    }

    override fun isIntroScreen(): Boolean {
        return audioFlowData?.isTapToNavigate == true
    }

    /**
     * Returns a new list on each access, holding only gestureView.
     */
    override val gestureViews: List<View> get() {
        val gestureViews = ArrayList<View>()
        gestureViews.add(binding.gestureView)
        return gestureViews
    }

    override fun createBindingFactory(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentContentAudioBinding =
        FragmentContentAudioBinding::inflate

    /**
     * With isUpdate, the day and journey title are shown, and the play button too when there is no
     * action. The pager is always hidden. If audio is paused with metadata ready and the file is
     * already on disk, playback resumes as not user-initiated.
     */
    fun updateTreeViews(isUpdate: Boolean) {
        try {
            binding
            binding.tvDay.visibility = if (isUpdate) View.VISIBLE else View.GONE
            binding.tvJourneyTitle.visibility = if (isUpdate) View.VISIBLE else View.GONE
            binding.btnPlay.visibility =
                if (isUpdate && requireNotNull(audioFlowData).action == null) View.VISIBLE else View.GONE

            setPagerVisibility(false)
            if (isUpdate && getViewModel().isPlayingState.value == false && mediaMetadata != null) {
                if (audioFlowData?.audioUri != null) {
                    if (FirebaseFileManger.getLocalFile(requireNotNull(audioFlowData?.audioUri)).exists()) {
                        startPlayback(initiation = false)
                    }
                }
            }
        } catch (_: UninitializedPropertyAccessException) {
        } catch (_: NullPointerException) {
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * The pager shows only when it is requested, prefManager.isM1() is true and the session is not
     * complete; in exactly that case its background hides. For example, true/true/false gives
     * pager VISIBLE and background GONE, and any other combination gives pager GONE and background
     * VISIBLE.
     */
    fun setPagerVisibility(pagerState: Boolean) {
        try {
            binding
            val visibility = if (pagerState && prefManager.isM1()) {
                if (isCompletedSession) View.GONE else View.VISIBLE
            } else View.GONE
            val pagerBgVisibility =
                if (pagerState && prefManager.isM1() && !isCompletedSession) View.GONE else View.VISIBLE
            binding.pagerBackground.visibility = pagerBgVisibility
            binding.viewPager.visibility = visibility
        } catch (_: UninitializedPropertyAccessException) {
        } catch (_: NullPointerException) {
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * Applied at the end of the dim animation. The favourite icons follow the requested visibility
     * only when prefManager.isM1() is true.
     */
    fun setPlayerControlsVisibility(setVisibility: Int) {
        binding.btnPlay.visibility = setVisibility
        binding.btnPlayPause.visibility = setVisibility
        binding.btnClose.visibility = setVisibility
        binding.ivFavoriteFilled.visibility = if (prefManager.isM1()) {
            setVisibility
        } else View.GONE
        binding.ivFavorite.visibility = if (!prefManager.isM1()) {
            View.GONE
        } else setVisibility
    }

    /**
     * Ignored while dimmed, so it cannot bring controls back under the overlay. Alphas are reset
     * to 1 because the dim animation leaves them at 0.
     */
    fun setControlsVisibility(visibility: Int) {
        if (isPlaying) return
        val viewBinding = binding
        val controlsVisibility = if (isCompletedSession) View.GONE else visibility
        viewBinding.controlsContainer.visibility = controlsVisibility
        viewBinding.controlsContainer.alpha = 1f
        viewBinding.btnClose.visibility = controlsVisibility
        viewBinding.btnClose.alpha = 1f
        viewBinding.btnPlayPause.visibility = controlsVisibility
        viewBinding.btnPlayPause.alpha = 1f
        viewBinding.ivFavorite.visibility = if (prefManager.isM1()) controlsVisibility else View.GONE
        viewBinding.ivFavorite.alpha = 1f
        viewBinding.ivFavoriteFilled.visibility = if (prefManager.isM1()) controlsVisibility else View.GONE
        viewBinding.ivFavoriteFilled.alpha = 1f
    }

    /**
     * Only when all three tree URIs are known is the sapling shrunk to 30% of the pager square
     * (216 px on a 2000 px screen) and reset to the plant image.
     */
    fun setupSaplingLayout() {
        if (smallSaplingURI != null && mediumSaplingURI != null && treeURI != null) {
            val targetH = (Utils.percentOfScreenHeight(0.36) * 0.30).toInt()
            binding.ivSapling.layoutParams = (binding.ivSapling.layoutParams as ConstraintLayout.LayoutParams).apply {
                this.height = targetH
            }
            binding.ivSapling.setImageResource(R.drawable.bg_plant)
        }
    }

    /**
     * A new adapter over shopViewModel.queueItems is built on every call, for example after the
     * shop items load or the owned objects change.
     */
    fun initViewPager() {
        pagerAdapter = ContentAudioCircularAdapter(requireContext(), shopViewModel.queueItems, this)
        val pager =
            binding.viewPager
        pager.adapter = pagerAdapter
        pager.offscreenPageLimit = 1
        pager.setPageTransformer(CustomPageTransformer())

        // The decoration count is checked so that repeated calls do not stack extra margins.
        if (pager.itemDecorationCount == 0) {
            val itemDecoration = HorizontalMarginItemDecoration(requireContext())
            pager.addItemDecoration(itemDecoration)
        }
        // Each selected page refreshes the play button to show whether that tree is free,
        // affordable or locked.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updatePlayButton(pagerAdapter?.getItem(position))
            }
        })
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // The binder is cast to PlayerService.PlayerBinder, and the current sound lists are copied
        // into the service right away.
        playerService = (service as PlayerService.PlayerBinder).getPlayerService()
        requireNotNull(playerService).natureSounds = ArrayList(natureSounds ?: emptyList())
        requireNotNull(playerService).musicSounds = ArrayList(musicSounds ?: emptyList())
    }

    override fun onServiceDisconnected(name: ComponentName) {
        playerService = null
        // playerIntent is cleared before unbinding, so this and onDestroy unbind at most once
        // between them.
        playerIntent?.let { playerIntent = null; ThriveApplication.getAppContext().unbindService(this) }
    }

    fun loadTreeImage() {
        // A tree from the queue uses the saved URI's small variant. For example, "oak_large"
        // becomes "oak_small", while "oak" becomes "oak_small" by suffix.
        if (requireNotNull(audioFlowData).isTreeFromQueue && treeURI != null) {
            // Use saved image...
            val uriMethod = if (treeURI!!.contains("large", ignoreCase = true)) {
                requireNotNull(treeURI).replace("large", "small", ignoreCase = false)
            } else {
                requireNotNull(treeURI) + "_small"
            }
            binding.layoutMeditationComplete.ivTree.setImageDrawable(
                Utils.loadDrawableByName(
                    requireContext(),
                    uriMethod
                )
            )
            binding.ivSapling.visibility = View.VISIBLE
        } else {
            // Otherwise the flow's image URI is used, with "large" replaced by "small" and no
            // suffix added when "large" is absent.
            val uriMethod =
                requireNotNull(requireNotNull(audioFlowData).imageUri).replace("large", "small", ignoreCase = false)

            binding.layoutMeditationComplete.ivTree.setImageDrawable(
                Utils.loadDrawableByName(
                    requireContext(),
                    uriMethod
                )
            )
            if (requireNotNull(audioFlowData).action != null) {
                binding.ivSapling.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs on each non-null metadata update. It first checks that MediaMetadataRetriever accepts
     * the media URI; on failure it logs, clears the files directory and restarts initAudio. It
     * then wires every player button.
     */
    fun initViews() {
        try {
            MediaMetadataRetriever().setDataSource(
                requireContext(),
                mediaMetadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)?.toUri()
            )
        } catch (e: Exception) {
            CrashLogger.logException(e)
            e.printStackTrace()
            AnalyticsManager.trackEventWithProperties(
                "Invalid URI",
                mapOf(
                    "med-title" to audioFlowData?.title.toString(),
                    "artist" to audioFlowData?.artist.toString(),
                    "journeyID" to homeViewModel.userJourney.value?.journeyId,
                    "activeDay" to homeViewModel.userJourney.value?.activeJourneySectionRank,
                    "error" to e.message
                )
            )
            FirebaseFileManger.clearDirectory(ThriveApplication.getAppContext().filesDir)
            //Restart
            initAudio()
        }
        binding.tvTitle.text = audioFlowData?.title
        binding.btnPlay.apply {
            this.setImageResource(R.drawable.ic_play_button)
            // Without a pager adapter, playback starts directly. Otherwise the current tree is
            // checked first, so a locked tree blocks playback.
            this.setOnClickListener {
                if (pagerAdapter == null) startPlayback(true)
                else handleTreeSelectionFromPager(true)
            }
        }
        binding.btnFavorite.setOnClickListener {
            toggleFavorite()
        }
        binding.btnSeekBackward.setOnClickListener {
            seekBy(false)
        }

        binding.tvUnlockHint.apply {
            this.setOnClickListener {
                pagerAdapter?.getItem(binding.viewPager.currentItem)?.let { showLockedSnackbar(it) }
            }
            // Underlines the hint so it reads as tappable.
            this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        binding.btnSeekForward.setOnClickListener {
            seekBy(true)
        }
        // Acts as a play/pause toggle driven by the view model's current state.
        binding.btnPlayPause.setOnClickListener {
            if (getViewModel().isPlayingState.value == true)
                getViewModel().pause()
            else
                startPlayback(false)
        }

        binding.btnClose.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Sharing invites a friend, telling on which day of the journey it was sent.
        binding.playerHeader.shareButton.setOnClickListener {
            // The session index is passed as the day number argument of the share sheet.
            val dayNumber = (requireActivity() as ContentFlowActivity).sessionIndex
            ShareBottomSheetFragment().apply { arguments = bundleOf("dayNumber" to dayNumber) }
                .show(childFragmentManager, "ShareBottomSheetFragment")
        }

        binding.ivFavorite.setOnClickListener {
            toggleFavorite()
        }
        binding.ivFavoriteFilled.setOnClickListener {
            toggleFavorite()
        }
        binding.ivTreePreview.setOnClickListener {
            pagerAdapter?.getItem(binding.viewPager.currentItem)?.let { showLockedSnackbar(it) }
        }
    }

    fun initViewModelObservers() {
        // viewLifecycleOwner throws without a view, so no observers are attached then.
        if (view == null) return
        contentFlowViewModel.favoriteStateLiveData.observe(viewLifecycleOwner) {
            updatePlayButton(
                pagerAdapter?.getItem(binding.viewPager.currentItem)
            )
        }

        getViewModel().isPlayingLiveData.observe(viewLifecycleOwner) {
            if (it != true) showPlayerControls()
        }

        // Runs every second until the fragment's lifecycle scope ends, dimming once
        // canCompleteMeditation holds. Setting isPlaying first stops it from dimming twice.
        lifecycleScope.launch {
            // Dims the screen once the user has been idle long enough
            while (isActive) {
                if (!isPlaying && canCompleteMeditation()) {
                    isPlaying = true
                    setDimOverlay(true)
                }
                delay(1_000)
            }
        }

        lifecycleScope.launch {
            // Keeps the screen awake while a session is playing
            while (isActive) {
                // The keep-screen-on flag is only ever added here; onPause clears it.
                if (getViewModel().isPlayingState.value == true) {
                    requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                delay(1_000)
            }
        }

        getViewModel().nowPlayingMetadata.observe(viewLifecycleOwner) {
            if (it != null) {
                initViews()
            }
        }

        getViewModel().playbackPosition.observe(viewLifecycleOwner) {
            // Feeds toggleScreenColor, which shows the duration while dimmed only after 60 000 ms
            // of playback.
            playbackElapsedMillis = it ?: 0L
        }

        // Each playback state update re-posts isPlayingState; only a change between play and pause hides or shows the
        // controls, so the progress updates that show them while playing are not undone at every update.
        getViewModel().isPlayingState.distinctUntilChanged().observe(viewLifecycleOwner) {
            setControlsVisibility(if (it == true) View.GONE else View.VISIBLE)
        }

        if (prefManager.isM1()) {
            // Exactly one of the two heart icons is shown, chosen by the favourite state; without
            // prefManager.isM1() both stay hidden.
            contentFlowViewModel.favoriteStateView.observe(viewLifecycleOwner) { favorite ->
                binding.ivFavorite.visibility =
                    if (favorite == true) View.GONE else View.VISIBLE
                binding.ivFavoriteFilled.visibility =
                    if (favorite == true) View.VISIBLE else View.GONE
            }
        } else {
            binding.ivFavorite.visibility = View.GONE
            binding.ivFavoriteFilled.visibility = View.GONE
        }
    }

    /**
     * Flips isTaskFavorite on RewardHelper.task first, then branches on the view model's previous
     * state. Removal or addition therefore receives the already flipped task, and an added
     * favourite also carries selectedUri. Both branches send the toggle command through
     * musicServiceConnection and log their event.
     */
    fun toggleFavorite() {
        val properties = LinkedHashMap<String, String>().apply {
            put("taskType", "meditation")
            put(
                "screenName",
                if (isCompleted()) "sL_meditationCompletedScreen" else "playMeditationScreen"
            )
            put("taskTitle", audioFlowData?.title.toString())
        }
        RewardHelper.task =
            RewardHelper.requireTask()
                .let { it.copy(isTaskFavorite = !it.isTaskFavorite) }
        if (contentFlowViewModel.favoriteStateView.value == true) {
            // un- favorite
            contentFlowViewModel.removeFavoriteTask(RewardHelper.requireTask())
            musicServiceConnection.connect(Bundle(), "com.lorberia.thrive.service.toggleFavoriteButton")
            AnalyticsManager.trackEventWithProperties("uA_multipleScreens_unFavorite", properties)
        } else {
            // favorite
            contentFlowViewModel.addToFavorite(
                RewardHelper.requireTask().copy(favoriteUri = selectedUri)
            )
            musicServiceConnection.connect(Bundle(), "com.lorberia.thrive.service.toggleFavoriteButton")
            AnalyticsManager.trackEventWithProperties("uA_multipleScreens_favorite", properties)
        }
    }

    fun canAfford(item: ShopItem): Boolean {
        // The coin count is stored under the RewardType.HC key, with 0 when absent. For example,
        // 150 coins against an unlockCost of 200 returns false. A null unlockCost throws.
        val hc = gameProgress?.rewardQty?.get(RewardType.HC.toString()) ?: 0L
        return hc >= requireNotNull(item.unlockCost)
    }

    /**
     * True only when the task has at least two voices, the notice has not been shown yet, and the
     * current voice is the first regional-or-default one.
     */
    fun shouldShowQuitVoice(): Boolean {
        val voices = RewardHelper.task?.voices ?: return false
        if (voices.size < 2) return false
        if (prefManager.prefs.getBoolean("MED_QUIT_VOICE_SHOWN", false)) return false
        val storageFolderRef = currentVoice.storageFolderRef
        return storageFolderRef == voices.first { it.regionalOrDefault }.storageFolderRef
    }

    /**
     * A back press is consumed only while dimmed, so the first one undims and the next one leaves.
     * On play flows, the controls are hidden either way.
     */
    override fun onBackPressed(): Boolean {
        if (audioFlowData?.isPlay == true) {
            setControlsVisibility(View.GONE)
        }
        return if (isPlaying) {
            setDimOverlay(false)
            isPlaying = false
            true
        } else false
    }

    override fun onDestroy() {
        if (viewModelInstance != null) {
            // The view model is asked to move on only when its instance exists.
            getViewModel().skipToNext()
        }
        playerService?.stopPlayback()
        // setupView bound the player service through the application context, which would
        // otherwise keep this fragment. playerIntent is cleared so that it is unbound only once.
        playerIntent?.let { playerIntent = null; ThriveApplication.getAppContext().unbindService(this) }
        // Clearing the handler set in setupContent means player errors no longer reach this
        // fragment.
        MediaServiceHelper.errorHandler = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The day label uses RewardHelper.taskDuration, and the journey title comes from saved
        // prefs, with an empty string when missing.
        binding.tvDay.text = getString(R.string.label_day_number, RewardHelper.taskDuration)
        binding.tvJourneyTitle.text =
            prefManager.prefs.getString("JOURNEY_TITLE", "")
        // The dim flag is reset without animating, so after a return the screen counts as
        // undimmed.
        isPlaying = false
        binding.tvUnlockHint.visibility = View.GONE
        binding.layoutMeditationPreferences.root.visibility =
            if (isCompleted()) View.GONE
            else if (!ThriveApplication.isPremiumUser()) View.INVISIBLE
            else binding.layoutMeditationPreferences.root.visibility
    }

    /**
     * Writing isPlayingLiveData drives the observer: false shows the player controls. With true,
     * the progress and status appear, the play image is cleared and the preferences are hidden;
     * with false, they disappear and the preference row follows the premium and completion rules.
     */
    fun setDownloading(state: Boolean) {
        getViewModel().isPlayingLiveData.value = state
        if (state) AnalyticsManager.trackEvent("sR_playMeditationScreen_meditationIsDownloading")
        try {
            binding
            if (state) binding.btnPlay.alpha = 1f
            binding.playerControls.visibility = View.GONE
            binding.tvDuration.visibility = View.GONE
            if (state) binding.btnPlay.setImageResource(0)
            binding.btnPlay.visibility = View.VISIBLE
            binding.downloadProgress.visibility = if (state) View.VISIBLE else View.GONE
            binding.tvDownloadStatus.visibility = if (state) View.VISIBLE else View.GONE
            if (state) binding.tvDownloadStatus.text =
                resources.getString(R.string.downloading_audio)
            binding.layoutMeditationPreferences.root.visibility = if (!state && !isCompleted()) {
                if (!ThriveApplication.isPremiumUser()) View.INVISIBLE else View.VISIBLE
            } else View.GONE
        } catch (_: UninitializedPropertyAccessException) {
        } catch (_: NullPointerException) {
        } catch (_: IllegalStateException) {
        }
    }

    fun handleNextAction() {
        // A next step containing "audio" requires a usable tree. Without a pager item, the default
        // queue object is converted into a ShopItem.
        val next = requireNotNull(audioFlowData).action?.next
        if (next != null && next.contains("audio")) {
            val item = pagerAdapter?.getItem(binding.viewPager.currentItem)
                ?: MoshiConverter.getInstance().convertToObj(Utils.getDefaultQueueObject(), ShopItem::class.java)
            val map: HashMap<String, Any> = HashMap<String, Any>()
            map["treeName"] = requireNotNull(item.name)
            map["sourceScreen"] = "playMeditationScreen"
            map["gameLevel"] = requireNotNull(item.unlockLevel)

            // Trees that are owned or cost 0 count as free. A locked, affordable tree opens the
            // unlock dialog, whose success callback runs this method again. Otherwise a snackbar
            // explains the lock, and the action is not forwarded.
            if (!Utils.isObjectOwned(item.id) && item.unlockCost != 0L) {
                if (canAfford(item)) {
                    TreeDialogHelper.showUnlockTreeDialog(
                        requireContext(),
                        item,
                        requireNotNull(gameProgress),
                        binding.konfettiView,
                        { _ -> handleNextAction() },
                        {}
                    )
                } else {
                    showLockedSnackbar(item)
                }
                map["treeStatus"] = "locked"
                AnalyticsManager.trackEventWithProperties("sR_treeLockedToast", map)
                return
            }
            // The unlocked tree is queued before the flow's next action is forwarded.
            selectTree(item)
            map["treeStatus"] = "unlocked"
            AnalyticsManager.trackEventWithProperties("uA_addTreeToPlantingNext", map)
            actionEventListener?.onAction(
                ActionEvent(
                    requireNotNull(audioFlowData).action?.next,
                    requireNotNull(audioFlowData).action?.isMarkCompletion == true,
                    requireNotNull(audioFlowData).action?.taskEventType
                )
            )
        } else {
            // Any other next step is forwarded unchanged.
            Timber.d("TaskEvent ${audioFlowData?.action?.next}")
            actionEventListener?.onAction(
                ActionEvent(
                    requireNotNull(audioFlowData).action?.next,
                    requireNotNull(audioFlowData).action?.isMarkCompletion == true,
                    requireNotNull(audioFlowData).action?.taskEventType
                )
            )
        }
    }

    /**
     * Returns true only when the current tree is usable, in which case it is queued and playback
     * starts. The dialog's success callback passes fromUser false, so an unlock that still fails
     * shows a snackbar instead of reopening the dialog.
     */
    fun handleTreeSelectionFromPager(fromUser: Boolean): Boolean {
        val item = pagerAdapter?.getItem(binding.viewPager.currentItem) ?: return false
        val map = LinkedHashMap<String, Any>()
        map["treeName"] = requireNotNull(item.name)
        map["sourceScreen"] = "playMeditationScreen"
        map["gameLevel"] = requireNotNull(item.unlockLevel)
        if (!Utils.isObjectOwned(item.id) && item.unlockCost != 0L) {
            // Pausing and dismissing any shown snackbar come before the unlock offer or the new
            // snackbar.
            getViewModel().pause()
            if (snackbarStack.isNotEmpty()) {
                snackbarStack.pop().dismiss()
            }
            if (canAfford(item) && fromUser) {
                TreeDialogHelper.showUnlockTreeDialog(
                    requireContext(),
                    item,
                    requireNotNull(gameProgress),
                    binding.konfettiView,
                    { _ -> handleTreeSelectionFromPager(false) },
                    {}
                )
            } else {
                showLockedSnackbar(item)
            }
            map["treeStatus"] = "locked"
            AnalyticsManager.trackEventWithProperties("sR_treeLockedToast", map)
            return false
        }
        selectTree(item)
        // The local tree URIs follow the chosen tree so that setupSaplingLayout sees all three.
        smallSaplingURI = item.smallSaplingURI
        mediumSaplingURI = item.mediumSaplingURI
        treeURI = item.treeURI
        setPagerVisibility(false)
        map["treeStatus"] = "unlocked"
        AnalyticsManager.trackEventWithProperties("uA_addTreeToPlantingNext", map)
        startPlayback(true)
        return true
    }

    /**
     * cost and treeURI are required and throw when null; the other image URIs may be null.
     */
    fun saveQueueItem(item: ShopItem) {
        val queueObject = QueueObject(
            item.id,
            1L,
            item.name,
            requireNotNull(item.cost),
            requireNotNull(item.treeURI),
            item.smallSaplingURI,
            item.mediumSaplingURI,
            item.backgroundURI,
            item.treeMarker
        )
        SharedPrefManager.getInstance().saveQueueTree(queueObject)
    }

    fun selectTree(item: ShopItem) {
        // Clearing the shop's selection first leaves the saved queue tree as the only selection.
        shopViewModel.selectedQueue.clear()
        saveQueueItem(item)
    }

    override fun onItemClick(item: ShopItem) {
        // Taps are ignored while the shop is opening or while a fragment tagged PREF_FRAGMENT
        // exists.
        if (isShopOpening) return
        if (parentFragmentManager.findFragmentByTag("PREF_FRAGMENT") != null) return
        if (!Utils.isObjectOwned(item.id)) {
            showLockedSnackbar(item)
        } else {
            selectTree(item)

            try {
                AnalyticsManager.trackEvent("SHOP_CTA")
            } catch (e: Exception) {
            }

            try {
                // Any earlier shop dialog is removed in the same transaction, so only one stays
                // attached.
                val transaction = parentFragmentManager.beginTransaction()
                val prev = parentFragmentManager.findFragmentByTag("shopDialog")
                if (prev != null) {
                    transaction.remove(prev)
                }
                transaction.addToBackStack(null)

                // The dialog cannot be cancelled, so it closes through its own exit, which calls
                // onExit and clears isShopOpening.
                DialogViewBindingFragmentShop().apply {
                    this.setCancelable(false)
                    treeSelectionListener = this@ContentAudioFragment
                    exitListener = this@ContentAudioFragment
                    setTargetFragment(this@ContentAudioFragment, 4)
                }
                    .show(transaction, "shopDialog")
            } catch (e: IllegalStateException) {
                // A dialog that is already added throws IllegalStateException; this is logged with
                // the session context instead of crashing.
                AnalyticsManager.trackEventWithProperties(
                    "DialogFragmentShop:Already Added",
                    mapOf(
                        "med-title" to audioFlowData?.title.toString(),
                        "artist" to audioFlowData?.artist.toString(),
                        "journeyId" to homeViewModel.userJourney.value?.journeyId,
                        "activeDay" to homeViewModel.userJourney.value?.activeJourneySectionRank
                    )
                )
                CrashLogger.logException(e)
            }

            isShopOpening = true
        }
    }

    override fun onTreeSelected(item: ShopItem?) {
        // Looks up the adapter position whose id matches exactly (case-sensitive). With no
        // adapter, the target is position 0.
        val position = pagerAdapter?.items?.indexOfFirst { it.id.equals(item?.id, ignoreCase = false) }
            ?: 0
        binding.viewPager.setCurrentItem(position, true)
    }

    fun showLockedSnackbar(item: ShopItem) {
        if (snackbarStack.isNotEmpty()) {
            val instance = snackbarStack.pop()
            instance.dismiss()
        }
        val canAfford = canAfford(item)
        // For example, an unaffordable tree costing 300 reads "Insufficient Coins. Unlock with 300
        // coins"; an affordable one starts "This tree is locked."
        val stringForMessage = "${if (!canAfford) "Insufficient Coins." else "This tree is locked."} Unlock with ${item.unlockCost} coins"
        AtomImageSnackbar.make(
            requireView(),
            requireContext().getString(R.string.LOCKED),
            stringForMessage,
            R.drawable.ic_lock,
            0
        ).apply {
            animationMode = BaseTransientBottomBar.ANIMATION_MODE_SLIDE
            snackbarStack.push(this)
        }.show()
    }

    fun updatePlayButton(item: ShopItem?) {
        // A null item counts as free and affordable, so it keeps the play icon. A locked tree
        // shows the lock icon, at 40% opacity when it cannot be afforded.
        val isFree = item == null || Utils.isObjectOwned(item.id) || item.unlockCost == 0L
        val canAfford = item == null || canAfford(item)
        try {
            binding
            if (isFree) {
                binding.btnPlay.setImageResource(R.drawable.ic_play_button)
                binding.btnPlay.alpha = 1f
            } else {
                binding.btnPlay.setImageResource(R.drawable.ic_lock_button)
                if (canAfford) {
                    binding.btnPlay.alpha = 1f
                } else {
                    binding.btnPlay.alpha = .4f
                }
            }
        } catch (_: UninitializedPropertyAccessException) {
        } catch (_: NullPointerException) {
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * setVisibility true dims. For example, dimming after 90 000 ms of playback in an unfinished
     * session fades the day, title and controls to 0. The duration and unlock hint go to 1, text
     * turns white, and at the end the duration is VISIBLE while the controls are INVISIBLE. At 45
     * 000 ms, the duration ends GONE instead.
     */
    fun toggleScreenColor(setVisibility: Boolean) {
        val dim = AnimatorSet()
        val duration = resources.getInteger(R.integer.content_audio_fragment_dim_animation).toLong()
        val setInternalVisibility = if (setVisibility) View.INVISIBLE else View.VISIBLE
        val setTrackInfo = if (setVisibility && (playbackElapsedMillis > 60_000 || isCompletedSession)) View.VISIBLE else View.GONE
        val completionSessionMessage = if (setVisibility && isCompletedSession) View.VISIBLE else View.GONE
        val completionSessionMessageAlpha = if (setVisibility) 0f else 1f
        val trackInfoAlpha = if (setVisibility) 0f else 1f
        val trackInfoAlphaComplete = if (setVisibility || isCompletedSession) 1F else 0F
        val trackInfoAlphaNotComplete = if (setVisibility && !isCompletedSession) 1F else 0F
        val trackInfoAlphaPlaySession = if (setVisibility && isCompletedSession) 1F else 0F
        val textColor = if (setVisibility) R.color.text_forever_white else R.color.black_100
        val setTrackCompletedIconVisibility = if (isCompletedSession && !setVisibility) 1F else 0F
        // The preference row is set at once, not animated: while dimmed it is invisible; undimmed
        // it follows the premium and completion rules.
        binding.layoutMeditationPreferences.root.visibility =
            if (!setVisibility) {
                if (ThriveApplication.isPremiumUser() && !isCompleted()) View.VISIBLE else View.INVISIBLE
            } else View.INVISIBLE
        dim.playTogether(
            ObjectAnimator.ofFloat(binding.pagerBackground, View.ALPHA, completionSessionMessageAlpha),
            ObjectAnimator.ofFloat(binding.tvDay, View.ALPHA, trackInfoAlpha),
            ObjectAnimator.ofFloat(binding.tvJourneyTitle, View.ALPHA, trackInfoAlpha),
            ObjectAnimator.ofFloat(binding.tvDuration, View.ALPHA, trackInfoAlphaComplete),
            ObjectAnimator.ofFloat(binding.tvUnlockHint, View.ALPHA, trackInfoAlphaNotComplete),
            ObjectAnimator.ofFloat(binding.tvCompletionMessage, View.ALPHA, trackInfoAlphaPlaySession),
            ObjectAnimator.ofFloat(binding.controlsContainer, View.ALPHA, completionSessionMessageAlpha),
            ObjectAnimator.ofFloat(binding.btnPlay, View.ALPHA, completionSessionMessageAlpha),
            ObjectAnimator.ofFloat(binding.btnPlayPause, View.ALPHA, completionSessionMessageAlpha),
            ObjectAnimator.ofFloat(
                binding.ivFavoriteFilled, View.ALPHA, if (prefManager.isM1()) completionSessionMessageAlpha else 0F
            ),
            ObjectAnimator.ofFloat(binding.ivTreePreview, View.ALPHA, setTrackCompletedIconVisibility),
            ObjectAnimator.ofFloat(binding.btnClose, View.ALPHA, completionSessionMessageAlpha),
            ObjectAnimator.ofFloat(binding.ivFavorite, View.ALPHA, completionSessionMessageAlpha),
            ObjectAnimator.ofFloat(
                binding.layoutMeditationPreferences.root,
                View.ALPHA,
                completionSessionMessageAlpha
            ), // Track Preference Options...
            ObjectAnimator.ofFloat(binding.btnSeekForward, View.ALPHA, completionSessionMessageAlpha),
            ObjectAnimator.ofArgb(binding.tvDuration, "textColor", ContextCompat.getColor(requireContext(), textColor)),
            ObjectAnimator.ofArgb(binding.tvUnlockHint, "textColor", ContextCompat.getColor(requireContext(), textColor)),
            ObjectAnimator.ofArgb(binding.tvCompletionMessage, "textColor", ContextCompat.getColor(requireContext(), textColor)),
        )

        dim.duration = duration
        // Visibilities change only after the fades end, so the views fade out before they vanish.
        dim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                setPlayerControlsVisibility(setInternalVisibility)
                binding.tvCompletionMessage.visibility = completionSessionMessage
                binding.tvDuration.visibility = setTrackInfo
            }
        })
        dim.start()
    }

    /**
     * Adds the fragment over this one in the R.id.fragment container. The available preferences
     * and the selection are set first; putAll then lets extras overwrite keys of the same name.
     * The back stack entry lets back presses close it.
     */
    fun openPreferenceFragment(fragment: BaseViewBindingFragment<*>, selected: Parcelable?, extras: Bundle) {
        val transaction = parentFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
        transaction.add(R.id.fragment, fragment, null)
        val arguments = Bundle()
        arguments.putParcelable("PREF_AVAILABLE", journeyPreferences)
        arguments.putParcelable("PREF_SELECTED", selected)
        arguments.putAll(extras)
        fragment.arguments = arguments
        transaction.addToBackStack("PREF_FRAGMENT")
        transaction.commit()
    }

    /**
     * With the notice, MED_QUIT_VOICE_SHOWN is saved, so shouldShowQuitVoice returns false from
     * then on.
     */
    fun openVoicePreferences(withThriveNotice: Boolean) {
        val fragment = PreferencesVoiceFragment()
        fragment.preferenceChangeListener = this
        if (withThriveNotice) {
            SharedPrefManager.saveBoolean(prefManager.context, "MED_QUIT_VOICE_SHOWN", true)
        }
        val selected = currentVoice
        openPreferenceFragment(fragment, selected, Bundle().apply {
            putParcelableArrayList(
                "com.lorberia.thrive.common.ui.content.fragment.PreferencesVoiceFragment.VOICES",
                RewardHelper.task?.voices?.toArrayList()
            )
            putBoolean(
                "com.lorberia.thrive.common.ui.content.fragment.PreferencesVoiceFragment.SHOW_QUIT_VOICE",
                withThriveNotice
            )
        })
    }

    /**
     * Resets the player through the callback and restarts the idle countdown, with the overlay
     * flag cleared.
     */
    override fun onPreferencesCleared() {
        try {
            binding
            audioCallback?.onReset()
            isPlaying = false
            lastInteractionMillis = System.currentTimeMillis()
        } catch (_: UninitializedPropertyAccessException) {
        } catch (_: NullPointerException) {
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * Replaces the flow with the home screen, using a fade transition.
     */
    override fun onPreferencesChanged() {
        requireActivity().apply {
            startActivity(Intent(this, HomeActivity::class.java))
            overridePendingTransition(R.anim.ease_out_fade_in, R.anim.ease_out_fade_out)
            finish()
        }
    }

    /**
     * A null duration is ignored.
     */
    override fun onDurationChanged(newDuration: Duration?) {
        newDuration?.let { onDurationSelected(it) }
    }

    /**
     * A null voice is ignored.
     */
    override fun onVoiceChanged(newVoice: Voice?) {
        newVoice?.let { onVoiceSelected(it) }
    }

    /** A new silence level replays the track from the start, like a new duration. */
    override fun onSilenceChanged(newSilence: Silence?) {
        try {
            binding
            isPlaying = false
            lastInteractionMillis = System.currentTimeMillis()
            // Kept among the user preferences, where the next session's variant is looked up.
            newSilence?.let {
                // The silence is saved even when it equals the current one; only a change reloads
                // the audio.
                prefManager.saveUserPreferences(
                    LinkedHashMap(prefManager.userPreferences).apply { put(UserModel.UserPreferencesKeys.Silence.key, it.value) }
                )
            }
            if (newSilence != null && currentSilence != newSilence) {
                // isPlayingState is set to false first, because initAudio does nothing while it is
                // true.
                getViewModel().isPlayingState.value = false
                audioCallback?.onReset()
                currentSilence = newSilence
                reloadAudio()
            }
        } catch (_: UninitializedPropertyAccessException) {
        } catch (_: NullPointerException) {
        } catch (_: IllegalStateException) {
        }
    }

    override fun onPreferencesReset() {
        onPreferencesClosed()
    }

    /**
     * Choosing the same duration only clears the dim flag and restarts the idle countdown.
     */
    fun onDurationSelected(duration: Duration) {
        try {
            binding
            isPlaying = false
            lastInteractionMillis = System.currentTimeMillis()
            // Reset the track to play from the beginning
            if (currentDuration != duration) {
                getViewModel().isPlayingState.value = false
                audioCallback?.onReset()

                currentDuration = duration
                reloadAudio()
            }
        } catch (_: UninitializedPropertyAccessException) {
        } catch (_: NullPointerException) {
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * Same flow as onDurationSelected, for voices. isPlayingState is cleared before reloadAudio so
     * that initAudio does not skip.
     */
    fun onVoiceSelected(voice: Voice) {
        try {
            binding
            isPlaying = false
            lastInteractionMillis = System.currentTimeMillis()

            if (currentVoice != voice) {
                // Reset the track to play from the beginning
                audioCallback?.onReset()
                getViewModel().isPlayingState.value = false
                currentVoice = voice
                reloadAudio()
            }
        } catch (_: UninitializedPropertyAccessException) {
        } catch (_: NullPointerException) {
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * Only playback screens reload. The play button's listener is removed, so taps do nothing
     * until initViews wires it again for the new metadata. The current pager tree is queued, the
     * old track is skipped, and the URIs are rebuilt with the current duration.
     */
    fun reloadAudio() {
        if (requireNotNull(audioFlowData).action == null) {
            // Disable clicks
            binding.btnPlay.setOnClickListener(null)
            val item = pagerAdapter?.getItem(binding.viewPager.currentItem)
            if (item != null) {
                saveQueueItem(item)
            }
            getViewModel().skipToNext()
            initAudio(recurring = true, recurringDuration = currentDuration.value)
        }
    }

    fun onPreferencesClosed() {
    }

    /**
     * Runs the same path as the completion screen's Next button.
     */
    fun onNext() {
        handleNextAction()
    }

    override fun prepareViewModel() {
    }

    /**
     * The player's reports, once the audio is set up: its position (progress and remaining time),
     * its state (a finished track completes the meditation) and whether it plays.
     */
    fun setupObservers() {
        // Each observer receives this fragment and is tied to the view's lifecycle, so the
        // observers end when the view does.
        MediaServiceHelper.playbackProgress.observe(viewLifecycleOwner, Observer(PlaybackProgressObserver(this)))
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().playbackStateFlow.collect(SessionProgressCollector(this@ContentAudioFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch { observePlaybackState() }
        contentFlowViewModel.isFavorite.observe(viewLifecycleOwner, Observer(FavoriteObserver(this)))
    }

    /**
     * Falls back to 0 when no progress has been posted; completeMeditation posts 0 to reset it.
     */
    fun getPlaybackPosition(): Long {
        getViewModel()
        return MediaServiceHelper.playbackProgress.value ?: 0L
    }

    /**
     * Moves 10 000 ms forward or back. Results at or below zero seek to 0; for example, going back
     * from 7 000 gives -3 000 and seeks to 0. No upper bound is applied here. Without metadata,
     * nothing happens and the interaction time is not stamped.
     */
    fun seekBy(isForward: Boolean) {
        if (getViewModel().nowPlayingMetadata.value != null) {
            var st = getViewModel().playbackPosition.value ?: 0L
            st = if (isForward) {
                st.plus(10000)
            } else st.minus(10000)
            lastInteractionMillis = System.currentTimeMillis()
            if (st > 0) {
                getViewModel().seekTo(st)
            } else {
                getViewModel().seekTo(0L)
            }
        }
    }

    /**
     * Starts playback of the prepared media item.
     * @param initiation specifies if the playback was started by the user
     */
    fun startPlayback(initiation: Boolean) {
        // The sapling is resized and the start events are logged even when no metadata is ready;
        // only the playMedia call needs metadata.
        setupSaplingLayout()
        trackEvent("MEDITATION_START")
        trackEvent("uA_playMeditationScreen_playMeditation")
        (activity as ContentFlowActivity).journey?.title
        val title = audioFlowData?.title.toString()
        val sessionIndex = (activity as ContentFlowActivity).sessionIndex
        val status = if ((activity as ContentFlowActivity).isTaskComplete()) "completed" else "notStarted"
        if (mediaMetadata != null) {
            getViewModel().playMedia(requireNotNull(mediaMetadata), initiation, userFlowName.orEmpty(), title, sessionIndex, status)
        }
    }

    override fun onPlayerError(e: PlaybackException): Boolean {
        // The error is cast to ExoPlaybackException before its type is read.
        val cause = e as ExoPlaybackException

        var handled = false
        when (cause.type) {
            // A source error clears the cache directory, shows the downloading state and disables
            // the play button, then rebuilds the audio. Returning true marks it handled; every
            // other error type returns false.
            ExoPlaybackException.TYPE_SOURCE -> {
                // Source error (file not found, invalid URI)
                val downloadsFolder = ThriveApplication.getAppContext().cacheDir
                FirebaseFileManger.clearDirectory(downloadsFolder)
                hasDownloadFailed = true
                setDownloading(true)
                binding.btnPlay.setOnClickListener(null)
                initAudio()
                handled = true
            }
        }
        return handled
    }

    override fun onPause() {
        super.onPause()
        // A zero stamp stops the idle loop from dimming while the screen is paused.
        lastInteractionMillis = 0L
        if (isPlaying) {
            setDimOverlay(false)
            isPlaying = false
        }
        if (activity != null) {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // The player service keeps playing only when keepServiceOnPause is set or sessionType
            // is 1.
            if (!keepServiceOnPause && sessionType != 1)
                playerService?.stopPlayback()
        }
    }

    fun setDimOverlay(dim: Boolean) {
        try {
            binding
            val sizeStart = parentFragmentManager.fragments.size
            // While another fragment shares the parent manager, such as a preference fragment
            // added by openPreferenceFragment, the overlay is not changed at all.
            if (sizeStart > 1) return

            // The play button cannot be tapped while dimmed.
            binding.btnPlay.isClickable = !dim
            dimEventListener?.onDim(DimEvent(dim))
            // Dimming zeroes the stamp, so the idle check stays false. Undimming stamps a new time
            // only when the stamp is zero, so an existing countdown is kept.
            if (dim) {
                lastInteractionMillis = 0L
                AnalyticsManager.trackEvent("pU_playMeditationScreen_meditationPlayingBlackOverlay")
            } else if (lastInteractionMillis == 0L)
                lastInteractionMillis = System.currentTimeMillis()

            toggleScreenColor(dim)
        } catch (_: UninitializedPropertyAccessException) {
        } catch (_: NullPointerException) {
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * Any failure, such as an unset duration, silence or voice, drops the event silently.
     */
    fun trackEvent(event: String) {
        try {
            val params = mapOf(
                "selectedDuration" to currentDuration.value,
                "selectedSilence" to currentSilence.value,
                "selectedVoice" to currentVoice.name,
                "allPersonalizedUris" to personalizedUris,
                "selectedUri" to selectedUri
            )

            AnalyticsManager.trackEventWithProperties(event, params)
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen clears the downloading state, which also writes false to
        // isPlayingLiveData.
        setDownloading(state = false)
    }

    fun isCompleted(): Boolean {
        // Reads the flag that completeMeditation sets, so "completed" here means this flow's
        // session was finished.
        return contentFlowViewModel.isUserLoaded
    }

    override fun onExit() {
        isShopOpening = false
        // The owned objects are captured before the progress is reloaded so that the two can be
        // compared.
        val m = gameProgress?.objects

        gameProgress = prefManager.getUserGameProgress()
        (activity as ContentFlowActivity).gameProgress = gameProgress
        if (treeItems != null) {
            Utils.sortTrees(
                requireNotNull(treeItems).toMutableList(), shopViewModel.queueItems,
                requireNotNull(gameProgress)
            )
        }
        // The pager is rebuilt only when the owned objects changed while the shop was open.
        if (!requireNotNull(m?.equals(gameProgress?.objects))) {
            initViewPager()
        }
    }

    /**
     * Shifts each page by the margin plus the visible part of the next page, scaled by its
     * position, and shrinks pages vertically by 10% per page away. For example, with dimensions of
     * 24 and 40 px, position 1 gives translationX -64 and scaleY 0.9, while position -0.5 gives
     * +32 and 0.95.
     */
    inner class CustomPageTransformer : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            val nextItemVisibleDistance = resources.getDimensionPixelSize(R.dimen.viewpager_next_item_visible)
            val currentItemHorizontalMargin = resources.getDimensionPixelSize(R.dimen.viewpager_current_item_horizontal_margin)
            val pageTranslationX = currentItemHorizontalMargin + nextItemVisibleDistance

            page.translationX = -pageTranslationX * position
            val scaleFactor = 0.1f
            page.scaleY = 1 - (kotlin.math.abs(position) * scaleFactor)
        }
    }
}
