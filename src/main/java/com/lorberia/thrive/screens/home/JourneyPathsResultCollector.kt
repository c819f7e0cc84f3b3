/*
 * A singleton collector of UserModel values whose emit throws NullPointerException on the first
 * value it receives.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.domain.model.user.UserModel

import kotlinx.coroutines.flow.FlowCollector

object JourneyPathsResultCollector : FlowCollector<UserModel> {
    override suspend fun emit(value: UserModel) {
        throw NullPointerException()
    }
}
