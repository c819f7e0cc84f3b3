package com.lorberia.thrive.models.onboarding

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity

/** The steps of the home-screen onboarding, as bundled in res/raw. */
@JsonClass(generateAdapter = true)
data class OnBoardingData(
    var steps: List<Any?> = emptyList()
) : BaseEntity()
