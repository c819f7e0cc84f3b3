/*
 * Wraps a stored reference so that each call returns it as a successful Result.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.data.Result

class SwitchToJourneyResult(private val ref: Any) {
    suspend operator fun invoke(): Result<Any> = Result.success(ref)
}
