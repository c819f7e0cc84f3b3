/*
 * Records one visited task in the signed-in user's progress for a given day. It builds a
 * UserProgressTaskModel from the task and its category and stores it under the key tasks.<task
 * id>. A no-internet failure is posted to the application, and any other failure is printed.
 */
package com.lorberia.thrive.screens.content

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.user.UserProgressTaskModel
import com.lorberia.thrive.domain.usecase.userprogress.UpdateUserDayProgressTaskUseCase

internal suspend fun ContentFlowViewModel.updateUserDayProgressTask(
    dayNumber: Int,
    task: BaseTaskModel,
    categoryId: String,
    categoryName: String,
    visitedMs: Long
) {
    // When no Firebase user is signed in, the elvis return leaves the function before the use case
    // runs, so nothing is written.
    updateUserDayProgressTaskUseCase(
        UpdateUserDayProgressTaskUseCase.Params(
            FirebaseAuth.getInstance().currentUser?.uid ?: return,
            dayNumber,
            "tasks.${task.id}",
            UserProgressTaskModel(
                journeyId = categoryId,
                journeySectionId = categoryName,
                durationMin = task.durationMin.toInt(),
                rank = task.rank.toInt(),
                title = task.title,
                type = if (task is ArticleTaskModel) "ARTICLE" else "MEDITATION",
                journeySectionRank = task.journeySectionRank
            ).apply {
                // Gives the stored model the same task id that is used in the tasks.<id> key
                // above.
                id = task.id
            }
        )
    ).let {
        // Unlike the other helpers here, failures that are not network failures are printed rather
        // than dropped.
        when (it) {
            is Result.Success -> {
            }
            is Result.Failure -> when (it.exception) {
                is AtomException.NoInternetException -> ThriveApplication.postNoInternetError(it.exception)
                else -> it.exception.printStackTrace()
            }
            is Result.Loading -> {

            }
        }
    }
}
