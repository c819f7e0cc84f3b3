/*
 * Fetches the user's total meditation time and, when non-null, saves it converted with toInt under
 * USER_TOTAL_MED_TIME.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.store.SharedPrefManager

internal suspend fun ContentFlowActivity.saveUserTotalMedTime() {
    viewModel.getUserTotalMedTime()?.let {
        SharedPrefManager.saveInt(
            "USER_TOTAL_MED_TIME",
            it.toInt(),
            prefManager.context
        )
    }
}
