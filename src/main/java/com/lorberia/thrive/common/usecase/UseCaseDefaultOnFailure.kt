/*
 * Failure callback that ignores the exception it receives.
 */
package com.lorberia.thrive.common.usecase

class UseCaseDefaultOnFailure: (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        // do nothing
    }
}
