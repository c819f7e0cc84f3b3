/*
 * Holds one task entry of a user's progress, with a default on every property so it can be built
 * without arguments. It is Parcelable for Android and readable as JSON through Moshi, and
 * completedAt starts at creation time and carries Firestore's @ServerTimestamp.
 */
package com.lorberia.thrive.data.entity.user

import com.google.firebase.firestore.ServerTimestamp
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import java.util.Date
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class UserProgressTaskEntity(
    var journeyId: String = "",
    var journeySectionId: String = "",
    var durationMin: Int = 0,
    var rank: Int = 0,
    var title: String = "",
    var type: String = "",
    var journeySectionRank: Long = 0L,
    @ServerTimestamp var completedAt: Date = Date()
) : BaseEntity(), Parcelable
