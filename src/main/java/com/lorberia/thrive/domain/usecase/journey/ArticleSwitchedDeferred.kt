/*
 * Wraps the article journey switch for one set of parameters in a named performance trace, exposed
 * as a CoroutineScope extension.
 */
package com.lorberia.thrive.domain.usecase.journey

import com.lorberia.thrive.helpers.performance.PerformanceTrace
import kotlinx.coroutines.CoroutineScope

private class ArticleSwitchedDeferred(
    private val jsuc: JourneySwitchUseCase,
    private val parameters: JourneySwitchUseCase.Params,
) {

    /**
     * The scope receiver is not used inside the body; the result is whatever traceAs yields.
     */
    suspend fun CoroutineScope.invoke() =
        PerformanceTrace.traceAs("switching article journey", listOf("useCase" to "JourneySwitchUseCase"), "app_path_switch") {
            jsuc.switchArticleJourney(parameters)
        }
}
