package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.onboarding.OnBoardingData

/**
 * The onboarding script bundled with the app.
 */
interface OnBoardingConfigRepository {

    fun getOnboarding(): Result<OnBoardingData>
}
