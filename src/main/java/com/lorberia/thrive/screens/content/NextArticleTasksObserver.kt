/*
 * Stores a non-empty list of next article tasks on the activity and, when the first task's state
 * is CURRENT, asks the view model for today's meditation task. Null or empty lists change nothing.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.State
import java.util.ArrayList
import java.util.Date

class NextArticleTasksObserver(
    private val activity: ContentFlowActivity,
) : Function1<List<ArticleTaskModel>?, Unit> {
    override fun invoke(articles: List<ArticleTaskModel>?) {
        articles?.takeIf { it.isNotEmpty() }?.let {
            activity.nextArticleTasks = ArrayList(it)
            val task = it.firstOrNull()
            when (task?.state) {
                State.CURRENT -> {
                    val viewModel: ContentFlowViewModel = activity.getViewModelOf()
                    // Falls back to the current time when no start date has been posted yet.
                    val currentDate = viewModel.startDateLiveData.value ?: Date()
                    viewModel.getTodayMeditationTask(currentDate)
                }
                else -> Unit
            }
        }
    }
}
