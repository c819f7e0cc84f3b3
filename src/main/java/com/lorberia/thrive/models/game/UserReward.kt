package com.lorberia.thrive.models.game

import android.os.Parcelable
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
) : Parcelable
