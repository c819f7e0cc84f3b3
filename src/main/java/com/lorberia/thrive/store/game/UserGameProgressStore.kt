package com.lorberia.thrive.store.game

import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserReward
import com.lorberia.thrive.store.SharedPrefManager

/**
 * The user's game progress as the reward screens change it: read from the copy kept on the
 * device, and on a grant written there and to the progress document in userGameProgress.
 */
class UserGameProgressStore {

    interface OnCompleteListener {
        fun onUserGameProgressFetch(gameProgress: UserGameProgress?)
        fun onPointsAwarded(amount: Long)
        fun onNoRewardFound()
    }

    /** Hands the listener the progress kept on the device, or null when there is none. */
    fun updateProgress(listener: OnCompleteListener) {
        listener.onUserGameProgressFetch(SharedPrefManager.getInstance().getUserGameProgress())
    }

    /**
     * Adds [reward] to the progress [gameProgressId]: its type's total becomes [currentAmount] plus
     * the reward's quantity. A reward without a type or quantity, or a progress that is not the
     * one kept on the device, grants nothing and the listener hears onNoRewardFound.
     */
    fun grantReward(reward: UserReward, gameProgressId: String?, currentAmount: Long, listener: OnCompleteListener) {
        val type = reward.rewardType?.name
        val progress = SharedPrefManager.getInstance().getUserGameProgress()
        if (type == null || reward.quantity <= 0L || gameProgressId == null || progress?.id != gameProgressId) {
            listener.onNoRewardFound()
            return
        }
        val total = currentAmount + reward.quantity
        progress.rewardQty = (progress.rewardQty ?: mutableMapOf()).apply { put(type, total) }
        progress.updatedAtMs = System.currentTimeMillis()
        SharedPrefManager.getInstance().saveUserGameProgress(progress)
        FirebaseFirestore.getInstance().collection("userGameProgress").document(gameProgressId)
            .update(mapOf("rewardQty.$type" to total, "updatedAtMs" to progress.updatedAtMs))
        listener.onPointsAwarded(reward.quantity)
    }
}
