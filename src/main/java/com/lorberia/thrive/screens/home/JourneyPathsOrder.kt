package com.lorberia.thrive.screens.home

import com.lorberia.thrive.domain.model.paths.JourneyPaths
import kotlinx.coroutines.coroutineScope

/**
 * The order of the paths inside one section of the path switcher: by their article journey's
 * priority, then its title. Each section of the list asks for its order by number.
 */
internal fun journeyOrder(section: Int): Comparator<JourneyPaths> =
    compareBy<JourneyPaths> { it.articleJourneyModel.priority }.thenBy { it.articleJourneyModel.title }

/**
 * Sorts the fetched paths into the path switcher's sections and publishes them; see
 * [ProcessJourneysList].
 */
internal suspend fun processJourneysList(
    viewModel: HomeViewModel,
    onError: (Exception?) -> Unit,
    journeyPaths: List<JourneyPaths>,
    isJourneysFetchFailed: Boolean
) = coroutineScope {
    ProcessJourneysList(viewModel, onError, journeyPaths, isJourneysFetchFailed).process(this)
}
