/*
 * Loads the meditation task for the signed-in user's current journey day, using that day as both
 * range bounds, and posts the first result's data to rewardsLiveData.
 */
package com.lorberia.thrive.screens.content

import androidx.lifecycle.viewModelScope

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.data.consumeFirst
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.usecase.home.GetMeditationTaskWithState
import com.lorberia.thrive.helpers.Utils

import java.util.Date

import kotlinx.coroutines.launch

fun getTodayMeditationTaskBlock(
    startDate: Date,
    model: ContentFlowViewModel
) {
    model.viewModelScope.launch {
        // One-based day number: a gap of 0 days gives day 1, a gap of 3 gives day 4.
        val journeyDay = Utils.daysBetweenDates(startDate, Date()) + 1
        // Throws IllegalArgumentException when no user is signed in.
        model.getMeditationTaskWithState.invokeWithFlow(
            GetMeditationTaskWithState.Params(requireNotNull(FirebaseAuth.getInstance().currentUser).uid, journeyDay.toLong(), journeyDay.toLong())
        ).consumeFirst().let {
            val result = it.dataOrNull()
            model.rewardsLiveData.postValue(result)
        }
    }
}
