package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result

/**
 * How far the user has come through onboarding, as a step number kept on the device.
 */
interface OnBoardingUserProgressRepository {

    fun getUserProgress(): Result<Int>

    fun update(entity: Int): Result<Int>
}
