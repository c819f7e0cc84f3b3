/*
 * Formats an article task as its id, then its state, with no separator, ending in a newline.
 */
package com.lorberia.thrive.screens.home.calendar

import com.lorberia.thrive.domain.model.home.ArticleTaskModel

internal object CalendarArticleLabel : (ArticleTaskModel) -> String {
    override fun invoke(track: ArticleTaskModel): String {
        return track.id.toString() + track.state + "\n"
    }
}
