/*
 * A singleton Flow of Result<JourneyPaths> whose collect throws NullPointerException before
 * emitting anything, so every collection ends in that exception.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.model.paths.JourneyPaths

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object JourneyPathsFlow : Flow<Result<JourneyPaths>> {
    override suspend fun collect(collector: FlowCollector<Result<JourneyPaths>>) {
        throw NullPointerException()
    }
}
