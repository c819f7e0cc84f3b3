/*
 * Formats a meditation task as its id, then its state, with no separator, ending in a newline.
 */
package com.lorberia.thrive.screens.home.calendar

import com.lorberia.thrive.domain.model.home.MeditationTaskModel

internal object CalendarMeditationLabel : (MeditationTaskModel) -> String {
    override fun invoke(track: MeditationTaskModel): String {
        return track.id.toString() + track.state + "\n"
    }
}
