/*
 * Failure callback that ignores the exception; default onFailure for launch.
 */
package com.lorberia.thrive.common.usecase

class SuspendUseCaseDefaultOnFailure: (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        // do nothing
    }
}
