package com.lorberia.thrive.screens.home

import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.survey.SurveyModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only terminal Success or Failure results to the wrapped collector.
 */
class ConsumeFirstCollector(private val collector: FlowCollector<Result<SurveyModel>>) :
    FlowCollector<Result<SurveyModel>> {
    override suspend fun emit(value: Result<SurveyModel>) {
        // Loading states map to false and are dropped. Every Failure, CacheEmpty included, maps to
        // true.
        val prevResult = when (value) {
            is Result.Loading.FromCache ->
                false
            is Result.Loading.FromNetwork -> {
                value.isCacheFetchSuccessful()
                false
            }
            is Result.Success -> {
                value.data
                true
            }
            is Result.Failure -> {
                if (value.exception != AtomException.CacheEmpty) {
                    value.exception
                }
                true
            }
        }

        // Loading states are skipped; only success or failure results are passed on
        if (!prevResult) return

        collector.emit(value)
    }
}
