/*
 * Builds the ordered list of article tasks to show for a selected day from the user's completed
 * progress entries. Entries without a section are matched by rank against the journeys already in
 * memory. Entries with a section trigger one concurrent fetch per distinct section through
 * GetJourneySectionByIdUseCase. Which entries are used, and which state the tasks get, depends on
 * whether the selected offset equals today's. The results are then grouped by completion and by
 * active article journey, sorted by rank within each group, and returned as a success, while any
 * exception is logged and returned as a failure.
 */
package com.lorberia.thrive.domain.usecase.home

import android.annotation.SuppressLint
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.onError
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.JourneysSectionModel
import com.lorberia.thrive.domain.model.user.UserProgressTaskModel
import com.lorberia.thrive.domain.usecase.journey.GetJourneySectionByIdUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

/**
 * The section lookup use case supplies section content, and the IO dispatcher is handed to
 * SuspendUseCase, whose execute override holds all the logic.
 */
class GetCompletedArticleTasks @Inject constructor(
    private val getJourneySectionByIdUseCase: GetJourneySectionByIdUseCase,
    @IoDispatcher val coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<List<ArticleTaskModel>, GetCompletedArticleTasks.Params>(
    coroutineDispatcher = coroutineDispatcher
) {

    /**
     * The keys of articleCompletedTasks are compared with section task ids in the today branch,
     * while the grouping step compares task ids with the id field of its values.
     */
    data class Params(
        val todayOffset: Long,
        val selectedOffset: Long,
        val articleCompletedTasks: Map<String, UserProgressTaskModel>,
        val activeArticleJourneyId: String,
        val allActiveJourneys: List<JourneysModel>
    ) : BaseUseCase.Parameters()

    @SuppressLint
    override suspend fun execute(parameters: Params): Result<List<ArticleTaskModel>> {
        try {
           val list = coroutineScope {
               // A day other than today uses every completed entry, while today drops the entries
               // of the active article journey before building anything.
               if (parameters.todayOffset != parameters.selectedOffset) {
                   // Entries with a blank journeySectionId are standalone tasks; mapNotNull drops
                   // an entry whose journey is absent from allActiveJourneys, whose journey has
                   // null tasks or whose rank matches no task.
                   val singleCompletedTasks = parameters.articleCompletedTasks.values.filter { it.journeySectionId.isBlank() }.mapNotNull { completedTask ->
                       val journey = parameters.allActiveJourneys.firstOrNull { it.id == completedTask.journeyId }
                       journey?.let {
                           // The entry's rank is converted to Long to compare with the journey
                           // task rank; for example, an entry with rank 2 in journey j1 picks j1's
                           // task with rank 2L.
                           journey.tasks?.firstOrNull{ it.rank == completedTask.rank.toLong() }?.let { task ->
                               ArticleTaskModel(
                                   durationMin = task.durationMin,
                                   rank = task.rank,
                                   title = task.title,
                                   state = State.COMPLETE,
                                   journeysModel = journey,
                                   journeySectionId = "",
                                   journeySectionRank = task.rank,
                                   variants = task.variants,
                                   voices = task.voices,
                                   id = task.id
                               )
                           }
                       }
                   }
                   // One async lookup per distinct section. All lookups run at once inside
                   // coroutineScope, so a throw in one cancels the rest and lands in the catch
                   // below.
                   val journeySectionCompletedTasks = parameters.articleCompletedTasks.values.filter { it.journeySectionId.isNotBlank() }.distinctBy { it.journeyId to it.journeySectionId }.map { task ->
                       async {
                           // If the journey is not among the active ones, every model below
                           // becomes null and is removed by the last filterNotNull.
                           val journey = parameters.allActiveJourneys.firstOrNull { it.id == task.journeyId }

                           val result =
                               getJourneySectionByIdUseCase.invoke(
                                   GetJourneySectionByIdUseCase.Params(
                                       journeyId = task.journeyId,
                                       journeySectionId = task.journeySectionId
                                   )
                               ).onError {
                               }
                           // When the section or its task map is null, the async yields null, and
                           // the first filterNotNull after awaitAll drops it, so that section adds
                           // nothing.
                           val journeySection = result.dataOrNull<JourneysSectionModel>()
                           // Here every task of the section is emitted as LOCKED, not only
                           // completed ones, so grouping below still decides by id: in a section
                           // with tasks A (completed) and B, both come out LOCKED, A lands in a
                           // completed group and B in a not completed group.
                           journeySection?.tasks?.values?.map { journeyTask ->

                               journey?.let {
                                   ArticleTaskModel(
                                       durationMin = journeyTask.durationMin,
                                       rank = journeyTask.rank,
                                       title = journeyTask.title,
                                       state = State.LOCKED,
                                       journeysModel = journey,
                                       journeySectionId = task.journeySectionId,
                                       journeySectionRank = task.journeySectionRank,
                                       variants = journeyTask.variants,
                                       voices = journeyTask.voices,
                                       id = journeyTask.id
                                   )
                               }
                           }
                       }
                   }.awaitAll().filterNotNull().flatten().filterNotNull()
                   // Section tasks precede standalone ones, and because sortedBy is stable, this
                   // order settles rank ties inside each group.
                   journeySectionCompletedTasks + singleCompletedTasks
               } else {
                   // Same two-part build as the other branch, but entries of the active article
                   // journey are removed first, in both parts.
                   val singleCompletedTasks = parameters.articleCompletedTasks.values
                       .filter { it.journeyId != parameters.activeArticleJourneyId }
                       .filter {  it.journeySectionId.isBlank() }
                       .mapNotNull { completedTask ->
                       val journey = parameters.allActiveJourneys.firstOrNull { it.id == completedTask.journeyId}
                       journey?.let {
                           journey.tasks?.firstOrNull{ it.rank == completedTask.rank.toLong() }?.let { task ->
                               ArticleTaskModel(
                                   durationMin = task.durationMin,
                                   rank = task.rank,
                                   title = task.title,
                                   state = State.COMPLETE,
                                   journeysModel = journey,
                                   journeySectionId = "",
                                   journeySectionRank = task.rank,
                                   variants = task.variants,
                                   voices = task.voices,
                                   id = task.id
                               )
                           }
                       }
                   }
                   // Each distinct section triggers one lookup, so two completed tasks of one
                   // section fetch it once and add its matching tasks once.
                   val journeySectionCompletedTasks = parameters.articleCompletedTasks.values
                       .filter { it.journeyId != parameters.activeArticleJourneyId }
                       .filter { it.journeySectionId.isNotBlank() }
                       .distinctBy { it.journeyId to it.journeySectionId }
                       .map { task ->
                       async {
                           val journey = parameters.allActiveJourneys.firstOrNull { it.id == task.journeyId }

                           val result =
                               getJourneySectionByIdUseCase.invoke(
                                   GetJourneySectionByIdUseCase.Params(
                                       journeyId = task.journeyId,
                                       journeySectionId = task.journeySectionId
                                   )
                               ).onError {
                               }
                           // Unlike the other branch, the kept section tasks are marked COMPLETE,
                           // and membership is tested against the map keys rather than the values'
                           // ids.
                           val journeySection = result.dataOrNull<JourneysSectionModel>()
                           // Only the section tasks that are already completed
                           journeySection?.tasks?.filter { it.value.id in parameters.articleCompletedTasks.keys }?.values?.map { journeyTask ->
                               journey?.let {
                                   ArticleTaskModel(
                                       durationMin = journeyTask.durationMin,
                                       rank = journeyTask.rank,
                                       title = journeyTask.title,
                                       state = State.COMPLETE,
                                       journeysModel = journey,
                                       journeySectionId = task.journeySectionId,
                                       journeySectionRank = task.journeySectionRank,
                                       variants = journeyTask.variants,
                                       voices = journeyTask.voices,
                                       id = journeyTask.id
                                   )
                               }
                           }
                       }
                   }.awaitAll().filterNotNull().flatten().filterNotNull()
                   // Same concatenation order as the other branch, so rank ties again favour
                   // section tasks.
                   journeySectionCompletedTasks + singleCompletedTasks
               }
           }
            // Each task goes into exactly one of four lists, chosen by two flags, and each list is
            // sorted on its own below.
            val iterator = list.iterator()
            val activeArticleCompletedList = mutableListOf<ArticleTaskModel>()
            val activeArticleNotCompletedList = mutableListOf<ArticleTaskModel>()
            val notActiveArticleCompletedList = mutableListOf<ArticleTaskModel>()
            val notActiveArticleNotCompletedList = mutableListOf<ArticleTaskModel>()

            // Ids come from the map's values; contains on this List scans it once per task.
            val completedTaskIds = parameters.articleCompletedTasks.values.map { it.id }
            while (iterator.hasNext()) {
                val taskModel = iterator.next()
                val isCompleted = completedTaskIds.contains(taskModel.id)
                // A task counts as active when its journeyId equals activeArticleJourneyId,
                // whatever its state field says.
                val isActiveArticle = taskModel.journeyId == parameters.activeArticleJourneyId

                // The four branches cover every combination of the two flags, so else means
                // neither completed nor active.
                when {
                    isCompleted && isActiveArticle -> {
                        activeArticleCompletedList.add(taskModel)
                    }

                    !isCompleted && isActiveArticle -> {
                        activeArticleNotCompletedList.add(taskModel)
                    }

                    isCompleted && !isActiveArticle -> {
                        notActiveArticleCompletedList.add(taskModel)
                    }

                    else -> {
                        notActiveArticleNotCompletedList.add(taskModel)
                    }
                }
            }

            // Final order: not active & not completed, active & not completed, not active & completed, active & completed
            val activeArticleCompletedSorted = activeArticleCompletedList.sortedBy { taskModel -> taskModel.rank }
            val notActiveArticleCompletedSorted = notActiveArticleCompletedList.sortedBy { taskModel -> taskModel.rank }
            // The order is built back to front: each plus puts a group in front of the groups
            // already joined, so completed active tasks end up last.
            val combined = notActiveArticleCompletedSorted.plus(activeArticleCompletedSorted)

            val activeArticleNotCompletedSorted =
                activeArticleNotCompletedList.sortedBy { taskModel -> taskModel.rank }
            // For example, with an active not completed task of rank 5 and a not active completed
            // task of rank 1, this gives rank 5 before rank 1, because rank only orders tasks
            // within a group.
            val combined2 = activeArticleNotCompletedSorted.plus(combined)
            val notActiveNotCompletedSorted = notActiveArticleNotCompletedList.sortedBy { taskModel -> taskModel.rank }

            // Not active and not completed tasks go first; an empty group adds nothing, so empty
            // input gives an empty list.
            val orderedTasks = notActiveNotCompletedSorted.plus(combined2)
            // An empty list is still returned as a success, not a failure.
            return Result.success(orderedTasks)
        } catch (e: Exception) {
            // Any exception from either branch, including one thrown inside an async lookup and
            // rethrown by awaitAll or coroutineScope, is logged here and returned as a failed
            // result instead of propagating.
            Timber.e(e)
            return Result.failed(e)
        }
    }
}
