/*
 * Keeps the state of one tracked task in process-wide singleton fields and turns that task's
 * completion into rewards. startTracking, called directly or through setupRewards, must run first:
 * it stores the listener, the pending reward quantities and the task, and rearms the once-only
 * guard. giveReward then credits the pending quantities to the saved game session, once for the
 * task's event and once for COMPLETION, and saves the session's rewards through UserRewardStore.
 * In the store's fetch callback it merges the totals into the user's game progress and sends them,
 * with the synced streaks, through the use case. On success it hands a RewardActivity intent to
 * the listener.
 */
package com.lorberia.thrive.helpers

import android.content.Context
import android.content.Intent
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.toArrayList
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.usecase.GameUtil
import com.lorberia.thrive.domain.usecase.user.UpdateUserRewardsAndStreaksUseCase
import com.lorberia.thrive.models.course.TaskEventType
import com.lorberia.thrive.models.game.UserReward
import com.lorberia.thrive.models.game.UserStreak
import com.lorberia.thrive.screens.reward.RewardActivity
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.store.game.UserRewardStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

object RewardHelper {
    /**
     * The getter is renamed because its default JVM name, getCurrentTask, would clash with the
     * non-null getCurrentTask() function below.
     */
    @get:JvmName("currentTaskOrNull")
    var currentTask: BaseTaskModel? = null
    private var eventType: TaskEventType? = null
    private var sourceName: String = ""
    var journeyId: String = ""
        private set
    var startDate: Date = Date()
    var taskDuration: Long = 0
        private set
    private var rewardsEnabled: Boolean = false
    private var rewardListener: OnRewardCompleteEvent? = null
    var treeUri: String = Utils.getDefaultQueueObject().treeURI
    private var rewardsProcessed: Boolean = false

    /**
     * Maps each reward type to the quantity this task grants. startTracking replaces it, and
     * giveReward passes it to both GameUtil credits.
     */
    private val pendingRewards: HashMap<String, Long> = hashMapOf()

    /**
     * Throws IllegalArgumentException when no task is tracked.
     */
    fun getCurrentTask(): BaseTaskModel {
        return requireNotNull(currentTask)
    }

    /** The tracked task when it is a meditation; the audio screen reads and replaces it. */
    var task: MeditationTaskModel?
        get() = currentTask as? MeditationTaskModel
        set(value) {
            currentTask = value
        }

    fun requireTask(): MeditationTaskModel = requireNotNull(task)

    /**
     * Throws when no task is tracked or the tracked task has no id.
     */
    fun getCurrentTaskId(): String = requireNotNull(getCurrentTask().id)

    /**
     * The tracked task's journey, given third to startTracking (as the widget's start and the audio screen's
     * progress write take it); [journeyId] then holds the fourth, the task's journey section.
     */
    val mediaId: String get() = sourceName

    val isRewardsEnabled: Boolean get() = rewardsEnabled

    /** The event the tracked task grants its rewards for, next to COMPLETION. */
    var taskEventType: TaskEventType?
        get() = eventType
        set(value) {
            eventType = value
        }

    var listener: OnRewardCompleteEvent?
        get() = rewardListener
        set(value) {
            rewardListener = value
        }

    /**
     * Starts tracking a task opened in the content flow: its rewards (quantities by reward type),
     * its journey and section, and its day. Rewards are on for a task done before (a replay): its day's
     * progress is then already written, and the audio screen writes it only for a first completion.
     */
    fun setupRewards(
        rewards: Map<String, Any>,
        task: BaseTaskModel,
        journeyId: String,
        journeySectionId: String,
        startDate: Date,
        journeySectionRank: Long,
        isTaskComplete: Boolean,
        listener: OnRewardCompleteEvent
    ) {
        // Entries whose value is not a Number are dropped, and the rest are truncated to Long. For
        // example, {"coin": 5.7, "x": "a"} becomes {"coin": 5}.
        val quantities = rewards.mapNotNull { (key, value) -> (value as? Number)?.let { key to it.toLong() } }.toMap()
        // The argument order shifts the meanings: journeyId becomes sourceName, the section id
        // becomes journeyId, the section rank becomes taskDuration and isTaskComplete becomes
        // rewardsEnabled.
        startTracking(
            quantities, task, journeyId, journeySectionId, startDate, journeySectionRank, isTaskComplete, listener
        )
    }

    fun giveReward(context: Context, updateUserRewardsAndStreaksUseCase: UpdateUserRewardsAndStreaksUseCase) {
        val utcDispatcher = ThriveApplication.applicationScope
        utcDispatcher.launch {
            // Polls until the listener allows the reward flow to run.
            while (rewardListener?.isActionEnabled() == false) {
                delay(350)
                if (rewardListener?.isActionEnabled() == true) {
                    giveReward(context, updateUserRewardsAndStreaksUseCase)
                }
            }
        }
        // A null listener does not block, because null == false is false. A listener that reports
        // false stops this call here and leaves the work to the poller started above.
        if (rewardListener?.isActionEnabled() == false) {
            return
        }
        if (rewardsProcessed) {
            return
        }

        // The guard is set before any work, so further calls, including the poller's, return at
        // the check above until startTracking clears it.
        rewardsProcessed = true
        val userGameProgress = SharedPrefManager.getInstance().userGameProgress
        val gameSession = SharedPrefManager.getInstance().gameSession
        if (gameSession != null) {
            // Both credits use the same pending quantities: first for the task's own event type,
            // if one is set, then for COMPLETION.
            eventType?.let { GameUtil.giveReward(gameSession, it, pendingRewards) }
            GameUtil.giveReward(gameSession, TaskEventType.COMPLETION, pendingRewards)
        }
        AtomNotificationManager.cancelNotification(
            3,
            context
        )
        AtomNotificationManager.cancelNotification(
            2,
            context
        )
        AtomNotificationManager.cancelNotification(
            4,
            context
        )

        // Saved after the GameUtil calls, so the stored session holds whatever state they leave.
        SharedPrefManager.getInstance().saveGameSession(gameSession)
        // The session's rewards are snapshotted here; the same list is later placed in the
        // RewardActivity intent.
        val userRewards: MutableList<UserReward> = ArrayList()
        if (gameSession != null && gameSession.userRewards != null) {
            for (entry in gameSession.userRewards!!) {
                userRewards.add(entry.value)
            }
        }
        val session = gameSession
        // Of the callback's methods, only onRewardsFetched does anything.
        UserRewardStore.getInstance()
            .saveRewards(ArrayList(userRewards), object : UserRewardStore.OnCompleteListener {
                override fun onRewardsSaved(userRewards: ArrayList<UserReward>) {
                }

                override fun onRewardFetched(userReward: UserReward) {
                }

                override fun onRewardsFetched(userRewards: List<UserReward>) {
                    if (session != null && userGameProgress != null) {
                        val qtyMap: HashMap<String, Long> = HashMap()
                        for (reward in userRewards) {
                            // The key is the reward type's string form, and a null type becomes
                            // "null".
                            val key = "" + reward.rewardType
                            var qty: Long = 0
                            if (qtyMap.containsKey(key)) {
                                qty = qtyMap[key]!!
                            }

                            // Quantities are summed per type. For example, fetched coin rewards of
                            // 3 and 2 give coin=5, and a stored progress coin of 10 later makes it
                            // 15.
                            qty += reward.quantity
                            qtyMap[key] = qty
                        }

                        if (!Utils.isNullOrEmptyMap(userGameProgress.rewardQty)) {
                            for (entry in userGameProgress.rewardQty!!.entries) {
                                val key = entry.key
                                var qty: Long = 0
                                if (qtyMap.containsKey(key)) {
                                    qty = qtyMap[key]!!
                                }

                                qty += entry.value
                                qtyMap[key] = qty
                            }
                        }

                        val updatedStreaks = HashMap<String, UserStreak>()
                        if (!Utils.isNullOrEmptyMap(session.streakCount)) {
                            for (entry in session.streakCount!!.entries) {
                                // Only streaks flagged isSyncToServer == true are sent; a null or
                                // false flag skips the streak.
                                if (entry.value.isSyncToServer == true) {
                                    updatedStreaks[entry.key] = entry.value
                                }
                            }
                        }

                        val coroutineScope = ThriveApplication.applicationScope
                        coroutineScope.launch {
                            val result = updateUserRewardsAndStreaksUseCase.invoke(
                                UpdateUserRewardsAndStreaksUseCase.Params(
                                    qtyMap,
                                    userGameProgress,
                                    updatedStreaks
                                )
                            )

                            when (result) {
                                is Result.Failure -> {
                                    // Of all the outcomes, only a no-internet failure has an
                                    // effect here: it is posted to the application.
                                    if (result.exception == AtomException.NoInternetException) {
                                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)

                                    } else {
                                        result.exception
                                    }
                                }
                                is Result.Loading -> (
                                        when (result) {
                                            is Result.Loading.FromNetwork -> {
                                            }
                                            is Result.Loading.FromCache -> {
                                            }
                                        })
                                is Result.Success -> {
                                    result.data
                                }
                            }

                            when (result) {
                                is Result.Success -> {
                                    try {
                                        // The local progress is updated only after the returned
                                        // task completes. If it throws, the catch below skips the
                                        // merge and the reward screen.
                                        result.data.await()

                                        if (userGameProgress.rewardQty == null) {
                                            userGameProgress.rewardQty = HashMap()
                                        }

                                        if (userGameProgress.userStreaks == null) {
                                            userGameProgress.userStreaks = HashMap()
                                        }

                                        for (entry in qtyMap) {
                                            // The merged totals overwrite the stored per-type
                                            // quantities, so rewardQty now holds the combined
                                            // sums.
                                            userGameProgress.rewardQty!![entry.key] = entry.value
                                        }

                                        for (entry in updatedStreaks) {
                                            userGameProgress.userStreaks!![entry.key] = entry.value
                                        }

                                        val rewardActivity =
                                            Intent(context, RewardActivity::class.java)
                                        rewardActivity.putParcelableArrayListExtra(
                                            "INTENT_USER_REWARDS",
                                            userRewards.toArrayList()
                                        )
                                        // The extra is null when no task is tracked or the task
                                        // has no rank.
                                        rewardActivity.putExtra("selectedTaskRank", currentTask?.rank?.toInt())
                                        rewardListener?.launchReward(rewardActivity)
                                    } catch (e: Exception) {
                                        Result.failed<Any?>(e)
                                    }
                                }
                                is Result.Failure -> {
                                }
                                is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Any?>(result.isCacheFetchSuccessful)
                                is Result.Loading.FromCache -> Result.loadingFromCache<Any?>()
                            }
                        }
                    }
                    // This runs whether or not the update above was started, which clears the
                    // session's rewards once they have been fetched.
                    session?.userRewards = HashMap()
                    SharedPrefManager.getInstance().saveGameSession(session)
                }

                override fun onRewardGranted(userReward: UserReward) {
                }
            })

        try {
            val retVal: MutableMap<String, Any?> = HashMap()
            // If the task or a rank is null, the cast throws and the catch below skips the
            // TASK_COMPLETED event.
            retVal["Section Rank"] = currentTask?.rank as Long
            retVal["Task Type"] = "${currentTask?.taskType}"
            retVal["Task Title"] = "${currentTask?.title}"
            retVal["Day Number"] = currentTask?.journeySectionRank as Long
            AnalyticsManager.trackEventWithProperties("TASK_COMPLETED", retVal)
        } catch (e: Exception) {
        }
    }

    /**
     * Resets all tracking state for a new task and must run before giveReward. No field from a
     * previous task survives except treeUri.
     */
    fun startTracking(
        rewards: Map<String, Long>,
        task: BaseTaskModel?,
        sourceName: String,
        journeyId: String,
        startDate: Date,
        duration: Long,
        enableRewards: Boolean,
        listener: OnRewardCompleteEvent
    ) {
        this.rewardListener = listener
        // The map is cleared before the new rewards are added, so reward types from the previous
        // task do not linger.
        pendingRewards.clear()
        pendingRewards.putAll(rewards)
        this.currentTask = task
        this.sourceName = sourceName
        this.journeyId = journeyId
        this.startDate = startDate
        this.taskDuration = duration
        this.rewardsEnabled = enableRewards
        // Clearing the guard lets giveReward run once for this task.
        rewardsProcessed = false
    }

    /**
     * isActionEnabled gates giveReward, which polls it every 350 ms while it reports false.
     * launchReward receives the finished RewardActivity intent.
     */
    interface OnRewardCompleteEvent {
        fun isActionEnabled(): Boolean
        fun launchReward(intent: Intent)
    }

}
