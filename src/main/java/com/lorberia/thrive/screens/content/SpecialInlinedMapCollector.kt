package com.lorberia.thrive.screens.content

import com.lorberia.thrive.models.ritual.UserReminder
import kotlinx.coroutines.flow.FlowCollector

class SpecialInlinedMapCollector<T>(val collector: FlowCollector<UserReminder>) : FlowCollector<List<UserReminder>> {
    override suspend fun emit(value: List<UserReminder>) {
        // Emits the least recently updated reminder, or an empty one when the list is empty
        val reminder: UserReminder? = value.minByOrNull { it.lastUpdatedMs }
        // An empty list still emits a default UserReminder. Ties on lastUpdatedMs go to the
        // earliest element in the list.
        collector.emit(reminder ?: UserReminder())
    }
}
