/*
 * Stores a non-null journeys model and its available preferences on the activity; a null model
 * leaves both earlier values in place.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.domain.model.journeys.JourneysModel

internal class JourneysModelHandler(private val activity: ContentFlowActivity) : (JourneysModel?) -> Unit {
    override fun invoke(journeysModel: JourneysModel?) {
        if (journeysModel != null) {
            activity.journeyMetadata = journeysModel
            activity.meditationPreferences = journeysModel.availablePreferencesModel
        }
    }
}
