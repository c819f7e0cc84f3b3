/*
 * Sets the activity's next article tasks to a new list holding only the input's ArticleTaskModel
 * elements, dropping nulls.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.domain.model.home.ArticleTaskModel

internal class NextArticlesHandler(private val activity: ContentFlowActivity) : (List<*>) -> Unit {
    override fun invoke(list: List<*>) {
        activity.nextArticleTasks = ArrayList(list.filterIsInstance<ArticleTaskModel>())
    }
}
