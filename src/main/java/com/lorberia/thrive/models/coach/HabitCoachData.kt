package com.lorberia.thrive.models.coach

import com.squareup.moshi.JsonClass

/**
 * What the habit coach screen shows: the steps of how coaching works (an image and a point each)
 * and reviews of users.
 */
@JsonClass(generateAdapter = true)
data class HabitCoachData(
    var habitCoachWorks: List<HabitCoachWork> = emptyList(),
    var userReviews: List<UserReview> = emptyList()
) {
    @JsonClass(generateAdapter = true)
    data class HabitCoachWork(
        var image: String = "",
        var working: String = ""
    )
}
