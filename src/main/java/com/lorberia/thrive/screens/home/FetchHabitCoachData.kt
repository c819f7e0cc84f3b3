/*
 * Loads the task content for one content id and, on success, parses its text as HabitCoachData
 * JSON with the view model's Moshi instance, then posts the parsed object to the view model's
 * habitCoachData. On failure, only the no-internet error is posted to the application.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.journey.GetTaskContentUseCase
import com.lorberia.thrive.models.coach.HabitCoachData
import com.lorberia.thrive.models.content.Content
import kotlinx.coroutines.CoroutineScope

internal class FetchHabitCoachData(
    private val viewModel: HomeViewModel,
    private val contentId: String
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val result = viewModel.getTaskContentUseCase(GetTaskContentUseCase.Params(contentId))
        if (result is Result.Failure) {
            // Only a missing connection is reported; other failures are ignored
            if (result.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
        } else if (result is Result.Success) {
            val content: Content = result.data
            // The task content holds the coach data as JSON
            val habitCoachData = viewModel.moshiConverter.moshi
                .adapter(HabitCoachData::class.java)
                .fromJson(content.content)
            // requireNotNull throws IllegalArgumentException when the JSON is the literal null, so
            // a null is never posted; Moshi's fromJson already throws on malformed JSON.
            viewModel.habitCoachData.postValue(requireNotNull(habitCoachData))
        }
    }
}
