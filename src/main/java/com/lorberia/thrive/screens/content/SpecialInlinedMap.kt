/*
 * Turns each reminder list from upstream into a single reminder by wrapping the downstream
 * collector in SpecialInlinedMapCollector.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.models.ritual.UserReminder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialInlinedMap(val upstream: Flow<List<UserReminder>>) : Flow<UserReminder> {
    override suspend fun collect(collector: FlowCollector<UserReminder>) {
        upstream.collect(SpecialInlinedMapCollector<Any>(collector))
    }
}
