/*
 * Prefetches content for upcoming journey days: it reads ten consecutive meditation and article
 * sections, syncs their tasks' content in parallel batches, and starts background audio downloads
 * for that content. It also prefetches rewards for the same task ids and logs an analytics event.
 * All of this work runs inside the combine lambda, so it repeats whenever either section flow
 * emits while both results are successful. Because collect() suspends until the combined flow
 * ends, execute returns only after that. The audio downloads run on the application scope, so they
 * can outlive the call and do not affect its Result.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.ui.content.fragment.ContentFragmentManager
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.SectionVariant
import com.lorberia.thrive.domain.repository.ContentRepo
import com.lorberia.thrive.domain.repository.JourneyRepo
import com.lorberia.thrive.domain.usecase.rewards.PrefetchRewardsUseCase
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.FirebaseFileManger
import com.lorberia.thrive.helpers.personalization.MedPersonalizer
import com.lorberia.thrive.models.Voice
import com.lorberia.thrive.models.content.Content
import com.lorberia.thrive.store.SharedPrefManager

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

import timber.log.Timber

/**
 * Receives the IO dispatcher through injection and hands it to SuspendUseCase, which runs execute
 * on it.
 */
class PrefetchTaskContentUseCase @Inject constructor(
    private val journeyRepo: JourneyRepo,
    private val contentRepo: ContentRepo,
    private val prefetchRewardsUseCase: PrefetchRewardsUseCase,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher dispatcher: CoroutineDispatcher,
) : SuspendUseCase<Unit, PrefetchTaskContentUseCase.Params>(dispatcher) {
    /**
     * Each rank is the first of ten consecutive ranks requested from its journey; for example,
     * meditationRank 5 covers ranks 5 through 14.
     */
    data class Params(
        val meditationJourneyId: String,
        val meditationRank: Long,
        val articleJourneyId: String,
        val articleJourneyRank: Long
    ) : BaseUseCase.Parameters()
    
    override suspend fun execute(parameters: Params): Result<Unit> {
        return try {
            // The range (0..9L) yields ten offsets, so a base rank of 3 requests ranks 3 through
            // 12.
            val todaysMeditationTaskFlow = journeyRepo.getJourneySectionsByRanks(
                parameters.meditationJourneyId,
                (0..9L).map { parameters.meditationRank + it },
            )

            val todaysArticleTaskFlow = journeyRepo.getJourneySectionsByRanks(
                parameters.articleJourneyId,
                (0..9L).map { parameters.articleJourneyRank + it },
            )

            combine(
                todaysMeditationTaskFlow,
                todaysArticleTaskFlow,
            ) { meditationSectionResult, articleSectionResult ->
                if (meditationSectionResult !is Result.Success || articleSectionResult !is Result.Success) return@combine

                // Collects the ids of every task in both journeys, article tasks first. With 25
                // ids, the sync below runs batches of 10, 10 and 5 concurrently.
                val tasks = (articleSectionResult.data + meditationSectionResult.data)
                    .map { meditationSection ->
                        meditationSection.tasks.map { (_, meditationTask) ->
                            meditationTask.id.toString()
                        }
                    }.flatten()

                // Only meditation tasks are parsed into MeditationTaskModel; their variants and
                // voices are what the audio naming below needs.
                val todaysTasks = meditationSectionResult.data
                    .map { it.tasks.values }
                    .flatten()
                    .map { moshiConverter.convertToObj<MeditationTaskModel>(it) }
                    .sortedBy { it.rank + it.journeySectionRank }

                // Task content is synced in parallel batches of 10 ids
                val newContentList = coroutineScope { tasks.chunked(10).map { async { contentRepo.syncTasks(it) } } }.awaitAll().flatten()
                // Each synced item is matched by id to a meditation task for its variants and
                // voices. Article content finds no match and gets empty lists. The returned Job is
                // not joined, so execute does not wait for the downloads.
                prefetchMeditationAudio(
                    newContentList.map { ContentData(it, todaysTasks.find { task -> task.id == it.id }?.variants ?: emptyList(), todaysTasks.find { task -> task.id == it.id }?.voices ?: emptyList()) }
                )
                
                // A reward prefetch failure does not abort the flow. A no-internet failure is
                // posted app-wide, while other failures and success values are evaluated and then
                // dropped.
                when (val rewardResult = prefetchRewardsUseCase(PrefetchRewardsUseCase.Params(tasks))) {
                    is Result.Failure -> {
                        when (rewardResult.exception) {
                            is AtomException.NoInternetException -> ThriveApplication.postNoInternetError(
                                AtomException.NoInternetException
                            )
                            else -> rewardResult.exception
                        }
                    }
                    is Result.Loading -> Unit
                    is Result.Success -> rewardResult.data
                }

                // Sent once per combine emission that gets past the success check, together with
                // the stored start date.
                AnalyticsManager.trackEventWithProperties(
                    "tasksPrefetched",
                    mapOf(
                        "currentMeditationDay" to parameters.meditationRank,
                        "currentArticleDay" to parameters.articleJourneyRank,
                        "currentMeditationId" to parameters.meditationJourneyId,
                        "currentArticleId" to parameters.articleJourneyId,
                        "startDate" to SharedPrefManager.getInstance().startDate,
                    ),
                )

            }.collect()
            // Reached only after the combined flow finishes. Any exception thrown by the repos,
            // the conversion or the sync inside the lambda lands in the catch instead.
            Result.success(Unit)
        } catch (e: Exception) {
            // The exception is logged and returned as a failed Result rather than rethrown.
            Timber.e(e)
            Result.failed(e)
        }
    }

    /**
     * Bundles one content item with the personalization inputs used to name its audio files.
     */
    data class ContentData(val content: Content, val variants: List<SectionVariant>, val voices: List<Voice>)

    /**
     * Launches on the application-wide scope with the IO dispatcher and returns the Job without
     * waiting for it.
     */
    fun prefetchMeditationAudio(contentData: List<ContentData>): Job {
        return ThriveApplication.applicationScope.launch(Dispatchers.IO) {
            contentData.forEach { (content, variants, voices) ->
                val contentFragments = try {
                    // If audio extraction throws, that content item is skipped and the loop moves
                    // on to the next one.
                    ContentFragmentManager.extractAudio(content.content)
                } catch (e: Exception) {
                    return@forEach
                }
                
                // The values are the audio paths of the flow's audio nodes, by node key.
                contentFragments.forEach { fragment ->
                    val experienceFiles =
                        listOf(
                        MedPersonalizer.buildAudioFileName(
                            fragment.value as String,
                            variants,
                            voices,
                            SharedPrefManager.getInstance().meditationCohortStatus.currentPoints
                        ))
                    // Gathers every file name the personalizer can build for this audio path, plus
                    // the name built for the user's current cohort points.
                    val allPossibleFiles = MedPersonalizer.buildAllFileNames(
                        fragment.value as String, variants, voices
                    ).toList() + experienceFiles

                    // A failed download does not cancel the other downloads for the same fragment.
                    // Fragments run one after another, and each waits for all of its files.
                    supervisorScope {
                        allPossibleFiles.map { file ->
                            async { FirebaseFileManger.downloadFile(file) }
                        }.awaitAll()
                    }
                }
            }
        }
    }

}
