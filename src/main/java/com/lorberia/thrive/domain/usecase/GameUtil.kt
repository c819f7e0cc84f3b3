package com.lorberia.thrive.domain.usecase

import com.lorberia.thrive.models.course.TaskEventType
import com.lorberia.thrive.models.game.GameSession
import com.lorberia.thrive.models.game.Reward
import com.lorberia.thrive.models.game.RewardEventType
import com.lorberia.thrive.models.game.RewardReferenceType
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.models.game.UserReward

/**
 * The rewards of a game session: the quantities of the rewards on offer are summed per reward type,
 * and an event of a task grants them into the session once.
 */
object GameUtil {

    /** Starts a session with no rewards yet. */
    fun createGameSession(session: GameSession?) {
        session?.userRewards = HashMap()
    }

    /**
     * Adds each reward's quantity to quantities under its reward type's name (e.g. "HC"); rewards
     * without a type are left out.
     */
    fun processRewards(rewards: List<Reward?>?, quantities: MutableMap<String, in Long>?) {
        if (quantities == null) return
        rewards.orEmpty().filterNotNull().forEach { reward ->
            val type = reward.type ?: return@forEach
            val key = type.toString()
            quantities[key] = ((quantities[key] as? Number)?.toLong() ?: 0L) + reward.quantity
        }
    }

    /**
     * Grants the rewards (quantities by reward type name) for the task event into the session.
     * Granting the same event again replaces its rewards, so an event never counts twice. Events
     * that earn nothing (a wrong quiz answer, a next task not taken) grant nothing.
     */
    fun giveReward(session: GameSession?, type: TaskEventType?, rewards: Map<String, *>?) {
        if (session == null || rewards.isNullOrEmpty()) return
        val eventType = when (type) {
            TaskEventType.COMPLETION -> RewardEventType.COMPLETION
            TaskEventType.NEXT_TASK_CLICKED -> RewardEventType.NEXT_TASK
            else -> return
        }
        val userRewards = session.userRewards ?: HashMap<String, UserReward>().also { session.userRewards = it }
        rewards.forEach { (typeName, quantity) ->
            val rewardType = RewardType.values().firstOrNull { it.toString() == typeName } ?: return@forEach
            val amount = (quantity as? Number)?.toLong() ?: return@forEach
            val key = "${eventType}_$rewardType"
            userRewards[key] = UserReward(
                id = key,
                rewardType = rewardType,
                quantity = amount,
                rewardEventType = eventType,
                rewardReferenceType = RewardReferenceType.TASK,
                createdAtMs = System.currentTimeMillis()
            )
        }
    }
}
