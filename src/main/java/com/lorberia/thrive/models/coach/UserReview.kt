package com.lorberia.thrive.models.coach

import com.squareup.moshi.JsonClass

/** A user's review of the habit coach: heading, text, who wrote it and the stars (0 to 5). */
@JsonClass(generateAdapter = true)
data class UserReview(
    var title: String = "",
    var description: String = "",
    var user: String = "",
    var starCount: Int = 5
)
