package com.lorberia.thrive.models.game

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A reward the app hands out: how much of which RewardType it gives for which event on which kind
 * of thing (referenceType, and referenceID for one thing in particular), with its images.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Reward(
    var id: String? = null,
    var type: RewardType? = null,
    var quantity: Long = 0L,
    var description: String? = null,
    var eventType: RewardEventType? = null,
    var referenceType: RewardReferenceType? = null,
    var referenceID: String? = null,
    var rewardURI: String? = null,
    var rewardTypeURI: String? = null
) : Parcelable
