/*
 * Bridges an audio content screen to a MusicServiceConnection and records the user's meditation
 * progress. connect() must run first, on the main thread: it stores the connection, registers
 * observers on the playbackState and nowPlaying LiveData, and starts a main-thread poll every 100
 * ms. The observers turn service updates into playbackStateFlow, isPlayingState and
 * nowPlayingMetadata, and the poll feeds playbackPosition. The play methods wait until the
 * connection reports isPrepared before sending transport controls. The use-case methods run on the
 * application scope, so they outlive the view model; onCleared detaches the observers, clears the
 * service queue and ends the poll.
 */
package com.lorberia.thrive.screens.content

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.user.UserProgressTaskModel
import com.lorberia.thrive.domain.model.user.meditationsOn
import com.lorberia.thrive.domain.usecase.game.GetGameItemsUseCase
import com.lorberia.thrive.domain.usecase.usergame.UpdateAndGetForestInfoUseCase
import com.lorberia.thrive.domain.usecase.userjourneys.AddTaskByJourneyIdUseCase
import com.lorberia.thrive.domain.usecase.userprogress.AddTaskInDayCompletionMap
import com.lorberia.thrive.domain.usecase.userprogress.UpdateUserDayProgressTaskUseCase
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.media.EMPTY_PLAYBACK_STATE
import com.lorberia.thrive.media.MusicServiceConnection
import com.lorberia.thrive.media.NOTHING_PLAYING
import com.lorberia.thrive.media.toUri
import com.lorberia.thrive.models.forest.ShopItem
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.lifecycle.HiltViewModel
import io.sentry.android.core.SentryLogcatAdapter
import java.io.File
import java.util.TreeMap
import javax.inject.Inject
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The constructor takes no arguments and the use cases are field-injected, so they are set only on
 * instances that Hilt creates.
 */
@HiltViewModel
class ContentAudioFragmentViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Set by connect() and read by both observers and the progress runnable; reading it before
     * connect() throws UninitializedPropertyAccessException.
     */
    lateinit var musicServiceConnectionInstance: MusicServiceConnection

    /**
     * Holds the same connection as musicServiceConnectionInstance but is assigned last in
     * connect(). The command and play methods use it, and onCleared checks it.
     */
    lateinit var musicServiceConnection: MusicServiceConnection

    @Inject
    lateinit var updateUserDayProgressTaskUseCase: UpdateUserDayProgressTaskUseCase

    @Inject
    lateinit var addTaskByJourneyIdUseCase: AddTaskByJourneyIdUseCase

    @Inject
    lateinit var addTaskInDayCompletionMap: AddTaskInDayCompletionMap

    @Inject
    lateinit var getGameItemsUseCase: GetGameItemsUseCase

    /**
     * Used only by plantTree.
     */
    @Inject
    lateinit var addTreeForestInfoUseCase: UpdateAndGetForestInfoUseCase

    val isPlayingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * The last PlaybackStateCompat delivered to playbackStateObserver; the progress runnable reads
     * its position.
     */
    var playbackState: PlaybackStateCompat = EMPTY_PLAYBACK_STATE
    /**
     * Carries the raw state integer. It starts at STATE_NONE and connect() resets it to
     * STATE_NONE.
     */
    val playbackStateFlow = MutableStateFlow(PlaybackStateCompat.STATE_NONE)
    /**
     * Runs on the main thread each time the service posts a playback state. It stores the state,
     * forwards it to playbackStateFlow, rebuilds nowPlayingMetadata from the current metadata and
     * updates isPlayingState.
     */
    private val playbackStateObserver = Observer<PlaybackStateCompat> {
        playbackState = it
        // nowPlaying can still be null before the service sends metadata, so NOTHING_PLAYING
        // stands in for it.
        val metadata = musicServiceConnectionInstance.nowPlaying.value ?: NOTHING_PLAYING
        val pbState = playbackState.state
        // With the extended meditation feature enabled, a stopped player is reported as 99
        // and nothing else is updated.
        if (pbState == PlaybackStateCompat.STATE_STOPPED &&
            SharedPrefManager.getInstance()
                .getBoolean("KEY_ENABLE_EXTENDED_MED_FEATURE_FLAG", false)
        ) {
            playbackStateFlow.value = 99
            // The early return leaves nowPlayingMetadata and isPlayingState as they were.
            return@Observer
        }
        playbackStateFlow.value = it.state

        val duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        // A zero duration or a missing media id posts nothing, so the previous nowPlayingMetadata
        // stays visible.
        if (duration != 0L && metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != null) {
            val entry = NowPlayingMetadata(
                id = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)!!,
                title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)?.trim(),
                subtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)?.trim(),

                duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION),
                time = with(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)) {
                    val minutes = floor(this / 1000.0).toInt() / 60

                    // A negative duration such as -1 gives "Unknown"; any other duration gives the
                    // fixed text on the next line.
                    if (this < 0) "Unknown"
                    else "Formatted String"
                }
            )
            // postValue hands the value to the main thread, and when several posts arrive before
            // it is delivered, only the last one reaches observers.
            nowPlayingMetadata.postValue(entry)
        }

        // PLAYING and BUFFERING both count as playing. PAUSED, STOPPED and every other state post
        // false.
        if (it.state == PlaybackStateCompat.STATE_PLAYING || it.state == PlaybackStateCompat.STATE_BUFFERING) {
            isPlayingState.postValue(true)
        } else {
            isPlayingState.postValue(false)
        }
    }

    /**
     * Repeats the metadata mapping of playbackStateObserver so that a metadata change with no
     * state change still updates nowPlayingMetadata.
     */
    private val metadataObserver = Observer<MediaMetadataCompat> {
        val metadata = it
        val duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        if (duration != 0L && metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != null) {
            val entry = NowPlayingMetadata(
                id = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)!!,
                title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)?.trim(),
                subtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
                    ?.trim(),

                duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION),
                time = with(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)) {
                    val minutes = floor(this / 1000.0).toInt() / 60

                    if (this < 0) "Unknown"
                    else "Formatted String"
                }
            )
            nowPlayingMetadata.postValue(entry)
        }
    }

    /**
     * Has no initial value, so observers see nothing until the first metadata entry with a nonzero
     * duration and a media id.
     */
    val nowPlayingMetadata = MutableLiveData<NowPlayingMetadata>()

    /**
     * Cleared in onCleared; the next tick of the progress runnable sees false and stops reposting.
     */
    private var isActive = true

    /**
     * Bound to the main looper, so the runnable runs on the main thread next to the LiveData
     * observers.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Reposts itself every 100 ms to update the playback position while the view model is active
    private fun updateProgressRunnable(): Runnable = Runnable {
        if (isActive) {

            val value = musicServiceConnectionInstance.playbackState.value
            val currentPlaybackState = value?.state
            //for also considering paused state
            if (currentPlaybackState == PlaybackStateCompat.STATE_PLAYING || currentPlaybackState == PlaybackStateCompat.STATE_PAUSED) {
                // PlaybackStateCompat.position is the position at the last state update, so the
                // posted value only moves when the service delivers a new state.
                val position = playbackState.position
                playbackPosition.postValue(position)
                // The non-null assertion requires nowPlaying to hold metadata whenever the state
                // is PLAYING or PAUSED.
                val duration = musicServiceConnectionInstance.nowPlaying.value!!.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)

                // Once the position reaches a known duration, playing is reported as stopped and
                // the runnable keeps reposting so a replay is still tracked.
                if (duration > 0 && position >= duration) {
                    // For example, with duration 300000 ms and position 300000 ms, isPlayingState
                    // becomes false even though the service state is still PLAYING.
                    isPlayingState.postValue(false)
                    mainHandler.postDelayed(updateProgressRunnable(), 100)
                    return@Runnable
                }
            }
            mainHandler.postDelayed(updateProgressRunnable(), 100)
        }
    }

    val playbackPosition = MutableLiveData<Long>().apply {
        postValue(0L)
    }

    val isPlayingState: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        postValue(false)
    }

    /**
     * Connect to [MusicService] and start the updation of progress seekbar
     */
    fun connect(musicServiceConnection: MusicServiceConnection) {
        musicServiceConnectionInstance = musicServiceConnection
        playbackStateFlow.value = PlaybackStateCompat.STATE_NONE
        // Clearing the connection's state drops any state left over from an earlier screen before
        // the observer is attached, which is why the assignment comes before observeForever.
        musicServiceConnection.playbackState.value = EMPTY_PLAYBACK_STATE
        // observeForever has no lifecycle owner, so these observers stay attached until onCleared
        // removes them.
        musicServiceConnection.playbackState.observeForever(playbackStateObserver)
        musicServiceConnection.nowPlaying.observeForever(metadataObserver)

        // Each call to connect() starts another polling chain.
        mainHandler.postDelayed(updateProgressRunnable(), 100)

        // Assigned last, so onCleared tears down the connection only after connect() has
        // completed.
        this.musicServiceConnection = musicServiceConnection
    }

    /**
     * Sends a custom command through the connection, which requires connect() to have run. The
     * speed travels in the bundle under the key shown.
     */
    fun setPlaybackSpeed(speed: Float) {

        val bundle = Bundle()
        bundle.apply {
            putFloat(
                "com.lorberia.thrive.service.playbackSpeed",
                speed
            )
        }

        musicServiceConnection.sendCommand(
            bundle,
            "com.lorberia.thrive.service.setPlaybackSpeed"
        )
    }

    /**
     * Detaches the observers, asks the service to clear its queue with an empty bundle, then stops
     * the polling chain.
     */
    override fun onCleared() {
        super.onCleared()
        // Text and quiz pages share this view model and never connect it to the player.
        if (!::musicServiceConnection.isInitialized) return
        musicServiceConnection.playbackState.removeObserver(playbackStateObserver)
        musicServiceConnection.nowPlaying.removeObserver(metadataObserver)


        val bundle = Bundle()
        musicServiceConnection.sendCommand(bundle, "com.lorberia.thrive.service.clearQueue")

        isActive = false
    }

    /**
     * Waits until the player is prepared, then either toggles pause/play for the media already
     * loaded or starts the given item from its URI. It also tracks analytics for pause and start.
     */
    fun playMedia(
        mediaItem: MediaMetadataCompat,
        pauseAllowed: Boolean,
        userFlow: String,
        meditationSessionName: String,
        journeyDay: Int,
        meditationStatus: String
    ) {
        viewModelScope.launch {
            // Polls isPrepared every 200 ms on the IO dispatcher with no time limit. The delay
            // calls let the loop end if viewModelScope is cancelled.
            if (musicServiceConnection.isPrepared.value != true) {
                withContext(Dispatchers.IO) {
                    delay(200L)
                    while (true) {
                        Timber.d("playMedia: Waiting for player to get prepared")
                        if (musicServiceConnection.isPrepared.value == true) {
                            break
                        }
                        delay(200L)
                    }
                }
            }


            // These values are read after the wait, so they reflect the prepared player.
            val nowPlaying = musicServiceConnection.nowPlaying.value

            val transportControls = musicServiceConnection.transportControls

            val playbackStateCompat = musicServiceConnection.playbackState.value

            // Only PLAYING, PAUSED and BUFFERING count as an active player; any other state, or a
            // null state, leads to a fresh playFromUri.
            val enabled =
                playbackStateCompat != null &&
                        (playbackStateCompat.state == PlaybackStateCompat.STATE_PLAYING ||
                                playbackStateCompat.state == PlaybackStateCompat.STATE_PAUSED ||
                                playbackStateCompat.state == PlaybackStateCompat.STATE_BUFFERING)


            val meditationEventProperties = mutableMapOf<String, Any>()
            meditationEventProperties["meditationSessionName"] = meditationSessionName
            meditationEventProperties["journeyDay"] = journeyDay
            meditationEventProperties["meditationStatus"] = meditationStatus

            // Initialise with normal speed of playback.
            setPlaybackSpeed(1f)


            /**
             * If the player is active and the clicked media is the one it already holds, it is paused or resumed;
             * otherwise a new play action is initiated.
             */
            if (enabled && mediaItem.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == nowPlaying?.getString(
                    MediaMetadataCompat.METADATA_KEY_MEDIA_ID
                )
            ) {
                musicServiceConnection.playbackState.value?.let { playbackState ->
                    when {
                        // With pauseAllowed false, a tap on media that is playing does nothing.
                        playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING -> {

                            if (pauseAllowed) {
                                Timber.d("playMedia: Requesting TransportControls.pause from a viewmodel")
                                transportControls?.pause()

                                AnalyticsManager.trackEventWithProperties(
                                    "uC_playMeditationScreen_pause",
                                    meditationEventProperties
                                )

                                // Any exception from this tracking call is caught and dropped, so
                                // it cannot stop the code that follows.
                                try {

                                    AnalyticsManager.trackEvent("MEDITATION_INTERRUPTED")
                                } catch (exception: Exception) {
                                }

                            }
                        }
                        // Infix and binds tighter than !=, so each test masks the actions first.
                        // For example, a PAUSED state with ACTION_PLAY set takes this branch and
                        // resumes playback.
                        playbackState.actions and PlaybackStateCompat.ACTION_PLAY != 0L ||
                                (playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L &&
                                        playbackState.state == PlaybackStateCompat.STATE_PAUSED) -> {
                            Timber.d("playMedia: Requesting TransportControls.play from a viewmodel's when")
                            transportControls?.play()
                        }
                        else -> {
                            // Reached when the item matches but the state offers neither pause nor
                            // play; an error is logged with the media id.
                            SentryLogcatAdapter.e(
                                "ContentAudioFragmentVM",
                                "playMedia: Playable item clicked but neither play nor pause " +
                                        "are enabled! (mediaId=${mediaItem.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)})"
                            )
                        }
                    }
                }

            } else {

                Timber.d("playMedia: Requesting TransportControls.play from a viewmodel")
                val extras = Bundle()
                extras.putParcelable(
                    "current_playing_metdata",
                    mediaItem
                )
                extras.putString("user_flow", userFlow)

                // If transportControls is null nothing plays, but the start event on the next
                // statement is still tracked.
                transportControls?.playFromUri(
                    mediaItem.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).toUri(),
                    extras
                )


                AnalyticsManager.trackEventWithProperties(
                    "uC_playMeditationScreen_start",
                    meditationEventProperties
                )
            }
        }
    }
    /**
     * Always waits at least 200 ms, even when the player is already prepared. It always starts the
     * item from its URI without a toggle, user_flow extra or analytics.
     */
    fun playMediaAtSpeed(mediaItem: MediaMetadataCompat, prefPlaySpeed: Float) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                delay(200L)
                while (true) {
                    Timber.d("playMedia: Waiting for player to get prepared")
                    if (musicServiceConnection.isPrepared.value == true) {
                        break
                    }
                    delay(200L)
                }
            }

            // A speed of 0 keeps the current playback speed.
            if (prefPlaySpeed != 0f) setPlaybackSpeed(prefPlaySpeed)


            val extras = Bundle()
            extras.putParcelable("current_playing_metdata", mediaItem)

            musicServiceConnection.transportControls?.playFromUri(
                mediaItem.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).toUri(),
                extras
            )
        }
    }

    fun pause() {
        musicServiceConnection.transportControls?.pause()
    }

    fun seekTo(pos: Long) {
        musicServiceConnection.transportControls?.seekTo(pos)
    }

    /**
     * Runs in viewModelScope on the IO dispatcher, so the task is cancelled when the view model is
     * cleared.
     */
    fun syncMediaMetadata(file: File) {
        viewModelScope.launch(Dispatchers.IO) {
            syncMediaMetadataTask(this@ContentAudioFragmentViewModel, file)
        }
    }

    /**
     * Launches on the application scope, so the update continues after the screen closes.
     */
    fun plantTree(day: Int, completedMeditations: Map<String, Map<String, Float>>) {
        ThriveApplication.applicationScope.launch {
            // Keys must be numeric day strings; for example, {"3" to m} becomes {3 to m}. A
            // non-numeric key throws NumberFormatException.
            val gameProgress = completedMeditations.map { e -> e.key.toInt() to e.value }.toMap()
            val numMeditationsOnThisDay = TreeMap(gameProgress).meditationsOn(day)
            // isNewJourneyDay is true only when meditationsOn returns 0 for the given day; every
            // call marks a new tree.
            val params = UpdateAndGetForestInfoUseCase.Params(isNewTreeAdded = true, isNewJourneyDay = numMeditationsOnThisDay == 0)
            // Only a no-internet failure is surfaced, as a global error. Other failures and the
            // success data are discarded.
            when (val result = addTreeForestInfoUseCase.invoke(params)) {
                is Result.Failure -> {
                    if (result.exception == AtomException.NoInternetException) {
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    }
                }

                is Result.Loading -> {}

                is Result.Success -> result.data
            }
        }
    }

    fun skipToNext() {
        musicServiceConnection.transportControls?.skipToNext()
    }

    /**
     * Builds the view model with the plain constructor, so the injected use-case fields stay
     * uninitialized on such instances and the use-case methods throw there.
     */
    class Factory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ContentAudioFragmentViewModel() as T
        }
    }

    /*UC - meditations*/
    fun updateUserDayProgressTask(
        completedTask: BaseTaskModel,
        journeyId: String,
        journeySectionId: String, meditationDay: Int,
        duration: Long
    ) {
        // Runs on the application scope with the IO dispatcher, so the writes finish even if the
        // view model is cleared.
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            // With no signed-in user nothing is written.
            val userId = FirebaseAuth.getInstance().currentUser?.uid ?: return@launch
            // The task id becomes a prefixed key; for example, id "abc" gives "tasks.abc".
            val taskId = "tasks.${completedTask.id}"
            // Any task that is not an ArticleTaskModel is recorded as MEDITATION.
            val taskType = if (completedTask is ArticleTaskModel) "ARTICLE" else "MEDITATION"
            val userProgressTaskModel = UserProgressTaskModel(
                journeyId = journeyId,
                journeySectionId = journeySectionId,
                durationMin = completedTask.durationMin.toInt(),
                journeySectionRank = completedTask.rank,
                title = completedTask.title,
                type = taskType
            )
            // The id is set after construction rather than passed to the constructor.
            userProgressTaskModel.id = completedTask.id
            val params = UpdateUserDayProgressTaskUseCase.Params(
                userId,
                meditationDay,
                taskId,
                userProgressTaskModel
            )
            // A no-internet failure posts the global error; any other failure goes to
            // errorLiveData.
            when (val result = updateUserDayProgressTaskUseCase.invoke(params)) {
                is Result.Failure -> {
                    if (result.exception == AtomException.NoInternetException) {
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    } else {
                        errorLiveData.postValue(result.exception)
                    }
                }
                is Result.Loading -> {}
                is Result.Success -> {
                    val taskModel = result.data
                    // Also record the task in the day completion map
                    ThriveApplication.applicationScope.launch(Dispatchers.IO) {
                        val completedTaskParams = AddTaskInDayCompletionMap.Params(
                            userId,
                            meditationDay,
                            taskType,
                            1
                        )
                        when (val result = addTaskInDayCompletionMap.invoke(completedTaskParams)) {
                            is Result.Failure -> {
                                if (result.exception == AtomException.NoInternetException) {
                                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                                } else {
                                    errorLiveData.postValue(result.exception)
                                }
                            }
                            is Result.Loading -> {}
                            is Result.Success -> result.data
                        }
                    }
                }
            }
        }
    }

    fun addTaskToUserJourney(
        taskModel: BaseTaskModel,
        journeyId: String,
        totalDurationOfTasks: Int,
        journeyExists: Boolean
    ) {
        ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            // Requires taskModel.id to be non-null. The assertion runs before the user check, so a
            // null id throws even when no user is signed in.
            val taskId = taskModel.id!!
            val userId = FirebaseAuth.getInstance().currentUser?.uid ?: return@launch
            // totalDurationOfTasks is passed as lastCompletedOnOffset, and journeyExists is passed
            // as rankUpdate.
            val params = AddTaskByJourneyIdUseCase.Params(
                task = taskId,
                journeyId = journeyId,
                journeyDuration = taskModel.journeyDuration,
                uid = userId,
                lastCompletedOnOffset = totalDurationOfTasks,
                journeySectionRank = taskModel.journeySectionRank,
                rankUpdate = journeyExists
            )
            when (val processResult = addTaskByJourneyIdUseCase.invoke(params)) {
                is Result.Failure -> {
                    if (processResult.exception == AtomException.NoInternetException) {
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    } else {
                        errorLiveData.postValue(processResult.exception)
                    }
                }
                is Result.Loading -> {}
                is Result.Success -> processResult.data
            }
        }
    }

    /*UC - shop_items*/
    suspend fun getShopItems(): Result<Any> {
        // Suspends in the caller's context and maps each result of the shop use case into a result
        // for the caller. A no-internet failure is also posted globally before it is returned.
        return when (val processResult = getGameItemsUseCase.invoke(BaseUseCase.Parameters())) {
            is Result.Failure -> {
                if (processResult.exception == AtomException.NoInternetException) {
                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                }
                Result.Failure(processResult.exception)
            }
            is Result.Success -> {
                try {
                    val items: List<Any> = processResult.data
                    // Each raw item is converted to a ShopItem; one failed conversion turns the
                    // whole list into a failure.
                    val convertedItems = items.map { MoshiConverter.instance.convertToObj<ShopItem>(it) }
                    return Result.Success(convertedItems)
                } catch (e: Exception) {
                    return Result.failed(e)
                }
            }
            is Result.Loading.FromCache -> {
                Result.loadingFromCache()
            }
            is Result.Loading.FromNetwork -> {
                Result.loadingFromNetwork(processResult.isCacheFetchSuccessful)
            }
        }
    }

    /**
     * Holds the display values built from MediaMetadataCompat; time is the text from the duration
     * mapping in the observers. The empty companion object gives extension functions a place to
     * attach.
     */
    data class NowPlayingMetadata(
        val id: String,
        val title: String?,
        val subtitle: String?,
        val duration: Long,
        val time: String,
    ) {
        companion object
    }
}
