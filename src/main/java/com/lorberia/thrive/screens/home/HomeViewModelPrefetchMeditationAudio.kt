/*
 * Downloads the audio files a meditation task may play, ahead of time. It fetches the task's
 * content with the view model's getTaskContentUseCase and goes on only when that returns Success.
 * It then takes the audio entries from the content text and builds file names for each entry with
 * MedPersonalizer, using the task's variants and voices and the user's current points. Downloads
 * for one entry run in parallel, and entries are handled one after another.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.ui.content.fragment.ContentFragmentManager
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.usecase.journey.GetTaskContentUseCase
import com.lorberia.thrive.helpers.FirebaseFileManger
import com.lorberia.thrive.helpers.personalization.MedPersonalizer
import com.lorberia.thrive.models.content.Content
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

class HomeViewModelPrefetchMeditationAudio(
    private val viewModel: HomeViewModel,
    private val task: MeditationTaskModel,
) {

    suspend fun run() {
        // requireNotNull throws before any fetch if the task has no id.
        val result = viewModel.getTaskContentUseCase(
            GetTaskContentUseCase.Params(requireNotNull(task.id))
        )

        if (result is Result.Failure) {
            when (result.exception) {
                AtomException.NoInternetException -> ThriveApplication.postNoInternetError(
                    result.exception
                )
                else -> result.exception
            }
        } else if (result is Result.Success) {
            result.data
        }

        // Every branch except Success returns here, so nothing is downloaded while loading or
        // after a failure. A Success whose data is not a Content fails at the cast.
        val content = when (result) {
            is Result.Success -> result.data as Content
            is Result.Failure -> return
            is Result.Loading.FromNetwork -> {
                Result.loadingFromNetwork<Unit>(result.isCacheFetchSuccessful)
                return
            }
            is Result.Loading.FromCache -> {
                Result.loadingFromCache<Unit>()
                return
            }
        }

        // Each entry's list holds every name from buildAllFileNames plus one name chosen by
        // currentPoints. If buildAllFileNames gives four names, five downloads start.
        // requireNotNull throws when the user value is not set.
        ContentFragmentManager.extractAudio(
            content.content
        ).entries.forEach {
            // 1. Get file names.
            val audioFileNames =
                MedPersonalizer.buildAllFileNames(
                    it.value,
                    task.variants,
                    task.voices
                ).toList() +
                        listOf(
                            MedPersonalizer.buildAudioFileName(
                                it.value,
                                task.variants,
                                task.voices,
                                requireNotNull(viewModel.user.value).meditationCohortStatus.currentPoints
                            )
                        )

            // 2. Prefetch audio files
            supervisorScope {
                // The scope waits for all of this entry's downloads before the next entry starts.
                // If one download fails, awaitAll rethrows the failure and run ends without
                // reaching later entries.
                audioFileNames.map {
                    async {
                        FirebaseFileManger.downloadFile(it)
                    }
                }.awaitAll()
            }
        }
    }
}
