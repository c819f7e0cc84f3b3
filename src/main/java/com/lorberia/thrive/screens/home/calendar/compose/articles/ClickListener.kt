/*
 * Declares three callbacks: one takes a single article, one takes nothing, and one takes a checked
 * flag, the article, the full article list and an analytics flag.
 */
package com.lorberia.thrive.screens.home.calendar.compose.articles

import com.lorberia.thrive.domain.model.home.ArticleTaskModel

interface ClickListener {
        fun onArticleClicked(task: ArticleTaskModel)
        fun onDismiss()
        fun onArticleStateChanged(
                isChecked: Boolean,
                article: ArticleTaskModel,
                allArticles: List<ArticleTaskModel>,
                isAnalytics: Boolean
        )
}
