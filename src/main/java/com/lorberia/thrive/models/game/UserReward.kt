package com.lorberia.thrive.models.game

import android.os.Parcelable
import com.lorberia.thrive.store.game.UserRewardStore
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A reward given to the user: the Reward it comes from (rewardID), what and how much it gives,
 * the event and the thing (task, streak…) it was given for, and the images that show it.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class UserReward(
    var id: String? = null,
    var rewardID: String? = null,
    var rewardType: RewardType? = null,
    var quantity: Long = 0L,
    var rewardDescription: String? = null,
    var rewardEventType: RewardEventType? = null,
    var rewardURI: String? = null,
    var rewardTypeURI: String? = null,
    var referenceID: String? = null,
    var rewardReferenceType: RewardReferenceType? = null,
    var createdAtMs: Long = 0L
) : Parcelable {

    /** A reward given for an event, named as the screens that grant one describe it. */
    constructor(
        type: RewardType?,
        qty: Long,
        name: String?,
        event: RewardEventType?,
        iconRef: String?,
        imageRef: String?,
        referenceId: String?,
        referenceType: RewardReferenceType?,
    ) : this(
        rewardType = type,
        quantity = qty,
        rewardDescription = name,
        rewardEventType = event,
        rewardURI = imageRef,
        rewardTypeURI = iconRef,
        referenceID = referenceId,
        rewardReferenceType = referenceType,
    )

    /** Stores the reward through the store, then runs onSaved once it is stored. */
    fun save(onSaved: () -> Unit, store: UserRewardStore) {
        store.saveRewards(arrayListOf(this), object : UserRewardStore.OnCompleteListener {
            override fun onRewardsFetched(rewards: List<UserReward>) = Unit
            override fun onRewardFetched(reward: UserReward?) = Unit
            override fun onRewardsSaved(rewards: ArrayList<UserReward>) = onSaved()
            override fun onRewardGranted(userReward: UserReward?) = Unit
        })
    }
}
