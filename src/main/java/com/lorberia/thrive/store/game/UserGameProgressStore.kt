package com.lorberia.thrive.store.game

import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserReward
import com.lorberia.thrive.store.SharedPrefManager

/**
 * Grants rewards into the signed-in user's game progress (the userGameProgress collection),
 * keeping the device's copy of the progress in step.
 */
class UserGameProgressStore {

    interface OnCompleteListener {
        /** The reward's type now totals amount. */
        fun onPointsAwarded(amount: Long)

        fun onUserGameProgressFetch(gameProgress: UserGameProgress?)

        fun onNoRewardFound()
    }

    /** Hands the listener the user's current game progress, so it can grant a reward into it. */
    fun updateProgress(listener: OnCompleteListener) {
        listener.onUserGameProgressFetch(SharedPrefManager.getInstance().userGameProgressOrNull)
    }

    /**
     * Adds the reward's quantity to the progress total of its type (currentAmount before it),
     * then tells the listener the new total. A reward without a type grants nothing.
     */
    fun grantReward(reward: UserReward, gameProgressId: String?, currentAmount: Long, listener: OnCompleteListener) {
        val type = reward.rewardType ?: return listener.onNoRewardFound()
        val amount = currentAmount + reward.quantity
        val prefManager = SharedPrefManager.getInstance()
        prefManager.userGameProgressOrNull?.let { progress ->
            progress.rewardQty = (progress.rewardQty.orEmpty() + (type.toString() to amount)).toMutableMap()
            prefManager.saveUserGameProgress(progress)
        }
        if (gameProgressId != null) {
            FirebaseFirestore.getInstance().collection("userGameProgress").document(gameProgressId)
                .update("rewardQty.$type", amount)
                .addOnFailureListener { CrashLogger.logException(it) }
        }
        listener.onPointsAwarded(amount)
    }
}
