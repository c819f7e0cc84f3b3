/*
 * Failure callback that ignores the exception; default for launchAndGetTerminalState.
 */
package com.lorberia.thrive.common.usecase

class TerminalStateDefaultOnFailure: (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        // do nothing
    }
}
